/*
 * LoginContract is the two-way contract between the login screen and its presenter. View holds
 * what the presenter may read from or drive on the screen, and it extends Checkable so the
 * presenter can ask whether the view is still live. Presenter receives user actions, settled text
 * edits and resume events, and it extends Lifecycle. LoginActivity implements View and creates the
 * Presenter.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login.login_default;

import app.base.Checkable;
import app.base.Lifecycle;
import app.bridge2.LoginStage;
import app.errors.ServerErrorCode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.util2.Pair2;

public class LoginContract {

    public interface View extends Checkable {
        @NonNull String getUsername();

        void setDebounceEnabled(boolean enabled);
        @NonNull String getPassword();
        void showBiometricError(int errorCode);
        void hideKeyboard();
        /**
         * In LoginActivity the boolean decides whether the password field takes focus in STAGE_2.
         */
        void setStage(@NonNull LoginStage stage, boolean show);
        @NonNull String getDomain();
        void showError(@Nullable ServerErrorCode code);
        void openLink(@NonNull String scenario, @NonNull String linkName);
        void showDomainSwitchWarning(@Nullable Pair2<String, String> warningParams);
        void setClearButtonVisible(boolean visible);
        void requestPermissions();
        void setRememberMeChecked(boolean checked);
        void showNoNetworkError();
        void showValidationErrors(@NonNull List<Integer> errors);
        void showBiometricPrompt(@NonNull String password);
        void showErrorMessage(@Nullable String message);
        void close();
        /**
         * LoginActivity takes these two strings as a url and a domain and starts an activity from
         * them.
         */
        void openRegistrationPage(@NonNull String password, @NonNull String message);
        void openForgotPasswordPage(@NonNull String password, @NonNull String message);
        boolean isRememberMeChecked();
        void setSignInVisible(boolean visible);
        void setSignInActivated(boolean activated);
        void setVersion(@NonNull String version);
        void openLauncher();
        void showAccountDataProgress(boolean active);
        void clearPassword();
        void setDomain(@NonNull String domain);
        void setUsername(@NonNull String username);
        void showLoginProgress(boolean active);
        void setDomainAndFocus(@NonNull String domain);
    }

    public interface Presenter extends Lifecycle {
        /**
         * LoginActivity calls this, onForgotPassword and onRegister with the username field and
         * then the domain field.
         */
        void onForgotUsername(@NonNull String password, @NonNull String message);
        void onHelpClicked();
        /**
         * Called with the text once edits have paused for the debounce interval, and only while
         * debounce is enabled on the view.
         */
        void onPasswordChanged(@NonNull String password);
        void onUsernameChanged(@NonNull String username);
        /**
         * LoginActivity passes, in this order, the username, getPassword(), getDomain() and the
         * remember-me switch state.
         */
        void onLogin(@NonNull String username, @NonNull String password, @NonNull String message, boolean shouldSwitch);
        void onForgotPassword(@NonNull String password, @NonNull String message);
        void onRegister(@NonNull String password, @NonNull String message);
        /**
         * LoginActivity calls onViewResumed and then onViewVisible on each resume.
         */
        void onViewResumed();

        void onBiometricAuthenticated();

        void onViewVisible();
    }
}
