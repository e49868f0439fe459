/*
 * Holds one contact record as decoded by kotlinx.serialization and produces a masked copy of it.
 * Every property is nullable and defaults to null, so a key missing from the input leaves that
 * field null instead of failing decoding. The class has a fixed serial name, and each property is
 * bound to a PascalCase key, so Kotlin names can change without altering the serialized form.
 * redacted builds a new instance from the current one. It sends the text and e-mail fields through
 * maskWithEllipsis, the phone fields through maybeMask, and the name and address objects through
 * their own maskSensitive.
 */
package bems

import api.bems.BEMSContactBusinessAddress as BusinessAddress
import api.bems.BEMSContactCompleteName as CompleteName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.phone.maskWithEllipsis
import app.phone.maybeMask

/**
 * The three address properties share one type, so Home and Other entries decode with the same
 * shape as Business. redacted calls the full constructor instead of copy(), so a property added
 * here but not listed there comes back null in every redacted copy. uid is passed through
 * unchanged. The nested objects are reached through safe calls, so a null name or address stays
 * null rather than being masked. Whether any value changes when hideSensitiveData is false depends
 * on the mask functions, which receive the flag in every case.
 */
@Serializable
@SerialName("com.dravenex.secureline.ui.database.api.bems.BEMSContact")
data class BEMSContact(
  @SerialName("UniqueId")
  val uid: String? = null,
  // Not part of the serialized form; always null after decoding.
  @Transient
  val photo: String? = null,
  @SerialName("CompleteName")
  val completeName: CompleteName? = null,
  @SerialName("Alias")
  val alias: String? = null,
  @SerialName("DisplayName")
  val displayName: String? = null,
  @SerialName("GivenName")
  val givenName: String? = null,
  @SerialName("FirstName")
  val firstName: String? = null,
  @SerialName("Surname")
  val surname: String? = null,
  @SerialName("LastName")
  val lastName: String? = null,
  @SerialName("CompanyName")
  val companyName: String? = null,
  @SerialName("Company")
  val company: String? = null,
  @SerialName("Department")
  val department: String? = null,
  @SerialName("JobTitle")
  val jobTitle: String? = null,
  @SerialName("Title")
  val title: String? = null,
  @SerialName("PrimaryPhone")
  val primaryPhone: String? = null,
  @SerialName("HomePhone")
  val homePhone: String? = null,
  @SerialName("HomePhone2")
  val homePhone2: String? = null,
  @SerialName("HomeFax")
  val homeFax: String? = null,
  @SerialName("MobilePhone")
  val mobilePhone: String? = null,
  @SerialName("RadioPhone")
  val radioPhone: String? = null,
  @SerialName("Pager")
  val pager: String? = null,
  @SerialName("BusinessPhone")
  val businessPhone: String? = null,
  @SerialName("BusinessPhone2")
  val businessPhone2: String? = null,
  @SerialName("BusinessFax")
  val businessFax: String? = null,
  @SerialName("OtherTelephone")
  val otherTelephone: String? = null,
  @SerialName("OtherFax")
  val otherFax: String? = null,
  @SerialName("CompanyMainPhone")
  val companyMainPhone: String? = null,
  @SerialName("AssistantPhone")
  val assistantPhone: String? = null,
  @SerialName("CarPhone")
  val carPhone: String? = null,
  @SerialName("TtyTddPhone")
  val ttyTddPhone: String? = null,
  @SerialName("EmailAddress")
  val emailAddress: String? = null,
  @SerialName("EmailAddress2")
  val emailAddress2: String? = null,
  @SerialName("EmailAddress3")
  val emailAddress3: String? = null,
  @SerialName("Business")
  val businessAddress: BusinessAddress? = null,
  @SerialName("Home")
  val homeAddress: BusinessAddress? = null,
  @SerialName("Other")
  val otherAddress: BusinessAddress? = null,
) {

  // Copy with names, phones, e-mails and addresses masked when hideSensitiveData is set; the photo is left out.
  fun redacted(hideSensitiveData: Boolean) = BEMSContact(
    uid = uid,
    photo = null,
    completeName = completeName?.maskSensitive(hideSensitiveData),
    alias = alias.maskWithEllipsis(hideSensitiveData),
    displayName = displayName.maskWithEllipsis(hideSensitiveData),
    givenName = givenName.maskWithEllipsis(hideSensitiveData),
    firstName = firstName.maskWithEllipsis(hideSensitiveData),
    surname = surname.maskWithEllipsis(hideSensitiveData),
    lastName = lastName.maskWithEllipsis(hideSensitiveData),
    companyName = companyName.maskWithEllipsis(hideSensitiveData),
    company = company.maskWithEllipsis(hideSensitiveData),
    department = department.maskWithEllipsis(hideSensitiveData),
    jobTitle = jobTitle.maskWithEllipsis(hideSensitiveData),
    title = title.maskWithEllipsis(hideSensitiveData),
    primaryPhone = primaryPhone.maybeMask(hideSensitiveData),
    homePhone = homePhone.maybeMask(hideSensitiveData),
    homePhone2 = homePhone2.maybeMask(hideSensitiveData),
    homeFax = homeFax.maybeMask(hideSensitiveData),
    mobilePhone = mobilePhone.maybeMask(hideSensitiveData),
    radioPhone = radioPhone.maybeMask(hideSensitiveData),
    pager = pager.maybeMask(hideSensitiveData),
    businessPhone = businessPhone.maybeMask(hideSensitiveData),
    businessPhone2 = businessPhone2.maybeMask(hideSensitiveData),
    businessFax = businessFax.maybeMask(hideSensitiveData),
    otherTelephone = otherTelephone.maybeMask(hideSensitiveData),
    otherFax = otherFax.maybeMask(hideSensitiveData),
    companyMainPhone = companyMainPhone.maybeMask(hideSensitiveData),
    assistantPhone = assistantPhone.maybeMask(hideSensitiveData),
    carPhone = carPhone.maybeMask(hideSensitiveData),
    ttyTddPhone = ttyTddPhone.maybeMask(hideSensitiveData),
    emailAddress = emailAddress.maskWithEllipsis(hideSensitiveData),
    emailAddress2 = emailAddress2.maskWithEllipsis(hideSensitiveData),
    emailAddress3 = emailAddress3.maskWithEllipsis(hideSensitiveData),
    businessAddress = businessAddress?.maskSensitive(hideSensitiveData),
    homeAddress = homeAddress?.maskSensitive(hideSensitiveData),
    otherAddress = otherAddress?.maskSensitive(hideSensitiveData),
  )
}
