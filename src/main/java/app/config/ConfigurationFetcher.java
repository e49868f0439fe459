/*
 * Performs the network side of configuration loading. Each fetch method logs the outgoing request
 * under an id from LogHelper.hashWithTimestamp, posts the request's data with NetworkClient, and
 * parses the reply with a parser matched to its kind. It then logs the outcome under the same id
 * in a finally block. Failures inside the try are folded into the return value rather than thrown,
 * so the facade only has to inspect the returned object. Anything thrown before the try, for
 * example from getUrl or the request logging, reaches the caller.
 */
package app.config;

import app.log.LogHelper;
import app.logging.NetworkClient;

import app.licensing.BackOfficeConfigurationParser;
import app.licensing.FeatureConfigParser;
import app.licensing.LicenseResponseParser;
import app.licensing.MessagingConfigurationParser;
import app.licensing.NotificationConfigParser;

import app.config2.DomainConfig;
import app.config2.LicenseReport;
import app.config2.SecondaryConfig;
import app.config2.TertiaryConfig;
import app.config2.VoiceConfig;

import app.http.HttpMethod;

import app.model3.LogCategory;

import app.configrequest.BackOfficeConfigurationRequest;
import app.configrequest.LicensesRequest;
import app.configrequest.MessagingConfigurationRequest;
import app.configrequest.NotificationConfigurationRequest;
import app.configrequest.VoiceConfigurationRequest;

@SuppressWarnings("JavaDoc")
public class ConfigurationFetcher {

    public final static String TAG = "b";

    /**
     * Holds the shared fetcher, which getInstance creates on first use; later calls return the
     * stored object.
     */
    public static ConfigurationFetcher instance;


    public ConfigurationFetcher() {

    }


    public static ConfigurationFetcher getInstance() {

        if( instance == null ) instance = new ConfigurationFetcher();

        return instance;
    }


    @SuppressWarnings("UnusedParameters")
    public DomainConfig fetchBackOfficeConfiguration(BackOfficeConfigurationRequest request) {

        // methodName labels the request log entry; together with requestId it lets the request and
        // response entries be matched.
        final String methodName = "GetBackOfficeConfiguration";
        // The default object is built up front so every failure branch below returns the same
        // instance. Whether its success flag is set depends on DomainConfig itself.
        DomainConfig defaultCfg = new DomainConfig();
        // The URL is read before the try, so an exception from getUrl reaches the caller without
        // any request log entry.
        String url = request.getUrl();

        // The same requestId is passed to logResponseHandler in the finally block, which pairs
        // this request entry with its outcome.
        int requestId = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG,
            LogCategory.Network,
            methodName,
            HttpMethod.POST,
            request,
            requestId);

        // stays null until a result is chosen, so a non-Exception failure logs null
        DomainConfig cfg = null;

