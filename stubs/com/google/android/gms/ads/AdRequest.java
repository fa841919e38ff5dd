/*
 * Stand-in for the ad library's AdRequest: no ad service can be had here, so a request holds
 * nothing and only lets the app's code build one as it does.
 */
package com.google.android.gms.ads;

/**
 * The Builder here lacks the real one's setters, such as addKeyword.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
