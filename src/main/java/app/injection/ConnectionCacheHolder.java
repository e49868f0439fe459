package app.injection;

import f20.e_2;
import f20.j_2;
import f20.m_2;

@e_2
@j_2
public final class ConnectionCacheHolder {
    @m_2
    public static VCardDataSelectorViewModel instance;
    /**
     * Same key string as ConnectionCacheModule; instance stays null until assigned.
     */
    public static String key = "app.injection.VCardDataSelectorViewModel";
}