        try {

            String successfulResponse;

            successfulResponse = NetworkClient.getInstance().getResponseFromServer(url, request.getPostData(), HttpMethod.POST.name());

            // A null return is handled as no response by the else branch; only a non-null body is
            // handed to the parser.
            if( successfulResponse != null ) {

                BackOfficeConfigurationParser responseParser = new BackOfficeConfigurationParser();

                cfg = responseParser.parse(successfulResponse);

                // A null parse result is replaced by the default object, so a normal return never
                // yields null.
                if( cfg == null ) {

                    LogHelper.errorCategorized(TAG,
                        LogCategory.Network,
                        "getBackOfficeConfiguration: BackOfficeConfigurationResponseParser return null");

                    cfg = defaultCfg;
                }
            } else {

                LogHelper.errorCategorized(TAG, LogCategory.Network, "getBackOfficeConfiguration: No response from server");

                cfg = defaultCfg;
            }
        } catch(Exception ex) {

            LogHelper.logErrorWithException(TAG, LogCategory.Network, "getBackOfficeConfiguration" + ex.toString(), ex);

            // The default object carries ex.toString() as its error message. For example, an
            // IOException with message "closed" is stored as "java.io.IOException: closed".
            cfg = defaultCfg;
            cfg.setErrorMessage(ex.toString());
        } finally {

            // This runs on every path out of the try, so each logged request gets a matching
            // response entry with the same requestId.
            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, request.getUrl(), requestId, cfg);
        }

        return cfg;
    }


    @SuppressWarnings("UnusedParameters")
    public LicenseReport fetchLicenses(LicensesRequest request) {

        final String methodName = "GetLicenses";
        // The report starts empty and is replaced only by a non-null parse result. A missing
        // response, or an exception from building the post data, sending or parsing, returns this
        // empty report unchanged.
        LicenseReport licenseReport = new LicenseReport();

        int requestId = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG, LogCategory.Network, methodName, HttpMethod.POST, request, requestId);

        try {

            String successfulResponse;
            String url = request.url;

            // The post data is built inside the try, so an exception from buildPostData is caught
            // and yields the empty report.
            String postData = request.buildPostData(false);
            successfulResponse = NetworkClient.getInstance().getResponseFromServer(url, postData, HttpMethod.POST.name());

            if( successfulResponse != null ) {

                // The request's parserOptions are passed to the parser; it is the only fetch here
                // whose parser receives settings from the request.
                LicenseResponseParser licenseResponseParser = new LicenseResponseParser(request.parserOptions);
                licenseReport = licenseResponseParser.parse(successfulResponse);

                if( licenseReport == null ) {

                    licenseReport = new LicenseReport();

                    LogHelper.errorCategorized(TAG,
                        LogCategory.Network,
                        "getLicenses: GetLicensesResponseParser return null");

                }
            } else {

                // No fallback assignment is needed because licenseReport still holds the empty
                // report built above.
                LogHelper.errorCategorized(TAG, LogCategory.Network, "getLicenses: Unable to get response from server");
            }
        } catch(Exception ex) {

            // The exception is only logged; unlike the configuration fetches, no error message is
            // stored on the returned report.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "getLicenses", ex);

        } finally {

            LogHelper.logResponseHandler(TAG, LogCategory.Network, "getLicenses", request.url, requestId, licenseReport);
        }

        return licenseReport;
    }


    @SuppressWarnings("UnusedParameters")
    public SecondaryConfig fetchMessagingConfiguration(MessagingConfigurationRequest request) {

        // This follows the same flow as fetchBackOfficeConfiguration, with
        // MessagingConfigurationParser. A null response, a null parse result or a caught exception
        // returns defaultCfg, and only the exception case sets an error message.
        final String methodName = "GetMessagingConfiguration";
        SecondaryConfig defaultCfg = new SecondaryConfig();
        String url = request.getUrl();

        int requestId = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG,
            LogCategory.Network,
            methodName,
            HttpMethod.POST,
            request,
            requestId);

        // stays null until a result is chosen, so a non-Exception failure logs null
        SecondaryConfig cfg = null;

        try {

            String successfulResponse;

            successfulResponse = NetworkClient.getInstance().getResponseFromServer(url, request.getPostData(), HttpMethod.POST.name());

            if( successfulResponse != null ) {

                MessagingConfigurationParser responseParser = new MessagingConfigurationParser();

                cfg = responseParser.parse(successfulResponse);

                if( cfg == null ) {

                    LogHelper.errorCategorized(TAG,
                        LogCategory.Network,
                        "getMessagingConfiguration: MessagingConfigurationResponseParser return null");

                    cfg = defaultCfg;
                }
            } else {

                LogHelper.errorCategorized(TAG, LogCategory.Network, "getMessagingConfiguration: No response from server");

                cfg = defaultCfg;
            }
        } catch(Exception ex) {

            LogHelper.logErrorWithException(TAG, LogCategory.Network, "getMessagingConfiguration" + ex.toString(), ex);

            cfg = defaultCfg;
            cfg.setErrorMessage(ex.toString());
        } finally {

            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, request.getUrl(), requestId, cfg);
        }

        return cfg;
    }


    @SuppressWarnings("UnusedParameters")
    public TertiaryConfig fetchNotificationConfiguration(NotificationConfigurationRequest request) {

        // This follows the same flow as the back-office fetch, with NotificationConfigParser
        // turning the body into a TertiaryConfig.
        final String methodName = "GetNotificationConfiguration";
        TertiaryConfig defaultCfg = new TertiaryConfig();
        String url = request.getUrl();

        int requestId = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG,
            LogCategory.Network,
            methodName,
            HttpMethod.POST,
            request,
            requestId);

        // stays null until a result is chosen, so a non-Exception failure logs null
        TertiaryConfig cfg = null;

        try {

            String successfulResponse;

            successfulResponse = NetworkClient.getInstance().getResponseFromServer(url, request.getPostData(), HttpMethod.POST.name());

            if( successfulResponse != null ) {

                NotificationConfigParser responseParser = new NotificationConfigParser();

                cfg = responseParser.parse(successfulResponse);

                if( cfg == null ) {

                    LogHelper.errorCategorized(TAG,
                        LogCategory.Network,
                        "getNotificationConfiguration: NotificationConfigurationResponseParser return null");

                    cfg = defaultCfg;
                }
            } else {

                LogHelper.errorCategorized(TAG, LogCategory.Network, "getNotificationConfiguration: No response from server");

                cfg = defaultCfg;
            }
        } catch(Exception ex) {

            LogHelper.logErrorWithException(TAG, LogCategory.Network, "getNotificationConfiguration" + ex.toString(), ex);

            cfg = defaultCfg;
            cfg.setErrorMessage(ex.toString());
        } finally {

            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, request.getUrl(), requestId, cfg);
        }

        return cfg;
    }


    @SuppressWarnings("UnusedParameters")
    public VoiceConfig fetchVoiceConfiguration(VoiceConfigurationRequest request) {

        // This follows the same flow as the back-office fetch. The body is parsed by
        // FeatureConfigParser into a VoiceConfig, with defaultCfg returned on any failure inside
        // the try.
        final String methodName = "GetVoiceConfiguration";
        VoiceConfig defaultCfg = new VoiceConfig();
        String url = request.getUrl();

        int requestId = LogHelper.hashWithTimestamp(request);
        LogHelper.logRequest(TAG,
            LogCategory.Network,
            methodName,
            HttpMethod.POST,
            request,
            requestId);

        // stays null until a result is chosen, so a non-Exception failure logs null
        VoiceConfig cfg = null;

        try {

            String successfulResponse;

            successfulResponse = NetworkClient.getInstance().getResponseFromServer(url, request.getPostData(), HttpMethod.POST.name());

            if( successfulResponse != null ) {

                FeatureConfigParser responseParser = new FeatureConfigParser();

                cfg = responseParser.parse(successfulResponse);

                if( cfg == null ) {

                    LogHelper.errorCategorized(TAG,
                        LogCategory.Network,
                        "getVoiceConfiguration: VoiceConfigurationResponseParser return null");

                    cfg = defaultCfg;
                }
            } else {

                LogHelper.errorCategorized(TAG, LogCategory.Network, "getVoiceConfiguration: No response from server");

                cfg = defaultCfg;
            }
        } catch(Exception ex) {

            LogHelper.logErrorWithException(TAG, LogCategory.Network, "getVoiceConfiguration" + ex.toString(), ex);

            cfg = defaultCfg;
            cfg.setErrorMessage(ex.toString());
        } finally {

            LogHelper.logResponseHandler(TAG, LogCategory.Network, methodName, request.getUrl(), requestId, cfg);
        }

        return cfg;
    }
}
