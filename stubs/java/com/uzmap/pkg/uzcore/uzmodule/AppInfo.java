// Stand-in for the app engine's app settings: the feature params of the app's config file.
package com.uzmap.pkg.uzcore.uzmodule;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    private final Map<String, Map<String, String>> features = new HashMap<>();

    public void putFeatureValue(String feature, String key, String value) {
        features.computeIfAbsent(feature, f -> new HashMap<>()).put(key, value);
    }

    /** Null when the app's config has no such feature param. */
    public String getFeatureValue(String feature, String key) {
        Map<String, String> params = features.get(feature);
        return params == null ? null : params.get(key);
    }
}
