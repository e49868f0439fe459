/*
 * Holds a message, given as a string resource code or as text, with three flags and
 * progress-dialog settings, filled through an inner Builder tied to one instance. builder()
 * creates a fresh LogEntry and returns a Builder that writes straight into it. build() checks that
 * a code or a message is present and returns that same instance, or null. The Builder's int
 * setters for code, message and title all write the one code field.
 */
package dialogs;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import app.log.LogHelper;

public class LogEntry {

    /**
     * The tag comes from ConfirmDialog's simple name, so build() failures are logged under that
     * name.
     */
    public static final String TAG = ConfirmDialog.class.getSimpleName();

    // data fields
    public int code;
    public String message;

    // flag fields
    public boolean flagC = false;
    /**
     * Defaults: flagD starts true, while flagC and flagE start false.
     */
    public boolean flagD = true;
    public boolean flagE = false;

    // progress dialog settings
    public boolean indeterminate = true;
    public boolean cancelable = false;
    public boolean autoDismiss = true;
    public boolean showPercentage = true;
    public boolean showMessage = true;

    public LogEntry() {
    }

    public static Builder newBuilder() {
        return builder();
    }

    public static Builder builder() {
        // An inner-class Builder bound to a new instance, so every builder() call starts from
        // separate defaults.
        return new LogEntry().new Builder();
    }

    public class Builder {
        public Builder code(@StringRes int code) {
            LogEntry.setCode(LogEntry.this, code);
            return this;
        }

        public Builder message(String message) {
            LogEntry.setMessage(LogEntry.this, message);
            return this;
        }

        public Builder flagC(boolean flagC) {
            // setFlagD writes the flagC field, so the value still lands in flagC; flagD and flagE
            // below are routed the same crossed way and also end in matching fields.
            setFlagD(LogEntry.this, flagC);
            return this;
        }

        public Builder flagD(boolean flagD) {
            setFlagE(LogEntry.this, flagD);
            return this;
        }

        public Builder flagE(boolean flagE) {
            setFlagC(LogEntry.this, flagE);
            return this;
        }

        public Builder setCode(@StringRes int code) {
            return code(code);
        }

        public Builder setMessage(@StringRes int message) {
            // Writes the code field, the same field as code() and setTitle, so the last of these
            // three calls wins.
            return code(message);
        }

        public Builder setEnableProgress(boolean enableProgress) {
            // These three aliases map to indeterminate, cancelable and autoDismiss respectively.
            return setIndeterminate(enableProgress);
        }

        public Builder setEnableCancel(boolean enableCancel) {
            return setCancelable(enableCancel);
        }

        public Builder setEnableClose(boolean enableClose) {
            return setAutoDismiss(enableClose);
        }

        public Builder setTitle(@StringRes int title) {
            return code(title);
        }

        public Builder setIndeterminate(boolean indeterminate) {
            LogEntry.this.indeterminate = indeterminate;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            LogEntry.this.cancelable = cancelable;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            LogEntry.this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setShowPercentage(boolean showPercentage) {
            LogEntry.this.showPercentage = showPercentage;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            LogEntry.this.showMessage = showMessage;
            return this;
        }

        public LogEntry build() {
            try {
                // validate fields set
                @StringRes int code = getCode(LogEntry.this);
                String message = getMessage(LogEntry.this);

                // For example, code 0 with a null or "" message fails here, while a nonzero code
                // with a null message passes.
                if (code == 0 && TextUtils.isEmpty(message)) {
                    // Thrown only to reach the catch block below, which logs the error and returns
                    // null.
                    throw new Exception("Message is required");
                }
            } catch (Exception ex) {
                LogHelper.logErrorWithException(TAG,null, "Fields required", ex);
                return null;
            }

            // Returns the enclosing instance itself, so further Builder calls after build() still
            // change the returned object.
            return LogEntry.this;
        }
    }

    // region Getters

    public int getCodeValue() { return code; }

    public String getMessageValue() { return message; }

    // endregion Getters

    // region Flag getters

    public boolean isFlagE() { return flagE; }

    public boolean isFlagC() { return flagC; }

    public boolean isFlagD() { return flagD; }

    // endregion Flag getters

    // region Setters

    private static void setCode(LogEntry self, int code) {
        self.code = code;
    }

    private static void setMessage(LogEntry self, String message) {
        self.message = message;
    }

    private static void setFlagC(LogEntry self,boolean flagC) {
        self.flagE = flagC;
    }

    private static void setFlagD(LogEntry self,boolean flagD) {
        self.flagC = flagD;
    }

    private static void setFlagE(LogEntry self,boolean flagE) {
        self.flagD = flagE;
    }

    // endregion Setters

    // region Getters for builder

    private static @StringRes int getCode(LogEntry self) { return self.code; }

    private static String getMessage(LogEntry self) { return self.message; }

    // endregion Getters for builder
}
