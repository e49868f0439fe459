/*
 * Treats the inherited picture field as a TimedRequest. getItemId falls back to -1 when picture is
 * null, and the casts throw ClassCastException if it holds another type.
 */
package app.contacts2;

import app.model4.ProfilePicture;

import app.request.TimedRequest;

public class ProfileSummary extends ProfilePicture {


	public TimedRequest getItem() {
		return (TimedRequest) picture;
	}

	public long getItemId() {
		return (picture != null) ? ((TimedRequest) picture).getTimestamp() : -1;
	}

	public boolean isActive() {
		return ((TimedRequest) picture).isMuted();
	}

	public void setItem(TimedRequest request) {
		this.picture = request;
	}

}
