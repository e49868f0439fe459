/*
 * Computes one-sided list differences by copying one list and removing from the copy every element
 * equal to any element of the other, so neither input list is modified.
 */
package app.image;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ListDifference<T> {
    public ListDifference() {}

    @NonNull
    public List<T> difference(@NonNull List<T> left, @NonNull List<T> right) {
        List<T> result = new ArrayList<>(left);
        result.removeAll(right);
        return result;
    }

    @NonNull
    public List<T> complement(@NonNull List<T> left, @NonNull List<T> right) {
        // Mirror of difference: keeps the elements of right that do not appear in left.
        List<T> result = new ArrayList<>(right);
        result.removeAll(left);
        return result;
    }

    public ListDifference(int i) {}
}
