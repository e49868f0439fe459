/*
 * Kotlin Function1 that casts its input to String and returns
 * ExchangeContactDao.searchClauseNoPhone for it; the int constructor ignores its argument.
 */
package app.contacts8;

public final class KeyToValueMapperC implements kotlin.jvm.functions.Function1 {
    public KeyToValueMapperC() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ExchangeContactDao.searchClauseNoPhone((String) obj);
    }

    public KeyToValueMapperC(int i) {
    }
}
