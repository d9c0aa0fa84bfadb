/*
 * A catalog product read from JSON. Number fields are boxed, so an absent key stays null rather
 * than 0. toString returns name so the object can be displayed directly.
 */
package id.co.tortevo.api.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Product {

	/**
	 * created_at and updated_at are whole-number Integers with no getters in this class.
	 */
	@Expose @SerializedName("created_at")
	private Integer createdAt;
	@Expose @SerializedName("description")
	private String description;
	@Expose @SerializedName("id")
	private Integer id;
	@Expose @SerializedName("name")
	private String name;
	/**
	 * product_id and product_name come from keys separate from id and name, and no getter reads
	 * them.
	 */
	@Expose @SerializedName("product_id")
	private Integer productId;
	@Expose @SerializedName("product_name")
	private String productName;
	@Expose @SerializedName("provider_id")
	private Integer providerId;
	/**
	 * The three prices come from separate keys: sale_price, sale_price_customer and
	 * sale_price_wpoint. Each getter returns a Long that may be null, and unboxing a null throws
	 * NullPointerException.
	 */
	@Expose @SerializedName("sale_price")
	private Long salePrice;
	@Expose @SerializedName("sale_price_customer")
	private Long salePriceCustomer;
	@Expose @SerializedName("sale_price_wpoint")
	private Long salePriceWpoint;
	@Expose @SerializedName("type")
	private Integer type;
	@Expose @SerializedName("updated_at")
	private Integer updatedAt;

	public String getDescription() {
		return this.description;
	}

	public Integer getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public Integer getProviderId() {
		return this.providerId;
	}

	public Long getSalePrice() {
		return this.salePrice;
	}

	public Long getSalePriceCustomer() {
		return this.salePriceCustomer;
	}

	public Long getSalePriceWpoint() {
		return this.salePriceWpoint;
	}

	public Integer getType() {
		return this.type;
	}

	/**
	 * Returns null when name was absent.
	 */
	@Override
	public String toString() {
		return this.name;
	}
}
