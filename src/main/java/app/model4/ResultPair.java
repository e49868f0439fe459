package app.model4;

import app.request.SetPrimaryMbnRequest;

/**
 * Holds a result and an error side by side. Both stay null until they are set.
 */
public class ResultPair {
	public ResultModel result;
	public SetPrimaryMbnRequest error;

	public ResultModel getResult() {
		return result;
	}

	public SetPrimaryMbnRequest getError() {
		return error;
	}

	public void setResult(ResultModel result) {
		this.result = result;
	}

	public void setError(SetPrimaryMbnRequest error) {
		this.error = error;
	}
}
