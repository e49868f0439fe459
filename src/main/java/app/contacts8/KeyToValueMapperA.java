/*
 * Kotlin Function1 that casts its input to String and returns
 * ExchangeContactDao.categoriesSearchClause for it; the int constructor ignores its argument.
 */
package app.contacts8;

public final class KeyToValueMapperA implements kotlin.jvm.functions.Function1 {
    public KeyToValueMapperA() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ExchangeContactDao.categoriesSearchClause((String) obj);
    }

    public KeyToValueMapperA(int i) {
    }
}
