/*
 * Gson-mapped user profile whose nine string fields map one-to-one onto the JSON keys bio, dob,
 * email, gender, name, profile, ref_code, u_id and user_id.
 */
package com.live.group.party.model;

import com.google.gson.annotations.SerializedName;

public class Profile {
    @SerializedName("bio")
    public String bio;
    @SerializedName("dob")
    public String dob;
    @SerializedName("email")
    public String email;
    @SerializedName("gender")
    public String gender;
    @SerializedName("name")
    public String name;
    @SerializedName("profile")
    public String profile;
    @SerializedName("ref_code")
    public String ref_code;
    @SerializedName("u_id")
    public String u_id;
    @SerializedName("user_id")
    public String user_id;
}
