/*
 * Defines the local SQLite schema as enums: the outer enum has one constant per table, and each
 * nested enum names the columns of one table and builds the column-definition text for that
 * table's CREATE statement. Each nested enum pairs an allColumns array with a createTableSql
 * method that returns the column definitions, and in one case table constraints, either through
 * SqlBuilder calls or by joining the padded type constants declared on the outer enum. Some nested
 * enums also build column lists with a table prefix for SELECT and JOIN text. Several integer
 * defaults come from the ordinal of another enum's default constant, and NO_VALUE (-1) marks unset
 * identifiers.
 */
package app.db.schema;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.stream.Collectors;

import app.contacts8.SqlBuilder;

import app.model3.MetadataType;
import app.model3.ValueType;
import app.contact3.RelayType;
import app.contact3.RouteType;
import app.calllog.CallRecordStatus;
import app.calllog.CallSearchCriteria;
import app.conversation.ConversationChannel;

/**
 * Each constant stands for one table. GroupContactColumns uses TABLE_CONTACTS.name() and
 * TABLE_GROUPS.name() directly as SQL table names, so renaming those constants changes the table
 * names written into that SQL. Constants marked deprecated remain in the enum and in allTables, so
 * nothing here stops their tables from being listed.
 */
public enum DatabaseTable {
    SECURE_LINE_DB,
    TABLE_PARTICIPANT,
    TABLE_MESSAGE_RECIPIENT,
    DATABASE_DESIGN_TEST,
    TABLE_CONVERSATION,
    TABLE_MSG,
    TABLE_DRAFT_MSG,
    TABLE_CONTACTS,
    TABLE_CALL,
    TABLE_CALL_CONTACT,
    TABLE_GROUPS,
    TABLE_GROUPS_CONTACTS,
    TABLE_MBN_METADATA,
    TABLE_MBN_RELATED_NUMBERS,
    TABLE_CONTACTS_METADATA,
    TABLE_MEMBER_ACCOUNTS_FULL_INFO,
    TABLE_FILES,
    @Deprecated TABLE_LOGS,
    TABLE_HISTORY,
    TABLE_PUSH_TOKEN,
    @Deprecated TABLE_EVENT_LOGS,
    TABLE_QUICK_MESSAGE,
    @Deprecated TABLE_VOICEMAIL_MESSAGES,
    TABLE_LAST_UPDATE,
    TABLE_MODULE_LAST_SYNC,
    TABLE_TIME_ZONES,
    TABLE_CONFIGURATION,
    TABLE_SCHEDULED_MSG,
    TABLE_SCHEDULED_MSG_RECIPIENT,
    TABLE_AUTOMATIC_REPLIES,
    TABLE_BLOCKED_PHONE_NUMBERS,
    TABLE_MESSAGING_TEMPLATES,
    TABLE_PROVISION_CHANNEL_PHONE_NUMBER,
    TABLE_LICENSES,
    TABLE_EXCHANGE_CONTACT_FOLDER,
    TABLE_EXCHANGE_CONTACT,
    TABLE_EXCHANGE_CONTACT_PHONE,
    TABLE_EXCHANGE_CONTACT_EMAIL,
    TABLE_EXCHANGE_CONTACT_CATEGORY,
    TABLE_EXCHANGE_OUTLOOK_CATEGORY;

    /**
     * Schema version number, kept next to the table layouts that the nested enums define.
     */
    final public static int SCHEMA_VERSION = 42;

    /**
     * Marker for an unset id or code. Several fragments below write it as a column DEFAULT, so a
     * row inserted without that column reads back -1 rather than NULL, and a reader that tests for
     * NULL will not see it as missing.
     */
    public static final int NO_VALUE                     = -1;

    /**
     * Separator placed between column definitions in the concatenated fragments. The last column
     * of each concatenated fragment is written without it, so those fragments do not end in a
     * comma.
     */
    public static final String COLUMN_SEPARATOR          = ",";
    /**
     * NOT_NULL_CONSTRAINT is appended after a type token, as in "CALL_ID INTEGER  NOT NULL ,"; the
     * doubled space this produces is ignored by SQLite.
     */
    public static final String NULL_CONSTRAINT           = " NULL ";
    public static final String NOT_NULL_CONSTRAINT       = " NOT NULL ";
    /**
     * The type and constraint tokens carry a space on both sides so they can follow a column name
     * directly: MEMBER_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR gives "MEMBER_ID INTEGER ,".
     */
    public static final String INTEGER_TYPE              = " INTEGER ";
    public static final String REAL_TYPE                 = " REAL ";
    public static final String TEXT_TYPE                 = " TEXT ";
    public static final String BLOB_TYPE                 = " BLOB ";
    public static final String UNIQUE_CONSTRAINT         = " UNIQUE ";

    /**
     * Passed where SQLiteDatabase expects a CursorFactory; null there makes the database hand back
     * its standard cursors.
     */
    public static final SQLiteDatabase.CursorFactory CURSOR_FACTORY = null;

    /**
     * Builds a new array on each call, so a caller may reorder or overwrite it without affecting
     * other callers. It lists the same constants in the same order as the enum declaration,
     * deprecated tables included, so a table constant added to the enum has to be added here as
     * well or it will be missing from this list.
     */
    public static DatabaseTable[] allTables() {
        return new DatabaseTable[] {
                SECURE_LINE_DB,
                TABLE_PARTICIPANT,
                TABLE_MESSAGE_RECIPIENT,
                DATABASE_DESIGN_TEST,
                TABLE_CONVERSATION,
                TABLE_MSG,
                TABLE_DRAFT_MSG,
                TABLE_CONTACTS,
                TABLE_CALL,
                TABLE_CALL_CONTACT,
                TABLE_GROUPS,
                TABLE_GROUPS_CONTACTS,
                TABLE_MBN_METADATA,
                TABLE_MBN_RELATED_NUMBERS,
                TABLE_CONTACTS_METADATA,
                TABLE_MEMBER_ACCOUNTS_FULL_INFO,
                TABLE_FILES,
                TABLE_LOGS,
                TABLE_HISTORY,
                TABLE_PUSH_TOKEN,
                TABLE_EVENT_LOGS,
                TABLE_QUICK_MESSAGE,
                TABLE_VOICEMAIL_MESSAGES,
                TABLE_LAST_UPDATE,
                TABLE_MODULE_LAST_SYNC,
                TABLE_TIME_ZONES,
                TABLE_CONFIGURATION,
                TABLE_SCHEDULED_MSG,
                TABLE_SCHEDULED_MSG_RECIPIENT,
                TABLE_AUTOMATIC_REPLIES,
                TABLE_BLOCKED_PHONE_NUMBERS,
                TABLE_MESSAGING_TEMPLATES,
                TABLE_PROVISION_CHANNEL_PHONE_NUMBER,
                TABLE_LICENSES,
                TABLE_EXCHANGE_CONTACT_FOLDER,
                TABLE_EXCHANGE_CONTACT,
                TABLE_EXCHANGE_CONTACT_PHONE,
                TABLE_EXCHANGE_CONTACT_EMAIL,
                TABLE_EXCHANGE_CONTACT_CATEGORY,
                TABLE_EXCHANGE_OUTLOOK_CATEGORY
        };
    }

    // region TABLE: FILTER
    public enum FilterColumns {
        /**
         * Columns of a filter table. createTableSql has no appendColumn call for _id, so the
         * fragment starts at DISPLAY_NAME even though allColumns includes _id.
         */
        _id,
        DISPLAY_NAME,
        CONTACTS_COUNT,
        ENABLED_IN_FILTERING;
        /**
         * Returns a fresh array on each call; a column added to the enum must also be added here
         * and to createTableSql.
         */
        public static FilterColumns[] allColumns() {
            return new FilterColumns[]{
                    _id,
                    DISPLAY_NAME,
                    CONTACTS_COUNT,
                    ENABLED_IN_FILTERING,
            };
        }

        /**
         * Builds the definitions through SqlBuilder, one group of calls per column: name, type,
         * optional default, then a comma before the next column and none after the last.
         * CONTACTS_COUNT starts at 0 and ENABLED_IN_FILTERING at 1, so a row inserted with only
         * DISPLAY_NAME has a zero count and is enabled.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(DISPLAY_NAME); builder.text(); builder.comma();
            builder.appendColumn(CONTACTS_COUNT); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(ENABLED_IN_FILTERING); builder.integer(); builder.defaultValue(1);

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: CATEGORIES
    public enum CategoryColumns {
        /**
         * Columns of a category table. All three data columns are text, none gets a default, so
         * any field left out of an insert reads back NULL.
         */
        _id,
        CATEGORY_ID,
        DISPLAY_NAME,
        COLOR;
        public static CategoryColumns[] allColumns() {
            return new CategoryColumns[]{
                    _id,
                    CATEGORY_ID,
                    DISPLAY_NAME,
                    COLOR,
            };
        }

        /**
         * CATEGORY_ID, DISPLAY_NAME and COLOR are each appended as text, in declaration order,
         * with no trailing comma after COLOR.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(CATEGORY_ID); builder.text(); builder.comma();
            builder.appendColumn(DISPLAY_NAME); builder.text(); builder.comma();
            builder.appendColumn(COLOR); builder.text();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: EMAIL
    public enum EmailColumns {
        /**
         * Email rows linked to a contact by CONTACT_UID. CONTACT_UID is the only data column built
         * without the nullable() call; the name, value and normalised value are all text with
         * nullable().
         */
        _id,
        CONTACT_UID,
        EMAIL_NAME,
        EMAIL_VALUE,
        EMAIL_VALUE_NORMALIZED;
        public static EmailColumns[] allColumns() {
            return new EmailColumns[]{
                _id,
                CONTACT_UID,
                EMAIL_NAME,
                EMAIL_VALUE,
                EMAIL_VALUE_NORMALIZED,
            };
        }

        /**
         * Appends the four data columns in declaration order; _id gets no appendColumn call here.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(CONTACT_UID); builder.text(); builder.comma();
            builder.appendColumn(EMAIL_NAME); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(EMAIL_VALUE); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(EMAIL_VALUE_NORMALIZED); builder.text(); builder.nullable();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: PHONES
    public enum PhoneColumns {
        /**
         * Phone rows linked to a contact by CONTACT_UID, with the entered value and a normalised
         * value kept side by side as nullable text.
         */
        _id,
        CONTACT_UID,
        PHONE_TYPE,
        PHONE_VALUE,
        PHONE_VALUE_NORMALIZED;
        public static PhoneColumns[] allColumns() {
            return new PhoneColumns[]{
                _id,
                CONTACT_UID,
                PHONE_TYPE,
                PHONE_VALUE,
                PHONE_VALUE_NORMALIZED
            };
        }

        /**
         * Appends the four data columns in declaration order. PHONE_TYPE is the only integer
         * column and the only one with a default.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(CONTACT_UID); builder.text(); builder.comma();
            // The default is the ordinal of MetadataType.PhoneType.getDefault(), so the number
            // stored depends on the declaration order of PhoneType; reordering that enum changes
            // what this default and every stored PHONE_TYPE value mean.
            builder.appendColumn(PHONE_TYPE); builder.integer(); builder.defaultValue(MetadataType.PhoneType.getDefault().ordinal()); builder.comma();
            builder.appendColumn(PHONE_VALUE); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(PHONE_VALUE_NORMALIZED); builder.text(); builder.nullable();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: CONTACTS
    public enum ContactColumns {
        /**
         * Columns of the contacts table. AVATAR_DATA is the one blob column and is the only column
         * qualifiedColumnList leaves out, so a query built from that list does not read the blob.
         */
        _id,
        UID,
        FIRST_NAME,
        MIDDLE_NAME,
        LAST_NAME,
        DISPLAY_NAME,
        DISPLAY_NAME_ALTERNATIVE,
        PERSONAL_NOTES,
        COMPANY_NAME,
        DEPARTMENT,
        TITLE,
        JOB_TITLE,
        PHOTO_URL,
        MOBILE_PHONE,
        BUSINESS_ADDRESS,
        HOME_ADDRESS,
        OTHER_ADDRESS,
        CATEGORIES_LIST,
        FOLDER_ID,
        AVATAR_DATA,
        AVATAR_LAST_UPDATE_TIME;

        /**
         * Filter used by qualifiedColumnList; returns true for every constant except AVATAR_DATA.
         * Enum constants are singletons, so equals here is an identity check.
         */
        public static boolean isNotAvatarData(ContactColumns column) {
            return !column.equals(AVATAR_DATA);
        }

