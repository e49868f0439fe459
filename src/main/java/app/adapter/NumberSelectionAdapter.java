/*
 * Lists contact numbers with a checkbox, a country flag and a country name, and can show a loading
 * footer at the end. The footer is a null element in items: getItemViewType maps it to
 * loadingViewType, onCreateViewHolder inflates the footer layout for it, and onBindViewHolder
 * skips it. A row tap reports the change to the listener and flips the checkbox. setItemChecked
 * and setItemUnchecked write the record's favorite flag, which binding copies into the checkbox.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import app.image.CountryUtils;
import app.image.StringUtils;
import app.model3.ContactNumber;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class NumberSelectionAdapter extends DiffListAdapter<ContactNumber, NumberSelectionAdapter.NumberViewHolder> {
   public ArrayList<ContactNumber> items;
   public OnNumberSelectionListener listener;
   public final int itemViewType = 0;
   public final int loadingViewType = 1;
   public NumberSelectionAdapter(@NonNull OnNumberSelectionListener listener) {
      super(0);
      items = new ArrayList<>();
      this.listener = listener;
   }
   private void toggleCheckBox(View v) {
      CheckBox checkbox = v.findViewById(R.id.checkBox);

      // The listener hears about the state the tap produces, judged before the flip: a checked box
      // reports onItemUnchecked, and an unchecked one reports onItemChecked.
      if (checkbox.isChecked()) {
         listener.onItemUnchecked((ContactNumber) v.getTag());
      } else {
         listener.onItemChecked((ContactNumber) v.getTag());
      }
      checkbox.setChecked(!checkbox.isChecked());
   }
   @Override
   public void onCaptionChanged(String caption) {
      // Not used in this adapter
   }
   public void addLoadingFooter() {
      // null marks the footer; removeLoadingFooter takes it out only while it is the last element.
      items.add(null);
      notifyItemInserted(items.size() - 1);
   }
   public void addItems(@NonNull ArrayList<ContactNumber> newItems) {
      // Both branches give items.size(), so the range starts at the first new index: 10 items plus
      // 5 reports positions 10 to 14.
      int positionStart = items.isEmpty() ? 0 : items.size();
      items.addAll(newItems);
      notifyItemRangeInserted(positionStart, newItems.size());
   }
   public void setItemUnchecked(ContactNumber contactNumber) {
      int pos = items.indexOf(contactNumber);
      // Finds the record by equals and clears its favorite flag, which onBindViewHolder turns into
      // an unchecked box.
      items.get(pos).setFavorite(false);
      notifyItemChanged(pos);
   }
   public void detachListener() {
      listener = null;
   }
   @Override
   public void onBindViewHolder(@NonNull NumberViewHolder holder, int position) {
      ContactNumber contactNumber = items.get(position);
      if (contactNumber == null) { //loading view
         return;
      }
      holder.rootView.setTag(contactNumber);
      // The record on the root's tag is what toggleCheckBox passes to the listener.
      holder.rootView.setOnClickListener(view -> this.toggleCheckBox(view));
      holder.numberView.setText(StringUtils.formatPhoneNumber(contactNumber.getMbn()));
      holder.checkBox.setChecked(contactNumber.getFavorite());
      CountryUtils.loadFlag(holder.flagView, contactNumber.getCountryCode());
      holder.countryView.setText(CountryUtils.getCountryName(contactNumber.getCountryId()));
   }
   @Override
   @NonNull
   public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view;
      // Any view type other than itemViewType gets the footer layout.
      int layoutId = (viewType == itemViewType) ?
            (R.layout.ct_select_mbn_list_item) : (R.layout.ct_list_loading_footer);
      
      view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
      return new NumberViewHolder(view);
   }
   public void removeLoadingFooter() {
      int lastItemIndex = items.size() - 1;
      if (items.get(lastItemIndex) == null) {
         items.remove(lastItemIndex);
         notifyItemRemoved(lastItemIndex);
      }
   }
   @Override
   public int getItemCount() {
      return items.size();
   }
   public void setItemChecked(ContactNumber contactNumber) {
      int pos = items.indexOf(contactNumber);
      items.get(pos).setFavorite(true);
      notifyItemChanged(pos);
   }
   @Override
   public int getItemViewType(int position) {
      if (items.get(position) == null)
         return loadingViewType;
      else
         return itemViewType;
   }
   public interface OnNumberSelectionListener {
      void onItemChecked(ContactNumber contactListItem);

      void onItemUnchecked(ContactNumber contactListItem);
   }
   public static class NumberViewHolder extends RecyclerView.ViewHolder {

      public View rootView;
      public CheckBox checkBox;
      public ImageView flagView;
      public SecureTextView countryView;
      public SecureTextView numberView;

      public NumberViewHolder(View itemView) {
         super(itemView);
         // The same holder class wraps the footer layout; its fields are only read when binding a
         // non-null item.
         rootView = itemView.findViewById(R.id.rootLayout);
         checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
         flagView = (ImageView) itemView.findViewById(R.id.mbnFlag);
         countryView = (SecureTextView) itemView.findViewById(R.id.mbnCountry);
         numberView = (SecureTextView) itemView.findViewById(R.id.number);
      }
   }
}
