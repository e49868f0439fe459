/*
 * Gathers device, SIM, network and app details for the device registration request and turns them
 * into its JSON body. collectDeviceInfo reads Android telephony and build properties, plus
 * DeviceUtils helpers, into the public fields through their setters. buildJson then copies those
 * fields into a nested DeviceDetails object, placed beside DeviceId on top of the base request
 * body from BaseRequest. The fields must be filled, by collectDeviceInfo or the setters, before
 * buildJson, since it only reads them. setAction points the request at the RegisterDevice
 * endpoint, and equals and hashCode extend the base comparison with the collected values.
 */
package app.request;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.DeviceUtils;
import app.device.PhoneSimInfo;
import app.image.MdmTypeHelper;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.notification2.NotificationHelper;
import app.net.UrlBuilder;

import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data structure describing mobile device information required to register a mobile device.
 */
public class DeviceRegistration extends BaseRequest {
    /**
     * Device status
     */
    public enum DeviceStatus {
        /**
         * Only Active is used in this class; collectDeviceInfo writes its name string "Active"
         * into status.
         */
        Pending, Active, Disabled, Suspended, Terminated, Blacklisted, WipeRequested, DeployRequested
    }

    /**
     * Device registration type, either InitialRegistration or AppVersionUpdate
     */
    public enum RegistrationType {
        InitialRegistration, AppVersionUpdate;
    }

    public static final String TAG = "h1";

    /**
     * The String fields stay null until collectDeviceInfo or a setter fills them. buildJson writes
     * most of them with JSONObject.put, which removes rather than stores a key whose value is
     * null, so an unset field is simply absent from DeviceDetails.
     */
    public String status;
    public int organizationId;
    public String deviceType;
    public String locationAreaCode;
    /**
     * Holds the phone number read from the SIM; buildJson passes it through addSection together
     * with showSimData.
     */
    public String simData;
    public String deviceName;
    public boolean pushEnabled;
    public String networkCountryCode;
    public String networkOperatorCode;
    public String networkOperatorName;
    public int countryId;
    public String carrierName;
    public String subscriberId;
    public String networkType;
    public String dataActivity;
    public String connectionState;
    public String simState;
    public boolean voiceEnabled;
    public String buildVersion;
    public String brand;
    public String manufacturer;
    public String handsetModel;
    /**
     * collectDeviceInfo fills this with the Android ID from API level Q (29) onward and with
     * DeviceUtils.getDeviceId below that.
     */
    public String imei;
    public String os;
    public String osVersion;
    /**
     * Falls back to the Android ID when Build.getSerial is refused.
     */
    public String serialNumber;
    /**
     * Set from the hashed Android ID, whereas imei and serialNumber may carry the unhashed one.
     */
    public String appId;
    public String appVersion;
    public String appName;
    public int appType;
    public String goodTechnologyVersion;
    public String goodSdkVersion;
    /**
     * Optional extra data kept with the registration; it takes part in equals and hashCode.
     */
    @Nullable
    public String extraData;
    /**
     * Starts as InitialRegistration on each new object until setRegistrationType changes it.
     */
    @NonNull
    public RegistrationType registrationType = RegistrationType.InitialRegistration;

    public DeviceRegistration() {
        super();
    }

    /**
     * Sets the member ID held by BaseRequest after the default construction.
     */
    public DeviceRegistration(long memberId) {
        this();
        setMemberId(memberId);
    }

