/*
 * Holds one audio device as a serializable record: an id, an optional name, an audio route,
 * blocked and default flags, and an integer capability. Fields are public and also reachable
 * through getters, setters and with-methods that change this instance and return it for chaining.
 * Identity rests on deviceId alone, so equals and hashCode ignore every other field.
 */
package app.codec;

import app.contacts.AudioRoute;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public class AudioDevice2 implements Serializable
{
	public @Nullable String deviceName;

	/**
	 * These defaults keep the non-null fields non-null when the no-argument constructor is used.
	 */
	public @NonNull String deviceId = "";
	public @NonNull AudioRoute audioRoute = AudioRoute.HANDSET;
	public boolean blocked = false, defaultDevice = false;
	public int capability;

	public AudioDevice2() { }

	public AudioDevice2(@NonNull String deviceId, @Nullable String deviceName, @NonNull AudioRoute audioRoute, int capability)
	{
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.audioRoute = audioRoute;
		this.capability = capability;
	}

	/**
	 * Each with-method changes this object through its setter and returns the same instance, so
	 * calls chain, for example new AudioDevice2().withId(id).withBlocked(true); no copy is made.
	 */
	public AudioDevice2 withAudioRoute(@NonNull AudioRoute audioRoute)
	{
		setAudioRoute(audioRoute);
		return this;
	}

	public AudioDevice2 withBlocked(boolean blocked)
	{
		setBlocked(blocked);
		return this;
	}

	public AudioDevice2 withCapability(int capability)
	{
		setCapability(capability);
		return this;
	}

	public AudioDevice2 withDefaultDevice(boolean defaultDevice)
	{
		setDefaultDevice(defaultDevice);
		return this;
	}

	public AudioDevice2 withDeviceName(@Nullable String deviceName)
	{
		setDeviceName(deviceName);
		return this;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (o == null || getClass() != o.getClass())
			return false;

		AudioDevice2 that = (AudioDevice2) o;

		// Only deviceId is compared, so two devices with the same id but different routes or flags
		// are equal; hashCode hashes that same single field to stay consistent with this.
		return deviceId.equals(that.deviceId);
	}

	public @NonNull AudioRoute getAudioRoute()
	{
		return audioRoute;
	}

	public int getCapability()
	{
		return capability;
	}

	public @NonNull String getId()
	{
		return deviceId;
	}

	public @Nullable String getDeviceName()
	{
		return deviceName;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(deviceId);
	}

	public AudioDevice2 withId(@NonNull String id)
	{
		setId(id);
		return this;
	}

	public boolean isBlocked()
	{
		return blocked;
	}

	public boolean isDefaultDevice()
	{
		return defaultDevice;
	}

	public void setAudioRoute(@NonNull AudioRoute audioRoute)
	{
		this.audioRoute = audioRoute;
	}

	public void setBlocked(boolean blocked)
	{
		this.blocked = blocked;
	}

	public void setCapability(int capability)
	{
		this.capability = capability;
	}

	public void setDefaultDevice(boolean defaultDevice)
	{
		this.defaultDevice = defaultDevice;
	}

	public void setDeviceName(@Nullable String deviceName)
	{
		this.deviceName = deviceName;
	}

	public void setId(@NonNull String id)
	{
		this.deviceId = id;
	}

	@Override
	public String toString()
	{
		// The label in this text differs from the class name, and an unset deviceName prints as
		// null.
		return "LinphoneAudioDevice{" +
				"id='" + deviceId + '\'' +
				", deviceName='" + deviceName + '\'' +
				", audioRoute=" + audioRoute +
				", blocked=" + blocked +
				", defaultDevice=" + defaultDevice +
				", capability=" + capability +
				'}';
	}
}
