@file:JvmName("UtilExtKt")

package app.phone

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.build.FeatureFlags
import app.client.PermissionsManager
import app.conversation2.ConversationSettingsCache
import app.data2.ContactDao
import app.data2.SecureDataStore
import app.device.DeviceUtils
import app.di2.SecurityLogger
import app.format.CallingUrlUsageEvent
import app.format.CarrierCallingEvent
import app.format.EventProperty
import app.log.LogHelper
import app.model.DomainDetails
import app.model.MemberAccount
import app.version.GcmPreferences
import app.wiring.SimCallingUseCase
import java.io.Serializable
import java.net.URI

/**
 * Duplicate counts are not compared, so [a, a, b] and [a, b, b] count as the same.
 */
fun <T> List<T>.haveSameElements(other: List<T>): Boolean {
    return this.size == other.size && this.toSet() == other.toSet()
}

//
// Utility domain related functions
//

fun String.extractDomain(): String {
    return try {
        val domainValue = this.lowercase().let { if (!it.startsWith("http://") && !it.startsWith("https://")) "https://$it" else it }

        URI(domainValue).host?.split(".")?.filterNot { it == "www" }?.let { domainParts ->
            when {
                domainParts.isEmpty() -> ""
                domainParts.size == 1 -> domainParts.first()
                else -> domainParts.takeLast(2).joinToString(".")
            }
        } ?: ""
    } catch (ignored: Exception) {
        ""
    }
}

fun String.extractRootDomain(): String {
    return try {
        val domainValue = this.lowercase().let { if (!it.startsWith("http://") && !it.startsWith("https://")) "https://$it" else it }

        // Gives only the last label, so "sip.example.com" gives "com".
        URI(domainValue).host?.split(".")?.filterNot { it == "www" }?.let { domainParts ->
            when {
                domainParts.isEmpty() -> ""
                else -> domainParts.last()
            }
        } ?: ""
    } catch (ignored: Exception) {
        ""
    }
}

/**
 * Compares two lists of elements with the base on `equals` method of the objects
 *
 * @return [ListsDiff] with the elements of `other` which are not a part of this list, the elements of this list
 * which are not a part of `other` and the elements which are a part of both lists
 */
fun <T> List<T>.compareLists(other: List<T>): ListsDiff<T> {
    val otherSet = other.toSet()
    val addedIds = otherSet - this.toSet()
    // The removed and common lists keep this list's order, and duplicates appear once.
    val removedIds = this.subtract(otherSet)
    val commonIds = this.intersect(otherSet)
    return ListsDiff(added = addedIds.toList(), removed = removedIds.toList(), common = commonIds.toList())
}

/**
 * Gives the elements of other that are not in this list, which is the opposite direction from
 * subtract.
 */
fun <T> List<T>.subtractLists(other: List<T>): List<T> = (other.toSet() - this.toSet()).toList()

@Suppress("UNCHECKED_CAST") inline fun <reified T : java.io.Serializable?> Bundle.getSerializableFromBundle(key: String) =

    // use the typed API where it is available
    if (FeatureFlags.isTiramisuOrAbove) getSerializable(key, T::class.java)
    else getSerializable(key) as T?


@Suppress("UNCHECKED_CAST") inline fun <reified T : Serializable?> Intent.getSerializableFromIntent(key: String) =

    // use the typed API where it is available
    if (FeatureFlags.isTiramisuOrAbove) getSerializableExtra(key, T::class.java)
    else getSerializableExtra(key) as T?


