/*
 * Maps each server, HTTP and client-side error name to a string resource and to three flags
 * (retryable, dismissible, reportable) that tell callers how to handle the error. Lookups go
 * through the constant names such as "SYS_1023", not the descriptive errorName text. Message text
 * comes from the app context exposed by CTAppExtension, with the SYS_UNKNOWN message as the
 * fallback whenever a name cannot be resolved. The flag fields are public and mutable, so a change
 * made through setRetryable or by direct assignment is seen by every holder of that constant for
 * the rest of the process.
 */
package app.errors;

import android.content.Context;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Each constant holds its own per-instance state, set once by one of the two constructors and
 * readable through the getters or the public fields.
 */
public enum ServerErrorCode {

    /**
     * Five-argument form: after the name and message resource come retryable, dismissible and
     * reportable, in that order, so this entry is retryable and dismissible but not reportable.
     */
    SYS_1023("DeviceNotFound", R.string.SYS_1023, true, true,false),
    SYS_1020("DeviceIsDeleted", R.string.SYS_1020, true, true,true),
    SYS_1019("DeviceIsBlacklisted", R.string.SYS_1019, true, true,false),
    SYS_1021("DeviceIsDisabled", R.string.SYS_1021, true, true,false),
    SYS_1022("DeviceIsExpired", R.string.SYS_1022, true, true,false),
    SYS_1059("MemberAccountIsBlocked", R.string.SYS_1059, true, false,false),
    SYS_1060("MemberAccountIsDeleted", R.string.SYS_1060, true, true,true),
    /**
     * Three-argument form: only retryable is given here, and the constructor fixes dismissible and
     * reportable to false.
     */
    SYS_1061("MemberAccountMismatch", R.string.SYS_1061, true),
    SYS_1085("MemberAccountIsLocked", R.string.SYS_1085, true, true,true),
    SYS_1091("AccessDenied", R.string.SYS_1091, true, true,true),
    SYS_1098("LoginAllowedToContainerOnly", R.string.SYS_1098, true),
    SYS_1104("DeviceIsTerminated", R.string.SYS_1104, true, true,true),
    SYS_1105("DeviceWipeRequested", R.string.SYS_1105, true, true,true),
    SYS_1106("DeviceDeployRequested", R.string.SYS_1106, true, true,false),
    SYS_1107("DeviceAccessDenied", R.string.SYS_1107, true, true,false),
    SYS_1204("InvalidUserSession", R.string.SYS_1204, true, false,false),
    SYS_1205("UserSessionExpired", R.string.SYS_1205, true, false,false),
    SYS_1206("UserAccountNotFound", R.string.SYS_1206, true, true,true),
    SYS_1089("UserLoginFailed", R.string.SYS_1089, true),
    /**
     * The three-argument constants from here on pass retryable false, except SYS_1051 further
     * down, which passes true.
     */
    SYS_1009("AuthTokenExpired", R.string.SYS_1009, false),
    SYS_1103("DeviceIsSuspended", R.string.SYS_1103, false),
    SYS_1001("AccessKeyInvalid", R.string.SYS_1001, false),
    SYS_1002("AccountAlreadyConfirmed", R.string.SYS_1002, false),
    SYS_1003("AddressBookContactCannotRemoveAddress", R.string.SYS_1003, false),
    SYS_1004("AddressBookContactCannotRemoveInternet", R.string.SYS_1004, false),
    SYS_1005("AddressBookContactCannotRemovePhoneNumber", R.string.SYS_1005, false),
    SYS_1006("AddressBookContactCannotUpdateAvatar", R.string.SYS_1006, false),
    SYS_1007("AdminRightsNeeded", R.string.SYS_1007, false),
    SYS_1008("APICallFailed", R.string.SYS_1008, false),
    SYS_1010("AuthenticationTokenNotFound", R.string.SYS_1010, false),
    SYS_1011("AvatarMaxFileSizeExceededWithParamsFileSize", R.string.SYS_1011, false),
    SYS_1012("CannotLockResource", R.string.SYS_1012, false),
    SYS_1013("ContactNotFound", R.string.SYS_1013, false),
    SYS_1014("ConversationNoParticipants", R.string.SYS_1014, false),
    SYS_1015("ConversationParticipantNotRegistered", R.string.SYS_1015, false),
    SYS_1016("CrossOrganizationAction", R.string.SYS_1016, false),
    SYS_1017("DefaultPolicyActionNotAllowed", R.string.SYS_1017, false),
    SYS_1018("DeletedAccount", R.string.SYS_1018, false),
    SYS_1024("DomainAdminRightsNeeded", R.string.SYS_1024, false),
    SYS_1025("DomainCannotDisableSystemDomain", R.string.SYS_1025, false),
    SYS_1026("DomainCannotUpdateLogoWithParamsId", R.string.SYS_1026, false),
    SYS_1027("DomainDeleted", R.string.SYS_1027, false),
    SYS_1028("DomainEvaluationPeriodExpired", R.string.SYS_1028, false),
    SYS_1029("DomainNotActivated", R.string.SYS_1029, false),
    SYS_1030("DuplicatedContact", R.string.SYS_1030, false),
    SYS_1031("DuplicateDevice", R.string.SYS_1031, false),
    SYS_1032("DuplicatedGroup", R.string.SYS_1032, false),
    SYS_1033("DuplicatedMbn", R.string.SYS_1033, false),
    SYS_1034("DuplicatedSimNumber", R.string.SYS_1034, false),
    SYS_1035("DuplicatedUserName", R.string.SYS_1035, false),
    SYS_1036("DuplicateOrganizationName", R.string.SYS_1036, false),
    SYS_1037("EmailNotFound", R.string.SYS_1037, false),
    SYS_1038("EmptyPolicySets", R.string.SYS_1038, false),
    SYS_1039("EntityIsDeleted", R.string.SYS_1039, false),
    SYS_1040("FileFormatError", R.string.SYS_1040, false),
    SYS_1041("FileNotFound", R.string.SYS_1041, false),
    SYS_1042("FileSizeExceeded", R.string.SYS_1042, false),
    SYS_1043("ForbiddenAccess", R.string.SYS_1043, false),
    SYS_1044("GroupIsDeleted", R.string.SYS_1044, false),
    SYS_1045("GroupNotFound", R.string.SYS_1045, false),
    SYS_1046("GroupUpdateFailed", R.string.SYS_1046, false),
    SYS_1047("ImportFileMissing", R.string.SYS_1047, false),
    SYS_1048("ImportMaxFileSize", R.string.SYS_1048, false),
    SYS_1049("ImportOnlyCsvFilesAccepted", R.string.SYS_1049, false),
    SYS_1050("InactiveAccount", R.string.SYS_1050, false),
    SYS_1051("InvalidAuthenticationToken", R.string.SYS_1051, true),
    SYS_1052("InvalidConversationId", R.string.SYS_1052, false),
    SYS_1053("InvalidCurrentMemberId", R.string.SYS_1053, false),
    SYS_1054("InvalidGoodAuthenticationToken", R.string.SYS_1054, false),
    SYS_1055("InvalidMessageId", R.string.SYS_1055, false),
    SYS_1056("InvalidRequestType", R.string.SYS_1056, false),
    SYS_1057("MaxMediaFileSizeExceededWithParamsFileSize", R.string.SYS_1057, false),
    SYS_1058("MbnAssignedToAnotherOrganization", R.string.SYS_1058, false),
    SYS_1062("MemberAccountNotActivated", R.string.SYS_1062, false),
    SYS_1063("MemberAccountNotFound", R.string.SYS_1063, false),
    SYS_1064("MemberCannotDeleteOwnAccount", R.string.SYS_1064, false),
    SYS_1065("MemberCannotRemoveAllContacts", R.string.SYS_1065, false),
    SYS_1066("MemberMbnCountrySameCapabilities", R.string.SYS_1066, false),
    SYS_1067("MemberRequestNotAllowedWithParamsId", R.string.SYS_1067, false),
    SYS_1068("MembersAlreadyAssignedToDevice", R.string.SYS_1068, false),
    SYS_1069("MembersOnlyContactGroupsListAllowed", R.string.SYS_1069, false),
    SYS_1070("MemberValidityPeriodExpired", R.string.SYS_1070, false),
    SYS_1071("OrganizationAdminRightsNeeded", R.string.SYS_1071, false),
    SYS_1072("PasswordExpired", R.string.SYS_1072, false),
    SYS_1073("PasswordRecoveryCodeExpired", R.string.SYS_1073, false),
    SYS_1074("PasswordRecoveryCodeNotFound", R.string.SYS_1074, false),
    SYS_1075("ReportIsDeleted", R.string.SYS_1075, false),
    SYS_1076("ReportNotFound", R.string.SYS_1076, false),
    SYS_1077("RequestObjectMissing", R.string.SYS_1077, false),
    SYS_1078("ResourceNotFound", R.string.SYS_1078, false),
    SYS_1079("RoleNotFound", R.string.SYS_1079, false),
    SYS_1080("SystemAdminRightsNeeded", R.string.SYS_1080, false),
    SYS_1081("SystemRolesCannotBeDeleted", R.string.SYS_1081, false),
    SYS_1082("UserAccountConfirmationCodeExpired", R.string.SYS_1082, false),
    SYS_1083("UserAccountConfirmationCodeNotFound", R.string.SYS_1083, false),
    SYS_1084("UserAccountEmailNotVerified", R.string.SYS_1084, false),
    SYS_1086("UserAccountNotConfirmed", R.string.SYS_1086, false),
    SYS_1000("UserAccountInvalidCredentials", R.string.SYS_1000, false),
    SYS_1087("UserAccountSmsActivationCodeExpired", R.string.SYS_1087, false),
    SYS_1088("UserAccountSmsActivationCodeNotFound", R.string.SYS_1088, false),
    SYS_1090("UserNotAuthorized", R.string.SYS_1090, false),
    SYS_1094("InvalidMessageBodyLength", R.string.SYS_1094, false),
    SYS_1095("MessageAlreadySentToRecipients", R.string.SYS_1095, false),
    SYS_1096("MessageNotFoundOrDeleted", R.string.SYS_1096, false),
    SYS_1211("MediaContentTypeNotAllowed", R.string.SYS_1211, false),
    SYS_1212("InvalidOrDeletedConversation", R.string.SYS_1212, false),
    SYS_1213("OptInRequiredConsentPolicyCheck", R.string.SYS_1213, false),
    SYS_1214("MinimumAppVersionRequired", R.string.SYS_1214, false),
    SYS_1215("OperationNotAllowedInStandardGroupMMSConversation", R.string.SYS_1215, false),
    SYS_1216("WhatsappSessionExpired", R.string.SYS_1216, false),
    SYS_1218("IDURLConfigurationRequired", R.string.SYS_1218, false),
    SYS_1220("VerificationSIMPhoneNumberCodeIsIncorrect", R.string.SYS_1220, false),
    SYS_1221("VerificationSIMPhoneNumberCodeIsActivated", R.string.SYS_1221, false),
    SYS_1227("SimPhoneNumberLabelDuplicate", R.string.SYS_1227, false),
    SYS_1228("SimPhoneNumberIsAlreadyInUse", R.string.SYS_1228, false),
    SYS_1229("MaxCheckAttemptsReachedOrVerificationCodeIncorrect", R.string.SYS_1229, false),
    SYS_1231("SimPhoneNumberVerificationMaxAttemptReached", R.string.SYS_1231, false),

