/*
 * Receives a finished request's status, message and headers through BaseApiCallBack. It wraps them
 * in one ApiResponse and routes that to the static APICallBack: codes 200 through 208 go to
 * onSuccess, and every other code goes to onFailed.
 */
package teltetia.com.coreproject.projecthelper.http;

import java.util.List;
import java.util.Map;

public class APIClient extends BaseAPIClient implements BaseAPIClient.BaseApiCallBack {
	private static APICallBack apiCallBack;

	@Override
	public void onFinishLoad(int responseCode, String responseMessage, Map<String, List<String>> headers) {
		// Example: 204 reaches onSuccess even with no body, while 302 or 404 falls to default and
		// reaches onFailed.
		switch (responseCode) {
			case 200: // OK
			case 201: // Created
			case 202: // Accepted
			case 203: // Non-Authoritative Information
			case 204: // No Content
			case 205: // Reset Content
			case 206: // Partial Content
			case 207: // Multi-Status
			case 208: // Already Reported
				apiCallBack.onSuccess(new ApiResponse(responseCode, responseMessage, headers));
				break;
			default:
				apiCallBack.onFailed(new ApiResponse(responseCode, responseMessage, headers));
				break;
		}
	}

	public interface APICallBack {
		void onSuccess(ApiResponse apiResponse);

		void onFailed(ApiResponse apiResponse);
	}
}
