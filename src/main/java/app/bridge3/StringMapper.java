package app.bridge3;

import t30.l_2;

public final class StringMapper implements l_2 {

    @Override
    public final Object invoke(Object argument) {
        // Casts to String; a non-String argument throws ClassCastException.
        return MSGraphHelper.buildPhoneFilter((String) argument);
    }

}
