/*
 * Base dialog with a message and up to three buttons, sized to match its parent, transparent and
 * centered. A subclass inflates its layout and passes it to initView, which sets up the window,
 * binds the views by id and hides the second and third buttons. The subclass then sets the message
 * and reveals buttons with the show methods. Each revealed button routes its clicks through
 * onClick to the matching hook, after which b2() is called.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Abstract base class for dialogs that contains a message and up to 3 buttons.
 */
public abstract class MessageDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String MESSAGE_EXTRA_KEY = "MESSAGE_DIALOG_EXTRA";

    public View dialogView;

    public SecureTextView messageView;


    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;

    /**
     * Subclasses must handle the first button; the second and third hooks default to doing
     * nothing.
     */
    public abstract void onFirstButtonClick();

    public void onSecondButtonClick() {
        // No operation
    }

    public void onThirdButtonClick() {
        // No operation
    }

    /**
     * Held from onAttach until onDetach, and also cleared in onDestroy.
     */
    @Deprecated
    public Context hostContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.hostContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.hostContext = null;
    }

    @Override
    public void onClick(View view) {
        // Clicks from views other than the three buttons are ignored; b2() runs only after one of
        // the hooks.
        int viewId = view.getId();
        if (viewId == R.id.buttonFirst) {
            onFirstButtonClick();
            b2();
        } else if (viewId == R.id.buttonSecond) {
            onSecondButtonClick();
            b2();
        } else if (viewId == R.id.buttonThird) {
            onThirdButtonClick();
            b2();
        }
    }

    public void hideFirstButton() {
        firstButton.setVisibility(View.GONE);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Registering this class as the listener is what routes the button's clicks into onClick.
     */
    public final void showFirstButton(@StringRes int buttonTextResId) {
        firstButton.setText(buttonTextResId);
        firstButton.setOnClickListener(this);
        firstButton.setVisibility(View.VISIBLE);
    }

    public final void setFirstButtonTextColor(@ColorInt int color) {
        firstButton.setTextColor(color);
    }

    @Deprecated
    public Context getHostContext() {
        return hostContext;
    }

    public final void showSecondButton(@StringRes int buttonTextResId) {
        secondButton.setText(buttonTextResId);
        secondButton.setOnClickListener(this);
        secondButton.setVisibility(View.VISIBLE);
    }

    public final void showThirdButton(@StringRes int buttonTextResId) {
        thirdButton.setText(buttonTextResId);
        thirdButton.setOnClickListener(this);
        thirdButton.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before setMessage or any button method, because it fills the view fields. The first
     * button keeps the visibility it has in the layout.
     */
    public void initView(View view) {
        configureWindow();
        bindViews(view);
        secondButton.setVisibility(View.GONE);
        thirdButton.setVisibility(View.GONE);
    }

    private void bindViews(View view) {
        dialogView = view.findViewById(R.id.dialogViewContainer);
        messageView = view.findViewById(R.id.message);
        firstButton = view.findViewById(R.id.buttonFirst);
        secondButton = view.findViewById(R.id.buttonSecond);
        thirdButton = view.findViewById(R.id.buttonThird);
    }

    private void configureWindow() {
        WindowManager.LayoutParams layoutParams = q2().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        q2().getWindow().setAttributes(layoutParams);
        // Android accepts requestFeature only before the window's content is added, so this setup
        // has to run before that point.
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        f3(false);
        q2().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.hostContext = null;
    }
}
