package teltetia.com.coreproject.projecthelper.http;

import java.util.List;
import java.util.Map;

public class ApiResponse {
	private Map<String, List<String>> headers;

	/**
	 * Only the headers are kept; the code and message are dropped.
	 */
	public ApiResponse(int responseCode, String responseMessage, Map<String, List<String>> headers) {
		this.headers = headers;
	}
}
