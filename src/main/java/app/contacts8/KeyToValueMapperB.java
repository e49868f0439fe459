/*
 * Kotlin Function1 that casts its input to String and returns ExchangeContactDao.fullSearchClause
 * for it; the int constructor ignores its argument.
 */
package app.contacts8;

public final class KeyToValueMapperB implements kotlin.jvm.functions.Function1 {
    public KeyToValueMapperB() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ExchangeContactDao.fullSearchClause((String) obj);
    }

    public KeyToValueMapperB(int i) {
    }
}
