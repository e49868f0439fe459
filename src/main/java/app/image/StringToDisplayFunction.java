/*
 * Function that casts its argument to String and returns UserSettings.parseContactSource's result;
 * both constructors are empty.
 */
package app.image;

import java.util.function.Function;

public final class StringToDisplayFunction implements Function {

    public StringToDisplayFunction() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return UserSettings.parseContactSource((String) obj);
    }

    public StringToDisplayFunction(int i) {
    }
}
