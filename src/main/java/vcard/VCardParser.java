/*
 * Turns vCard text into a ContactEntity, keeping the version, name, phones, email, organization
 * and a base64 photo. splitCards cuts the text into the lines between BEGIN:VCARD and END:VCARD.
 * buildCard then walks one card with a LineIterator: readProperty removes an "itemN." group prefix
 * and gathers that group's other lines as label text, and parseLine splits attribute, parameters
 * and value and hands them to the matching handler. The handlers share the same iterator and
 * advance it past folded or quoted-printable continuation lines they consume, so the main loop
 * does not parse those lines again. Phone parsing picks its rules from the version already stored
 * on the contact, which a VERSION line sets when it comes before the TEL lines.
 */
package vcard;

import android.telephony.PhoneNumberUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.image.QuotedPrintableDecoder;
import app.image.StringUtils;
import app.image.MimeTypes;

import app.model3.MetadataType;

import app.util2.Pair2;

import app.phone.PhoneNumberStringExtKt;

import app.log.LogHelper;

public class VCardParser {

    /**
     * Category tag passed to every LogHelper call in this class.
     */
    public static final String TAG = "n";
    public static final String COLON = ":";
    public static final String SEMICOLON = ";";
    /**
     * Splits on a semicolon not preceded by a backslash, so an escaped "\;" stays inside its
     * value; for example "a\;b;c" splits into "a\;b" and "c".
     */
    public static final String SEMICOLON_REGEX = "(?<!\\\\)" + SEMICOLON;
    public static final String COMMA = ",";
    /**
     * Same lookbehind for commas, used to split comma-separated TYPE values without breaking on an
     * escaped "\,".
     */
    public static final String COMMA_REGEX = "(?<!\\\\)" + COMMA;
    public static final String DOT = ".";
    /**
     * String.split takes a regex, so the dot is escaped to match only a literal dot.
     */
    public static final String DOT_REGEX = "\\" + DOT;
    public static final String ITEM_PREFIX = "item";
    public static final String EQUALS = "=";

    public static final boolean ALWAYS_ON = true;

    public final boolean strict;
    /**
     * Matches one or more adjacent "type=" prefixes case-insensitively, so "TYPE=" and "type="
     * both count; splitTypeValues uses it to count and strip them.
     */
    public Pattern typePattern;

