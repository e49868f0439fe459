package xf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Each constructor turns on touch filtering after the FrameLayout constructor returns. Touches
 * that arrive while another visible window obscures this one are then dropped. This applies to the
 * layout and, through it, to whatever it dispatches to its children. New constructors must repeat
 * the call.
 */
public class TouchFilteredFrameLayout extends FrameLayout {



	/**
	 * Simple constructor to use when creating a view from code.
	 *
	 * @param context The Context the view is running in, through which it can
	 *                access the current theme, resources, etc.
	 */
	public TouchFilteredFrameLayout(@NonNull Context context) {
		super(context);
		// Enabled here too, so a layout built in code filters touches the same way as an inflated
		// one.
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
	 * @see #TouchFilteredFrameLayout(Context, AttributeSet, int)
	 */
	public TouchFilteredFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		// The View constructor reads filterTouchesWhenObscured from attrs, so this super call has
		// to come before the setter below.
		super(context, attrs);
		// Overrides any false value that the XML or the style gave for the same attribute.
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
	 * @see #TouchFilteredFrameLayout(Context, AttributeSet)
	 */
	public TouchFilteredFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Enabled after the style attribute is applied, so a style cannot turn the filtering off.
		setFilterTouchesWhenObscured(true);
	}

	/**
	 * Perform inflation from XML and apply a class-specific base style from a
	 * theme attribute or style resource.
	 * <p>
	 * <p>
	 * If the theme attribute is 0 or cannot be resolved, the style resource it
	 * specified.
	 * </p>
	 * <p>
	 * <p>
	 * If both the attribute and the resource are 0 or can not be resolved, only
	 * the values defined in the context's theme (e.g. from the
	 * {@code android:theme} attribute or the app theme) are applied.
	 * </p>
	 *
	 * @param context      The Context the view is running in, through which it can
	 *                     access the current theme, resources, etc.
	 * @param attrs        The attributes of the XML tag that is inflating the view.
	 * @param defStyleAttr An attribute in the current theme that contains a
	 *                     reference to a style resource that supplies default values for
	 *                     the view. Can be 0 to not look for defaults.
	 * @param defStyleRes  A resource identifier of a style resource that
	 *                     supplies default values for the view, used only if
	 *                     defStyleAttr is 0 or can not be found in the theme. Can be 0
	 *                     to not look for defaults.
	 * @see #TouchFilteredFrameLayout(Context, AttributeSet)
	 */
	public TouchFilteredFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// The four-argument super constructor exists only from API level 21.
		super(context, attrs, defStyleAttr, defStyleRes);
		// Same rule as the other constructors: the filter is always on once construction finishes.
		setFilterTouchesWhenObscured(true);
	}
}
