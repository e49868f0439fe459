/*
 * Function that casts its argument to ContactSource and returns UserSettings.toKey's result; both
 * constructors are empty.
 */
package app.image;

import app.contacts6.ContactSource;

import java.util.function.Function;

public final class SubjectToStringFunction implements Function {

    public SubjectToStringFunction() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return UserSettings.toKey((ContactSource) obj);
    }

    public SubjectToStringFunction(int i) {
    }
}
