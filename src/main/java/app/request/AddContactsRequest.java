/*
 * Builds the body for an add-contacts call. Member objects and raw member ids are collected
 * through the with… and add… methods, each with… returning this so calls can chain. buildJson
 * merges the ids, drops duplicates and adds them as "MemberIds" next to "IsHidden" on the JSON
 * from BaseRequest. setAction appends "AddContacts" to the base URL it is given. IsHidden is read
 * from isHiddenFlag, while the separate hidden field only takes part in equals and hashCode.
 */
package app.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.drafts.Member;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddContactsRequest extends BaseRequest {

	public final String tag = AddContactsRequest.class.getSimpleName();

	public boolean hidden;
	public boolean isHiddenFlag = false;

	@NonNull
	public List<Member> contacts;

	@NonNull
	public List<Long> memberIds;

	public AddContactsRequest(){
		super();
		// The no-argument constructor starts with memberId -1 and two empty lists, so
		// toMemberIdArray has lists to stream even if nothing is added.
		this.memberId = -1;
		this.contacts = new ArrayList<>();
		this.memberIds = new ArrayList<>();
	}

	public AddContactsRequest(long memberId){
		this();
		setMemberId(memberId);
	}

	public AddContactsRequest withHiddenFlag(boolean hiddenFlag) {
		setHiddenFlag(hiddenFlag);

		return this;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isHiddenSet(){
		return isHiddenFlag;
	}

	public AddContactsRequest withContact(@NonNull Member contactToAdd) {
		addContact(contactToAdd);

		return this;
	}

	public AddContactsRequest withMemberId(long memberIdToAdd) {
		addMemberId(memberIdToAdd);

		return this;
	}

	/**
	 * Replaces the whole list with the caller's list object, unlike withMemberId, which appends
	 * one id to a copy.
	 */
	public AddContactsRequest withMemberIds(@NonNull List<Long> memberIdsToAdd) {
		setMemberIds(memberIdsToAdd);

		return this;
	}

	/**
	 * Replaces the whole contacts list with the caller's list object instead of appending, unlike
	 * withContact.
	 */
	public AddContactsRequest withContacts(@NonNull List<Member> contactsToAdd) {
		setContacts(contactsToAdd);

		return this;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setHiddenFlag(boolean isHiddenFlag) {
		this.isHiddenFlag = isHiddenFlag;
	}

	public void addContact(@NonNull Member contactToAdd) {
		// Earlier contacts are kept and the new contact is appended to a copy of the list.
		contacts = new ArrayList<>(contacts);
		contacts.add(contactToAdd);
	}

	public void addMemberId(long memberIdToAdd) {
		// Earlier ids are kept and the new id is appended to a copy of the list.
		memberIds = new ArrayList<>(memberIds);
		memberIds.add(memberIdToAdd);
	}

	public void setMemberIds(@NonNull List<Long> memberIds){
		this.memberIds = memberIds;
	}

	public void setContacts(@NonNull List<Member> contacts){
		this.contacts = contacts;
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

		AddContactsRequest that = (AddContactsRequest) o;
		return isHiddenFlag == that.isHiddenFlag &&
			hidden == that.hidden &&
			Objects.equals(memberIds, that.memberIds);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), isHiddenFlag, memberIds, hidden);
	}

	@Override
	public void setAction(String action){
		this.action = UrlBuilder.combine(action, "AddContacts");
	}

	@Override
	public @Nullable JSONObject buildJson(boolean withMemberId) {
		JSONObject addContactsObject = super.buildJson(withMemberId);

		try {
			addContactsObject.put("MemberIds", toMemberIdArray());
			addContactsObject.put("IsHidden", isHiddenFlag);
		} catch (Exception e) {
			LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
			return null;
		}

		return addContactsObject;
	}

	public AddContactsRequest withHidden(boolean hidden) {
		setHidden(hidden);

		return this;
	}

	@NonNull
	public final JSONArray toMemberIdArray() {
		JSONArray memberIdArray = new JSONArray();

		// Combine and filter out distinct members when adding them at same time
		List<Long> combinedMemberIds = contacts.stream().map(new MemberIdMapper(0)).collect(Collectors.toList());
		combinedMemberIds.addAll(memberIds);

		// Filter out duplicate entries
		combinedMemberIds.stream().distinct().forEach(memberIdArray::put);

		if (memberIds.isEmpty() && contacts.isEmpty()) {
			LogHelper.logErrorWithException(tag, LogCategory.Network, "Array of member IDs is empty or null", new Exception("Array of member IDs to add to contacts is empty"));
		}

		return memberIdArray;
	}

	@NonNull
	public List<Long> getMemberIds() {
		return memberIds;
	}

	@NonNull
	public ArrayList<Long> copyMemberIds() {
		return new ArrayList<>(memberIds);
	}

	@NonNull
	public List<Member> getContacts() {
		return contacts;
	}
}
