/*
 * Shows a bitmap through an image matrix that the user can pinch-zoom, pan, double-tap to zoom and
 * tap to click. At fitted zoom, a drag moves the whole view vertically and can run a dismiss
 * action. onMeasure calls fitToView, which scales and centres the bitmap, records the offsets and
 * fitted image size, and resets currentZoom to 1. The touch listener and ScaleListener then share
 * currentZoom, the overflow limits and imageMatrix, and the matrix is applied at the end of every
 * touch event. currentZoom is relative to the fitted size, and translation on an overflowing axis
 * is kept between minus the overflow and zero.
 */
package com.dravenex.secureline.ui.view.dravenex.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.util2.Task;

import gesture.SwipeDismissHandler;

import androidx.annotation.Nullable;

import xf.TouchFilteredAppCompatWidget;

public class ZoomableImageView extends TouchFilteredAppCompatWidget {
    public static final float MIN_OFFSET = -5.0f;

    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;
    public static final int MODE_FLING = 3;

    /**
     * Window in milliseconds for a second touch-down to count as a double tap and for a release to
     * be withheld as a click.
     */
    public static final long DOUBLE_TAP_TIMEOUT_MS = 300;

    public ScaleGestureDetector scaleDetector;
    public Matrix imageMatrix = new Matrix();
    public int touchMode = MODE_NONE;
    public PointF lastTouch = new PointF();
    public PointF downTouch = new PointF();
    /**
     * Position of the view itself in its parent at touch-down, used to measure and undo a dismiss
     * drag.
     */
    public PointF imageOrigin = new PointF();

    public float minZoom = 1f;
    public float maxZoom = 8f;
    public float doubleTapZoom = 2f;
    /**
     * Zoom relative to the fitted scale, clamped to minZoom..maxZoom by the scaling code; 1 means
     * fitted.
     */
    public float currentZoom = 1f;
    public float bitmapWidth;
    public float bitmapHeight;
    public float viewWidth;
    public float viewHeight;
    public float imageWidth;
    public float imageHeight;
    /**
     * Half the empty space left around the fitted bitmap on each axis, set by fitToView.
     */
    public float offsetX;
    public float offsetY;
    /**
     * How far the scaled image exceeds the view: viewWidth * z - viewWidth - 2 * offsetX * z
     * equals imageWidth * z - viewWidth. With viewWidth 1000, offsetX 0 and z 2 it is 1000, so x
     * translation may range from -1000 to 0. At fit it is zero or negative.
     */
    public float horizontalOverflow;
    public float verticalOverflow;
    public long lastTapTime = 0;

