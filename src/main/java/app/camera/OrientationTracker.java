/*
 * Turns raw sensor degrees from the platform orientation listener into one of four Surface
 * rotation constants, remembering the previous one. onOrientationChanged picks the band, shifts
 * current into previous, and calls dispatchRotation. dispatchRotation converts both rotations to
 * degrees, adjusts the pair across the 0/360 seam, and reports them to the optional listener,
 * which may be null.
 */
package app.camera;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import androidx.annotation.Nullable;

public class OrientationTracker extends OrientationEventListener {
    public int currentRotation = Surface.ROTATION_0;
    public int previousRotation = Surface.ROTATION_0;

    public interface RotationListener {
        void onRotationChanged(float previous, float current, int ord);
    }

    public final float toDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0f;
            case Surface.ROTATION_90:
                return 90f;
            case Surface.ROTATION_180:
                return 180f;
            default:
                return 270f;
        }
    }

    public int getCurrentRotation() {
        return currentRotation;
    }

    public final void dispatchRotation() {
        if(listener == null) return;

        float degPrevious = toDegrees(previousRotation);
        float degCurrent = toDegrees(currentRotation);
        // Example: going from ROTATION_270 to ROTATION_0 gives delta 270, so current becomes 360
        // and the listener sees 270 to 360. Going from 0 to 270 gives -270, which is reported as
        // 360 to 270.
        float delta = degPrevious - degCurrent;

        // Keep the animation on the short way round when crossing 0/360 degrees
        if(delta > 0f && delta > 269f) {
            degCurrent = 360f;
        }

        if(delta < 0f && delta < -269f) {
            degCurrent = 270f;
            degPrevious = 360f;
        }

        listener.onRotationChanged(degPrevious, degCurrent, currentRotation);
    }

    @Nullable
    public RotationListener listener;

    public void setListener(@Nullable RotationListener listener) {
        this.listener = listener;
    }

    public OrientationTracker(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Bands are 70 degrees wide, with gaps at 35–55, 125–145, 215–235 and 305–325 where
        // readings keep the current rotation. A reading near 90 maps to ROTATION_270, the opposite
        // sense. ORIENTATION_UNKNOWN is excluded below because it would otherwise fall under 35.
        if (orientation >= 55 && orientation < 125 && currentRotation != Surface.ROTATION_270) {
            previousRotation = currentRotation;
            currentRotation = Surface.ROTATION_270;
            dispatchRotation();
        } else if (orientation >= 145 && orientation < 215 && currentRotation != Surface.ROTATION_180) {
            previousRotation = currentRotation;
            currentRotation = Surface.ROTATION_180;
            dispatchRotation();
        } else if (orientation >= 235 && orientation < 305 && currentRotation != Surface.ROTATION_90) {
            previousRotation = currentRotation;
            currentRotation = Surface.ROTATION_90;
            dispatchRotation();
        } else if ((orientation >= 325 || (orientation != ORIENTATION_UNKNOWN && orientation < 35)) && currentRotation != Surface.ROTATION_0) {
            previousRotation = currentRotation;
            currentRotation = Surface.ROTATION_0;
            dispatchRotation();
        }
    }
}