        /**
         * Returns a fresh array in declaration order; a new column needs to be added here, to the
         * enum and to createTableSql together.
         */
        public static ContactColumns[] allColumns() {
            return new ContactColumns[]{
                    _id,
                    UID,
                    FIRST_NAME,
                    MIDDLE_NAME,
                    LAST_NAME,
                    DISPLAY_NAME,
                    DISPLAY_NAME_ALTERNATIVE,
                    PERSONAL_NOTES,
                    COMPANY_NAME,
                    DEPARTMENT,
                    TITLE,
                    JOB_TITLE,
                    PHOTO_URL,
                    MOBILE_PHONE,
                    BUSINESS_ADDRESS,
                    HOME_ADDRESS,
                    OTHER_ADDRESS,
                    CATEGORIES_LIST,
                    FOLDER_ID,
                    AVATAR_DATA,
                    AVATAR_LAST_UPDATE_TIME
            };
        }

        /**
         * Streams values(), so the list follows declaration order rather than allColumns. With
         * tableName "c" it yields "c._id, c.UID, c.FIRST_NAME, ..." ending in
         * "c.AVATAR_LAST_UPDATE_TIME", with AVATAR_DATA dropped; with null it yields the bare
         * names. The dot is added here, so tableName should not already end with one. This list
         * joins with a comma and a space, while the qualifiedColumnList methods of
         * ContactInfoColumns and MemberContactColumns join with a bare comma.
         */
        @NonNull
        public static String qualifiedColumnList(@Nullable String tableName) {
            return Arrays.stream(ContactColumns.values())
                    .filter(ContactColumns::isNotAvatarData)
                    .map(column -> tableName != null ? tableName + "." + column.name() : column.name())
                    .collect(Collectors.joining(", "));
        }

        /**
         * Appends every constant except _id in declaration order. Each column is nullable text
         * except UID and CATEGORIES_LIST, which are text without the nullable() call, AVATAR_DATA,
         * which is a nullable blob, and AVATAR_LAST_UPDATE_TIME, which is a nullable integer.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(UID); builder.text(); builder.comma();
            builder.appendColumn(FIRST_NAME); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(MIDDLE_NAME); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(LAST_NAME); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(DISPLAY_NAME); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(DISPLAY_NAME_ALTERNATIVE); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(PERSONAL_NOTES); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(COMPANY_NAME); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(DEPARTMENT); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(TITLE); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(JOB_TITLE); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(PHOTO_URL); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(MOBILE_PHONE); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(BUSINESS_ADDRESS); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(HOME_ADDRESS); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(OTHER_ADDRESS); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(CATEGORIES_LIST); builder.text(); builder.comma();
            builder.appendColumn(FOLDER_ID); builder.text(); builder.nullable(); builder.comma();
            // AVATAR_DATA is the only blob() call in this fragment; this is the column the
            // isNotAvatarData filter keeps out of qualified lists.
            builder.appendColumn(AVATAR_DATA); builder.blob(); builder.nullable(); builder.comma();
            builder.appendColumn(AVATAR_LAST_UPDATE_TIME); builder.integer(); builder.nullable();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: EXCHANGE FOLDERS
    public enum ExchangeFolderColumns {
        /**
         * Columns of a folder table. FOLDER_ID, PARENT_FOLDER_ID and DELTA_LINK are nullable text,
         * DISPLAY_NAME is text without nullable(), and no foreign key ties PARENT_FOLDER_ID to any
         * other row.
         */
        _id,
        FOLDER_ID,
        PARENT_FOLDER_ID,
        DISPLAY_NAME,
        DELTA_LINK,
        ENABLED_IN_FILTERING;
        public static ExchangeFolderColumns[] allColumns() {
            return new ExchangeFolderColumns[]{
                _id,
                FOLDER_ID,
                PARENT_FOLDER_ID,
                DISPLAY_NAME,
                DELTA_LINK,
                ENABLED_IN_FILTERING
            };
        }

        /**
         * Appends the five data columns in declaration order. ENABLED_IN_FILTERING comes last with
         * a default of 1, so a folder row inserted without it starts enabled, as a new
         * FilterColumns row does.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(FOLDER_ID); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(PARENT_FOLDER_ID); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(DISPLAY_NAME); builder.text(); builder.comma();
            builder.appendColumn(DELTA_LINK); builder.text(); builder.nullable(); builder.comma();
            builder.appendColumn(ENABLED_IN_FILTERING); builder.text(); builder.integer(); builder.defaultValue(1);

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: LICENSES
    public enum LicenseColumns {
        /**
         * License rows per member. Every data column is an integer except KEY, which is text, and
         * none has a default or constraint, so each field must be written explicitly or it reads
         * back NULL.
         */
        _id,
        CURRENT_MEMBER_ID,
        PRODUCT,
        PROVIDER,
        APP,
        KEY,
        EXPIRATION,
        IS_TRIAL;
        public static LicenseColumns[] allColumns() {
            return new LicenseColumns[]{
                    _id,
                    CURRENT_MEMBER_ID,
                    PRODUCT,
                    PROVIDER,
                    APP,
                    KEY,
                    EXPIRATION,
                    IS_TRIAL
            };
        }

        /**
         * Appends the seven data columns in declaration order, one type call each and a comma
         * between them.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(CURRENT_MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(PRODUCT); builder.integer(); builder.comma();
            builder.appendColumn(PROVIDER); builder.integer(); builder.comma();
            builder.appendColumn(APP); builder.integer(); builder.comma();
            builder.appendColumn(KEY); builder.text(); builder.comma();
            builder.appendColumn(EXPIRATION); builder.integer(); builder.comma();
            builder.appendColumn(IS_TRIAL); builder.integer();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: PROVISION_CHANNEL_PHONE_NUMBER
    public enum ProvisionChannelColumns {
        /**
         * Phone numbers provisioned on a channel. PHONE_NUMBER is the only text column; the ids,
         * timestamps, type, channel and provider are integers, none with a default.
         */
        _id,
        CHANNEL_ID,
        CURRENT_MEMBER_ID,
        PROVISIONED_BY_MEMBER_ID,
        DOMAIN_ID,
        CREATED_TIME,
        LAST_UPDATE,
        PHONE_NUMBER,
        PHONE_NUMBER_TYPE,
        CHANNEL,
        PROVIDER;

        /**
         * The trailing comma after PROVIDER inside the array initializer is allowed by Java and
         * adds no element.
         */
        public static ProvisionChannelColumns[] allColumns() {
            return new ProvisionChannelColumns[]{
                _id,
                CHANNEL_ID,
                CURRENT_MEMBER_ID,
                PROVISIONED_BY_MEMBER_ID,
                DOMAIN_ID,
                CREATED_TIME,
                LAST_UPDATE,
                PHONE_NUMBER,
                PHONE_NUMBER_TYPE,
                CHANNEL,
                PROVIDER,
            };
        }

        /**
         * Appends the ten data columns in declaration order with no defaults, so CREATED_TIME and
         * LAST_UPDATE must be supplied by the writer.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(CHANNEL_ID); builder.integer(); builder.comma();
            builder.appendColumn(CURRENT_MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(PROVISIONED_BY_MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(DOMAIN_ID); builder.integer(); builder.comma();
            builder.appendColumn(CREATED_TIME); builder.integer(); builder.comma();
            builder.appendColumn(LAST_UPDATE); builder.integer(); builder.comma();
            builder.appendColumn(PHONE_NUMBER); builder.text(); builder.comma();
            builder.appendColumn(PHONE_NUMBER_TYPE); builder.integer(); builder.comma();
            builder.appendColumn(CHANNEL); builder.integer(); builder.comma();
            builder.appendColumn(PROVIDER); builder.integer();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: MESSAGING_TEMPLATES
    public enum MessagingTemplateColumns {
        /**
         * Message templates. BODY is text and every other data column, the IS_ flags included, is
         * an integer with no default, so a flag omitted from an insert reads back NULL, not 0.
         */
        _id,
        MESSAGING_TEMPLATE_ID,
        CURRENT_MEMBER_ID,
        BODY,
        CREATED_BY_MEMBER_ID,
        STATUS,
        IS_URGENT,
        IS_DEFAULT,
        IS_DELETED,
        CREATED_TIME,
        LAST_UPDATE;

        /**
         * Returns a fresh array in declaration order; the trailing comma in the initializer adds
         * no element.
         */
        public static MessagingTemplateColumns[] allColumns() {
            return new MessagingTemplateColumns[]{
                _id,
                MESSAGING_TEMPLATE_ID,
                CURRENT_MEMBER_ID,
                BODY,
                CREATED_BY_MEMBER_ID,
                STATUS,
                IS_URGENT,
                IS_DEFAULT,
                IS_DELETED,
                CREATED_TIME,
                LAST_UPDATE,
            };
        }

        /**
         * Appends the ten data columns in declaration order, with a comma between each pair and
         * none after LAST_UPDATE.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(MESSAGING_TEMPLATE_ID); builder.integer(); builder.comma();
            builder.appendColumn(CURRENT_MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(BODY); builder.text(); builder.comma();
            builder.appendColumn(CREATED_BY_MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(STATUS); builder.integer(); builder.comma();
            builder.appendColumn(IS_URGENT); builder.integer(); builder.comma();
            builder.appendColumn(IS_DEFAULT); builder.integer(); builder.comma();
            builder.appendColumn(IS_DELETED); builder.integer(); builder.comma();
            builder.appendColumn(CREATED_TIME); builder.integer(); builder.comma();
            builder.appendColumn(LAST_UPDATE); builder.integer();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: BLOCKED_PHONE_NUMBERS
    public enum TordaTraNumberColumns {
        /**
         * Columns of the table in this region. PHONE_NUMBER is the only text column; the ids,
         * BLOCKING_TYPE and both timestamps are integers with no default.
         */
        _id,
        BLOCKED_PHONE_NUMBER_ID,
        CURRENT_MEMBER_ID,
        PHONE_NUMBER,
        BLOCKING_TYPE,
        MEMBER_ID,
        CREATED_TIME,
        LAST_UPDATED_TIME,
        ORGANIZATION_ID,
        DOMAIN_ID;


        /**
         * Returns a fresh array with all ten constants in declaration order.
         */
        public static TordaTraNumberColumns[] allColumns() {
            return new TordaTraNumberColumns[]{
                _id,
                BLOCKED_PHONE_NUMBER_ID,
                CURRENT_MEMBER_ID,
                PHONE_NUMBER,
                BLOCKING_TYPE,
                MEMBER_ID,
                CREATED_TIME,
                LAST_UPDATED_TIME,
                ORGANIZATION_ID,
                DOMAIN_ID
            };
        }

        /**
         * Appends the nine data columns in declaration order; _id gets no appendColumn call.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(BLOCKED_PHONE_NUMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(CURRENT_MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(PHONE_NUMBER); builder.text(); builder.comma();
            builder.appendColumn(BLOCKING_TYPE); builder.integer(); builder.comma();
            builder.appendColumn(MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(CREATED_TIME); builder.integer(); builder.comma();
            builder.appendColumn(LAST_UPDATED_TIME); builder.integer(); builder.comma();
            builder.appendColumn(ORGANIZATION_ID); builder.integer(); builder.comma();
            builder.appendColumn(DOMAIN_ID); builder.integer();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: TABLE_AUTOMATIC_REPLIES
    public enum AutomaticReplyColumns{
        /**
         * Automatic-reply settings per member. START_TIME, END_TIME and LAST_UPDATE_TIME are
         * integers and the two responses are text; IS_ENABLED is an integer flag with no default.
         */
        _id,
        MEMBER_ID,
        START_TIME,
        END_TIME,
        INSIDE_ORG_RESPONSE,
        OUTSIDE_ORG_RESPONSE,
        LAST_UPDATE_TIME,
        IS_ENABLED;

        /**
         * Returns a fresh array with the eight constants in declaration order.
         */
        public static AutomaticReplyColumns[] allColumns() {
            return new AutomaticReplyColumns[]{
                    _id,
                    MEMBER_ID,
                    START_TIME,
                    END_TIME,
                    INSIDE_ORG_RESPONSE,
                    OUTSIDE_ORG_RESPONSE,
                    LAST_UPDATE_TIME,
                    IS_ENABLED
            };
        }

