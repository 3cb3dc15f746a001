// Stand-in for the app engine's call context: the JSON a page's script passed and the callback it gave.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

    /** What the page's callback receives. */
    public interface Callback {
        void onResult(JSONObject ret, boolean isError);
    }

    private final JSONObject params;
    private Callback callback;

    public UZModuleContext(JSONObject params, Callback callback) {
        this.params = params == null ? new JSONObject() : params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public double optDouble(String name) {
        return params.optDouble(name, 0);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return params.optJSONArray(name);
    }

    public boolean isNull(String name) {
        return params.isNull(name);
    }

    public void success(JSONObject ret, boolean delete) {
        send(ret, false, delete);
    }

    public void error(JSONObject ret, boolean delete) {
        send(ret, true, delete);
    }

    /** After a result with delete=true the callback is gone and takes no more events. */
    private void send(JSONObject ret, boolean isError, boolean delete) {
        Callback cb = callback;
        if (delete) {
            callback = null;
        }
        if (cb != null) {
            cb.onResult(ret, isError);
        }
    }
}
