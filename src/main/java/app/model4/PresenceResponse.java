/*
 * A presence result that pairs a version number with a list of member presences and offers a
 * lookup by member id. toJson adds the list under PresenceStatuses after the base fields.
 */
package app.model4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PresenceResponse extends ResultModel {
	
	public long version;
	public @NonNull List<MemberPresence> presenceStatuses = new ArrayList<>();
	
	/**
	 * Scans the list in order and returns the first entry with the id. If one member appears
	 * twice, the later entry is never returned; no match gives null.
	 */
	public @Nullable MemberPresence findMemberById(long memberId){
		return presenceStatuses.stream()
				.filter(x -> x.getMemberId() == memberId)
				.findFirst()
				.orElse(null);
	}
	
	public long getVersion(){
		return version;
	}
	
	public @NonNull List<MemberPresence> getPresenceStatuses(){
		return presenceStatuses;
	}
	
	public void setVersion(long value){
		this.version = value;
	}
	
	public void setPresenceStatuses(@NonNull List<MemberPresence> value){
		// The caller's list is stored as is, so later changes made through the caller's reference
		// show up here.
		presenceStatuses = value;
	}
	
	@Override
	public @Nullable JSONObject toJson() {
		try {
			JSONObject ret = super.toJson();
			putList("PresenceStatuses", presenceStatuses, ret);
			return ret;
		} catch (Exception e) {
			onJsonError(e);
			return null;
		}
	}
}
