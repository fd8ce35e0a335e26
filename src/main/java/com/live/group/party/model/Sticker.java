/*
 * Gson-mapped sticker with image, coin and an ID read from the key stiker_id.
 */
package com.live.group.party.model;

import com.google.gson.annotations.SerializedName;

public class Sticker {
    @SerializedName("coin")
    public String coin;
    @SerializedName("image")
    public String image;
    @SerializedName("stiker_id")
    public String stiker_id;
}