/*
* Used to identify if the execution is performed in the context of the instrumentation test suite running
*/
fun isInstrumentationTest(): Boolean {
    return try {
        // Gives true whenever the test library is on the classpath.
        Class.forName("androidx.test.platform.app.InstrumentationRegistry")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}

/**
 * Retrieves evenly distributed set with exactly the expected size by skipping elements of
 * the original List.
 *
 * @param expectedSize size that should be left of the final list after the removal
 */
fun <T> List<T>.decimateList(expectedSize: Int): List<T>  {
    // An expectedSize of 1 or less gives back the list unchanged.
    if (expectedSize >= this.size || expectedSize <= 1) return this

    val removeCount = this.size - expectedSize
    val doubleStep = this.size.toDouble() / removeCount.toDouble()

    var index = 0.0
    // Indexes are dropped at a fractional step and the first element is always dropped. For size
    // 10 and expectedSize 4 the step is 1.667, so 0, 1, 3, 5, 6 and 8 are dropped and 2, 4, 7 and
    // 9 are kept.
    return this.filterIndexed { i, _ ->
        if (i == index.toInt()) {
            index+=doubleStep;
            false
        }
        else true
    }
}

/**
 * Retrieves evenly distributed set with the expected size by skipping elements of
 * the original List and keeping the first and last element.
 *
 * @param expectedSize size that should be left of the final list after the removal
 */
fun <T> List<T>.sampleListKeepEnds(expectedSize: Int): List<T>  {
    // At least the two end elements are kept, so an expectedSize of 2 or less returns the list
    // unchanged.
    if (expectedSize >= this.size || expectedSize <= 2) return this

    val removeCount = this.size - expectedSize
    val doubleStep = (this.size - 2).toDouble() / removeCount.toDouble()

    val ret = mutableListOf(this.first())

    var index = 1.0
    // For size 10 and expectedSize 4 the step is 8/6 = 1.333, so 1, 2, 3, 5, 6 and 7 are dropped
    // and the result is 0, 4, 8, 9.
    for (i in 1 until this.size - 1) {
        if (i == index.toInt()) {
            index+=doubleStep
        }
        else ret.add(this[i])
    }
    ret.add(this.last())

    return ret
}

/**
 * Retrieves the mutable List where the removal of elements from the original List at the (2nd, 4th, 6th etc.) indexes
 * will be performed repeatedly until the requested list size is reached.
 *
 * @param expectedSize size that should be left of the final list after the removal
 */
fun <T> List<T>.trimListToSize(expectedSize: Int): List<T> {
    if (expectedSize >= this.size || expectedSize <= 1) return this

    val tempList: MutableList<T> = this.toMutableList()
    // Only indexes 1 to size-2 are removed, so the first and last elements are kept. For 0..5 with
    // expectedSize 3, elements 4, 2 and 3 are removed, leaving 0, 1, 5.
    var removeIndex = tempList.size - 2
    while (true) {
        if (tempList.size <= expectedSize)  break

        if (removeIndex < 1) removeIndex = tempList.size - 2

        tempList.removeAt(removeIndex)
        removeIndex -= 2
    }
    return tempList
}

/**
 * Reports the usage properties, the URL usage event and the carrier calling usage event.
 *
 * @return Boolean true in case of success, false in case of any failure
 */
@Suppress("BooleanMethodIsAlwaysInverted")
fun reportUsageEvents(context: Context, appVersionName: String, domainDetails: List<DomainDetails>?, memberAccounts: List<MemberAccount>?): Boolean {

    // Any exception gives false, even when some pairs have already been logged.
    return try {

        // A null list is handled as empty, which leaves the domain maps empty.
        val serverList2: List<DomainDetails> = domainDetails ?: emptyList()

        val allMembers2: List<MemberAccount> = memberAccounts ?: emptyList()

        // --- Usage Props

        val appVersionNameAsset = EventProperty.AppVersion(appVersionName)

        val appVersionCodeAsset = EventProperty.VersionCode(appVersionName.parseVersionCode())

        val deviceNameAsset = EventProperty.DeviceName(DeviceUtils.getFullDeviceNameFromBuild())

        val sdkLevelAsset = EventProperty.SdkLevel(Build.VERSION.SDK_INT)

        // -1 stands for no stored id.
        val userIdAsset = EventProperty.UserId(SecureDataStore.getInstance().loadLatestId() ?: -1)

        val themeSettingAsset = EventProperty.ThemeSetting(
            if (isLightTheme(context, context)) EventProperty.ThemeSetting.Mode.LIGHT
            else EventProperty.ThemeSetting.Mode.DARK
        )

        // The push and GCM assets both use this value, which needs the server flag and a non-blank
        // token.
        val isPushRegistered =  GcmPreferences.isTokenUpdatedAtServer(context) && GcmPreferences.getPushToken(context)?.isNotBlank() == true
        val pushTokenRegisteredAsset = EventProperty.PushRegistration(
            if (isPushRegistered) EventProperty.PushRegistration.Status.REGISTERED
            else EventProperty.PushRegistration.Status.NOT_REGISTERED
        )

        val gcmTokenRegisteredAsset = EventProperty.GcmRegistration(
            if (isPushRegistered) EventProperty.GcmRegistration.Status.REGISTERED
            else EventProperty.GcmRegistration.Status.NOT_REGISTERED
        )

        val pushNotificationsSettingsAsset = EventProperty.NotificationSetting(
            if (PermissionsManager.hasNotificationPermissions(context)) EventProperty.NotificationSetting.Status.ENABLED
            else EventProperty.NotificationSetting.Status.DISABLED
        )

        // ---- URL Usage Event

        val xmppDomains = allMembers2.map { member -> serverList2.map { Pair(it.domainUrl, member.memberId) } }.flatten()
        // Every member is paired with every server, so each member id is listed under each
        // server's domain. URLs that reduce to the same key share one list.
        val xmppDomainsMembers = mutableMapOf<String, MutableList<Long>>().apply {
            xmppDomains.forEach { domainMemberPair ->
                getOrPut(domainMemberPair.first.extractDomain(), { mutableListOf() }).add(domainMemberPair.second)
            }
        }

        val sscDomains = allMembers2.map { member -> serverList2.map { Pair(it.contentBaseUrl, member.memberId) } }.flatten()
        val sscDomainsMembers = mutableMapOf<String, MutableList<Long>>().apply {
            sscDomains.forEach { domainMemberPair ->
                getOrPut(domainMemberPair.first.extractDomain(), { mutableListOf() }).add(domainMemberPair.second)
            }
        }

        val sipDomainsMembers = mutableMapOf<String, MutableList<Long>>().apply {
            allMembers2.forEach { memberAccount ->
                getOrPut(memberAccount.sipUrl.extractRootDomain(), { mutableListOf() }).add(memberAccount.memberId)
            }
        }

        val urlEvent = CallingUrlUsageEvent(xmppDomainsMembers, sscDomainsMembers, sipDomainsMembers)

        //
        // carrier calling usage
        //
        val simCallingUs = SimCallingUseCase(context, SecureDataStore.getInstance(), ContactDao.getInstance(), ConversationSettingsCache.getInstance())
        val carrierCallingMembers = SecureDataStore.getInstance().loadIds().filter { simCallingUs.isMemberAllowed(it) }
        val carrierUsageEvent = CarrierCallingEvent(carrierCallingMembers)


        // ----- Post Usage

        SecurityLogger.logPair(appVersionNameAsset)
        SecurityLogger.logPair(appVersionCodeAsset)
        SecurityLogger.logPair(deviceNameAsset)
        SecurityLogger.logPair(sdkLevelAsset)
        SecurityLogger.logPair(userIdAsset)
        SecurityLogger.logPair(themeSettingAsset)
        SecurityLogger.logPair(pushTokenRegisteredAsset)
        SecurityLogger.logPair(gcmTokenRegisteredAsset)
        SecurityLogger.logPair(pushNotificationsSettingsAsset)

        SecurityLogger.logEntry(urlEvent)

        SecurityLogger.logEntry(carrierUsageEvent)

        // --- log dest

        val usageProps = listOf(
            appVersionNameAsset,
            appVersionCodeAsset,
            deviceNameAsset,
            sdkLevelAsset,
            userIdAsset,
            themeSettingAsset,
            pushTokenRegisteredAsset,
            gcmTokenRegisteredAsset,
            pushNotificationsSettingsAsset,
        ).joinToString("," , transform = EventProperty::formatEntry)

        LogHelper.debugCategorized( "UtilExt", null, "FARep. UProps: $usageProps")
        LogHelper.debugCategorized( "UtilExt", null, "FARep. URL Usage Event: $urlEvent")
        LogHelper.debugCategorized( "UtilExt", null, "FARep. Carrier Calling Usage Event: $carrierUsageEvent")

        true

    } catch (ignored: Exception) {
        false
    }
}

/**
 * Formats an entry as "key:value", and the entries are joined with commas when they are logged.
 */
fun EventProperty.formatEntry():String = "${key}:${value}"

/**
 * Validates the version format: only 3 or 4 parts separated by dot sign are correct, each with a value from 0 to 99
 * (all characters other than digits and dots are dropped first), and converts the version to an int.
 */
fun String.parseVersionCode() : Int {
    // Every character other than a digit or dot is dropped before the parts are split, so
    // "1.2.3-rc1" becomes "1.2.31".
    return try {
        //1.2.3.4 alpha - 4: support only 0 to 99 values
        this.replace("[^0-9.]".toRegex(), "").split('.').toMutableList().let {
            if (it.size !in 3..4) {
                throw RuntimeException("Invalid version format (size): $this")
            } else if (it.any(String::isBlank)) {
                throw RuntimeException("Invalid version format (at least one part is blank empty): $this")
            } else if (it.map(String::toIntOrNull).any { itInt -> itInt == null || itInt !in 0..99}) {
                throw RuntimeException("Invalid version format (not in range 0..99): $this")
            }

            //-- add 4 item .0 value
            if (it.size == 3) it.add("0")

            // The 0..99 check lets each part fill its own two-digit slot, so "1.2.3" becomes
            // 1*1000000 + 2*10000 + 3*100 + 0 = 1020300. The largest result, 99999999, fits in an
            // Int.
            it.mapIndexed { count, s ->
                //-- each line base on position: major.minor.revision:build=1.2.3.4
                val mul = when (count) { 0 -> 1000000; 1 -> 10000; 2 -> 100; else -> 1  }
                (s.toIntOrNull()?.times(mul) ?: 0)
            }.sum()
        }

    } catch (e: Exception) {
        // Any version that is not valid gives 0.
        0
    }
}
