/*
 * Message template record that is filled from a ContentValues row, copied from another template,
 * or set field by field, and serialized with the JsonSerializable helpers. The creation and update
 * times are kept as pairs of a string and parsed millis; the string setters keep each pair in step
 * and use -1 for a missing or unparsable time. Equality and hash use only templateId, so templates
 * with the same id but different bodies are equal and collapse in sets and maps.
 */
package messaging;

import android.annotation.SuppressLint;
import android.content.ContentValues;

import app.contacts8.BaseDao;
import app.data.DatabaseUtils2;
import app.db.schema.DatabaseTable.MessagingTemplateColumns;
import app.log.LogHelper;
import app.model4.JsonSerializable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Objects;

import org.json.JSONObject;

public class MessagingTemplate implements JsonSerializable, Serializable {

	@NonNull
	public String body;

	public long createdByMemberId;
	public long createdTime;
	@Nullable
	public String createdTimeString;
	public long currentMemberId;
	public boolean isDefault;
	public boolean deleted;
	public long domainId;
	public long templateId;
	public long lastUpdate;
	@Nullable
	public String lastUpdatedTimeString;
	public long organizationId;
	@NonNull
	public ApprovalStatus status;
	public boolean urgent;


	/**
	 * Starts with an empty body and Generic status; ids and times are 0 and the time strings are
	 * null.
	 */
	public MessagingTemplate() {
		body = "";
		status = ApprovalStatus.Generic;
		urgent = false;
	}

	/**
	 * Copies every field, including the selection-free base state used by
	 * MessagingTemplateSelectable.
	 */
	public MessagingTemplate(@NonNull MessagingTemplate other) {
		this.templateId = other.templateId;
		this.createdTimeString = other.createdTimeString;
		this.createdTime = other.createdTime;
		this.lastUpdatedTimeString = other.lastUpdatedTimeString;
		this.lastUpdate = other.lastUpdate;
		this.organizationId = other.organizationId;
		this.domainId = other.domainId;
		this.deleted = other.deleted;
		this.urgent= other.urgent;
		this.isDefault = other.isDefault;
		this.createdByMemberId = other.createdByMemberId;
		this.currentMemberId = other.currentMemberId;
		this.body = other.body;
		this.status = other.status;
	}
	/**
	 * Each Long column read here must be present, because a missing one returns null and unboxing
	 * throws. Organization, domain and the time strings are not read and keep their defaults.
	 */
	public MessagingTemplate(@NonNull ContentValues values) {
		this();
		templateId = values.getAsLong(MessagingTemplateColumns.MESSAGING_TEMPLATE_ID.name());
		createdTime = values.getAsLong(MessagingTemplateColumns.CREATED_TIME.name());
		lastUpdate = values.getAsLong(MessagingTemplateColumns.LAST_UPDATE.name());
		deleted = BaseDao.isPositive(values.getAsInteger(MessagingTemplateColumns.IS_DELETED.name()));
		urgent = BaseDao.isPositive(values.getAsInteger(MessagingTemplateColumns.IS_URGENT.name()));
		isDefault = BaseDao.isPositive(values.getAsInteger(MessagingTemplateColumns.IS_DEFAULT.name()));

		createdByMemberId = values.getAsLong(MessagingTemplateColumns.CREATED_BY_MEMBER_ID.name());
		currentMemberId = values.getAsLong(MessagingTemplateColumns.CURRENT_MEMBER_ID.name());

		body = values.getAsString(MessagingTemplateColumns.BODY.name());
		// Status is stored as an integer ordinal; values out of range become Generic through
		// setStatus(int).
		setStatus(values.getAsInteger(MessagingTemplateColumns.STATUS.name()));

	}