        /**
         * Built by plain concatenation rather than SqlBuilder: each column is name() plus a padded
         * type token plus COLUMN_SEPARATOR, giving "MEMBER_ID INTEGER ,START_TIME INTEGER ,..."
         * and ending "IS_ENABLED INTEGER " with no separator. Because name() is used, renaming a
         * constant renames the SQL column.
         */
        public static String createTableSql(){
            return MEMBER_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    START_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    END_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    INSIDE_ORG_RESPONSE.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    OUTSIDE_ORG_RESPONSE.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    LAST_UPDATE_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_ENABLED.name() + INTEGER_TYPE;
        }
    }
    // endregion

    // region TABLE: SCHEDULED_MESSAGE_RECIPIENTS - Represents list of recipients for a scheduled message.
    public enum ScheduledMessageRecipientColumns {
        /**
         * One row per recipient of a scheduled message, linked by SCHEDULED_MESSAGE_ID.
         * PARTICIPANT_ID and the four target ids default to NO_VALUE, so a row that sets only one
         * of them reads -1 in the others.
         */
        _id,
        PARTICIPANT_ID,
        SCHEDULED_MESSAGE_ID,
        PARTICIPANT_TYPE,
        CONVERSATION_ID,
        MEMBER_ID,
        STANDARD_CONTACT_ID,
        CONTACT_GROUP_ID;

        /**
         * Returns a fresh array with the eight constants in declaration order.
         */
        public static ScheduledMessageRecipientColumns[] allColumns() {
            return new ScheduledMessageRecipientColumns[]{
                    _id,
                    PARTICIPANT_ID,
                    SCHEDULED_MESSAGE_ID,
                    PARTICIPANT_TYPE,
                    CONVERSATION_ID,
                    MEMBER_ID,
                    STANDARD_CONTACT_ID,
                    CONTACT_GROUP_ID
            };
        }

        /**
         * Appends "DEFAULT " plus NO_VALUE after the padded type, so PARTICIPANT_ID becomes
         * "PARTICIPANT_ID INTEGER DEFAULT -1,". SCHEDULED_MESSAGE_ID and PARTICIPANT_TYPE get no
         * default and read NULL when an insert omits them.
         */
        public static String createTableSql(){
            return PARTICIPANT_ID.name() + INTEGER_TYPE + "DEFAULT " + NO_VALUE + COLUMN_SEPARATOR +
                    SCHEDULED_MESSAGE_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    PARTICIPANT_TYPE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CONVERSATION_ID.name() + INTEGER_TYPE + "DEFAULT " + NO_VALUE + COLUMN_SEPARATOR +
                    MEMBER_ID.name() + INTEGER_TYPE + "DEFAULT " + NO_VALUE + COLUMN_SEPARATOR +
                    STANDARD_CONTACT_ID.name() + INTEGER_TYPE + "DEFAULT " + NO_VALUE + COLUMN_SEPARATOR +
                    CONTACT_GROUP_ID.name() + INTEGER_TYPE + "DEFAULT " + NO_VALUE;
        }
    }
    // endregion

    // region TABLE: SCHEDULED_MESSAGES - Represents scheduled messages, one row per scheduled message.
    public enum ScheduledMessageColumns{
        /**
         * One row per scheduled message. BODY, FAILURE_REASON and SUBJECT hold text; ids, times,
         * status and the IS_ flags are integers.
         */
        _id,
        SCHEDULED_MESSAGE_ID,
        ORGANIZATION_ID,
        DOMAIN_ID,
        SENDER_MEMBER_ID,
        BODY,
        TYPE,
        CREATED_TIME,
        UPDATED_TIME,
        SCHEDULED_TIME,
        STATUS,
        IS_URGENT,
        IS_DELETED,
        IS_FAILED,
        FAILURE_REASON,
        SUBJECT;

        /**
         * Returns a fresh array with all sixteen constants in declaration order.
         */
        public static ScheduledMessageColumns[] allColumns() {
            return new ScheduledMessageColumns[]{
                    _id,
                    SCHEDULED_MESSAGE_ID,
                    ORGANIZATION_ID,
                    DOMAIN_ID,
                    SENDER_MEMBER_ID,
                    BODY,
                    TYPE,
                    CREATED_TIME,
                    UPDATED_TIME,
                    SCHEDULED_TIME,
                    STATUS,
                    IS_URGENT,
                    IS_DELETED,
                    IS_FAILED,
                    FAILURE_REASON,
                    SUBJECT
            };
        }

        /**
         * Column order in the fragment follows the enum with _id left out. No column has a default
         * or constraint, so IS_URGENT, IS_DELETED and IS_FAILED read NULL unless written.
         */
        public static String createTableSql(){
            return SCHEDULED_MESSAGE_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    ORGANIZATION_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    DOMAIN_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    SENDER_MEMBER_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    BODY.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    TYPE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CREATED_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    UPDATED_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    SCHEDULED_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    STATUS.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_URGENT.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_DELETED.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_FAILED.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    FAILURE_REASON.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    SUBJECT.name() + TEXT_TYPE;
        }

    }
    // endregion

    // region TABLE: TABLE_CONFIGURATION
    public enum ConfigurationColumns{
        /**
         * Property and value pairs kept per member, both stored as text.
         */
        _id,
        CURRENT_MEMBER_ID,
        PROPERTY,
        VALUE;

        /**
         * Returns a fresh array with the four constants in declaration order.
         */
        public static ConfigurationColumns[] allColumns() {
            return new ConfigurationColumns[]{
                _id,
                CURRENT_MEMBER_ID,
                PROPERTY,
                VALUE
            };
        }

        /**
         * Produces "CURRENT_MEMBER_ID INTEGER  NOT NULL ,PROPERTY TEXT ,VALUE TEXT ". An insert
         * without a member id fails, while PROPERTY and VALUE accept NULL. No uniqueness is
         * declared, so the same property can be stored twice for one member unless the writer
         * prevents it.
         */
        public static String createTableSql(){
            return CURRENT_MEMBER_ID.name()        + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COLUMN_SEPARATOR +
                    PROPERTY.name()    + TEXT_TYPE             + COLUMN_SEPARATOR +
                    VALUE.name()       + TEXT_TYPE;
        }
    }
    // endregion

    // region TABLE: TABLE_TIME_ZONES
    public enum TimeZoneColumns{
        /**
         * Time-zone rows with an integer id, a text region and an integer offset.
         */
        _id,
        TIME_ZONE_ID,
        REGION,
        TIME_ZONE_OFFSET;

        public static TimeZoneColumns[] allColumns() {
            return new TimeZoneColumns[]{
                _id,
                TIME_ZONE_ID,
                REGION,
                TIME_ZONE_OFFSET
            };
        }

        /**
         * TIME_ZONE_ID carries NOT NULL, so every row must name its zone; REGION and
         * TIME_ZONE_OFFSET accept NULL.
         */
        public static String createTableSql(){
            return TIME_ZONE_ID.name()   + INTEGER_TYPE   + NOT_NULL_CONSTRAINT + COLUMN_SEPARATOR +
              REGION.name()         + TEXT_TYPE      + COLUMN_SEPARATOR +
              TIME_ZONE_OFFSET.name()+ INTEGER_TYPE;
        }
    }
    // endregion

    // region TABLE: TABLE_MODULE_LAST_SYNC
    public enum ModuleSyncColumns {
        /**
         * Last synchronisation time per member and module name, shaped exactly like
         * LastUpdateColumns apart from the final column name.
         */
        _id,
        MEMBER_ID,
        MODULE_NAME,
        LAST_SYNC;

        public static ModuleSyncColumns[] allColumns() {
            return new ModuleSyncColumns[]{
                    _id,
                    MEMBER_ID,
                    MODULE_NAME,
                    LAST_SYNC
            };
        }

        /**
         * MEMBER_ID is NOT NULL; MODULE_NAME is free text and LAST_SYNC an integer. No uniqueness
         * is declared on member and module, so repeated inserts create repeated rows.
         */
        public static String createTableSql(){
            return MEMBER_ID.name()     +    INTEGER_TYPE + NOT_NULL_CONSTRAINT + COLUMN_SEPARATOR +
                    MODULE_NAME.name()   +    TEXT_TYPE    + COLUMN_SEPARATOR +
                    LAST_SYNC.name()            + INTEGER_TYPE;
        }
    }
    // endregion

    // region TABLE: TABLE_LAST_UPDATE
    public enum LastUpdateColumns{
        /**
         * Last update time per member and module name, in a separate table from ModuleSyncColumns.
         */
        _id,
        MEMBER_ID,
        MODULE_NAME,
        LAST_UPDATE;

        public static LastUpdateColumns[] allColumns() {
            return new LastUpdateColumns[]{
                _id,
                MEMBER_ID,
                MODULE_NAME,
                LAST_UPDATE
            };
        }

        /**
         * Produces "MEMBER_ID INTEGER  NOT NULL ,MODULE_NAME TEXT ,LAST_UPDATE INTEGER "; only
         * MEMBER_ID rejects NULL.
         */
        public static String createTableSql(){
            return MEMBER_ID.name()     +    INTEGER_TYPE + NOT_NULL_CONSTRAINT + COLUMN_SEPARATOR +
                    MODULE_NAME.name()   +    TEXT_TYPE    + COLUMN_SEPARATOR +
                    LAST_UPDATE.name()          + INTEGER_TYPE;
        }
    }
    // endregion

    // region TABLE: TABLE_VOICEMAIL_MESSAGES
    // Stores the count of unlistened voicemails per member
    @Deprecated
    public enum UnlistenedColumns {
        /**
         * Marked deprecated, yet TABLE_VOICEMAIL_MESSAGES is still listed by allTables, so the
         * enum is still in the schema definitions.
         */
        _id,
        MEMBER_ID,
        UNLISTENED_QTY;

        public static UnlistenedColumns[] allColumns() {
            return new UnlistenedColumns[]{
                _id,
                MEMBER_ID,
                UNLISTENED_QTY
            };
        }

        /**
         * Produces "MEMBER_ID INTEGER ,UNLISTENED_QTY INTEGER "; the count has no default, so a
         * new row reads NULL until written.
         */
        public static String createTableSql(){
            return MEMBER_ID.name()        + INTEGER_TYPE + COLUMN_SEPARATOR +
                UNLISTENED_QTY.name()   + INTEGER_TYPE;
        }
    }
    // endregion

    // region TABLE: TABLE_QUICK_MESSAGE
    public enum QuickMessageColumns {
        /**
         * Stored quick-reply texts per member, with IS_STANDARD as an integer flag and USED_TIMES
         * as an integer count.
         */
        _id,
        MEMBER_ID,
        MSG_TEXT,
        IS_STANDARD,
        USED_TIMES;

        public static QuickMessageColumns[] allColumns() {
            return new QuickMessageColumns[]{
                _id,
                MEMBER_ID,
                MSG_TEXT,
                IS_STANDARD,
                USED_TIMES
            };
        }

        /**
         * No default is given to USED_TIMES, so a row inserted without it holds NULL, and in SQL
         * an expression such as USED_TIMES + 1 on that row stays NULL.
         */
        public static String createTableSql(){
            return MEMBER_ID.name()    + INTEGER_TYPE + COLUMN_SEPARATOR +
                MSG_TEXT.name()     + TEXT_TYPE    + COLUMN_SEPARATOR +
                IS_STANDARD.name()  + INTEGER_TYPE + COLUMN_SEPARATOR +
                USED_TIMES.name()   + INTEGER_TYPE;
        }
    }
    // endregion

    // region TABLE: TABLE_PUSH_TOKEN

    public enum PushTokenColumns {
        /**
         * Push token rows keyed by an integer DEVICE_ID, with IS_REGISTERED as an integer flag.
         */
        _id,
        DEVICE_ID,
        PUSH_TOKEN,
        IS_REGISTERED;

        public static PushTokenColumns[] allColumns() {
            return new PushTokenColumns[]{
                _id,
                DEVICE_ID,
                PUSH_TOKEN,
                IS_REGISTERED
            };
        }

        /**
         * Produces "DEVICE_ID INTEGER ,PUSH_TOKEN TEXT ,IS_REGISTERED INTEGER "; no column is
         * unique, so one device can hold several token rows.
         */
        public static String createTableSql() {
            return DEVICE_ID.name()      + INTEGER_TYPE + COLUMN_SEPARATOR +
                PUSH_TOKEN.name()     + TEXT_TYPE    + COLUMN_SEPARATOR +
                IS_REGISTERED.name()  + INTEGER_TYPE;
        }
    }

    // endregion

    // region TABLE: TABLE_EVENT_LOGS

