package app.contacts8

import android.database.DatabaseUtils

/**
 * Builds an SQL statement piece by piece in [sql]; each call appends one part in the order made.
 * Values a caller has are passed as "?" placeholders (see [equalsPlaceholder]).
 */
class QueryBuilder {
    val sql = StringBuilder()

    fun select() = apply { sql.append("SELECT ") }

    fun selectDistinct() = apply { sql.append("SELECT DISTINCT ") }

    fun allColumns() = apply { sql.append("* ") }

    fun column(column: Enum<*>) = apply { sql.append(column.name).append(' ') }

    /** The columns of a table alias, separated by commas: "C.A, C.B". */
    fun columns(alias: String, vararg columns: Enum<*>) = apply {
        sql.append(columns.joinToString(", ") { "$alias.${it.name}" }).append(' ')
    }

    fun qualifiedColumn(alias: String, column: Enum<*>) = apply { sql.append(alias).append('.').append(column.name).append(' ') }

    fun alias(name: String) = apply { sql.append("AS ").append(name).append(' ') }

    fun comma() = apply { sql.append(", ") }

    fun from() = apply { sql.append("FROM ") }

    fun table(table: Enum<*>) = apply { sql.append(table.name).append(' ') }

    fun tableAs(table: Enum<*>, alias: String) = apply { sql.append(table.name).append(" AS ").append(alias).append(' ') }

    fun innerJoin() = apply { sql.append("INNER JOIN ") }

    fun leftJoin() = apply { sql.append("LEFT JOIN ") }

    fun on() = apply { sql.append("ON ") }

    /** "A.X = B.Y" for a join condition. */
    fun columnsEqual(leftAlias: String, left: Enum<*>, rightAlias: String, right: Enum<*>) = apply {
        sql.append(leftAlias).append('.').append(left.name).append(" = ").append(rightAlias).append('.').append(right.name).append(' ')
    }

    fun where() = apply { sql.append("WHERE ") }

    fun equalsPlaceholder(column: Enum<*>) = apply { sql.append(column.name).append(" = ? ") }

    /** "X != 'value'", the text quoted as an SQL string. */
    fun notEquals(column: Enum<*>, value: String) = apply {
        sql.append(column.name).append(" != ").append(DatabaseUtils.sqlEscapeString(value)).append(' ')
    }

    fun isNull(column: Enum<*>) = apply { sql.append(column.name).append(" IS NULL ") }

    fun or() = apply { sql.append(" OR ") }

    fun groupBy() = apply { sql.append(" GROUP BY ") }

    fun orderBy() = apply { sql.append(" ORDER BY ") }

    fun limitTo(count: Int) = apply { sql.append(" LIMIT ").append(count).append(' ') }

    /** Appends the text as it is. */
    fun raw(text: String) = apply { sql.append(text) }

    override fun toString(): String = sql.toString()
}
