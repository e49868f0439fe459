package app.di;

import f20.e_2;

@f20.j_2
@e_2
public final class ServiceHolder {
    /**
     * Both fields are static and shared process-wide. The instance field starts null until
     * something assigns it.
     */
    public static String tag = "app.di.ConversationFragmentViewModel";
    @f20.m_2
    public static ConversationFragmentViewModel instance;
}
