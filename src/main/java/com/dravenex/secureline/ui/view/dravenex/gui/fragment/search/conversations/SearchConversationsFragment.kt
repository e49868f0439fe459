/*
 * Shows every conversation message matching one search query in a vertical RecyclerView, fed by
 * SearchConversationsViewModel. Arguments are read in onAttach, the binding lives from
 * onCreateView to onDestroyView, and onViewCreated wires up the adapter and observers before
 * deciding whether to search. The loading value drives the progress indicator, and results go to
 * the adapter together with the query. Tapping a result asks the hosting SearchActivity to open
 * that conversation; the back button pops the fragment.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.conversations

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SearchDetailedBinding
import app.ui.search.SearchConversationsViewModel
import app.ui.search.SearchHiltBaseFragment
import dagger.hilt.android.AndroidEntryPoint
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.search.SearchActivity
import com.dravenex.sl2_valritor.R
import privacy.popFragment
import privacy.setEdgeSpacing
import search.SearchConversationMessageBean
import search.SearchConversationsAdapter

@AndroidEntryPoint
class SearchConversationsFragment :
    SearchHiltBaseFragment() {

    /**
     * Cleared in onDestroyView so the fragment keeps no view after it is gone; all later uses go
     * through ?. and do nothing without a view.
     */
    private var binding: SearchDetailedBinding? = null
    private lateinit var searchQuery: String
    /**
     * Holds -1 until readArguments runs; a bundle without the key yields 0 instead.
     */
    private var currentMemberId: Long = -1

    private lateinit var conversationsListAdapter: SearchConversationsAdapter
    private lateinit var viewModel: SearchConversationsViewModel

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so each recreated view gets fresh observers and the old ones
        // stop receiving updates.
        viewModel.loading.observe(viewLifecycleOwner, ::setProgressVisible)
        viewModel.results.observe(viewLifecycleOwner, ::submitConversations)
    }

    private fun setProgressVisible(progress: Boolean) {
        // GONE also removes the indicator from layout, unlike INVISIBLE.
        binding?.searchProgress?.visibility = when (progress) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    private fun submitConversations(list: List<SearchConversationMessageBean>) {
        // The list is passed as received; searchQuery is already set by onAttach.
        conversationsListAdapter.updateItems(list, searchQuery)
    }

    private fun setupRecyclerView() {
        // Initialize adapter
        conversationsListAdapter = SearchConversationsAdapter(true, ::onConversationSelected)

        binding?.apply {
            list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            list.adapter = conversationsListAdapter
            title.text = context?.getText(R.string.conversations)
            backButton.setOnClickListener { view -> onCancelClick(view) }
        }
    }

    private fun onConversationSelected(bean: SearchConversationMessageBean) {
        // Hosts other than SearchActivity ignore the tap.
        if (requireActivity() is SearchActivity) {
            (requireActivity() as SearchActivity).apply {
                openConversation(bean.conversationId)
            }
        }
    }

    private fun onCancelClick(view: View) {
        requireActivity().popFragment()
    }

    private fun readArguments(bundle: Bundle?) {
        // Throws when the arguments or the query are missing, so a fragment made without
        // createArguments fails on attach.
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

        // binding was assigned on the line above, so !! cannot throw here.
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

        // Scoped to this fragment, so it outlives view recreation, and the check below can reuse
        // its held results.
        viewModel = ViewModelProvider(this)[SearchConversationsViewModel::class.java]

        setupRecyclerView()
        observeViewModel()

        // A restored state skips a new search unless the view model is new (e.g. after process
        // death) and holds no results and no search is running. Otherwise the observers receive
        // the last emitted loading state and results.
        if (savedInstanceState == null ||
            (viewModel.results.value == null && viewModel.loading.value != true)
        )
            viewModel.search(currentMemberId, searchQuery)
    }

    companion object {

        /**
         * Keys must match the ones read in readArguments.
         */
        fun createArguments(currentMemberId: Long, searchQuery: String) = Bundle().apply {
            putString("searchQuery", searchQuery)
            putLong("currMemberId", currentMemberId)
        }

    }

}
