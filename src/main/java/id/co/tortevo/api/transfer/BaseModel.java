/*
 * Gives each subclass a toString that returns its JSON form, built by GlobalFunction.createGson.
 */
package id.co.tortevo.api.transfer;

import id.co.tortevo.utils.GlobalFunction;

public class BaseModel {

	@Override
	public String toString() {
		return GlobalFunction.createGson().toJson(this);
	}
}