    //  BOSystemErrors
    SYS_998("BOSystemValidationError", R.string.SYS_998, false),
    /**
     * SYS_998 and SYS_999 have three-digit codes but keep the SYS_ prefix, so a lookup by constant
     * name must use exactly "SYS_998" or "SYS_999".
     */
    SYS_999("BOSystemProcessError", R.string.SYS_999, false),

    //  Common HTTP - Messages
    HTTP_400("BadRequest", R.string.HTTP_400, false),
    /**
     * These HTTP_ constants are named after HTTP status codes, so a caller can build the lookup
     * name as "HTTP_" plus the status, for example 503 gives "HTTP_503".
     */
    HTTP_403("Forbidden", R.string.HTTP_403, false),
    HTTP_404("NotFound", R.string.HTTP_404, false),
    HTTP_500("InternalServerError", R.string.HTTP_500, false),
    HTTP_502("BadGateway", R.string.HTTP_502, false),
    HTTP_503("ServerIsNotReachable", R.string.HTTP_503, false),
    HTTP_504("GatewayTimeout", R.string.HTTP_504, false),

    //  HTTP Errors List
    HTTP_0("GeneralHttpError", R.string.HTTP_0, false),
    /**
     * Single-digit HTTP_ constants share the prefix with the status-code entries above, so HTTP_4
     * and HTTP_404 are distinct lookups.
     */
    HTTP_1("SocketTimeoutError", R.string.HTTP_1, false),
    HTTP_2("MalformedUrlError", R.string.HTTP_2, false),
    HTTP_3("ConnectTimeoutError", R.string.HTTP_3, false),
    HTTP_4("DomainNotReachable", R.string.HTTP_4, false),
    HTTP_5("IOError", R.string.HTTP_5, false),
    HTTP_6("ServerConnError", R.string.HTTP_6, false),

