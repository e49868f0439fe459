/*
 * Builds the request that fetches the details of one messaging template. The template id is added
 * to the base request's JSON under MessagingTemplateId, and setAction appends the endpoint name to
 * the caller's base action. equals and hashCode combine the base state with the id, so two
 * requests for the same template and member compare equal.
 */
package app.messaging;

import androidx.annotation.Nullable;

import java.util.Objects;

import app.model3.LogCategory;

import org.json.JSONObject;

import app.log.LogHelper;
import app.net.UrlBuilder;
import app.request.BaseRequest;

public class GetMessagingTemplateDetailsRequest extends BaseRequest
{
    // Variables
	public final String logTag = GetMessagingTemplateDetailsRequest.class.getSimpleName();
	/**
	 * -1 stands for an id that has not been set; it is sent as-is if the caller never calls
	 * withTemplateId or setTemplateId.
	 */
	public long templateId = -1;


    // Methods
	public GetMessagingTemplateDetailsRequest()
	{
		super();
	}


	public GetMessagingTemplateDetailsRequest(long memberId)
	{
		this();
		setMemberId(memberId);
	}


	@Override
	public boolean equals(Object o_)
	{
		if (this == o_)
			return true;

		if ((o_ == null) || (getClass() != o_.getClass()))
			return false;

		if (!super.equals(o_))
			return false;

		GetMessagingTemplateDetailsRequest other_ = (GetMessagingTemplateDetailsRequest) o_;

		return
				templateId == other_.templateId;
	}


	@Override
	public int hashCode()
	{
		return Objects.hash(super.hashCode(), templateId);
	}


    @Override
    public void setAction(String action_)
    {
    	action = UrlBuilder.combine(action_, "GetMessagingTemplateDetails");
    }


    @Override
    @Nullable
    public JSONObject buildJson(boolean encrypt_)
    {
    	try
    	{
    		final JSONObject json_ = super.buildJson(encrypt_);
    		// Uses JSONObject.put directly rather than the base putValue helper used by the delete
    		// request; a JSONException thrown here is caught below like any other failure.
    		json_.put("MessagingTemplateId", templateId);
    		return json_;
    	}
    	catch (Exception e_)
    	{
    		LogHelper.errorCategorized(logTag, LogCategory.Network, e_.toString());
    		// On any exception the error is logged and null is returned instead of a partial
    		// object, so callers must check before sending.
    		return null;
    	}
    }


	public GetMessagingTemplateDetailsRequest withTemplateId(long templateId_)
	{
	    setTemplateId(templateId_);
        return this;
	}

	public long getTemplateId() 								{ return templateId; }

	public void setTemplateId(long templateId_) 				{ templateId = templateId_; }
}