    @Deprecated
    public enum EventLogColumns {
        /**
         * Marked deprecated, while TABLE_EVENT_LOGS still appears in allTables.
         */
        _id,
        EVENT_TYPE,
        EVENT_DETAILS,
        EVENT_TIME;

        public static EventLogColumns[] allColumns() {
            return new EventLogColumns[]{
                _id,
                EVENT_TYPE,
                EVENT_DETAILS,
                EVENT_TIME
            };
        }

        /**
         * EVENT_TYPE and EVENT_DETAILS are text and EVENT_TIME is an integer, none with a default.
         */
        public static String createTableSql() {
            return EVENT_TYPE.name()       + TEXT_TYPE    + COLUMN_SEPARATOR +
                EVENT_DETAILS.name()    + TEXT_TYPE    + COLUMN_SEPARATOR +
                EVENT_TIME.name()       + INTEGER_TYPE;
        }
    }

    // endregion

    // region TABLE: TABLE_HISTORY
    // Stores the username, URL, device and last selected domain of accounts used on this device
    public enum AccountColumns {
        /**
         * Each row pairs a username and URL with a device id and a selected domain id.
         */
        _id,
        USERNAME,
        URL,
        DEVICE_ID,
        SELECTED_DOMAIN_GLOBAL_ID;

        public static AccountColumns[] allColumns() {
            return new AccountColumns[]{
                _id,
                USERNAME,
                URL,
                DEVICE_ID,
                SELECTED_DOMAIN_GLOBAL_ID
            };
        }

        /**
         * DEVICE_ID is an integer while SELECTED_DOMAIN_GLOBAL_ID is text, so the domain id is
         * stored as given, not as a number.
         */
        public static String createTableSql(){
            return USERNAME.name()                 + TEXT_TYPE    + COLUMN_SEPARATOR +
                URL.name()                      + TEXT_TYPE    + COLUMN_SEPARATOR +
                DEVICE_ID.name()                + INTEGER_TYPE + COLUMN_SEPARATOR +
                SELECTED_DOMAIN_GLOBAL_ID.name()+ TEXT_TYPE;
        }
    }
    // endregion

    // region TABLE: TABLE_LOGS
    @Deprecated
    public enum LogColumns {
        /**
         * Marked deprecated, while TABLE_LOGS still appears in allTables.
         */
        _id,
        CREATED_TIME,
        LEVEL,
        SECTION,
        TAG,
        LOG;

        public static LogColumns[] allColumns() {
            return new LogColumns[]{
                    _id,
                    CREATED_TIME,
                    LEVEL,
                    SECTION,
                    TAG,
                    LOG
            };
        }

        /**
         * LEVEL and SECTION are integers beside the text TAG and LOG, with CREATED_TIME as an
         * integer; none has a default.
         */
        public static String createTableSql() {
            return CREATED_TIME.name()  + INTEGER_TYPE + COLUMN_SEPARATOR +
                    LEVEL.name()        + INTEGER_TYPE + COLUMN_SEPARATOR +
                    SECTION.name()      + INTEGER_TYPE + COLUMN_SEPARATOR +
                    TAG.name()          + TEXT_TYPE    + COLUMN_SEPARATOR +
                    LOG.name()          + TEXT_TYPE;
        }
    }
    // endregion

    // region TABLE: CONTACT PROFILE INFO
    public enum ContactInfoColumns {
        /**
         * Profile columns for contacts. Unlike the other column enums here it declares no _id
         * constant, so neither allColumns nor qualifiedColumnList names one.
         */
        MEMBER_ID,
        CREATED_TIME,
        MEMBER_TYPE,
        FIRST_NAME,
        LAST_NAME,
        GLOBAL_ID,
        DOMAIN_ID,
        ORGANIZATION_ID,
        ORGANIZATION,
        ORGANIZATION_LOGO_URL,
        ORGANIZATION_LOGO_SQUARE,
        ORGANIZATION_LOGO_SQUARE_IMG,
        ORGANIZATION_LOGO_IMG,
        TITLE,
        EMAIL,
        PHONE_NUMBER,
        ZIP_CODE,
        LOCATION_ID,
        TIME_ZONE,
        THUMBNAIL,
        AVATAR_DATA,
        LAST_ACTIVITY,
        LAST_UPDATE,
        SIP_PROTOCOL,
        SIP_URL,
        SIP_PORT,
        PRESENCE_STATUS,
        LAST_SEEN,
        STATUS_MESSAGE,
        DISCLAIMER_TEXT,
        RINGTONE_URI,
        RINGTONE_NAME,
        RINGTONE_SOURCE;

        /**
         * Returns true except for ORGANIZATION_LOGO_IMG and AVATAR_DATA, the two columns
         * createTableSql builds with blob(), so the filtered list carries no blob column.
         */
        public static boolean isNotAvatarOrLogo(ContactInfoColumns column) {
            return !column.equals(ORGANIZATION_LOGO_IMG) && !column.equals(ContactInfoColumns.AVATAR_DATA);
        }

        /**
         * Returns a fresh array with all thirty-three constants in declaration order.
         */
        public static ContactInfoColumns[] allColumns() {
            return new ContactInfoColumns[]{
                    MEMBER_ID,
                    CREATED_TIME,
                    MEMBER_TYPE,
                    FIRST_NAME,
                    LAST_NAME,
                    GLOBAL_ID,
                    DOMAIN_ID,
                    ORGANIZATION_ID,
                    ORGANIZATION,
                    ORGANIZATION_LOGO_URL,
                    ORGANIZATION_LOGO_SQUARE,
                    ORGANIZATION_LOGO_SQUARE_IMG,
                    ORGANIZATION_LOGO_IMG,
                    TITLE,
                    EMAIL,
                    PHONE_NUMBER,
                    ZIP_CODE,
                    LOCATION_ID,
                    TIME_ZONE,
                    THUMBNAIL,
                    AVATAR_DATA,
                    LAST_ACTIVITY,
                    LAST_UPDATE,
                    SIP_PROTOCOL,
                    SIP_URL,
                    SIP_PORT,
                    PRESENCE_STATUS,
                    LAST_SEEN,
                    STATUS_MESSAGE,
                    DISCLAIMER_TEXT,
                    RINGTONE_URI,
                    RINGTONE_NAME,
                    RINGTONE_SOURCE
            };
        }

        /**
         * Same shape as ContactColumns.qualifiedColumnList but joined with a bare comma: with "p"
         * the result starts "p.MEMBER_ID,p.CREATED_TIME,p.MEMBER_TYPE" and holds 31 of the 33
         * constants. With null it holds bare names; the dot is added here, so tableName should not
         * end with one.
         */
        @NonNull
        public static String qualifiedColumnList(@Nullable String tableName) {
            return Arrays.stream(ContactInfoColumns.values())
                    .filter(ContactInfoColumns::isNotAvatarOrLogo)
                    .map(column -> tableName != null ? tableName + "." + column.name() : column.name())
                    .collect(Collectors.joining(","));
        }

        /**
         * The physical column order differs from the enum: ORGANIZATION_LOGO_SQUARE,
         * ORGANIZATION_LOGO_SQUARE_IMG and SIP_PROTOCOL come after STATUS_MESSAGE here, so cursor
         * reads should locate columns by name, not by enum ordinal.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(CREATED_TIME); builder.integer(); builder.comma();
            builder.appendColumn(MEMBER_TYPE); builder.text(); builder.comma();
            builder.appendColumn(FIRST_NAME); builder.text(); builder.comma();
            builder.appendColumn(LAST_NAME); builder.text(); builder.comma();
            builder.appendColumn(GLOBAL_ID); builder.text(); builder.comma();
            // DOMAIN_ID defaults to -1 while ORGANIZATION_ID defaults to 0, so an unset domain and
            // an unset organisation read back as different values.
            builder.appendColumn(DOMAIN_ID); builder.integer(); builder.defaultValue(-1); builder.comma();
            builder.appendColumn(ORGANIZATION_ID); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(ORGANIZATION); builder.text(); builder.comma();
            builder.appendColumn(ORGANIZATION_LOGO_URL); builder.text(); builder.comma();
            builder.appendColumn(ORGANIZATION_LOGO_IMG); builder.blob(); builder.comma();
            builder.appendColumn(TITLE); builder.text(); builder.comma();
            builder.appendColumn(EMAIL); builder.text(); builder.comma();
            builder.appendColumn(PHONE_NUMBER); builder.text(); builder.comma();
            builder.appendColumn(ZIP_CODE); builder.text(); builder.comma();
            builder.appendColumn(LOCATION_ID); builder.text(); builder.comma();
            // TIME_ZONE defaults to 0, so a row without it reads as a zero offset rather than
            // NULL.
            builder.appendColumn(TIME_ZONE); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(THUMBNAIL); builder.text(); builder.comma();
            builder.appendColumn(AVATAR_DATA); builder.blob(); builder.comma();
            builder.appendColumn(LAST_ACTIVITY); builder.integer(); builder.comma();
            builder.appendColumn(LAST_UPDATE); builder.integer(); builder.comma();
            builder.appendColumn(SIP_URL); builder.text(); builder.comma();
            builder.appendColumn(SIP_PORT); builder.integer(); builder.comma();
            builder.appendColumn(PRESENCE_STATUS); builder.integer(); builder.comma();
            builder.appendColumn(LAST_SEEN); builder.integer(); builder.comma();
            builder.appendColumn(STATUS_MESSAGE); builder.text(); builder.comma();
            builder.appendColumn(ORGANIZATION_LOGO_SQUARE); builder.text(); builder.comma();
            builder.appendColumn(ORGANIZATION_LOGO_SQUARE_IMG); builder.text(); builder.comma();
            builder.appendColumn(SIP_PROTOCOL); builder.text(); builder.comma();
            builder.appendColumn(DISCLAIMER_TEXT); builder.text(); builder.defaultString("NULL"); builder.comma();
            builder.appendColumn(RINGTONE_URI); builder.text(); builder.defaultString("NULL"); builder.comma();
            builder.appendColumn(RINGTONE_NAME); builder.text(); builder.defaultString("NULL"); builder.comma();
            // RINGTONE_SOURCE defaults to -1, the same number as NO_VALUE, written here as a
            // literal.
            builder.appendColumn(RINGTONE_SOURCE); builder.integer(); builder.defaultValue(-1);

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: METADATA
    public enum ContactMetadataColumns  {
        /**
         * Metadata rows tying a value and its type codes to a member or a standard contact.
         */
        _id,
        METADATA_ID,
        CREATED_TIME,
        MEMBER_ID,
        STANDARD_CONTACT_ID,
        VALUE,
        TYPE,
        SUB_TYPE;

        /**
         * Returns a fresh array with the eight constants in declaration order.
         */
        public static ContactMetadataColumns[] allColumns() {
            return new ContactMetadataColumns[]{
                    _id,
                    METADATA_ID,
                    CREATED_TIME,
                    MEMBER_ID,
                    STANDARD_CONTACT_ID,
                    VALUE,
                    TYPE,
                    SUB_TYPE
            };
        }

        /**
         * VALUE is the only text column; METADATA_ID, the two owner ids, TYPE and SUB_TYPE are
         * integers with no default, so an owner id that is not written reads NULL.
         */
        public static String createTableSql() {
            return METADATA_ID.name()          + INTEGER_TYPE + COLUMN_SEPARATOR +
                  CREATED_TIME.name()           + INTEGER_TYPE + COLUMN_SEPARATOR +
                  MEMBER_ID.name()            + INTEGER_TYPE + COLUMN_SEPARATOR +
                  STANDARD_CONTACT_ID.name()    + INTEGER_TYPE + COLUMN_SEPARATOR +
                  VALUE.name()                  + TEXT_TYPE    + COLUMN_SEPARATOR +
                  TYPE.name()                   + INTEGER_TYPE + COLUMN_SEPARATOR +
                  SUB_TYPE.name()               + INTEGER_TYPE;
        }
    }
    // endregion

    // region TABLE: TABLE_MBN_RELATED_NUMBERS - Store contacts related numbers info
    public enum MbnRelatedNumberColumns {
        /**
         * Each row is one phone number related to an MBN row through MBN_ID.
         */
        _id,
        PHONE_ID,
        MBN_ID,
        LABEL,
        PHONE_NUMBER,
        NUMBER_TYPE,
        IS_VALIDATED,
        IS_DELETED,
        PHONE_TYPE,
        ROUTE_TYPE,
        CREATED_TIME,
        LAST_UPDATE_TIME;