    //  Other Errors
    //  Unknown Error
    SYS_UNKNOWN("UnknownServerError", R.string.unknownServerErrorErrMsg, false),
    /**
     * These two entries carry no numeric code and use dedicated message resources rather than ones
     * named after the constant.
     */
    SYS_BB_POLICIES_FAILED("NullPoliciesReceived", R.string.bb_policies_error_message, false),
    SYS_BB_AUTH_TOKEN_FAILED("AuthTokenNotReceived", R.string.bb_authToken_error_message, false),
    ;
    
    /**
     * Sentinel id compared in both constructors: passing it as messageResId sets hasMessageResId
     * to false, which makes the message lookups fall back to SYS_UNKNOWN's text.
     */
    public final static int NO_RESOURCE = -1;


    /**
     * Derived from messageResId at construction time only; if either field is reassigned later,
     * the two are not kept in step.
     */
    public boolean hasMessageResId;
    public @StringRes int messageResId;
    /**
     * Not final: setRetryable overwrites it on the shared constant.
     */
    public boolean retryable;
    public String errorName;
    public boolean dismissible;
    public boolean reportable;

    /**
     * Used by constants that only need a retry flag; both constructors compute hasMessageResId
     * with the same NO_RESOURCE comparison.
     */
    ServerErrorCode(String name, @StringRes int messageResId, boolean retryable) {
        errorName = name;
        this.messageResId = messageResId;
        this.hasMessageResId = messageResId != NO_RESOURCE;
        this.retryable = retryable;
        this.dismissible = false;
        this.reportable = false;
    }

