/*
 * Reads JSON arrays from an android.util.JsonReader into lists of contact-related records. The
 * lists are either stored on this object's fields or, for the static helpers, returned. Each
 * reader method consumes exactly one JSON array or object and matches property names
 * case-insensitively. A JSON null becomes a default value: -1 for ids and most numeric codes, 0
 * for a few int fields, "" for strings and false for booleans. Unknown properties are skipped so
 * the stream stays aligned. Member entries are created with MbnInfo.newBuilder, given an owner id,
 * then filled by readMemberFields, which calls readPhones for the nested "Sims" and "Phones"
 * arrays.
 */
package app.contacts7;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.contact3.ContactAddress;
import app.contact3.ContactInternet;
import app.contact3.MbnInfo;
import app.contact3.PhoneRecord;
import app.contact3.RelatedNumber;

/**
 * Common Member details fields used for parsing response
 */
public abstract class MemberDetails {
    /**
     * Stays null until readPhoneNumbers runs; that method replaces the list rather than appending
     * to it.
     */
    @Nullable
    public ArrayList<PhoneRecord> phoneNumbers;
    /**
     * Set to a new list by readEmails and filled with ContactAddress entries.
     */
    @Nullable
    public ArrayList<ContactAddress> emails;
    /**
     * Set to a new list by readAddresses and filled with ContactInternet entries.
     */
    @Nullable
    public ArrayList<ContactInternet> addresses;
    /**
     * Set to a new list by readMembers; every entry's ownerId is copied from parentId.
     */
    @Nullable
    public ArrayList<MbnInfo> members;

    /**
     * Copied into the ownerId of each member built by readMembers, so it must be assigned before
     * that call or members get -1.
     */
    public long parentId = -1;

    public String label = null;

