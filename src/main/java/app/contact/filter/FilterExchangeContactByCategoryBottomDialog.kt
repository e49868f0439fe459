/*
 * Shows Exchange contact filters (folders or categories, depending on usesFolderFilters()) as a
 * checkbox list headed by an "all" entry, saves the choice through ExchangeContactDao and returns
 * it to the parent fragment as a fragment result. onViewCreated wires the buttons and calls
 * fillOutCategories, which loads the filters on the IO dispatcher, stores them in
 * initialCategories and categories, and then builds the rows on the main thread. onItemClick
 * changes the selected flags in categories and the matching checkboxes in itemViews by position,
 * so both lists must keep the same order. Apply runs calculateSelectedCategories, which writes to
 * the DAO and either submits the result or shows a toast. Callers read the result under
 * REQUEST_KEY with parseSelectedCategories and parseSelectionChanged.
 */
package app.contact.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Space
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.exchange.ExchangeDataSourceProvider
import app.contact.shared.ExchangeContactFilter
import app.data2.ExchangeContactDao
import app.ui.binding.CheckBoxListItemBinding
import app.ui.binding.ExchangeContactFilterDialogBinding
import app.ui.fragment.BaseBottomSheetFragment
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.phone.haveSameElements
import privacy.showToast
import theme.ThemeUtils

class FilterExchangeContactByCategoryBottomDialog : BaseBottomSheetFragment() {

    private val appContext by lazy {
        CTAppExtension.getAppContext()
    }

    private val dataSource by lazy {
        ExchangeDataSourceProvider.getProvider()
    }

    /**
     * The flagged filters as loaded, or null when the "all" entry started out selected;
     * calculateSelectedCategories compares against it to decide whether anything changed.
     */
    private var initialCategories: List<Category>? = null
    /**
     * The "all" entry sits at index 0, followed by one entry per filter in load order.
     */
    private var categories: List<Category>? = null
    /**
     * Holds one binding per entry of categories, added in the same order; the Space views between
     * rows are never added here, so an index into categories also indexes this list.
     */
    private val itemViews = mutableListOf<CheckBoxListItemBinding>()

    private var binding: ExchangeContactFilterDialogBinding? = null

    /**
     * selected is mutable and onItemClick changes it in place, so the list itself carries the
     * user's choice. For example, Category("Work", null, false) has the key "Work".
     */
    data class Category(val name: String?, val id: String?, var selected: Boolean) : Serializable {
        // falls back to the name when there is no id; null marks the "all" entry
        val key: String? get() = id ?: name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogResizable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        //inflate layout
        val binding = ExchangeContactFilterDialogBinding.inflate(
            inflater,
            container,
            false
        )
        this.binding = binding

        setupShowListener()

        return binding.root
    }

    /**
     * The row bindings belong to the destroyed view, so they are dropped together with it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        itemViews.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()

        //setup folders
        fillOutCategories()

        binding?.title?.setText(if (dataSource?.usesFolderFilters() == true) R.string.filterByFolder else R.string.filterByCategory)
    }

    private fun setupShowListener() {
        dialog?.setOnShowListener { di ->
            // open the sheet fully expanded
            if (di is BottomSheetDialog) {
                val sheet = di.findViewById<View>(R.id.design_bottom_sheet)
                if (sheet != null) {
                    BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding?.apply {
            applyButton.setOnClickListener { calculateSelectedCategories() }
            cancelButton.setOnClickListener { dismiss() }
        }
    }

    /**
     * Buttons become INVISIBLE rather than GONE, so the layout keeps its size, and the sheet
     * cannot be dismissed while the DAO writes run.
     */
    fun setSavingProgress(enabled: Boolean) {
        binding?.apply {
            savingChangesProgress.visibility = if (enabled) View.VISIBLE else View.GONE
            applyButton.visibility = if (enabled) View.INVISIBLE else View.VISIBLE
            cancelButton.visibility = if (enabled) View.INVISIBLE else View.VISIBLE
        }
        isCancelable = !enabled
    }

