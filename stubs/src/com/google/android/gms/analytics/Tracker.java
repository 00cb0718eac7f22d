// A plain stand-in for the Google Analytics service, which can't be had here. It sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    /**
     * Keeps nothing, unlike the library, which applies the screen name to later hits.
     */
    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
