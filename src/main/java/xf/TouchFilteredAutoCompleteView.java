package xf;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Every constructor calls setFilterTouchesWhenObscured(true), so Android discards touches that
 * arrive while another visible window covers this view's window. Any constructor added later has
 * to make the same call, or views built through it accept those touches.
 */
public class TouchFilteredAutoCompleteView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public TouchFilteredAutoCompleteView(@NonNull final Context context) {
        // Passes null attributes to the two-argument super constructor, so only theme defaults
        // apply to a view built in code.
        super(context, null);
        // Set after super, so the flag holds even when the XML attributes set
        // filterTouchesWhenObscured to false.
        setFilterTouchesWhenObscured(true);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     * @see #TouchFilteredAutoCompleteView(Context, AttributeSet, int)
     */
    public TouchFilteredAutoCompleteView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // Inflated views get the same touch filtering as views built in code.
        setFilterTouchesWhenObscured(true);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor allows subclasses to use their own
     * base style when they are inflating. For example, a Button class's
     * constructor would call this version of the super class constructor and
     * supply <code>R.attr.buttonStyle</code> for <var>defStyleAttr</var>; this
     * allows the theme's button style to modify all of the base view attributes
     * (in particular its background) as well as the Button class's attributes.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     * @see #TouchFilteredAutoCompleteView(Context, AttributeSet)
     */
    public TouchFilteredAutoCompleteView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set last, so the filtering applies whichever style defStyleAttr resolves to.
        setFilterTouchesWhenObscured(true);
    }
}
