/*
 * Shows the message results of a text search in a list. The query and member ID come from the
 * arguments that createArguments builds, and they are read at attach time. onViewCreated gets a
 * fragment-scoped view model, wires the list adapter and back button, and starts observing the
 * view model's loading flag and result list. It then starts a search only when there is nothing to
 * reuse. Tapping a result asks the hosting SearchActivity to open that message. The binding is
 * cleared in onDestroyView, so view updates go through safe calls.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.messages

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import privacy.applyInsets
import app.phone.goBack
import app.search2.SearchMessagesBaseFragment
import app.search2.SearchMessagesViewModel
import app.ui.binding.SearchDetailedBinding
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.search.SearchActivity
import com.dravenex.sl2_valritor.R
import search.SearchConversationMessageBean
import search.SearchConversationsAdapter

@AndroidEntryPoint
class SearchMessagesFragment : SearchMessagesBaseFragment() {

    private lateinit var viewModel: SearchMessagesViewModel

    /**
     * Non-null only between onCreateView and onDestroyView; a late update after teardown touches
     * nothing.
     */
    private var binding: SearchDetailedBinding? = null

    private lateinit var searchQuery: String

    /** local member's ID */
    var currentMemberId: Long = -1

    private lateinit var messagesListAdapter: SearchConversationsAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading here ensures searchQuery and currentMemberId are set before onViewCreated starts
        // the search.
        readArguments(arguments)
    }

    private fun readArguments(args: Bundle?) {
        // Throws if the arguments are null or hold no "searchQuery" string; currentMemberId is
        // read only when the query exists, and a missing ID key yields 0.
        args?.getString("searchQuery")?.let {
            searchQuery = it
            currentMemberId = args.getLong("currMemberId")
        } ?: throw RuntimeException("Search query is not present in args! ")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = SearchDetailedBinding.inflate(inflater, container, false)
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.list?.let { list ->
            list.applyInsets(false, false, false, true, true)
        }

        // Scoped to this fragment so results survive configuration changes; it must be assigned
        // before observeViewModel and the search call use it.
        viewModel = ViewModelProvider(this).get(SearchMessagesViewModel::class.java)
        setupViews()
        observeViewModel()

        // Search on first creation, or when a newly created view model (e.g. after process death)
        // holds no results and no search is running; otherwise the retained results are reused.
        if (savedInstanceState == null ||
            (viewModel.searchResults.value == null && viewModel.loading.value != true)
        ) {
            viewModel.searchMessages(currentMemberId, searchQuery)
        }
    }

    private fun observeViewModel() {
        // Observers tied to viewLifecycleOwner are dropped with the view, so each new view
        // registers its own.
        viewModel.loading.observe(viewLifecycleOwner, ::setProgressVisible)
        viewModel.searchResults.observe(viewLifecycleOwner, ::submitMessages)
    }

    private fun setupViews() {
        // Item clicks are routed to openConversation; submitMessages fills this adapter later.
        messagesListAdapter =
            SearchConversationsAdapter(forConversations = false, onClickCallback = ::openConversation)

        binding?.apply {
            list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            list.adapter = messagesListAdapter
            title.text = context?.getText(R.string.messages)
            backButton.setOnClickListener(::navigateBack)
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        binding?.searchProgress?.isVisible = visible
    }

    /**
     * The query is handed over with every new result list, not just the first.
     */
    private fun submitMessages(messages: List<SearchConversationMessageBean>) =
        messagesListAdapter.updateItems(newItems = messages, searchQuery = searchQuery)

    private fun openConversation(conversation: SearchConversationMessageBean) {
        val activity = requireActivity()
        // Outside SearchActivity the click is ignored.
        if (activity is SearchActivity) {
            activity.openAiMessage(
                conversationId = conversation.conversationId,
                aiMessageId = conversation.aiMessageId,
                messageId = conversation.messageId
            )
        }
    }

    private fun navigateBack(view: View) = requireActivity().goBack()

    companion object {

        // Keys must match those read in readArguments, or the fragment throws on attach.
        fun createArguments(currentMemberId: Long, searchQuery: String): Bundle {
            return Bundle().apply {
                putString("searchQuery", searchQuery)
                putLong("currMemberId", currentMemberId)
            }
        }
    }
}
