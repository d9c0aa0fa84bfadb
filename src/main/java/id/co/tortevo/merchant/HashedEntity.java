/*
 * Adds a hash_code value and an id to AuthTokenConverter, with no accessors here.
 */
package id.co.tortevo.merchant;

import com.google.gson.annotations.SerializedName;

import id.co.tortevo.model.AuthTokenConverter;

public class HashedEntity extends AuthTokenConverter {
    @SerializedName("hash_code")
    private String hashCode;
    private int id;

}
