/*
 * Wraps each contact, member and presence server call in one blocking method that builds a request
 * body, sends it through the shared NetworkClient and hands the returned text to a dedicated
 * parser. Most methods derive a requestId from the request with LogHelper.hashWithTimestamp and
 * pass that same id to the request log and to the response log in a finally block, so the two
 * entries can be matched. Exceptions raised inside the try blocks are caught and logged, not
 * rethrown. Failure then yields null from the @Nullable methods and a default result object,
 * sometimes carrying the exception text, from the @NonNull ones. The avatar download and avatar
 * upload methods have no try block. Callers reach the service through the lazily created static
 * instance.
 */
package app.contacts5;

import app.contacts2.BlockContactResult;
import app.contacts2.ContactAddressResponse;
import app.contacts2.ContactFavoriteUpdate;
import app.contacts2.ContactInternetResponse;
import app.contacts2.ContactPhone;
import app.contacts2.Profile;
import app.contacts2.ProfileSummary;
import app.contacts2.RemovedStandardContactAddressResult;
import app.contacts2.RemovedStandardContactInternetResult;
import app.contacts2.RemovedStandardContactsResult;
import app.contacts2.StandardContactUnblock;
import app.contacts2.StandardContacts;

import android.graphics.Bitmap;

import app.contacts7.ContactAddressParser;
import app.contacts7.ContactInternetParser;
import app.contacts7.ContactPhoneResponseParser;
import app.contacts7.ProfileParser2;
import app.contacts7.MemberProfileParser;
import app.contacts7.MembersParser;
import app.contacts7.MembersPresenceParser;
import app.contacts7.ProfileParser;
import app.contacts7.StandardContactsResponseParser;
import app.contacts7.ContactsParser;
import app.contacts7.BlockedNumberParser;

import app.drafts.MembersResponse;

import app.logging.NetworkClient;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.model4.AttachmentResponse;
import app.model4.ContactList;
import app.model4.ContactResult;
import app.model4.ProfileResponse;
import app.model4.PresenceResponse;
import app.model4.SessionResponse;
import app.model4.StandardContact;

import app.request.AddContactsRequest;
import app.request.AddStandardContactPhoneRequest;
import app.request.DeleteStandardContactAvatarRequest;
import app.request.GetContactProfileRequest;
import app.request.GetMemberDetailsRequest2;
import app.request.GetMembersPresenceStatusRequest;
import app.request.ListContactsRequest;
import app.request.ListStandardContactsRequest;
import app.request.RemoveContactsRequest;
import app.request.RemoveStandardContactRequest;
import app.request.StandardContactsRequest;
import app.request.TimedRequest;
import app.request.UpdateStandardContactAvatarRequest;
import app.request.UpdateStandardContactProfileRequest;

import contact.params.AddStandardContactAddressParam;
import contact.params.AddStandardContactInternetParam;
import contact.params.BlockStandardContactParam;
import contact.params.GetStandardContactProfileParam;
import contact.params.RemoveStandardContactAddressParam;
import contact.params.RemoveStandardContactInternetParam;
import contact.params.RemoveStandardContactsParam;
import contact.params.UnblockStandardContactParam;
import contact.params.UpdateContactFavoriteStatusParam;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.http.HttpMethod;

import parsing.StatusResponseParser;

import app.request.ContactSearchRequest;

import util.PathUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Holds no per-call state apart from the static instance, so each method creates its own parser
 * and request id on every call, and calls do not depend on one another or on call order.
 */
public class ContactService2 {

	/**
	 * Passed as the first argument to every LogHelper call in this class, so all of its log lines
	 * share one tag.
	 */
	public static final String TAG = "b";

	/**
	 * Public and static, so code outside the class can read or replace it; getInstance only
	 * assigns it while it is null.
	 */
	public static ContactService2 instance;

	/**
	 * Creates the service on the first call and returns that same object on every later call while
	 * the field stays set.
	 */
	public static ContactService2 getInstance() {
		if (null == instance) {
			instance = new ContactService2();
		}
		return instance;
	}

