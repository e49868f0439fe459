/*
 * Builds one square avatar for a group from its members' pictures and puts it on an ImageView when
 * run. run first checks that the view still carries this loader's id. buildCollageAvatar then
 * takes the members from fetchMembers, and loadMemberBitmaps turns each member into one bitmap.
 * The bitmaps are laid out as one, two, three or four tiles, and drawDividers marks the edges
 * between them. The finished drawable is set on the view and cached under loaderId. Subclasses
 * change only where the members come from, by overriding fetchMembers.
 */
package avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import app.contacts.ContactSortOrder;
import app.contacts.ImageSize;
import app.data2.ContactRepository;
import app.log.LogHelper;
import app.model3.Contact2;
import app.model3.LogCategory;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.Iterator;

import graphics.AvatarDrawable;

public class CollageAvatarLoader extends AvatarLoader implements Runnable {
    /**
     * Log tag used for the out-of-memory warning in run.
     */
    public static final String TAG = "f";
    /**
     * Group whose members are drawn; the same value is also passed to the superclass as the avatar
     * id.
     */
    public long groupId;

    public CollageAvatarLoader(ImageView imageView, long groupId, boolean respectBlockedStatus, ImageSize imageSize, String loaderId) {
        super(imageView, groupId, loaderId, respectBlockedStatus, imageSize);
        this.groupId = groupId;
    }

    /**
     * Returns null when there are no members, so run leaves the view untouched. A single member's
     * bitmap is wrapped as it is, with no collage and no recycling, because the returned drawable
     * keeps using that bitmap.
     */
    public final AvatarDrawable buildCollageAvatar(Context context) {
        int size;
        ArrayList<Bitmap> memberBitmaps = loadMemberBitmaps(context);
        if (memberBitmaps.size() == 1) {
            return AvatarLoader2.wrapBitmap(context, memberBitmaps.get(0));
        }
        if (memberBitmaps.size() >= 2) {
            // The collage side is the callback width, so the result is square; with a width of
            // 200, every half below is 100.
            size = this.callback.width;
            Bitmap collage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(collage);
            canvas.drawColor(-16777216);
            if (memberBitmaps.size() == 2) {
                // Two members: the middle half of each avatar, side by side
                Bitmap firstScaled = scaleBitmap(memberBitmaps.get(0), size, size);
                // For a scaled bitmap 200 wide, this crops x 50 to 150, the middle half at full
                // height; the second half is then drawn at x 100, its own width.
                Bitmap firstHalf = Bitmap.createBitmap(firstScaled, firstScaled.getWidth() / 4, 0, firstScaled.getWidth() / 2, firstScaled.getHeight());
                Bitmap secondScaled = scaleBitmap(memberBitmaps.get(1), size, size);
                Bitmap secondHalf = Bitmap.createBitmap(secondScaled, secondScaled.getWidth() / 4, 0, secondScaled.getWidth() / 2, secondScaled.getHeight());
                canvas.drawBitmap(firstHalf, 0.0f, 0.0f, (Paint) null);
                canvas.drawBitmap(secondHalf, (float) secondHalf.getWidth(), 0.0f, (Paint) null);
                drawDividers(context, canvas, 2, size, size);
                firstHalf.recycle();
                secondHalf.recycle();
            } else if (memberBitmaps.size() == 3) {
                // Three members: half of the first on the left, two quarters stacked on the right
                Bitmap firstScaled = scaleBitmap(memberBitmaps.get(0), size, size);
                Bitmap firstHalf = Bitmap.createBitmap(firstScaled, firstScaled.getWidth() / 4, 0, firstScaled.getWidth() / 2, firstScaled.getHeight());
                // The two right-hand members are scaled to size/2 square. They are stacked at x
                // size/2, one at y 0 and one at y size/2.
                Bitmap topRight = scaleBitmap(memberBitmaps.get(1), size / 2, size / 2);
                Bitmap bottomRight = scaleBitmap(memberBitmaps.get(2), size / 2, size / 2);
                canvas.drawBitmap(firstHalf, 0.0f, 0.0f, (Paint) null);
                canvas.drawBitmap(topRight, (float) topRight.getWidth(), 0.0f, (Paint) null);
                int halfSize = size / 2;
                canvas.drawBitmap(bottomRight, (float) topRight.getWidth(), (float) halfSize, (Paint) null);
                drawDividers(context, canvas, 3, size, size);
                firstHalf.recycle();
                topRight.recycle();
                bottomRight.recycle();
            } else if (memberBitmaps.size() >= 4) {
                // Four or more members: a 2x2 grid of the first four
                int halfSize = size / 2;
                // Tiles go clockwise from the top left: index 0 top left, 1 top right, 2 bottom
                // right, 3 bottom left. A fifth or later bitmap is not drawn, but it is still
                // recycled with the rest.
                Bitmap topLeft = scaleBitmap(memberBitmaps.get(0), halfSize, halfSize);
                Bitmap topRight = scaleBitmap(memberBitmaps.get(1), halfSize, halfSize);
                Bitmap bottomRight = scaleBitmap(memberBitmaps.get(2), halfSize, halfSize);
                Bitmap bottomLeft = scaleBitmap(memberBitmaps.get(3), halfSize, halfSize);
                canvas.drawBitmap(topLeft, 0.0f, 0.0f, (Paint) null);
                canvas.drawBitmap(topRight, (float) topRight.getWidth(), 0.0f, (Paint) null);
                // The x offset uses bottomLeft's width, which equals halfSize like every tile
                // here.
                canvas.drawBitmap(bottomRight, (float) bottomLeft.getWidth(), (float) halfSize, (Paint) null);
                canvas.drawBitmap(bottomLeft, 0.0f, (float) halfSize, (Paint) null);
                drawDividers(context, canvas, 4, size, size);
                topLeft.recycle();
                topRight.recycle();
                bottomRight.recycle();
                bottomLeft.recycle();
            }
            // Source bitmaps are needed only until they are drawn, so they are recycled here. The
            // collage bitmap itself stays live inside the returned drawable.
            recycleBitmaps(memberBitmaps);
            return AvatarLoader2.wrapBitmap(context, collage);
        }
        return null;
    }

