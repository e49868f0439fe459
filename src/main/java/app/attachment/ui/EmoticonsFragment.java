/*
 * Shows the emoji picker grid in the conversation panel and passes the picked entry to the host
 * Activity. onCreateView inflates the layout, finds the RecyclerView, attaches an auto-fit grid
 * with an EmoticonAdapter and then loads every emoji from EmojiManager. That order matters because
 * loadEmoticons fills the adapter created in setUpEmoticonGrid. Picks come back through
 * EmoticonPickListener.
 */
package app.attachment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EmoticonAdapter;

import com.dravenex.secureline.ui.view.dravenex.component.GridAutofitLayoutManager;
import com.dravenex.sl2_valritor.R;

import emoji.EmojiEntry;
import emoji.EmojiManager;

public class EmoticonsFragment extends ConversationBaseFragment implements View.OnClickListener,
        EmoticonAdapter.EmoticonPickListener {
    public static final String TAG = "b";

    public EmoticonAdapter emoticonAdapter;

    public RecyclerView emoticonsView;

    private void setUpListeners() {
    }

    private void findViews(View v) {
        emoticonsView = (RecyclerView) v.findViewById(R.id.emoticonsGrid);
    }

    private void setUpEmoticonGrid() {
        GridAutofitLayoutManager gridAutofitLayoutManager =
                new GridAutofitLayoutManager(getActivity(), 160);

        emoticonsView.setLayoutManager(gridAutofitLayoutManager);
        emoticonAdapter = new EmoticonAdapter(this);
        emoticonsView.setAdapter(emoticonAdapter);
    }

    public static EmoticonsFragment newInstance() {
       return new EmoticonsFragment();
    }

    public interface EmoticonSelectionListener {
        void onEmoticonSelected(String emoticon);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_emoticons, container, false);
        findViews(view);
        setUpEmoticonGrid();
        loadEmoticons();
        return view;
    }

    /**
     * Must run after setUpEmoticonGrid, because emoticonAdapter is null until then.
     */
    public final void loadEmoticons() {
        EmojiManager emojiManager = EmojiManager.getInstance();
        emoticonAdapter.setEmoticons(emojiManager.getEmojis());
    }


    /**
     * Nothing happens when the host Activity does not implement EmoticonSelectionListener;
     * otherwise the shortcode is sent with one space on each side.
     */
    @Override
    public void onEmoticonSelected(EmojiEntry emoticonItem) {
        if (getActivity() instanceof EmoticonSelectionListener) {
            ((EmoticonSelectionListener) getActivity())
                    .onEmoticonSelected(" " + emoticonItem.getShortcode() + " ");
        }
    }
}
