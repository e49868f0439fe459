/*
 * Full-screen 24-hour time picker dialog that returns a chosen time, a clear request, or nothing.
 * Factories put an optional previous TimeOfDay and a from/to marker into the arguments; onAttach
 * reads them and tries to use the host context as a TimeSelectionListener. onCreateView presets
 * the picker to the previous time or to the current time. Submit and clear report through the
 * listener when there is one, otherwise through the target fragment's onActivityResult, and every
 * button ends with b2(); the listener is dropped on detach and destroy.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dravenex.sl2_valritor.R;

import app.log.LogHelper;
import app.model2.TimeOfDay;
import app.navigation.IntentFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Select a time value.
 * The result is returned either to the {@link TimeSelectionListener} implemented by the host context,
 * or to the target fragment through onActivityResult with a {@link TimeOfDay} extra.
 */
public class TimePickerDialog extends DialogFragment implements TimePicker.OnTimeChangedListener, View.OnClickListener {

	public static final String TAG = "t0";

	public static final String PREV_SELECTED_TIME_ARG = "PREV_SELECTED_TIME_BUNDLE_ARG";
	public static final String FROM_OR_TO_ARG = "SELECTED_FROM_OR_TO_ARG";
	public static final String RESULT_TIME_EXTRA = "SELECTED_TIME_VALUE_RESULT";

	public interface TimeSelectionListener {
		void onTimeSubmitted(TimeOfDay t, int fromOrTo);
		void onTimeCleared(int fromOrTo);
	}

	public TimePickerDialog newInstance(@Nullable TimeOfDay time) {
		TimePickerDialog fragment = new TimePickerDialog();
		Bundle args = new Bundle();
		// A null time is stored as a null Serializable, so readArguments yields previousTime null
		// and the picker falls back to the current time.
		args.putSerializable(PREV_SELECTED_TIME_ARG, time);
		fragment.setArguments(args);
		return fragment;
	}

	public TimePickerDialog newInstanceWithFromOrTo(@Nullable TimeOfDay time, int value) {
		TimePickerDialog fragment = new TimePickerDialog();
		Bundle args = new Bundle();
		args.putSerializable(PREV_SELECTED_TIME_ARG, time);
		args.putInt(FROM_OR_TO_ARG, value);
		fragment.setArguments(args);
		return fragment;
	}

	private void readArguments(@NonNull Bundle args) {
		if (args.containsKey(PREV_SELECTED_TIME_ARG))
			previousTime = (TimeOfDay) args.getSerializable(PREV_SELECTED_TIME_ARG);
		else
		    previousTime = null;

		// A missing marker defaults to 0, which is what newInstance produces.
		fromOrTo = args.getInt(FROM_OR_TO_ARG, 0);
	}

	@Nullable
	public TimeOfDay previousTime;
	public int fromOrTo;

	@Nullable
	public TimeSelectionListener listener;

	public TimePicker timePicker;
	public AppCompatButton submitButton;
	public AppCompatButton clearButton;
	public AppCompatButton closeButton;

	private void clearListener() {
		listener = null;
	}

	private void attachListener(Object listener) throws ClassCastException {
		this.listener = (TimeSelectionListener) listener;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		Bundle args = getArguments();
		if (args != null)
			readArguments(args);

		try {
			// A host that is not a TimeSelectionListener only causes a log entry; listener stays
			// null and results go to the target fragment instead.
			attachListener(context);
		} catch (ClassCastException e) {
			LogHelper.debugCategorized(TAG, null, "ClassCastException on setting dialog listener=" + e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared in both onDestroy and onDetach so no reference to the host is kept on either
		// path.
		clearListener();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		clearListener();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features are requested here, before the layout view is returned.
		configureWindow();

		View view = inflater.inflate(R.layout.dialog_time_picker, null);

		bindViews(view);
		registerClickListeners();

		// 24-hour mode matches setHour's 0 to 23 range without an AM/PM toggle.
		timePicker.setIs24HourView(true);
		if (previousTime != null) {
			timePicker.setHour(previousTime.hour);
			timePicker.setMinute(previousTime.minute);
		} else {
			TimeOfDay t = TimeOfDay.now();
			timePicker.setHour(t.hour);
			timePicker.setMinute(t.minute);
		}

		// The change handler does nothing; the chosen time is read from the picker only when
		// submit is clicked.
		timePicker.setOnTimeChangedListener(this);



		return view;
	}

	private void bindViews(View view) {
		timePicker = view.findViewById(R.id.time_picker);
		submitButton = view.findViewById(R.id.submit);
		clearButton = view.findViewById(R.id.clear);
		closeButton = view.findViewById(R.id.close);
	}

	private void configureWindow() {
		WindowManager.LayoutParams layoutParams = q2().getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		q2().getWindow().setAttributes(layoutParams);
		q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		q2().getWindow().setGravity(Gravity.CENTER);
		f3(false);
		q2().setCanceledOnTouchOutside(false);
	}

	// TimePicker.OnTimeChangedListener
	@Override
	public void onTimeChanged (TimePicker view, int hour, int minute) {
		// nothing
	}

	////////////////////////////////////////////////////////////////////////////
	// Result
	////////////////////////////////////////////////////////////////////////////

	public final void sendResult(@NonNull TimeOfDay time) {
		Intent i = IntentFactory.newResultActionIntent();
		// The receiver recognises a submitted time by this extra; fromOrTo is not sent on this
		// path, only to the listener.
		i.putExtra(RESULT_TIME_EXTRA, time);
		Fragment target = getTargetFragment();
		if (target != null)
			target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
		else
			LogHelper.debugCategorized(TAG, null, "TargetFragment is not provided. Nowhere to return result.");
	}

	public final void sendClearResult() {
		Fragment target = getTargetFragment();
		if (target != null)
			target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, IntentFactory.newResultActionIntent());
		else
			LogHelper.debugCategorized(TAG, null, "TargetFragment is not provided. Nowhere to return result.");
	}

	private void registerClickListeners() {
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		// The listener takes priority over the target fragment; either way the time is built from
		// the picker's current hour and minute by TimeOfDay.fromTimePicker.
		if (vId == R.id.submit) {
			if (listener != null)
				listener.onTimeSubmitted(TimeOfDay.fromTimePicker(timePicker), fromOrTo);
			else
				sendResult(TimeOfDay.fromTimePicker(timePicker));

			b2();
		}
		else if (vId == R.id.clear) {
			if (listener != null)
				listener.onTimeCleared(fromOrTo);
			else
				sendClearResult();

			b2();
		}
		else if (vId == R.id.close) {
			// Close sends no result through either path.
			b2();
		}
	}
}