    /**
     * Draws the lines between tiles with a 1 dp stroke and an otherwise default Paint. For counts
     * 2, 3 and 4 the lines follow the tile layout of buildCollageAvatar; any other count draws
     * nothing.
     */
    public final void drawDividers(Context context, Canvas canvas, int count, int width, int height) {
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        Paint paint = new Paint();
        paint.setStrokeWidth(AvatarLoader2.dpToPx(context, 1));
        if (count == 2) {
            float x = (float) halfWidth;
            canvas.drawLine(x, 0.0f, x, (float) height, paint);
        } else if (count == 3) {
            float x = (float) halfWidth;
            float y = (float) halfHeight;
            canvas.drawLine(x, 0.0f, x, (float) height, paint);
            // For three members, the horizontal line runs only from the centre to the right edge.
            // It splits the two stacked quarter tiles and leaves the left half whole.
            canvas.drawLine(x, y, (float) width, y, paint);
        } else if (count == 4) {
            float x = (float) halfWidth;
            canvas.drawLine(x, 0.0f, x, (float) height, paint);
            float y = (float) halfHeight;
            // For four members, a full-width horizontal line crosses the vertical one to form the
            // 2x2 grid.
            canvas.drawLine(0.0f, y, (float) width, y, paint);
        }
    }

    /**
     * Produces exactly one bitmap per member, in member order, so list positions match the tile
     * positions used by buildCollageAvatar.
     */
    public final ArrayList<Bitmap> loadMemberBitmaps(Context context) {
        ArrayList<Contact2> members = fetchMembers(this.groupId);
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        Iterator<Contact2> it = members.iterator();
        while (it.hasNext()) {
            Contact2 member = it.next();
            // Without avatar data, initials are drawn when hasInitial accepts the names; otherwise
            // the bundled default avatar resource is used.
            if (member.getAvatarData() == null) {
                if (AvatarLoader2.hasInitial(member.getFirstName(), member.getLastName())) {
                    bitmaps.add(AvatarLoader2.createInitialsBitmap(context, member.getFirstName(), member.getLastName(), this.callback));
                } else {
                    bitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.user_default_avatar));
                }
            } else {
                Bitmap decoded = decodeBytes(member.getAvatarData());
                // Avatar data that fails to decode falls back to the same default resource rather
                // than being skipped, which keeps the one-bitmap-per-member count.
                bitmaps.add(decoded != null ? decoded : BitmapFactory.decodeResource(context.getResources(), R.drawable.user_default_avatar));
            }
        }
        return bitmaps;
    }

    /**
     * Asks the repository for the group's list with a count of 4, the most the collage draws,
     * sorted by the order configured for the app context.
     */
    public ArrayList<Contact2> fetchMembers(long groupId) {
        return ContactRepository.getInstance().getGroupListWithParents(groupId, 4, true, ContactSortOrder.fromContext(CTAppExtension.getAppContext()));
    }

    /**
     * Recycles every bitmap in the list, so callers must not use any of them afterwards.
     */
    public final void recycleBitmaps(ArrayList<Bitmap> bitmaps) {
        Iterator<Bitmap> it = bitmaps.iterator();
        while (it.hasNext()) {
            it.next().recycle();
        }
    }

    /**
     * Stretches the bitmap to exactly width x height and does not keep its aspect ratio. The
     * bitmap is placed centred and then scaled about the centre, so its corner lands at (0,0). For
     * example, 100x50 into 200x200 scales by 2 and 4: drawn at (50,75), the corner maps to (0,0).
     * The paint's FILTER_BITMAP_FLAG smooths the scaled pixels.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scaleX = ((float) width) / ((float) bitmap.getWidth());
        float scaleY = ((float) height) / ((float) bitmap.getHeight());
        float centerX = ((float) width) / 2.0f;
        float centerY = ((float) height) / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, centerX, centerY);
        Canvas canvas = new Canvas(scaled);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, centerX - ((float) (bitmap.getWidth() / 2)), centerY - ((float) (bitmap.getHeight() / 2)), new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    @Override
    public void run() {
        try {
            ImageView imageView = this.viewRef.get();
            // The work is skipped when the view is gone or now carries a different loader id.
            if (imageView != null && imageView.getTag(R.string.avatarLoaderIdTagKey).equals(this.loaderId)) {
                AvatarDrawable collageAvatar = buildCollageAvatar(imageView.getContext());
                if (collageAvatar != null) {
                    setAvatarIfTagMatches(imageView, collageAvatar);
                    // The collage is cached under loaderId after it is set on the view, and only
                    // when it is non-null.
                    AvatarLoader2.getInstance().cacheDrawable(this.loaderId, collageAvatar);
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while building the bitmaps is logged, and the view keeps its
            // current image.
            LogHelper.warnCategorized(TAG, (LogCategory) null, "LoadCollageGroupAvatar OOM Error: " + e.getMessage());
        }
    }
}
