/*
 * Appends one message column to a SqlBuilder as its name, then the integer type, then a comma.
 */
package app.db.schema;

import app.contacts8.SqlBuilder;

public final class DialogHelper {
  public static void appendColumnDefinition(SqlBuilder sqlBuilder, DatabaseTable.MessageColumns messageColumns) {
    sqlBuilder.appendColumn(messageColumns);
    sqlBuilder.integer();
    sqlBuilder.comma();
  }
}
