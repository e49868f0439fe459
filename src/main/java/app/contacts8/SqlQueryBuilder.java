/*
 * Callers chain the methods in SQL order and read sql at the end. No method checks that the order
 * gives valid SQL, so a missing from() or where() stays missing in the text. and(), or() and
 * thenBy() only add their words, and the trailing space most methods leave lets the next piece
 * follow directly.
 */
package app.contacts8;

/**
 * Builds an SQL text piece by piece; each call appends its part followed by a space. Tables and
 * columns are given as enum constants whose names are the SQL names.
 */
public class SqlQueryBuilder {
    /**
     * Public, so callers may read or extend the same buffer directly; each method returns this so
     * calls chain on one builder.
     */
    public final StringBuilder sql = new StringBuilder();

    public SqlQueryBuilder select() {
        sql.append("SELECT ");
        return this;
    }

    public SqlQueryBuilder allColumns() {
        sql.append("* ");
        return this;
    }

    public SqlQueryBuilder allColumnsOf(String alias) {
        sql.append(alias).append(".* ");
        return this;
    }

    public SqlQueryBuilder column(Enum<?> column) {
        sql.append(column.name()).append(' ');
        return this;
    }

    public SqlQueryBuilder aliasedColumn(String alias, Enum<?> column) {
        sql.append(alias).append('.').append(column.name()).append(' ');
        return this;
    }

    /**
     * Separates columns by commas with none at the end: alias "c" with {A, B} gives "c.A, c.B ";
     * an empty array appends only the space.
     */
    public SqlQueryBuilder aliasedColumns(String alias, Enum<?>[] columns) {
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(alias).append('.').append(columns[i].name());
        }
        sql.append(' ');
        return this;
    }

    public SqlQueryBuilder comma() {
        sql.append(", ");
        return this;
    }

    public SqlQueryBuilder from() {
        sql.append("FROM ");
        return this;
    }

    public SqlQueryBuilder table(Enum<?> table) {
        sql.append(table.name()).append(' ');
        return this;
    }

    public SqlQueryBuilder tableAs(Enum<?> table, String alias) {
        sql.append(table.name()).append(" AS ").append(alias).append(' ');
        return this;
    }

    public SqlQueryBuilder innerJoin() {
        sql.append("INNER JOIN ");
        return this;
    }

    public SqlQueryBuilder leftJoin() {
        sql.append("LEFT JOIN ");
        return this;
    }

    public SqlQueryBuilder on() {
        sql.append("ON ");
        return this;
    }

    public SqlQueryBuilder where() {
        sql.append("WHERE ");
        return this;
    }

    public SqlQueryBuilder and() {
        sql.append("AND ");
        return this;
    }

    public SqlQueryBuilder or() {
        sql.append("OR ");
        return this;
    }

    public SqlQueryBuilder aliasedColumnsEqual(String leftAlias, Enum<?> left, String rightAlias, Enum<?> right) {
        sql.append(leftAlias).append('.').append(left.name()).append(" = ")
                .append(rightAlias).append('.').append(right.name()).append(' ');
        return this;
    }

    /**
     * The number is written into the text as a literal, so no argument is bound for it: alias "m",
     * column ID and 42 give "m.ID = 42 ".
     */
    public SqlQueryBuilder aliasedColumnEquals(String alias, Enum<?> column, long value) {
        sql.append(alias).append('.').append(column.name()).append(" = ").append(value).append(' ');
        return this;
    }

    /**
     * Leaves a "?" whose value the caller must pass in the argument array, in the order the
     * placeholders appear.
     */
    public SqlQueryBuilder aliasedColumnEqualsParameter(String alias, Enum<?> column) {
        sql.append(alias).append('.').append(column.name()).append(" = ? ");
        return this;
    }

    /** A boolean column is stored as 1 or 0. */
    public SqlQueryBuilder aliasedColumnIs(String alias, Enum<?> column, boolean value) {
        // true writes 1 and false writes 0, e.g. "c.IS_SECURE = 1 ".
        sql.append(alias).append('.').append(column.name()).append(" = ").append(value ? 1 : 0).append(' ');
        return this;
    }

    public SqlQueryBuilder aliasedColumnIsNull(String alias, Enum<?> column) {
        sql.append(alias).append('.').append(column.name()).append(" IS NULL ");
        return this;
    }

    public SqlQueryBuilder columnEquals(Enum<?> column, long value) {
        sql.append(column.name()).append(" = ").append(value).append(' ');
        return this;
    }

    public SqlQueryBuilder columnEqualsParameter(Enum<?> column) {
        sql.append(column.name()).append(" = ? ");
        return this;
    }

    /** values is the comma-separated list, already escaped. */
    public SqlQueryBuilder in(String values) {
        // values goes between the parentheses unchanged; an empty string gives "IN () ".
        sql.append("IN (").append(values).append(") ");
        return this;
    }

    public SqlQueryBuilder orderBy() {
        sql.append("ORDER BY ");
        return this;
    }

    /**
     * Only a comma and a space, separating a further sort key after orderBy().
     */
    public SqlQueryBuilder thenBy() {
        sql.append(", ");
        return this;
    }

    /**
     * Adds no space, unlike the other methods, so the caller supplies any separator.
     */
    public SqlQueryBuilder append(String text) {
        sql.append(text);
        return this;
    }
}
