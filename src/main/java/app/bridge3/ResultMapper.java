package app.bridge3;

import model.Payload;

import t30.l_2;

public final class ResultMapper implements l_2 {

    @Override
    public final Object invoke(Object argument) {
        // Casts to Payload; an argument of any other type throws ClassCastException.
        return MSGraphHelper.formatHeaderEntry((Payload) argument);
    }

}
