package xf;

import android.content.Context;
import android.util.AttributeSet;

import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

/**
 * Every constructor enables touch filtering once the MAMRelativeLayout constructor returns.
 * Touches delivered while another visible window covers this one are then dropped by the
 * framework. This holds for the layout and for the children it dispatches to. New constructors
 * need the same last line.
 */
public class TouchFilteredRelativeLayout extends MAMRelativeLayout {


    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    public TouchFilteredRelativeLayout(Context context) {
        super(context);
        // Code-built instances filter obscured touches just like inflated ones.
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
     * @see #TouchFilteredRelativeLayout(Context, AttributeSet, int)
     */
    public TouchFilteredRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the attributes from the XML tag are applied, so an XML false does not
        // survive.
        setFilterTouchesWhenObscured(true);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of TouchFilteredRelativeLayout allows subclasses to use their own base style when they are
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
     * @see #TouchFilteredRelativeLayout(Context, AttributeSet)
     */
    public TouchFilteredRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle may carry filterTouchesWhenObscured as well; the call below overrides it.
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
     * @see #TouchFilteredRelativeLayout(Context, AttributeSet)
     */
    public TouchFilteredRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument super constructor exists only from API level 21.
        super(context, attrs, defStyleAttr, defStyleRes);
        // The filter is on whichever constructor built the view.
        setFilterTouchesWhenObscured(true);
    }
}