        /**
         * Returns a fresh array with the twelve constants in declaration order.
         */
        public static MbnRelatedNumberColumns[] allColumns() {
            return new MbnRelatedNumberColumns[]{
                _id,
                PHONE_ID,
                MBN_ID,
                LABEL,
                PHONE_NUMBER,
                NUMBER_TYPE,
                IS_VALIDATED,
                IS_DELETED,
                PHONE_TYPE,
                ROUTE_TYPE,
                CREATED_TIME,
                LAST_UPDATE_TIME
            };
        }

        /**
         * Every column except the two timestamps has a default: PHONE_ID, MBN_ID and NUMBER_TYPE
         * get -1, the flags and PHONE_TYPE and ROUTE_TYPE get 0. LABEL and PHONE_NUMBER are given
         * the SQL empty-string literal ''. CREATED_TIME and LAST_UPDATE_TIME must be written
         * explicitly.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(PHONE_ID); builder.integer(); builder.defaultValue(-1); builder.comma();
            builder.appendColumn(MBN_ID); builder.integer(); builder.defaultValue(-1); builder.comma();
            builder.appendColumn(LABEL); builder.text(); builder.defaultString("''"); builder.comma();
            builder.appendColumn(PHONE_NUMBER); builder.text(); builder.defaultString("''"); builder.comma();
            builder.appendColumn(NUMBER_TYPE); builder.integer(); builder.defaultValue(-1); builder.comma();
            builder.appendColumn(IS_VALIDATED); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(IS_DELETED); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(PHONE_TYPE); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(ROUTE_TYPE); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(CREATED_TIME); builder.integer(); builder.comma();
            builder.appendColumn(LAST_UPDATE_TIME); builder.integer();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: MBNS
    public enum MbnColumns {
        /**
         * MBN rows per member. SIM_PHONE_NUMBER and SIM_PHONE_NUMBER_VERIFIED are marked
         * deprecated yet are still listed by allColumns and appended by createTableSql.
         */
        _id,
        MBN_ID,
        CREATED_TIME,
        MEMBER_ID,
        TYPE,
        MBN,
        COUNTRY_ID,
        COUNTRY_CODE,
        NOTES,
        IS_PRIMARY,
        PRIMARY_TYPE,
        ASSIGNED_TO_ID,
        ASSIGNED_TO_NAME,
        IS_DELETED,
        DELETED_TIME,
        ORGANIZATION,
        VENDOR_ID,
        IS_DISABLED,
        ROUTE_TYPE,
        @Deprecated
        SIM_PHONE_NUMBER,
        @Deprecated
        SIM_PHONE_NUMBER_VERIFIED,
        RELAY_TYPE,
        BOUND_SIM_NUMBER;

        /**
         * Returns a fresh array with all twenty-three constants, deprecated ones included, in
         * declaration order.
         */
        public static MbnColumns[] allColumns() {
            return new MbnColumns[]{
                _id,
                MBN_ID,
                CREATED_TIME,
                MEMBER_ID,
                TYPE,
                MBN,
                COUNTRY_ID,
                COUNTRY_CODE,
                NOTES,
                IS_PRIMARY,
                PRIMARY_TYPE,
                ASSIGNED_TO_ID,
                ASSIGNED_TO_NAME,
                IS_DELETED,
                DELETED_TIME,
                ORGANIZATION,
                VENDOR_ID,
                IS_DISABLED,
                ROUTE_TYPE,
                SIM_PHONE_NUMBER,
                SIM_PHONE_NUMBER_VERIFIED,
                RELAY_TYPE,
                BOUND_SIM_NUMBER
            };
        }

        /**
         * Appends the data columns in declaration order; BOUND_SIM_NUMBER comes last and is the
         * only one built with nullable().
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(MBN_ID); builder.integer(); builder.comma();
            builder.appendColumn(CREATED_TIME); builder.integer(); builder.comma();
            builder.appendColumn(MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(TYPE); builder.integer(); builder.comma();
            builder.appendColumn(MBN); builder.text(); builder.comma();
            builder.appendColumn(COUNTRY_ID); builder.integer(); builder.comma();
            builder.appendColumn(COUNTRY_CODE); builder.text(); builder.comma();
            builder.appendColumn(NOTES); builder.text(); builder.comma();
            builder.appendColumn(IS_PRIMARY); builder.integer(); builder.comma();
            builder.appendColumn(PRIMARY_TYPE); builder.integer(); builder.comma();
            builder.appendColumn(ASSIGNED_TO_ID); builder.integer(); builder.comma();
            builder.appendColumn(ASSIGNED_TO_NAME); builder.text(); builder.comma();
            builder.appendColumn(IS_DELETED); builder.integer(); builder.comma();
            builder.appendColumn(DELETED_TIME); builder.integer(); builder.comma();
            builder.appendColumn(ORGANIZATION); builder.integer(); builder.comma();
            builder.appendColumn(VENDOR_ID); builder.integer(); builder.comma();
            builder.appendColumn(IS_DISABLED); builder.integer(); builder.comma();
            // ROUTE_TYPE and, two lines below, RELAY_TYPE default to the ordinals of
            // RouteType.getDefault() and RelayType.getDefault(), so the stored numbers depend on
            // those enums' declaration order.
            builder.appendColumn(ROUTE_TYPE); builder.integer(); builder.defaultValue(RouteType.getDefault().ordinal()); builder.comma();
            builder.appendColumn(SIM_PHONE_NUMBER); builder.text(); builder.comma();
            builder.appendColumn(SIM_PHONE_NUMBER_VERIFIED); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(RELAY_TYPE); builder.integer(); builder.defaultValue(RelayType.getDefault().ordinal()); builder.comma();
            builder.appendColumn(BOUND_SIM_NUMBER); builder.text(); builder.nullable();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: TABLE_MEMBER_ACCOUNTS_FULL_INFO
    public enum MemberColumns {
        /**
         * Full member records per current member. LOCATION_ID is an integer here, while
         * ContactInfoColumns stores it as text.
         */
        _id,
        CURRENT_MEMBER_ID,
        MEMBER_ID,
        CREATED_TIME,
        TYPE,
        FIRST_NAME,
        LAST_NAME,
        ORGANIZATION_ID,
        ORGANIZATION_NAME,
        ORGANIZATION_LOGO,
        ORGANIZATION_LOGO_SQUARE,
        TITLE,
        EMAIL,
        PHONE_NUMBER,
        ZIP_CODE,
        LOCATION_ID,
        THUMBNAIL,
        LAST_ACTIVITY,
        LAST_UPDATE,
        SIP_URL,
        SIP_PORT,
        PRESENCE_STATUS,
        LAST_SEEN,
        STATUS_MESSAGE;

        /**
         * Returns a fresh array with the twenty-four constants in declaration order.
         */
        public static MemberColumns[] allColumns() {
            return new MemberColumns[]{
                    _id,
                    CURRENT_MEMBER_ID,
                    MEMBER_ID,
                    CREATED_TIME,
                    TYPE,
                    FIRST_NAME,
                    LAST_NAME,
                    ORGANIZATION_ID,
                    ORGANIZATION_NAME,
                    ORGANIZATION_LOGO,
                    ORGANIZATION_LOGO_SQUARE,
                    TITLE,
                    EMAIL,
                    PHONE_NUMBER,
                    ZIP_CODE,
                    LOCATION_ID,
                    THUMBNAIL,
                    LAST_ACTIVITY,
                    LAST_UPDATE,
                    SIP_URL,
                    SIP_PORT,
                    PRESENCE_STATUS,
                    LAST_SEEN,
                    STATUS_MESSAGE
            };
        }

        /**
         * Concatenates the data columns in declaration order with padded type tokens; no column
         * has a default or constraint, so every value must be written or reads NULL.
         */
        public static String createTableSql() {
            return CURRENT_MEMBER_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    MEMBER_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CREATED_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    TYPE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    FIRST_NAME.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    LAST_NAME.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    ORGANIZATION_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    ORGANIZATION_NAME.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    ORGANIZATION_LOGO.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    ORGANIZATION_LOGO_SQUARE.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    TITLE.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    EMAIL.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    PHONE_NUMBER.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    ZIP_CODE.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    LOCATION_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    THUMBNAIL.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    LAST_ACTIVITY.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    LAST_UPDATE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    SIP_URL.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    SIP_PORT.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    PRESENCE_STATUS.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    LAST_SEEN.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    STATUS_MESSAGE.name() + TEXT_TYPE;
        }
    }
    // endregion

    // region TABLE: DIALOGS
    public enum CallContactColumns {
        /**
         * Participant rows of a call, linked by CALL_ID, each naming a member, a standard contact
         * or a raw phone number.
         */
        _id,
        CALL_ID,
        MEMBER_ID,
        STANDARD_CONTACT_ID,
        PHONE_NUMBER,
        LOCATION,
        CURRENT_MEMBER_ID,
        PARTICIPANT_NAME;

        /**
         * Returns a fresh array with the eight constants in declaration order.
         */
        public static CallContactColumns[] allColumns() {
            return new CallContactColumns[]{
                    _id,
                    CALL_ID,
                    MEMBER_ID,
                    STANDARD_CONTACT_ID,
                    PHONE_NUMBER,
                    LOCATION,
                    CURRENT_MEMBER_ID,
                    PARTICIPANT_NAME
            };
        }

        /**
         * CALL_ID carries NOT NULL, so a participant row cannot exist without its call; every
         * other column accepts NULL, and none has a default.
         */
        public static String createTableSql(){
            return CALL_ID.name()            + INTEGER_TYPE + NOT_NULL_CONSTRAINT + COLUMN_SEPARATOR +
                    MEMBER_ID.name()          + INTEGER_TYPE + COLUMN_SEPARATOR +
                    STANDARD_CONTACT_ID.name()+ INTEGER_TYPE + COLUMN_SEPARATOR +
                    PHONE_NUMBER.name()       + TEXT_TYPE    + COLUMN_SEPARATOR +
                    LOCATION.name()           + TEXT_TYPE    + COLUMN_SEPARATOR +
                    CURRENT_MEMBER_ID.name()  + INTEGER_TYPE + COLUMN_SEPARATOR +
                    PARTICIPANT_NAME.name()   + TEXT_TYPE;
        }
    }
    // endregion

    // region TABLE: TABLE_CALL
    public enum CallColumns {
        /**
         * Call records. IS_VIEWED and IS_DELETED are marked deprecated but are still listed and
         * appended; IS_VIEWED is still built with notNull() and no default.
         */
        _id,
        GROUP_ID,
        TYPE,
        STATUS,
        SECURE,
        TARGET_MBN,
        CALL_DATE,
        START_DATE,
        END_DATE,
        DURATION,
        @Deprecated
        IS_VIEWED,
        CURRENT_MEMBER_ID,
        @Deprecated
        IS_DELETED,
        UNIQUE_ID,
        CONFERENCE_SUBJECT,
        CALL_RECORD_STATUS,
        VOICE_MAIL_RECORD_PRESENT,
        VOICE_MAIL_RECORD_FILE_ID,
        VOICE_MAIL_RECORD_FILE_MIME_TYPE,
        VOICE_MAIL_RECORD_DURATION,
        VOICE_MAIL_STATUS,
        CORE_VERSION,
        VISUAL_VOICEMAIL_ENABLED;


        /**
         * Returns a fresh array with all twenty-three constants in declaration order.
         */
        public static CallColumns[] allColumns() {
            return new CallColumns[]{
                _id,
                GROUP_ID,
                TYPE,
                STATUS,
                SECURE,
                TARGET_MBN,
                CALL_DATE,
                START_DATE,
                END_DATE,
                DURATION,
                IS_VIEWED,
                CURRENT_MEMBER_ID,
                IS_DELETED,
                UNIQUE_ID,
                CONFERENCE_SUBJECT,
                CALL_RECORD_STATUS,
                VOICE_MAIL_RECORD_PRESENT,
                VOICE_MAIL_RECORD_FILE_ID,
                VOICE_MAIL_RECORD_FILE_MIME_TYPE,
                VOICE_MAIL_RECORD_DURATION,
                VOICE_MAIL_STATUS,
                CORE_VERSION,
                VISUAL_VOICEMAIL_ENABLED
            };
        }

