package app.contacts8;

import app.db.schema.DatabaseTable;

/** Builds search clauses: SqlClauseBuilder's appendName under the name ContactDao uses. */
public final class SearchClauseHelper {
    private SearchClauseHelper() {
    }

    public static void appendName(DatabaseTable.MemberContactColumns column, StringBuilder sb, String str, String str2) {
        SqlClauseBuilder.appendName(column, sb, str, str2);
    }
}
