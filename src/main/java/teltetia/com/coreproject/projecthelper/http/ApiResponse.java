package teltetia.com.coreproject.projecthelper.http;

import java.util.List;
import java.util.Map;

public class ApiResponse {
	private int responseCode;
	private String responseMessage;
	private Map<String, List<String>> headers;

	/**
	 * The message is the response body when the client could read one, else the status text.
	 */
	public ApiResponse(int responseCode, String responseMessage, Map<String, List<String>> headers) {
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
		this.headers = headers;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}
}
