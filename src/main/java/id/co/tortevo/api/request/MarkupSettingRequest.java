/*
 * Names a downline user and an upline user, a list of markup price ids and a premium flag, and
 * turns them into a JSON body.
 */
package id.co.tortevo.api.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import id.co.tortevo.utils.GlobalFunction;

import java.util.ArrayList;

public class MarkupSettingRequest {
	
	@SerializedName("auth_token")
    private String authToken;
	@SerializedName("user_id_downline")
	private long userIdDownline;
	@SerializedName("user_id_upline")
	private long userIdUpline;
	/**
	 * The list passed to the constructor is kept by reference, not copied. Changes the caller
	 * makes to it before toJsonString appear in the output.
	 */
	@SerializedName("markup_price_ids")
	private ArrayList<Long> markupPriceIds;
	/**
	 * Written under is_premium; the field name isPremium is not used as the key.
	 */
	@SerializedName("is_premium")
	private boolean isPremium;

	public MarkupSettingRequest(String authToken, long userIdDownline, long userIdUpline, ArrayList<Long> markupPriceIds, boolean isPremium) {
		this.authToken = authToken;
		this.userIdDownline = userIdDownline;
		this.userIdUpline = userIdUpline;
		this.markupPriceIds = markupPriceIds;
		this.isPremium = isPremium;
	}
	
	public String toJsonString(){
		Gson gson = GlobalFunction.createGson();
		return gson.toJson(this);
	}
	
}