    /**
     * Static form of readMembers that returns a new list instead of storing it, taking the owner
     * id from the argument. For example, parentId 42 and an array of two objects give two MbnInfo
     * entries, each with ownerId 42.
     */
    public static List<MbnInfo> parseMembers(JsonReader reader, long parentId) throws IOException {
        List<MbnInfo> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            final MbnInfo.MbnInfoBuilder item = MbnInfo.newBuilder();
            // Allocate owner data here from parent
            //noinspection ConstantConditions
            item.mbnInfo.ownerId = parentId;
            // readMemberFields never writes ownerId, so the value assigned just above is kept.
            readMemberFields(reader, item);
            // Adds the builder's own mbnInfo object directly; build() is never called.
            items.add(item.mbnInfo);
        }
        reader.endArray();
        return items;
    }

    /**
     * Fills one builder from a single JSON object. The reader must be at the object's opening
     * brace, and it is left just past the closing brace.
     */
    public static void readMemberFields(JsonReader reader, MbnInfo.MbnInfoBuilder item) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            boolean isNull = false;
            // A null token is consumed here. The branch below must then read nothing, which is why
            // every branch checks isNull before calling a next* method.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                isNull = true;
            }
            if (name.equalsIgnoreCase("Id")) {
                item.withId(isNull ? -1 : reader.nextLong());
            } else if (name.equalsIgnoreCase("CreatedTime")) {
                item.withCreatedTimeText(isNull ? "" : reader.nextString());
            } else if (name.equalsIgnoreCase("Type")) {
                item.withType(isNull ? -1 : reader.nextInt());
            } else if (name.equalsIgnoreCase("MbnRouteType")) {
                item.withMbnRouteType(isNull ? 0 : reader.nextInt());
            } else if (name.equalsIgnoreCase("MbnRelayType")) {
                item.withMbnRelayType(isNull ? 0 : reader.nextInt());
            } else if (name.equalsIgnoreCase("Mbn")) {
                item.withMbn(isNull ? "" : reader.nextString());
            } else if (name.equalsIgnoreCase("CountryId")) {
                item.withCountryId(isNull ? -1 : reader.nextInt());
            } else if (name.equalsIgnoreCase("CountryCode")) {
                item.withCountryCode(isNull ? "" : reader.nextString());
            } else if (name.equalsIgnoreCase("Notes")) {
                item.withNotes(isNull ? "" : reader.nextString());
            } else if (name.equalsIgnoreCase("IsPrimary")) {
                // The && short-circuits, so nextBoolean is never called after a null has been
                // consumed; a null flag reads as false.
                item.withPrimary(!isNull && reader.nextBoolean());
            } else if (name.equalsIgnoreCase("PrimaryType")) {
                item.withPrimaryType(isNull ? 0 : reader.nextInt());
            } else if (name.equalsIgnoreCase("IsDeleted")) {
                item.withDeleted(!isNull && reader.nextBoolean());
            } else if (name.equalsIgnoreCase("DeletedTime")) {
                item.withDeletedTimeText(isNull ? "" : reader.nextString());
            } else if (name.equalsIgnoreCase("OrganizationId")) {
                item.withOrganizationId(isNull ? "" : reader.nextString());
            } else if (name.equalsIgnoreCase("VendorId")) {
                item.withVendorId(isNull ? -1 : reader.nextInt());
            } else if (name.equalsIgnoreCase("IsDisabled")) {
                item.withDisabled(!isNull && reader.nextBoolean());
            } else if (name.equalsIgnoreCase("Sims")) {
                // A null "Sims" or "Phones" value gives an empty list, not null. A present array
                // is parsed by readPhones.
                item.withSims(isNull ? new ArrayList<>() : readPhones(reader));
            } else if (name.equalsIgnoreCase("Phones")) {
                item.withPhones(isNull ? new ArrayList<>() : readPhones(reader));
            } else {
                // skipValue discards the whole value, including nested arrays and objects. It is
                // not called after a null because the null was already consumed, and skipping
                // again would swallow the next property name.
                if (!isNull) reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Reads an array of objects and returns one RelatedNumber per object, in order. The result is
     * never null and is empty for [].
     */
    @NonNull
    public static List<RelatedNumber> readPhones(JsonReader reader) throws IOException {
        List<RelatedNumber> phones = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();

            // A fresh RelatedNumber for each object, so setters not reached for this object keep
            // whatever defaults RelatedNumber starts with.
            RelatedNumber number = new RelatedNumber();

            // Read until end object and create contact
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Find nulls
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }
                if (name.equalsIgnoreCase("MbnId")) {
                    number.setMbnId(isNull ? -1 : reader.nextLong());
                } else if (name.equalsIgnoreCase("CreatedTime")) {
                    number.setCreatedTimeString(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("Label")) {
                    number.setLabel(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("PhoneNumber")) {
                    number.setPhoneNumber(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("IsValidated")) {
                    number.setValidated(!isNull && reader.nextBoolean());
                } else if (name.equalsIgnoreCase("LastUpdate")) {
                    number.setLastUpdateString(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("IsDeleted")) {
                    number.setDeleted(!isNull && reader.nextBoolean());
                } else if (name.equalsIgnoreCase("DeviceId")) {
                    number.setDeviceId(isNull ? -1 : reader.nextLong());
                } else if (name.equalsIgnoreCase("DeletedTime")) {
                    number.setDeletedTimeString(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("PhoneType")) {
                    number.setPhoneType(!isNull && reader.nextBoolean());
                } else if (name.equalsIgnoreCase("RouteType")) {
                    number.setRouteType(!isNull && reader.nextBoolean());
                } else if (name.equalsIgnoreCase("Id")) {
                    number.setId(isNull ? -1 : reader.nextLong());
                } else if (name.equalsIgnoreCase("DomainId")) {
                    number.setDomainId(isNull ? -1 : reader.nextLong());
                } else {
                    // Unknown keys are discarded whole, as in readMemberFields, so new server
                    // fields do not break parsing.
                    if (!isNull) reader.skipValue();
                }
            }
            phones.add(number);

            reader.endObject();
        }
        reader.endArray();
        return phones;
    }

    /**
     * Collects the known fields into locals and builds a ContactAddress only once the object is
     * fully read. A missing key and a null key can differ. For example, {"Id":5,"Value":null}
     * gives id 5, address "" and createdTime null, because createdTime was absent and keeps its
     * starting value.
     */
    @NonNull
    public ContactAddress readEmail(JsonReader reader) throws IOException {
        reader.beginObject();

        long id = -1;
        String createdTime = null;
        long memberId = -1;
        long standardId = -1;
        String address = null;
        int type = -1;

        // Read until end object and create contact
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Find nulls
            boolean isNull = false;
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                isNull = true;
            }
            if (name.equalsIgnoreCase("Id")) {
                id = isNull ? -1 : reader.nextLong();
            } else if (name.equalsIgnoreCase("CreatedTime")) {
                createdTime = isNull ? "" : reader.nextString();
            } else if (name.equalsIgnoreCase("MemberId")) {
                memberId = isNull ? -1 : reader.nextLong();
            } else if (name.equalsIgnoreCase("StandardContactId")) {
                standardId = isNull ? -1 : reader.nextLong();
            } else if (name.equalsIgnoreCase("Value")) {
                address = isNull ? "" : reader.nextString();
            } else if (name.equalsIgnoreCase("Type")) {
                type = isNull ? -1 : reader.nextInt();
            } else {
                if (!isNull) reader.skipValue();
            }
        }
        // Built before endObject, so endObject can fail on a malformed stream after construction
        // but before the value is returned.
        final ContactAddress entity = new ContactAddress(id, createdTime, memberId, standardId, address, type);
        reader.endObject();
        return entity;
    }

    /**
     * Assigns the new list before reading. If an IOException stops the loop, emails keeps the
     * entries parsed so far.
     */
    public void readEmails(JsonReader reader) throws IOException {
        emails = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            ContactAddress email = readEmail(reader);
            emails.add(email);
        }
        reader.endArray();
    }

    /**
     * Reads the same keys and uses the same defaults as readEmail, but returns a ContactInternet,
     * with "Value" passed as the address argument.
     */
    @NonNull
    public ContactInternet readAddress(JsonReader reader) throws IOException {

        reader.beginObject();

        long id = -1;
        String createdTime = null;
        long memberId = -1;
        long standardId = -1;
        String address = null;
        int type = -1;

        // Read until end object and create contact
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Find nulls
            boolean isNull = false;
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                isNull = true;
            }
            if (name.equalsIgnoreCase("Id")) {
                id = isNull ? -1 : reader.nextLong();
            } else if (name.equalsIgnoreCase("CreatedTime")) {
                createdTime = isNull ? "" : reader.nextString();
            } else if (name.equalsIgnoreCase("MemberId")) {
                memberId = isNull ? -1 : reader.nextLong();
            } else if (name.equalsIgnoreCase("StandardContactId")) {
                standardId = isNull ? -1 : reader.nextLong();
            } else if (name.equalsIgnoreCase("Value")) {
                address = isNull ? "" : reader.nextString();
            } else if (name.equalsIgnoreCase("Type")) {
                type = isNull ? -1 : reader.nextInt();
            } else {
                if (!isNull) reader.skipValue();
            }
        }
        // Constructor arguments follow the same order as in readEmail: id, createdTime, memberId,
        // standardId, value and type.
        final ContactInternet entity = new ContactInternet(
                id, createdTime, memberId, standardId, address, type);

        reader.endObject();
        return entity;

    }

    /**
     * Replaces addresses with a new list before reading, so an interrupted read leaves only the
     * entries read so far.
     */
    public void readAddresses(JsonReader reader) throws IOException {
        addresses = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            ContactInternet ci = readAddress(reader);
            addresses.add(ci);
        }
        reader.endArray();
    }

    /**
     * Does the same as parseMembers but stores the result in members and uses this.parentId as
     * each entry's ownerId.
     */
    public void readMembers(JsonReader reader) throws IOException {
        members = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            final MbnInfo.MbnInfoBuilder item = MbnInfo.newBuilder();
            // Allocate owner data here from parent
            //noinspection ConstantConditions
            item.mbnInfo.ownerId = this.parentId;
            readMemberFields(reader, item);
            members.add(item.mbnInfo);
        }
        reader.endArray();
    }

    /**
     * Parses an array of phone objects into phoneNumbers. The locals are shared across loop
     * iterations and reset for each object.
     */
    public void readPhoneNumbers(JsonReader reader) throws IOException {
        // Temp use fields

        long id = -1;
        String createdTime = null;
        long memberId = -1;
        long standardId = -1;
        String number = null;
        int type = -1;

        phoneNumbers = null;
        phoneNumbers = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            // Resetting here stops a key missing from one object from inheriting the previous
            // object's value. For example, if the first object has Type 2 and the second has no
            // Type, the second still gets -1.
            id = -1;
            createdTime = null;
            memberId = -1;
            standardId = -1;
            number = null;
            type = -1;
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Find nulls
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }
                if (name.equalsIgnoreCase("Id")) {
                    id = isNull ? -1 : reader.nextLong();
                } else if (name.equalsIgnoreCase("CreatedTime")) {
                    createdTime = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("MemberId")) {
                    memberId = isNull ? -1 : reader.nextLong();
                } else if (name.equalsIgnoreCase("StandardContactId")) {
                    standardId = isNull ? -1 : reader.nextLong();
                } else if (name.equalsIgnoreCase("PhoneNumber")) {
                    // The number is read from the "PhoneNumber" key; the email and address readers
                    // use "Value".
                    number = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("Type")) {
                    type = isNull ? -1 : reader.nextInt();
                } else {
                    if (!isNull) reader.skipValue();
                }
            }

            // Built only after the inner loop has reached the object's end, so it reflects every
            // key present in that object.
            final PhoneRecord phone = new PhoneRecord(id, createdTime, memberId, standardId, number, type);
            phoneNumbers.add(phone);

            reader.endObject();
        }

        reader.endArray();
    }
}
