/*
 * Fills a read-only About screen with app, device and account details, each read from a different
 * helper. After the layout is inflated, onMAMCreate wires the back button and calls one setter per
 * row: app version, OS version constant, server address, SIM phone number, Android ID or IMEI, a
 * stored preference value, push token, country and telephony phone type. The setters share only
 * the binding field, so each must run after it is assigned. When the URL cannot be parsed, the
 * number cannot be read or the telephony query throws, the row shows a placeholder or keeps its
 * layout text instead of failing.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import app.device.DeviceUtils;
import app.device.PhoneSimInfo;
import app.build.PrefsStore;
import app.build.VersionInfo;
import app.image.DeviceInfo;
import app.image.StringUtils;
import app.log.LogHelper;
import app.audio.MessageLogger;
import app.session.DomainFacade;
import app.ui.binding.SetAboutScreenBinding;
import app.version.GcmPreferences;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import java.net.MalformedURLException;

public class SetAboutScreen extends BaseActivity {

    /**
     * Built from the runtime class, so a subclass logs under its own name; setDomainUrlText and
     * setPhoneNumber use it as the log tag.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Every set method reads this binding, so none of them may run before onMAMCreate assigns it.
     */
    public SetAboutScreenBinding binding;

    // region Android Lifecycle Methods ________________________________________________________________________________________________

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        // Framework Setup
        binding = SetAboutScreenBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        applyEdgeToEdgeTo(binding.scrollView, false);

        // The setters are independent of each other; the only order that matters is that they run
        // after setContentView.
        setupListeners();
        setVersionText();
        hideUnusedContainers();
        setOsVersion();
        setDomainUrlText();
        setPhoneNumber();
        setDeviceIdentifier();
        setDeviceIdText();
        setPushToken();
        setCountryText();
        setNetworkType();
    }

    // endregion
    // region Events ____________________________________________________________________________________________________

    private void onBackClicked(View ignored) {
        finish();
    }

    // endregion
    // region Initialization Methods ____________________________________________________________________________________________________

    private void setupListeners() {
        // The back button only finishes this activity; no result is returned to the caller.
        binding.backButton.setOnClickListener(this::onBackClicked);
    }

    public final void setVersionText() {
        binding.versionText.setText(DeviceInfo.getAppVersionName());
    }

    public final void hideUnusedContainers() {
        // hides IDs unused in this build
        binding.bbSdkContainer.setVisibility(View.GONE);
        binding.bbLauncherContainer.setVisibility(View.GONE);
        binding.gdAppContainer.setVisibility(View.GONE);
    }

    /**
     * Lint flags literal text passed to setText; the country label is a fixed value, so the
     * warning is suppressed.
     */
    @SuppressLint("SetTextI18n")
    public final void setCountryText() {
        binding.yourCountryText.setText("U.S.");
    }

    public final void setDomainUrlText() {
        // The platform info stored in preferences selects the domain URL, and
        // StringUtils.getUrlBase cuts it down to its base; a MalformedURLException is logged and
        // turns the value into null.
        String urlByName = DomainFacade.getInstance().getDomainUrlByName(PrefsStore.getPlatformInfo(this));
        try {
            urlByName = StringUtils.getUrlBase(urlByName);
        } catch (MalformedURLException ex) {
            MessageLogger.logMessage("Error extracting domain URL from = ", urlByName, TAG, null);
            urlByName = null;
        }

        // A null from the lookup or from a parse failure is shown as "-" rather than an empty row.
        binding.defaultServer.setText(urlByName == null ? "-" : urlByName);
    }

    public final void setDeviceIdText() {
        // String.valueOf renders the stored preference as text, so a numeric value appears as its
        // decimal digits.
        String docId = String.valueOf(PrefsStore.getServiceTimestamp(getApplicationContext()));
        binding.deviceIdText.setText(docId);
    }

    public final void setDeviceIdentifier() {
        // From Android 10 (API 29, Q) the platform restricts reading hardware identifiers such as
        // the IMEI, so those versions show the Android ID under a matching header instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.imeiTextHeader.setText(R.string.aboutAndroidId);
            String androidId = DeviceUtils.getAndroidId(this);
            binding.imeiText.setText(androidId);
        } else {
            binding.imeiTextHeader.setText(R.string.aboutImei);
            String imei = DeviceUtils.getDeviceId(this);
            binding.imeiText.setText(imei);
        }
    }

    public final void setOsVersion() {
        // The OS version row shows the compile-time constant from VersionInfo, not a value read
        // from the device.
        String valritorSdkVersion = VersionInfo.OS_VERSION;
        binding.valritorSdkVersion.setText(valritorSdkVersion);
    }

    @SuppressLint("HardwareIds")
    public final void setNetworkType() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Starts as the "unknown" string so that, if getPhoneType throws, the catch leaves this
        // label in place.
        String networkType = getString(R.string.unknown);
        try {
            int phoneType = manager.getPhoneType();
            switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_GSM: {
                    networkType = "GSM";
                    break;
                }
                case TelephonyManager.PHONE_TYPE_CDMA: {
                    networkType = "CDMA";
                    break;
                }
                case TelephonyManager.PHONE_TYPE_SIP: {
                    networkType = "SIP";
                    break;
                }
                // Any other phone type, for example PHONE_TYPE_NONE on a device without a cellular
                // radio, shows the "unknown" string.
                default: {
                    networkType = getString(R.string.unknown);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        binding.networkType.setText(networkType);
    }

    public final void setPhoneNumber() {
        String phoneNumber = null;
        // A SecurityException from reading SIM details is swallowed, leaving phoneNumber null.
        try {
            PhoneSimInfo phoneSimInfo = new PhoneSimInfo(this);
            phoneNumber = phoneSimInfo.getFirstPhoneNumber();
        } catch (SecurityException ignored) {
        }
        // Only the masked form of the number is written to the debug log.
        LogHelper.debugCategorized(TAG, null, "Phone number : " + StringUtils.maskAllButLastFour(phoneNumber));

        // A null or empty number leaves whatever text the layout already has in the phone row.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            binding.phoneText.setText(phoneNumber);
        }
    }

    public final void setPushToken() {
        // The push token is shown exactly as GcmPreferences returns it.
        String pushToken = GcmPreferences.getPushToken(getApplicationContext());
        binding.pushTokenText.setText(pushToken);
    }

    // endregion
}
