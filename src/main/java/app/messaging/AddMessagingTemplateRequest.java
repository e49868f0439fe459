/*
 * Builds the request that creates a messaging template. It carries a body text and an urgent flag,
 * filled from an existing MessagingTemplate or through chained with-methods, and adds them to the
 * JSON made by the base request. setAction appends the fixed endpoint name to whatever base action
 * the caller passes. equals and hashCode cover the base request's state plus body and urgent.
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

public class AddMessagingTemplateRequest extends BaseRequest 
{	
    // Variables
	public final String logTag = AddMessagingTemplateRequest.class.getSimpleName();
	/**
	 * Starts as an empty string rather than null because equals calls body.equals directly, so
	 * setBody should never be given null either.
	 */
	@NonNull public String body = "";
    public boolean urgent = false;


    // Methods
	public AddMessagingTemplateRequest() 
	{
		super();
	}

	
	public AddMessagingTemplateRequest(long memberId)
	{
		this();
		setMemberId(memberId);
	}

	
	public AddMessagingTemplateRequest(@NonNull MessagingTemplate template, long memberId)
	{
		// Goes through this(memberId) so the member id is set before the template's body and
		// urgent flag are copied.
		this(memberId);
		setBody(template.getBody());
		setUrgent(template.isUrgent());
	}
	
	
	public AddMessagingTemplateRequest withBody(@NonNull String body) 
	{
		setBody(body);
		return this;
	}

	
	public AddMessagingTemplateRequest withUrgent(boolean urgent) 
	{
		setUrgent(urgent);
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
		
		AddMessagingTemplateRequest other_ = (AddMessagingTemplateRequest) o_;
		
		return 
				urgent == other_.urgent &&
				body.equals(other_.body);
	}
	
	
	@Override
	public int hashCode() 
	{
		return Objects.hash(super.hashCode(), body, urgent);
	}

	
	@Override
	public void setAction(String action_) 
	{
		action = UrlBuilder.combine(action_, "AddMessagingTemplate");
	}

	
	@Override
	@Nullable
	public JSONObject buildJson(boolean encrypt_) 
	{
		try 
		{
			final JSONObject json_ = super.buildJson(encrypt_);

			// Only the body is passed the encrypt flag, so it is the one field here that may be
			// encrypted; IsUrgent is written without it.
			putString("Body", body, json_, encrypt_);
			putBoolean("IsUrgent", urgent, json_);
			return json_;
		}
		catch (Exception e_) 
		{
			// Any failure, including one in the base serialization, is logged under the network
			// category and becomes a null result, so callers must check for null before sending.
			LogHelper.errorCategorized(logTag, LogCategory.Network, e_.toString());
			return null;
		}
	}

	
	@NonNull
	public String getBody() 									{ return body; }
	public boolean isUrgent() 									{ return urgent; }

	public void setBody(@NonNull String body_) 					{ body = body_; }
	public void setUrgent(boolean urgent_) 						{ urgent = urgent_; }
}
