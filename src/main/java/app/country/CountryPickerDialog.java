/*
 * Bottom-sheet fragment that lets the user search a list of countries and pick one. Once the view
 * is created, it wires the buttons, creates a CountryAdapter with adapterListener, and loads
 * countries on a background thread. loadCountries builds them from PhoneNumberUtil's supported
 * regions, sorted by name, with one stored region moved to the top, and the result is posted back
 * to the main thread. Search text changes go to adapter.filter2, and the adapter's callbacks
 * toggle the search progress and empty-state views. A selection is passed to the host activity if
 * it implements CountrySelectionListener, and then c2 is called. onDestroyView removes the
 * watcher, detaches the adapter and drops the binding, which is why every view helper checks
 * binding for null first.
 */
package app.country;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import app.async.ThreadManager;
import app.build.PrefsStore;
import app.conversation.delete.UiEventHandler;
import app.data2.SecureDataStore;
import app.image.CountryUtils;
import app.ui.binding.DialogSelectCountryCodeBinding;
import app.ui.fragment.BaseBottomSheetFragment;
import x8.DistinctToneFilter;

// Handles country picking by allowing search and selection of a country displayed from a list.
public class CountryPickerDialog extends BaseBottomSheetFragment implements UiEventHandler {
  /**
   * Fully qualified class name, unlike AppUpdateManager's simple-name tag.
   */
  public static final String TAG = CountryPickerDialog.class.getName();

  /**
   * Non-null only between onCreateView and onDestroyView.
   */
  @Nullable
  public DialogSelectCountryCodeBinding binding;
  /**
   * Created in setupRecyclerView; onDestroyView calls detach on it so late background results are
   * ignored.
   */
  public CountryAdapter adapter;

  public static CountryPickerDialog newInstance() {
    return new CountryPickerDialog();
  }

  private void readArguments() {
    getArguments();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    readArguments();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    k3(0, R.style.BottomSheetDialogResizable);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = DialogSelectCountryCodeBinding.inflate(inflater, container, false);
    setupShowListener();
    // The watcher is attached right after inflation, before onViewCreated creates the adapter;
    // afterTextChanged checks for a null adapter to cover that gap.
    toggleSearchWatcher(true);
    // Used to expand this dialog to the entire screen.
    setupShowListener();
    return binding.rootLayout;
  }

  /**
   * Runs on a worker thread because it builds and sorts a Country for every supported region. It
   * returns an empty list if PhoneNumberUtil returns no regions.
   */
  @WorkerThread
  @NonNull
  public final List<Country> loadCountries() {
    List<Country> countryList = new ArrayList<>();
    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    // retrieve all region codes
    Collection<String> pNumCountries = phoneUtil.getSupportedRegions();
    if (pNumCountries == null) {
      return countryList;
    }
    // Region code that the loop below moves to the top of the list; if it is null the list stays
    // purely in name order.
    String myCountry = SecureDataStore.getInstance().loadTypeLabel(PrefsStore.getSyncStateTime(requireContext()));
    countryList = pNumCountries.stream()
        .filter(new DistinctToneFilter(0))
        .map(pNumCountry -> createCountry(phoneUtil, pNumCountry))
        // natural sort by country name
        .sorted(new Country.CountryNameComparator())
        .collect(Collectors.toList());

    // move my country to the top of the list
    if (myCountry != null) {
      // For example, if the stored code is "de" and the country with region "DE" sorts at index
      // 30, it is removed there and reinserted at index 0. The case-insensitive match leaves all
      // other countries in order, and only the first match moves.
      Country found = null;
      Iterator<Country> it = countryList.iterator();
      while (it.hasNext()) {
        Country country = it.next();
        if (myCountry.equalsIgnoreCase(country.getRegionCode())) {
          found = country;
          // remove the country from the list so we can add it back to the top
          it.remove();
          break;
        }
      }
      if (found != null) {
        countryList.add(0, found);
      }
    }
    return countryList;
  }

  // Handler to provide feedback and update list when countries are displayed.
  public final void showCountries(List<Country> items) {
    // The adapter ignores the list if it was detached before this main-thread post ran.
    setLoadingVisible(false);
    adapter.setCountries(items);
  }

  // Load countries and display them on the app's main thread
  public final void loadAndShowCountries() {
    // Countries are loaded on the calling background thread, the list is updated on the main thread.
    List<Country> items = loadCountries();
    // Posted to the main thread because the adapter's diff and list update must run there.
    ThreadManager.getInstance().postToMain(() -> showCountries(items));
  }

