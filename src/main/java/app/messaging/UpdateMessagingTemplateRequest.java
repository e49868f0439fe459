/*
 * Builds the request that overwrites an existing messaging template with a new body and urgent
 * flag. It can be filled from a MessagingTemplate, which also supplies the id, or through setters
 * and chained with-methods. buildJson adds the id, body and flag to the base request's JSON, and
 * setAction appends the endpoint name to the caller's base action. equals and hashCode cover the
 * base state plus all three fields.
 */
package app.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import app.model3.LogCategory;

import org.json.JSONObject;

import app.log.LogHelper;
import app.net.UrlBuilder;
import app.request.BaseRequest;
import messaging.MessagingTemplate;

public class UpdateMessagingTemplateRequest extends BaseRequest 
{	
    // Variables
	public final String logTag = UpdateMessagingTemplateRequest.class.getSimpleName();
	/**
	 * Kept non-null because equals calls body.equals directly; setBody and withBody must not be
	 * given null.
	 */
	@NonNull public String body = "";
	/**
	 * Has no initializer, so it starts at 0 rather than the -1 used by the delete and details
	 * requests. A request built without withTemplateId or the template constructor sends Id 0.
	 */
	public long templateId;
    public boolean urgent = false;


    // Methods
	public UpdateMessagingTemplateRequest() 
	{
		super();
	}

	
	public UpdateMessagingTemplateRequest(long memberId)
	{
		this();
		setMemberId(memberId);
	}
	

	public UpdateMessagingTemplateRequest(@NonNull MessagingTemplate template, long memberId)
	{
		this(memberId);
		setBody(template.getBody());
		setUrgent(template.isUrgent());
		// Unlike the add request, this also copies the template's id, so the built request targets
		// the same template it was made from.
		setTemplateId(template.getTemplateId());
	}

	
	public void setBody(@NonNull String body_) 					{ body = body_; }
	public void setTemplateId(long templateId_) 				{ templateId = templateId_; }
	public void setUrgent(boolean urgent_) 						{ urgent = urgent_; }
	
	
	public UpdateMessagingTemplateRequest withUrgent(boolean urgent_) 
	{
		setUrgent(urgent_);
		return this;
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
		
		UpdateMessagingTemplateRequest other_ = (UpdateMessagingTemplateRequest) o_;
		
		return 
				urgent == other_.urgent &&
				body.equals(other_.body) &&
				templateId == other_.templateId;
	}

	
	@Override
	public int hashCode() 
	{
		return Objects.hash(super.hashCode(), body, urgent, templateId);
	}

	
	@Override
	public void setAction(String action_) 
	{
		action = UrlBuilder.combine(action_, "UpdateMessagingTemplate");
	}


	@Override
	@Nullable
	public JSONObject buildJson(boolean encrypt_) 
	{
		try 
		{
			final JSONObject json_ = super.buildJson(encrypt_);

			// Here the id goes out under the key Id, whereas the delete and details requests send
			// it as MessagingTemplateId.
			putValue("Id", templateId, json_);
			// Only the body receives the encrypt flag; the id and IsUrgent are written without it.
			putString("Body", body, json_, encrypt_);
			putBoolean("IsUrgent", urgent, json_);
			return json_;
		}
		catch (Exception e_) 
		{
			LogHelper.errorCategorized(logTag, LogCategory.Network, e_.toString());
			// Any exception is logged under the network category and null is returned, so callers
			// must check the result.
			return null;
		}
	}

	
	public UpdateMessagingTemplateRequest withBody(@NonNull String body_) 
	{
		setBody(body_);
		return this;
	}


	@NonNull
	public String getBody() 									{ return body; }
	public long getTemplateId() 								{ return templateId; }
	public boolean isUrgent() 									{ return urgent; }

	
	public UpdateMessagingTemplateRequest withTemplateId(long templateId_) 
	{
		setTemplateId(templateId_);
		return this;
	}
}
