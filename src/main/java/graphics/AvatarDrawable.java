/*
 * The constructor wraps the bitmap once in a clamped shader, and draw rebuilds the shader's matrix
 * on every call so the whole bitmap maps onto the current bounds, then paints an oval or a
 * rectangle with it. Alpha and colour filter are set on that same paint, so they apply to both
 * shapes. The intrinsic size is the bitmap's size scaled to the display density of the given
 * resources.
 */
package graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/** Draws an avatar bitmap scaled to the bounds, as a circle when set circular. */
public abstract class AvatarDrawable extends Drawable {
    /** The avatar's bitmap, or null for none. */
    public final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();
    private final int targetDensity;
    private boolean circular;

    protected AvatarDrawable(Resources res, Bitmap bitmap) {
        this.bitmap = bitmap;
        // With no resources, 160 dpi is assumed. getScaledWidth scales from the bitmap's own
        // density to this one, so a 100 px bitmap at 160 dpi reports 200 on a 320 dpi screen.
        this.targetDensity = res != null ? res.getDisplayMetrics().densityDpi : 160;
        if (bitmap != null) {
            // No shader is set for a null bitmap; draw returns early in that case, so getShader is
            // only read when one exists.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
        // The shape changes only at the next draw, so a redraw is requested.
        invalidateSelf();
    }

    public boolean isCircular() {
        return circular;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        dst.set(getBounds());
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept. A 50x100 bitmap in
        // 200x200 bounds gets scales 4 and 2.
        matrix.setScale(dst.width() / bitmap.getWidth(), dst.height() / bitmap.getHeight());
        // The translation comes after the scale so the bounds' offset is not scaled too.
        matrix.postTranslate(dst.left, dst.top);
        paint.getShader().setLocalMatrix(matrix);
        if (circular) {
            // In bounds that are not square, this draws an ellipse.
            canvas.drawOval(dst, paint);
        } else {
            canvas.drawRect(dst, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, since the area outside the oval stays empty and alpha can be lowered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is Drawable's value for having no intrinsic size.
        return bitmap != null ? bitmap.getScaledWidth(targetDensity) : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getScaledHeight(targetDensity) : -1;
    }
}
