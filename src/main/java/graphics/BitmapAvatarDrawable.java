package graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;

/** An avatar drawn from a bitmap. The int argument is not used. */
public class BitmapAvatarDrawable extends AvatarDrawable {
    public BitmapAvatarDrawable(Resources res, Bitmap bitmap, int unused) {
        super(res, bitmap);
    }
}
