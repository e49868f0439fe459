/*
 * Shows a non-cancellable dialog that tracks a conference invite, either for one addressee or,
 * when the initial-invite flag is set, for everyone at once. newInstance packs the addressee and
 * two flags into arguments, and onViewCreated reads them back, fills the message, loads the avatar
 * and starts the animations. It then looks up the contact's global id or phone number in the
 * background and arms a 61-second timer. Event-bus callbacks and callers of the show...AndDismiss
 * methods move the screen to a result, and most paths end by calling c2. Every UI method reads
 * binding, so calls made after onDestroyView change nothing.
 */
package app.conference.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.addressee.Addressee
import app.bridge.EventBus
import app.bridge.EventListener
import app.codec.ActionEvent
import app.contacts.ImageSize
import app.data2.ContactDao
import app.drafts.Member
import app.ui.binding.InviteParticipantProgressBinding
import avatar.AvatarLoader2
import com.dravenex.sl2_valritor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.phone.isInstrumentationTest
import app.phone.matchesNumber

class InvitingConferenceParticipantProgressDialogFragment : DialogFragment(), EventListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; all view access goes through this nullable
     * reference.
     */
    private var binding: InviteParticipantProgressBinding? = null
    /**
     * True when the dialog covers the initial invite instead of one addressee. The avatar stays
     * hidden and each outcome method calls c2 at once instead of showing a result.
     */
    private var initialInviteProgress: Boolean = false
    private var addressee: Addressee? = null
    /**
     * This field and extension are filled asynchronously in onViewCreated. Until the lookup
     * finishes they keep false and "", which matchesExtension compares against.
     */
    private var secureContact: Boolean = false
    private var extension: String = ""
    /**
     * Repeats forever, so stopWaveAnimation must end it.
     */
    private var rotationAnimator: ObjectAnimator? = null

    /**
     * Subscribing on attach and unsubscribing on detach keeps bus callbacks limited to the
     * attached period.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setEventSubscriptions(true)
    }

    override fun onDetach() {
        super.onDetach()
        setEventSubscriptions(false)
    }

    private fun setEventSubscriptions(subscribe: Boolean) {
        if (subscribe) {
            EventBus.getInstance().subscribe("EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED", this)
            EventBus.getInstance().subscribe("EVENT_CONFERENCE_ACTION_PERFORMED", this)
        } else {
            EventBus.getInstance().unsubscribe("EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED", this)
            EventBus.getInstance().unsubscribe("EVENT_CONFERENCE_ACTION_PERFORMED", this)
        }
    }

    /**
     * Expects a Pair whose first value is an Int; anything else returns early. The second value
     * only has to be an Int or Long, and its value is not read. For example, Pair(2, 0L) reveals
     * the close button and the request-processed status, while Pair(1, 0) does nothing.
     */
    private fun handleDtmfValidated(data: Any?) {
        val pair = data as? Pair<*, *>
        val callId = pair?.first as? Int ?: return
        val status = pair?.second
        val isValidStatus = (status is Int || status is Long)
        if (isValidStatus && callId == 2) {
            setCallButtonVisible(true)
            showInviteStatus(getString(R.string.requestProcessed))
        }
    }

    /**
     * Reacts only when the event's flag is true and its action is ADD_MEMBER, showing the status
     * with the success mark.
     */
    private fun handleActionPerformed(data: Any?) {
        val event = data as? ActionEvent
        if (event?.flag == true && event.action === ActionEvent.Type.ADD_MEMBER) {
            showInviteStatus(getString(R.string.callingParticipant), true)
        }
    }

    /**
     * The bus may call from any thread, so handling moves to the main dispatcher. lifecycleScope
     * drops the work once the fragment's lifecycle is destroyed, and unknown event names are
     * ignored.
     */
    override fun onEvent(eventName: String?, source: Any?, data: Any?) {
        lifecycleScope.launch(Dispatchers.Main) {
            when (eventName) {
                "EVENT_CONFERENCE_DTMF_VALIDATED_AND_FINALIZED" -> handleDtmfValidated(data)
                "EVENT_CONFERENCE_ACTION_PERFORMED" -> handleActionPerformed(data)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        onCreate(savedInstanceState)
        // requestFeature only takes effect before the dialog's content is set, so the window is
        // configured here, before the view is returned.
        configureDialogWindow()
        binding = InviteParticipantProgressBinding.inflate(inflater, container, false)
        return binding?.root
    }

    private fun configureDialogWindow() {
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            f3(false)
        }
        // Taps outside the dialog do not cancel it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialInviteProgress = readInitialInviteFlag(arguments)
        addressee = readAddressee(arguments)
        // Defaults to true when the argument is missing.
        val isCancelable = isCancelable(arguments)
        setCallButtonVisible(isCancelable)
        binding?.let {
            // In initial mode the status line is hidden. Otherwise the addressee's name is shown,
            // or an empty name if there is none, with the request-sent status.
            if (initialInviteProgress) {
                it.invitingMessage.text = getString(R.string.conferenceInvitingAllProgress)
                showInviteStatus(null)
            } else {
                val addresseeName = addressee?.addresseeName ?: ""
                it.invitingMessage.text = getString(R.string.conferenceInvitingProgress, addresseeName)
                showInviteStatus(getString(R.string.requestSent))
            }
        }
        updateAvatar()
        startWaveAnimation()
        // Runs the contact lookup first, so the timeout starts only after the IO work finishes.
        // The isAdded check stops a late timer from touching a fragment that is no longer added.
        lifecycleScope.launch {
            val currentAddressee = addressee
            if (currentAddressee != null) {
                // Secure contacts are looked up by member id and give their global id; all others
                // are looked up by standard contact id and give their phone number. A missing
                // contact or value stores "".
                this@InvitingConferenceParticipantProgressDialogFragment.secureContact = currentAddressee.type === Addressee.ContactType.SECURE_CONTACT
                this@InvitingConferenceParticipantProgressDialogFragment.extension = withContext(Dispatchers.IO) {
                    if (secureContact) {
                        ContactDao.getInstance().getContactByMemberId(currentAddressee.memberId)?.globalId
                    } else {
                        ContactDao.getInstance().getContactByStandardId(currentAddressee.standardContactId)?.phoneNumber
                    }
                } ?: ""
            }
            // Treat the invite as unanswered once the timeout has passed
            delay(61000L)
            if (!isAdded) {
                return@launch
            }
            // In initial mode the timeout calls c2 directly, with no not-answered screen.
            if (initialInviteProgress) {
                c2()
            } else {
                showNotAnsweredAndDismiss()
            }
        }
    }

    override fun onDestroyView() {
        // Animations are stopped before binding is cleared, so the clear calls still reach the
        // views.
        super.onDestroyView()
        stopWaveAnimation()
        binding = null
    }

    /**
     * Returns false when arguments are null, the key is missing, or the value is not a Boolean.
     */
    fun readInitialInviteFlag(args: Bundle?): Boolean {
        return args?.getSerializable("INITIAL_INVITE_EXTRA_PARAM") as? Boolean ?: false
    }

    fun isCancelable(arguments: Bundle?): Boolean {
        return arguments?.getBoolean("CANCELABLE_EXTRA_PARAM", true) ?: true
    }

    fun readAddressee(args: Bundle?): Addressee? {
        // Returns null when the key is absent or holds another type.
        return args?.getSerializable("ADDRESSEE_EXTRA_PARAM") as? Addressee
    }

    /**
     * In initial mode every candidate matches. Otherwise the secure flag must agree and the
     * candidate must not be blank. Secure contacts need an exact match, while standard contacts go
     * through matchesNumber. For example, with a stored secure id "abc", (true, "abc") gives true,
     * while (false, "abc") and (true, " ") give false.
     */
    fun matchesExtension(secure: Boolean, extension: String): Boolean {
        if (initialInviteProgress) return true
        if (this.secureContact != secure) return false
        if (extension.isBlank()) return false
        if (this.secureContact && this.extension == extension) {
            return true
        }
        return !this.secureContact && matchesNumber(this.extension, extension)
    }

    /**
     * This method and its two siblings follow the same steps: drop the wave images, hide the call
     * icon, swap the avatar for a result icon, set the message and hide the status. Success then
     * waits 2000 ms before dismissWithDelay fires, and the other two wait 3000 ms.
     */
    fun showSuccessAndDismiss() {
        if (!isAdded) return
        if (initialInviteProgress) {
            c2()
            return
        }
        binding?.let {
            it.leftWave.clearAnimation()
            it.rightWave.clearAnimation()
            it.leftWave.setImageDrawable(null)
            it.rightWave.setImageDrawable(null)
            it.callIcon.visibility = View.GONE
            it.leftWave.visibility = View.GONE
            it.rightWave.visibility = View.GONE
            it.invitingAvatar.background = null
            it.invitingAvatar.setImageDrawable(requireContext().getDrawable(R.drawable.ic_baseline_check_circle_green_24))
            val addresseeName = addressee?.addresseeName ?: ""
            it.invitingMessage.text = getString(R.string.conferenceInvitedSuccessfullyParam, addresseeName)
            showInviteStatus(null)
        }
        dismissWithDelay(2_000)
    }

    fun showFailureAndDismiss() {
        if (!isAdded) return
        if (initialInviteProgress) {
            c2()
            return
        }
        binding?.let {
            it.leftWave.clearAnimation()
            it.rightWave.clearAnimation()
            it.leftWave.setImageDrawable(null)
            it.rightWave.setImageDrawable(null)
            it.callIcon.visibility = View.GONE
            it.leftWave.visibility = View.GONE
            it.rightWave.visibility = View.GONE
            it.invitingAvatar.background = null
            it.invitingAvatar.setImageDrawable(requireContext().getDrawable(R.drawable.ic_baseline_cancel_red_24))
            it.invitingMessage.text = getString(R.string.errorOccurredTryAgain)
            showInviteStatus(null)
        }
        dismissWithDelay(3_000)
    }

    fun showNotAnsweredAndDismiss() {
        if (!isAdded) return
        if (initialInviteProgress) {
            c2()
            return
        }
        binding?.let {
            it.leftWave.clearAnimation()
            it.rightWave.clearAnimation()
            it.leftWave.setImageDrawable(null)
            it.rightWave.setImageDrawable(null)
            it.callIcon.visibility = View.GONE
            it.leftWave.visibility = View.GONE
            it.rightWave.visibility = View.GONE
            it.invitingAvatar.background = null
            it.invitingAvatar.setImageDrawable(requireContext().getDrawable(R.drawable.ic_baseline_cancel_red_24))
            it.invitingMessage.text = getString(R.string.conferenceInviteNotAnswered)
            showInviteStatus(null)
        }
        dismissWithDelay(3_000)
    }

    /**
     * After the wait, c2 runs only if the fragment is still added. The delay is cancelled if the
     * fragment's lifecycle is destroyed first.
     */
    fun dismissWithDelay(delayMillis: Long) {
        lifecycleScope.launch {
            delay(delayMillis)
            if (!isAdded) return@launch
            c2()
        }
    }

    /**
     * Picks the loader by contact type and passes -1 for whichever id does not apply. Other types
     * leave the image untouched.
     */
    fun updateAvatar() {
        if (initialInviteProgress) {
            binding?.invitingAvatar?.visibility = View.GONE
            return
        }
        val safeAddressee = addressee ?: return
        val imageView = binding?.invitingAvatar ?: return
        val size = ImageSize.CONTACT_ITEM
        when (safeAddressee.type) {
            Addressee.ContactType.SECURE_CONTACT -> {
                AvatarLoader2.getInstance().loadWithSize(imageView, safeAddressee.memberId, -1, true, size)
            }

            Addressee.ContactType.SECURE_DOMAIN_MEMBER -> {
                // Domain members are drawn from a Member built from the addressee's own fields
                // instead of an id lookup.
                val member = Member().apply {
                    thumbnail = safeAddressee.avatarThumbnail
                    firstName = safeAddressee.firstName
                    lastName = safeAddressee.lastName
                    memberId = safeAddressee.memberId
                }
                AvatarLoader2.getInstance().loadWithModel(imageView, member, true, size)
            }

            Addressee.ContactType.STANDARD_CONTACT -> {
                AvatarLoader2.getInstance().loadWithSize(imageView, -1, safeAddressee.standardContactId, true, size)
            }

            else -> Unit
        }
    }

    fun startWaveAnimation() {
        // Skipped under instrumentation tests, so no infinite animations run there.
        if (isInstrumentationTest()) return
        binding?.callIcon?.let {
            // Wobbles the call icon through 0, 4, 0, -4 and back to 0 degrees every 200 ms,
            // without end.
            rotationAnimator = ObjectAnimator.ofFloat(it, "rotation", 0f, 4f, 0f, -4f, 0f).apply {
                repeatCount = ValueAnimator.INFINITE
                duration = 200
                start()
            }
        }
        val waveAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_memo_waves)
        binding?.leftWave?.startAnimation(waveAnimation)
        binding?.rightWave?.startAnimation(waveAnimation)
        // Both wave views share one Animation instance. Restarting it on end keeps the waves
        // looping, and isAdded stops the loop once the fragment is detached.
        waveAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) = Unit
            override fun onAnimationEnd(animation: Animation?) {
                if (!isAdded) return
                binding?.leftWave?.startAnimation(waveAnimation)
                binding?.rightWave?.startAnimation(waveAnimation)
            }

            override fun onAnimationRepeat(animation: Animation?) = Unit
        })
    }

    fun stopWaveAnimation() {
        // end() jumps the icon to the last keyframe, 0 degrees, before the reference is dropped.
        rotationAnimator?.end()
        rotationAnimator = null
        binding?.let {
            it.leftWave.clearAnimation()
            it.rightWave.clearAnimation()
            it.leftWave.setImageDrawable(null)
            it.rightWave.setImageDrawable(null)
        }
    }

    fun setCallButtonVisible(isVisible: Boolean) {
        // INVISIBLE keeps the button's layout space. The click listener is removed while hidden,
        // so the button cannot be triggered.
        binding?.closeButton?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        if (isVisible) {
            binding?.closeButton?.setOnClickListener { c2() }
        } else {
            binding?.closeButton?.setOnClickListener(null)
        }
    }

    fun showInviteStatus(status: String?, showSuccessMark: Boolean = false) {
        val b = binding ?: return
        // A null or blank status hides both the text and the success mark; the mark can show only
        // alongside text.
        if (!status.isNullOrBlank()) {
            b.inviteStatus.visibility = View.VISIBLE
            b.inviteStatus.text = status
            b.inviteStatusSuccess.visibility = if (showSuccessMark) View.VISIBLE else View.GONE
        } else {
            b.inviteStatus.visibility = View.GONE
            b.inviteStatusSuccess.visibility = View.GONE
        }
    }

    companion object {
        const val TAG = "InvitingConferenceParticipantProgressDialogFragment"

        @JvmStatic
        fun newInstance(addressee: Addressee?, initialInviteProgress: Boolean, cancelable: Boolean): InvitingConferenceParticipantProgressDialogFragment {
            val fragment = InvitingConferenceParticipantProgressDialogFragment()
            val args = Bundle()
            if (addressee != null) {
                args.putSerializable("ADDRESSEE_EXTRA_PARAM", addressee)
            }
            args.putBoolean("CANCELABLE_EXTRA_PARAM", cancelable)
            args.putBoolean("INITIAL_INVITE_EXTRA_PARAM", initialInviteProgress)
            fragment.arguments = args
            return fragment
        }
    }
}
