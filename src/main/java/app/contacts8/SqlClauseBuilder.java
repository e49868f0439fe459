/*
 * Appends a member contact column's enum constant name, then str, then str2, in that order, to the
 * shared builder.
 */
package app.contacts8;

import app.db.schema.DatabaseTable;

public final class SqlClauseBuilder {
    public static void appendName(DatabaseTable.MemberContactColumns memberContactColumns, StringBuilder sb, String str, String str2) {
        sb.append(memberContactColumns.name());
        sb.append(str);
        sb.append(str2);
    }
}