        /**
         * Columns built with both defaultValue and notNull may be omitted on insert but cannot be
         * set to NULL. TYPE, STATUS, SECURE, CALL_DATE, START_DATE, END_DATE and IS_VIEWED are
         * built with notNull and no default, so each insert has to supply them.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(GROUP_ID); builder.integer(); builder.comma();
            builder.appendColumn(TYPE); builder.integer(); builder.notNull(); builder.comma();
            builder.appendColumn(STATUS); builder.integer(); builder.notNull(); builder.comma();
            builder.appendColumn(SECURE); builder.integer(); builder.notNull(); builder.comma();
            builder.appendColumn(TARGET_MBN); builder.text(); builder.defaultString("''"); builder.comma();
            builder.appendColumn(CALL_DATE); builder.integer(); builder.notNull(); builder.comma();
            builder.appendColumn(START_DATE); builder.integer(); builder.notNull(); builder.comma();
            builder.appendColumn(END_DATE); builder.integer(); builder.notNull(); builder.comma();
            builder.appendColumn(DURATION); builder.integer(); builder.comma();
            builder.appendColumn(IS_VIEWED); builder.integer(); builder.notNull(); builder.comma();
            builder.appendColumn(CURRENT_MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(IS_DELETED); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(UNIQUE_ID); builder.text(); builder.comma();
            builder.appendColumn(CONFERENCE_SUBJECT); builder.text(); builder.defaultString("NULL"); builder.comma();
            // CALL_RECORD_STATUS here and VOICE_MAIL_STATUS below take their defaults from
            // CallRecordStatus.getDefault() and CallSearchCriteria.getDefault() ordinals, so
            // reordering those enums shifts what stored numbers mean.
            builder.appendColumn(CALL_RECORD_STATUS); builder.integer(); builder.defaultValue(CallRecordStatus.getDefault().ordinal()); builder.notNull(); builder.comma();
            builder.appendColumn(VOICE_MAIL_RECORD_PRESENT); builder.integer(); builder.defaultValue(0); builder.notNull(); builder.comma();
            builder.appendColumn(VOICE_MAIL_RECORD_FILE_ID); builder.text(); builder.defaultString(""); builder.notNull(); builder.comma();
            builder.appendColumn(VOICE_MAIL_RECORD_FILE_MIME_TYPE); builder.text(); builder.comma();
            builder.appendColumn(VOICE_MAIL_RECORD_DURATION); builder.integer(); builder.defaultValue(0); builder.notNull(); builder.comma();
            builder.appendColumn(VOICE_MAIL_STATUS); builder.integer(); builder.defaultValue(CallSearchCriteria.getDefault().ordinal()); builder.notNull(); builder.comma();
            // CORE_VERSION defaults to -1 and cannot be NULL, so rows written without it read -1.
            builder.appendColumn(CORE_VERSION); builder.integer(); builder.defaultValue(-1); builder.notNull(); builder.comma();
            builder.appendColumn(VISUAL_VOICEMAIL_ENABLED); builder.integer(); builder.defaultValue(0); builder.notNull();

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: GROUPS_CONTACTS
    public enum GroupContactColumns {
        /**
         * Join rows linking a member to a group, with the time of adding.
         */
        _id,
        MEMBER_ID,
        GROUP_ID,
        ADDED_TIME;

        /**
         * Returns a fresh array with the four constants in declaration order.
         */
        public static GroupContactColumns[] allColumns() {
            return new GroupContactColumns[]{
                _id,
                MEMBER_ID,
                GROUP_ID,
                ADDED_TIME
            };
        }

        /**
         * Column definitions come first and the two FOREIGN KEY clauses last, the order SQLite's
         * CREATE TABLE grammar needs for table constraints. The comma after ADDED_TIME separates
         * the last column from the first constraint.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(GROUP_ID); builder.integer(); builder.comma();
            builder.appendColumn(ADDED_TIME); builder.integer(); builder.comma();
            // Builds "FOREIGN KEY(MEMBER_ID) REFERENCES TABLE_CONTACTS(MEMBER_ID) ON DELETE
            // CASCADE ON UPDATE CASCADE"; concatenating MEMBER_ID uses the constant's toString,
            // which is its name. SQLite enforces the key and its cascades only on connections with
            // foreign key support switched on.
            builder.appendRaw("FOREIGN KEY(MEMBER_ID) REFERENCES " + TABLE_CONTACTS.name() +
                    "(" + MEMBER_ID + ") ON DELETE CASCADE ON UPDATE CASCADE");
            // Separator between the two constraints; without it SQLite would reject the statement.
            builder.comma();
            builder.appendRaw("FOREIGN KEY(GROUP_ID) REFERENCES " + TABLE_GROUPS.name() +
                    "(" + GROUP_ID + ") ON DELETE CASCADE ON UPDATE CASCADE");

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: GROUPS
    public enum GroupColumns {
        /**
         * Group rows per current member. MBN_ID defaults to -1 and PARTICIPANTS_COUNT to 0.
         */
        _id,
        CURRENT_MEMBER_ID,
        GROUP_ID,
        CREATE_TIME,
        NAME,
        DESCRIPTION,
        PARTICIPANTS_COUNT,
        IS_DELETED,
        DELETED_TIME,
        STATUS,
        GROUP_TYPE,
        CREATED_BY_MEMBER_ID,
        MBN_ID,
        LAST_UPDATE,
        ORGANIZATION;

        /**
         * Returns a fresh array with the fifteen constants in declaration order.
         */
        public static GroupColumns[] allColumns() {
            return new GroupColumns[]{
                    _id,
                    CURRENT_MEMBER_ID,
                    GROUP_ID,
                    CREATE_TIME,
                    NAME,
                    DESCRIPTION,
                    PARTICIPANTS_COUNT,
                    IS_DELETED,
                    DELETED_TIME,
                    STATUS,
                    GROUP_TYPE,
                    CREATED_BY_MEMBER_ID,
                    MBN_ID,
                    LAST_UPDATE,
                    ORGANIZATION
            };
        }

        /**
         * ORGANIZATION is appended before LAST_UPDATE, the reverse of the enum order, and
         * LAST_UPDATE is declared text.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            builder.appendColumn(CURRENT_MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(GROUP_ID); builder.integer(); builder.comma();
            builder.appendColumn(CREATE_TIME); builder.integer(); builder.comma();
            builder.appendColumn(NAME); builder.text(); builder.comma();
            builder.appendColumn(DESCRIPTION); builder.text(); builder.comma();
            builder.appendColumn(PARTICIPANTS_COUNT); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(IS_DELETED); builder.integer(); builder.comma();
            builder.appendColumn(DELETED_TIME); builder.integer(); builder.comma();
            builder.appendColumn(STATUS); builder.integer(); builder.comma();
            builder.appendColumn(GROUP_TYPE); builder.integer(); builder.comma();
            builder.appendColumn(CREATED_BY_MEMBER_ID); builder.integer(); builder.comma();
            builder.appendColumn(MBN_ID); builder.integer(); builder.defaultValue(-1); builder.comma();
            builder.appendColumn(ORGANIZATION); builder.integer(); builder.comma();
            builder.appendColumn(LAST_UPDATE); builder.text();

            return builder.sql.toString();
        }

        /**
         * Unlike qualifiedColumnList, this adds no dot: tableName is prefixed as given, so passing
         * "g." gives " g._id,g.GROUP_ID,g.NAME,g.LAST_UPDATE ", and null gives the bare names. The
         * leading and trailing spaces let the result sit between SQL keywords without extra
         * padding.
         */
        public static String prefixedColumnList(@Nullable String tableName) {
            String dotTableName = tableName != null ? tableName : "";

            return " " + dotTableName + _id.name() + "," +
                    dotTableName + GROUP_ID.name() + "," +
                    dotTableName + NAME.name() + "," +
                    dotTableName + LAST_UPDATE.name() + " ";
        }
    }
    // endregion

    // region TABLE: MESSAGE RECEIPTS
    public enum MessageReceiptColumns {
        /**
         * Delivery and read receipts per receiving participant of a message.
         */
        _id,
        CREATE_TIME,
        DOMAIN_ID,
        CONVERSATION_ID,
        RECEIVER_PARTICIPANT_ID,
        MESSAGE_ID,
        LAST_STATUS,
        DELIVERED,
        RECEIPT_TIME,
        READ_TIME,
        LAST_UPDATE;

        /**
         * Returns a fresh array with the eleven constants in declaration order.
         */
        public static MessageReceiptColumns[] allColumns() {
            return new MessageReceiptColumns[]{
                _id,
                CREATE_TIME,
                DOMAIN_ID,
                CONVERSATION_ID,
                RECEIVER_PARTICIPANT_ID,
                MESSAGE_ID,
                LAST_STATUS,
                DELIVERED,
                RECEIPT_TIME,
                READ_TIME,
                LAST_UPDATE
            };
        }

        /**
         * Every data column is an integer with no default, including DELIVERED, so an omitted flag
         * reads NULL.
         */
        public static String createTableSql() {
            return CREATE_TIME.name()              + INTEGER_TYPE  + COLUMN_SEPARATOR +
                DOMAIN_ID.name()                + INTEGER_TYPE  + COLUMN_SEPARATOR +
                CONVERSATION_ID.name()          + INTEGER_TYPE  + COLUMN_SEPARATOR +
                RECEIVER_PARTICIPANT_ID.name()  + INTEGER_TYPE  + COLUMN_SEPARATOR +
                MESSAGE_ID.name()               + INTEGER_TYPE  + COLUMN_SEPARATOR +
                LAST_STATUS.name()              + INTEGER_TYPE  + COLUMN_SEPARATOR +
                DELIVERED.name()                + INTEGER_TYPE  + COLUMN_SEPARATOR +
                RECEIPT_TIME.name()             + INTEGER_TYPE  + COLUMN_SEPARATOR +
                READ_TIME.name()                + INTEGER_TYPE  + COLUMN_SEPARATOR +
                LAST_UPDATE.name()              + INTEGER_TYPE;
        }
    }
    // endregion

    // region TABLE:_CONVERSATION_PARTICIPANTS
    public enum ConversationParticipantColumns {
        /**
         * Participants of a conversation, either a member, a standard contact, or an external
         * standard number with its own display name.
         */
        _id,
        CONVERSATION_ID,
        MEMBER_ID,
        TYPE,
        STANDARD_CONTACT_ID,
        IS_INITIATOR,
        IS_ADMIN,
        PARTICIPANT_ID,
        IS_EXTERNAL_STANDARD,
        EXTERNAL_STANDARD_PHONE_NUMBER,
        EXTERNAL_STANDARD_DISPLAY_NAME;

        /**
         * Returns a fresh array; the trailing comma after the last constant adds no element.
         */
        public static ConversationParticipantColumns[] allColumns() {
            return new ConversationParticipantColumns[]{
                _id,
                CONVERSATION_ID,
                MEMBER_ID,
                TYPE,
                STANDARD_CONTACT_ID,
                IS_INITIATOR,
                IS_ADMIN,
                PARTICIPANT_ID,
                IS_EXTERNAL_STANDARD,
                EXTERNAL_STANDARD_PHONE_NUMBER,
                EXTERNAL_STANDARD_DISPLAY_NAME,
                };
        }

        /**
         * IS_EXTERNAL_STANDARD is the only column with a default and produces
         * "IS_EXTERNAL_STANDARD INTEGER DEFAULT 0,"; the two EXTERNAL_STANDARD text columns have
         * none.
         */
        public static String createTableSql() {
            return CONVERSATION_ID.name()      + INTEGER_TYPE + COLUMN_SEPARATOR +
                    MEMBER_ID.name()       + INTEGER_TYPE + COLUMN_SEPARATOR +
                    TYPE.name()                 + INTEGER_TYPE + COLUMN_SEPARATOR +
                    STANDARD_CONTACT_ID.name()  + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_INITIATOR.name()         + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_ADMIN.name()             + INTEGER_TYPE + COLUMN_SEPARATOR +
                    PARTICIPANT_ID.name()       + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_EXTERNAL_STANDARD.name() + INTEGER_TYPE + "DEFAULT 0" + COLUMN_SEPARATOR +
                    EXTERNAL_STANDARD_PHONE_NUMBER.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    EXTERNAL_STANDARD_DISPLAY_NAME.name() + TEXT_TYPE;
        }

    }
    // endregion