    /**
     * Sets all three handling flags explicitly, for the constants that must be shown as
     * dismissible or marked reportable.
     */
    ServerErrorCode(String name, @StringRes int messageResId, boolean retryable, boolean dismissible, boolean reportable) {
        errorName = name;
        this.messageResId = messageResId;
        this.hasMessageResId = messageResId != NO_RESOURCE;
        this.retryable = retryable;
        this.dismissible = dismissible;
        this.reportable = reportable;
    }

    /**
     * Builds a new array on each call by naming the constants explicitly rather than through
     * values(), so a constant added to the enum appears here only if it is also added to this
     * list; a caller can modify the returned array without affecting others.
     */
    public static ServerErrorCode[] listAll() {
        return new ServerErrorCode[]{
                SYS_1023, SYS_1020, SYS_1019, SYS_1021, SYS_1022, SYS_1059, SYS_1060, SYS_1061, SYS_1085,
                SYS_1091, SYS_1098, SYS_1104, SYS_1105, SYS_1106, SYS_1107, SYS_1204, SYS_1205, SYS_1206,
                SYS_1089, SYS_1009, SYS_1103, SYS_1001, SYS_1002, SYS_1003, SYS_1004, SYS_1005, SYS_1006,
                SYS_1007, SYS_1008, SYS_1010, SYS_1011, SYS_1012, SYS_1013, SYS_1014, SYS_1015, SYS_1016,
                SYS_1017, SYS_1018, SYS_1024, SYS_1025, SYS_1026, SYS_1027, SYS_1028, SYS_1029, SYS_1030,
                SYS_1031, SYS_1032, SYS_1033, SYS_1034, SYS_1035, SYS_1036, SYS_1037, SYS_1038, SYS_1039,
                SYS_1040, SYS_1041, SYS_1042, SYS_1043, SYS_1044, SYS_1045, SYS_1046, SYS_1047, SYS_1048,
                SYS_1049, SYS_1050, SYS_1051, SYS_1052, SYS_1053, SYS_1054, SYS_1055, SYS_1056, SYS_1057,
                SYS_1058, SYS_1062, SYS_1063, SYS_1064, SYS_1065, SYS_1066, SYS_1067, SYS_1068, SYS_1069,
                SYS_1070, SYS_1071, SYS_1072, SYS_1073, SYS_1074, SYS_1075, SYS_1076, SYS_1077, SYS_1078,
                SYS_1079, SYS_1080, SYS_1081, SYS_1082, SYS_1083, SYS_1084, SYS_1086, SYS_1000, SYS_1087,
                SYS_1088, SYS_1090, SYS_1094, SYS_1095, SYS_1096, SYS_1211, SYS_1212, SYS_1213, SYS_1214,
                SYS_1215, SYS_1216, SYS_1218, SYS_1220, SYS_1221, SYS_1227, SYS_1228, SYS_1229, SYS_1231,
                SYS_998, SYS_999,
                HTTP_400, HTTP_403, HTTP_404, HTTP_500, HTTP_502, HTTP_503, HTTP_504,
                HTTP_0, HTTP_1, HTTP_2, HTTP_3, HTTP_4, HTTP_5, HTTP_6,
                SYS_UNKNOWN, SYS_BB_POLICIES_FAILED, SYS_BB_AUTH_TOKEN_FAILED
        };
    }

