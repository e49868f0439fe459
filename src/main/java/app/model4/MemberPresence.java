/*
 * Holds one member's presence: a status, a last-seen string and a member id, defaulting to Offline
 * with an empty last-seen string. toJson builds a standalone object from these three values.
 * parseLastSeen converts the last-seen text to a number only when asked. setStatusFromOrdinal maps
 * a stored integer back onto the status enum and falls back to Offline when the integer is out of
 * range.
 */
package app.model4;

import android.annotation.SuppressLint;

import app.data.DatabaseUtils2;
import app.presence.PresenceStatus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Presence of a member is useful to determine whether the member is online or offline.
 */
public class MemberPresence implements JsonSerializable {
	public @NonNull PresenceStatus status = PresenceStatus.Offline;
	public @NonNull String lastSeen = "";
	public long memberId;

	public MemberPresence(){
	}
	
	public MemberPresence(long memberId, @NonNull PresenceStatus status, @NonNull String lastSeen) {
		this.memberId = memberId;
		this.status = status;
		this.lastSeen = lastSeen;
	}

	@Override
	@SuppressLint("MissingSuperCall")
	public @Nullable JSONObject toJson() {
		// A new object is built instead of extending a parent's output, hence the suppressed
		// super-call lint. Any failure goes to handleJsonError and yields null.
		JSONObject ret = new JSONObject();
		try {
			putValue("MemberId", memberId, ret);
			putValue("PresenceStatus", status, ret);
			putValue("LastSeen", lastSeen, ret);
			return ret;
		} catch (Exception e) {
			handleJsonError(e); return null;
		}
	}
	
	public @NonNull String getLastSeen(){
		return lastSeen;
	}
	
	/**
	 * Parses {@link #getLastSeen()}.
	 * @return the parsed value or <code>null</code> if it cannot be parsed
	 */
	public @Nullable Long parseLastSeen(){
		try{
			// Any exception from parsing gives null, so callers must handle a missing time instead
			// of catching an error.
			return DatabaseUtils2.parseDate(lastSeen);
		}catch (Exception e){
			return null;
		}
	}
	
	public long getMemberId(){
		return memberId;
	}
	
	public @NonNull PresenceStatus getStatus(){
		return status;
	}
	
	public void setLastSeen(@NonNull String value){
		this.lastSeen = value;
	}
	
	public void setMemberId(long value){
		this.memberId = value;
	}
	
	public void setStatusFromOrdinal(int ordinal) {
		// For example, -1 or values().length both map to Offline, while 0 selects the first
		// declared constant.
		if(ordinal >= PresenceStatus.values().length || ordinal < 0){
			setStatus(PresenceStatus.Offline);
		}else {
			setStatus(PresenceStatus.values()[ordinal]);
		}
	}
	
	public void setStatus(@NonNull PresenceStatus value){
		this.status = value;
	}
}
