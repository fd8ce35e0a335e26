/*
 * Gson-mapped coin offer: coin and bonus amounts as strings, an image, an is_recommended flag and
 * a product_id.
 */
package com.live.group.party.model;

import com.google.gson.annotations.SerializedName;

public class Coin {
    @SerializedName("bonus_coin")
    public String bonus_coin;
    @SerializedName("coin")
    public String coin;
    @SerializedName("image")
    public String image;
    @SerializedName("is_recommended")
    public boolean is_recommended;
    @SerializedName("product_id")
    public String product_id;
}
