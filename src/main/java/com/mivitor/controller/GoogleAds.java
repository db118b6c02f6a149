/*
 * Keeps a tap counter in SessionManager preferences under "adsClickCount", so the count carries
 * over between runs of the app. Each call to calculateInterstitialAds adds one. When the new count
 * is a multiple of TAPS_PER_AD, it builds a fresh InterstitialAd, starts loading it, and shows it
 * from the load callback.
 */
package com.mivitor.controller;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mivitor.R;

/**
 * Counts the user's taps across the app and requests a full-screen ad on every TAPS_PER_AD-th
 * tap, showing it once it has loaded.
 */
public class GoogleAds {

    private static final int TAPS_PER_AD = 5;

    private Context context;
    private SessionManager sessionManager;

    public GoogleAds(Context context) {
        this.context = context;
        sessionManager = new SessionManager(context);
    }

    public void calculateInterstitialAds() {
        // The stored count is raised before the test. A stored 4 becomes 5, and 5 % 5 == 0
        // requests an ad. A first call with nothing stored gives 1, which requests none.
        int count = sessionManager.getIntPreferences("adsClickCount", 0) + 1;
        sessionManager.setIntPreferences("adsClickCount", count);
        if (count % TAPS_PER_AD == 0) {
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown only from onAdLoaded, after loading has finished.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
