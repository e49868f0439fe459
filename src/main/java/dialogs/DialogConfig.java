/*
 * Holds the settings for a message dialog: message text or string resource, optional title and
 * icon, positive button label and cancelability. Values are filled through Builder, an inner class
 * that writes straight into the DialogConfig created by newBuilder, and build() checks that a
 * message was given before handing that same instance back.
 */
package dialogs;

import android.text.TextUtils;

import com.dravenex.sl2_valritor.R;

import app.log.LogHelper;

import androidx.annotation.StringRes;

public class DialogConfig {

    /**
     * Log lines from build() appear under ConfirmDialog's simple class name.
     */
    public static final String TAG = ConfirmDialog.class.getSimpleName();

    public int messageResId;
    public String message;
    public Integer titleResId;
    public Integer iconResId;
    /**
     * Defaults are the OK string as positive label and a non-cancelable dialog; title and icon
     * stay null unless set.
     */
    public Integer positiveButtonResId = R.string.ok;
    public boolean cancelable = false;

    public int getMessageResId() {
        return messageResId;
    }

    public String getMessage() {
        return message;
    }

    public Integer getTitleResId() {
        return titleResId;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    public Integer getPositiveButtonResId() {
        return positiveButtonResId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public class Builder {
        /**
         * Points at the enclosing config, so every setter and build() act on one shared object
         * rather than on a copy.
         */
        public final DialogConfig config = DialogConfig.this;

        public DialogConfig build() {
            try {
                // Either source of text is accepted: a non-zero resource id first, otherwise a
                // non-empty message string; with id 0 and no message text it logs and returns
                // null, so callers must handle a null config.
                if (DialogConfig.this.messageResId != 0) //if a resource id of string is provided
                    return DialogConfig.this;
                else if (!TextUtils.isEmpty(DialogConfig.this.message)) //check if a string was inputed / provided
                    return DialogConfig.this;
                else
                    throw new Exception("Message is required");
            } catch(Exception e) {
                LogHelper.logErrorWithException(TAG, null, "Fields required", e);
                return null;
            }
        }

        public Builder setCancelable(boolean cancelable) {
            DialogConfig.this.cancelable = cancelable;
            return this;
        }

        public Builder setMessageResId(@StringRes int resId) {
            DialogConfig.this.messageResId = resId;
            return this;
        }

        public Builder setMessage(String message) {
            DialogConfig.this.message = message;
            return this;
        }

        public Builder setTitleResId(@StringRes int resId) {
            DialogConfig.this.titleResId = resId;
            return this;
        }

        public Builder setIconResId(@StringRes int resId) {
            DialogConfig.this.iconResId = resId;
            return this;
        }

        public Builder setPositiveButtonResId(@StringRes int resId) {
            DialogConfig.this.positiveButtonResId = resId;
            return this;
        }
    }

    public static Builder newBuilder() {
        DialogConfig config = new DialogConfig();
        // config.new Builder() binds the builder to this fresh config.
        return config.new Builder();
    }
}
