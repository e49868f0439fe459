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
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.log.LogHelper;
import app.model2.SimpleDate;
import app.navigation.IntentFactory;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * Full-screen date picker that reports a chosen or cleared date either to a DatePickerListener or,
 * when none is set, to the target fragment.
 */
public class DatePickerDialog extends DialogFragment
        implements DatePicker.OnDateChangedListener, View.OnClickListener {

    public static final String TAG = "k0";

    public static final String KEY_MIN_DATE = "MIN_DATE_BUNDLE_ARG";
    public static final String KEY_PREV_SELECTED_DATE = "PREV_SELECTED_DATE_BUNDLE_ARG";
    public static final String KEY_SELECTED_FROM_OR_TO = "SELECTED_FROM_OR_TO_ARG";
    public static final String KEY_SELECTED_DATE_RESULT = "SELECTED_DATE_VALUE_RESULT";

    public DatePicker datePicker;
    public AppCompatButton todayButton;
    public AppCompatButton clearButton;
    public AppCompatButton closeButton;

    /**
     * special listener that should be used instead of normal target fragment results
     */
    public interface DatePickerListener {
        void onDateSelected(SimpleDate value, int fromOrTo);
        void onDateCleared(int fromOrTo);
    }

    /**
     * simple type resolver for compile type checking of listener
     * should be called within attaching to context
     */
    public final void setListenerFromObject(Object obj) throws ClassCastException {
        // A context that does not implement the listener throws here; onAttach catches this, so
        // the target-fragment path is used instead.
        this.listener = (DatePickerListener) obj;
    }

    @Nullable
    public DatePickerListener listener;

    // bundle arguments
    /** earliest date to enable selection **/
    public SimpleDate minDate;
    /** already selected date - optional - should exist if updating previous selection **/
    @Nullable public SimpleDate prevSelectedDate;
    /** special flag used for {@link #listener} - helps recipient to select target **/
    public int selectedFromOrTo;

    /** current date from the bundled {@link #prevSelectedDate} and updated by user actions **/
    public SimpleDate workingDate;
    /**
     * Set while the picker is initialised in code so that those updates do not count as a user
     * pick and close the dialog.
     */
    public boolean ignoreChanges;


    public DatePickerDialog() {
        // Required empty public constructor
    }

    /**
     *
     * @param minDate date from which selection will be enabled - must exist
     * @param prevSelectedDate previously selected date (if exists)
     * @return new DatePickerDialog instance
     */
    public DatePickerDialog newInstance(@NonNull SimpleDate minDate, @Nullable SimpleDate prevSelectedDate){
        DatePickerDialog instance = new DatePickerDialog();

        // all arguments into the bundle
        Bundle args = new Bundle();

        // date items
        args.putSerializable(KEY_MIN_DATE, minDate);
        // A null previous date is stored under the key too, so readArguments gets null back rather
        // than skipping the key.
        args.putSerializable(KEY_PREV_SELECTED_DATE, prevSelectedDate);

        // apply arguments to fragment
        instance.setArguments(args);

        return instance;
    }

    /**
     *
     * @param minDate date from which selection will be enabled - must exist
     * @param prevSelectedDate previously selected date (if exists)
     * @param fromOrTo additional flag indicating special fragment embedment
     * @return new DatePickerDialog instance
     */
    public DatePickerDialog newInstanceWithSource(@NonNull SimpleDate minDate,
                                                  @Nullable SimpleDate prevSelectedDate,
                                                  int fromOrTo){
        DatePickerDialog instance = new DatePickerDialog();

        // all arguments into the bundle
        Bundle args = new Bundle();

        // date items
        args.putSerializable(KEY_MIN_DATE, minDate);
        args.putSerializable(KEY_PREV_SELECTED_DATE, prevSelectedDate);

        // optional special flag used for embed target results
        args.putInt(KEY_SELECTED_FROM_OR_TO, fromOrTo);

        // apply arguments to fragment
        instance.setArguments(args);
        return instance;
    }

    private void configureWindow() {
        WindowManager.LayoutParams lp = q2().getWindow().getAttributes();
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        q2().getWindow().setAttributes(lp);
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        // Together with setCanceledOnTouchOutside(false), touches outside the dialog do not close
        // it.
        f3(false);
        q2().setCanceledOnTouchOutside(false);
    }

    private void bindViews(View view) {
        datePicker      = view.findViewById(R.id.date_picker);
        todayButton     = view.findViewById(R.id.today);
        clearButton     = view.findViewById(R.id.clear);
        closeButton     = view.findViewById(R.id.close);
    }

    private void setClickListeners() {
        todayButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void readArguments(@NonNull Bundle arguments) {
        // read mandatory arguments
        minDate = (SimpleDate) arguments.getSerializable(KEY_MIN_DATE);

        // read optional flags
        if (arguments.containsKey(KEY_PREV_SELECTED_DATE)){
            prevSelectedDate = (SimpleDate) arguments.getSerializable(KEY_PREV_SELECTED_DATE);
        } else {
            prevSelectedDate = null;
        }
        // Defaults to 0 when the dialog was built with newInstance, which does not set this flag.
        selectedFromOrTo =
                arguments.getInt(KEY_SELECTED_FROM_OR_TO, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureWindow();
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.dialog_date_picker, null);

        bindViews(fragmentView);
        setClickListeners();

        // setup initial date selection
        ignoreChanges = true;
        // init and updateDate fire onDateChanged, which ignoreChanges suppresses until setup ends.
        datePicker.init(minDate.year, minDate.month, minDate.day, this);
        // The picker starts on minDate, and minDate is also the earliest day that can be chosen.
        datePicker.setMinDate(minDate.toMillis());

        if (prevSelectedDate != null){
            datePicker.updateDate(prevSelectedDate.year, prevSelectedDate.month, prevSelectedDate.day);
            // save last selection as working date
            workingDate = prevSelectedDate.clone();
        } else {
            workingDate = minDate.clone();
        }

        ignoreChanges = false;

        return fragmentView;
    }

    /**
     * Reports the current date without checking it against minDate, then closes.
     */
    public final void selectToday() {
        SimpleDate now = SimpleDate.now();
        if (listener != null){
            listener.onDateSelected(now, selectedFromOrTo);
        } else {
            returnResult(now);
        }
        b2();
    }

    private void closeDialog() {
        b2();
    }

    private void clearListener() {
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // read arguments if exist
        Bundle arguments = getArguments();
        if (arguments != null){
            // Arguments are read here so minDate is set before onCreateView dereferences it.
            readArguments(arguments);
        }

        // obtain listener
        try {
            setListenerFromObject(context);
        } catch (ClassCastException e) {
            LogHelper.debugCategorized(TAG,null,
                    "ClassCastException on setting dialog listener=" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared in both onDestroy and onDetach so the dialog holds no reference
        // to the host once either has run.
        clearListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        clearListener();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (ignoreChanges) return;
        // Changing only the year keeps the dialog open; changing month or day delivers the date
        // and closes. Example: 2023-05-10 to 2024-05-10 stays open, 2023-05-10 to 2023-05-11
        // closes.
        if (workingDate.year != year && workingDate.month == monthOfYear && workingDate.day == dayOfMonth){
            // only the year changed - keep the dialog open
            workingDate.year = year;
            return;
        }

        if (listener != null){
            // The result is read back from the picker, not from workingDate.
            listener.onDateSelected(SimpleDate.fromDatePicker(datePicker), selectedFromOrTo);
        } else {
            returnResult(SimpleDate.fromDatePicker(datePicker));
        }
        b2();
    }

    /**
     * This method is used for target fragment result compatibility as listener is priority way
     */
    public final void returnResult(@NonNull SimpleDate result) {
        // The date travels as an extra under KEY_SELECTED_DATE_RESULT; the target sees RESULT_OK
        // either way.
        Intent resultData = IntentFactory.newResultActionIntent();
        resultData.putExtra(KEY_SELECTED_DATE_RESULT, result);

        Fragment target = getTargetFragment();
        if (target != null){
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultData);
        } else {
            LogHelper.debugCategorized(TAG,null,
                    "TargetFragment is not provided. Nowhere to return result.");
        }
    }


    /**
     * This method is used for target fragment result compatibility when no date is selected
     */
    public final void returnWithoutDate() {
        // Also reported as RESULT_OK; the target tells a cleared date apart by the missing
        // KEY_SELECTED_DATE_RESULT extra.
        Intent resultData = IntentFactory.newResultActionIntent();

        Fragment target = getTargetFragment();
        if (target != null){
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultData);
        } else {
            LogHelper.debugCategorized(TAG,null,
                    "TargetFragment is not provided. Nowhere to return result.");
        }
    }

    public final void clearSelection() {
        if (listener != null) {
            listener.onDateCleared(selectedFromOrTo);
        } else {
            returnWithoutDate();
        }

        b2();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.today) selectToday();
        else if (id == R.id.clear) clearSelection();
        else if (id == R.id.close) closeDialog();
    }
}
