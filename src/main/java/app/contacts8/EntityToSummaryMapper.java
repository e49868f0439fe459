/*
 * Function that casts its input to RelatedNumber and returns SecureContactDao.newLandlineNumber
 * for it; any other input type throws ClassCastException.
 */
package app.contacts8;

import app.contact3.RelatedNumber;

import java.util.function.Function;

public final class EntityToSummaryMapper implements Function {
    public EntityToSummaryMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return SecureContactDao.newLandlineNumber((RelatedNumber) obj);
    }

    public EntityToSummaryMapper(int i) {
    }
}
