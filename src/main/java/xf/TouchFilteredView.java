package xf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Every constructor finishes by enabling setFilterTouchesWhenObscured(true). While another visible
 * window obscures this view, its touch events are discarded instead of delivered. The call comes
 * after super because the View constructor applies the XML and style attribute of the same name.
 */
public class TouchFilteredView extends View {


    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    public TouchFilteredView(Context context) {
        super(context);
        // A view created in code gets the same filtering as an inflated one.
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
     * @see #TouchFilteredView(Context, AttributeSet, int)
     */
    public TouchFilteredView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Overrides a false filterTouchesWhenObscured value coming from the XML attributes.
        setFilterTouchesWhenObscured(true);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of TouchFilteredView allows subclasses to use their own base style when they are inflating.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
     *
     * @see #TouchFilteredView(Context, AttributeSet)
     */
    public TouchFilteredView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applied after defStyleAttr is resolved, so the theme style cannot disable the filter.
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
     * @see #TouchFilteredView(Context, AttributeSet)
     */
    public TouchFilteredView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument super constructor exists only from API level 21.
        super(context, attrs, defStyleAttr, defStyleRes);
        // The same last step as the other constructors keeps the flag independent of the
        // constructor used.
        setFilterTouchesWhenObscured(true);
    }
}
