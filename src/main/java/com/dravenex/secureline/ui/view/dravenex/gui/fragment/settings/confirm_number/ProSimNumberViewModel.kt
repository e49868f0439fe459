package com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.build.PrefsStore
import app.data2.ContactDao
import app.data2.ContactsHelper
import app.data2.SecureDataStore
import app.image.ConsumableEvent
import app.model3.ContactNumber
import app.net.tls.NetworkMonitor
import app.service.MemberService
import app.service.PhoneNumberService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Services and shared state for adding a SIM number to an MBN: the MBN being edited, the events
 * for the screen and the cached MBN region used to flag numbers from another country.
 */
abstract class ProSimNumberViewModel(
    @JvmField val appContext: Context,
    internal val phoneNumberService: PhoneNumberService,
    internal val memberService: MemberService,
    internal val contactRepository: ContactDao,
    secureDataStore: SecureDataStore,
    internal val networkMonitor: NetworkMonitor,
    internal val backgroundDispatcher: CoroutineDispatcher
) : ViewModel() {

    /** Member data; number parsing reads the member's region through the ContactsHelper view. */
    internal val profileRepository: ContactsHelper =
        secureDataStore as? ContactsHelper ?: ContactsHelper.getInstance()

    internal val events = MutableLiveData<ConsumableEvent<AddNumberToMbnEvent>>()

    /** True when the entered number's region differs from the MBN's region. */
    internal val numberValid = MutableLiveData(false)

    /** The MBN's own number entry and its region, looked up once and then reused. */
    internal var matchingContact: ContactNumber? = null
    internal var mbnRegionCode: String? = null

    /** The entered number in international form, set by the last successful validation. */
    internal var validatedPhoneNumber: String? = null

    /** Id of the MBN the number is added to. */
    internal var primaryType: Long = -1

    /** Whether SIM calling is switched on for the MBN once a SIM number is added. */
    internal var simAddAllowed = false

    val uiEvents: LiveData<ConsumableEvent<AddNumberToMbnEvent>> get() = events
    val countryMismatch: LiveData<Boolean> get() = numberValid

    fun currentMemberId(): Long = PrefsStore.getSyncStateTime(appContext)

    /** The member's region code, "US" when none is stored. */
    fun currentRegion(): String =
        profileRepository.getCountryCode(currentMemberId())?.takeIf { it.isNotBlank() } ?: "US"

    /** True when no number of the MBN already carries this label. */
    suspend fun isUniquePhoneNumber(mbnId: Long, label: String): Boolean =
        withContext(backgroundDispatcher) { profileRepository.loadFieldValue(mbnId, label) == null }
}
