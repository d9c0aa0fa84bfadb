/*
 * Sends HTTP requests built from static configuration. Callers set url, httpMethod, headers and
 * params, or an instance's requestParams for uploads, then run CALL for form-encoded requests or
 * CALL_MULTIPART for multipart uploads. Each task opens an HttpURLConnection on a background
 * thread, writes the body and reads the response text, returning the marker "Failed" on any
 * exception. Back on the main thread, onPostExecute hands the status, a message and the header map
 * to the static callBack. Because this configuration is static, every instance and task in the
 * process shares it.
 */
package teltetia.com.coreproject.projecthelper.http;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import teltetia.com.coreproject.projecthelper.helper.Utils;

public class BaseAPIClient {
	/**
	 * Static, so one url and method serve every request; CALL's onPreExecute appends the encoded
	 * GET query to this same url field.
	 */
	public static String url = "", httpMethod = "";
	public static BaseApiCallBack callBack;
	public RequestParams requestParams;
	public static HashMap<String, Object> headers, params;
	/**
	 * CALL_MULTIPART assigns a new value before any part is written, and writeFormField and
	 * writeFilePart read it, so those methods only produce valid parts after that assignment.
	 */
	private static String boundary = "";
	/**
	 * Both fields wrap the same connection stream: writer carries the part headers as text and
	 * outputStream carries raw file bytes, so writer must be flushed before bytes go straight to
	 * the stream.
	 */
	private OutputStream outputStream;
	private PrintWriter writer;

