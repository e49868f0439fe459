/*
 * Decodes a participant string split on "--" into public fields, in one of two forms. The first is
 * a SECURE record with numeric ids, a guid, a name and optional routing fields. The second is any
 * other prefix followed by a guid and an optional extension. parse sets type to 1 or 2, which
 * isSecure, isPlain and getFullGuid then read, and fields it does not reach keep their earlier
 * values. describe renders the fields, optionally masking identifiers for logging, and toString
 * calls it unmasked.
 */
package app.codec;

import app.image.StringUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SipCallParticipant {

    public static final String TAG = "t";

    public int type = -1;
    public long domainId = 0;
    public long orgId = 0;
    public long memberId = 0;
    public String guid = "";
    public String fullName = "";
    public String firstName = "";
    public String lastName = "";
    public String mbn = "";
    public int  mbnType = 0;
    public int  mbnRouteType = 0;
    public int  mbnRelayType = 0;
    public String sim = "0";
    public String exten = "0";



    /**
     * For a plain participant, exten is appended to guid only when it is non-null, not "0" and
     * longer than one character. For example, guid "abc" with exten "12" gives "abc12", while
     * exten "5" leaves "abc".
     */
    public String getFullGuid() {
        String fullGuid = guid;
        if ((isPlain()) && ((exten != null) && (!exten.equals("0")))){
            if (exten.length() > 1) {
                fullGuid += exten;
            }
        }

        return fullGuid;
    }

    public boolean isSecure() {
        return (type == 1);
    }

    public boolean isPlain() {
        return (type == 2);
    }

    // Secure: SECURE--domainId--orgId--memberId--guid--fullName[--mbn--mbnType--mbnRouteType--mbnRelayType--sim]
    // Plain: <prefix>--guid[--exten]
    public void parse(@Nullable String sessionParticipantString) {
        // Null or empty input leaves every field unchanged.
        if ((sessionParticipantString != null) && (!sessionParticipantString.isEmpty())) {
            final String[] split = sessionParticipantString.split("--");
            if (split.length == 0) {
                return;
            }
            if (split[0].compareTo("SECURE") == 0) {
                // A SECURE record with fewer than six parts is ignored entirely, before type is
                // set.
                if (split.length < 6) {
                    return;
                }
                type = 1;
                // A part that is not a number keeps the field's current value instead of throwing.
                domainId = parseLongOrDefault(split[1], domainId);
                orgId = parseLongOrDefault(split[2], orgId);
                memberId = parseLongOrDefault(split[3], memberId);
                guid = split[4];
                fullName = split[5];
                // Spaces arrive encoded as "(space)". firstName and lastName take the first two
                // words, so "Ann(space)Lee(space)Ray" yields Ann and Lee. With a single word,
                // lastName keeps its previous value.
                fullName = fullName.replaceAll("\\(space\\)", " ");
                final String[] split2 = fullName.split(" ");
                firstName = split2.length > 0 ? split2[0] : "";
                if (split2.length > 1) {
                    lastName = split2[1];
                }
                // Routing fields are read only when all five are present, which needs eleven or
                // more parts. Records with seven to ten parts leave them at their defaults.
                if (split.length > 10) {
                    mbn = split[6];
                    mbnType = parseIntOrDefault(split[7], mbnType);
                    mbnRouteType = parseIntOrDefault(split[8], mbnRouteType);
                    mbnRelayType = parseIntOrDefault(split[9], mbnRelayType);
                    sim = split[10];
                }
            } else if (split.length > 1) {
                type = 2;
                fullName = split[1];
                guid = fullName;
                firstName = fullName;
                lastName = "";
                if (split.length > 2) {
                    exten = split[2];
                }
            }
        }
    }

    private static long parseLongOrDefault(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @NonNull
    public String describe(boolean shouldObfuscateForLogging) {
        return "SipCallParticipant{type='" + type + "', domainId=" + domainId + ", orgId=" + orgId + ", memberId=" + memberId + ", guid='" + (shouldObfuscateForLogging ? StringUtils.maskAllButLastFour(guid) : guid) + "', fullName='" + (shouldObfuscateForLogging ? StringUtils.normalizeWith(fullName, "...") : fullName) + "', mbn='" + (shouldObfuscateForLogging ? StringUtils.maskAllButLastFour(mbn) : mbn) + "', mbnType=" + mbnType + ", mbnRouteType=" + mbnRouteType + ", mbnRelayType=" + mbnRelayType + ", sim='" + ("0".equals(sim) ? sim : (shouldObfuscateForLogging ? StringUtils.maskAllButLastFour(sim) : sim)) + "', exten='" + exten + "'}";
    }

    @Override
    @NonNull
    public String toString() {
        return describe(false);
    }
}
