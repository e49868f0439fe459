/*
 * Function mapping a ContactNumber to its country code; an argument of any other type fails the
 * cast.
 */
package app.contacts.ui;

import java.util.function.Function;

import app.model3.ContactNumber;

public final class ResultGetter implements Function {
    public ResultGetter() {}

    @Override
    public final Object apply(Object obj) {
        return ((ContactNumber) obj).getCountryCode();
    }

    public ResultGetter(int i) {}
}
