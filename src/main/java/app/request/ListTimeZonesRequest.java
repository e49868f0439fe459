/*
 * Requests the time zone list from a metadata url derived from the mobile base url.
 */
package app.request;

import app.net.UrlBuilder;

public class ListTimeZonesRequest extends BaseRequest {
    public ListTimeZonesRequest() {
        super();
    }

    public ListTimeZonesRequest(long memberId) {
        this();
        setMemberId(memberId);
    }

    @Override
    public void setAction(String baseUrl) {
        // Every occurrence of Mobile is replaced.
        String metaDataUrl = baseUrl.replace("Mobile", "Metadata");
        action = UrlBuilder.buildUrl(metaDataUrl, "ListTimeZones");
    }
}
