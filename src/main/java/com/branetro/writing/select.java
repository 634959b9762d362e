/*
 * Collects an array of 26 integer answers from the launching intent and saves them in private
 * shared preferences as a digit string. It then asks the user to pick one of four radio options
 * and forwards the answers plus that choice to Result. A banner ad is loaded on creation, and a
 * link view opens a web page. The nested listener drops repeated taps on the Next button that come
 * too close together, so Result is started at most once per interval.
 */
package com.branetro.writing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class select extends AppCompatActivity {
    AdView adView;
    Button nextButton;
    RadioGroup grp;
    String answers;
    String answerstr = "";
    /**
     * Slots 0-25 copy the incoming answers and slot 26 receives the chosen option (1-4) just
     * before the whole array is sent to Result.
     */
    int answers_index[] = new int[27];
    /**
     * Replaced by the intent's array in onCreate, so this allocation only serves as the initial
     * value.
     */
    int myanswer[] = new int[26];
    /**
     * 0 means no option is checked; 1 to 4 correspond to opt1 to opt4.
     */
    int answer_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        grp = findViewById(R.id.group);
        answers = getIntent().getStringExtra("answers");
        adView = findViewById(R.id.select_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        /*
            getting the answers stored in int array
        */
        Bundle extras = getIntent().getExtras();
        myanswer = extras.getIntArray("myanswer");
        // Reads exactly 26 entries, so the incoming array must hold at least 26 values or indexing
        // throws.
        for(int index = 0; index < 26; index++)
        {
            answers_index[index] = myanswer[index];
            // Adding 48 turns a digit value into its character, e.g. 3 becomes '3', so 26 values
            // give a 26-character string; values outside 0-9 give other characters.
            answerstr = answerstr + Character.toString((char)(myanswer[index] + 48));
        }

        SharedPreferences.Editor editor = getSharedPreferences("myPrefsKey", MODE_PRIVATE).edit();
        editor.putString("answerstr", answerstr);
        // commit writes synchronously, so the string is stored before the user can move on.
        editor.commit();
        /*
            next button will navigate to result activity.
         */
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                int select_id = grp.getCheckedRadioButtonId();
                // Reset on every click so an earlier selection cannot carry over when nothing is
                // checked now.
                answer_index = 0;
                if (select_id == R.id.opt1) {
                    answer_index = 1;
                }
                else if (select_id == R.id.opt2) {
                    answer_index = 2;
                }
                else if(select_id == R.id.opt3) {
                    answer_index = 3;
                }
                else if(select_id == R.id.opt4) {
                    answer_index = 4;
                }

                if (answer_index == 0)
                    nextButton.setText("Please select an area \n and click again.");
                else {
                    // Slot 26 is free because the loop above only filled 0-25.
                    answers_index[26] = answer_index;
                    Intent intent = new Intent(select.this, Result.class);
                    intent.putExtra("myanswer", answers_index);
                    startActivity(intent);
                    // Finishing here keeps this screen out of the back stack, so leaving Result
                    // does not return to it.
                    finish();
                }
            }
        });

        //click handler on the link view opens the web page, while the ad listener hides the banner once the ad is opened.
        findViewById(R.id.branetro).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // intent to open a URL
                Uri webpage = Uri.parse("https://www.appmaker.example/MobileApps.html");
                Intent browser = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(browser);
            }

        });

        adView.setAdListener(new AdListener() {
            public void onAdOpened() {  adView.setVisibility(View.INVISIBLE);}
        });

    }

    @Override
    public void onBackPressed() {
        // Back goes explicitly to prelude, closing this screen instead of simply popping it.
        Intent intent = new Intent(this, prelude.class);
        finish();
        startActivity(intent);
    }

    /*
        single click handler to avoid multiple clicks on button for selection of options
     */
    public abstract class SingleClickListener implements View.OnClickListener {

        /**
         * for handling the click only every defined interval value
         */
        protected int defaultInterval;

        /**
         * Starting at 0 lets the first click through, since elapsed time since boot is far past
         * the interval.
         */
        private long lastTimeClicked = 0;

        /**
         * Constructor with a default interval of 500ms
         */
        public SingleClickListener() {
            this(500);
        }

        /**
         * Constructor
         * @param minimumInterval the minimum interval between clicks in milliseconds
         */
        public SingleClickListener(int minimumInterval) {
            this.defaultInterval = minimumInterval;
        }

        @Override
        public void onClick(View v) {
            // With 500 ms, a click accepted at 10000 blocks one at 10300 (300 < 500) but allows
            // one at 10600; dropped clicks do not move the timestamp.
            if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
                return;
            }
            lastTimeClicked = SystemClock.elapsedRealtime();
            performClick(v);
        }

        /**
         * Subclasses put their action here rather than in onClick so the interval check always
         * runs first.
         */
        public abstract void performClick(View v);
    }

}
