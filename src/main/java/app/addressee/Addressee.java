/*
 * Serializable record for one addressee: three ids that start at -1, a contact type that defaults
 * to SECURE_CONTACT, a block-input flag, and optional voice number, first and last name and avatar
 * fields. toString masks the phone number and voice number with maskAllButLastFour and the three
 * names with maskWithEllipsis before appending them. The ids, type, flag and avatarThumbnail are
 * written as they are.
 */
package app.addressee;

import androidx.annotation.Nullable;

import java.io.Serializable;

import textutil.FilePathJoiner;
import textutil.SqlJoiner;

import app.image.StringUtils;
import app.phone.StringExtKt;

public class Addressee implements Serializable {
  public long memberId = -1;
  public long standardContactId = -1;
  public long deviceContactId = -1;
  public String phoneNumber;
  public ContactType type = ContactType.SECURE_CONTACT;
  public boolean blockInputField = true;
  public String addresseeName;
  @Nullable public String primaryVoiceMbn = null;
  @Nullable public String firstName = null;
  @Nullable public String lastName = null;
  @Nullable public String avatarThumbnail = null;

  public enum ContactType {
    SECURE_CONTACT,
    SECURE_DOMAIN_MEMBER,
    STANDARD_CONTACT,
    DEVICE_CONTACT,
    PHONE_NUMBER
  }

  @Override
  public String toString() {
    // All five masked values are computed up front, so only the masked forms reach the builder;
    // avatarThumbnail is the one text field passed through unmasked.
    String maskedPhoneNumber = StringUtils.maskAllButLastFour(phoneNumber);
    String name = StringExtKt.maskWithEllipsis(addresseeName, true);
    String maskedVoiceMbn = StringUtils.maskAllButLastFour(primaryVoiceMbn);
    String first = StringExtKt.maskWithEllipsis(firstName, true);
    String last = StringExtKt.maskWithEllipsis(lastName, true);
    StringBuilder sb = new StringBuilder("Addressee{memberId=");
    sb.append(memberId);
    sb.append(", standardContactId=");
    sb.append(standardContactId);
    sb.append(", deviceContactId=");
    sb.append(deviceContactId);
    sb.append(", phoneNumber='");
    sb.append(maskedPhoneNumber);
    sb.append("', type=");
    sb.append(type);
    sb.append(", blockInputField=");
    sb.append(blockInputField);
    sb.append(", addresseeName='");
    sb.append(name);
    sb.append("', primaryVoiceMbn='");
    // The literal pieces passed to these helpers continue the same `', field='` layout used for
    // the earlier fields, ending with a closing quote and brace.
    SqlJoiner.append(sb, maskedVoiceMbn, "', firstName='", first, "', lastName='");
    return FilePathJoiner.appendAndBuild(sb.append(last).append("', avatarThumbnail='"), avatarThumbnail, "'}");
  }
}