    // region TABLE: MEMBER CONTACTS
    public enum MemberContactColumns {
        /**
         * Contact rows per current member, covering members and standard contacts. AVATAR_DATA is
         * the one blob column and is left out of qualifiedColumnList, as in ContactColumns.
         */
        _id,
        CURRENT_MEMBER_ID,
        MEMBER_ID,
        STANDARD_ID,
        CREATED_TIME,
        GLOBAL_ID,
        DISPLAY_NAME,
        DISPLAY_NAME_ALTERNATIVE,
        FIRST_NAME,
        LAST_NAME,
        MIDDLE_NAME,
        COMPANY,
        TITLE,
        EMAIL,
        PHONE_NUMBER,
        LOCATION_ID,
        TIME_ZONE,
        THUMBNAIL,
        AVATAR_DATA,
        MEMBER_TYPE,
        TYPE,
        TOTAL_MESSAGES,
        UNREAD_MESSAGES,
        LAST_MESSAGE,
        LAST_MESSAGE_SENT_TIME,
        PRESENCE_STATUS,
        STANDARD_CONTACT_STATUS,
        LAST_SEEN,
        STATUS_MESSAGE,
        MBN_TO_CALL,
        STANDARD_PHONE_TYPE,
        STANDARD_PHONE_CODE_TYPE,
        IS_SECURE,
        IS_DELETED,
        IS_HIDDEN,
        IS_FAVORITE,
        IS_NEW,
        RINGTONE_URI,
        RINGTONE_NAME,
        RINGTONE_SOURCE,
        MESSAGE_TONE_URI,
        MESSAGE_TONE_NAME,
        MESSAGE_TONE_SOURCE,
        STANDARD_CONTACT_PROVIDER;

        /**
         * Filter used by qualifiedColumnList; returns true for every constant except AVATAR_DATA.
         */
        public static boolean isNotAvatarData(MemberContactColumns column) {
            return !column.equals(AVATAR_DATA);
        }

        /**
         * Returns a fresh array with all forty-four constants in declaration order.
         */
        public static MemberContactColumns[] allColumns() {
            return new MemberContactColumns[]{
                    _id,
                    CURRENT_MEMBER_ID,
                    MEMBER_ID,
                    STANDARD_ID,
                    CREATED_TIME,
                    GLOBAL_ID,
                    DISPLAY_NAME,
                    DISPLAY_NAME_ALTERNATIVE,
                    FIRST_NAME,
                    LAST_NAME,
                    MIDDLE_NAME,
                    COMPANY,
                    TITLE,
                    EMAIL,
                    PHONE_NUMBER,
                    LOCATION_ID,
                    TIME_ZONE,
                    THUMBNAIL,
                    AVATAR_DATA,
                    MEMBER_TYPE,
                    TYPE,
                    TOTAL_MESSAGES,
                    UNREAD_MESSAGES,
                    LAST_MESSAGE,
                    LAST_MESSAGE_SENT_TIME,
                    PRESENCE_STATUS,
                    STANDARD_CONTACT_STATUS,
                    LAST_SEEN,
                    STATUS_MESSAGE,
                    MBN_TO_CALL,
                    STANDARD_PHONE_TYPE,
                    STANDARD_PHONE_CODE_TYPE,
                    IS_SECURE,
                    IS_DELETED,
                    IS_HIDDEN,
                    IS_FAVORITE,
                    IS_NEW,
                    RINGTONE_URI,
                    RINGTONE_NAME,
                    RINGTONE_SOURCE,
                    MESSAGE_TONE_URI,
                    MESSAGE_TONE_NAME,
                    MESSAGE_TONE_SOURCE,
                    STANDARD_CONTACT_PROVIDER
            };
        }

        /**
         * Streams values() and joins with a bare comma, giving 43 of the 44 constants: with "m" it
         * starts "m._id,m.CURRENT_MEMBER_ID,m.MEMBER_ID". The dot is added here, unlike
         * prefixedColumnSubset and prefixedJoinColumns below, which expect it inside tableName.
         */
        @NonNull
        public static String qualifiedColumnList(@Nullable String tableName) {
            return Arrays.stream(MemberContactColumns.values())
                    .filter(MemberContactColumns::isNotAvatarData)
                    .map(column -> tableName != null ? tableName + "." + column.name() : column.name())
                    .collect(Collectors.joining(","));
        }

        /**
         * DISPLAY_NAME_ALTERNATIVE is appended after IS_NEW, so the physical order differs from
         * the enum; read by name. Defaults: TIME_ZONE and IS_NEW 0, MBN_TO_CALL '', the status,
         * phone-type, source and provider columns NO_VALUE, giving for example
         * "STANDARD_CONTACT_STATUS INTEGER DEFAULT -1,", and STANDARD_PHONE_CODE_TYPE the ordinal
         * of ValueType.Long, which shifts if ValueType is reordered.
         */
        public static String createTableSql() {
            return CURRENT_MEMBER_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    MEMBER_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    STANDARD_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CREATED_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    GLOBAL_ID.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    DISPLAY_NAME.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    FIRST_NAME.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    LAST_NAME.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    MIDDLE_NAME.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    COMPANY.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    TITLE.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    EMAIL.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    PHONE_NUMBER.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    LOCATION_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    TIME_ZONE.name() + INTEGER_TYPE + "  DEFAULT 0" + COLUMN_SEPARATOR +
                    THUMBNAIL.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    AVATAR_DATA.name() + BLOB_TYPE + COLUMN_SEPARATOR +
                    MEMBER_TYPE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    TYPE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    TOTAL_MESSAGES.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    UNREAD_MESSAGES.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    LAST_MESSAGE.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    LAST_MESSAGE_SENT_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    PRESENCE_STATUS.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    STANDARD_CONTACT_STATUS.name() + INTEGER_TYPE + "DEFAULT " + NO_VALUE + COLUMN_SEPARATOR +
                    LAST_SEEN.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    STATUS_MESSAGE.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    MBN_TO_CALL.name() + TEXT_TYPE + "DEFAULT ''" + COLUMN_SEPARATOR +
                    STANDARD_PHONE_TYPE.name() + INTEGER_TYPE + "DEFAULT " + NO_VALUE + COLUMN_SEPARATOR +
                    STANDARD_PHONE_CODE_TYPE.name() + INTEGER_TYPE + "DEFAULT " + ValueType.Long.ordinal() + COLUMN_SEPARATOR +
                    IS_SECURE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_DELETED.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_HIDDEN.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_FAVORITE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_NEW.name() + INTEGER_TYPE + "  DEFAULT 0" + COLUMN_SEPARATOR +
                    DISPLAY_NAME_ALTERNATIVE.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    RINGTONE_URI.name() + TEXT_TYPE + " DEFAULT NULL" + COLUMN_SEPARATOR +
                    RINGTONE_NAME.name() + TEXT_TYPE + " DEFAULT NULL" + COLUMN_SEPARATOR +
                    RINGTONE_SOURCE.name() + INTEGER_TYPE + " DEFAULT " + NO_VALUE + COLUMN_SEPARATOR +
                    MESSAGE_TONE_URI.name() + TEXT_TYPE + " DEFAULT NULL" + COLUMN_SEPARATOR +
                    MESSAGE_TONE_NAME.name() + TEXT_TYPE + " DEFAULT NULL" + COLUMN_SEPARATOR +
                    MESSAGE_TONE_SOURCE.name() + INTEGER_TYPE + " DEFAULT " + NO_VALUE + COLUMN_SEPARATOR +
                    STANDARD_CONTACT_PROVIDER.name() + INTEGER_TYPE + " DEFAULT " + NO_VALUE;
        }

        /**
         * Prefixes tableName as given, with no dot added, so "m." yields
         * "m.CURRENT_MEMBER_ID,m.MEMBER_ID,...,m.IS_FAVORITE " with a trailing space and no
         * leading one; null yields bare names. append on a constant writes its toString, which is
         * its name here. The list holds 17 columns and neither _id nor AVATAR_DATA.
         */
        public static String prefixedColumnSubset(@Nullable String tableName) {
            StringBuilder builder = new StringBuilder();
            String dotTableName = tableName != null ? tableName : "";

            return builder
                    .append(dotTableName).append(CURRENT_MEMBER_ID).append(",")
                    .append(dotTableName).append(MEMBER_ID).append(",")
                    .append(dotTableName).append(STANDARD_ID).append(",")
                    .append(dotTableName).append(FIRST_NAME).append(",")
                    .append(dotTableName).append(LAST_NAME).append(",")
                    .append(dotTableName).append(MIDDLE_NAME).append(",")
                    .append(dotTableName).append(DISPLAY_NAME).append(",")
                    .append(dotTableName).append(DISPLAY_NAME_ALTERNATIVE).append(",")
                    .append(dotTableName).append(EMAIL).append(",")
                    .append(dotTableName).append(MEMBER_TYPE).append(",")
                    .append(dotTableName).append(TYPE).append(",")
                    .append(dotTableName).append(PRESENCE_STATUS).append(",")
                    .append(dotTableName).append(LAST_SEEN).append(",")
                    .append(dotTableName).append(STANDARD_PHONE_TYPE).append(",")
                    .append(dotTableName).append(IS_SECURE).append(",")
                    .append(dotTableName).append(PHONE_NUMBER).append(",")
                    .append(dotTableName).append(IS_FAVORITE).append(" ")
                    .toString();
        }

        /**
         * Yields " j.FIRST_NAME,j.LAST_NAME,j.MEMBER_ID " for "j.". Each step appends a column,
         * the separator, then the prefix for the next column, so the prefix is written three times
         * and the list is wrapped in single spaces.
         */
        public static String prefixedJoinColumns(@Nullable String tableName) {
            String dotTableName = tableName != null ? tableName : "";
            StringBuilder result = new StringBuilder(" ");

            result.append(dotTableName);
            result.append(FIRST_NAME).append(COLUMN_SEPARATOR).append(dotTableName);
            result.append(LAST_NAME).append(COLUMN_SEPARATOR).append(dotTableName);
            result.append(MEMBER_ID).append(" ");

            return result.toString();
        }
    }
    // endregion

    // region TABLE: FILES
    public enum FileColumns {
        /**
         * File attachments tied to a conversation and message, with cache path, cache date and
         * download state.
         */
        _id,
        FILE_ID,
        CONVERSATION_ID,
        MESSAGE_ID,
        FILE_TYPE,
        FILE_NAME,
        CONTENT_LENGTH,
        CONTENT_LENGTH_KB,
        CONTENT_TYPE,
        RECIPIENT_DOWNLOADED,
        CACHED_PATH,
        DATE_OF_CACHE,
        PROTECTED_BY_USER,
        DOWNLOAD_TIME;

        /**
         * Returns a fresh array with the fourteen constants in declaration order.
         */
        public static FileColumns[] allColumns() {
                return new FileColumns[]{
                    _id,
                    FILE_ID,
                    CONVERSATION_ID,
                    MESSAGE_ID,
                    FILE_TYPE,
                    FILE_NAME,
                    CONTENT_LENGTH,
                    CONTENT_LENGTH_KB,
                    CONTENT_TYPE,
                    RECIPIENT_DOWNLOADED,
                    CACHED_PATH,
                    DATE_OF_CACHE,
                    PROTECTED_BY_USER,
                    DOWNLOAD_TIME
                };
        }

        /**
         * CONTENT_LENGTH_KB is appended after DATE_OF_CACHE, not beside CONTENT_LENGTH as in the
         * enum, so physical order differs from the enum; no column has a default.
         */
        public static String createTableSql() {
            return FILE_ID.name()                 + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CONVERSATION_ID.name()         + INTEGER_TYPE + COLUMN_SEPARATOR +
                    MESSAGE_ID.name()              + INTEGER_TYPE + COLUMN_SEPARATOR +
                    FILE_TYPE.name()               + INTEGER_TYPE + COLUMN_SEPARATOR +
                    FILE_NAME.name()               + TEXT_TYPE    + COLUMN_SEPARATOR +
                    CONTENT_LENGTH.name()          + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CONTENT_TYPE.name()            + TEXT_TYPE    + COLUMN_SEPARATOR +
                    RECIPIENT_DOWNLOADED.name()    + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CACHED_PATH.name()             + TEXT_TYPE    + COLUMN_SEPARATOR +
                    DATE_OF_CACHE.name()           + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CONTENT_LENGTH_KB.name()       + INTEGER_TYPE + COLUMN_SEPARATOR +
                    PROTECTED_BY_USER.name()       + INTEGER_TYPE + COLUMN_SEPARATOR +
                    DOWNLOAD_TIME.name()      + INTEGER_TYPE;
        }
    }
    // endregion

