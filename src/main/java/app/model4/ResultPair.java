/*
 * Pairs a ContactResult with a SetPrimaryMbnRequest kept as the error. Both start null and are set
 * independently through plain setters.
 */
package app.model4;

import app.request.SetPrimaryMbnRequest;

public class ResultPair {
	public ContactResult result;
	public SetPrimaryMbnRequest error;

	public ContactResult getResult() {
		return result;
	}

	public SetPrimaryMbnRequest getError() {
		return error;
	}

	public void setResult(ContactResult result) {
		this.result = result;
	}

	public void setError(SetPrimaryMbnRequest error) {
		this.error = error;
	}
}
