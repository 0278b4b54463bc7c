// Stand-in for the ad SDK, which no registry serves: an interstitial that never loads. loadAd tells
// the listener so, isAdLoaded() stays false, show() shows nothing; no network call is made.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        if (config.listener != null) {
            config.listener.onError(this, new AdError("No ad service in this build"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public static class LoadConfig {
        InterstitialAdListener listener;

        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
