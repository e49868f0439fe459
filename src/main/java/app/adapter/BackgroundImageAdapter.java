/*
 * Backs a grid of background choices in a RecyclerView. Each non-null BackgroundItem becomes an
 * image tile, and one trailing null entry becomes an "add" tile. setItems installs the list and
 * appends that null, and addItem inserts new entries just before it so the add tile stays last.
 * Clicks on every tile go through one handler, which tells tiles apart by view tag and view id and
 * forwards them to the BackgroundActionListener. Selection is stored on the items and shown by the
 * selection rim, either directly on a visible holder found through the attached RecyclerView or by
 * a rebind.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.background.Background;
import app.background.BackgroundItem;
import app.imageloader.CacheListener;
import app.imageloader.ImageLoader;
import app.ui.binding.BackgroundsAddGridItemBinding;
import app.ui.binding.BackgroundsGridItemBinding;

import com.dravenex.sl2_valritor.R;
import com.dravenex.sl2_valritor.R.ViewIds;

import java.util.List;

public class BackgroundImageAdapter extends DiffListAdapter<BackgroundItem, RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_PLACEHOLDER = 2;
    /**
     * Null until setItems runs, so setItems must be called before the RecyclerView asks for the
     * count or binds a row.
     */
    public List<BackgroundItem> items;
    public BackgroundActionListener listener;
    /**
     * Set only while attached, so updateSelectionIndicator can reach holders that are on screen.
     */
    public @Nullable RecyclerView recyclerView;

    public BackgroundImageAdapter(BackgroundActionListener listener) {
        super(0);
        this.listener = listener;
    }

    @Override public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @Override public void onCaptionChanged(String caption) {

    }

    @Override public int getItemViewType(int position) {
        return items.get(position) != null ? TYPE_ITEM : TYPE_PLACEHOLDER;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_ITEM) {
            BackgroundsGridItemBinding binding = BackgroundsGridItemBinding.inflate(inflater, parent, false);
            return new ImageViewHolder(binding);
        }

        BackgroundsAddGridItemBinding binding = BackgroundsAddGridItemBinding.inflate(inflater, parent, false);
        return new PlaceholderViewHolder(binding);
    }

    /**
     * getItemViewType used the same null test, so the cast in each bind method matches the holder
     * created for that position.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundItem item = items.get(position);

        if (item == null) {
            bindPlaceholder(holder);
        } else {
            bindImageItem(holder, item);
        }
    }

    public final void bindImageItem(RecyclerView.ViewHolder holder, BackgroundItem item) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;

        // Default backgrounds cannot be removed, so the remove button is hidden and its listener
        // and tag are cleared; otherwise a recycled holder last bound to a custom background would
        // keep both.
        if (item.getBackground().isRefersToDefaultBg()) {
            if (item.getBackground().getType() != null) {
                imageHolder.binding.bgImage.setImageResource(item.getBackground().getType().drawableRes);
            } else {
                imageHolder.binding.bgImage.setImageResource(R.drawable.ic_panorama_grey_24dp);
            }
            imageHolder.binding.removeBg.setOnClickListener(null);
            imageHolder.binding.removeBg.setVisibility(View.GONE);
            imageHolder.binding.removeBg.setTag(null);
        } else {
            imageHolder.binding.removeBg.setOnClickListener(this::onClick);
            imageHolder.binding.removeBg.setVisibility(View.VISIBLE);
            imageHolder.binding.removeBg.setTag(item);
            // The generic icon is set first so a recycled view does not show the previous picture
            // while the loader fetches the custom file, which is passed a size of 300.
            imageHolder.binding.bgImage.setImageResource(R.drawable.ic_panorama_grey_24dp);
            ImageLoader.getInstance().displayImageResized(imageHolder.binding.bgImage,
                    item.getBackground().getCustomPath(),
                    300, new CacheListener() {
                        @Override public void onStart() {

                        }

                        @Override public void onMessage(String message) {

                        }

                        @Override public void onStop() {

                        }
                    });
        }

        imageHolder.binding.selectedBgRim.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // The image and the remove button both carry the item as tag, and onClick tells them apart
        // by view id.
        imageHolder.binding.bgImage.setTag(item);
        imageHolder.binding.bgImage.setOnClickListener(this::onClick);
    }

    public final void bindPlaceholder(RecyclerView.ViewHolder holder) {
        PlaceholderViewHolder placeholderHolder = (PlaceholderViewHolder) holder;
        placeholderHolder.binding.rootLayout.setTag(null);
        placeholderHolder.binding.rootLayout.setOnClickListener(this::onClick);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onClick(View view) {
        // A null tag on a clickable view comes only from the add tile, because the remove button
        // loses its tag only when it is hidden and has no listener.
        if (view.getTag() == null) {
            listener.onAddClicked();
        } else {
            if (ViewIds.bgImage == view.getId()) {
                selectItem((BackgroundItem) view.getTag());
                listener.onImageClicked(((BackgroundItem) view.getTag()).getBackground());
            } else if (ViewIds.removeBg == view.getId()) {
                listener.onRemoveClicked(((BackgroundItem) view.getTag()).getBackground());
            }
        }
    }

    public void addItem(Background background) {
        BackgroundItem item = new BackgroundItem(background);
        // The lookup uses BackgroundItem's equals. A new background goes just before the trailing
        // null: [A, B, null] becomes [A, B, C, null], size 4, so the inserted index is 4 - 2 = 2.
        // A background already present only has its row rebound.
        int index = items.indexOf(item);

        if (index == -1) {
            items.add(items.size() - 1, item);
            notifyItemInserted(items.size() - 2);
            return;
        }

        notifyItemChanged(index);
    }

    public void removeBackground(@NonNull Background background) {
        BackgroundItem item = new BackgroundItem(background);
        int index = items.indexOf(item);

        if (index != -1) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    // A trailing null entry is shown as the "add" tile.
    @SuppressLint("NotifyDataSetChanged") public void setItems(List<BackgroundItem> items) {
        this.items = items;
        // The passed list itself gains the null, because it is stored rather than copied.
        items.add(null);
        notifyDataSetChanged();
    }

    public Background getSelectedItem() {
        // Returns the first selected background and skips the add tile; if none is selected, it
        // falls back to the entry at position 0.
        for (BackgroundItem item : items) {
            if (item != null && item.isSelected()) {
                return item.getBackground();
            }
        }
        return items.get(0).getBackground();
    }

    public void selectItem(BackgroundItem item) {
        // With nothing selected, oldIndex stays 0, so entry 0 is cleared (it is already
        // unselected) and its rim is refreshed. Example: with the selection at 2, tapping entry 0
        // gives oldIndex 2 and newIndex 0, moving the rim from 2 to 0. Tapping the already
        // selected item changes nothing.
        int oldIndex = 0;
        int newIndex;
        for (int i = 0; i < items.size(); i++) {
            if ((items.get(i) != null) && items.get(i).isSelected()) {
                oldIndex = i;
                break;
            }
        }

        newIndex = items.indexOf(item);

        if (newIndex != -1 && oldIndex != newIndex) {
            BackgroundItem oldItem = items.get(oldIndex);
            oldItem.setSelected(false);
            updateSelectionIndicator(oldIndex, false);

            BackgroundItem newItem = items.get(newIndex);
            newItem.setSelected(true);
            updateSelectionIndicator(newIndex, true);
        }
    }

    /**
     * A visible holder only has its rim toggled, so the image is not reloaded by a full rebind.
     * Off-screen positions, or any position while detached, are marked changed, and bindImageItem
     * then shows the rim from isSelected.
     */
    public final void updateSelectionIndicator(int position, boolean selected) {
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);

            if (holder != null) {
                ((ImageViewHolder) holder).binding.selectedBgRim.setVisibility(selected ? View.VISIBLE : View.GONE);
            } else {
                notifyItemChanged(position);
            }
        } else {
            notifyItemChanged(position);
        }
    }

    /**
     * Receives the tile actions from onClick; onImageClicked fires after the adapter has already
     * moved the selection.
     */
    public interface BackgroundActionListener {
        void onAddClicked();

        void onImageClicked(@NonNull Background background);

        void onRemoveClicked(@NonNull Background background);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public BackgroundsGridItemBinding binding;

        public ImageViewHolder(BackgroundsGridItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public BackgroundsAddGridItemBinding binding;

        public PlaceholderViewHolder(BackgroundsAddGridItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }
    }
}
