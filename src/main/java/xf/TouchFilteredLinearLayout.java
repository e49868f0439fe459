package xf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * Each constructor enables setFilterTouchesWhenObscured(true) as its last step. Touches received
 * while another visible window obscures this one are discarded before they reach the layout or its
 * children. Keep the call last in any new constructor, or attribute processing in super can change
 * it.
 */
public class TouchFilteredLinearLayout extends LinearLayout {


    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    public TouchFilteredLinearLayout(Context context) {
        super(context);
        // A layout created in code filters obscured touches the same way as an inflated one.
        setFilterTouchesWhenObscured(true);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     *
     * @see #TouchFilteredLinearLayout(Context, AttributeSet, int)
     */
    public TouchFilteredLinearLayout(Context context, @Nullable AttributeSet attrs) {
        // The LinearLayout constructor processes the XML attributes, including
        // filterTouchesWhenObscured, before the line below runs.
        super(context, attrs);
        // Setting it afterwards means an XML value of false is overridden.
        setFilterTouchesWhenObscured(true);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of TouchFilteredLinearLayout allows subclasses to use their own base style when they are
     * inflating.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     *        will be applied (beyond what is included in the theme). This may
     *        either be an attribute resource, whose value will be retrieved
     *        from the current theme, or an explicit style resource.
     *
     * @see #TouchFilteredLinearLayout(Context, AttributeSet)
     */
    public TouchFilteredLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle may be an attribute or a style resource; either way the filter is forced on
        // afterwards.
        setFilterTouchesWhenObscured(true);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute or style resource.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
     * @param defStyleRes A resource identifier of a style resource that
     *        supplies default values for the view, used only if
     *        defStyleAttr is 0 or can not be found in the theme. Can be 0
     *        to not look for defaults.
     *
     * @see #TouchFilteredLinearLayout(Context, AttributeSet)
     */
    public TouchFilteredLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument super constructor exists only from API level 21.
        super(context, attrs, defStyleAttr, defStyleRes);
        // Same final step as the other constructors, so the flag never depends on which one was
        // used.
        setFilterTouchesWhenObscured(true);
    }
}