	/**
	 * Builds a form-encoded string by URL-encoding each key and each value's toString in UTF-8 and
	 * joining the pairs with '&'. For example, {q: "a b", n: 2} gives q=a+b&n=2, in whatever order
	 * the HashMap iterates. An empty map gives an empty string, and a null value throws from
	 * toString.
	 */
	public static String encodeParams(HashMap<String, Object> hashMap) throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();
		Iterator iterator = hashMap.entrySet().iterator();
		boolean first_time = true;
		while (iterator.hasNext()) {
			Map.Entry item = (Map.Entry) iterator.next();
			if (first_time) {
				first_time = false;
			} else {
				builder.append("&");
			}
			builder.append(URLEncoder.encode((String) item.getKey(), "UTF-8"));
			builder.append("=");
			builder.append(URLEncoder.encode(item.getValue().toString(), "UTF-8"));
		}
		return builder.toString();
	}

	/**
	 * Writes one file part in this order: the boundary line, a disposition header with the field
	 * and file name, a content type guessed from the file name, a blank line, the raw file bytes,
	 * and a closing CRLF.
	 */
	public void writeFilePart(String fieldName, File uploadFile) throws IOException {
		String fileName = uploadFile.getName();
		writer.append("--" + boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"").append("\r\n");
		writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName)).append("\r\n");
		writer.append("Content-Transfer-Encoding: binary").append("\r\n");
		writer.append("\r\n");
		// Flushing here pushes the buffered text headers out before the raw bytes, which would
		// otherwise land ahead of them in the body.
		writer.flush();
		FileInputStream inputStream = new FileInputStream(uploadFile);
		byte[] buffer = new byte[4096];
		int bytesRead;
		// read returns -1 at end of file, and only bytesRead bytes are written, so a short last
		// chunk (100 bytes of a 4196-byte file) carries no stale buffer bytes.
		while ((bytesRead = inputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, bytesRead);
		}
		outputStream.flush();
		inputStream.close();
		writer.append("\r\n");
		writer.flush();
	}

	/**
	 * Writes one text part: the boundary line, a disposition header with the field name, a UTF-8
	 * text/plain type, a blank line, then the value followed by CRLF.
	 */
	public void writeFormField(String fieldName, String fieldValue) {
		writer.append("--" + boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"").append("\r\n");
		writer.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");
		writer.append("\r\n");
		writer.append(fieldValue).append("\r\n");
		writer.flush();
	}

	/**
	 * The connection is kept in a static field so that onPostExecute, which runs after
	 * doInBackground returns, can still read the status and headers.
	 */
	public static class CALL extends AsyncTask<String, Void, String> {
		/**
		 * Both timeouts are in milliseconds, so connecting and each read wait at most 15 seconds.
		 */
		public static final int READ_TIMEOUT = 15000;
		public static final int CONNECTION_TIMEOUT = 15000;
		public static HttpURLConnection connection;

		@Override
		protected void onPreExecute() {
			// For GET, the params go into the query string instead of the body; a url ending in
			// /items with {id: 5} becomes /items?id=5. This runs on the main thread before
			// doInBackground reads url.
			if (httpMethod.equals("GET") && params != null) {
				try {
					url += "?" + encodeParams(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {

				URL theUrl = new URL(url);
				connection = (HttpURLConnection) theUrl.openConnection();

				connection.setRequestMethod(httpMethod);
				connection.setReadTimeout(READ_TIMEOUT);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);

				//set headers
				if (headers != null) {
					Iterator iterator = headers.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry header = (Map.Entry) iterator.next();
						// Each header value is sent as its toString.
						connection.addRequestProperty((String) header.getKey(), header.getValue().toString());
					}
				}

				//set param
				if (params != null && !httpMethod.equals("GET")) {
					// Every method except GET sends the params in the body, using the same
					// encoding that GET uses for its query string.
					OutputStream os = connection.getOutputStream();
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
					writer.write(encodeParams(params));
					writer.flush();
					writer.close();
					Utils.log("DEBUG PARAM : " + params);
				}

				//fire call
				connection.connect();
				Utils.log("BEGIN CALL API " + url + " WITH METHOD " + httpMethod);
				// For statuses of 400 and up, getInputStream throws, which sends control to the
				// catch block; onPostExecute still reports that status from the connection.
				InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
				BufferedReader reader = new BufferedReader(streamReader);
				StringBuilder builder = new StringBuilder();
				String line;

				// readLine drops line breaks, so a multi-line body comes back joined into a single
				// line.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
				streamReader.close();

				String ret = builder.toString();
				connection.disconnect();
				return ret;

			} catch (Exception e) {
				e.printStackTrace();
				try {
					// Reads the status here, off the main thread, for onPostExecute. If the connection
					// was never opened, connection is null, and the exception is caught below.
					connection.getResponseCode();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				// "Failed" reaches onPostExecute as data, but it is only passed on when the status
				// reads 200; for other statuses the reason phrase is sent instead.
				return "Failed";
			}
		}

		@Override
		protected void onPostExecute(String data) {
			super.onPostExecute(data);
			try {
				// For 200 the message is the body read in doInBackground; for any other status it
				// is the HTTP reason phrase. For example, 201 sends "Created" rather than the
				// body, even though APIClient counts 201 as success.
				if (connection.getResponseCode() == 200) {
					callBack.onFinishLoad(connection.getResponseCode(), data, connection.getHeaderFields());
				} else {
					callBack.onFinishLoad(connection.getResponseCode(), connection.getResponseMessage(), connection.getHeaderFields());
				}
			} catch (Exception e) {
				// Any exception here, such as connection being null, is only printed, and no
				// callback runs.
				e.printStackTrace();
			}
		}
	}

	/**
	 * An inner, non-static task, so it is created from a BaseAPIClient instance and writes through
	 * that instance's requestParams, outputStream and writer. It sends all text fields first, then
	 * all files, in one multipart body.
	 */
	public class CALL_MULTIPART extends AsyncTask<String, Void, String> {
		public static final int READ_TIMEOUT = 15000;
		public static final int CONNECTION_TIMEOUT = 15000;
		public HttpURLConnection connection;

		@Override
		protected String doInBackground(String... params) {
			try {
				// The boundary, "===" plus the current milliseconds, is set before the
				// Content-Type header that announces it and before any part uses it.
				boundary = "===" + System.currentTimeMillis() + "===";
				URL theUrl = new URL(url);
				connection = (HttpURLConnection) theUrl.openConnection();

				connection.setRequestMethod(httpMethod);
				connection.setReadTimeout(READ_TIMEOUT);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

				outputStream = connection.getOutputStream();
				// append does not trigger the PrintWriter's autoflush, which is why the part
				// writers call flush themselves.
				writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"), true);
				Iterator iterator;
				Map.Entry entry;

				//set param

				iterator = requestParams.fields.entrySet().iterator();
				while (iterator.hasNext()) {
					entry = (Map.Entry) iterator.next();
					writeFormField(URLEncoder.encode((String) entry.getKey(), "UTF-8"), entry.getValue().toString());
				}


				iterator = requestParams.files.entrySet().iterator();
				while (iterator.hasNext()) {
					entry = (Map.Entry) iterator.next();
					writeFilePart((URLEncoder.encode((String) entry.getKey(), "UTF-8")), (File) entry.getValue());
				}
				writer.append("\r\n").flush();
				// The closing delimiter is the boundary with a trailing "--", which marks that no
				// more parts follow.
				writer.append("--" + boundary + "--").append("\r\n");
				// Closing the writer also closes the connection's output stream, which completes
				// the body before the response is read.
				writer.close();

				//fire call
				connection.connect();
				Utils.log("BEGIN CALL API " + url + " WITH METHOD " + httpMethod);
				InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
				BufferedReader reader = new BufferedReader(streamReader);
				String line;
				StringBuilder builder = new StringBuilder();

				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
				streamReader.close();

				String ret = builder.toString();
				connection.disconnect();
				return ret;

			} catch (Exception e) {
				e.printStackTrace();
				try {
					connection.getResponseCode();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				return "Failed";
			}
		}

		@Override
		protected void onPostExecute(String data) {
			super.onPostExecute(data);
			try {
				// Chooses the message the same way CALL does, using this task's own connection:
				// the body for 200, the reason phrase otherwise.
				if (connection.getResponseCode() == 200) {
					callBack.onFinishLoad(connection.getResponseCode(), data, connection.getHeaderFields());
				} else {
					callBack.onFinishLoad(connection.getResponseCode(), connection.getResponseMessage(), connection.getHeaderFields());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * APIClient implements this interface; it receives the status, the message text and the header
	 * map once a task finishes.
	 */
	public interface BaseApiCallBack {
		void onFinishLoad(int responseCode, String responseMessage, Map<String, List<String>> headers);
	}
}
