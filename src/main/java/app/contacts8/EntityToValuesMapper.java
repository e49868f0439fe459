/*
 * Function that casts its input to RelatedNumber and returns SecureContactDao.newSimNumber for it;
 * the int constructor ignores its argument.
 */
package app.contacts8;

import app.contact3.RelatedNumber;

import java.util.function.Function;

public final class EntityToValuesMapper implements Function {
    public EntityToValuesMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return SecureContactDao.newSimNumber((RelatedNumber) obj);
    }

    public EntityToValuesMapper(int i) {
    }
}
