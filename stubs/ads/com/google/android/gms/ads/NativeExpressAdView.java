/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView: an empty view that logs each request it
 * gets (tag "Ads") and reports it loaded to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "native express request " + adUnitId + " " + adSize);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