	/**
	 * Posts request.toJson() to the request's action and parses the reply with
	 * StatusResponseParser. Returns null when the server gives no text, when the parser returns
	 * null or when any exception is caught, so callers must null-check before reading the result.
	 */
	@Nullable
	public ContactResult addContacts(AddContactsRequest request) {
		ContactResult response = null;
		String endPoint = request.getAction();
		// The same requestId goes to logRequest here and to logResponseHandler in the finally
		// block, which ties the two log lines of this call together.
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "AddContacts", HttpMethod.POST, request, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(endPoint, request.toJson(), HttpMethod.POST.name());
			if (null != result) {
				response = new StatusResponseParser().parse(result);
				if (null == response) {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "addContacts: BaseResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "addContacts: Unable to get response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "addContacts", exp);
		} finally {
			// Runs on success and on failure alike, so a null response is logged with the same id
			// as the request.
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "AddContacts", request.getAction(), requestId, response);
		}
		return response;
	}

	/**
	 * Sends a standard contact and parses the reply with StandardContactsResponseParser into a
	 * StandardContact. Returns null on no reply, on a null parse or on a caught exception.
	 */
	@Nullable
	public StandardContact addStandardContact(StandardContactsRequest request) {
		StandardContact parsed = null;
		String action = request.getAction();
		int requestId = LogHelper.hashWithTimestamp(request);
		// Unflagged requests get the normal request log. Flagged ones log only a shortened debug
		// view of buildJson(true), while the body actually sent below is still request.toJson().
		if (!request.isFlagged()){
			LogHelper.logRequest(TAG, LogCategory.Network, "AddStandardContact", HttpMethod.POST, request, requestId);
		} else {
			JSONObject pagedRequest = request.buildJson(true);
			// A null paged body is logged as the literal text NULL, so the substring below never
			// runs on null.
			String pagedRequestJsonString = (pagedRequest != null) ? pagedRequest.toString() : "NULL";
			// Keeps at most the first 120 characters. A 300-character body logs characters 0 to
			// 119, while a 50-character body logs in full because Math.min picks 50.
			String truncatedBody = pagedRequestJsonString.substring(0, Math.min(pagedRequestJsonString.length(), 120));
			LogHelper.logDebugCategorized(TAG, LogCategory.Network, "AddStandardContact Paged.Body(TRUNCATED)=" + truncatedBody);
		}

		try {
			String result = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
			if (null != result) {

				StandardContactsResponseParser responseHandler = new StandardContactsResponseParser();
				parsed = responseHandler.parse(result);

				if (null == parsed) {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "addStandardContacts: AddStandardContactResponseHandler return null");

				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "addStandardContacts: Unable to get response from server");
			}
		} catch (Exception exception) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "addStandardContacts", exception);
		} finally {
			// Logs the outcome under the same requestId as the request, whichever of the two
			// request-log paths ran above.
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "AddStandardContact", request.getAction(), requestId, parsed);
		}
		return parsed;
	}

	/**
	 * Never returns null. The result starts as an empty ContactAddressResponse tied to params and
	 * is replaced only by a non-null parse from ContactAddressParser.
	 */
	@NonNull
	public ContactAddressResponse addStandardContactAddress(@NonNull AddStandardContactAddressParam params) {
		String endpoint = params.getEndpoint();
		ContactAddressResponse response = new ContactAddressResponse();
		// Attaching params before the call means a failed result still shows which request it
		// answers.
		response.request = params;
		int requestId = LogHelper.hashWithTimestamp(params);
		LogHelper.logRequest(TAG, LogCategory.Network, "AddStandardContactAddress", HttpMethod.POST, params, requestId);
		try {
			// Sends params.buildJson(false) as the body, where the methods taking request objects
			// send toJson().
			String result = NetworkClient.getInstance().getResponseFromServer(endpoint, params.buildJson(false), HttpMethod.POST.name());
			if (null != result) {
				ContactAddressParser responseHandler = new ContactAddressParser();
				ContactAddressResponse parsed = responseHandler.parse(result);
				if (null != parsed) {
					response = parsed;
					// The parsed object is a new instance that does not hold params, so the link
					// is set again here.
					response.request = params;
				} else {
					LogHelper.errorCategorized(TAG, null, "addStandardContactAddress: AddStandardContactAddressResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, null, "addStandardContactAddress: No response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, null, "addStandardContactAddress", exp);
			// Only the caught-exception path records an error message. A missing reply or a null
			// parse is only logged, which leaves the default result without a message.
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "AddStandardContactAddress", params.getEndpoint(), requestId, response);
		}
		return response;
	}

	/**
	 * Same flow as addStandardContactAddress but with ContactInternetParser. Params is attached
	 * before the call and attached again to a non-null parsed result, so the returned object
	 * always holds params.
	 */
	@NonNull
	public ContactInternetResponse addStandardContactInternet(@NonNull AddStandardContactInternetParam params) {
		String endpoint = params.getEndpoint();
		ContactInternetResponse response = new ContactInternetResponse();
		response.request = params;
		int requestId = LogHelper.hashWithTimestamp(params);
		LogHelper.logRequest(TAG, LogCategory.Network, "AddStandardContactInternet", HttpMethod.POST, params, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(endpoint, params.buildJson(false), HttpMethod.POST.name());
			if (null != result) {
				ContactInternetParser responseHandler = new ContactInternetParser();
				ContactInternetResponse parsed = responseHandler.parse(result);
				if (null != parsed) {
					response = parsed;
					response.request = params;
				} else {
					LogHelper.errorCategorized(TAG, null, "addStandardContactInternet: AddStandardContactInternetResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, null, "addStandardContactInternet: No response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, null, "addStandardContactInternet", exp);
			// The exception text goes onto whichever object response holds at the moment of the
			// throw. That is the default object when the throw happens before a parse has been
			// assigned.
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "AddStandardContactInternet", params.getEndpoint(), requestId, response);
		}
		return response;
	}

	/**
	 * Returns the ContactPhone produced by ContactPhoneResponseParser. Returns null when the
	 * server or the parser gives nothing or an exception is caught.
	 */
	@Nullable
	public ContactPhone addStandardContactPhone(AddStandardContactPhoneRequest request) {
		ContactPhone response = null;
		String action = request.getAction();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "AddStandardContactPhone", HttpMethod.POST, request, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
			if (null != result) {

				ContactPhoneResponseParser responseHandler = new ContactPhoneResponseParser();
				response = responseHandler.parse(result);

				if (null == response) {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "AddStandardContactPhone: AddStandardContactResponseHandler return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "AddStandardContactPhone: Unable to get response from server");
			}
		} catch (Exception ex) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "AddStandardContactPhone", ex);
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "AddStandardContactPhone", request.getAction(), requestId, response);
		}
		return response;
	}

	/**
	 * Starts with an empty BlockContactResult, which is returned unchanged when the server or
	 * BlockedNumberParser gives nothing. Unlike the address and internet methods, this one never
	 * links params to the result.
	 */
	@NonNull
	public BlockContactResult blockStandardContact(@NonNull BlockStandardContactParam params) {
		String endpoint = params.getEndpoint();
		BlockContactResult response = new BlockContactResult();
		int requestId = LogHelper.hashWithTimestamp(params);
		LogHelper.logRequest(TAG, LogCategory.Network, "BlockStandardContact", HttpMethod.POST, params, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(endpoint, params.buildJson(false), HttpMethod.POST.name());
			if (null != result) {
				BlockedNumberParser responseHandler = new BlockedNumberParser();
				BlockContactResult parsed = responseHandler.parse(result);
				if (null != parsed) {
					response = parsed;
				} else {
					LogHelper.errorCategorized(TAG, null, "blockStandardContact: BaseResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, null, "blockStandardContact: No response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, null, "blockStandardContact", exp);
			// The exception text is the caller's only sign of a throw, because the method still
			// returns normally.
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "BlockStandardContact", params.getEndpoint(), requestId, response);
		}
		return response;
	}


	/**
	 * Uses the same status parser as addContacts. The nullable result is whatever
	 * StatusResponseParser returns, or null after any failure.
	 */
	@Nullable
	public ContactResult deleteStandardContactAvatar(DeleteStandardContactAvatarRequest request) {
		ContactResult response = null;
		String action = request.getAction();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "DeleteStandardContactAvatar", HttpMethod.POST, request, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
			if (null != result) {
				response = new StatusResponseParser().parse(result);

				if (null == response) {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "deleteStandardContactAvatar: BaseResponseHandler return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "deleteStandardContactAvatar: Unable to get response from server");
			}
		} catch (Exception exception) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "deleteStandardContactAvatar", exception);
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "DeleteStandardContactAvatar", request.getAction(), requestId, response);
		}
		return response;
	}

	/**
	 * Downloads a bitmap instead of posting JSON: the request's toString() serves as the address,
	 * and its key is checked first. There is no try block, so an exception from the download
	 * reaches the caller, and no response log line is written on any path.
	 */
	@NonNull
	public ProfileSummary getContactAvatar(TimedRequest request) {
		ProfileSummary response = new ProfileSummary();
		String action = request.toString();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "Get Contact Avatar", HttpMethod.GET, request, requestId);
		final String thumbnailName = request.getKey();

		// Three outcomes set synced to false, each with its own message: a null or empty key, a
		// key whose extension comes back as the empty string, and a download that yields no
		// bitmap.
		if (thumbnailName != null && thumbnailName.length() > 0) {
			String extension = PathUtil.getExtension(thumbnailName);
			boolean valid = !extension.equals("");

			if (valid) {
				// Starts at -1. Whatever value the holder has after the download call is copied
				// into the response, even when the bitmap is null.
				AtomicInteger orientationHolder = new AtomicInteger(-1);
				Bitmap bitmap = NetworkClient.getInstance().getBitmapForBB(action, null, orientationHolder, requestId);
				int orientation = orientationHolder.get();
				response.orientation = orientation;
				if (bitmap != null) {
					response.avatar = bitmap;
					// This is the only branch that sets synced to true, and it always has avatar
					// set alongside.
					response.synced = true;
				} else {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "getContactAvatar[" + requestId + "]: Bitmap is null");
					response.synced = false;
					response.setErrorMessage("Bitmap is null");
				}
			} else {
				response.synced = false;
				// Putting requestId in the message lets this failure be matched to the request log
				// line written above.
				response.setErrorMessage("Invalid thumbnail extension[" + requestId + "]");
			}
		} else {
			response.synced = false;
			response.setErrorMessage("Empty thumbnail provided[" + requestId + "]");
		}

		return response;
	}

	/**
	 * Logs the request's page index and size, so each page fetch is distinguishable in the log.
	 * Returns the ContactList from ContactsParser, or null on any failure.
	 */
	@Nullable
	public ContactList listContacts(ListContactsRequest request) {
		ContactList response = null;
		String action = request.getAction();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logPagedRequest(TAG, LogCategory.Network, "ListContacts", HttpMethod.POST, request, requestId, request.getPageIndex(), request.getPageSize());

		try {
			String result = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
			if (null != result) {
				ContactsParser responseHandler = new ContactsParser();
				ContactList list = responseHandler.parse(result);

				// Response keeps its null start value unless the parse produced a list, so a null
				// parse and a failed call look the same to the caller.
				if (null != list) {
					response = list;
				} else {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "getContactList: ContactListResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "getContactList: Unable to get response from server");
			}
		} catch (Exception exception) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "getContactList", exception);
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "ListContacts", request.getAction(), requestId, response);
		}
		return response;
	}

	/**
	 * Never returns null. A blank Profile is returned when there is no reply or the parse is null,
	 * and the exception text is set on it when an exception is caught.
	 */
	@NonNull
	public Profile getContactProfile(GetContactProfileRequest request) {
		Profile response = new Profile();
		String action = request.getAction();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "GetContactProfile", HttpMethod.POST, request, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
			if (null != result) {
				ProfileParser responseHandler = new ProfileParser();
				Profile profile = responseHandler.parse(result);
				if (null != profile) {
					response = profile;
				} else {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "getContactProfile: ContactProfileResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "getContactProfile: No response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "getContactProfile", exp);
			// Set on the blank Profile unless a parsed profile had already been assigned before
			// the throw.
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "GetContactProfile", request.getAction(), requestId, response);
		}
		return response;
	}

	/**
	 * The only method here that calls getResponseWithRetry instead of getResponseFromServer,
	 * passing true as its last argument. Otherwise it follows getContactProfile: a blank
	 * ProfileResponse on failure, with the exception text when one is caught.
	 */
	@NonNull
	public ProfileResponse getMemberDetails(GetMemberDetailsRequest2 request) {
		ProfileResponse response = new ProfileResponse();
		String action = request.getAction();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "GetMemberDetails", HttpMethod.POST, request, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseWithRetry(action, request.toJson(), HttpMethod.POST.name(), true);
			if (null != result) {
				MemberProfileParser responseHandler = new MemberProfileParser();
				ProfileResponse profile = responseHandler.parse(result);
				if (null != profile) {
					response = profile;
				} else {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "getMemberDetails: MemberDetailsResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "getMemberDetails: No response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "getMemberDetails", exp);
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "GetMemberDetails", request.getAction(), requestId, response);
		}
		return response;
	}

	/**
	 * Never returns null. It parses with MembersPresenceParser, falls back to blank objects on
	 * failure, and after logging always sets the request's member id as the response version.
	 */
	@NonNull
	public PresenceResponse getMembersPresenceStatus(GetMembersPresenceStatusRequest request) {
		PresenceResponse response = new PresenceResponse();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "GetMembersPresenceStatus", HttpMethod.POST, request, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(request.getAction(), request.toJson(), HttpMethod.POST.name());
			if (null != result) {
				MembersPresenceParser responseHandler = new MembersPresenceParser();
				PresenceResponse profile = responseHandler.parse(result);
				if (null != profile) {
					response = profile;
				} else {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "getMembersPresenceStatus: GetMembersPresenceStatusResponseParser return null");
					// A fresh object is assigned here, which has the same content as the untouched
					// initial one.
					response = new PresenceResponse();
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "getMembersPresenceStatus: No response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "getMembersPresenceStatus", exp);
			// Replaced with a new object before the message is set, so the exception result is
			// blank apart from that message and the version set below.
			response = new PresenceResponse();
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "GetMembersPresenceStatus", request.getAction(), requestId, response);
		}

		// Runs after the finally block on every path, the fallbacks included, so each returned
		// PresenceResponse carries request.getMemberId() through setVersion. The response log in
		// the finally block is written before this value is set.
		response.setVersion(request.getMemberId());
		return response;
	}

	/**
	 * Paged like listContacts, but parses with ContactsPageParser into StandardContacts. Returns
	 * null on any failure.
	 */
	@Nullable
	public StandardContacts listStandardContacts(ListStandardContactsRequest request) {
		StandardContacts response = null;
		String action = request.getAction();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logPagedRequest(TAG, LogCategory.Network, "ListStandardContacts", HttpMethod.POST, request, requestId, request.getPageIndex(), request.getPageSize());

		try {
			String result = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
			if (null != result) {
				app.contacts7.ContactsPageParser responseHandler = new app.contacts7.ContactsPageParser();
				response = responseHandler.parse(result);

				if (null == response) {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "getStandardContactList: ContactListResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "getStandardContactList: Unable to get response from server");
			}
		} catch (Exception exception) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "getStandardContactList", exception);
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "ListStandardContacts", request.getAction(), requestId, response);
		}
		return response;
	}

	@NonNull
	public app.contacts2.ProfileResponse getStandardContactProfile(@NonNull GetStandardContactProfileParam params) {
		app.contacts2.ProfileResponse response = null;
		String endpoint = params.getEndpoint();
		int requestId = LogHelper.hashWithTimestamp(params);
		LogHelper.logRequest(TAG, LogCategory.Network, "GetStandardContactProfile", HttpMethod.POST, params, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(endpoint, params.buildJson(false), HttpMethod.POST.name());
			if (null != result) {
				ProfileParser2 responseHandler = new ProfileParser2();
				response = responseHandler.parse(result);
				if (null == response) {
					LogHelper.errorCategorized(TAG, null, "getStandardContactProfile: GetStandardContactProfileResponseHandler return null");
					response = new app.contacts2.ProfileResponse();
				}
			} else {
				LogHelper.errorCategorized(TAG, null, "getStandardContactProfile: No response from server");
				response = new app.contacts2.ProfileResponse();
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, null, "getStandardContactProfile", exp);
			// A new object is created before setting the message, because response may still be
			// null if the throw came from the network call.
			response = new app.contacts2.ProfileResponse();
			response.setErrorMessage(exp.toString());
		} finally {
			// Logs the endpoint captured before the call instead of asking params again.
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "GetStandardContactProfile", endpoint, requestId, response);
		}
		return response;
	}

	/**
	 * Reads paging from the public pageIndex and pageSize fields for the log. Returns the
	 * MembersResponse from MembersParser, or the empty one made at the start. A caught exception
	 * is only logged, so that empty result carries no error message.
	 */
	@NonNull
	public MembersResponse listMembers(@NonNull ContactSearchRequest params) {
		MembersResponse response = new MembersResponse();
		String endpoint = params.getEndpoint();
		int requestId = LogHelper.hashWithTimestamp(params);
		LogHelper.logPagedRequest(TAG, LogCategory.Network, "ListMembers", HttpMethod.POST, params, requestId, params.pageIndex, params.pageSize);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(endpoint, params.buildJson(false), HttpMethod.POST.name());
			if (null != result) {
				MembersParser responseHandler = new MembersParser();
				MembersResponse parsed = responseHandler.parse(result);
				if (null != parsed) {
					response = parsed;
				} else {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "listMembers: MemberListResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "listMembers: Unable to get response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "listMembers", exp);
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "ListMembers", params.getEndpoint(), requestId, response);
		}
		return response;
	}

	/**
	 * The initial ContactResult is overwritten by the parser's result, which may be null, and the
	 * check at the return puts a blank result back. For example, if the server replies but the
	 * parser returns null, response stays null through the finally log and a new ContactResult is
	 * returned.
	 */
	@NonNull
	public ContactResult removeContacts(RemoveContactsRequest request) {

		ContactResult response = new ContactResult();
		String action = request.getAction();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "RemoveContacts", HttpMethod.POST, request, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
			if (null != result) {
				response = new StatusResponseParser().parse(result);

				if (null == response) {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "removeContact: BaseResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "removeContact: Unable to get response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "removeContact", exp);
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "RemoveContacts", request.getAction(), requestId, response);
		}
		// Final guard that keeps the @NonNull promise for the null-parse case described above.
		return (null == response) ? new ContactResult() : response;
	}

	/**
	 * Nullable counterpart of removeContacts. It returns the StatusResponseParser result directly,
	 * so callers get null on no reply, on a null parse or on a caught exception.
	 */
	@Nullable
	public ContactResult removeStandardContact(RemoveStandardContactRequest request) {
		ContactResult response = null;

		String action = request.getAction();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "RemoveStandardContact", HttpMethod.POST, request, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
			if (null != result) {
				response = new StatusResponseParser().parse(result);

				if (null == response) {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "removeStandardContact: BaseResponseHandler return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "removeStandardContact: Unable to get response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "removeStandardContact", exp);
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "RemoveStandardContact", request.getAction(), requestId, response);
		}
		return response;
	}

	/**
	 * Builds the result from params first, then copies the four status fields from the shared
	 * status parse. If the parse fails, the result keeps its constructor defaults and still holds
	 * params.
	 */
	@NonNull
	public RemovedStandardContactAddressResult removeStandardContactAddress(@NonNull RemoveStandardContactAddressParam params) {
		String endpoint = params.getEndpoint();
		RemovedStandardContactAddressResult response = new RemovedStandardContactAddressResult(params);
		int requestId = LogHelper.hashWithTimestamp(params);
		LogHelper.logRequest(TAG, LogCategory.Network, "RemoveStandardContactAddress", HttpMethod.POST, params, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(endpoint, params.buildJson(false), HttpMethod.POST.name());
			if (null != result) {
				ContactResult apiResult = new StatusResponseParser().parse(result);
				if (null != apiResult) {

					// Pull fields from API
					response.success = apiResult.success;
					// Copying success together with the code and messages lets a server-reported
					// failure, such as success false with an error message, reach the caller on
					// this result type.
					response.setStatusCode(apiResult.statusCode);
					response.setMessage(apiResult.message);
					response.setErrorMessage(apiResult.errorMessage);
				} else {
					LogHelper.errorCategorized(TAG, null, "removeStandardContactAddress: BaseResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, null, "removeStandardContactAddress: No response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, null, "removeStandardContactAddress", exp);
			// Exception text is set only on this path. Fields copied from an earlier successful
			// parse would stay as they were.
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "RemoveStandardContactAddress", params.getEndpoint(), requestId, response);
		}
		return response;
	}

	/**
	 * Same pattern as removeStandardContactAddress, applied to an internet entry. The result is
	 * built from params and filled from StatusResponseParser only when the parse is non-null.
	 */
	@NonNull
	public RemovedStandardContactInternetResult removeStandardContactInternet(@NonNull RemoveStandardContactInternetParam params) {
		String endpoint = params.getEndpoint();
		RemovedStandardContactInternetResult response = new RemovedStandardContactInternetResult(params);
		int requestId = LogHelper.hashWithTimestamp(params);
		LogHelper.logRequest(TAG, LogCategory.Network, "RemoveStandardContactInternet", HttpMethod.POST, params, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(endpoint, params.buildJson(false), HttpMethod.POST.name());
			if (null != result) {
				ContactResult apiResult = new StatusResponseParser().parse(result);
				if (null != apiResult) {

					// Pull fields from API
					response.success = apiResult.success;
					// These three fields go through setters while success is assigned directly.
					// All four must be copied for the result to match the parsed status.
					response.setStatusCode(apiResult.statusCode);
					response.setMessage(apiResult.message);
					response.setErrorMessage(apiResult.errorMessage);
				} else {
					LogHelper.errorCategorized(TAG, null, "removeStandardContactInternet: BaseResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, null, "removeStandardContactInternet: No response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, null, "removeStandardContactInternet", exp);
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "RemoveStandardContactInternet", params.getEndpoint(), requestId, response);
		}
		return response;
	}

	/**
	 * Same copy-from-status pattern for removing several standard contacts at once. The null check
	 * is written the other way round and its errors are logged under the Network category.
	 */
	@NonNull
	public RemovedStandardContactsResult removeStandardContacts(@NonNull RemoveStandardContactsParam params) {
		RemovedStandardContactsResult response = new RemovedStandardContactsResult(params);
		String endpoint = params.getEndpoint();
		int requestId = LogHelper.hashWithTimestamp(params);
		LogHelper.logRequest(TAG, LogCategory.Network, "RemoveStandardContacts", HttpMethod.POST, params, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(endpoint, params.buildJson(false), HttpMethod.POST.name());
			if (null != result) {
				ContactResult apiResult = new StatusResponseParser().parse(result);
				if (apiResult == null) {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "removeStandardContacts: BaseResponseHandler return null");
				} else {
					// Pull fields from API
					response.success = apiResult.success;
					response.setStatusCode(apiResult.statusCode);
					response.setMessage(apiResult.message);
					response.setErrorMessage(apiResult.errorMessage);
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "removeStandardContacts: Unable to get response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "removeStandardContacts", exp);
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "RemoveStandardContacts", params.getEndpoint(), requestId, response);
		}
		return response;
	}

	/**
	 * Unlike the remove methods, the result here is not constructed from params. Otherwise it
	 * copies the same four status fields from StatusResponseParser when the parse is non-null.
	 */
	@NonNull
	public StandardContactUnblock unblockStandardContact(@NonNull UnblockStandardContactParam params) {
		String endpoint = params.getEndpoint();
		StandardContactUnblock response = new StandardContactUnblock();
		int requestId = LogHelper.hashWithTimestamp(params);
		LogHelper.logRequest(TAG, LogCategory.Network, "UnblockStandardContact", HttpMethod.POST, params, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(endpoint, params.buildJson(false), HttpMethod.POST.name());
			if (null != result) {
				ContactResult apiResult = new StatusResponseParser().parse(result);
				if (null != apiResult) {
					// Pull fields from API
					response.success = apiResult.success;
					response.setStatusCode(apiResult.statusCode);
					response.setMessage(apiResult.message);
					response.setErrorMessage(apiResult.errorMessage);
				} else {
					LogHelper.errorCategorized(TAG, null, "unblockStandardContact: BaseResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, null, "unblockStandardContact: No response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, null, "unblockStandardContact", exp);
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "UnblockStandardContact", params.getEndpoint(), requestId, response);
		}
		return response;
	}

	/**
	 * ContactFavoriteUpdate is constructed with params, so even a failed result is tied to its
	 * request. Status fields are copied only from a non-null parse.
	 */
	@NonNull
	public ContactFavoriteUpdate updateContactFavoriteStatus(@NonNull UpdateContactFavoriteStatusParam params) {
		String endpoint = params.getEndpoint();
		ContactFavoriteUpdate response = new ContactFavoriteUpdate(params);
		int requestId = LogHelper.hashWithTimestamp(params);
		LogHelper.logRequest(TAG, LogCategory.Network, "UpdateContactFavoriteStatus", HttpMethod.POST, params, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(endpoint, params.buildJson(false), HttpMethod.POST.name());
			if (null != result) {
				ContactResult apiResult = new StatusResponseParser().parse(result);
				if (null != apiResult) {
					// Pull fields from API
					response.success = apiResult.success;
					response.setStatusCode(apiResult.statusCode);
					response.setMessage(apiResult.message);
					response.setErrorMessage(apiResult.errorMessage);
				} else {
					LogHelper.errorCategorized(TAG, null, "updateContactFavoriteStatus: BaseResponseParser return null");
				}
			} else {
				LogHelper.errorCategorized(TAG, null, "updateContactFavoriteStatus: No response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, null, "updateContactFavoriteStatus", exp);
			// Only a caught exception sets an error message here. A missing reply leaves the
			// defaults from construction.
			response.setErrorMessage(exp.toString());
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "UpdateContactFavoriteStatus", params.getEndpoint(), requestId, response);
		}
		return response;
	}

	/**
	 * Uploads the avatar file with sendFile instead of posting JSON, passing isAvatarSet and
	 * requestId along with the file. There is no try block, so an exception from sendFile or
	 * parseJson reaches the caller and skips the response log.
	 */
	@Nullable
	public AttachmentResponse updateStandardContactAvatar(UpdateStandardContactAvatarRequest request) {
		AttachmentResponse response = null;

		String action = request.getAction();
		File avatarFile = request.getAvatarFile();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "UpdateStandardContactAvatar", HttpMethod.POST, request, requestId);
		JSONObject body = request.toJson();
		// A null body ends the call early with null and a warning, and no response log line is
		// written for this requestId.
		if (body == null) {
			LogHelper.warnCategorized(TAG, LogCategory.Network, "File Body is null");
			return null;
		} else {
			boolean isAvatarSet = request.isAvatarSet();
			String result = NetworkClient.getInstance().sendFile(action, avatarFile, body, isAvatarSet, requestId);
			// The raw sendFile result goes straight to AttachmentResponse.parseJson, with no null
			// check in this method.
			response = AttachmentResponse.parseJson(result);
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "UpdateStandardContactAvatar", request.getAction(), requestId, response);
			return response;
		}
	}

	/**
	 * Never returns null. A null parse becomes a SessionResponse, which this assignment shows to
	 * be a ContactResult subtype. No reply or a caught exception leaves the initial blank
	 * ContactResult.
	 */
	@NonNull
	public ContactResult updateStandardContactProfile(UpdateStandardContactProfileRequest request) {
		ContactResult response = new ContactResult();
		String action = request.getAction();
		int requestId = LogHelper.hashWithTimestamp(request);
		LogHelper.logRequest(TAG, LogCategory.Network, "UpdateStandardContactProfile", HttpMethod.POST, request, requestId);
		try {
			String result = NetworkClient.getInstance().getResponseFromServer(action, request.toJson(), HttpMethod.POST.name());
			if (null != result) {
				response = new StatusResponseParser().parse(result);

				if (response == null) {
					LogHelper.errorCategorized(TAG, LogCategory.Network, "updateStandardContactProfile: BaseResponseHandler return null");
					// This fallback differs in type from the blank ContactResult used on the other
					// failure paths, so callers checking the concrete class can see which path
					// ran.
					response = new SessionResponse();
				}
			} else {
				LogHelper.errorCategorized(TAG, LogCategory.Network, "updateStandardContactProfile: Unable to get response from server");
			}
		} catch (Exception exp) {
			LogHelper.logErrorWithException(TAG, LogCategory.Network, "updateStandardContactProfile", exp);
		} finally {
			LogHelper.logResponseHandler(TAG, LogCategory.Network, "UpdateStandardContactProfile", request.getAction(), requestId, response);
		}
		// Final guard for a null left by a throw between the parse and the fallback assignment
		// above.
		return (null == response) ? new ContactResult() : response;
	}

}
