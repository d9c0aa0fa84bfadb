/*
 * Error payload whose initializer block makes errors an empty array rather than null.
 */
package id.co.tortevo.api.transfer;

public class ErrorResponse {

	private String[] errors;

	{
		errors = new String[0];
	}

	public String[] getErrors() {
		return this.errors;
	}

	private String code;

	private String refId;
}
