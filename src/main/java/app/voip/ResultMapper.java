/*
 * Function that turns a ConferenceParticipant into its log string by calling toLogString(true);
 * both constructors do nothing.
 */
package app.voip;

import java.util.function.Function;

import app.codec.ConferenceParticipant;

public final class ResultMapper implements Function
{
    public ResultMapper() {}

    public ResultMapper(int i) {}

    @Override
    public final Object apply(Object it)
    {
        return ((ConferenceParticipant) it).toLogString(true);
    }
}
