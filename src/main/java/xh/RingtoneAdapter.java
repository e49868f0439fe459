package xh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.util.ringtone.Ringtone;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.adapter.DiffListAdapter;

/**
 * At most one ringtone is held in selectedRingtone. Row clicks come back to onClick, which reads
 * the ringtone from the container's tag.
 */
public class RingtoneAdapter extends DiffListAdapter<Ringtone, RingtoneAdapter.RingtoneViewHolder> implements View.OnClickListener {

    /**
     * Listener interface for selecting ringtones.
     */
    public interface RingtoneSelectionListener {
        /**
         * Callback method when a ringtone is selected.
         *
         * @param ringtone is the selected ringtone
         */
        void onRingtoneSelected(@NonNull Ringtone ringtone);
    }

    /**
     * @param ringtone to add
     */
    public void addRingtone(@NonNull final Ringtone ringtone) {
        ringtones.add(ringtone);
        // After the add, the new item is at size minus one, which is the position being notified.
        notifyItemInserted(ringtones.size() - 1);
    }

    /**
     * Adds a ringtone to the top of the list of ringtones, unless it is already present.
     *
     * @param ringtone to add
     */
    public void addRingtoneAtTop(@NonNull final Ringtone ringtone) {
        // contains uses Ringtone.equals, so an equal ringtone anywhere in the list blocks the
        // insert. addRingtone has no such check.
        if (ringtones.contains(ringtone)) {
            return;
        }
        ringtones.add(0, ringtone);
        notifyItemInserted(0);
    }

    /**
     * Empties out the selectedRingtone if it is selected from the list.
     */
    public void clearSelection() {
        deselectRingtone(selectedRingtone);
    }

    /**
     * Method that resets the selected state of the passed in ringtone back to unselected.
     * @param ringtone is the ringtone to deselect
     */
    public final void deselectRingtone(@Nullable final Ringtone ringtone) {
        if (ringtone == null) {
            return;
        }

        // The list's own equal instance is unchecked, which may be a different object from the
        // argument.
        final int index = ringtones.indexOf(ringtone);
        if (index != -1) {
            selectedRingtone = ringtones.get(index);
            selectedRingtone.setChecked(false);
            notifyItemChanged(index);
        }
        // Cleared even when the ringtone was not found in the list.
        selectedRingtone = null;
    }

    /**
     * @return the selected ringtone for this adapter
     */
    @Nullable
    public Ringtone getSelectedRingtone() {
        return selectedRingtone;
    }

    @Override
    public void onBindViewHolder(RingtoneViewHolder holder, int position) {
        final Ringtone ringtone = ringtones.get(position);

        // Set checkbox
        holder.checkBox.setChecked(ringtone.isChecked());

        // Set ringtone name
        if (ringtone.getType() == 3) {
            final TextView nameView = holder.nameView;
            final Context context = nameView.getContext();
            nameView.setText(context.getString(R.string.customToneName, ringtone.getName()));
        } else {
            holder.nameView.setText(ringtone.getName());
        }

        // The tag is how onClick learns which ringtone the row shows. One adapter instance handles
        // clicks for every row.
        holder.container.setTag(ringtone);
        holder.container.setOnClickListener(this);

    }

    @Override
    public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.custom_tones_item, parent, false);

        return new RingtoneViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    /**
     * Selects the ringtone.
     *
     * @param ringtone the ringtone to select
     */
    public void selectRingtone(@NonNull final Ringtone ringtone) {
        final int index = ringtones.indexOf(ringtone);
        // Unlike deselectRingtone, a ringtone not found in the list leaves selectedRingtone
        // unchanged.
        if (index != -1) {
            selectedRingtone = ringtones.get(index);
            selectedRingtone.setChecked(true);
            notifyItemChanged(index);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void replaceRingtones(@NonNull final List<Ringtone> ringtonesList) {
        // Replaces the whole list without diffing, which is why the lint warning is suppressed.
        // selectedRingtone is left as it was.
        ringtones.clear();
        ringtones.addAll(ringtonesList);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        // Only clicks on the row container are handled, and only when its tag holds a Ringtone.
        if (id != R.id.container) {
            return;
        }

        final Object tag = v.getTag();
        if (!(tag instanceof Ringtone)) {
            return;
        }

        final Ringtone ringtone = (Ringtone) tag;

        if (ringtone.equals(selectedRingtone)) {
            //if true then, nothing to do.
        } else {
            // deselect the previous ringtone
            deselectRingtone(selectedRingtone);
            // The clicked row's checkbox is checked at once; selectRingtone then rebinds it
            // through notifyItemChanged.
            CheckBox cb = v.findViewById(R.id.checkBox);
            cb.setChecked(true);
            selectedRingtone = ringtone;
            selectedRingtone.setChecked(true);

            // select the new ringtone
            selectRingtone(ringtone);
        }
        // Reached for a new selection and for a click on the already selected ringtone alike.
        listener.onRingtoneSelected(selectedRingtone);
    }

    @NonNull
    public RingtoneSelectionListener listener;
    @NonNull
    public List<Ringtone> ringtones;
    @Nullable
    public Ringtone selectedRingtone;

    /**
     * Constructor.
     */
    public RingtoneAdapter() {
        super(0);
        listener = new NoOpRingtoneListener(0);
        ringtones = new ArrayList<>();
    }

    /**
     * Constructor.
     *
     * @param listener is the listener that will be called back when ringtones are selected
     */
    public RingtoneAdapter(@NonNull RingtoneSelectionListener listener) {
        super(0);
        this.listener = listener;
        ringtones = new ArrayList<>();
    }

    public static class RingtoneViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public CheckBox checkBox;
        public TextView nameView;

        public RingtoneViewHolder(final View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            checkBox = itemView.findViewById(R.id.checkBox);
            nameView = itemView.findViewById(R.id.name);
        }
    }

    public static void onRingtoneRemoved(final Ringtone ringtone) {
    }

    public static void onSelectionCleared(final Ringtone ringtone) {
    }
}