    private fun populateCategoryViews(fields: List<Category>?) {
        val binding = binding ?: return
        // Clears old rows and bindings first, so a second call does not duplicate them or misalign
        // itemViews with categories.
        binding.fieldsList.removeAllViews()
        itemViews.clear()
        val iconId =
            if (dataSource?.usesFolderFilters() == true) R.drawable.folder_filled_24px else R.drawable.tag_filled_24px

        val space = requireContext().resources.getDimensionPixelSize(R.dimen.marginMedium)
        val tintColor = ThemeUtils.resolveColor(
            requireActivity(),
            android.R.attr.textColorSecondary,
            requireActivity().getColor(R.color.mainGrayColor)
        )

        fields?.forEachIndexed { index, field ->
            val customIcon = when (field.key) {
                // Only the "all" entry has a null key, so it gets the cloud icon.
                null -> R.drawable.cloud_filled_24px
                else -> iconId
            }

            val itemBinding = CheckBoxListItemBinding.inflate(
                layoutInflater,
                null,
                false
            ).apply {
                checkBox.isChecked = field.selected
                line2MainText.text = field.name ?: (getString(R.string.all) + " " + getString(R.string.cloudContactsExchange))
                line1Text.visibility = View.GONE
                icon.setImageResource(customIcon)
                icon.setColorFilter(tintColor)
                // The Category is stored on the row so onItemClick can recover it from the clicked
                // view.
                root.tag = field
                root.setOnClickListener(::onItemClick)
            }
            binding.fieldsList.addView(itemBinding.root)
            itemViews.add(itemBinding)

            // add space
            if (index < fields.size - 1) {
                val layoutParams = ViewGroup.LayoutParams(0, space)
                binding.fieldsList.addView(Space(activity).apply { setLayoutParams(layoutParams) })
            }
        }
    }

    /**
     * A click on a row reads the row's checkbox and flips its state, so the click targets the root
     * view rather than the CheckBox alone.
     */
    private fun onItemClick(v: View) {
        val field = v.tag as? Category ?: return
        val categories = categories ?: return
        val checkBox = v.findViewById<CheckBox>(R.id.checkBox) ?: return
        val checked = !checkBox.isChecked

        if (field.key == null) { // select/deselect all
            // Applies the new state to every entry, the "all" entry included, and relies on
            // itemViews being index-aligned with categories.
            categories.forEachIndexed { index, it ->
                it.selected = checked
                itemViews.getOrNull(index)?.checkBox?.isChecked = checked
            }
        } else {
            checkBox.isChecked = checked

            categories.find { it.key == field.key }?.selected = checked

            val index = categories.indexOfFirst { it.key == null }
            if (index < 0) return

            // check/uncheck should 'select all' checkbox
            val all = categories[index]
            val isAllChecked = all.selected
            val countOfSelected = categories.count { it.key != null && it.selected }

            // Unchecks "all" once any real entry is off. With "all" plus 3 entries and 2 of them
            // selected, 2 < 3 and "all" is unchecked. Selecting every entry never re-checks "all"
            // automatically.
            if (countOfSelected < categories.size - 1 && isAllChecked) {
                all.selected = !isAllChecked
                itemViews.getOrNull(index)?.checkBox?.isChecked = !isAllChecked
            }
        }
    }

    private fun showCategoriesIfEmpty(fields: List<Category>?) {
        val binding = binding ?: return

        // Rows are built only while the list is still empty, so a later load does not rebuild rows
        // the user has already toggled.
        if (binding.fieldsList.childCount <= 0) {
            populateCategoryViews(fields)
        }
    }

