/*
 * Builds SQL text by appending keywords, identifiers and literal values to one StringBuilder
 * through chained calls, each returning the same builder; toString gives the result. Keyword
 * methods such as select, from and where pad the word with spaces on both sides, comparison
 * methods add one leading space, and column and qualifier methods add none, so the order of calls
 * alone decides where spacing falls. Enum arguments contribute their name(), numbers their
 * toString, and string values are copied between single quotes unchanged. Many methods are thin
 * aliases that delegate to another method with the same output.
 */
package app.contacts8;

import androidx.annotation.NonNull;

import app.db.schema.DatabaseTable;

public class SqlBuilder {
    /**
     * This is the only state. Every call appends to it and nothing clears it, so one instance
     * builds one statement, and reusing it extends the earlier text.
     */
    @NonNull
    public StringBuilder sql;

    public SqlBuilder() {
        this.sql = new StringBuilder();
    }

    /**
     * Padding on both sides lets keyword calls follow each other or a column without running
     * tokens together; SQL ignores the doubled spaces this leaves.
     */
    public SqlBuilder select() {
        this.sql.append(" SELECT ");
        return this;
    }

    public SqlBuilder selectDistinct() {
        this.sql.append(" SELECT DISTINCT ");
        return this;
    }

    public SqlBuilder text() {
        this.sql.append(" TEXT ");
        return this;
    }

    public SqlBuilder where() {
        this.sql.append(" WHERE ");
        return this;
    }

    /**
     * Appends the text exactly as given with no added space, unlike the comparison helpers.
     */
    public SqlBuilder appendRaw(@NonNull String raw) {
        this.sql.append(raw);
        return this;
    }

    /**
     * The right side is value.name() without quotes, so SQL reads it as an identifier, not a
     * string; for example, columns A and B give " A=B".
     */
    public <T extends Enum<T>, L extends Enum<L>> SqlBuilder appendEquals(@NonNull T column, @NonNull L value) {
        this.sql.append(" ")
                .append(column.name())
                .append("=")
                .append(value.name());
        return this;
    }

    /**
     * Example: ("c", A, "p", B) appends " c.A=p.B", comparing columns of two aliased tables.
     */
    public <T extends Enum<T>, L extends Enum<L>> SqlBuilder appendQualifiedEquals(@NonNull String qualifier, @NonNull T column, @NonNull String rightQualifier, @NonNull L rightColumn) {
        this.sql.append(" ")
                .append(qualifier)
                .append(".")
                .append(column.name())
                .append("=")
                .append(rightQualifier)
                .append(".")
                .append(rightColumn.name());
        return this;
    }

    public SqlBuilder appendColumnEquals(@NonNull String left, @NonNull String right) {
        this.sql.append(" ").append(left).append("=").append(right);
        return this;
    }

