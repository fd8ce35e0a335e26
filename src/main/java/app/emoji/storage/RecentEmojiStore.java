/*
 * Keeps a most-recent-first list of emoji as JSON under "RECENTS" in the "EmojiProperties"
 * preferences. save reads the stored list, puts the emoji at the front and writes the list back,
 * and getRecents reads it. The preferences and editor are static, so all instances share whichever
 * pair the last constructor set.
 */
package app.emoji.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.live.group.party.emoji.model.Emoji;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of recent used emoji
 */
public class RecentEmojiStore {

    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    public RecentEmojiStore(Context context) {
        editor = context.getSharedPreferences("EmojiProperties", Context.MODE_PRIVATE).edit();
        preferences = context.getSharedPreferences("EmojiProperties", Context.MODE_PRIVATE);
    }


    public List<Emoji> getRecents() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("MMM dd, yyyy HH:MM:ss");
        Gson gson = builder.create();
        Type type = new TypeToken<List<Emoji>>() {
        }.getType();
        // With nothing stored, Gson parses the empty default to null, which save replaces with a
        // new list.
        return gson.fromJson(preferences.getString("RECENTS", ""), type);
    }

    /**
     * Puts the emoji first in the recent list and stores the list under "RECENTS".
     */
    public void save(Emoji emoji) {
        List<Emoji> recents = getRecents();
        if (recents == null) {
            recents = new ArrayList<>();
        }
        // remove uses Emoji.equals to find an earlier entry, so an emoji already listed moves to
        // the front instead of appearing twice.
        recents.remove(emoji);
        recents.add(0, emoji);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // the next getRecents sees the new list.
        editor.putString("RECENTS", new Gson().toJson(recents)).apply();
    }
}
