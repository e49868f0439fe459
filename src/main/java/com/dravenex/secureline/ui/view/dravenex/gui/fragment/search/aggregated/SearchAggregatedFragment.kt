/*
 * Runs the combined search screen. Text typed into the search field goes to
 * SearchAggregatedViewModel, and its LiveData streams for loading, empty state, conversations,
 * messages and contacts drive a spinner, a placeholder and three result sections. Once a section
 * has more than three results, it shows a single row and a view-more button that opens a dedicated
 * search screen with the current query. The binding lives from onCreateView to onDestroyView, so
 * UI updates go through a null-safe binding. The text watcher is attached only between onResume
 * and onPause.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.aggregated

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.build.PrefsStore
import app.contacts.ContactSortOrder
import app.search.aggregated.SearchAggregatedViewModel
import app.ui.binding.SearchAggregatedBinding
import app.search.aggregated.SearchAggregatedBaseFragment
import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.search.SearchActivity
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.contacts.SearchContactsFragment
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.conversations.SearchConversationsFragment
import com.dravenex.secureline.ui.view.dravenex.gui.fragment.search.messages.SearchMessagesFragment
import com.dravenex.sl2_valritor.R
import dagger.hilt.android.AndroidEntryPoint
import app.phone.ViewUtils
import search.ContactDetails
import search.SearchConversationMessageBean as ConversationFlags
import search.SearchContactAdapter
import search.SearchConversationsAdapter

@AndroidEntryPoint
class SearchAggregatedFragment : SearchAggregatedBaseFragment() {

    /**
     * Cleared in onDestroyView so the fragment does not keep its views after they are destroyed;
     * callers use safe calls because of this.
     */
    private var binding: SearchAggregatedBinding? = null
    private lateinit var viewModel: SearchAggregatedViewModel

    /**
     * These are assigned in setupRecyclerViews, which onViewCreated calls before observeViewModel,
     * so observer callbacks never reach them uninitialised.
     */
    private lateinit var conversationsListAdapter: SearchConversationsAdapter
    private lateinit var messagesListAdapter: SearchConversationsAdapter
    private lateinit var contactsListAdapter: SearchContactAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SearchAggregatedBinding.inflate(inflater, container, false)
        // The !! cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the add in onResume, so repeated pause and resume cycles never attach the
        // watcher twice.
        binding?.searchEditText?.removeTextChangedListener(textWatcher)
    }

    override fun onResume() {
        super.onResume()

        if (binding != null) {
            binding!!.searchEditText.addTextChangedListener(textWatcher)
            // If the field cannot take focus, the keyboard is not requested, but the watcher stays
            // attached.
            if (!binding!!.searchEditText.requestFocus()) return

            val imm =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding!!.searchEditText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.scrollView?.let {
            ViewUtils.applyWindowInsets(it, false, false, false, true, true)
        }

        // The ViewModel is scoped to this fragment, so it and its LiveData survive configuration
        // changes.
        viewModel = ViewModelProvider(this).get(SearchAggregatedViewModel::class.java)
        // onViewCreated runs before onResume attaches the text watcher, so these values are set
        // before any search starts.
        viewModel.setMemberAndOrder(
            PrefsStore.getSyncStateTime(requireContext()),
            ContactSortOrder.Companion.fromContext(requireContext())
        )
        // Adapters must exist before observing, because each show method calls updateItems on
        // them.
        setupRecyclerViews()
        observeViewModel()
        setupClickListeners()
    }

    private fun observeViewModel() {
        viewModel.loading.observe(viewLifecycleOwner) { setSpinnerVisible(it) }
        viewModel.noResults.observe(viewLifecycleOwner) { setPlaceholderVisible(it) }
        viewModel.conversations.observe(viewLifecycleOwner) { showConversations(it) }
        viewModel.messages.observe(viewLifecycleOwner) { showMessages(it) }
        viewModel.contacts.observe(viewLifecycleOwner) { showContacts(it) }
    }

    private fun setSpinnerVisible(value: Boolean) {
        binding?.searchProgress?.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun setPlaceholderVisible(value: Boolean) {
        binding?.emptyListPlaceholder?.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Collapses the list when it is long. With 5 results only the first is shown and view-more
     * appears. With 3 results all three are shown and view-more is hidden. With 0 results the
     * section is hidden. The query, or an empty string if none is set, goes to the adapter with
     * the items.
     */
    private fun showConversations(list: List<ConversationFlags>) {
        val listToShow = if (list.size > 3) {
            list.take(1)
        } else {
            list
        }
        conversationsListAdapter.updateItems(listToShow, viewModel.query.value ?: "")
        if (list.size > 3) {
            binding?.conversationsContainer?.visibility = View.VISIBLE
            binding?.conversationsViewMore?.visibility = View.VISIBLE
        } else if (list.isEmpty()) {
            binding?.conversationsContainer?.visibility = View.GONE
        } else {
            binding?.conversationsContainer?.visibility = View.VISIBLE
            binding?.conversationsViewMore?.visibility = View.GONE
        }
    }

    /**
     * Same size rule as showConversations, applied to the message section.
     */
    private fun showMessages(list: List<ConversationFlags>) {
        val listToShow = if (list.size > 3) {
            list.take(1)
        } else {
            list
        }
        messagesListAdapter.updateItems(listToShow, viewModel.query.value ?: "")
        if (list.size > 3) {
            binding?.messagesContainer?.visibility = View.VISIBLE
            binding?.messagesViewMore?.visibility = View.VISIBLE
        } else if (list.isEmpty()) {
            binding?.messagesContainer?.visibility = View.GONE
        } else {
            binding?.messagesContainer?.visibility = View.VISIBLE
            binding?.messagesViewMore?.visibility = View.GONE
        }
    }

    /**
     * Same size rule as showConversations, applied to the contact section.
     */
    private fun showContacts(list: List<ContactDetails>) {
        val listToShow = if (list.size > 3) {
            list.take(1)
        } else {
            list
        }
        // toMutableList builds a new list, so the adapter gets a mutable list that is separate
        // from the LiveData value.
        contactsListAdapter.updateItems(listToShow.toMutableList(), viewModel.query.value ?: "")
        if (list.size > 3) {
            binding?.contactsContainer?.visibility = View.VISIBLE
            binding?.contactsViewMore?.visibility = View.VISIBLE
        } else if (list.isEmpty()) {
            binding?.contactsContainer?.visibility = View.GONE
        } else {
            binding?.contactsContainer?.visibility = View.VISIBLE
            binding?.contactsViewMore?.visibility = View.GONE
        }
    }

    private fun setupRecyclerViews() {
        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager cannot be
        // attached to more than one RecyclerView at once.
        var linearLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        conversationsListAdapter =
            SearchConversationsAdapter(forConversations = true, onClickCallback = {
                openConversation(it)
            })

        // If binding is null, the adapter is still created but not attached to any list.
        binding?.apply {
            conversationsList.layoutManager = linearLayoutManager
            conversationsList.adapter = conversationsListAdapter
        }

        linearLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        messagesListAdapter =
            SearchConversationsAdapter(forConversations = false, onClickCallback = {
                openMessage(it)
            })

        binding?.apply {
            messagesList.layoutManager = linearLayoutManager
            messagesList.adapter = messagesListAdapter
        }

        linearLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        contactsListAdapter = SearchContactAdapter({
            openContact(it)
        })

        binding?.apply {
            contactsList.layoutManager = linearLayoutManager
            contactsList.adapter = contactsListAdapter

            // All sections start hidden and appear only when their observers receive results.
            searchProgress.visibility = View.GONE
            conversationsContainer.visibility = View.GONE
            messagesContainer.visibility = View.GONE
            contactsContainer.visibility = View.GONE
            searchEditText.showSoftInputOnFocus = true
        }
    }

    private fun openConversation(conversation: ConversationFlags) {
        val activity = requireActivity()
        // When the host activity is not a SearchActivity, a tap does nothing.
        if (activity is SearchActivity) {
            activity.openConversation(conversation.conversationId)
        }
    }

    private fun openMessage(conversation: ConversationFlags) {
        val activity = requireActivity()
        if (activity is SearchActivity) {
            // Passes the conversation id, the aiMessageId and the messageId of the tapped result
            // to the activity.
            activity.openAiMessage(
                conversation.conversationId,
                conversation.aiMessageId,
                conversation.messageId
            )
        }
    }

    private fun openContact(contact: ContactDetails) {
        val activity = requireActivity()
        if (activity is SearchActivity) {
            // A tapped contact is handed to the activity with its contactId, memberId and
            // standardId.
            activity.requestContactSync(
                contact.contactId, contact.memberId, contact.standardId
            )
        }
    }

    /**
     * As a property initializer, this is created when the fragment is constructed, so onPause and
     * onResume always add and remove the same instance.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Hides every section before each search so results from the previous query are not left
        // on screen; the observers show them again when new results arrive.
        override fun afterTextChanged(text: Editable?) {
            val name = text?.toString()
            binding?.conversationsContainer?.visibility = View.GONE
            binding?.messagesContainer?.visibility = View.GONE
            binding?.contactsContainer?.visibility = View.GONE

            // Blank input such as "   " searches with "", while " bob " is trimmed to "bob".
            if (name == null || name.isBlank()) {
                viewModel.search("")
            } else {
                viewModel.search(name.trim())
            }
        }
    }

    /**
     * Called from onViewCreated once the binding exists; if binding is null, no listeners are set.
     */
    fun setupClickListeners() {
        binding?.backButton?.setOnClickListener {
            hideKeyboard(it)
        }

        binding?.clearSearchButton?.setOnClickListener {
            clearSearchText(it)
        }

        binding?.conversationsViewMore?.setOnClickListener {
            navigateToConversations(it)
        }

        binding?.messagesViewMore?.setOnClickListener {
            navigateToMessages(it)
        }

        binding?.contactsViewMore?.setOnClickListener {
            navigateToContacts(it)
        }
    }

    private fun hideKeyboard(view: View) {
        ViewUtils.hideKeyboard(requireActivity())
    }

    private fun clearSearchText(view: View) {
        // Clearing the text fires afterTextChanged while the watcher is attached, which hides the
        // sections and calls search("").
        binding?.searchEditText?.setText("")
    }

    private fun navigateToConversations(view: View) {
        // If the query is null, no navigation happens. Otherwise the memberId and the query are
        // passed on so the dedicated screen starts from the same search.
        viewModel.query.value?.let {
            navigateSafeWithArgs(
                R.id.nav_host_fragment,
                R.id.searchAggregated,
                R.id.action_searchAggregated_to_searchConversations,
                SearchConversationsFragment.createArguments(viewModel.memberId, it)
            )
        }
    }

    private fun navigateToMessages(view: View) {
        // Same as navigateToConversations, but targets the message search screen.
        viewModel.query.value?.let {
            navigateSafeWithArgs(
                R.id.nav_host_fragment,
                R.id.searchAggregated,
                R.id.action_searchAggregated_to_searchMessages,
                SearchMessagesFragment.createArguments(viewModel.memberId, it)
            )
        }
    }

    private fun navigateToContacts(view: View) {
        // Same as navigateToConversations, but targets the contact search screen.
        viewModel.query.value?.let {
            navigateSafeWithArgs(
                R.id.nav_host_fragment,
                R.id.searchAggregated,
                R.id.action_searchAggregated_to_searchContacts,
                SearchContactsFragment.createArguments(viewModel.memberId, it)
            )
        }
    }
}
