/*
 * Pairs a Background with a selected flag for a selection list. Equality and hashing use only the
 * wrapped background, so the flag can change without affecting how indexOf finds the item.
 */
package app.background;

import androidx.annotation.NonNull;

import java.util.Objects;

public class BackgroundItem {
    @NonNull
    public Background background;
    public boolean selected;

    public BackgroundItem() {
        this.background = new Background();
        this.selected = false;
    }

    public BackgroundItem(@NonNull Background background2) {
        this.background = background2;
        this.selected = false;
    }

    @NonNull
    public Background getBackground() {
        return this.background;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setBackground(@NonNull Background background2) {
        this.background = background2;
    }

    public void setSelected(boolean selected2) {
        this.selected = selected2;
    }

    /**
     * Two items with equal backgrounds match even when only one is selected.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return this.background.equals(((BackgroundItem) o).background);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.background);
    }
}