    /**
     * Resolves by constant name: "SYS_1023" returns SYS_1023, while "DeviceNotFound" throws
     * IllegalArgumentException and null throws NullPointerException, and both of those give null.
     */
    @Nullable
    public static ServerErrorCode fromNameOrNull(@Nullable String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Returns display text for a constant name and never returns null.
     */
    @NonNull
    public static String getMessageFor(@Nullable String name) {
        // Computed first so there is a fallback even when the app context is null;
        // getLocalizedText then returns its hard-coded English text.
        String message = SYS_UNKNOWN.getLocalizedText();
        // Only a non-null empty string takes this early return. A null name continues on, and
        // valueOf(null) throws NullPointerException, which the catch below handles.
        if (name != null && name.isEmpty()) {
            return message;
        }
        // Reads the field directly, whereas getLocalizedText calls getAppContext(); if this field
        // is null, the getString call below throws NullPointerException inside the try, and the
        // catch then returns the precomputed message.
        final Context context = CTAppExtension.appContext;
        try {
            ServerErrorCode code = valueOf(name);
            // A resolved code without a resource falls back to the SYS_UNKNOWN message, the same
            // rule getLocalizedText applies.
            return context.getString(code.hasMessageResId ? code.messageResId : SYS_UNKNOWN.messageResId);
        } catch (IllegalArgumentException | NullPointerException e) {
            // An unknown name such as "SYS_42" reaches this catch and gets the unknown-error text,
            // fetched freshly from the context when one exists.
            return context != null ? context.getString(SYS_UNKNOWN.messageResId) : message;
        }
    }

    public @StringRes int getMessageResId() {
        return messageResId;
    }

    /**
     * Resolves this constant's own message, falling back to the SYS_UNKNOWN resource when
     * hasMessageResId is false, and needs a non-null app context to read any resource.
     */
    public String getLocalizedText() {
        final Context context = CTAppExtension.getAppContext();
        if (context != null) {
            if (!hasMessageResId) {
                return context.getString(SYS_UNKNOWN.messageResId);
            } else {
                return context.getString(messageResId);
            }
        }
        // Fixed English text used only when no context is available, for example before the
        // application has set one; it is not localized.
        return "Unknown Server Error";
    }

    public String getName() {
        return errorName;
    }

    public boolean hasResource() {
        return hasMessageResId;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public boolean isReportable() {
        return reportable;
    }

    /**
     * Changes the flag on the enum constant itself, so every later isRetryable call on that
     * constant, from any caller, sees the new value until it is set again.
     */
    public void setRetryable(boolean yes)
    {
        retryable = yes;
    }
}
