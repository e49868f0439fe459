/*
 * Sends a member's new disclaimer text, adding it as DisclaimerText to the base request body. The
 * four constructors combine an optional member id with optional text, and the text can also be
 * given later through withDisclaimerText or setDisclaimerText. buildJson reads the field only when
 * it runs.
 */
package app.request;

import java.util.Objects;

import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.net.UrlBuilder;

public class UpdateMemberDisclaimerRequest extends BaseRequest {
    public final String tag = UpdateMemberDisclaimerRequest.class.getSimpleName();

    /**
     * Marked non-null but has no default. The no-argument and memberId-only constructors leave it
     * null; equals and hashCode treat a null value as a value of its own.
     */
    @NonNull
	public String disclaimerText;

	public UpdateMemberDisclaimerRequest() {
		super();
	}

	public UpdateMemberDisclaimerRequest(long memberId) {
		this();
		setMemberId(memberId);
	}

	public UpdateMemberDisclaimerRequest(@NonNull String disclaimerText) {
		this();
		setDisclaimerText(disclaimerText);
	}

	/**
	 * The text and the member id are independent fields, so setting them in this order has no
	 * effect on the result.
	 */
	public UpdateMemberDisclaimerRequest(long memberId, @NonNull String disclaimerText) {
		this();
		setDisclaimerText(disclaimerText);
		setMemberId(memberId);
	}

	public UpdateMemberDisclaimerRequest withDisclaimerText(@NonNull String disclaimerText) {
		setDisclaimerText(disclaimerText);
		return this;
	}

	public String getDisclaimerText() {
		return disclaimerText;
	}

	public void setDisclaimerText(@NonNull String disclaimerText) {
		this.disclaimerText = disclaimerText;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        UpdateMemberDisclaimerRequest that = (UpdateMemberDisclaimerRequest) o;
        return Objects.equals(disclaimerText, that.disclaimerText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), disclaimerText);
    }

    @Override
    public void setAction(String baseUrl) {
        action = UrlBuilder.buildUrl(baseUrl, "UpdateMemberDisclaimerText");
    }

    @Nullable
    @Override
    public JSONObject buildJson(boolean allowEmpty) {
        JSONObject json = super.buildJson(allowEmpty);
        try {
            // putField receives the allowEmpty flag unchanged, so whether an empty text is written
            // is decided there; an exception is logged at debug level and makes the whole result
            // null.
            putField("DisclaimerText", disclaimerText, json, allowEmpty);
        }
        catch (Exception e) {
            LogHelper.debugCategorized(tag, LogCategory.Network, e.toString());
            return null;
        }
        return json;
    }
}
