// Stand-in for Material's ShapeAppearanceModel: the corner radii of a shaped view (every corner family is drawn rounded).
package com.google.android.material.shape;

public class ShapeAppearanceModel {
    final float topLeft;
    final float topRight;
    final float bottomRight;
    final float bottomLeft;

    public ShapeAppearanceModel() {
        this(new Builder());
    }

    public ShapeAppearanceModel(Builder builder) {
        topLeft = builder.topLeft;
        topRight = builder.topRight;
        bottomRight = builder.bottomRight;
        bottomLeft = builder.bottomLeft;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.topLeft = topLeft;
        builder.topRight = topRight;
        builder.bottomRight = bottomRight;
        builder.bottomLeft = bottomLeft;
        return builder;
    }

    /** Radii in the order Path.addRoundRect and GradientDrawable.setCornerRadii take: x and y for top-left, top-right, bottom-right, bottom-left. */
    public float[] cornerRadii() {
        return new float[] {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    /** Each setter takes a corner family (0 rounded, 1 cut) and a size. */
    public static final class Builder {
        float topLeft;
        float topRight;
        float bottomRight;
        float bottomLeft;

        public Builder setAllCorners(int cornerFamily, float cornerSize) {
            topLeft = cornerSize;
            topRight = cornerSize;
            bottomRight = cornerSize;
            bottomLeft = cornerSize;
            return this;
        }

        public Builder setTopLeftCorner(int cornerFamily, float cornerSize) {
            topLeft = cornerSize;
            return this;
        }

        public Builder setTopRightCorner(int cornerFamily, float cornerSize) {
            topRight = cornerSize;
            return this;
        }

        public Builder setBottomRightCorner(int cornerFamily, float cornerSize) {
            bottomRight = cornerSize;
            return this;
        }

        public Builder setBottomLeftCorner(int cornerFamily, float cornerSize) {
            bottomLeft = cornerSize;
            return this;
        }

        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }
    }
}
