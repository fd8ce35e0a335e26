package app.emoji.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.live.group.party.emoji.model.Emoji;

import java.lang.reflect.Type;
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
        builder.g = "MMM dd, yyyy HH:MM:ss";
        Gson gson = builder.a();
        Type type = new TypeToken<List<Emoji>>() {
        }.b;
        return gson.fromJson(preferences.getString("RECENTS", ""), type);
    }
}
