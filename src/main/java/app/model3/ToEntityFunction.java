/*
 * Raw Function that casts its input to RelatedNumber and returns ContactNumber.newSimNumber for
 * it.
 */
package app.model3;

import app.contact3.RelatedNumber;

import java.util.function.Function;

public final class ToEntityFunction
implements Function {

    @Override
    public final Object apply(Object rnumber) {
        return ContactNumber.newSimNumber((RelatedNumber) rnumber);
    }
}
