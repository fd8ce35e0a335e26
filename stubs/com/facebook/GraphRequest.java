// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): GraphRequest.
// The Graph "me" request answers with the profile the run registered for the access token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

    /** The Graph's user profiles by access token, as the run gives them. */
    private static final Map<String, JSONObject> profiles = new HashMap<>();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /**
     * The SDK's GraphRequest has no registerProfile; it feeds this stub's me request.
     */
    public static synchronized void registerProfile(String accessToken, JSONObject profile) {
        profiles.put(accessToken, profile);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread, with only the requested fields of the profile. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject profile;
            synchronized (GraphRequest.class) {
                profile = accessToken == null || accessToken.isExpired() ? null : profiles.get(accessToken.getToken());
            }
            if (profile == null) {
                callback.onCompleted(null, new GraphResponse(null, "Invalid OAuth access token."));
                return;
            }
            JSONObject answer = new JSONObject();
            String fields = parameters.getString("fields", "id,name");
            try {
                for (String field : fields.split(",")) {
                    if (profile.has(field.trim())) {
                        answer.put(field.trim(), profile.get(field.trim()));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            callback.onCompleted(answer, new GraphResponse(answer, null));
        });
    }
}
