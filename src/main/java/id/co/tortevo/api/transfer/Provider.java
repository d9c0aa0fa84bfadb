/*
 * Provider header for a catalog, holding a name and an image string read from the image key.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Provider {

	@Expose @SerializedName("image")
	private String image;
	@Expose @SerializedName("name")
	private String name;

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

}
