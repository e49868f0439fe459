/*
 * Full-screen dialog that shows a validation code under a one-minute countdown and closes itself
 * when the account or SIM calling update reports back. The code travels from newInstance through
 * the arguments, is read in onAttach, and is shown by onCreateView, which also configures the
 * window, binds the views, builds the CountDownTimer and starts it. onAttach registers on two
 * event buses and onDetach unregisters and cancels the timer, so events and ticks only reach an
 * attached dialog. Incoming events are posted to the main thread and end in dismissIfAdded; when
 * the countdown ends only the close button remains, which notifies a CloseListener host and calls
 * b2().
 */
package dialogs;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import app.async.ThreadManager;
import app.conversation.delete.UiEventHandler;
import app.bridge.EventBus;
import app.bridge.EventListener;

import androidx.annotation.Nullable;
import androidx.annotation.MainThread;

/**
 * Dialog showing the SIM number validation code together with a one-minute countdown.
 * The hosting activity may implement {@link CloseListener} to be notified when the close button is clicked.
 */
@Deprecated
public class SimValidationDialog extends DialogFragment implements View.OnClickListener, UiEventHandler, EventListener {
    public static final String TAG = "s0";

    public static final String VALIDATION_CODE_ARG = "VALIDATION_CODE";

    public static SimValidationDialog newInstance(@Nullable Integer code) {
        SimValidationDialog frag = new SimValidationDialog();
        Bundle args = new Bundle();
        // A null code is not stored; onAttach then finds no key, keeps validationCode null, and
        // the code view shows empty text.
        if (code != null)
            args.putInt(VALIDATION_CODE_ARG, code);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Countdown length and tick interval in milliseconds give 60 one-second ticks; the progress
     * bar uses the same millisecond scale for its maximum.
     */
    public final int countDownMillis = 60 * 1000;
    public final int tickMillis = 1000;
    public final boolean retainState = false;

    public AppCompatButton closeButton;
    public SecureTextView codeView;
    public ProgressBar countDownProgressBar;
    public SecureTextView minutesView;
    public SecureTextView secondsView;
    public SecureTextView delimiterView;
    public View countDownContainer;

    public CountDownTimer countDownTimer;

    @Nullable
    public Integer validationCode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        if (args != null) {
            // containsKey is needed because getInt would return 0 for a missing key, which would
            // then be shown as a code.
            validationCode = args.containsKey(VALIDATION_CODE_ARG) ? args.getInt(VALIDATION_CODE_ARG) : null;
        }

        // Paired with registerEvents(false) in onDetach, which ties the subscriptions to
        // attachment rather than to the view.
        registerEvents(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();

        View view = inflater.inflate(R.layout.sim_number_validation_dialog, null);

        bindViews(view);
        setupListeners();
        // Order matters: views must be bound before the code and countdown touch them, and
        // startCountdown must create countDownTimer before startTimer starts it.
        showValidationCode();
        startCountdown();
        startTimer();

        return view;
    }


    @Override
    public void onDetach() {
        registerEvents(false);
        // Stops further ticks and onFinish once the host is gone.
        cancelTimer();
        super.onDetach();
    }

// =================================================================================================
// Client Handlers
// =================================================================================================

    /**
     * Implemented by the hosting activity to be notified when the dialog is closed with the close button.
     */
    public interface CloseListener {
        void onClose();
    }

    public final void onCancelRequested() {
        dismissIfAdded(false);
    }

    public final void onSuccessRequested() {
        dismissIfAdded(true);
    }

    public final void onDismissRequested() {
        dismissIfAdded(false);
    }


    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Only the close button is registered with this listener, so other ids are ignored.
        if (vId == R.id.closeButton)
            notifyListenerAndDismiss();
    }

    public final void notifyListenerAndDismiss() {
        // The host is optional: without CloseListener the dialog still reaches b2().
        if (getActivity() instanceof CloseListener)
            ((CloseListener) getActivity()).onClose();

        b2();
    }


// =================================================================================================
// Listeners
// =================================================================================================


    @Override
    public void onEvent(String event, Object data, Object sender) throws Exception {
        // Compared ignoring case, unlike the exact-match switch in onUiEvent; the dismissal is
        // posted to the main thread to meet dismissIfAdded's @MainThread contract.
        if (event.equalsIgnoreCase("EVENT_ACCOUNT_FAILURE")) {
            ThreadManager.getInstance().postToMain(() -> dismissIfAdded(false));
        }
    }

    @Override
    public void onUiEvent(String event, Object data) {
        // Success and failure of the SIM calling update both close the dialog; other event names
        // fall through with no effect.
        switch (event) {
            case "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING":
                ThreadManager.getInstance().postToMain(() -> dismissIfAdded(true));
                break;
            case "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE":
                ThreadManager.getInstance().postToMain(() -> dismissIfAdded(false));
                break;
        }

    }

// =================================================================================================
// Code
// =================================================================================================


