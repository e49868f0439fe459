package model;

/**
 * Marks an item that is edited on its own: the toolbar's confirm state shows no check-all button
 * for it (app.search3.SearchBarController.onItemChanged).
 */
public interface SingleItem {
}