    /**
     * The boolean is written as the int returned by BaseDao.booleanToInt, with no quoting.
     */
    public <T extends Enum<T>> SqlBuilder appendBooleanEquals(@NonNull T column, boolean value) {
        this.sql.append(" ")
                .append(column.name())
                .append("=")
                .append(BaseDao.booleanToInt(value));
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendQualifiedBooleanEquals(@NonNull String qualifier, @NonNull T column, boolean value) {
        this.sql.append(" ")
                .append(qualifier)
                .append(".")
                .append(column.name())
                .append("=")
                .append(BaseDao.booleanToInt(value));
        return this;
    }

    /**
     * The number is appended through its toString, so 5L writes "5" and 1.5 writes "1.5"; no
     * quoting is added.
     */
    public <T extends Enum<T>, N extends Number> SqlBuilder appendNumberEquals(@NonNull T column, @NonNull N value) {
        this.sql.append(" ")
                .append(column.name())
                .append("=")
                .append(value);
        return this;
    }

    public <T extends Enum<T>, N extends Number> SqlBuilder appendQualifiedNumberEquals(@NonNull String qualifier, @NonNull T column, @NonNull N value) {
        this.sql.append(" ")
                .append(qualifier)
                .append(".")
                .append(column.name())
                .append("=")
                .append(value);
        return this;
    }

    /**
     * The caller binds each ? later, in the order the placeholders appear in the final text.
     */
    public <T extends Enum<T>> SqlBuilder appendPlaceholderEquals(@NonNull T column) {
        this.sql.append(" ")
                .append(column.name())
                .append("=")
                .append("?");
        return this;
    }

    public SqlBuilder appendColumnPlaceholder(@NonNull String column) {
        this.sql.append(" ").append(column).append("=").append("?");
        return this;
    }

    public <T extends Enum<T>, L extends Enum<L>> SqlBuilder appendQualifiedPlaceholder(@NonNull String qualifier, @NonNull T column) {
        this.sql.append(" ")
                .append(qualifier)
                .append(".")
                .append(column.name())
                .append("=")
                .append("?");
        return this;
    }

    /**
     * The value is copied between single quotes unchanged, so callers must pass text without a
     * single quote; for example, (NAME, "abc") appends " NAME='abc'".
     */
    public <T extends Enum<T>> SqlBuilder appendStringEquals(@NonNull T column, @NonNull String value) {
        this.sql.append(" ")
                .append(column.name())
                .append("=")
                .append("'")
                .append(value)
                .append("'");
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendQualifiedStringEquals(@NonNull String qualifier, @NonNull T column, @NonNull String value) {
        this.sql.append(" ")
                .append(qualifier)
                .append(".")
                .append(column.name())
                .append("=")
                .append("'")
                .append(value)
                .append("'");
        return this;
    }

    public SqlBuilder appendColumnStringEquals(@NonNull String column, @NonNull String value) {
        this.sql.append(" ").append(column).append("=").append("'").append(value).append("'");
        return this;
    }

    /**
     * There is no leading space here, unlike appendIdentifier, so a preceding keyword or comma
     * must supply the separator.
     */
    public <T extends Enum<T>> SqlBuilder appendColumn(@NonNull T column) {
        this.sql.append(column.name());
        return this;
    }

    public SqlBuilder appendSql(@NonNull String token) {
        this.sql.append(token);
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendQualifiedColumn(@NonNull String qualifier, @NonNull T column) {
        this.sql.append(qualifier)
                .append(".")
                .append(column.name());
        return this;
    }

    public SqlBuilder appendQualified(@NonNull String qualifier, @NonNull String token) {
        this.sql.append(qualifier).append(".").append(token);
        return this;
    }

    /**
     * Each column is followed by a comma and the last comma is then removed, so "c" with A and B
     * gives "c.A,c.B". The length check stops an empty array from deleting a character appended by
     * an earlier call.
     */
    public <T extends Enum<T>> SqlBuilder appendQualifiedColumns(@NonNull String qualifier, @NonNull T... columns) {
        for (T column : columns) {
            this.sql.append(qualifier).append(".").append(column.name()).append(",");
        }
        if (columns.length > 0) {
            this.sql.deleteCharAt(this.sql.length() - 1);
        }
        return this;
    }

    /**
     * Joins names the same way as appendQualifiedColumns, but for plain strings.
     */
    public SqlBuilder appendQualifiedNames(@NonNull String qualifier, @NonNull String... names) {
        for (String name : names) {
            this.sql.append(qualifier).append(".").append(name).append(",");
        }
        if (names.length > 0) {
            this.sql.deleteCharAt(this.sql.length() - 1);
        }
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendColumns(@NonNull T... columns) {
        for (T column : columns) {
            this.sql.append(column.name()).append(",");
        }
        if (columns.length > 0) {
            this.sql.deleteCharAt(this.sql.length() - 1);
        }
        return this;
    }

    /**
     * Example: "x" and "y" give "x,y"; with no names the buffer is left unchanged.
     */
    public SqlBuilder appendNames(@NonNull String... names) {
        for (String name : names) {
            this.sql.append(name).append(",");
        }
        if (names.length > 0) {
            this.sql.deleteCharAt(this.sql.length() - 1);
        }
        return this;
    }

    public SqlBuilder all() {
        this.sql.append("*");
        return this;
    }

    public SqlBuilder append(@NonNull String token) {
        return appendSql(token);
    }

    /** The table with an alias: "TABLE AS alias". */
    public SqlBuilder table(@NonNull DatabaseTable table, @NonNull String alias) {
        this.sql.append(table.name()).append(" AS ").append(alias);
        return this;
    }

    public <T extends Enum<T>> SqlBuilder column(@NonNull String qualifier, @NonNull T column) {
        return appendQualifiedColumn(qualifier, column);
    }

    @SafeVarargs
    public final <T extends Enum<T>> SqlBuilder columns(@NonNull String qualifier, @NonNull T... columns) {
        return appendQualifiedColumns(qualifier, columns);
    }

    /**
     * The int is boxed to Integer and written by appendQualifiedNumberEquals; for example, ("t",
     * A, 3) gives " t.A=3".
     */
    public <T extends Enum<T>> SqlBuilder columnEqualsValue(@NonNull String qualifier, @NonNull T column, int value) {
        return appendQualifiedNumberEquals(qualifier, column, value);
    }

    public <T extends Enum<T>, L extends Enum<L>> SqlBuilder columnEqualsColumn(@NonNull String qualifier, @NonNull T column,
            @NonNull String rightQualifier, @NonNull L rightColumn) {
        return appendQualifiedEquals(qualifier, column, rightQualifier, rightColumn);
    }

    public SqlBuilder and() {
        this.sql.append(" AND ");
        return this;
    }

    /**
     * Both sides must be constants of the same enum type T, so the result compares two columns,
     * for example " A>B".
     */
    public <T extends Enum<T>> SqlBuilder appendGreater(@NonNull T left, @NonNull T right) {
        this.sql.append(" ")
                .append(left.name())
                .append(">")
                .append(right.name());
        return this;
    }

    /**
     * Appends " AS alias" with no trailing space.
     */
    public SqlBuilder appendAs(@NonNull String alias) {
        this.sql.append(" AS ").append(alias);
        return this;
    }

    public <T extends Enum<T>, N extends Number> SqlBuilder appendGreaterThanNumber(@NonNull T column, @NonNull N value) {
        this.sql.append(" ")
                .append(column.name())
                .append(">")
                .append(value);
        return this;
    }

    public SqlBuilder asc() {
        this.sql.append(" ASC ");
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendIsNotNull(@NonNull T column) {
        this.sql.append(" ")
                .append(column.name())
                .append(" IS NOT NULL ");
        return this;
    }

    public SqlBuilder blob() {
        this.sql.append(" BLOB ");
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendQualifiedIsNotNull(@NonNull String qualifier, @NonNull T column) {
        this.sql.append(" ")
                .append(qualifier)
                .append(".")
                .append(column.name())
                .append(" IS NOT NULL ");
        return this;
    }

    public SqlBuilder comma() {
        this.sql.append(",");
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendIsNull(@NonNull T column) {
        this.sql.append(" ")
                .append(column.name())
                .append(" IS NULL ");
        return this;
    }

    /**
     * Used in column definitions; for example, defaultValue(0) appends " DEFAULT 0 ".
     */
    public SqlBuilder defaultValue(int value) {
        this.sql.append(" DEFAULT " + value + " ");
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendQualifiedIsNull(@NonNull String qualifier, @NonNull T column) {
        this.sql.append(" ")
                .append(qualifier)
                .append(".")
                .append(column.name())
                .append(" IS NULL ");
        return this;
    }

    /**
     * The default is quoted as given, so it must contain no single quote; for example, "x" appends
     * " DEFAULT 'x' ".
     */
    public SqlBuilder defaultString(@NonNull String value) {
        this.sql.append(" DEFAULT '" + value + "' ");
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendLess(@NonNull T left, @NonNull T right) {
        this.sql.append(" ")
                .append(left.name())
                .append("<")
                .append(right.name());
        return this;
    }

    public SqlBuilder defaultNull() {
        this.sql.append(" DEFAULT NULL ");
        return this;
    }

    public <T extends Enum<T>, N extends Number> SqlBuilder appendLessThanNumber(@NonNull T column, @NonNull N value) {
        this.sql.append(" ")
                .append(column.name())
                .append("<")
                .append(value);
        return this;
    }

    public SqlBuilder desc() {
        this.sql.append(" DESC ");
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendNotEquals(@NonNull T left, @NonNull T right) {
        this.sql.append(" ")
                .append(left.name())
                .append("!=")
                .append(right.name());
        return this;
    }

    public SqlBuilder dot() {
        this.sql.append(".");
        return this;
    }

    public <T extends Enum<T>, N extends Number> SqlBuilder appendNotEqualsNumber(@NonNull T column, @NonNull N value) {
        this.sql.append(" ")
                .append(column.name())
                .append("!=")
                .append(value);
        return this;
    }

    public SqlBuilder from() {
        this.sql.append(" FROM ");
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendNotEqualsString(@NonNull T column, @NonNull String value) {
        this.sql.append(" ")
                .append(column.name())
                .append("!=")
                .append("'")
                .append(value)
                .append("'");
        return this;
    }

    public SqlBuilder groupBy() {
        this.sql.append(" GROUP BY ");
        return this;
    }

    public <T extends Enum<T>> SqlBuilder appendColumnNotEquals(@NonNull String left, @NonNull String right) {
        this.sql.append(" ").append(left).append("!=").append(right);
        return this;
    }

    public SqlBuilder inKeyword() {
        this.sql.append(" IN ");
        return this;
    }

    public SqlBuilder star() {
        this.sql.append(" * ");
        return this;
    }

    /**
     * The list text goes inside the parentheses as given, so the caller supplies separators and
     * any quoting; for example, "1,2,3" gives " IN (1,2,3)".
     */
    public SqlBuilder inList(@NonNull String list) {
        this.sql.append(" IN (" + list + ")");
        return this;
    }

    /**
     * Writes the enum's name followed by ".* ", which selects every column of that table or alias.
     */
    public <T extends Enum<T>> SqlBuilder appendAllColumns(@NonNull T table) {
        return appendTableStar(table.name());
    }

    public SqlBuilder innerJoin() {
        this.sql.append(" INNER JOIN ");
        return this;
    }

    public SqlBuilder appendTableStar(@NonNull String table) {
        this.sql.append(table).append(".").append("* ");
        return this;
    }

    public SqlBuilder integer() {
        this.sql.append(" INTEGER ");
        return this;
    }

    /**
     * Gives the same output as appendColumn, but with one leading space.
     */
    public <T extends Enum<T>> SqlBuilder appendIdentifier(@NonNull T identifier) {
        this.sql.append(" ").append(identifier.name());
        return this;
    }

    /**
     * Emits the same LEFT JOIN text as leftJoin.
     */
    public SqlBuilder join() {
        this.sql.append(" LEFT JOIN ");
        return this;
    }


    public <T extends Enum<T>> SqlBuilder appendAlias(@NonNull T column, @NonNull String alias) {
        this.sql.append(" ").append(column.name()).append(" AS ").append(alias);
        return this;
    }


    public SqlBuilder leftJoin() {
        this.sql.append(" LEFT JOIN ");
        return this;
    }

    public SqlBuilder appendSpaced(@NonNull String token) {
        this.sql.append(" ").append(token);
        return this;
    }

    public SqlBuilder limit() {
        this.sql.append(" LIMIT ");
        return this;
    }

    public SqlBuilder appendAliasPair(@NonNull String expression, @NonNull String alias) {
        this.sql.append(" ").append(expression).append(" AS ").append(alias);
        return this;
    }

    /**
     * Combines the LIMIT keyword with the count; for example, limitTo(20) gives " LIMIT 20" with
     * no trailing space.
     */
    public SqlBuilder limitTo(int limit) {
        this.sql.append(" LIMIT ").append(limit);
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns a snapshot of the text, and later calls keep appending to the same buffer.
        return this.sql.toString();
    }

    public SqlBuilder notNull() {
        this.sql.append(" NOT NULL ");
        return this;
    }

    /** A column constraint that allows NULL (same text as nullKeyword). */
    public SqlBuilder nullable() {
        return nullKeyword();
    }

    public SqlBuilder nullKeyword() {
        this.sql.append(" NULL ");
        return this;
    }

    public SqlBuilder on() {
        this.sql.append(" ON ");
        return this;
    }

    /**
     * No parentheses are added, so a mix of or() and and() follows SQL precedence, where AND binds
     * tighter; any grouping must be appended through appendRaw.
     */
    public SqlBuilder or() {
        this.sql.append(" OR ");
        return this;
    }

    public SqlBuilder orderBy() {
        this.sql.append(" ORDER BY ");
        return this;
    }

    public SqlBuilder rightJoin() {
        this.sql.append(" RIGHT JOIN ");
        return this;
    }
}
