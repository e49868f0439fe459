/*
 * Maps each MbnInfo to the value of its getMbn call, for stream or other Function-based mapping.
 */
package sim.calling;

import java.util.function.Function;

import app.contact3.MbnInfo;

// Интерфейс: Function
public final class PhoneNumberFunction implements Function {
    public PhoneNumberFunction() {}

    @Override
    public final Object apply(Object value) {
        return ((MbnInfo) value).getMbn();
    }

    public PhoneNumberFunction(int i) {}
}