    private void bindViews(View v) {
        closeButton = v.findViewById(R.id.closeButton);
        codeView = v.findViewById(R.id.code);
        countDownProgressBar = v.findViewById(R.id.countDownProgressBar);
        minutesView = v.findViewById(R.id.minutesElapsed);
        secondsView = v.findViewById(R.id.secondsElapsed);
        delimiterView = v.findViewById(R.id.minSecDelimiter);
        countDownContainer = v.findViewById(R.id.countDownContainer);
    }


    private void setupListeners() {
        closeButton.setOnClickListener(this);
    }


    @MainThread
    public final void dismissIfAdded(boolean success) {
        // A posted event can run after the fragment was removed, so c2() only runs while it is
        // still added.
        if (!isAdded()) return;

        c2();
    }

    public final void showValidationCode() {
        if (validationCode != null) {
            codeView.setText(String.valueOf(validationCode));
        } else {
            codeView.setText("");
        }
    }

    public final void showCloseButtonOnly() {
        // onFinish can fire after removal, in which case the views are left untouched.
        if (!isAdded()) return;
        countDownProgressBar.setVisibility(View.GONE);
        countDownContainer.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    public final void startCountdown() {
        // Progress counts down in milliseconds from 60000, and the labels read 1 and 00 before the
        // first tick.
        countDownProgressBar.setMax(countDownMillis);
        countDownProgressBar.setProgress(countDownMillis);
        minutesView.setText(String.valueOf(1));
        secondsView.setText("00");

        countDownTimer = new CountDownTimer(countDownMillis, tickMillis) {

            public boolean isFirstTick = true;
            public long remainingSeconds;

            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick animates from the bar's current progress to the new remaining time
                // over one tick, so the bar drains smoothly instead of jumping by 1000 at a time.
                ObjectAnimator animation = ObjectAnimator.ofInt(countDownProgressBar,
                        "progress", countDownProgressBar.getProgress(), (int) millisUntilFinished);

                animation.setDuration(tickMillis);
                animation.setInterpolator(new LinearInterpolator());
                animation.start();
                // At a full minute or more, minutes and leftover seconds are split, e.g. 60000
                // gives 1 and 0; below that only seconds show, e.g. 59400 gives 59, and the
                // minutes label and delimiter are hidden on the first such tick.
                if (((int) millisUntilFinished) >= 60000) {
                    minutesView.setText(String.valueOf((int) millisUntilFinished / 60000));
                    remainingSeconds = (((int) millisUntilFinished) % 60000) / 1000;
                } else {
                    if (isFirstTick) {
                        minutesView.setVisibility(View.INVISIBLE);
                        delimiterView.setVisibility(View.INVISIBLE);
                        isFirstTick = false;
                    }
                    remainingSeconds = (((int) millisUntilFinished) / 1000);
                }
                // Zero-padding applies only while isFirstTick is still true, which is only in the
                // minute branch, so 60000 shows 00; later single-digit values such as 9000 print
                // as 9.
                if (isFirstTick && (remainingSeconds < 10)) {
                    secondsView.setText("0" + remainingSeconds);
                } else {
                    secondsView.setText(String.valueOf(remainingSeconds));
                }
            }

            @Override
            public void onFinish() {
                // Replaces the countdown with the close button as the remaining way out.
                showCloseButtonOnly();
            }
        };
    }


    public final void startTimer() {
        countDownTimer.start();
    }

    public final void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


    private void configureWindow() {
        // Runs before the layout is inflated, since requestFeature must precede adding content to
        // the window.
        WindowManager.LayoutParams layoutParams = q2().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        q2().getWindow().setAttributes(layoutParams);
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        f3(false);
        // Touches outside the dialog do not cancel it, leaving the close button or an event to end
        // it.
        q2().setCanceledOnTouchOutside(false);
    }


    private void registerEvents(boolean register) {
        // The same array drives adding and removing, so the UI bus drops exactly what it was
        // given; the account failure event goes through the other bus and arrives in onEvent.
        String [] eventsToObserve = new String[] {"EVENT_PROFILE_UPDATE_MBN_SIM_CALLING", "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE"};
        if (register) {
            app.conversation.delete.EventBus.getInstance().addListeners(eventsToObserve, this);
            EventBus.getInstance().subscribe("EVENT_ACCOUNT_FAILURE", this);
        } else {
            app.conversation.delete.EventBus.getInstance().removeListenersFor(eventsToObserve, this);
            EventBus.getInstance().unsubscribe("EVENT_ACCOUNT_FAILURE", this);
        }
    }
}