  public final void setLoadingVisible(boolean isVisible) {
    if (binding == null) {
      return;
    }
    binding.progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  public final void setProgressVisible(boolean isVisible) {
    if (binding == null) {
      return;
    }

    binding.searchProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  public final void setEmptyStateVisible(boolean isVisible) {
    if (binding == null) {
      return;
    }

    binding.emptyListPlaceholder.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * Skipped when no view exists; runs from onViewCreated, after binding is set.
   */
  private void setupClickListeners() {
    if (binding == null) {
      return;
    }
    binding.cancelButton.setOnClickListener(this::onCloseClicked);
    binding.clearSearchButton.setOnClickListener(this::onClearClicked);
  }

  /**
   * The adapter must exist before loading starts, because showCountries dereferences it when the
   * background load finishes.
   */
  private void setupRecyclerView() {
    if (binding == null) {
      return;
    }
    // Init adapter with listener
    adapter = new CountryAdapter(adapterListener);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
    binding.countriesList.setLayoutManager(mLayoutManager);
    binding.countriesList.setAdapter(adapter);
    // Show loading as the list is loaded.
    setLoadingVisible(true);
    // Load the country list on a background thread.
    ThreadManager.getInstance().execute(this::loadAndShowCountries);
  }

  /**
   * Same derivation as Country.initFromRegion, except that a name lookup returning null is kept as
   * null here; only a null id falls back to the region code as the name.
   */
  public static Country createCountry(PhoneNumberUtil phoneUtil, String regionCode) {
    Country country = new Country();
    country.setId(CountryUtils.getCountryId(regionCode));
    country.setCallingCode(phoneUtil.getCountryCodeForRegion(regionCode.toUpperCase(Locale.getDefault())));
    country.setRegionCode(regionCode);
    if (country.getId() != null) {
      country.setName(CountryUtils.getCountryName(country.getId()));
    } else {
      country.setName(regionCode);
    }
    return country;
  }

  /**
   * Clearing the text fires searchWatcher, which calls filter2 with "" and so restores the full
   * list.
   */
  public final void onClearClicked(@NonNull View view) {
    if (binding == null) {
      return;
    }

    binding.searchEditText.setText("");
  }

  /**
   * Listener for search results from the search input search criteria.
   */
  public final CountryAdapter.CountryListListener adapterListener =
      new CountryAdapter.CountryListListener() {
        @Override
        public void onResultCount(int filterResult) {
          setProgressVisible(false);
          setEmptyStateVisible(filterResult <= 0);
        }

        @Override
        public void onCountrySelected(@NonNull Country country) {
          // requireActivity throws if the fragment is no longer attached; the selection is
          // forwarded only to activities implementing CountrySelectionListener, and c2 runs either
          // way.
          if(requireActivity() instanceof CountrySelectionListener) {
            ((CountrySelectionListener)requireActivity()).onCountrySelected(country);
          }
          c2();
        }

        @Override
        public void onFilterStarted() {
          setProgressVisible(true);
        }
      };

  private void onCloseClicked(@NonNull View view) {
    c2();
  }

  /**
   * Registers BottomSheetShowListener on the object q2 returns, only when q2 returns non-null.
   */
  private void setupShowListener() {
    if (q2() != null) {
      q2().setOnShowListener(new BottomSheetShowListener());
    }
  }

  /**
   * Acts only on a Material BottomSheetDialog whose design_bottom_sheet view exists, and sets its
   * behavior to expanded so the sheet opens at full height.
   */
  public static void expandBottomSheet(DialogInterface dialogInterface) {
    if (dialogInterface instanceof com.google.android.material.bottomsheet.BottomSheetDialog) {
      com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface;
      View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
      if (bottomSheet != null) {
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
      }
    }
  }

  /**
   * Only afterTextChanged acts, passing the whole current text, so each edit triggers one filter
   * pass.
   */
  public final TextWatcher searchWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (adapter != null) {
        // Delegate filtering to the adapter.
        adapter.filter2(s.toString());
      }
    }
  };

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Set up UI elements listeners
    setupClickListeners();
    // Start loading countries and setup UI
    setupRecyclerView();
  }

  @Override
  public void onUiEvent(String type, Object data) {
    // currently not handling UI events
  }

  /**
   * Adding and removing the same searchWatcher instance keeps add and remove paired; nothing
   * happens when there is no view.
   */
  public void toggleSearchWatcher(boolean isEnabled) {
    if (binding == null) {
      return;
    }

    if (isEnabled) {
      binding.searchEditText.addTextChangedListener(searchWatcher);
    } else {
      binding.searchEditText.removeTextChangedListener(searchWatcher);
    }
  }

  /**
   * The watcher is removed while binding is still set, and the adapter is detached so background
   * loads and filters finishing after this point do nothing.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    toggleSearchWatcher(false);
    adapter.detach();
    binding = null;
  }

  public interface CountrySelectionListener {
    void onCountrySelected(@NonNull Country country);
  }
}
