/*
 * Builds the AddStandardContactPhone request. The constructor fills a StandardContactPhone and the
 * member id, setAction derives the endpoint url from a base url, and buildJson takes BaseRequest's
 * JSON and nests the phone's own JSON under ContactPhone. StandardContactPhone normalises the
 * number as it is set and serialises itself, logging warnings rather than failing when mandatory
 * fields are missing. toRecord turns a saved phone, one with an id, into a PhoneRecord.
 */
package app.request;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import org.json.JSONObject;

import app.contact3.PhoneRecord;
import app.image.StringUtils;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model3.MetadataType.PhoneType;
import app.model4.JsonSerializable;
import app.net.UrlBuilder;

public class AddStandardContactPhoneRequest extends BaseRequest
{
    /**
     * Log tag returned by getTag and used by both the request and the nested phone.
     */
    public static final String TAG18 = "a";

    /**
     * Value holder for one phone; a standardContactId of -1 means none was set.
     */
    public static class StandardContactPhone implements JsonSerializable
    {
        public Long id;
        public String createdTime;
        public String phoneNumber;
        public PhoneType type;
        public long standardContactId;
        public String phoneNumberExt;

        public StandardContactPhone()
        {
            // -1 marks a missing contact id, which toJson warns about. The empty extension is
            // still sent and adds nothing when toRecord joins it to the number.
            this.standardContactId = -1;
            this.phoneNumberExt = "";
        }

        public StandardContactPhone(final @Nullable Long id,
                             final @Nullable String createdTime,
                             final long standardContactId,
                             final @NonNull String phoneNumber,
                             final @NonNull String phoneNumberExtension,
                             final @NonNull PhoneType type)
        {
            // Goes through the setters, so the number is trimmed and stripped exactly as
            // setPhoneNumber does later.
            setId(id);
            setCreatedTime(createdTime);
            setStandardContactId(standardContactId);
            setPhoneNumber(phoneNumber);
            setPhoneNumberExt(phoneNumberExtension);
            setType(type);
        }

        @SuppressLint("MissingSuperCall")
        @Override
        public @Nullable JSONObject toJson()
        {
            // Passes true as allowRedaction, unlike BaseRequest.toJson, which passes false.
            return toJson(true);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            StandardContactPhone that = (StandardContactPhone) o;
            // Compares all six fields; type is an enum, so identity is enough.
            return standardContactId == that.standardContactId &&
                    Objects.equals(id, that.id) && Objects.equals(createdTime, that.createdTime)
                    && Objects.equals(phoneNumber, that.phoneNumber)
                    && Objects.equals(phoneNumberExt, that.phoneNumberExt) && type == that.type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, createdTime, standardContactId, phoneNumber,
                    phoneNumberExt, type);
        }

        public String getCreatedTime()
        {
            return this.createdTime;
        }

        public Long getId()
        {
            return this.id;
        }

        public String getPhoneNumber()
        {
            return this.phoneNumber;
        }

        public String getPhoneNumberExt()
        {
            return this.phoneNumberExt;
        }

        public long getStandardContactId()
        {
            return this.standardContactId;
        }

        public PhoneType getType()
        {
            return this.type;
        }

        public void setCreatedTime(final @Nullable String createdTime)
        {
            this.createdTime = createdTime;
        }

        public void setId(final @Nullable Long id)
        {
            this.id = id;
        }

        public void setPhoneNumber(final @NonNull String phoneNumber)
        {
            // Cleared first, so a null or blank argument leaves the field null instead of keeping
            // the old number. For example, "   " trims to empty, the field stays null, and toJson
            // then reports it as missing.
            this.phoneNumber = null;
            String number = phoneNumber == null ? null : phoneNumber.trim();

            if (!TextUtils.isEmpty(number))
            {
                this.phoneNumber = StringUtils.stripPhoneFormatting(number);
            }
        }

        public void setPhoneNumberExt(final String phoneNumberExt)
        {
            this.phoneNumberExt = phoneNumberExt;
        }

        public void setStandardContactId(final long standardContactId)
        {
            this.standardContactId = standardContactId;
        }

        public void setType(final int newOrdinal) throws IndexOutOfBoundsException {
            // Looks the constant up by ordinal, the same value toJson sends. An ordinal below zero
            // or at least values().length throws ArrayIndexOutOfBoundsException.
            this.type = PhoneType.values()[newOrdinal];
        }

