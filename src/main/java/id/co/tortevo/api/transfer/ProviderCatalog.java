/*
 * Pairs one Provider with its products, read from the provider and products keys.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderCatalog {

	/**
	 * Stays null, not empty, when products is absent, so check before iterating.
	 */
	@Expose @SerializedName("products")
	private List<Product> products = null;
	@Expose @SerializedName("provider")
	private Provider provider;

	public List<Product> getProducts() {
		return products;
	}

	public Provider getProvider() {
		return provider;
	}

}
