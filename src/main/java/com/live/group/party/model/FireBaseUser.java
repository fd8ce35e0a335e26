/*
 * Holder of image, msg, name and sticker strings, built either with all four values or empty with
 * every field null.
 */
package com.live.group.party.model;

public class FireBaseUser {
    public String image;
    public String msg;
    public String name;
    public String sticker;
    public FireBaseUser() {
    }

    public FireBaseUser(String image, String msg, String name, String sticker) {
        this.image = image;
        this.msg = msg;
        this.name = name;
        this.sticker = sticker;
    }
}
