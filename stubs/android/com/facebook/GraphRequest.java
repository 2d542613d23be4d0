// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers on the main looper with the identity its token carries.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    // The answer holds every identity field the token has, whatever "fields" asks for.
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, String> me = new HashMap<>();
            for (String key : new String[] {AccessToken.EXTRA_ID, AccessToken.EXTRA_FIRST_NAME, AccessToken.EXTRA_LAST_NAME, AccessToken.EXTRA_EMAIL}) {
                if (token.identity.getString(key) != null) {
                    me.put(key, token.identity.getString(key));
                }
            }
            JSONObject json = new JSONObject(me);
            callback.onCompleted(json, new GraphResponse(json));
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
