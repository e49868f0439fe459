/*
 * Appends the column's enum name and the delimiter, changing the builder; with builder "A,",
 * column X and "," it returns "A,X,".
 */
package app.data2;

import app.db.schema.DatabaseTable;

public final class NameAppender {
    public static String appendName(DatabaseTable.ConversationColumns col,StringBuilder buff,String del){
        buff.append(col.name());
        buff.append(del);
        return buff.toString();
    }
}
