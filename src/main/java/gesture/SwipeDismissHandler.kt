package gesture

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.dravenex.sl2_valritor.R
import kotlin.math.abs

/**
 * Handles gestures to dismiss the hosting Activity.
 */
class SwipeDismissHandler {
    /**
     * Custom drag-touch listener for the view
     * for handling user-controlled drag animation &
     * dismissing the Activity from user's gesture
     */
    private val touchListener = DragTouchListener()
    // the view control whose user gestures this object handles
    private var view : View? = null
    // called when the view was dragged far enough
    private var dismissListener : (() -> Unit)? = null
    // user touched activity behavior
    private var touchByUserListener: (() -> Unit)? = null
    // minimum vertical drag distance that triggers the dismissal
    private var dragThreshold : Float? = null

    /**
     * Does exactly what clear() does.
     */
    fun release() {
        clear()
    }

    /**
     * Removes the link between the view and this object
     */
    fun clear() {
        view?.setOnTouchListener(null)
        // Start positions are zeroed so a later attach never begins from a previous gesture's
        // values.
        touchListener.reset()
        this.view = null
        this.dismissListener = null

    }

    /**
     * Configures this object to handle gestures for a view with activity dismissal animation
     * @param v - View control whose user gestures this object handles
     */
    fun attach(v: View, listener: () -> Unit) {
        this.view = v
        this.dismissListener = listener
        // The threshold is read from resources once here, not on every ACTION_UP.
        this.dragThreshold = computeDragThreshold(v)
        this.view?.setOnTouchListener(touchListener)
    }

    /**
     * Configures this object to handle gestures for a view with activity dismissal animation
     * and the user-activity handling.
     * @param v - View control whose user gestures this object handles
     * @param touchByUserListener - custom user touch handling
     */
    fun attachWithUserTouch(v: View, listener: () -> Unit, touchByUserListener: () -> Unit) {
        this.view = v
        this.dismissListener = listener
        this.touchByUserListener = touchByUserListener
        this.dragThreshold = computeDragThreshold(v)
        this.view?.setOnTouchListener(touchListener)
    }

    /** Handles drag-related gestures for this object */
    private inner class DragTouchListener : View.OnTouchListener {
        // the view location at start of touch
        private var startX: Float = 0f

        private var startY: Float = 0f

        private var startRawY: Float = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // default starting position
                    startX = view.x
                    startY = view.y
                    // touch position: absolute:
                    startRawY = event.rawY

                    // Returning true claims the gesture, so the MOVE and UP events that follow are
                    // delivered here.
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    // end of user action
                    val threshold = this@SwipeDismissHandler.dragThreshold
                        ?: computeDragThreshold(view)
                    // Only vertical travel counts, cut to whole pixels: 40.9 px against a 40 px
                    // threshold gives 40, which does not dismiss.
                    val moved = abs((view.y - this.startY).toInt())

                    // Only a drag strictly past the threshold dismisses; otherwise the view
                    // springs back over 100 ms.
                    if (moved > threshold) {
                        dismissListener?.invoke()
                    } else {
                        touchByUserListener?.invoke()
                        // snapback to starting location
                        view.animate().x(this.startX).y(startY)
                                .setDuration(100).start()
                    }
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // x stays fixed so the view moves only vertically. Raw coordinates are used
                    // because event.y is relative to the moving view. Example: start y 200, rawY
                    // 500 to 560, new y 260.
                    val x: Float = startX
                    val y: Float = startY + event.rawY - startRawY
                    // notice 0-duration, the animation follows the user action
                    view.animate().x(x).y(y).setDuration(0).start()
                    return true
                }
                else -> {
                    // ACTION_CANCEL and other actions are not consumed here.
                    return false
                }
            }
        }

        fun reset()
        {
            startY=0f
            startX=0f
            startRawY=0f
        }
    }

    companion object dimens {
        @JvmStatic
        fun computeDragThreshold(v: View): Float {
            return v.resources.getDimension(R.dimen.closeActivityOnDragMinOffset)
        }
    }
}
