package app.wiring

import android.content.Context
import app.conversation2.ConversationSettingsCache
import app.contact3.PhoneNumberType
import app.contact3.RouteType
import app.data2.ContactDao
import app.data2.SecureDataStore
import app.model3.ContactNumber

/**
 * Calling through the device's SIM instead of the app's own line ("SIM calling"). An MBN (one of
 * the member's business numbers) supports it when it has a validated SIM number, and uses it while
 * its stored route is SIM calling. Tells which step a number needs next (add a SIM number, bind one,
 * enable or disable), and whether an outgoing call may use the SIM.
 */
class SimCallingUseCase(
    @JvmField val context: Context,
    @JvmField val secureDataStore: SecureDataStore,
    @JvmField val contactDao: ContactDao,
    @JvmField val conversationSettingsCache: ConversationSettingsCache,
) {
    /** The next step for an MBN, from its SIM numbers and its bound SIM. */
    enum class SimCallingAction {
        ADDING_SIM_NUMBER_REQUIRED,
        BINDING_SIM_NUMBER_REQUIRED,
        ENABLE_SIM_CALLING,
        DISABLE_SIM_CALLING,
        UNEXPECTED_ERROR,
    }

    /** The member-wide SIM calling state, read from the member's numbers. */
    inner class Settings {
        /** Whether any of the member's numbers can call through the SIM. */
        fun isSimCallingAvailable(memberId: Long): Boolean =
            numbersWithSims(memberId).any { isSimCallingSupported(it) }

        /** Whether any of the member's numbers calls through the SIM now. */
        fun isSimCallingEnabled(memberId: Long): Boolean =
            contactDao.getContactNumbers(memberId).orEmpty().any { isBound(it) }
    }

    @JvmField val settings = Settings()
    @JvmField val simCallingStore = settings
    @JvmField val simCallingRepository = settings

    /** Whether the MBN has a validated SIM number to call through. */
    fun isSimCallingSupported(number: ContactNumber): Boolean =
        number.simNumbers.orEmpty().any { it.isValidated && !it.isDeleted }

    /** Whether SIM calling is on for one of the member's MBNs: its stored route is SIM calling. */
    fun isSimCallingEnabled(memberId: Long): Boolean =
        contactDao.getContactNumbers(memberId).orEmpty().any { isSimCallingAllowed(it) }

    /** Whether the member may use SIM calling at all: one of its numbers supports it. */
    fun isMemberAllowed(memberId: Long): Boolean = settings.isSimCallingAvailable(memberId)

    /** Whether a call from this MBN goes through the SIM: its stored route is SIM calling. */
    fun isSimCallingAllowed(number: ContactNumber): Boolean = number.routeType == RouteType.SIM_CALLING

    /**
     * The MBN when its SIM calling set-up is consistent, else null: a bound SIM number must be one
     * of its validated SIM numbers.
     */
    fun checkConfiguration(number: ContactNumber): ContactNumber? {
        if (!isBound(number)) return number
        val bound = digits(number.boundSimNumber)
        return if (number.simNumbers.orEmpty().any { it.isValidated && !it.isDeleted && digits(it.phoneNumber) == bound }) number else null
    }

    fun getAction(number: ContactNumber): SimCallingAction = when {
        isSimCallingAllowed(number) -> SimCallingAction.DISABLE_SIM_CALLING
        number.simNumbers.isNullOrEmpty() -> SimCallingAction.ADDING_SIM_NUMBER_REQUIRED
        !isSimCallingSupported(number) -> SimCallingAction.BINDING_SIM_NUMBER_REQUIRED
        else -> SimCallingAction.ENABLE_SIM_CALLING
    }

    /**
     * The member's MBN to act on (the bound one, else the first that has SIM numbers, else the
     * first) with its next step; null when the member has no MBN.
     */
    fun getSimCallingAction(memberId: Long): Pair<ContactNumber, SimCallingAction>? {
        val numbers = numbersWithSims(memberId)
        val number = numbers.firstOrNull { isBound(it) }
            ?: numbers.firstOrNull { !it.simNumbers.isNullOrEmpty() }
            ?: numbers.firstOrNull()
            ?: return null
        return Pair(number, getAction(number))
    }

    /** The member's MBN that supports SIM calling and has no SIM bound yet, or null. */
    fun findSimNumberToBind(memberId: Long): ContactNumber? =
        numbersWithSims(memberId).firstOrNull { isSimCallingSupported(it) && !isBound(it) }

    /** The member's MBNs, each with the SIM numbers the app stored for it (the MBN rows hold none). */
    private fun numbersWithSims(memberId: Long): List<ContactNumber> =
        contactDao.getContactNumbers(memberId).orEmpty().onEach { mbn ->
            mbn.simNumbers = secureDataStore.loadLinks(mbn.mbnId).filter { it.numberType == PhoneNumberType.SIMNumber }
        }

    private fun isBound(number: ContactNumber): Boolean = !number.boundSimNumber.isNullOrBlank()

    private fun digits(value: String?): String = value.orEmpty().filter { it.isDigit() }
}