	public void setCreatedByMemberId(long createdByMemberId) {
		this.createdByMemberId = createdByMemberId;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * Sets the string and its parsed millis together. Null or empty clears both (string null, time
	 * -1). A parse failure is logged and keeps the string but sets the time to -1.
	 */
	public void setCreatedTimeString(@Nullable String createdTimeString) {
		if (createdTimeString != null && !createdTimeString.isEmpty()) {
			this.createdTimeString = createdTimeString;
			try {
				this.createdTime = DatabaseUtils2.parseDate(createdTimeString);
			} catch (ParseException e) {
				LogHelper.logErrorWithException(MessagingTemplate.class.getSimpleName(), null, "Error setCreatedTimeString", e);
				this.createdTime = -1;
			}
		}else {
			this.createdTimeString = null;
			this.createdTime = -1;
		}
	}

	public void setCurrentMemberId(long currentMemberId) {
		this.currentMemberId = currentMemberId;
	}

	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}

	public void setTemplateId(long templateId) {
		this.templateId = templateId;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * Follows the same rules as setCreatedTimeString, applied to lastUpdatedTimeString and
	 * lastUpdate.
	 */
	public void setLastUpdatedTimeString(@Nullable String lastUpdatedTimeString) {
		if (lastUpdatedTimeString != null && !lastUpdatedTimeString.isEmpty()) {
			this.lastUpdatedTimeString = lastUpdatedTimeString;
			try {
				this.lastUpdate = DatabaseUtils2.parseDate(lastUpdatedTimeString);
			} catch (ParseException e) {
				LogHelper.logErrorWithException(MessagingTemplate.class.getSimpleName(), null, "Error setLastUpdatedTimeString", e);
				this.lastUpdate = -1;
			}
		}else {
			this.lastUpdatedTimeString = null;
			this.lastUpdate = -1;
		}
	}

	public void setOrganizationId(long organizationId) {
		this.organizationId = organizationId;
	}

	/**
	 * Maps by enum ordinal: 0 is Generic, 1 PendingForApproval, 2 Rejected, 3 Approved. For
	 * example, -1 or 5 fall back to Generic. Reordering the enum changes this mapping.
	 */
	public void setStatus(int status) {
		if (status < 0 || status >= ApprovalStatus.values().length) {
			this.status = ApprovalStatus.Generic;
		} else {
			this.status = ApprovalStatus.values()[status];
		}
	}

	public void setStatus(@NonNull ApprovalStatus status) {
		this.status = status;
	}

	public void setUrgent(boolean urgent) {
		this.urgent = urgent;
	}

	@Override
	@SuppressLint("MissingSuperCall")
	@Nullable
	public JSONObject toJson() {
		// Writes the time strings, not the parsed millis, and leaves out currentMemberId. Any
		// exception returns null rather than a partly filled object.
		JSONObject json = new JSONObject();
		try {
			putValue("Id", templateId, json);
			putString("Body", body, json);
			putValue("Status", status, json);
			putValue("IsDeleted", deleted, json);
			putValue("IsUrgent", urgent, json);
			putValue("CreatedByMemberId", createdByMemberId, json);
			putValue("CreatedTime", createdTimeString, json);
			putValue("LastUpdate", lastUpdatedTimeString, json);
			putValue("OrganizationId", organizationId, json);
			putValue("DomainId", domainId, json);
			putValue("IsDefault",isDefault,json);
		}catch (Exception e){
            handleJsonError(e);
	    	return null;
        }
		return json;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		MessagingTemplate template = (MessagingTemplate) o;
		// Compares only the id; body, status and flags are ignored.
		return templateId == template.templateId;
	}

	@Override
	public int hashCode() {
		return Objects.hash(templateId);
	}

	@NonNull
	public String getBody() {
		return body;
	}

	public long getCreatedByMemberId() {
		return createdByMemberId;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	@Nullable
	public String getCreatedTimeString() {
		return createdTimeString;
	}

	public long getCurrentMemberId() {
		return currentMemberId;
	}

	public long getDomainId() {
		return domainId;
	}

	public long getTemplateId() {
		return templateId;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	@Nullable
	public String getLastUpdatedTimeString() {
		return lastUpdatedTimeString;
	}

	public long getOrganizationId() {
		return organizationId;
	}

	@NonNull
	public ApprovalStatus getStatus() {
		return status;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isUrgent() {
		return urgent;
	}

    public void setBody(@NonNull String body) {
        this.body = body;
    }
}
