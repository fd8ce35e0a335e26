/*
 * Gson-mapped party entry: name, image, video, room_id, coin and user_live, all kept as the
 * strings received.
 */
package com.live.group.party.model;

import com.google.gson.annotations.SerializedName;

public class Party {
    @SerializedName("coin")
    public String coin;
    @SerializedName("image")
    public String image;
    @SerializedName("name")
    public String name;
    @SerializedName("room_id")
    public String room_id;
    @SerializedName("user_live")
    public String user_live;
    @SerializedName("video")
    public String video;
}
