/*
 * Kotlin Function1 that casts its input to String and returns ExchangeContactDao.phoneSearchClause
 * for it; the int constructor ignores its argument.
 */
package app.contacts8;

public final class KeyToValueMapperD implements kotlin.jvm.functions.Function1 {
    public KeyToValueMapperD() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ExchangeContactDao.phoneSearchClause((String) obj);
    }

    public KeyToValueMapperD(int i) {
    }
}
