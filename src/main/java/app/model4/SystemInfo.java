/*
 * Holds server system details (core, runtime and OS versions, plus OS time) as strings, on top of
 * the shared result fields. A new instance starts as a failed result with "Server failure" as its
 * message until whatever fills it changes those values. toJson adds the four strings after the
 * base fields.
 */
package app.model4;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class SystemInfo extends ResultModel {
	public String coreVersion;
	public String runtimeVersion;
	public String osVersion;
	public String osTime;
	
	public SystemInfo(){
		super();
		// Starting unsynced means that an instance which never gets filled in reads as a server
		// failure.
		setSynced(false);
		setErrorMessage("Server failure");
	}
	
	public String getCoreVersion() {
		return coreVersion;
	}
	
	public String getOsTime() {
		return osTime;
	}
	
	public String getOsVersion() {
		return osVersion;
	}

	public String getRuntimeVersion() {
		return runtimeVersion;
	}

	public void setCoreVersion(String coreVersion) {
		this.coreVersion = coreVersion;
	}
	
	public void setOsTime(String osTime) {
		this.osTime = osTime;
	}
	
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setRuntimeVersion(String runtimeVersion) {
		this.runtimeVersion = runtimeVersion;
	}

	@Override
	public @Nullable JSONObject toJson() {
		try{
			JSONObject ret = super.toJson();
			putValue("CoreVersion", coreVersion, ret);
			putValue("RuntimeVersion", runtimeVersion, ret);
			putValue("OSVersion", osVersion, ret);
			putValue("OSTime", osTime, ret);
			return ret;
		}catch (Exception e){
			onJsonError(e); return null;
		}
	}
}
