/*
 * Builds the request that deletes one messaging template by its id. The id is added to the base
 * request's JSON under MessagingTemplateId. setAction appends the endpoint name to the caller's
 * base action. Equality compares the base state plus the template id.
 */
package app.messaging;

import androidx.annotation.Nullable;

import java.util.Objects;

import app.model3.LogCategory;

import org.json.JSONObject;

import app.log.LogHelper;
import app.net.UrlBuilder;
import app.request.BaseRequest;

public class DeleteMessagingTemplateRequest extends BaseRequest 
{	
    // Variables
	public final String logTag = DeleteMessagingTemplateRequest.class.getSimpleName();
	/**
	 * -1 marks an id that has not been set, but nothing here rejects it: a request built without
	 * withTemplateId or setTemplateId sends -1.
	 */
	public long templateId = -1;


    // Methods
	public DeleteMessagingTemplateRequest() 
	{
		super();
	}

	
	public DeleteMessagingTemplateRequest(long memberId)
	{
		this();
		setMemberId(memberId);
	}

	
	@Override
	public boolean equals(Object o_) 
	{
		if (this == o_)
			return true;
		
		if (o_ == null || (getClass() != o_.getClass()))
			return false;
		
		if (!super.equals(o_))
			return false;
		
		DeleteMessagingTemplateRequest other_ = (DeleteMessagingTemplateRequest) o_;
		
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
		action = UrlBuilder.combine(action_, "DeleteMessagingTemplate");
	}

	
	@Override
	@Nullable
	public JSONObject buildJson(boolean encrypt_) 
	{
		try 
		{
			final JSONObject json_ = super.buildJson(encrypt_);

			// putValue takes no encrypt flag, so the id goes out as given whatever encrypt_ is.
			putValue("MessagingTemplateId", templateId, json_);
			return json_;
		}
		catch (Exception e_) 
		{
			// Any exception is logged under the network category and turns into a null result that
			// the caller has to handle.
			LogHelper.errorCategorized(logTag, LogCategory.Network, e_.toString());
			return null;
		}
	}

	
	public DeleteMessagingTemplateRequest withTemplateId(long templateId_) 
	{
		setTemplateId(templateId_);
		return this;
	}

	
	public long getTemplateId() 								{ return templateId; }
	
	
	public void setTemplateId(long templateId_) 				{ templateId = templateId_; }
}
