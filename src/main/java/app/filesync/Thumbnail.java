/*
 * Pairs a Bitmap with an int index; index starts at -1 and bitmap at null until the setters run.
 */
package app.filesync;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public class Thumbnail {

    public Bitmap bitmap;

    public int index = -1;

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIndex() {
        return index;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