    public VCardParser() {
        this.strict = false;
        typePattern = Pattern.compile("(type=)+", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    }

    /**
     * Only surrounding whitespace is ignored; the prefix check is case-sensitive, unlike
     * splitCards, which also accepts "begin:vcard".
     */
    public static boolean isVCard(@NonNull String data) {
        return data.trim().startsWith("BEGIN:VCARD");
    }

    /**
     * Normalizes raw card text before it is embedded in a log message.
     */
    public final String quote(String text) {
        return StringUtils.normalizeWithDefaults(text);
    }

    /**
     * Returns the text after the first 8 characters, i.e. after "CHARSET=", of the first parameter
     * starting with "CHARSET" or "charset", so "CHARSET=ISO-8859-1" gives "ISO-8859-1"; mixed-case
     * names are not matched. A bare "CHARSET" is too short for substring(8), which throws; the
     * catch then falls back to UTF-8, as happens when no parameter matches.
     */
    @NonNull
    public final String getCharset(@NonNull String[] params) {
        String charset = StandardCharsets.UTF_8.name();

        try {
            for (String el : params) {
                if (el.startsWith("CHARSET") || el.startsWith("charset")) {
                    return el.substring(8);
                }
            }
        } catch (Exception e) {
            LogHelper.warnCategorized(TAG, null,"Error getting charset.");
        }

        return charset;
    }

    /**
     * Returns null, after logging, for null or blank input and for input whose cleaned form is
     * null or blank.
     */
    @Nullable
    public String clearPhoneNumber(String rawPhone) {
        if(rawPhone == null || rawPhone.isBlank()) {
            if (rawPhone != null && rawPhone.isBlank())
                LogHelper.errorCategorized(TAG, null, "Phone number is empty. getClearedPhoneNumber");
            else
                LogHelper.errorCategorized(TAG, null, "Phone number is NULL. getClearedPhoneNumber");
            return null;
        }

        String rawPhoneNumber = rawPhone;
        // Escaped "\;" and "\," are unescaped first, then every lowercase "p" becomes Android's
        // pause character and every lowercase "w" its wait character, so a dial string such as
        // "5550100p42" keeps its pause through the formatting removal that follows.
        rawPhoneNumber = rawPhoneNumber.replace("\\;", SEMICOLON).replace("\\,", COMMA).replace("p", PhoneNumberUtils.PAUSE + "").replace("w", PhoneNumberUtils.WAIT + "");
        String clearedPhoneNumber = PhoneNumberStringExtKt.removeFormattingKeepPauses(rawPhoneNumber);

        if(clearedPhoneNumber == null || clearedPhoneNumber.isBlank()) {
            LogHelper.errorCategorized(TAG, null, "Phone number is empty or null. getClearedPhoneNumber Raw phone=" + quote(rawPhone));
            return null;
        } else {
            return clearedPhoneNumber;
        }
    }

    /**
     * Defaults to ResidentPhone and only changes when the group lines hold an X-ABLabel value,
     * which toPhoneType maps; for example "X-ABLabel:Work;" gives Phone.
     */
    public final MetadataType.PhoneType getTypeFromLabel(String abLabelLine) {
        MetadataType.PhoneType type;

            type = MetadataType.PhoneType.ResidentPhone;
            String abLabel = getAbLabel(abLabelLine);

            if (abLabel != null) {
                type = toPhoneType(abLabel);
            }

        return type;
    }

    // One "type=" prefix means comma separated values, several mean semicolon separated parameters
    @Nullable
    public final String[] splitTypeValues(String typeString) {
        if(typeString == null || typeString.isEmpty()) return null;

        // The search restarts one character after each match start, so each "type=" is counted
        // even when several are adjacent.
        int count = 0;
        Matcher m = typePattern.matcher(typeString);
        for (int pos = 0; m.find(pos); pos = m.start() + 1) {
            count++;
        }
        if(count > 0) {
            // Example: "TYPE=WORK,VOICE" counts 1, is stripped to "WORK,VOICE" and split on
            // unescaped commas; "TYPE=WORK;TYPE=VOICE" counts 2 and is split on unescaped
            // semicolons; both give ["WORK", "VOICE"].
            String tmp = typePattern.matcher(typeString).replaceAll("");
            if(count == 1) {
                return tmp.split(COMMA_REGEX);
            } else {
                return tmp.split(SEMICOLON_REGEX);
            }
        }
        // Text without any "type=" gives null, which the phone parsers treat as no type given.
        return null;
    }

    // Finds the value of an "X-ABLabel:" entry among the collected item lines
    @Nullable
    public final String getAbLabel(String abLabelLine) {
        if(abLabelLine == null || abLabelLine.isEmpty()) return null;

        // Splits on every semicolon, then each piece on colons, and returns the text after the
        // first colon of the first piece named exactly "X-ABLabel" (case-sensitive); that text
        // ends at any further colon. Example: "X-ABLabel:Work;" gives "Work".
        String[] parts = abLabelLine.split(SEMICOLON);

        for(int i = 0; i < parts.length; i++) {
            String[] abLabel = parts[i].split(COLON);
            if(abLabel.length > 1) {
                if( abLabel[0].equals("X-ABLabel")) {
                    return abLabel[1];
                }
            }
        }
        return null;
    }

    /**
     * substring(9) skips "ENCODING=", so "ENCODING=QUOTED-PRINTABLE" matches with the value in any
     * case, while the name must be all upper or all lower case. A bare "ENCODING" makes substring
     * throw, and the catch then returns false.
     */
    public final boolean isQuotedPrintable(@NonNull String[] params) {
        //TODO: Simplify
        try {
            return Arrays.stream(params).anyMatch(el -> (el.startsWith("ENCODING") || el.startsWith("encoding"))
                    && el.substring(9).equalsIgnoreCase("QUOTED-PRINTABLE"));
        } catch (Exception ex) {
            LogHelper.warnCategorized(TAG, null,"Error getting encoding.");
            return false;
        }
    }

    /**
     * Only the first complete card is parsed, and null comes back when no BEGIN:VCARD/END:VCARD
     * pair exists. Validity is only logged, so an invalid contact is still returned.
     */
    @Nullable
    public ContactEntity parseCard(String input) {
        ArrayList<String[]> cards = splitCards(input, true);
        if (!cards.isEmpty()) {
            ContactEntity contact = buildCard(cards.get(0));
            LogHelper.debugCategorized(TAG, null, "Is parsed vCard result valid=" + contact.isValid());
            return contact;
        } else {
            LogHelper.warnCategorized(TAG, null,"Cards array is empty.");
        }
        return null;
    }

    public final ArrayList<String[]> splitCards(String input, boolean splitByFirst) {
        ArrayList<String[]> cards = new ArrayList<>();

        // Accepts both "\n" and "\r\n" line endings; markers must match whole lines apart from
        // letter case, so surrounding spaces prevent a match.
        String[] lines = input.split("\\r?\\n");
        ArrayList<String> cardLines = null;
        for (String line : lines) {
            if (line.equalsIgnoreCase("BEGIN:VCARD")) {
                // A new BEGIN starts a fresh list, dropping lines gathered since an unfinished
                // earlier BEGIN.
                cardLines = new ArrayList<>();
            } else if (line.equalsIgnoreCase("END:VCARD")) {
                if (cardLines != null) {
                    cards.add(cardLines.toArray(new String[cardLines.size()]));
                }

                //Parse only the first
                if(splitByFirst) {
                    // With splitByFirst the scan stops at the first END line, even when no BEGIN
                    // came before it and nothing was added.
                    break;
                }
            } else if (cardLines != null) {
                // Lines before the first BEGIN are dropped.
                cardLines.add(line);
            }
        }

        return cards;
    }

    /**
     * The trimmed value is stored as is when it is a valid address; otherwise the first valid
     * address found inside it is stored, such as one wrapped in extra text. Null or empty values
     * leave the contact unchanged.
     */
    public final ContactEntity addEmail(@Nullable String attrParams, String value, ContactEntity contact) {
        if(value == null || value.isEmpty()) return contact;
        value = value.trim();
        if (StringUtils.isValidEmail(value)) {
            contact.setEmail(value);
        } else {
            String extractedEmail = StringUtils.findFirstValidEmail(value);
            if (!extractedEmail.equalsIgnoreCase(value)) {
                if (StringUtils.isValidEmail(extractedEmail)) {
                    contact.setEmail(extractedEmail);
                }
            }
        }
        return contact;
    }

    //TODO: function override to include some parameters, too long function
    @Nullable
    public final ContactEntity parseLine(String line, String line_abLabel, @NonNull LineIterator iterator, ContactEntity contact) {
        // A null return marks a skipped line; buildCard ignores the return value, so parsing
        // continues with the next line. An empty name comes from readProperty when a group prefix
        // has nothing after its dot.
        if(line.isEmpty()) {
            LogHelper.warnCategorized(TAG, null, "Line is empty" + quote(line));
            return null;
        }

        // split drops trailing empty strings, so "N:" yields a single part. Splitting on every
        // colon only isolates the attribute; the value is later taken from the raw line.
        String[] parts = line.split(COLON);
        //A line ending with colon gives a single part; its value may continue on a folded line
        if(parts.length < 2) {
            String nextLine = iterator.peek();
            if(nextLine == null || !nextLine.startsWith(" ")) {
                LogHelper.warnCategorized(TAG, null,"Error getting attribute from line(attribute is there, but value is empty after COLON)=" + quote(line));
                return null;
            } else {
                // The value is left empty; only PHOTO reads the following folded lines itself
                // through readFoldedValue, while other handlers leave them in the iterator for the
                // main loop.
                parts = new String[]{parts[0], ""};
            }
        }
        //get attribute
        String attr = parts[0];
        String[] attrArr = attr.split(SEMICOLON);
        // Only an attribute made solely of semicolons splits into zero pieces; an empty attribute
        // gives one empty piece and fails the enum lookup below.
        if(attrArr.length < 1) {
            LogHelper.warnCategorized(TAG, null, "Error parsing attribute=" + quote(line));
            return null;
        }

        LabelKind vcardAttribute;
        try {
            // The enum lookup is exact and case-sensitive, so "tel", or any property without a
            // LabelKind constant, causes the line to be skipped.
            vcardAttribute = LabelKind.valueOf(attrArr[0]);
        } catch (IllegalArgumentException e) {
            LogHelper.warnCategorized(TAG, null, "Attribute is not contained in Enum=" + e + ". Line=" + quote(line));
            return null;
        }

        //TODO: return ready attribute to the function's caller
        String attrParams = null;
        try {
            if (attr.contains(SEMICOLON)) {
                // Parameters are everything after the first semicolon of the attribute; for
                // example "TEL;TYPE=CELL;TYPE=VOICE" gives "TYPE=CELL;TYPE=VOICE".
                attrParams = attr.substring(attr.indexOf(SEMICOLON) + 1);
            }
        } catch (Exception e) {
            LogHelper.warnCategorized(TAG, null, "Error getting attribute's params=" + quote(line));
        }


        //get value
        String value = "";
        try {
            // The value is the raw text after the first colon, so colons inside it survive:
            // "TEL;VALUE=uri:tel:+15550100" gives "tel:+15550100". When parts is the pair built
            // for a folded line, the value stays empty.
            if(!(parts.length == 2 && parts[1].equals("")))
            {
                if(parts.length > 1) {
                    //TODO: check: sub-values with \; sequence will break it?
                    value = line.substring(line.indexOf(COLON) + 1);
                } else {
                    //Normally there is no situation where we get to else
                    throw new RuntimeException("Line contains only attribute without value.");
                }
            }
        } catch (Exception e) {
            LogHelper.warnCategorized(TAG, null, "Error getting value=" + quote(line));
            return null;
        }


        // Kinds without a case fall to default and are ignored; the contact is returned even when
        // a handler stored nothing.
        switch (vcardAttribute) {
            case VERSION:
                parseVersion(value, contact);
                break;

            case N:
                parseName(attrParams, value, iterator, contact);
                break;

            case TEL:
                parseTel(attrParams, line_abLabel, value, contact);
                break;

            case PHOTO:
                parsePhoto(attrParams, value, iterator, contact);
                break;

            case EMAIL:
                addEmail(attrParams, value, contact);
                break;

            case ORG:
                parseOrg(attrParams, value, iterator, contact);

                break;

            default:
                break;
        }

        return contact;
    }

    /**
     * name holds the property line without its group prefix; value holds the remainder of each
     * consumed line of the same group, each followed by a semicolon, and parseLine receives it as
     * the label text.
     */
    public static class ParsedLine {
        public String name = "";
        public String value = "";
    }

    // Strips an "itemN." group prefix and collects the following lines of the same group
    public final ParsedLine readProperty(String line, LineIterator iterator) {
        ParsedLine result = new ParsedLine();
        String propertyName = line;

        // Example: "item1.TEL:+15550100" followed by "item1.X-ABLabel:Work" gives name
        // "TEL:+15550100" and value "X-ABLabel:Work;", and the label line is consumed. The "item"
        // prefix check is case-sensitive.
        if (propertyName.startsWith(ITEM_PREFIX)) {
            int indexOfDot = propertyName.indexOf(DOT);

            if (indexOfDot != -1) {
                // The label is the group name before the first dot, for example "item1"; following
                // lines are compared against it with startsWith.
                String label = propertyName.substring(0, indexOfDot);
                String addString;

                while (iterator.hasNext()) {
                    String nextLine = iterator.peek();

                    if (nextLine != null && nextLine.startsWith(label)) {
                        //another property with the same item label
                        String[] arr = nextLine.split(DOT_REGEX);
                        if (arr.length > 1) {
                            addString = arr[1];
                            result.value += addString + SEMICOLON;
                        }

                        // Consuming the line here means the main loop never parses it as a
                        // property of its own.
                        iterator.next();
                    } else {
                        break;
                    }
                }

                int startIndex = indexOfDot + 1;
                // When the dot is the last character, or there is no dot at all, name stays empty
                // and parseLine skips the line.
                if (startIndex < propertyName.length()) {
                    propertyName = propertyName.substring(startIndex);
                    result.name = propertyName;
                } //missing else- erroneous property
            }
            //missing else- erroneous property
        } else {
            // Ungrouped lines pass through whole with an empty label.
            result.name = propertyName;
        }

        return result;
    }

    //TODO: implement strict mode
    //TODO: what to do about duplicated entries in strict mode: throw an exception or not.
    public final ContactEntity parseName(@Nullable String attrParams, String value, @NonNull LineIterator iterator, ContactEntity contact) {
        // Without parameters the defaults hold: UTF-8 and no decoding.
        String charset = StandardCharsets.UTF_8.name();
        boolean isQuotedPrintable = false;
        String givenName = null;
        String familyName = null;
        String additionalName = null;

        if (attrParams != null) {
            String[] attrParamsArr = attrParams.split(SEMICOLON);

            if(attrParamsArr.length > 0) {
                // The charset and the soft-break joining are only used for quoted-printable
                // values.
                isQuotedPrintable = isQuotedPrintable(attrParamsArr);

                if (isQuotedPrintable) {
                    charset = getCharset(attrParamsArr);

                    //=> soft line break
                    value = joinQuotedLines(value, iterator);
                }
            }
        }

        // Splits on every semicolon, escaped or not, and split drops trailing empty fields, so
        // "Doe;John;;;" gives ["Doe", "John"]; components after the third are ignored.
        String[] valueArr = value.split(SEMICOLON);
        for (int i = 0; i < valueArr.length; i++) {
            switch (i) {
                //lastname
                case 0:
                    familyName = valueArr[i];
                    break;
                //firstname
                case 1:
                    givenName = valueArr[i];
                    break;
                case 2:
                    additionalName = valueArr[i];
                    break;
            }
        }

        //TODO: this code is strange, recheck
        if (givenName != null && !givenName.trim().isEmpty()) {
            //Contact name normal
        } else if (familyName != null && !familyName.trim().isEmpty()) {
            //Contact have only family name => will be used as display name
            givenName = familyName;
            // Example: "Doe;;" splits to ["Doe"], so the given name becomes "Doe" and the family
            // name null. When the family name is blank too, the additional name is moved instead.
            familyName = null;
        } else if (additionalName != null && !additionalName.trim().isEmpty()) {
            //Contact have only addition name => will be used as display name
            givenName = additionalName;
            additionalName = null;
        }

        //TODO: because value will be assigned only when QP, wrap in IF
        givenName = isQuotedPrintable ? QuotedPrintableDecoder.decodeString(givenName, charset) : givenName;
        // Decoding runs after the fallback above, so a moved name is decoded in its new field
        // using the charset from the parameters.
        familyName = isQuotedPrintable ? QuotedPrintableDecoder.decodeString(familyName, charset) : familyName;
        additionalName = isQuotedPrintable ? QuotedPrintableDecoder.decodeString(additionalName, charset) : additionalName;

        // Fields left null are passed on as null.
        contact.setGivenName(givenName);
        contact.setFamilyName(familyName);
        contact.setAdditionalName(additionalName);

        return contact;
    }

    public final ContactEntity parseOrg(@Nullable String attrParams, String value, @NonNull LineIterator iterator, ContactEntity contact) {
        boolean isQuotedPrintable = false;
        String companyName = null;
        String charset = StandardCharsets.UTF_8.name();
        if (attrParams != null) {
            String[] attrParamsArr = attrParams.split(SEMICOLON);
            if(attrParamsArr.length > 0) {
                isQuotedPrintable = isQuotedPrintable(attrParamsArr);
                if (isQuotedPrintable) {
                    charset = getCharset(attrParamsArr);

                    value = joinQuotedLines(value, iterator);
                }
            }
        }

        // Example: "Acme;Sales;East" sets company "Acme" and organization "Acme, Sales"; a third
        // unit is dropped. With one unit the organization equals the company name.
        String[] valueArr = value.split(SEMICOLON);

        // A value made only of semicolons, such as ";", splits into an empty array; companyName
        // then stays null and the error below is logged.
        if (valueArr.length > 0) {
            companyName = valueArr[0];
            contact.setCompanyName(isQuotedPrintable ? QuotedPrintableDecoder.decodeString(companyName, charset) : companyName);
        }
        if (valueArr.length > 1) {
            String org;
            org = valueArr[0];
            org += ", ";

            org += valueArr[1];

            // The joined text is decoded as a whole when set as the organization.
            companyName = org;
        }

        if(companyName != null) {
            contact.setOrganization(isQuotedPrintable ? QuotedPrintableDecoder.decodeString(companyName, charset) : companyName);
        } else {
            LogHelper.errorCategorized(TAG, null,"Company is NULL. wasn't able to parse org=" + quote(value));
        }

        return contact;
    }

    public final ContactEntity parseTel(@Nullable String attrParams, String line_abLabel, String value, ContactEntity contact) {
        // The rules follow contact.getVersion() at this moment, so a TEL line read before the
        // VERSION line uses whatever version the contact already holds.
        switch (contact.getVersion()) {
            case vCard21:
                parseTelV21(attrParams, line_abLabel, value, contact);
                break;

            case vCard30:
                parseTelV30(attrParams, line_abLabel, value, contact);
                break;

            case vCard40:
                parseTelV40(attrParams, line_abLabel, value, contact);
                break;

            default:
                LogHelper.warnCategorized(TAG, null,"Phone is not parsed. vCard version is invalid=" + contact.getVersion());
        }

        return contact;
    }

    public final ContactEntity parseTelV21(@Nullable String attrParams, String line_abLabel, String value, ContactEntity contact) {
        MetadataType.PhoneType phoneType = MetadataType.PhoneType.ResidentPhone;

        if (attrParams != null) {
            // In 2.1 style, types are bare words, and only the first parameter is mapped:
            // "TEL;WORK;VOICE" gives Phone, while "TYPE=WORK" is not stripped and maps to
            // ResidentPhone.
            String[] attrParamsArr = attrParams.split(SEMICOLON_REGEX);
            if(attrParamsArr.length > 0) {
                phoneType = toPhoneType(attrParamsArr[0]);
            }
        } else {
            // Without parameters, the type comes from the group's X-ABLabel line.
            phoneType = getTypeFromLabel(line_abLabel);
        }

        String phone = clearPhoneNumber(value);
        if(phone != null) {
            // splitExtension separates number and extension; they are rejoined with a comma,
            // Android's pause character.
            Pair2<String, String> phoneNumber = StringUtils.splitExtension(phone);

            // Nothing is added when no number part is found.
            if(phoneNumber.first != null) {
                contact.addPhone(new ContactEntity.PhoneEntry(phoneType, "" +
                        phoneNumber.first +
                        (phoneNumber.second != null ? COMMA + phoneNumber.second : "")));
            } else {
                LogHelper.debugCategorized(TAG, null,"Error extracting extension from phone number. Method returned NULL in phone number section.");
            }
        }

        return contact;
    }

    public final ContactEntity parseTelV30(@Nullable String attrParams, String line_abLabel, String value, ContactEntity contact) {
        MetadataType.PhoneType phoneType = MetadataType.PhoneType.ResidentPhone;

        // Null parameters, or parameters without "type=" such as a bare "CELL", give null here;
        // both cases use the group label instead.
        String[] types = splitTypeValues(attrParams);

        if(attrParams != null && types != null) {
                // Example: "TYPE=VOICE,CELL" maps VOICE to ResidentPhone, then CELL to Mobile and
                // stops; when every type maps to ResidentPhone, that is the result.
                for(String phoneTypeStr : types) {
                    //Stop at the first type other than ResidentPhone
                    phoneType = toPhoneType(phoneTypeStr);
                    if(!phoneType.equals(MetadataType.PhoneType.ResidentPhone))
                        break;
                }
        } else {
           phoneType = getTypeFromLabel(line_abLabel);
        }

        String phone = clearPhoneNumber(value);
        if(phone != null) {
            Pair2<String, String> phoneNumber = StringUtils.splitExtension(phone);

            if(phoneNumber.first != null) {
                contact.addPhone(new ContactEntity.PhoneEntry(phoneType, "" +
                        phoneNumber.first +
                        (phoneNumber.second != null ? COMMA + phoneNumber.second : "")));
            } else {
                LogHelper.debugCategorized(TAG, null,"Error extracting extension from phone number. Method returned NULL in phone number section.");
            }
        }

        return contact;
    }

    public final ContactEntity parseTelV40(@Nullable String attrParams, String line_abLabel, String value, ContactEntity contact) {
        MetadataType.PhoneType phoneType = MetadataType.PhoneType.ResidentPhone;
        String extension = "";

        if(attrParams != null) {
            String[] attrParamsArr = attrParams.split(SEMICOLON_REGEX);
            for (String el : attrParamsArr) {
                // substring(6) skips "VALUE="; "VALUE=uri" marks the value as a tel URI, so
                // "tel:+15550100" becomes "+15550100".
                if ((el.startsWith("VALUE") || el.startsWith("value")))
                {
                    //We assume that there will be phone uri(also probably mail etc.)
                    if(el.substring(6).equalsIgnoreCase("uri")) {
                        value = value.replace("tel:","");
                    }
                }

                if ((el.startsWith("TYPE") || el.startsWith("type"))) {
                    // Quotes are removed so that TYPE="work,voice" becomes TYPE=work,voice, which
                    // splitTypeValues splits on the comma; a later TYPE parameter overrides the
                    // type found by an earlier one.
                    String tmp = el.replace("\"","");
                    String[] types = splitTypeValues(tmp);

                    if(types != null) {
                       for(String phoneTypeStr : types) {
                            //Stop at the first type other than ResidentPhone
                            phoneType = toPhoneType(phoneTypeStr);
                           if(!phoneType.equals(MetadataType.PhoneType.ResidentPhone))
                               break;
                       }
                    }
                }
            }

            // Extension markers become a comma for splitExtension: "+15550100;ext=42" becomes
            // "+15550100,42". Only the first form found in this order is replaced, and only when
            // parameters exist.
            if(value.contains(";ext=")) {
                value = value.replace(";ext=",COMMA);
            } else if(value.contains(";ext")) {
                value = value.replace(";ext",COMMA);
            } else if(value.contains("ext=")) {
                value = value.replace("ext=", COMMA);
            }

        } else {
            // Without parameters the value only goes through clearPhoneNumber, and the type comes
            // from the group label.
            phoneType = getTypeFromLabel(line_abLabel);
        }

        String phone = clearPhoneNumber(value);
        if(phone != null) {
            Pair2<String, String> phoneNumber = StringUtils.splitExtension(phone);

            if(phoneNumber.first != null) {
                contact.addPhone(new ContactEntity.PhoneEntry(phoneType, "" +
                        phoneNumber.first +
                        (phoneNumber.second != null ? COMMA + phoneNumber.second : extension)));
            } else {
                LogHelper.debugCategorized(TAG, null,"Error extracting extension from phone number. Method returned NULL in phone number section.");
            }
        }

        return contact;
    }

    public final ContactEntity parsePhoto(@Nullable String attrParams, @NonNull String value, @NonNull LineIterator iterator, ContactEntity contact) {
        String photoValue = value;
        String mediaType = null;
        boolean paramsExist = false;
        boolean isBase64 = false;

        // Folded lines are read before any early return, so the iterator moves past the whole
        // encoded photo even when it is rejected; otherwise those lines would reach the main loop
        // as properties.
        photoValue = readFoldedValue(photoValue, iterator);

        if (attrParams != null) {
            String[] mediaParams = attrParams.split(SEMICOLON);

            for (String mediaParam : mediaParams) {
                // Each parameter is split on "="; a bare word such as "JPEG" (2.1 style) becomes a
                // pair with a null key and is treated as a media type.
                String[] keyValue = mediaParam.split(EQUALS);
                Pair<String, String> contentParam;

                if (keyValue.length > 1) contentParam = new Pair<>(keyValue[0], keyValue[1]);
                else contentParam = new Pair<>(null, keyValue[0]);


                String[] allowedMIMEs = { "image/jpeg", "image/jpg", "image/gif", "image/png", "image/webp"};

                if (contentParam.first != null) {
                    switch (contentParam.first.toLowerCase(Locale.US)) {
                        case "type":
                        case "mediatype":
                            // TYPE and MEDIATYPE both name the image format; a later format
                            // parameter replaces an earlier result, including with null.
                            mediaType = MimeTypes.getMatchingMimeType(contentParam.second, "image", allowedMIMEs);
                            paramsExist = true;
                            break;

                        case "encoding":
                            // Only "b" or "base64", in any case, mark the data as base64; other
                            // encodings are ignored.
                            if (contentParam.second.toLowerCase(Locale.US).equals("b") || contentParam.second.toLowerCase(Locale.US).equals("base64")) {
                                isBase64 = true;
                            }
                            break;
                    }
                } else {
                    mediaType = MimeTypes.getMatchingMimeType(contentParam.second, "image", allowedMIMEs);
                    paramsExist = true;
                }
            }
        }

        // A format that is given but not allowed rejects the photo; otherwise anything not base64,
        // such as a URI or a photo without an encoding parameter, is rejected as well, so only
        // base64 photos are stored.
        if (paramsExist && mediaType == null) {
            LogHelper.debugCategorized(TAG, null, "Mime type is provided explicitly but type or sub-type is not allowed for our case.");
            return contact;
        } else if(!isBase64) {
            LogHelper.debugCategorized(TAG, null, "Image Type(binary/uri) wasn't recognized or is not applicable.");
            return contact;
        }

        ContactEntity.ContactSourceType photo = new ContactEntity.ContactSourceType();

        // Reached when the encoding is base64 but no format parameter was given.
        if(mediaType == null) {
            LogHelper.debugCategorized(TAG, null, "MimeType wasn't provided. Will be provided later(after addContact api result)");
        }

        if(isBase64) {
            try {
                // On a decode error photo.data is not assigned, and the photo is still set with
                // its media type.
                photo.data = android.util.Base64.decode(photoValue, android.util.Base64.DEFAULT);
            } catch (Exception e) {
                LogHelper.errorCategorized(TAG, null,"Error decode base64: " + e.getMessage());
            }
        }

        photo.mimeType = mediaType;
        contact.setPhoto(photo);

        return contact;
    }

    public final ContactEntity buildCard(String[] card) {
        ContactEntity contact = new ContactEntity();

        // One iterator is shared with readProperty and every handler, so lines they consume are
        // skipped by this loop.
        LineIterator iterator = new LineIterator(card);

        while (iterator.hasNext()) {
            ParsedLine parsedProperty = readProperty(iterator.next(), iterator);
            String propertyName = parsedProperty.name;
            String abLabel = parsedProperty.value;

            // The return value is ignored, so a rejected line does not stop the rest of the card.
            parseLine(propertyName, abLabel, iterator, contact);
        }

        return contact;
    }

    public final ContactEntity parseVersion(String value, ContactEntity contact) {
        // Unknown version strings map to vCard21.
        contact.setVersion(VCardVersion.fromValue(value));
        return contact;
    }

    // Appends folded continuation lines (starting with a space) to the value
    public final String readFoldedValue(String value, @NonNull LineIterator iterator) {
        // Each following line that starts with a space and is not blank is trimmed and appended,
        // so "AAA" then " BBB" gives "AAABBB"; the first other line ends the loop and stays in the
        // iterator. peek cannot return null here because hasNext was checked.
        StringBuilder result = new StringBuilder(value);

        while (iterator.hasNext()) {
            String nextLine = iterator.peek();
            //TODO: it checks below shouldn't be hardcoded: change some condition variables
            if (nextLine.startsWith(" ") && !nextLine.trim().isEmpty()) {
                result.append(iterator.next().trim());
            } else break;
        }

        return result.toString();
    }

    // Joins quoted-printable lines ending with a soft line break ("=")
    public final String joinQuotedLines(String valueIn, @NonNull LineIterator iterator) {
        String value = valueIn;

        // Joining only starts when the value ends with "=".
        if (value.endsWith(EQUALS) && iterator.hasNext()) {
            StringBuilder sb = new StringBuilder();

            sb.append(stripSoftBreak(value));

            // Each following line is consumed, whatever it contains, and appended without its
            // trailing "="; the loop stops after the first line not ending with "=", or at the end
            // of the card. Example: "Ab=", "cd=", "ef" gives "Abcdef".
            do {
                String str = iterator.next();
                sb.append(stripSoftBreak(str));

                if(!str.endsWith(EQUALS)) break;
            } while (iterator.hasNext());

            value = sb.toString();
        }

        return value;
    }

    public final String stripSoftBreak(String str) {
        // Removes a single trailing "=" only; empty strings and strings without one are returned
        // unchanged.
        return (str.length() > 0 && EQUALS.charAt(0) == str.charAt(str.length() - 1))
                ? str.substring(0, str.length() - 1) : str;
    }

    /**
     * Cursor over a copy of the card lines, shared by buildCard and the handlers.
     */
    public static class LineIterator implements Iterator<String> {

        public String lines[];
        /**
         * Index of the next line to return.
         */
        public int pos;

        public LineIterator(String[] lines) {
            this.lines = Arrays.copyOf(lines, lines.length);
            this.pos = 0;
        }

        @Override
        public boolean hasNext() {
            return pos < lines.length;
        }

        @Override
        public String next() {
            // Calling next() past the end throws ArrayIndexOutOfBoundsException, so callers check
            // hasNext first.
            return lines[pos++];
        }

        @Nullable
        public String peek() {
            // Looks ahead without advancing; returns null at the end.
            return pos < lines.length ? lines[pos] : null;
        }

    }

    /**
     * Case-insensitive: "work" gives Phone; "home", "cell" and "mobile" give Mobile; anything
     * else, including "voice" or an empty string, gives ResidentPhone, which the type loops treat
     * as no specific type.
     */
    @NonNull
    public final MetadataType.PhoneType toPhoneType(@NonNull String typeString) {
        if (typeString.equalsIgnoreCase("work"))
            return MetadataType.PhoneType.Phone;
        else if (typeString.equalsIgnoreCase("home") || typeString.equalsIgnoreCase("cell") || typeString.equalsIgnoreCase("mobile"))
            return MetadataType.PhoneType.Mobile;
        else
            return MetadataType.PhoneType.ResidentPhone;     }

}
