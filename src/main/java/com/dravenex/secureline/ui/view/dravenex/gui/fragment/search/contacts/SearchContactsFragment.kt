/*
 * Shows the full list of contacts matching one search query in a vertical RecyclerView, fed by
 * SearchContactsViewModel. The query and member id come from the arguments built by
 * createArguments and are read in onAttach, before any view exists. onViewCreated then gets the
 * view model, sets its sort order, wires up the adapter and observers, and starts a search unless
 * a retained result can be shown. Loading state toggles the progress indicator, and each result
 * list goes to the adapter along with the query. Tapping a contact hands its ids to the hosting
 * SearchActivity.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.contacts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactSortOrder
import app.ui.binding.SearchDetailedBinding
import dagger.hilt.android.AndroidEntryPoint
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.search.SearchActivity
import com.dravenex.sl2_valritor.R
import privacy.popFragment
import privacy.setEdgeSpacing
import search.ContactDetails
import search.SearchContactAdapter
import viewmodel.contacts.BaseContactsFragment
import viewmodel.contacts.SearchContactsViewModel

@AndroidEntryPoint
class SearchContactsFragment :
    BaseContactsFragment() {

    companion object {

        /**
         * Keys here must match those read in readArguments; if the query is left out of the
         * bundle, the fragment throws when attached.
         */
        fun createArguments(currentMemberId: Long, searchQuery: String) = Bundle().apply {
            putString("searchQuery", searchQuery)
            putLong("currMemberId", currentMemberId)
        }
    }

    private lateinit var searchQuery: String

    /**
     * Stays -1 only until onAttach; Bundle.getLong yields 0 if the key is absent.
     */
    private var currentMemberId: Long = -1

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through ?. and does
     * nothing when no view exists.
     */
    private var binding: SearchDetailedBinding? = null

    private lateinit var contactsListAdapter: SearchContactAdapter

    private lateinit var viewModel: SearchContactsViewModel

    private fun observeViewModel() {
        // Bound to the view lifecycle, so observers are dropped at onDestroyView and added again
        // for each new view without piling up duplicates.
        viewModel.isLoading.observe(viewLifecycleOwner, ::setProgressVisible)
        viewModel.contacts.observe(viewLifecycleOwner, ::submitContacts)
    }

    private fun setProgressVisible(progress: Boolean) {
        binding?.searchProgress?.visibility = when (progress) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    private fun submitContacts(list: List<ContactDetails>) {
        // Relies on searchQuery, which onAttach sets before any observer exists.
        contactsListAdapter.updateItems(list.toMutableList(), searchQuery)
    }

    private fun setupRecyclerView() {
        // Initialize adapter
        contactsListAdapter = SearchContactAdapter(::onContactSelected)

        binding?.apply {
            list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            list.adapter = contactsListAdapter
            title.text = context?.getText(R.string.contacts)
            backButton.setOnClickListener { view -> onCancelClick(view) }
        }
    }

    private fun onContactSelected(it: ContactDetails) {
        // Under any other host activity, a tap does nothing.
        if (requireActivity() is SearchActivity) {
            (requireActivity() as SearchActivity).apply {
                requestContactSync(it.id, it.memberId, it.standardId)
            }
        }
    }

    private fun onCancelClick(view: View) {
        requireActivity().popFragment()
    }

    fun readArguments(bundle: Bundle?) {
        // A null bundle and a missing query both throw; past this line the bundle is known to be
        // non-null.
        searchQuery = bundle?.getString("searchQuery")
            ?: throw RuntimeException("Search query is not present in args! ")
        currentMemberId = bundle.getLong("currMemberId")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SearchDetailedBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            list.setEdgeSpacing(false, false, false, true, true)
        }

        viewModel = ViewModelProvider(this)[SearchContactsViewModel::class.java]
        // Set before onSearchQuery below, so the first search already uses the chosen order.
        viewModel.setOrder(ContactSortOrder.CURRENT.get(requireContext()))

        setupRecyclerView()
        observeViewModel()

        // Search on first creation, or when a newly created view model (e.g. after process death)
        // holds no list and no search is running; otherwise the observers get the held list.
        if (savedInstanceState == null ||
            (viewModel.contacts.value == null && viewModel.isLoading.value != true)
        ) {
            viewModel.onSearchQuery(currentMemberId, searchQuery)
        }
    }
}
