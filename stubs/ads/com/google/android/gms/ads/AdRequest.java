/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service that this project does not rebuild):
 * only the members the app calls. It carries nothing; the stand-in ad views log that a request
 * reached them.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
