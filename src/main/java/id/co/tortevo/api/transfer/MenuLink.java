/*
 * Title and URL pair with no setters; the constructor or deserialization fixes both, under the
 * keys title and url.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuLink {

	@Expose @SerializedName("title")
	private String title;

	@Expose @SerializedName("url")
	private String url;

	public MenuLink(String title, String url) {
		super();
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

}