    /**
     * Get a string representation of the operating system's build version number.
     */
    public String getBuildVersion() {
        return buildVersion;
    }
    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }
    public String getCarrierName() {
        return carrierName;
    }
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
    public String getConnectionState() {
        return connectionState;
    }
    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }
    public int getCountryId() {
        return countryId;
    }
    public void setOs(String os) {
        this.os = os;
    }
    public String getDataActivity() {
        return dataActivity;
    }
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
    public String getDeviceName() {
        return deviceName;
    }
    public void setRegistrationType(@NonNull RegistrationType registrationType) {
        this.registrationType = registrationType;
    }
    public String getDeviceType() {
        return deviceType;
    }
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    public String getGoodSdkVersion() {
        return goodSdkVersion;
    }
    public void setSimData(String simData) {
        this.simData = simData;
    }
    public String getGoodTechnologyVersion() {
        return goodTechnologyVersion;
    }
    public void setSimState(String simState) {
        this.simState = simState;
    }
    public String getHandsetModel() {
        return handsetModel;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getImei() {
        return imei;
    }
    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }
    public String getLocationAreaCode() {
        return locationAreaCode;
    }
    public void setExtraData(@Nullable String extraData) {
        this.extraData = extraData;
    }
    public String getManufacturer() {
        return manufacturer;
    }
    public String getNetworkCountryCode() {
        return networkCountryCode;
    }
    public String getNetworkOperatorCode() {
        return networkOperatorCode;
    }
    public String getNetworkOperatorName() {
        return networkOperatorName;
    }
    public String getNetworkType() {
        return networkType;
    }
    public int getOrganizationId() {
        return organizationId;
    }
    public String getOs() {
        return os;
    }
    public String getOsVersion() {
        return osVersion;
    }
    @NonNull
    public RegistrationType getRegistrationType() {
        return registrationType;
    }
    public String getSimData() {
        return simData;
    }
    public String getSimState() {
        return simState;
    }
    public String getStatus() {
        return status;
    }
    public String getSubscriberId() {
        return subscriberId;
    }

    /**
     * Get additional data to be included with the registration request.
     *
     * @return Optional extra data.
     */
    @Nullable
    public String getExtraData() {
        return extraData;
    }

    /**
     * Collects and sets various info about the device.
     * This info is later used in app registration request.
     *
     * @param context any context.
     */
    public void collectDeviceInfo(@NonNull Context context) {
        // Within this method status is always the Active name and organizationId is 0, whatever
        // was set before, so callers needing other values must set them after this call.
        this.setStatus(DeviceStatus.Active.name());
        this.setOrganizationId(0);
        this.setDeviceType(DeviceUtils.getDeviceType(context));
        // The location area code is the fixed string "US", not a value read from the network.
        this.setLocationAreaCode("US");
        try {
            // Uses the application context from CTAppExtension rather than the context passed in.
            this.setSimData(new PhoneSimInfo(CTAppExtension.getAppContext()).getPhoneNumber());
        } catch (Exception e) {
            // SIM data is optional; leave it unset when it cannot be read
        }
        this.setDeviceName(DeviceUtils.getManufacturerModel());

        // Records whether notifications were enabled at collection time; later changes are not
        // tracked.
        this.setPushEnabled(NotificationHelper.areNotificationsEnabledCompat(context));

        // TelephonyManager reports the registered network's ISO country code, e.g. "us" in lower
        // case.
        this.setNetworkCountryCode(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso());
        this.setNetworkOperatorCode(DeviceUtils.getMobileNetworkCode(context));
        this.setNetworkOperatorName(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
        // countryId is an int from DeviceUtils.getCountryCode, separate from the string
        // networkCountryCode set above.
        this.setCountryId(DeviceUtils.getCountryCode(context));

        // carrierName and networkOperatorName both come from getNetworkOperatorName, so they hold
        // the same value after this call.
        this.setCarrierName(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
        // Subscriber, network type, data activity, connection and SIM state are whatever
        // DeviceUtils returns for this context at call time.
        this.setSubscriberId(DeviceUtils.getSubscriberId(context));
        this.setNetworkType(DeviceUtils.getActiveNetworkType(context));
        this.setDataActivity(DeviceUtils.getDataActivityName(context));
        this.setConnectionState(DeviceUtils.getNetworkStatus(context));
        this.setSimState(DeviceUtils.getSimStateName(context));
        // Voice is reported as enabled without checking the device.
        this.setVoiceEnabled(true);

        // The same release string, such as "13", fills both buildVersion and osVersion.
        String operatingSystemVersion = Build.VERSION.RELEASE;
        this.setBuildVersion(operatingSystemVersion);
        this.setBrand(Build.BRAND);
        this.setManufacturer(Build.MANUFACTURER);
        this.setHandsetModel(Build.MODEL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.setImei(DeviceUtils.getAndroidId(context));
        }
        else {
            this.setImei(DeviceUtils.getDeviceId(context));
        }
        this.setOs("ANDROID");
        this.setOsVersion(operatingSystemVersion);
        try {
            // Build.getSerial throws SecurityException when the app may not read phone state. The
            // catch logs a warning and stores the Android ID instead, so this step still assigns a
            // value.
            this.setSerialNumber(Build.getSerial());
        } catch (SecurityException ex) {
            LogHelper.warnCategorized(TAG, null, "Reading Serial Number is failed " +
                    "- read phone state permissions is denied. " + ex.getMessage());
            this.setSerialNumber(DeviceUtils.getAndroidId(context));
        }
        this.setAppId(DeviceUtils.getHashedAndroidId(context));
        this.setAppVersion(DeviceUtils.getApplicationVersion(context));
        // The app name is resolved from the application label resource through the given context.
        this.setAppName(context.getString(context.getApplicationInfo().labelRes));
        this.setAppType(MdmTypeHelper.getMdmType());
        // Both version fields are reset to empty strings on each collection.
        this.setGoodTechnologyVersion("");
        this.setGoodSdkVersion("");
    }

    public boolean isVoiceEnabled() {
        return voiceEnabled;
    }
    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same class and equal base state. It then compares the primitive
        // fields first, so mismatches exit early, and each string with null-safe Objects.equals.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DeviceRegistration that = (DeviceRegistration) o;

        if (organizationId != that.organizationId) return false;
        if (pushEnabled != that.pushEnabled) return false;
        if (countryId != that.countryId) return false;
        if (voiceEnabled != that.voiceEnabled) return false;
        if (appType != that.appType) return false;
        if (!Objects.equals(status, that.status)) return false;
        if (!Objects.equals(deviceType, that.deviceType))
            return false;
        if (!Objects.equals(locationAreaCode, that.locationAreaCode))
            return false;
        if (!Objects.equals(simData, that.simData)) return false;
        if (!Objects.equals(deviceName, that.deviceName))
            return false;
        if (!Objects.equals(networkCountryCode, that.networkCountryCode))
            return false;
        if (!Objects.equals(networkOperatorCode, that.networkOperatorCode))
            return false;
        if (!Objects.equals(networkOperatorName, that.networkOperatorName))
            return false;
        if (!Objects.equals(carrierName, that.carrierName))
            return false;
        if (!Objects.equals(subscriberId, that.subscriberId))
            return false;
        if (!Objects.equals(networkType, that.networkType))
            return false;
        if (!Objects.equals(dataActivity, that.dataActivity))
            return false;
        if (!Objects.equals(connectionState, that.connectionState))
            return false;
        if (!Objects.equals(simState, that.simState)) return false;
        if (!Objects.equals(buildVersion, that.buildVersion))
            return false;
        if (!Objects.equals(brand, that.brand)) return false;
        if (!Objects.equals(manufacturer, that.manufacturer))
            return false;
        if (!Objects.equals(handsetModel, that.handsetModel))
            return false;
        if (!Objects.equals(imei, that.imei)) return false;
        if (!Objects.equals(os, that.os)) return false;
        if (!Objects.equals(osVersion, that.osVersion))
            return false;
        if (!Objects.equals(serialNumber, that.serialNumber))
            return false;
        if (!Objects.equals(appId, that.appId)) return false;
        if (!Objects.equals(appVersion, that.appVersion))
            return false;
        if (!Objects.equals(appName, that.appName)) return false;
        if (!Objects.equals(goodTechnologyVersion, that.goodTechnologyVersion))
            return false;
        if (!Objects.equals(goodSdkVersion, that.goodSdkVersion))
            return false;
        return Objects.equals(extraData, that.extraData);
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public int hashCode() {
        // Mixes the base hash with the same values that equals compares, so equal objects get
        // equal hashes; primitives are boxed by Objects.hash.
        return Objects.hash(super.hashCode(),
                status,
                organizationId,
                deviceType,
                locationAreaCode,
                simData,
                deviceName,
                pushEnabled,
                networkCountryCode,
                networkOperatorCode,
                networkOperatorName,
                countryId,
                carrierName,
                subscriberId,
                networkType,
                dataActivity,
                connectionState,
                simState,
                voiceEnabled,
                buildVersion,
                brand,
                manufacturer,
                handsetModel,
                imei,
                os,
                osVersion,
                serialNumber,
                appId,
                appVersion,
                appName,
                appType,
                goodTechnologyVersion,
                goodSdkVersion,
                extraData);
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    @Override
    public long getDeviceId() {
        // Returns the deviceId field held by BaseRequest, which buildJson writes as the top-level
        // DeviceId.
        return deviceId;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setConnectionState(String connectionState) {
        this.connectionState = connectionState;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setDataActivity(String dataActivity) {
        this.dataActivity = dataActivity;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void setDeviceId(long deviceId) {
        // Set this before buildJson; DeviceId is written from the field as it stands at that time.
        this.deviceId = deviceId;
    }

    public void setGoodSdkVersion(String goodSdkVersion) {
        this.goodSdkVersion = goodSdkVersion;
    }

    public void setGoodTechnologyVersion(String goodTechnologyVersion) {
        this.goodTechnologyVersion = goodTechnologyVersion;
    }

    @Override
    public void setAction(String platformUpperCase) {
        // Builds the action from the platform string and the RegisterDevice endpoint name through
        // UrlBuilder.
        this.action = UrlBuilder.build(platformUpperCase, "RegisterDevice");
    }

    public void setHandsetModel(String handsetModel) {
        this.handsetModel = handsetModel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    @Nullable
    public JSONObject buildJson(boolean showSimData) {
        JSONObject requestBody;

        try {
            // Device fields go into their own object first, so a JSONException while filling it
            // stops before the base body is built.
            JSONObject deviceDetails = new JSONObject();
            deviceDetails.put("Status", getStatus());
            deviceDetails.put("OrganizationId", getOrganizationId());
            deviceDetails.put("DeviceType", getDeviceType());
            deviceDetails.put("LocationAreaCode", getLocationAreaCode());
            // The SIM number is handed to addSection with showSimData instead of a plain put,
            // leaving its output to that helper.
            addSection("Sim", getSimData(), deviceDetails, showSimData);
            deviceDetails.put("DeviceName", getDeviceName());
            // The two booleans go out under the Is-prefixed keys IsEnablePushNotifications and
            // IsEnableVoice.
            deviceDetails.put("IsEnablePushNotifications", isPushEnabled());
            deviceDetails.put("NetworkCountryCode", getNetworkCountryCode());
            deviceDetails.put("NetworkOperatorCode", getNetworkOperatorCode());
            deviceDetails.put("NetworkOperatorName", getNetworkOperatorName());
            deviceDetails.put("CountryId", getCountryId());
            deviceDetails.put("CarrierName", getCarrierName());
            deviceDetails.put("SubscriberId", getSubscriberId());
            deviceDetails.put("NetworkType", getNetworkType());
            deviceDetails.put("DataActivity", getDataActivity());
            deviceDetails.put("ConnectionState", getConnectionState());
            deviceDetails.put("SimState", getSimState());
            deviceDetails.put("IsEnableVoice", isVoiceEnabled());
            deviceDetails.put("BuildVersion", getBuildVersion());
            deviceDetails.put("Brand", getBrand());
            deviceDetails.put("Manufacturer", getManufacturer());
            deviceDetails.put("HandsetModel", getHandsetModel());
            deviceDetails.put("IMEI", getImei());
            deviceDetails.put("OS", getOs());
            deviceDetails.put("OsVersion", getOsVersion());
            // serialNumber, appId and appType are read straight from their fields, which their
            // getters would return unchanged.
            deviceDetails.put("SerialNumber", serialNumber);
            deviceDetails.put("AppId", appId);
            deviceDetails.put("AppVersion", getAppVersion());
            deviceDetails.put("AppName", getAppName());
            deviceDetails.put("AppType", appType);
            deviceDetails.put("GoodTechnologyVersion", getGoodTechnologyVersion());
            deviceDetails.put("GoodSdkVersion", getGoodSdkVersion());

            // JSON = DeviceId:Long + DeviceDetails:Object
            requestBody = super.buildJson(showSimData);
            // DeviceId and DeviceDetails are put after the base body is built, so they replace any
            // keys of the same name it already has.
            requestBody.put("DeviceId", deviceId);
            requestBody.put("DeviceDetails", deviceDetails);
        } catch (JSONException e) {
            // A JSONException is logged as an error and yields null, so callers must check before
            // sending.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, "Exception in toJson", e);
            requestBody = null;
        }

        return requestBody;
    }

    public void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    public String getAppId() {
        return appId;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public String getAppName() {
        return appName;
    }

    public void setLocationAreaCode(String locationAreaCode) {
        // Lets a caller replace the fixed "US" written by collectDeviceInfo, provided it runs
        // after that call.
        this.locationAreaCode = locationAreaCode;
    }

    public int getAppType() {
        return appType;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    public String getAppVersion() {
        return appVersion;
    }
    public void setNetworkCountryCode(String networkCountryCode) {
        this.networkCountryCode = networkCountryCode;
    }
    public String getBrand() {
        return brand;
    }
    public void setNetworkOperatorCode(String networkOperatorCode) {
        // collectDeviceInfo fills this from DeviceUtils.getMobileNetworkCode; buildJson sends it
        // as NetworkOperatorCode.
        this.networkOperatorCode = networkOperatorCode;
    }
}
