/*
 * Dialog listing ContactRecord hints that newInstance stores as a serializable argument. onAttach
 * reads the list back and keeps the activity as context. onCreateView then configures the window
 * and inflates one row per hint into itemsContainer. Each row shows a lock or unlock icon by
 * security level, a name chosen by NameFormat, and a formatted phone text with an optional type
 * label. Tapping a row forwards the click to the host activity, broadcasts
 * EVENT_CALL_HINT_SELECTED with the tapped record, then calls b2.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;

import androidx.annotation.Nullable;

import app.conversation.delete.EventBus;
import app.contacts.NameFormat;
import app.image.ContactRecord;
import app.image.StringUtils;
import app.model3.MetadataType;
import textutil.SqlJoiner;

public class HintsDialogFragment extends DialogFragment {
    public static final String HINTS_LIST_KEY = "HINTS_LIST";
    public static final String TAG = "d0";
    public ArrayList<ContactRecord> hints;
    public Context context;
    public LinearLayout itemsContainer;
    /**
     * The cast throws ClassCastException unless the host activity implements View.OnClickListener.
     * The view's tag is the ContactRecord that populateHints set.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((View.OnClickListener) context).onClick(v);
            notifyHintSelected(v.getTag());
            b2();
        }
    };

    /**
     * The hints go in the arguments Bundle, which the framework restores when it re-creates the
     * fragment, so the list is not lost.
     */
    public static HintsDialogFragment newInstance(ArrayList<ContactRecord> hints) {
        HintsDialogFragment d = new HintsDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(HintsDialogFragment.HINTS_LIST_KEY, hints);
        d.setArguments(args);
        return d;
    }

    /**
     * Runs at the start of onCreateView, before the dialog's content is set, which requestFeature
     * requires.
     */
    private void configureWindow() {
        WindowManager.LayoutParams layoutParams = q2().getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        q2().getWindow().setAttributes(layoutParams);
        q2().setCancelable(true);
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * A null or empty list adds no rows. In each row the count indicator is hidden and the
     * sub-text is shrunk to textSizeSmall.
     */
    public final void populateHints(LayoutInflater inflater, LinearLayout tabContainer) {
        if (hints == null || hints.isEmpty()) {
            return;
        }
        View tabView;
        NameFormat nameFormat = NameFormat.fromContext(context);
        for (ContactRecord hint : hints) {
            tabView = inflater.inflate(R.layout.dialog_pick_item, null);
            View clickableArea = tabView.findViewById(R.id.clickableArea);
            ImageView hintAvatar = (ImageView) tabView.findViewById(R.id.itemAvatar);
            SecureTextView tabInnerContactName = ((SecureTextView) tabView.findViewById(R.id.itemTitle));
            SecureTextView contactToCall = (SecureTextView) tabView.findViewById(R.id.subText);
            contactToCall.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeSmall));
            View itemCountIndicator = tabView.findViewById(R.id.countIndicator);
            itemCountIndicator.setVisibility(View.GONE);
            hintAvatar.setImageDrawable(hint.getSecurityLevel().equals(ContactRecord.SecurityLevel.SECURE) ? CTAppExtension.getAppContext().getDrawable(R.drawable.lock_icon_blue)
                    : CTAppExtension.getAppContext().getDrawable(R.drawable.unlock_icon_green));
            // Only FIRST_LAST shows the first name; every other format shows the last name alone.
            if (nameFormat.equals(NameFormat.FIRST_LAST)) {
                tabInnerContactName.setText(hint.getFirstName());
            } else {
                tabInnerContactName.setText(hint.getLastName());
            }
            String metaDataLabel = null;
            MetadataType.PhoneType type = hint.getKind();

            // With no kind there is no label, and the phone text appears without the parenthesized
            // suffix.
            if (type != null) {
                metaDataLabel = context.getString(type.getLabelResId());
            }
            // getDisplayName is passed through formatPhoneNumber. With a label such as "Work", the
            // text becomes that formatted value followed by " (Work)".
            StringBuilder phoneString = new StringBuilder(StringUtils.formatPhoneNumber(hint.getDisplayName()));
            if (metaDataLabel != null) {
                SqlJoiner.append(phoneString, " (", metaDataLabel, ")");
            }
            contactToCall.setText(phoneString.toString());
            contactToCall.setVisibility(View.VISIBLE);
            tabContainer.addView(tabView);
            // The tag carries the record to notifyHintSelected through itemClickListener.
            clickableArea.setTag(hint);
            clickableArea.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Only ContactRecord tags are broadcast; a null or other tag sends nothing.
     */
    public final void notifyHintSelected(Object view) {
        if (view instanceof ContactRecord) {
            EventBus.getInstance().notifyListeners("EVENT_CALL_HINT_SELECTED", view);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            hints = (ArrayList<ContactRecord>) args.getSerializable(HINTS_LIST_KEY);
        }
        context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Request to show window
        configureWindow();
        View view = inflater.inflate(R.layout.dialog_pick_layout_with_scroll, null);
        itemsContainer = (LinearLayout) view.findViewById(R.id.itemsContainer);
        if (itemsContainer != null) {
            itemsContainer.removeAllViews();
            populateHints(inflater, itemsContainer);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Clearing these fields drops the fragment's references to the activity and the row
        // container once it is destroyed.
        super.onDestroy();
        context = null;
        itemsContainer = null;
    }
}
