// Stand-in for the Mintegral ad SDK (ad services are not rebuilt): the SDK object that is initialised once.
package com.mbridge.msdk;

import android.content.Context;
import android.util.Log;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

import stubkit.Placeholder;

public class MBridgeSDK {
    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";

    /** The settings init takes: the app id and key. */
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    /** Logs the app id; the result is posted to the main looper. */
    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        String id = config == null ? null : config.get(APP_ID);
        String key = config == null ? null : config.get(APP_KEY);
        if (id == null || id.isEmpty() || key == null || key.isEmpty()) {
            Placeholder.post(() -> {
                if (listener != null) listener.onInitFail("app id or key missing");
            });
            return;
        }
        Log.i(Placeholder.TAG, "Mintegral initialised: " + id);
        Placeholder.post(() -> {
            if (listener != null) listener.onInitSuccess();
        });
    }
}
