/*
 * Function that casts its input to String and returns ContactDao.buildNameSearchClause for it; the
 * int constructor ignores its argument.
 */
package app.contacts8;

import java.util.function.Function;

public final class DecodeStringFunction implements Function {
    public DecodeStringFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return ContactDao.buildNameSearchClause((String) obj);
    }

    public DecodeStringFunction(int i) {
    }
}
