// A plain stand-in for the Google Analytics service, which can't be had here. It sends nothing.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {

        public Map<String, String> build() {
            // Always an empty map, unlike the library, whose builder fills in the hit type fields.
            return new HashMap<String, String>();
        }
    }
}
