/*
 * Appends an enum constant's name and then a suffix to a builder the caller supplies, and returns
 * the builder's whole text; appendName simply delegates.
 */
package app.data2;

import app.db.schema.DatabaseTable;

public final class NameJoiner {
    public static String joinEnumName(DatabaseTable.MemberContactColumns divider, StringBuilder s, String sz) {
        s.append(divider.name());
        s.append(sz);
        return s.toString();
    }

    public static String appendName(DatabaseTable.MemberContactColumns divider, StringBuilder s, String sz) {
        return joinEnumName(divider, s, sz);
    }
}