    @Nullable
    public Task finishAction;
    public float[] matrixValues;
    @Nullable
    public Float flingThreshold;
    public OnMotionListener motionListener;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        imageMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        // MATRIX makes the view draw the bitmap with imageMatrix alone.
        setScaleType(ScaleType.MATRIX);
        flingThreshold = SwipeDismissHandler.dimens.computeDragThreshold(this);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The detector sees each event first, so onScaleBegin can set zoom mode before the
                // switch reads touchMode. The values read next include any pinch scaling from this
                // event.
                scaleDetector.onTouchEvent(event);
                imageMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        downTouch.set(lastTouch);
                        imageOrigin = new PointF(view.getX(), view.getY());
                        touchMode = MODE_DRAG;
                        long currentTime = System.currentTimeMillis();
                        // lastTapTime is written here only when a double tap fires; otherwise
                        // ACTION_UP sets it.
                        if (currentTime - lastTapTime < DOUBLE_TAP_TIMEOUT_MS) {
                            zoomOnDoubleTap();
                            lastTapTime = currentTime;
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts zoom mode and resets the reference point, so the
                        // next move does not jump.
                        lastTouch.set(event.getX(), event.getY());
                        downTouch.set(lastTouch);
                        touchMode = MODE_ZOOM;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Pans only while pinching or when dragging an image zoomed above minZoom.
                        // At fitted zoom, a drag moves the view instead, in the branch below.
                        if ((touchMode == MODE_ZOOM) || (touchMode == MODE_DRAG && (currentZoom > minZoom))) {
                            float deltaX = curr.x - lastTouch.x;
                            float deltaY = curr.y - lastTouch.y;
                            float scaleWidth = Math.round(imageWidth * currentZoom);
                            float scaleHeight = Math.round(imageHeight * currentZoom);

                            // When the scaled width is narrower than the view, horizontal movement
                            // is dropped and y is clamped to -verticalOverflow..0. The next branch
                            // does the same for a short image. Example: y = -100 and deltaY = 150
                            // would give 50, so deltaY becomes 100 and the image stops at 0.
                            if (scaleWidth < viewWidth) {
                                deltaX = 0;
                                if (y + deltaY > 0)
                                    deltaY = -y;
                                else if (y + deltaY < -verticalOverflow)
                                    deltaY = -(y + verticalOverflow);
                            }
                            else if (scaleHeight < viewHeight) {
                                deltaY = 0;
                                if (x + deltaX > 0)
                                    deltaX = -x;
                                else if (x + deltaX < -horizontalOverflow)
                                    deltaX = -(x + horizontalOverflow);
                            }
                            else {
                                if (x + deltaX > 0)
                                    deltaX = -x;
                                else if (x + deltaX < -horizontalOverflow)
                                    deltaX = -(x + horizontalOverflow);

                                if (y + deltaY > 0)
                                    deltaY = -y;
                                else if (y + deltaY < -verticalOverflow)
                                    deltaY = -(y + verticalOverflow);
                            }
                            // postTranslate adds to the matrix, so lastTouch moves to curr to keep
                            // the next delta incremental.
                            imageMatrix.postTranslate(deltaX, deltaY);
                            lastTouch.set(curr.x, curr.y);
                        }
                        else if (touchMode == MODE_DRAG && currentZoom <= 1.01f) {
                            // Keeps the touched point under the finger. Event y is relative to the
                            // moving view, so adding view.getY() gives the new top. Example:
                            // touch-down at local y 200 with the view at 0; a finger at screen y
                            // 250 is local 250, giving top 50. At screen 260 the local y is 210,
                            // and the top becomes 60.
                            animate().x(imageOrigin.x).y(curr.y - downTouch.y + view.getY()).setDuration(0).start();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        int lastMode = touchMode;
                        touchMode = MODE_NONE;
                        int xDiff = (int)Math.abs(curr.x - downTouch.x);
                        int yDiff = (int)Math.abs(curr.y - downTouch.y);

                        // Under 3 pixels of travel on both axes counts as a tap, not a drag.
                        if (xDiff < 3 && yDiff < 3) {
                            long currentTimeUp = System.currentTimeMillis();
                            // lastTapTime here holds the previous tap's release, or this gesture's
                            // ACTION_DOWN when that touch-down made a double tap, so only a single
                            // tap clicks.
                            if (currentTimeUp - lastTapTime > DOUBLE_TAP_TIMEOUT_MS) {
                                performClick();
                            }
                            lastTapTime = currentTimeUp;
                        }
                        else if (lastMode == MODE_DRAG && currentZoom <= 1.01f) {
                            float threshold = flingThreshold != null ? flingThreshold : SwipeDismissHandler.dimens.computeDragThreshold(view);
                            // Past the threshold, the dismiss action runs and the view is left
                            // where it was dragged. Otherwise it animates back to its touch-down
                            // position in 100 ms.
                            if (Math.abs(view.getY() - imageOrigin.y) > threshold) {
                                if (finishAction != null) {
                                    finishAction.run();
                                }
                            } else {
                                view.animate().x(imageOrigin.x).y(imageOrigin.y).setDuration(100).start();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger ends the gesture, and the listener learns whether
                        // zoom is above 1.1 or near fitted.
                        touchMode = 0;
                        if (motionListener != null) {
                            if (currentZoom > 1.1f)
                                motionListener.onZoomed();
                            else
                                motionListener.onFitted();
                        }
                        break;
                }

                setImageMatrix(imageMatrix);
                invalidate();
                // Consumes every event so these gestures receive the whole sequence.
                return true;
            }
        });
    }

    /**
     * Zooms in by doubleTapZoom from fitted, or back out from any zoom above 1. From 2, scaleUp
     * becomes 1 - 2 = -1 and currentZoom becomes -2. With a listener, that is at or below 1.1, so
     * the view is refitted and the method returns. Without one, the minZoom clamp sets currentZoom
     * to 1 and scaleUp to 1 / 2 = 0.5.
     */
    public void zoomOnDoubleTap() {
        float origZoom = currentZoom;
        float scaleUp = doubleTapZoom;
        if (currentZoom > 1f)
            scaleUp = minZoom - currentZoom;
        currentZoom *= scaleUp;

        // With a listener set, any result at or below 1.1 is replaced by a full fitToView instead
        // of the scaling below.
        if (motionListener != null) {
            if (currentZoom > 1.1f) {
                motionListener.onZoomed();
            }
            else {
                motionListener.onFitted();
                fitToView();
                return;
            }
        }

        // Clamping recomputes scaleUp as a ratio of the original zoom, so the matrix lands exactly
        // on the limit. Example: after setMaxZoom(1.5), a double tap from 1 gives 2, so
        // currentZoom becomes 1.5 and scaleUp 1.5 / 1.
        if (currentZoom > maxZoom) {
            currentZoom = maxZoom;
            scaleUp = maxZoom / origZoom;
        }
        else if (currentZoom < minZoom) {
            currentZoom = minZoom;
            scaleUp = minZoom / origZoom;
        }
        horizontalOverflow = viewWidth * currentZoom - viewWidth - 2 * offsetX * currentZoom;
        verticalOverflow = viewHeight * currentZoom - viewHeight - 2 * offsetY * currentZoom;
        float centerX = (2 * offsetX) + (horizontalOverflow / 2);
        float centerY = (2 * offsetY) + (verticalOverflow / 2);

        // If the zoomed image still fits the view on either axis, it scales about the view centre.
        // When shrinking, only one axis is clamped back into range.
        if ((imageWidth * currentZoom) <= viewWidth || (imageHeight * currentZoom) <= viewHeight) {
            imageMatrix.postScale(scaleUp, scaleUp, viewWidth/2, viewHeight/2);
            if (scaleUp < 1) {
                imageMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                if (scaleUp < 1) {
                    if (Math.round(imageWidth * currentZoom) < viewWidth) {
                        if (y < -verticalOverflow)
                            imageMatrix.postTranslate(0, -(y + verticalOverflow));
                        else if (y > 0)
                            imageMatrix.postTranslate(0, -y);
                    }
                    else {
                        if (x < -horizontalOverflow)
                            imageMatrix.postTranslate(-(x + horizontalOverflow), 0);
                        else if (x > 0)
                            imageMatrix.postTranslate(-x, 0);
                    }
                }
            }
        }
        else {
            // Otherwise it scales about a point derived from the offsets and overflows. When
            // shrinking, it clamps both axes to -overflow..0.
            imageMatrix.postScale(scaleUp, scaleUp, centerX, centerY);
            imageMatrix.getValues(matrixValues);
            float x = matrixValues[Matrix.MTRANS_X];
            float y = matrixValues[Matrix.MTRANS_Y];

            if (scaleUp < 1) {
                if (x < -horizontalOverflow)
                    imageMatrix.postTranslate(-(x + horizontalOverflow), 0);
                else if (x > 0)
                    imageMatrix.postTranslate(-x, 0);
                if (y < -verticalOverflow)
                    imageMatrix.postTranslate(0, -(y + verticalOverflow));
                else if (y > 0)
                    imageMatrix.postTranslate(0, -y);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the listener so a detached view makes no more callbacks. It must be set again
        // after reattaching.
        motionListener = null;
    }

    /**
     * Resets zoom and pan by scaling with the smaller of the view/bitmap ratios and centring.
     * Example: a 2000x1000 bitmap in a 1000x1000 view gives scale 0.5 and a 1000x500 image. That
     * yields offsetX 0 and offsetY 250, with horizontalOverflow 0 and verticalOverflow -500.
     */
    public final void fitToView() {
        float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        // setScale replaces any earlier scale and translation in the matrix.
        imageMatrix.setScale(scale, scale);
        setImageMatrix(imageMatrix);

        currentZoom = 1f;
        float deltaV = viewHeight - scale * bitmapHeight;
        float deltaH = viewWidth - scale * bitmapWidth;
        offsetY = deltaV / 2f;
        offsetX = deltaH / 2f;
        imageMatrix.postTranslate(offsetX, offsetY);
        imageWidth = viewWidth - 2 * offsetX;
        imageHeight = viewHeight - 2 * offsetY;
        horizontalOverflow = viewWidth * currentZoom - viewWidth - 2 * offsetX * currentZoom;
        verticalOverflow = viewHeight * currentZoom - viewHeight - 2 * offsetY * currentZoom;
        setImageMatrix(imageMatrix);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = parentWidth;
        viewHeight = parentHeight;
        // Refits on every measure pass, discarding the current zoom and pan.
        fitToView();
    }

    public void setFinishAction(@Nullable Task finishAction) {
        this.finishAction = finishAction;
    }

    public interface OnMotionListener {
        void onZoomed();

        void onFitted();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The stored sizes are used at the next fitToView, which runs from onMeasure.
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }
        else {
            this.imageMatrix = new Matrix();
            bitmapWidth = bitmapHeight = 0;
        }
    }

    /**
     * Applies from the next scale step; the current zoom is not reclamped here.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setOnMotionListener(OnMotionListener onMotionListener) {
        this.motionListener = onMotionListener;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Zoom mode keeps the move handler from treating a pinch as a fitted-zoom view drag.
            touchMode = MODE_ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float origScale = currentZoom;
            currentZoom *= scaleFactor;
            // The factor is adjusted so zoom lands exactly on the limit. Example: at zoom 7, a
            // factor of 1.5 would give 10.5, so currentZoom becomes 8 and the applied factor 8 /
            // 7.
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / origScale;
            }
            else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / origScale;
            }

            horizontalOverflow = viewWidth * currentZoom - viewWidth - 2 * offsetX * currentZoom;
            verticalOverflow = viewHeight * currentZoom - viewHeight - 2 * offsetY * currentZoom;

            // Same split as zoomOnDoubleTap, except that a pinch on an overflowing image scales
            // about the fingers' focus point.
            if ((imageWidth * currentZoom) <= viewWidth || (imageHeight * currentZoom) <= viewHeight) {
                imageMatrix.postScale(scaleFactor, scaleFactor, viewWidth/2, viewHeight/2);
                if (scaleFactor < 1) {
                    imageMatrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];

                    if (scaleFactor < 1) {

                        if (Math.round(imageWidth * currentZoom) < viewWidth) {
                            if (y < -verticalOverflow)
                                imageMatrix.postTranslate(0, -(y + verticalOverflow));
                            else if (y > 0)
                                imageMatrix.postTranslate(0, -y);
                        }
                        else {
                            if (x < -horizontalOverflow)
                                imageMatrix.postTranslate(-(x + horizontalOverflow), 0);
                            else if (x > 0)
                                imageMatrix.postTranslate(-x, 0);
                        }
                    }
                }
            }
            else {
                imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                imageMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                if (scaleFactor < 1) {
                    if (x < -horizontalOverflow)
                        imageMatrix.postTranslate(-(x + horizontalOverflow), 0);
                    else if (x > 0)
                        imageMatrix.postTranslate(-x, 0);
                    if (y < -verticalOverflow)
                        imageMatrix.postTranslate(0, -(y + verticalOverflow));
                    else if (y > 0)
                        imageMatrix.postTranslate(0, -y);
                }
            }
            return true;
        }
    }
}
