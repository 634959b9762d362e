// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
// No video plays here, so a shown ad pays no reward unless a test's own call sets videoWatched.
// A load succeeds unless a test's own call sets noFill.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    /** Off by default; only a test's own call turns it on. Nothing in the app touches it. */
    public static boolean videoWatched = false;

    /** Off by default; only a test's own call turns it on, and loads then fail. */
    public static boolean noFill = false;

    private boolean loaded = false;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        if (noFill) {
            callback.onRewardedAdFailedToLoad(new LoadAdError());
            return;
        }
        loaded = true;
        callback.onRewardedAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Opens and closes the ad; an ad is shown once. */
    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        callback.onRewardedAdOpened();
        if (videoWatched) callback.onUserEarnedReward(new RewardItem() {
        });
        callback.onRewardedAdClosed();
    }
}
