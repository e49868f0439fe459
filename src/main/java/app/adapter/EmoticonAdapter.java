/*
 * Shows emoji sprites in a grid and passes the tapped EmojiEntry, recovered from the image's tag,
 * to an EmoticonPickListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.sl2_valritor.R;

import emoji.EmojiEntry;

import java.util.ArrayList;

public class EmoticonAdapter extends RecyclerView.Adapter<EmoticonAdapter.EmoticonViewHolder> implements View.OnClickListener {

    /**
     * Backing list. Adapter positions index into it.
     */
    public ArrayList<EmojiEntry> emoticons = new ArrayList<>();
    public EmoticonPickListener listener;

    public EmoticonAdapter(@NonNull EmoticonPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(EmoticonViewHolder holder, int i) {
        EmojiEntry emoticon = emoticons.get(i);
        holder.emoticonImage.setImageBitmap(emoticon.getSprite());
        // The tag lets onClick recover the entry without looking up a position.
        holder.emoticonImage.setTag(emoticon);
        holder.emoticonImage.setOnClickListener(this);
    }

    @Override
    public EmoticonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoticon_grid_item, parent, false);
        return new EmoticonViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEmoticons(ArrayList<EmojiEntry> entries) {
        // A non-empty list is first cleared with a full refresh, then the new entries are inserted
        // as a range. For example, going from empty to 30 entries sends only
        // notifyItemRangeInserted(0, 30).
        if (emoticons.size() > 0) {
            emoticons.clear();
            notifyDataSetChanged();
        }
        emoticons.addAll(entries);
        notifyItemRangeInserted(0, entries.size());
    }

    @Override
    public int getItemCount() {
        return emoticons.size();
    }

    @Override
    public void onClick(View view) {
        // Only taps on the emoji image are handled.
        if (view.getId() == R.id.emoticonItem) {
            listener.onEmoticonSelected((EmojiEntry) view.getTag());
        }
    }

    public static class EmoticonViewHolder extends RecyclerView.ViewHolder {

        public ImageView emoticonImage;

        public EmoticonViewHolder(View itemView) {
            super(itemView);
            emoticonImage = itemView.findViewById(R.id.emoticonItem);
        }
    }

    public interface EmoticonPickListener {
        void onEmoticonSelected(EmojiEntry emoticon);
    }
}
