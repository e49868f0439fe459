package clicks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import account.BrokerClient
import app.build.PrefsStore
import app.ui.binding.SignInDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalException

/**
 * Asks the user to sign in to the Exchange (Microsoft 365) server again. On a successful sign-in it
 * reports SIGNED_IN_SUCCESSFULLY_RESULT = true under SignInToExchangeServerBottomDialog_REQUEST_KEY
 * to the fragment that showed it, and closes; a failed sign-in shows the error and stays open.
 */
class SignInToExchangeServerBottomDialog : BottomSheetDialogFragment() {

    private var binding: SignInDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = SignInDialogBinding.inflate(inflater, container, false)
        binding = b
        b.errorText.visibility = View.GONE
        b.progressBar.visibility = View.GONE
        b.signInButton.setOnClickListener { signIn() }
        return b.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun signIn() {
        val b = binding ?: return
        b.errorText.visibility = View.GONE
        b.progressBar.visibility = View.VISIBLE
        b.signInButton.isEnabled = false
        // The account the app is signed in with is offered as the login hint.
        val loginHint = PrefsStore.getMsAccount(requireContext())?.username
        try {
            BrokerClient.acquireToken(requireActivity(), BrokerClient.getConfig(), loginHint, object : AuthenticationCallback {
                override fun onSuccess(authenticationResult: IAuthenticationResult) = onSignedIn()

                override fun onError(exception: MsalException) = showError(exception.message)

                override fun onCancel() = showError(null)
            })
        } catch (e: Exception) {
            showError(e.message)
        }
    }

    private fun onSignedIn() {
        if (!isAdded) return
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            Bundle().apply { putBoolean(SIGNED_IN_RESULT, true) },
        )
        dismiss()
    }

    /** A null message (sign-in cancelled) only resets the button. */
    private fun showError(message: String?) {
        val b = binding ?: return
        b.progressBar.visibility = View.GONE
        b.signInButton.isEnabled = true
        if (message != null) {
            b.errorText.text = message
            b.errorText.visibility = View.VISIBLE
        }
    }

    companion object {
        const val REQUEST_KEY = "SignInToExchangeServerBottomDialog_REQUEST_KEY"
        const val SIGNED_IN_RESULT = "SIGNED_IN_SUCCESSFULLY_RESULT"
    }
}
