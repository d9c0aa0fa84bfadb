/*
 * Carries the multipart input for CALL_MULTIPART: text fields by name and files by part name.
 */
package teltetia.com.coreproject.projecthelper.http;

import java.io.File;
import java.util.HashMap;

public class RequestParams {
	public HashMap<String, String> fields;
	public HashMap<String, File> files;
}