    /**
     * The keys array is null when selectedCategories is null, which stands for "all". The dialog
     * dismisses itself after posting the result.
     */
    fun submitResult(selectedCategories: List<Category>?, selectionChanged: Boolean) {
        val result = bundleOf(
            Pair(
                "SELECTED_CATEGORIES_RESULT",
                selectedCategories?.map { it.key }?.toTypedArray()
            ),
            Pair("SELECTION_CHANGED_RESULT", selectionChanged)
        )
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            result
        )
        dismiss()
    }

    fun calculateSelectedCategories() {
        viewLifecycleOwner.lifecycleScope.launch {
            val dataSource = dataSource ?: return@launch
            setSavingProgress(true)
            // The result is null when nothing is selected, otherwise a pair of the selection (null
            // meaning all) and whether it differs from the loaded state.
            val resultData = withContext(Dispatchers.IO) {
                val categories = categories
                val all = categories?.find { it.key == null }
                if (all?.selected == true) {
                    // A null initialCategories means "all" was already selected at load time, so
                    // nothing is written.
                    if (initialCategories == null) return@withContext Pair(null, false) // no changes from the previous click (All Contacts)
                    if (dataSource.usesFolderFilters()) {
                        // In folder mode a null id list marks every folder as selected.
                        ExchangeContactDao.updateSelectedElriNiaById(null)
                    } else {
                        ExchangeContactDao.updateDefaultFolderSelected(true)
                        ExchangeContactDao.updateSelectedContactCategory(null)
                    }
                    return@withContext Pair(null, true) // all selected categories
                }
                val selected =
                    categories?.filter { it.key != null && it.selected } ?: return@withContext null
                if (selected.isEmpty()) return@withContext null
                // When haveSameElements reports the selection matches the loaded one, no DAO write
                // happens and the result is flagged as unchanged.
                if (initialCategories != null && selected.haveSameElements(
                        initialCategories!!
                    )
                ) {
                    return@withContext Pair(selected, false) //no category change
                }
                if (dataSource.usesFolderFilters()) {
                    // Folder mode stores ids and category mode stores names; entries missing the
                    // needed field are dropped by mapNotNull.
                    ExchangeContactDao.updateSelectedElriNiaById(selected.mapNotNull { it.id })
                } else {
                    ExchangeContactDao.updateDefaultFolderSelected(false)
                    ExchangeContactDao.updateSelectedContactCategory(selected.mapNotNull { it.name })
                }
                return@withContext Pair(selected, true) // selected categories
            }
            // A null result means no entry was selected, so the buttons come back and the user is
            // prompted.
            if (resultData == null) {
                setSavingProgress(false)
                showToast(if (dataSource.usesFolderFilters()) R.string.pleaseSelectAtLeastOneFolder else R.string.pleaseSelectAtLeastOneCategory)
            } else {
                submitResult(resultData.first, resultData.second)
            }
        }
    }

    fun fillOutCategories() {
        // The folder with excludedFolderId never appears as an option.
        fun loadFolders(): List<ExchangeContactFilter> {

            return ExchangeContactDao.listFolders(true)
                .filter { it.folder.id != ExchangeContactDao.excludedFolderId }
                .map { ExchangeContactFilter(it.folder.displayName, it) }
        }

        fun List<ExchangeContactFilter>.onlyFlagged(): List<ExchangeContactFilter> =
            this.filter { it.isFlagged() }


        fun ExchangeContactFilter.toCategory(): Category {
            //pls. dont reverse the order of the arguments in the constructor call
            return Category(this.displayName, this.folder?.folder?.id, this.isFlagged())
        }

        fun List<ExchangeContactFilter>.toCategories(): List<Category> {
            return this.map { it.toCategory() }
        }

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val dataSource = dataSource ?: return@launch
            val categoryList = if (dataSource.usesFolderFilters()) {
                loadFolders()
            } else {
                ExchangeContactDao.getFolders().map { ExchangeContactFilter(it.displayName, category = it) }
            }


            // The "all" state comes from the record returned for a null id; if there is no record,
            // everything counts as selected.
            val act = ExchangeContactDao.findFolderById(null)
            val allSelected = act?.enabledInFiltering ?: true
            // When "all" is off, the initial selection is the flagged filters.
            val selectedCategories = if (allSelected)
                null
            else
                categoryList.onlyFlagged().toCategories()

            initialCategories = selectedCategories

            // the "all" entry comes first
            categories = listOf(Category(null, null, allSelected)) + categoryList.toCategories()

            // The views may only be touched on the main thread, so row building switches back to
            // Main.
            withContext(Dispatchers.Main) {
                showCategoriesIfEmpty(categories)
            }
        }
    }

    companion object {
        const val REQUEST_KEY = "FilterExchangeContactByCategoryBottomDialog_REQUEST_KEY"

        const val TAG = "FilterExchangeContactByCategoryBottomDialog"

        fun newInstance(): FilterExchangeContactByCategoryBottomDialog =
            FilterExchangeContactByCategoryBottomDialog()

        /**
         * Returns null when the bundle or the array is missing, which is the case after "all" was
         * chosen.
         */
        fun parseSelectedCategories(data: Bundle?): List<String>? =
            data?.getStringArray("SELECTED_CATEGORIES_RESULT")?.toList()

        /**
         * Returns false when the bundle is null or the key is absent.
         */
        fun parseSelectionChanged(data: Bundle?): Boolean =
            data?.getBoolean("SELECTION_CHANGED_RESULT") == true
    }
}
