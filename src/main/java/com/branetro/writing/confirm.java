/*
 * Holds the answer array received in its Intent and offers two routes with it. Analyze forwards
 * the array to select and back returns it to MainActivity, each finishing this screen before
 * starting the next. The system back key instead opens prelude without the answers. A banner ad
 * loads on creation and hides itself once opened, and the branetro view opens an external page in
 * the browser.
 */
package com.branetro.writing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class confirm extends AppCompatActivity {
    String answers;
    RadioGroup grp;
    AdView adView;
    int[] myanswer =new int[26];

    Button nextButton;
    Button bAna;
    Button bPrev;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        grp = findViewById(R.id.group);
        // Replaces the 26-element default with whatever array the Intent carries, so its length
        // follows the sender; it must be present, or getExtras() has nothing to read.
        myanswer = this.getIntent().getExtras().getIntArray("myanswer");
        adView = findViewById(R.id.select_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        bAna = findViewById(R.id.analyze);
        // Taps arrive in performClick through MainActivity.SingleClickListener rather than in
        // onClick directly.
        bAna.setOnClickListener(new MainActivity.SingleClickListener() {
            @Override
            public void performClick(View v) {
                Intent myIntent = new Intent(confirm.this, select.class);
                myIntent.putExtra("myanswer", myanswer);
                // Calling finish() before startActivity drops this screen from the back stack, so
                // leaving select does not come back here.
                finish();
                startActivity(myIntent);
            }
        });
        bPrev = findViewById(R.id.back);
        bPrev.setOnClickListener(new MainActivity.SingleClickListener() {
            @Override
            public void performClick(View v) {
                Intent myIntent = new Intent(confirm.this, MainActivity.class);
                myIntent.putExtra("myanswer", myanswer);
                finish();
                startActivity(myIntent);
            }
        });

        // Opens the developer's apps page in the browser
        findViewById(R.id.branetro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri webSite = Uri.parse("https://www.apps-vendor.example/MobileApps.html");
                Intent launchWeb = new Intent(Intent.ACTION_VIEW, webSite);
                startActivity(launchWeb);
            }
        });

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                adView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Unlike both buttons, back goes to prelude and drops the answer array.
     */
    public void onBackPressed() {
        Intent myIntent = new Intent(this, prelude.class);
        finish();
        startActivity(myIntent);
    }

}
