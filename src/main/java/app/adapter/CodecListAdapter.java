/*
 * Shows a list of codecs with a check mark on each selected one, and a tap toggles a codec. The
 * constructor wraps every codec in a CodecSelection, marked selected when the codec appears in
 * selectedCodecs. From then on the selection flag lives only in these wrappers. A tap flips the
 * flag, rebinds that row and reports the codec to the listener, and getSelectedCodecs and
 * getSelectedCount read the flags back in list order.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.codec.Codec;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

import java.util.ArrayList;
import java.util.Objects;

public class CodecListAdapter extends RecyclerView.Adapter<CodecListAdapter.CodecViewHolder>
        implements View.OnClickListener {

    public ArrayList<CodecSelection> items = new ArrayList<>();
    public CodecClickListener listener;

    public interface CodecClickListener {
        void onCodecClicked(Codec codec);
    }

    public static class CodecSelection {

        public Codec codec;
        public boolean selected;

        public CodecSelection(Codec codec, boolean selected) {
            this.codec = codec;
            this.selected = selected;
        }

        public Codec getCodec() {
            return codec;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCodec(Codec codec) {
            this.codec = codec;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Two selections are equal when they hold the very same Codec reference, and the flag is
         * ignored; this is what lets refreshItem find the row of a toggled wrapper.
         */
        @Override public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CodecSelection codecSelection = (CodecSelection) o;
            return codec == codecSelection.codec;
        }

        @Override public int hashCode() {
            return Objects.hash(codec);
        }
    }

    public CodecListAdapter(ArrayList<Codec> codecs, ArrayList<Codec> selectedCodecs, CodecClickListener listener) {
        for (Codec codec : codecs) {
            items.add(new CodecSelection(codec, selectedCodecs.contains(codec)));
        }
        this.listener = listener;
    }

    @NonNull
    @Override
    public CodecViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_codec_list_item, parent, false);
        return new CodecViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CodecViewHolder holder, int position) {
        CodecSelection itemSelected = items.get(position);

        holder.nameView.setText(itemSelected.getCodec().nameResId);
        // INVISIBLE rather than GONE keeps the mark's layout space, so the name does not shift
        // when the row is toggled.
        holder.checkFlag.setVisibility(itemSelected.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // Each row's wrapper rides on the clickable area's tag, and one listener, the adapter
        // itself, serves every row.
        holder.clickableArea.setTag(itemSelected);
        holder.clickableArea.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.codecClickableArea) {
            CodecSelection selected = (CodecSelection) v.getTag();
            // The flag is flipped before the listener runs, so the callback already sees the new
            // state through getSelectedCodecs or getSelectedCount.
            selected.setSelected(!selected.isSelected());
            refreshItem(selected);
            listener.onCodecClicked(selected.getCodec());
        }
    }

    public ArrayList<Codec> getSelectedCodecs() {
        ArrayList<Codec> selected = new ArrayList<>();

        for (CodecSelection item : items) {
            if (item.isSelected()) {
                selected.add(item.getCodec());
            }
        }

        return selected;
    }

    public void clearListener() {
        listener = null;
    }

    public void refreshItem(CodecSelection selected) {
        // Puts the same wrapper back at its own index, leaving the order unchanged, and notifies
        // that index so onBindViewHolder redraws the check mark.
        int index = items.indexOf(selected);
        if (index != -1) {
            items.remove(index);
            items.add(index, selected);
            notifyItemChanged(index);
        }
    }

    public int getSelectedCount() {
        int count = 0;

        for (CodecSelection item : items) {
            if (item.isSelected()) {
                count++;
            }
        }

        return count;
    }

    public static class CodecViewHolder extends RecyclerView.ViewHolder {
        public SecureTextView nameView;
        public View checkFlag;
        public View clickableArea;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        public CodecViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.codecName);
            checkFlag = itemView.findViewById(ViewIds.checkFlag);
            clickableArea = itemView.findViewById(ViewIds.codecClickableArea);
        }
    }
}
