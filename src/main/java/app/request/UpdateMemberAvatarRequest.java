/*
 * Carries a MediaFile, held in the field named member, for the "UpdateMemberAvatar" action. There
 * is no buildJson override, so the body is whatever BaseRequest builds, and this class does not
 * add the MediaFile to it. Constructors accept the MediaFile, the member id, or both, and equals
 * includes the MediaFile on top of BaseRequest's fields.
 */
package app.request;

import app.bitmap.MediaFile;
import app.net.UrlBuilder;
import java.util.Objects;

public class UpdateMemberAvatarRequest extends BaseRequest {

	public final String tag = UpdateMemberAvatarRequest.class.getSimpleName();

	public MediaFile member;

	public UpdateMemberAvatarRequest() {
		super();
	}

	public UpdateMemberAvatarRequest(MediaFile member){
		this();
		setMember(member);
	}

	public UpdateMemberAvatarRequest(long memberId) {
		this();

		setMemberId(memberId);
	}

	/**
	 * setMember and setMemberId write separate fields, so their order here does not matter.
	 */
	public UpdateMemberAvatarRequest(MediaFile member, long memberId) {
		this();

		setMember(member);
		setMemberId(memberId);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null || getClass() != o.getClass())
			return false;

		boolean isEqual = super.equals(o);
		if (!isEqual)
			return false;

		UpdateMemberAvatarRequest that = (UpdateMemberAvatarRequest) o;
		// Both sides having a null MediaFile counts as equal through Objects.equals.
		return Objects.equals(member, that.member);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), member);
	}

	@Override
	public void setAction(String action){
		this.action = UrlBuilder.combine(action, "UpdateMemberAvatar");
	}

	public UpdateMemberAvatarRequest withMember(MediaFile member) {
		setMember(member);

		return this;
	}

	public MediaFile getMember(){
		return member;
	}

	public void setMember(MediaFile member) {
		this.member = member;
	}
}
