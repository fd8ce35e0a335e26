package com.live.group.party.emoji.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Emoji implements Parcelable {

   public Emoji() {

    }
    /**
     * Reads fields in the same order writeToParcel writes them: type, symbol as an int, then text;
     * changing one order breaks the other.
     */
    public Emoji(Parcel in) {
        type = in.readInt();
        symbol = (char) in.readInt();
        text = in.readString();
    }

    /**
     * Type of emoji
     */
    public int type;
    /**
     * Character of the emoji
     */
    public char symbol;
    /**
     * Text of the emoji, used for equality and hashing
     */
    public String text;

    /**
     * Create an emoji from a char
     * @param txt char representing the emoji
     * @return emoji
     */
    public static Emoji fromChar(char txt) {
        Emoji emoji = new Emoji();
        emoji.text = Character.toString(txt);
        return emoji;
    }

    /**
     * Create an emoji from a string
     * @param txt string representing the emoji
     * @return emoji
     */
    public static Emoji fromString(String txt) {
        Emoji emoji = new Emoji();
        emoji.text = txt;
        return emoji;
    }

    /**
     * Create an emoji from a code point.
     *
     * @param codePoint the code point to create the Emoji from.
     * @return the newly constructed emoji object
     */
    public static Emoji fromCodePoint(final int codePoint) {
        Emoji emoji = new Emoji();
        // A code point above 0xFFFF needs two chars, so it goes through Character.toChars to form
        // a surrogate pair.
        emoji.text = Character.charCount(codePoint) == 1 ? String.valueOf((char) codePoint) : new String(Character.toChars(codePoint));
        return emoji;
    }


    @Override
    public boolean equals(Object o) {
        return (o instanceof Emoji) && text.equals(((Emoji) o).text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.type);
        out.writeInt(this.symbol);
        out.writeString(this.text);
    }

    /**
     * The raw Creator returns Object, so callers rely on a cast to Emoji.
     */
    public static final Creator<Emoji> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new Emoji(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new Emoji[size];
        }
    };
}
