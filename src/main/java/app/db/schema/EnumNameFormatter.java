/*
 * Appends a member column's enum name and a suffix, then returns the builder's whole text.
 */
package app.db.schema;

public final class EnumNameFormatter {
  public static String format(DatabaseTable.MemberColumns memberColumns, StringBuilder sb, String str) {
    sb.append(memberColumns.name()).append(str);
    return sb.toString();
  }
}
