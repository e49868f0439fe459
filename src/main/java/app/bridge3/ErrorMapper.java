package app.bridge3;

import model.Payload;

import t30.l_2;

public final class ErrorMapper implements l_2 {

    @Override
    public final Object invoke(Object argument) {
        // Casts to Payload, so a wrong argument type fails with ClassCastException.
        return MSGraphHelper.formatHeaderItem((Payload) argument);
    }

}
