/*
 * Lazily created shared holder for an Android ID and a room ID, both starting as empty strings.
 */
package com.live.group.party.model;

public class Gettersetter {
    private String androidid = "";
    public String Roomid = "";

    public static Gettersetter instance;

    public static Gettersetter getInstance() {
        // Made on the first call; later calls return the same object unless instance is
        // reassigned.
        if (instance == null) {
            instance = new Gettersetter();
        }
        return instance;
    }

    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String value) {
        androidid = value;
    }

    public String getRoomid() {
        return Roomid;
    }

    public void setRoomid(String value) {
        Roomid = value;
    }

}
