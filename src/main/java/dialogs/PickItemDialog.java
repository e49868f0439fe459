/*
 * Full-screen, transparent, centred dialog that shows a column of pick items for one contact and
 * reports the choice to the host activity. newInstance stores the ids and two flags in the
 * arguments, onAttach reads them back, and onCreateView uses the flags to decide which MenuItem2
 * entries appear. Each row is inflated from a static item layout and tagged with the item's
 * ordinal. onClick uses that tag to call PickItemListener on the activity, passing the ids along.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.dravenex.sl2_valritor.R;

import androidx.annotation.Nullable;

public class PickItemDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "m0";

    /**
     * Keys shared by newInstance and onAttach. A key left out of the arguments is read back with
     * its default: -1 for the ids and false for the flags.
     */
    public static final String PARTICIPANT_ID_KEY = "PARTICIPANT_ID_LONG_EXTRA";
    public static final String MEMBER_ID_KEY = "MEMBER_ID_LONG_EXTRA";
    public static final String STANDARD_CONTACT_ID_KEY = "STANDARD_CONTACT_ID_LONG_EXTRA";
    public static final String FOREIGN_STANDARD_CONTACT_KEY = "FOREIGN_STANDARD_CONTACT_BOOLEAN_EXTRA";
    public static final String ALLOW_DELETE_OPTION_KEY = "ALLOW_DELETE_OPTION_BOOLEAN_EXTRA";

    public long participantId;
    public long memberId;
    public long standardContactId;
    public boolean foreignStandardContact;
    public boolean allowDeleteOption;

    /**
     * Set in onCreateView and walked by addItems, so it holds the items currently on screen.
     */
    public MenuItem2[] items;

    /**
     * A null participantId is not stored at all, so onAttach later reads -1L for it; the listener
     * therefore receives -1, not null.
     */
    public static PickItemDialog newInstance(@Nullable final Long participantId,
                                             final long memberId,
                                             final long standardContactId,
                                             final boolean foreignStandardContact,
                                             final boolean allowDeleteOption) {
        final PickItemDialog dialog = new PickItemDialog();
        final Bundle args = new Bundle();
        if (participantId != null) {
            args.putLong(PARTICIPANT_ID_KEY, participantId);
        }
        args.putLong(MEMBER_ID_KEY, memberId);
        args.putLong(STANDARD_CONTACT_ID_KEY, standardContactId);
        args.putBoolean(FOREIGN_STANDARD_CONTACT_KEY, foreignStandardContact);
        args.putBoolean(ALLOW_DELETE_OPTION_KEY, allowDeleteOption);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Runs from onCreateView before the layout is returned, since Window.requestFeature must come
     * before content is set. It makes the window fill the screen with a transparent background and
     * allows cancelling.
     */
    private void configureWindow() {
        final WindowManager.LayoutParams params = q2().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        q2().getWindow().setAttributes(params);
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        q2().setCancelable(true);
    }

    private void addItems(final LayoutInflater inflater, final LinearLayout container) {
        for (final MenuItem2 item : items) {
            addItemView(inflater, container, item);
        }
    }

    /**
     * The row's tag is the item's ordinal, and onClick turns it back into the enum through
     * values(); reordering MenuItem2 constants keeps this consistent, but tags must stay Integer.
     */
    public final void addItemView(final LayoutInflater inflater, final LinearLayout container, final MenuItem2 item) {
        final View view = inflater.inflate(R.layout.dialog_pick_static_item, null);
        final View clickableArea = view.findViewById(R.ViewIds.clickableArea);
        final SecureTextView name = (SecureTextView) view.findViewById(R.ViewIds.itemName);
        final ImageView icon = (ImageView) view.findViewById(R.ViewIds.itemIcon);
        clickableArea.setTag(item.ordinal());
        clickableArea.setOnClickListener(this);
        name.setText(item.loadLabel(name.getContext()));
        icon.setImageDrawable(item.loadIcon(name.getContext()));
        // Adds the clickable area found inside the inflated row, not the inflated root itself.
        container.addView(clickableArea);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final Bundle args = getArguments();
        // Without arguments the fields keep their Java defaults of 0 and false, not the -1
        // defaults used below.
        if (args != null) {
            participantId = args.getLong(PARTICIPANT_ID_KEY, -1L);
            memberId = args.getLong(MEMBER_ID_KEY, -1L);
            standardContactId = args.getLong(STANDARD_CONTACT_ID_KEY, -1L);
            foreignStandardContact = args.getBoolean(FOREIGN_STANDARD_CONTACT_KEY, false);
            allowDeleteOption = args.getBoolean(ALLOW_DELETE_OPTION_KEY, false);
        }
    }

    @Override
    public void onClick(View v) {
        // A click is routed only when the tag is an Integer and the host activity implements
        // PickItemListener; otherwise nothing is reported. The final call after the check runs on
        // every click either way.
        if (v.getTag() != null && v.getTag() instanceof Integer && getActivity() instanceof PickItemListener) {
            final int index = (Integer) v.getTag();
            // Example: DELETE has ordinal 1, so a tag of 1 maps back to values()[1], DELETE.
            final MenuItem2 item = MenuItem2.values()[index];
            switch (item) {
                case MESSAGE:
                    ((PickItemListener) getActivity()).onMessageRequested(participantId, memberId, standardContactId);
                    break;
                case DELETE:
                    ((PickItemListener) getActivity()).onDeleteRequested(participantId, memberId, standardContactId);
                    break;
            }
        }
        b2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureWindow();


        final View dialogView = inflater.inflate(R.layout.dialog_pick_layout, null);
        final LinearLayout itemsContainer = (LinearLayout) dialogView.findViewById(R.ViewIds.itemsContainer);

        // foreignStandardContact wins over allowDeleteOption: a foreign contact gets only DELETE
        // even if deletion is not allowed. Otherwise allowDeleteOption adds DELETE after MESSAGE,
        // and with neither flag only MESSAGE is shown.
        if (foreignStandardContact) {
            items = new MenuItem2[]{MenuItem2.DELETE};
        } else if (allowDeleteOption) {
            items = new MenuItem2[]{MenuItem2.MESSAGE, MenuItem2.DELETE};
        } else {
            items = new MenuItem2[]{MenuItem2.MESSAGE};
        }

        addItems(inflater, itemsContainer);

        return dialogView;
    }

    public interface PickItemListener {
        void onMessageRequested(@Nullable Long participantId, long memberId, long standardContactId);

        void onDeleteRequested(@Nullable Long participantId, long memberId, long standardContactId);
    }

    /**
     * Each constant carries its drawable and string resource ids; the constructor takes the icon
     * first, then the label.
     */
    public enum MenuItem2 {
        MESSAGE(R.drawable.ct_im_icon, R.string.message),
        DELETE(R.drawable.ic_baseline_close_24, R.string.delete);

        public final int labelRes;
        public final int iconRes;

        MenuItem2(int iconRes, int labelRes) {
            this.labelRes = labelRes;
            this.iconRes = iconRes;
        }

        /**
         * Resolves the drawable through the given context, so it follows that context's theme and
         * configuration.
         */
        public final Drawable loadIcon(final Context context) {
            return context.getDrawable(iconRes);
        }

        public final String loadLabel(final Context context) {
            return context.getString(labelRes);
        }

        /**
         * Returns a new array on each call with MESSAGE and DELETE in that order.
         */
        public static MenuItem2[] allItems() {
            return new MenuItem2[]{
                    MESSAGE,
                    DELETE
            };
        }

        public static Drawable iconOf(final MenuItem2 item, final Context context) {
            return item.loadIcon(context);
        }

        public static String labelOf(final MenuItem2 item, final Context context) {
            return item.loadLabel(context);
        }
    }
}
