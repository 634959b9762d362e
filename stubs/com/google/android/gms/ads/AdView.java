// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
// A banner that fetches nothing; a tap on it opens its ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdOpened();
            }
        });
    }

    /** Asks for an ad: no network is reached, a plain grey placeholder shows in its place. */
    public void loadAd(AdRequest request) {
        setBackgroundColor(0xFFBDBDBD);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