    // region TABLE: MESSAGES
    public enum MessageColumns {
        /**
         * Message rows. PRESENCE and the CALL_ columns are marked deprecated but are still listed
         * and appended by createTableSql.
         */
        _id,
        MESSAGE_ID,
        CREATED_TIME,
        CURRENT_MEMBER_ID,
        CONVERSATION_ID,
        SENDER_PARTICIPANT_ID,
        SENDER_PARTICIPANT_CHANNEL,
        SENDER_TYPE,
        TYPE,
        BODY,
        SENT_TIME,
        RECEIPT_TIME,
        EXPIRATION_TIME,
        URGENT,
        ERROR_CODE,
        ERROR_MESSAGE,
        IS_OUTGOING,
        IS_RECIPIENTS_RECEIPT,
        IS_RECIPIENTS_READ,
        IS_RECIPIENTS_FAILED,
        IS_RECIPIENTS_PENDING_RESPONSE,
        IS_EXPIRED,
        IS_DELETED,
        IS_FAILED,
        IS_RECEIPT_STATUS_SENT,
        DELETED_TIME,
        IS_SYNCED,
        MESSAGING_TEMPLATE_ID,
        @Deprecated
        PRESENCE,
        @Deprecated
        CALL_ID,
        @Deprecated
        CALL_TYPE,
        @Deprecated
        CALL_TIME,
        TEMP_IMAGE_THUMB,
        PATH_TO_ORIGINAL_FILE,
        @Deprecated
        CALL_DURATION,
        FLAGGED_CM,
        BLOCKED_CM;


        /**
         * Returns a fresh array with all thirty-seven constants in declaration order.
         */
        public static MessageColumns[] allColumns() {
            return new MessageColumns[]{
                _id,
                MESSAGE_ID,
                CREATED_TIME,
                CURRENT_MEMBER_ID,
                CONVERSATION_ID,
                SENDER_PARTICIPANT_ID,
                SENDER_PARTICIPANT_CHANNEL,
                SENDER_TYPE,
                TYPE,
                BODY,
                SENT_TIME,
                RECEIPT_TIME,
                EXPIRATION_TIME,
                URGENT,
                ERROR_CODE,
                ERROR_MESSAGE,
                IS_OUTGOING,
                IS_RECIPIENTS_RECEIPT,
                IS_RECIPIENTS_READ,
                IS_RECIPIENTS_FAILED,
                IS_RECIPIENTS_PENDING_RESPONSE,
                IS_EXPIRED,
                IS_DELETED,
                IS_FAILED,
                IS_RECEIPT_STATUS_SENT,
                DELETED_TIME,
                IS_SYNCED,
                MESSAGING_TEMPLATE_ID,
                PRESENCE,
                CALL_ID,
                CALL_TYPE,
                CALL_TIME,
                TEMP_IMAGE_THUMB,
                PATH_TO_ORIGINAL_FILE,
                CALL_DURATION,
                FLAGGED_CM,
                BLOCKED_CM
            };
        }

        /**
         * Mixes two styles: columns whose type and default are written inline with builder calls,
         * and columns handed to MessageColumnAppender.append, whose definition comes from that
         * helper. Every constant except _id is appended once, with BLOCKED_CM last and no comma
         * after it.
         */
        public static String createTableSql() {
            SqlBuilder builder = new SqlBuilder();
            MessageColumnAppender.append(builder, MESSAGE_ID);
            MessageColumnAppender.append(builder, CURRENT_MEMBER_ID);
            MessageColumnAppender.append(builder, CONVERSATION_ID);
            MessageColumnAppender.append(builder, CREATED_TIME);
            MessageColumnAppender.append(builder, SENDER_PARTICIPANT_ID);
            // SENDER_PARTICIPANT_CHANNEL, and MESSAGING_TEMPLATE_ID below, default to -1, while
            // the flags written inline here default to 0.
            builder.appendColumn(SENDER_PARTICIPANT_CHANNEL); builder.integer(); builder.defaultValue(-1); builder.comma();
            MessageColumnAppender.append(builder, SENDER_TYPE);
            MessageColumnAppender.append(builder, TYPE);
            builder.appendColumn(BODY); builder.text(); builder.comma();
            MessageColumnAppender.append(builder, SENT_TIME);
            // RECEIPT_TIME and EXPIRATION_TIME are declared text, so under SQLite type affinity a
            // number written to them is stored as text.
            builder.appendColumn(RECEIPT_TIME); builder.text(); builder.comma();
            builder.appendColumn(EXPIRATION_TIME); builder.text(); builder.comma();
            builder.appendColumn(IS_SYNCED); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(MESSAGING_TEMPLATE_ID); builder.integer(); builder.defaultValue(-1); builder.comma();
            MessageColumnAppender.append(builder, URGENT);
            MessageColumnAppender.append(builder, IS_FAILED);
            MessageColumnAppender.append(builder, ERROR_CODE);
            builder.appendColumn(ERROR_MESSAGE); builder.text(); builder.comma();
            MessageColumnAppender.append(builder, IS_OUTGOING);
            MessageColumnAppender.append(builder, IS_RECIPIENTS_RECEIPT);
            MessageColumnAppender.append(builder, IS_RECIPIENTS_READ);
            builder.appendColumn(IS_RECIPIENTS_FAILED); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(IS_RECIPIENTS_PENDING_RESPONSE); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(IS_EXPIRED); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(IS_RECEIPT_STATUS_SENT); builder.integer(); builder.defaultValue(0); builder.comma();
            MessageColumnAppender.append(builder, IS_DELETED);
            MessageColumnAppender.append(builder, DELETED_TIME);
            MessageColumnAppender.append(builder, PRESENCE);
            MessageColumnAppender.append(builder, CALL_ID);
            MessageColumnAppender.append(builder, CALL_TYPE);
            MessageColumnAppender.append(builder, CALL_TIME);
            MessageColumnAppender.append(builder, CALL_DURATION);
            MessageColumnAppender.append(builder, TEMP_IMAGE_THUMB);
            MessageColumnAppender.append(builder, PATH_TO_ORIGINAL_FILE);
            // FLAGGED_CM and BLOCKED_CM both default to 0, and BLOCKED_CM ends the fragment
            // without a comma.
            builder.appendColumn(FLAGGED_CM); builder.integer(); builder.defaultValue(0); builder.comma();
            builder.appendColumn(BLOCKED_CM); builder.integer(); builder.defaultValue(0);

            return builder.sql.toString();
        }
    }
    // endregion

    // region TABLE: DRAFT MESSAGES
    public enum DraftMessageColumns {
        /**
         * Unsent draft messages per conversation and member.
         */
        _id,
        CREATED_TIME,
        CURRENT_MEMBER_ID,
        CONVERSATION_ID,
        SENDER_PARTICIPANT_ID,
        SENDER_TYPE,
        TYPE,
        BODY,
        SECURE,
        URGENT;

        /**
         * Returns a fresh array with the ten constants in declaration order.
         */
        public static DraftMessageColumns[] allColumns() {
            return new DraftMessageColumns[] {
                    _id,
                    CREATED_TIME,
                    CURRENT_MEMBER_ID,
                    CONVERSATION_ID,
                    SENDER_PARTICIPANT_ID,
                    SENDER_TYPE,
                    TYPE,
                    BODY,
                    SECURE,
                    URGENT
            };
        }

        /**
         * Every column except BODY is an integer; none has a default, so SECURE and URGENT read
         * NULL when omitted.
         */
        public static String createTableSql() {
            return CREATED_TIME.name()             + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CURRENT_MEMBER_ID.name()        + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CONVERSATION_ID.name()          + INTEGER_TYPE + COLUMN_SEPARATOR +
                    SENDER_PARTICIPANT_ID.name()    + INTEGER_TYPE + COLUMN_SEPARATOR +
                    SENDER_TYPE.name()              + INTEGER_TYPE + COLUMN_SEPARATOR +
                    TYPE.name()                     + INTEGER_TYPE + COLUMN_SEPARATOR +
                    BODY.name()                     + TEXT_TYPE    + COLUMN_SEPARATOR +
                    SECURE.name()                   + INTEGER_TYPE + COLUMN_SEPARATOR +
                    URGENT.name()                   + INTEGER_TYPE;
        }
    }
    // endregion

    // region TABLE: CONVERSATIONS
    public enum ConversationColumns {
        /**
         * Conversation rows per current member, with unread and total counts, sync progress and
         * channel session times.
         */
        _id,
        CURRENT_MEMBER_ID,
        MEMBER_ID,
        CONVERSATION_ID,
        GROUP_ID,
        CREATE_TIME,
        DOMAIN_ID,
        TYPE,
        SUBJECT,
        STATUS,
        IS_SECURE,
        IS_DELETED,
        DELETED_TIME,
        LAST_UPDATE,
        IS_URGENT,
        IS_SYSTEM,
        IS_BROADCAST,
        RECIPIENTS_COUNT,
        UNREAD_MSGS,
        LAST_MSG,
        LAST_MSG_TIME,
        LAST_MESSAGES_SYNC_TIME,
        SYNC_HISTORY_INDEX,
        SYNC_HISTORY_COMPLETE,
        SYNC_HISTORY_TIME,
        HAS_DRAFT,
        TOTAL_MESSAGES,
        STANDARD_CONTACT_ID,
        IS_NOTIFICATION_ENABLED,
        LINKED_GROUP_ID,
        CHANNEL,
        WHATSAPP_SESSION_START_TIME,
        WHATSAPP_SESSION_END_TIME;

        /**
         * Returns a fresh array with all thirty-three constants in declaration order.
         */
        public static ConversationColumns[] allColumns() {
            return new ConversationColumns[]{
                    _id,
                    CURRENT_MEMBER_ID,
                    MEMBER_ID,
                    CONVERSATION_ID,
                    GROUP_ID,
                    CREATE_TIME,
                    DOMAIN_ID,
                    TYPE,
                    SUBJECT,
                    STATUS,
                    IS_SECURE,
                    IS_DELETED,
                    DELETED_TIME,
                    LAST_UPDATE,
                    IS_URGENT,
                    IS_SYSTEM,
                    IS_BROADCAST,
                    RECIPIENTS_COUNT,
                    UNREAD_MSGS,
                    LAST_MSG,
                    LAST_MSG_TIME,
                    LAST_MESSAGES_SYNC_TIME,
                    SYNC_HISTORY_INDEX,
                    SYNC_HISTORY_COMPLETE,
                    SYNC_HISTORY_TIME,
                    HAS_DRAFT,
                    TOTAL_MESSAGES,
                    STANDARD_CONTACT_ID,
                    IS_NOTIFICATION_ENABLED,
                    LINKED_GROUP_ID,
                    CHANNEL,
                    WHATSAPP_SESSION_START_TIME,
                    WHATSAPP_SESSION_END_TIME
                };
        }

        /**
         * CONVERSATION_ID is appended after IS_BROADCAST and STANDARD_CONTACT_ID third, so
         * physical order differs from the enum. From LINKED_GROUP_ID on, separators are " ,"
         * literals, giving "LINKED_GROUP_ID INTEGER  DEFAULT -1 ,". CHANNEL defaults to the
         * ordinal of ConversationChannel.getDefault(), and the fragment ends in a space rather
         * than a separator.
         */
        public static String createTableSql() {
            return CURRENT_MEMBER_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    MEMBER_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    STANDARD_CONTACT_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    GROUP_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CREATE_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    DOMAIN_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    TYPE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    SUBJECT.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    STATUS.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_SECURE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_DELETED.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    DELETED_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    LAST_UPDATE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    RECIPIENTS_COUNT.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_URGENT.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_SYSTEM.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_BROADCAST.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    CONVERSATION_ID.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    UNREAD_MSGS.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    LAST_MSG.name() + TEXT_TYPE + COLUMN_SEPARATOR +
                    LAST_MSG_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    LAST_MESSAGES_SYNC_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    SYNC_HISTORY_INDEX.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    SYNC_HISTORY_COMPLETE.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    SYNC_HISTORY_TIME.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    HAS_DRAFT.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    TOTAL_MESSAGES.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    IS_NOTIFICATION_ENABLED.name() + INTEGER_TYPE + COLUMN_SEPARATOR +
                    LINKED_GROUP_ID.name() + INTEGER_TYPE + " DEFAULT " + NO_VALUE + " ," +
                    CHANNEL.name() + INTEGER_TYPE + " DEFAULT " + ConversationChannel.getDefault().ordinal() + COLUMN_SEPARATOR +
                    WHATSAPP_SESSION_START_TIME.name() + INTEGER_TYPE + " DEFAULT " + NO_VALUE + " ," +
                    WHATSAPP_SESSION_END_TIME.name() + INTEGER_TYPE + " DEFAULT " + NO_VALUE + " ";
        }
    }
    // endregion
}
