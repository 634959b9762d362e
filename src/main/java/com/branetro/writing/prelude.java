/*
 * Entry screen that reads a stored answer string from shared preferences and turns it into a
 * 26-slot int array. The next button passes that array to MainActivity, and the article button
 * opens WebActivity instead; both finish this activity before starting the next one. It also
 * initializes the mobile ads library and loads its own banner, which it hides when the ad opens.
 */
package com.branetro.writing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class prelude extends AppCompatActivity {

    private Button nextButton, aButton ;
    AdView adView;
    /**
     * One slot per stored character; slots past the end of the stored string stay 0.
     */
    int [] answers_index = new int[26] ;
   

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prelude);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Restore preferences
        SharedPreferences settings = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        // With the empty default, a first run yields all zeros.
        String answerstr = settings.getString("answerstr", "");

        for (int i = 0; i < 26; i++) {
            if (i < answerstr.length()) {
                char currentChar = answerstr.charAt(i);
                // getNumericValue maps '3' to 3, a letter such as 'a' to 10, and a character with
                // no numeric value to -1. For "312" the array starts 3, 1, 2 and the other 23
                // slots are 0.
                answers_index[i] = Character.getNumericValue(currentChar);
            }
            else {
                answers_index[i] = 0 ;
            }
        }
    
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Launch MainActivity with the stored answers
                Intent intent= new Intent(prelude.this,MainActivity.class);
                // The whole 26-element array is sent as one int array extra.
                intent.putExtra("myanswer", answers_index);
                prelude.this.finish();
                startActivity(intent);
            }
        });

        aButton = findViewById(R.id.article);
        aButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent= new Intent(prelude.this, WebActivity.class);
                prelude.this.finish();                
                startActivity(intent);
            }
        });   

        // The callback is empty, so the banner load below does not wait for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });

        adView = this.findViewById(R.id.prelude_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            // Hides the banner when its ad opens; nothing on this screen shows it again.
            @Override public void onAdOpened() {
                adView.setVisibility(View.INVISIBLE);
            }
        });
        
    }
}
