package app.contacts8;

import app.db.schema.DatabaseTable;

/** Builds search clauses: SqlClauseBuilder's appendName under the name ContactDao uses. */
public final class SearchClauseHelper {
    private SearchClauseHelper() {
    }

    public static void appendName(DatabaseTable.MemberContactColumns column, StringBuilder sb, String likeClause, String separator) {
        SqlClauseBuilder.appendName(column, sb, likeClause, separator);
    }
}