        public void setType(final @NonNull PhoneType type)
        {
            this.type = type;
        }

        /**
         * Id and CreatedTime are optional and left out when null or empty. Missing mandatory
         * fields are logged and left out, but the object is still returned; only an exception
         * yields null.
         */
        public JSONObject toJson(final boolean allowRedaction)
        {
            final JSONObject json = new JSONObject();
            try
            {
                if (this.id != null)
                {
                    json.put("Id", this.id);
                }

                if (this.createdTime != null && !this.createdTime.isEmpty())
                {
                    json.put("CreatedTime", this.createdTime);
                }

                if (this.standardContactId != -1)
                {
                    json.put("StandardContactId", this.standardContactId);
                }
                else
                {
                    LogHelper.warnCategorized(getTag(), LogCategory.Network,
                            "StandardContactId is mandatory parameter!");
                }

                if (this.phoneNumber != null && !this.phoneNumber.isEmpty())
                {
                    putField("PhoneNumber", this.phoneNumber, json, allowRedaction);
                }
                else
                {
                    LogHelper.warnCategorized(getTag(), LogCategory.Network, "PhoneNumber is mandatory parameter!");
                }

                // Only null counts as missing here, so an empty extension is sent as is.
                if (this.phoneNumberExt != null)
                {
                    putField("PhoneNumberExt", this.phoneNumberExt, json, allowRedaction);
                }
                else
                {
                    LogHelper.warnCategorized(getTag(), LogCategory.Network, "phoneNumberExt is mandatory parameter!");
                }

                if (this.type != null)
                {
                    // Sent as the ordinal, so reordering PhoneType changes the value on the wire.
                    json.put("Type", this.type.ordinal());
                }
                else
                {
                    LogHelper.warnCategorized(getTag(), LogCategory.Network, "Type is mandatory parameter!");
                }
            }
            catch (Exception e)
            {
                LogHelper.debugCategorized(getTag(), LogCategory.Network, e.toString());
                return null;
            }

            return json;
        }

        public @Nullable PhoneRecord toRecord()
        {
            // Returns null for a phone without an id. The number and extension are joined, so
            // "5551234" with "12" becomes "555123412".
            return id == null
                   ? null
                   : new PhoneRecord(
                           this.id,
                           this.createdTime,
                           -1,
                           this.standardContactId,
                           this.phoneNumber + this.phoneNumberExt,
                           this.type.ordinal());
        }
    }

    /**
     * Replaced by the full constructor; the default empty phone makes toJson warn about the
     * contact id, number and type.
     */
    public StandardContactPhone standardContact;

    public AddStandardContactPhoneRequest()
    {
        this.standardContact = new StandardContactPhone();
        // Runs after BaseRequest's constructor; -1 marks no member until setMemberId is called.
        this.memberId = -1;
    }

    public AddStandardContactPhoneRequest(final long memberId,
                                          final long standardContactId,
                                          final @NonNull String phoneNumber,
                                          final @NonNull String phoneNumberExt,
                                          final @NonNull PhoneType phoneType)
    {
        this();
        // this() has already built a default phone, which is discarded here; memberId's -1 is
        // overwritten on the next line.
        this.standardContact = new StandardContactPhone(null, null, standardContactId, phoneNumber, phoneNumberExt, phoneType);
        setMemberId(memberId);
    }

    public static String getTag() { return TAG18; }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base fields must also match, so the same phone for a different member or token is a
        // different request.
        if (!super.equals(o)) return false;
        AddStandardContactPhoneRequest that = (AddStandardContactPhoneRequest) o;
        return Objects.equals(standardContact, that.standardContact);
    }

    @Override public int hashCode() {
        return Objects.hash(super.hashCode(), standardContact);
    }

    @Override
    public void setAction(final String url)
    {
        this.action = UrlBuilder.buildUrl(url, "AddStandardContactPhone");
    }

    @Override
    public @Nullable JSONObject buildJson(final boolean allowRedaction)
    {
        final JSONObject json = super.buildJson(allowRedaction);
        try
        {
            // A null base object makes this put throw. A null phone JSON is handed to
            // JSONObject.put, which removes the ContactPhone key rather than storing it.
            json.put("ContactPhone", this.standardContact.toJson(allowRedaction));
        }
        catch (Exception e)
        {
            LogHelper.debugCategorized(TAG18, LogCategory.Network, e.toString());
            return null;
        }
        return json;
    }
}
