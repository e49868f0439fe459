package xf;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * All three constructors enable touch filtering after the superclass has applied its attributes.
 * Taps made while another visible window covers this one are therefore ignored. A constructor
 * added later must also call setFilterTouchesWhenObscured(true).
 */
public class TouchFilteredAppCompatWidget extends AppCompatImageView {

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public TouchFilteredAppCompatWidget(@NonNull Context context) {
        // Builds through the two-argument super constructor with null attrs, so no XML values
        // apply.
        super(context, null);
        // Applied after super so nothing the superclass sets during construction can clear it.
        setFilterTouchesWhenObscured(true);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     *
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @see #TouchFilteredAppCompatWidget(Context, AttributeSet, int)
     */
    public TouchFilteredAppCompatWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Called after inflation attributes are read, so a false value in the XML has no effect.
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
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a
     *        reference to a style resource that supplies default values for
     *        the view. Can be 0 to not look for defaults.
     * @see #TouchFilteredAppCompatWidget(Context, AttributeSet)
     */
    public TouchFilteredAppCompatWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same final step as the other constructors: filtering is on regardless of defStyleAttr.
        setFilterTouchesWhenObscured(true);
    }
}
