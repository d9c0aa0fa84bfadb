/*
 * Captures the generic type HashMap<String, Object> in a Gson TypeToken subclass and holds a
 * reference to the APIClient it was given.
 */
package teltetia.com.coreproject.projecthelper.http;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {
	final APIClient client;

	HashMapTypeToken(APIClient client) {
		this.client = client;
	}
}
