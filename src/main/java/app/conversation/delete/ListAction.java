/*
 * Lists five list actions; each call to getAll builds a new array holding them in declaration
 * order.
 */
package app.conversation.delete;

public enum ListAction {
    SEARCH_QUERY_CHANGED, EDIT_MODE, CLEAR, REFRESH, CHECK_ALL_TO_DELETE;

    public static ListAction[] getAll() {
        return new ListAction[]{SEARCH_QUERY_CHANGED, EDIT_MODE, CLEAR, REFRESH, CHECK_ALL_TO_DELETE};
    }
}
