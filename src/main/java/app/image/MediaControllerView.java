package app.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * Extend the Android Media Controller to notify a listener when it is shown or hidden
 */
public class MediaControllerView extends MediaController {

    /**
     * Set through setOnDisplayListener; may be null, in which case no one is notified.
     */
    public OnDisplayListener displayListener;

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the same touch filtering as the other constructors when created from XML.
        setFilterTouchesWhenObscured(true);
    }

    public MediaControllerView(Context context) {
        super(context);
        // filter any touches when the window is obscured by another window or an overlay.
        setFilterTouchesWhenObscured(true);
    }

    public MediaControllerView(Context context, boolean useFastForward) {
        super(context, useFastForward);
        // filter any touches when the window is obscured by another window or an overlay.
        setFilterTouchesWhenObscured(true);
    }

    public void setOnDisplayListener(OnDisplayListener listener) {
        displayListener = listener;
    }

    @Override
    public void show() {
        // Notifies after the superclass has shown the controls, on every call even if already
        // visible.
        super.show();
        if (displayListener != null) {
            displayListener.onVisibilityChanged(true);
        }
    }

    @Override
    public void hide() {
        // Notifies after hiding, on every call even if already hidden.
        super.hide();
        if (displayListener != null) {
            displayListener.onVisibilityChanged(false);
        }
    }

    public interface OnDisplayListener {

        void onVisibilityChanged(boolean visible);
    }
}
