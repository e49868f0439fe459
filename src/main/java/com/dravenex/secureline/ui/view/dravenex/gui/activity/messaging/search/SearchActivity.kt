/*
 * Lets the user search and open conversations, with SearchViewModel doing the work and this
 * activity reacting to its one-shot events. A conversation id from the model opens that full
 * conversation, and an error message appears as a short toast. Loading flags show or hide a wait
 * dialog, and an offline event goes to handleConnectionResult as NO_INTERNET_CONNECTION.
 * requestContactSync passes a contact to the model, whose resulting id comes back through the
 * conversation-id stream to openConversation.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.search

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.search.BaseSearchActivity
import app.search.SearchViewModel
import app.navigation.IntentFactory.newFullConversationIntent
import app.navigation.IntentFactory.newHighlightedConversationIntent
import app.notify.SyncResult
import app.ui.binding.ActivitySearchBinding
import dagger.hilt.android.AndroidEntryPoint
import com.dravenex.sl2_valritor.R

@AndroidEntryPoint
class SearchActivity : BaseSearchActivity() {
    private lateinit var viewBinding: ActivitySearchBinding
    private lateinit var viewModel: SearchViewModel
    /**
     * showWaitDialog replaces whatever dialog this field holds.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)

        viewBinding = ActivitySearchBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)

        viewModel = ViewModelProvider(this)[SearchViewModel::class.java]

        observeViewModel()
    }

    override fun onMAMDestroy() {
        super.onMAMDestroy()
        dismissProgressDialog()
    }

    fun observeViewModel() {
        viewModel.getConversationIdLiveData().observe(this) { event ->
            event.consume()?.let { openConversation(it) }
        }
        viewModel.getErrorLiveData().observe(this) { event ->
            event.consume()?.let { message ->
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.getLoadingLiveData().observe(this) { event ->
            event.consume()?.let { loading ->
                if (loading) showWaitDialog()
                else dismissProgressDialog()
            }
        }
        viewModel.getOfflineLiveData().observe(this) { event ->
            if (event.consume() != null) handleConnectionResult(this, SyncResult.NO_INTERNET_CONNECTION)
        }
    }

    fun requestContactSync(currentMemberId: Long, memberId: Long, standardId: Long) {
        viewModel.openConversationWithContact(currentMemberId, memberId, standardId)
    }

    fun openConversation(conversationId: Long) {
        startActivity(newFullConversationIntent(this, conversationId, true, false, 0L))
    }

    /**
     * A null id becomes -1 before the intent is built.
     */
    fun openAiMessage(conversationId: Long, aiMessageId: Long?, messageId: Long?) {
        startActivity(
            newHighlightedConversationIntent(
                this, conversationId, aiMessageId ?: -1, messageId ?: -1
            )
        )
    }

    fun showWaitDialog() {
        // Closing the previous dialog first stops a repeated loading=true from stacking two
        // dialogs.
        dismissProgressDialog()
        // No dialog is created once the activity is finishing.
        if (isFinishing) return
        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.pleaseWait))
            setCancelable(false)
            show()
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                // The field is cleared only after a showing dialog is dismissed; a dialog that is
                // not showing stays referenced until showWaitDialog replaces it.
                progressDialog = null
            }
        }
    }
}
