/*
 * RecyclerView adapter for the country picker that keeps the full country list and a filtered
 * list, and displays only the filtered one. setCountries replaces the full list. filter2 filters
 * it on a ThreadManager background thread and posts the result back to the main thread.
 * diffAndUpdate then diffs the result against the current filtered list, replaces that list and
 * dispatches the change to the RecyclerView. detach clears the listener and the isActive flag, so
 * filter results and data that arrive after the picker closes are dropped. A row click resolves
 * the row's region-code tag to a Country and reports it to the listener.
 */
package app.country;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.UiThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import app.async.ThreadManager;
import app.image.CountryUtils;
import app.ui.binding.CountryCodeItemBinding;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
  /**
   * Source list for filtering and click lookup; only setCountries replaces it, and filter2 streams
   * over it on a background thread.
   */
  @NonNull
  public final List<Country> allCountries = new ArrayList<>();
  /**
   * Backs getItemCount and onBindViewHolder; only applyDiffResult changes it, and only on the main
   * thread.
   */
  @NonNull
  public final List<Country> filteredCountries = new ArrayList<>();
  @Nullable
  public CountryListListener listener;
  // Tracks whether the adapter is active, so listeners are not called on an already closed
  // Country Picker.
  public boolean isActive;
  // Prefix for the content description of the calling code
  @NonNull
  public final String countryCode;

  public CountryAdapter(@Nullable CountryListListener listener) {
    this.listener = listener;
    this.isActive = true;
    // Read once at construction and later prefixed to each row's calling code for accessibility.
    countryCode = CTAppExtension.getAppContext().getString(R.string.phoneCountryCode);
  }

  /**
   * The backing list must hold the new data before dispatchUpdatesTo runs, because the
   * RecyclerView binds the changed positions against it.
   */
  @UiThread
  private void applyDiffResult(List<Country> filteredCountries, DiffUtil.DiffResult diffResult) {
    this.filteredCountries.clear();
    this.filteredCountries.addAll(filteredCountries);
    diffResult.dispatchUpdatesTo(this);
  }

  /**
   * Callers pass this.filteredCountries as the old list. The diff is fully computed, with move
   * detection on, before applyDiffResult clears that same list.
   */
  @UiThread
  public final synchronized void diffAndUpdate(@NonNull List<Country> list, @NonNull List<Country> filteredCountries) {
    this.applyDiffResult(filteredCountries, DiffUtil.calculateDiff(new CountryDiffCallback(list, filteredCountries), true));
  }

  public void filter2(@NonNull final String query) {
    if (listener != null) {
      listener.onFilterStarted();
    }

    // Names and region codes are lower-cased the same way, so "GB" and "gb" match. Calling codes
    // are matched as decimal text, so the query "44" matches both 44 and 244.
    final String lowercaseQuery = query.toLowerCase(Locale.getDefault());
    // Show all results if empty query provided.
    if (query.isEmpty()) {
      diffAndUpdate(filteredCountries, allCountries);
      if (listener != null) {
        listener.onResultCount(allCountries.size());
      }
      return;
    }

    // isActive is checked here and again on the main thread, because detach can run between the
    // two steps.
    ThreadManager.getInstance().execute(() -> {
      if (!CountryAdapter.this.isActive) {
        return;
      }

      // Filter the list of countries matching the query by name / region code / calling code.
      List<Country> resultsList = allCountries.stream()
          .filter(country -> (country.getName() != null && country.getName().toLowerCase(Locale.getDefault()).contains(lowercaseQuery))
              || (country.getRegionCode() != null && country.getRegionCode().toLowerCase(Locale.getDefault()).contains(lowercaseQuery))
              || (country.getCallingCode() != null && String.valueOf(country.getCallingCode()).contains(lowercaseQuery))
          ).collect(Collectors.toList());

      // The diff and any listener calls happen on the main thread, as applyDiffResult requires.
      ThreadManager.getInstance().postToMain(() -> {
        if (CountryAdapter.this.isActive) {
          diffAndUpdate(filteredCountries, resultsList);

          if (listener != null) {
            listener.onResultCount(resultsList.size());
          }
        }
      });
    });
  }

  /**
   * The tag is the region code set in onBindViewHolder. The lookup searches allCountries rather
   * than the filtered list and reports only the first match, if any.
   */
  private void onItemClicked(View view) {
    if (listener == null || !(view.getTag() instanceof String)) {
      return;
    }

    String regionCode = (String) view.getTag();
    // Find the Country object that holds the tag selected
    allCountries.stream()
        .filter(country -> regionCode.equals(country.getRegionCode()))
        .findFirst()
        .ifPresent(listener::onCountrySelected);
  }

  @Override
  public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
    Country country = filteredCountries.get(position);
    holder.binding.nameText.setText(country.getName());
    // A null calling code is shown as "0".
    holder.binding.codeText.setText(String.valueOf(country.getCallingCode() != null ? country.getCallingCode() : 0));
    // Builds the description from the code text already set on the line above, for example the
    // prefix, a space and "44".
    holder.binding.codeText.setContentDescription(countryCode + " " + holder.binding.codeText.getText());
    CountryUtils.showFlag(holder.binding.flagImage, country.getRegionCode());
    // Stored on the row so onItemClicked can find the Country again after rebinding or filtering.
    holder.binding.rootLayout.setTag(country.getRegionCode());
    holder.binding.rootLayout.setOnClickListener(view -> CountryAdapter.this.onItemClicked(view));
  }

  @NonNull
  @Override
  public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    CountryCodeItemBinding itemBinding = CountryCodeItemBinding.inflate(
        LayoutInflater.from(parent.getContext()),
        parent,
        false);
    // The holder is built from the root view, and its binding is assigned afterwards so
    // onBindViewHolder can reach the child views.
    CountryViewHolder holder = new CountryViewHolder(itemBinding.rootLayout);
    holder.binding = itemBinding;
    return holder;
  }

  /**
   * After this, pending filter results, setCountries calls and row clicks all have no effect.
   */
  public void detach() {
    this.listener = null;
    this.isActive = false;
  }

  /**
   * The filtered list is reset to the full list whatever the current search text is.
   */
  public void setCountries(@NonNull List<Country> countries) {
    // If the adapter is not active, do not attempt to apply data to it.
    if (!this.isActive) {
      return;
    }

    allCountries.clear();
    allCountries.addAll(countries);
    // Set as the filtered list all the countries
    diffAndUpdate(filteredCountries, countries);
  }

  @Override
  public int getItemCount() {
    return filteredCountries.size();
  }

  /**
   * The View constructor leaves binding null until the caller assigns it, as onCreateViewHolder
   * does.
   */
  public static class CountryViewHolder extends RecyclerView.ViewHolder {
    public CountryCodeItemBinding binding;

    public CountryViewHolder(@NonNull CountryCodeItemBinding binding) {
      super(binding.rootLayout);
      this.binding = binding;
    }

    public CountryViewHolder(View view) {
      super(view);
    }
  }

  public interface CountryListListener {
    // Called with the number of results after filtering
    void onResultCount(int filterResult);

    // Handle a country selection
    void onCountrySelected(@NonNull Country country);

    // Called when search filtering has started
    void onFilterStarted();
  }

  /**
   * DiffUtil for country lists.
   */
  public static class CountryDiffCallback extends DiffUtil.Callback {
    public final List<Country> oldList;
    public final List<Country> newList;

    public CountryDiffCallback(List<Country> oldList, List<Country> newList) {
      this.oldList = oldList;
      this.newList = newList;
    }

    @Override
    public int getOldListSize() {
      return oldList.size();
    }

    @Override
    public int getNewListSize() {
      return newList.size();
    }

    // Compares name, id and calling code of both items.
    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
      // A null old item counts as changed; otherwise matches compares name, id and calling code.
      return oldList.get(oldPos) != null && oldList.get(oldPos).matches(newList.get(newPos));
    }

    // Compares the region codes of both items.
    @Override
    public boolean areItemsTheSame(int oldPos, int newPos) {
      // Delegates to Country.equals, so rows are the same item when their region codes match.
      return Objects.equals(oldList.get(oldPos), newList.get(newPos));
    }
  }
}
