package com.mivitor.controller;

/**
 * The interstitial ads' type as MainActivity declares it; GoogleAds requests and shows them.
 */
public class GoogleInterstitialAds {
}
