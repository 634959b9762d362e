/*
 * Runs a 26-question questionnaire about writing traits, one question per page. Each question's
 * prompt and choices live in opts, and the chosen answer for each question lives in myanswer.
 * qns_index marks the current page. The Back and Next buttons first store the checked radio button
 * into myanswer, then move qns_index and call updatePage. updatePage redraws the image, prompt and
 * buttons, and once the index reaches num_qns it hands myanswer to the select activity. Analyze
 * stores the current choice and hands myanswer to the confirm activity. A launching intent may
 * carry an earlier myanswer array, which is restored.
 */
package com.branetro.writing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    /**
     * Six buttons cover the longest question, T, which has six choices; shorter questions hide the
     * rest.
     */
    RadioButton[] mOpts = new RadioButton[6];
    RadioGroup grp;
    TextView mSelect;
    Button bPrev, bNext, bAna;
    ImageView iv;
    AdView adView;
    AdRequest adRequest;
    /**
     * Row i is question i: element 0 is the prompt and the rest are choice labels, so row length
     * minus one is the number of choices (row A has 4 elements, so 3 choices).
     */
    String[][] opts = new String[][]{
            {"A) Does your writing slant ... ", "left ", "upright ", "right ? "},
            {"B) Is your writing done with ... ", "heavy ", "light ", "moderate pressure ?"},
            {"C) Does your writing have ... ", "arcade ", "angular ", "garland/needle-like, or ", "thread connections?  "},
            {"D) Is the size of your writing ... ", "tiny ", "moderate, or ", "large? "},
            {"E) Is your writing mostly ... ", "cursive ", "print, or ", "mixture of both? "},
            {"F) Does your writing have ... ", "ultra-high ", "high, or ", "placed at the middle, or ", "low t-bars? "},
            {"G) Does your writing have double crossed t-bar? ", "Yes ", "No "},
            {"H) Is your signature underlined? ", "Yes ", "No "},
            {"I) Does your writing have ... ", "tall ", "moderate height, or ", "short d and t stems? "},
            {"J) Does your writing have ", "tall retraced, ", "short retraced, ", "short looped, or, ", "large looped d and t stems? "},
            {"K) Does your writing have ... ", "uphill, or ", "downhill humps on m's and n's? "},
            {"L) Does your writing have long ending upstrokes? ", "Yes ", "No "},
            {"M) Does your writing appear ... ", "simplified, or ", "complex? "},
            {"N) Does your writing have ... ", "large and wide, ", "large, ", "narrow, ", "small, or ", "retraced y, g, and j loops? "},
            {"O) Does your writing ... ", "slant upwards, ", "slant downloads, or ", "neither? "},
            {"P) Does your writing appear ... ", "rounded, or ", "narrow? "},
            {"Q) Is there pointed t-bars in your writing? ", "Yes ", "No "},
            {"R) Are your t-bars ... ", "long, or ", "short? "},
            {"S) Are your t-bars written with ... ", "heavy, or ", "light pressure? "},
            {"T) Are your i-dots ... ", "close to, ", "leftward from, ", "rightward from, ", "far away from, ", "missing, or ", "placed just on top of their stems? "},
            {"U)Are your i-dots written with ... ", "circles, or ", "points? "},
            {"V) Does the ", "upper, ", "middle, ", "lower, or ", "neither zone of your writing appear disproportionally larger than the rests? "},
            {"W) Does your writing sit perfectly on straight baseline? ", "Yes  ", "No "},
            {"X) Does your writing have down slanted t-bars? ", "Yes  ", "No "},
            {"Y) Does your writing have ... ", "open, or ", "close o's and a's? "},
            {"Z) Does your writing have ... ", "right loops, ", "left loops, ", "loops on both sides, or ", "no loops for o's? "},
    };
    /**
     * One slot per opts row: 0 means unanswered and k means the k-th choice, which maps to
     * mOpts[k-1]. qns_index runs from 0 up to num_qns, where the page is left.
     */
    int myanswer[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,},
            qns_index = 0, num_qns = 0;
    /**
     * Gets one digit per Back or Next step, from opt_index + '0'; for example, choice 3 appends
     * '3' and no choice appends '0'.
     */
    String answerstr = "";

    int ad_loaded = 0;
    int ad_opened = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Locks the activity to portrait, so the width measured below stays valid for the image
        // sizing.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        iv = this.findViewById(R.id.imageView);

        // The image box is 70% of the screen width wide and 30% of it tall; a 1080 px screen gives
        // 756 × 324. FIT_XY then stretches each question image to fill that box.
        iv.getLayoutParams().height = (int) (width * 0.3);
        iv.getLayoutParams().width = (int) (width * 0.7);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // Equals 26, the row count; updatePage treats reaching it as the end of the questionnaire.
        num_qns = opts.length;

        grp = findViewById(R.id.group);

        mSelect = findViewById(R.id.select);
        mOpts[0] = findViewById(R.id.opt1);
        mOpts[1] = findViewById(R.id.opt2);
        mOpts[2] = findViewById(R.id.opt3);
        mOpts[3] = findViewById(R.id.opt4);
        mOpts[4] = findViewById(R.id.opt5);
        mOpts[5] = findViewById(R.id.opt6);

        int num_opts = opts[qns_index].length - 1;

        Bundle extras = getIntent().getExtras();

        // A passed array replaces the blank one and must have one entry per question, because
        // every step indexes it by qns_index.
        if (extras != null) {
            myanswer = extras.getIntArray("myanswer");
        }

        // Shows only as many buttons as question A has choices; updatePage below repeats this and
        // also restores the checked state.
        for (int i = 0; i < 6; i++) {
            if (i >= num_opts) {
                mOpts[i].setEnabled(false);
                mOpts[i].setVisibility(View.GONE);
            } else {
                mOpts[i].setEnabled(true);
                mOpts[i].setVisibility(View.VISIBLE);
                mOpts[i].setText(opts[qns_index][i + 1]);
            }
        }
        mSelect.setText(opts[qns_index][0]);

        adView = findViewById(R.id.main_banner);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Hides the banner once it is opened; updatePage makes it visible again on the next page
        // change.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                adView.setVisibility(View.INVISIBLE);
            }
        });
        // Has to run after iv, grp, mOpts and adView are looked up, since it touches all of them;
        // with qns_index at 0 it only draws the first page.
        updatePage();

        bPrev = findViewById(R.id.back);
        bPrev.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View view) {

                // Does nothing on the first question.
                if (qns_index > 0) {
                    int select_id = grp.getCheckedRadioButtonId();

                    // Turns the checked button into 1 to 6. With nothing checked,
                    // getCheckedRadioButtonId returns -1, no branch matches and 0 is stored.
                    int opt_index = 0;
                    if (select_id == R.id.opt1) {
                        opt_index = 1;
                    } else if (select_id == R.id.opt2) {
                        opt_index = 2;
                    } else if (select_id == R.id.opt3) {
                        opt_index = 3;
                    } else if (select_id == R.id.opt4) {
                        opt_index = 4;
                    } else if (select_id == R.id.opt5) {
                        opt_index = 5;
                    } else if (select_id == R.id.opt6) {
                        opt_index = 6;
                    }
                    // The current choice is saved before leaving, so coming back to this page
                    // restores it. An empty choice resets the slot to unanswered.
                    myanswer[qns_index] = opt_index;
                    answerstr += Character.toString((char) (opt_index + '0'));
                    qns_index--;
                    updatePage();
                }
            }
        });
        bAna = findViewById(R.id.analyze);
        bAna.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View view) {
                // Uses the same button-to-number mapping as Back and Next, so the answer on the
                // current page is not lost.
                int select_id = grp.getCheckedRadioButtonId();

                int opt_index = 0;
                if (select_id == R.id.opt1) {
                    opt_index = 1;
                } else if (select_id == R.id.opt2) {
                    opt_index = 2;
                } else if (select_id == R.id.opt3) {
                    opt_index = 3;
                } else if (select_id == R.id.opt4) {
                    opt_index = 4;
                } else if (select_id == R.id.opt5) {
                    opt_index = 5;
                } else if (select_id == R.id.opt6) {
                    opt_index = 6;
                }
                myanswer[qns_index] = opt_index;
                // Blocked only on the first question with nothing chosen. Elsewhere it proceeds,
                // and questions not yet reached stay 0. finish() drops this page from the back
                // stack.
                if (opt_index != 0 || qns_index != 0) {
                    Intent intent = new Intent(MainActivity.this, confirm.class);
                    intent.putExtra("myanswer", myanswer);
                    finish();
                    startActivity(intent);
                }
            }
        });
        bNext = findViewById(R.id.next);
        bNext.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View view) {

                // Always true while this page is shown, because updatePage finishes the activity
                // as soon as qns_index reaches num_qns.
                if (qns_index < num_qns) {
                    int select_id = grp.getCheckedRadioButtonId();

                    int opt_index = 0;
                    if (select_id == R.id.opt1) {
                        opt_index = 1;
                    } else if (select_id == R.id.opt2) {
                        opt_index = 2;
                    } else if (select_id == R.id.opt3) {
                        opt_index = 3;
                    } else if (select_id == R.id.opt4) {
                        opt_index = 4;
                    } else if (select_id == R.id.opt5) {
                        opt_index = 5;
                    } else if (select_id == R.id.opt6) {
                        opt_index = 6;
                    }
                    myanswer[qns_index] = opt_index;
                    // The first question must be answered before moving on; later ones can be
                    // skipped and are left at 0. When blocked, updatePage still redraws the same
                    // page.
                    if (opt_index != 0 || qns_index != 0) {
                        answerstr += Character.toString((char) (opt_index + '0'));
                        qns_index++;
                    }
                    updatePage();
                }
            }
        });

        // Opens the link through ACTION_VIEW in whatever app handles web URLs.
        findViewById(R.id.branetro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.branetro.com/MobileApps.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts prelude without extras and finishes this activity, so answers held here are not
        // carried over.
        Intent i = new Intent(this, prelude.class);
        finish();
        startActivity(i);
    }

    private void updatePage() {

        // Shows drawable q(n+1) for question index n; for example, index 3 shows q4. At index 26
        // no branch matches and the image is left as it was.
        if (qns_index == 0) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q1));
        } else if (qns_index == 1) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q2));
        } else if (qns_index == 2) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q3));
        } else if (qns_index == 3) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q4));
        } else if (qns_index == 4) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q5));
        } else if (qns_index == 5) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q6));
        } else if (qns_index == 6) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q7));
        } else if (qns_index == 7) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q8));
        } else if (qns_index == 8) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q9));
        } else if (qns_index == 9) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q10));
        } else if (qns_index == 10) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q11));
        } else if (qns_index == 11) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q12));
        } else if (qns_index == 12) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q13));
        } else if (qns_index == 13) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q14));
        } else if (qns_index == 14) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q15));
        } else if (qns_index == 15) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q16));
        } else if (qns_index == 16) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q17));
        } else if (qns_index == 17) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q18));
        } else if (qns_index == 18) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q19));
        } else if (qns_index == 19) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q20));
        } else if (qns_index == 20) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q21));
        } else if (qns_index == 21) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q22));
        } else if (qns_index == 22) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q23));
        } else if (qns_index == 23) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q24));
        } else if (qns_index == 24) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q25));
        } else if (qns_index == 25) {
            iv.setImageDrawable(getResources().getDrawable(R.drawable.q26));
        }

        // Past the last question the answers go to select and this activity ends. Returning here
        // also keeps opts from being indexed at 26, one past its last row.
        if (qns_index == num_qns) {
            Intent intent = new Intent(MainActivity.this, select.class);
            intent.putExtra("myanswer", myanswer);
            startActivity(intent);
            finish();
        } else {
            int num_opts = opts[qns_index].length - 1;
            // Clears the previous page's selection first, so the group's single-choice state
            // starts empty before the stored answer is applied.
            grp.clearCheck();
            for (int opt_index = 0; opt_index < 6; opt_index++) {
                if (opt_index < num_opts) {
                    mOpts[opt_index].setEnabled(true);
                    mOpts[opt_index].setVisibility(View.VISIBLE);
                    mOpts[opt_index].setText(opts[qns_index][opt_index + 1]);
                } else {
                    mOpts[opt_index].setEnabled(false);
                    mOpts[opt_index].setVisibility(View.GONE);
                }
                // Restores the saved answer: myanswer 2 checks mOpts[1], and every other button,
                // hidden ones included, is unchecked. A stored 0 leaves none checked.
                if (myanswer[qns_index] == (opt_index + 1)) {
                    mOpts[opt_index].setChecked(true);
                } else {
                    mOpts[opt_index].setChecked(false);
                }
            }
            mSelect.setText(opts[qns_index][0]);
            // Brings back the banner hidden by onAdOpened.
            if (adView.getVisibility() == View.INVISIBLE) {
                adView.setVisibility(View.VISIBLE);
            }
        }
    }

    // Ignores clicks that arrive within defaultInterval ms of the last accepted one.
    public abstract static class SingleClickListener implements View.OnClickListener {
        /**
         * Set only when a click is accepted, so ignored clicks do not extend the waiting window.
         */
        private long lastTimeClicked = 0;
        protected int defaultInterval;

        public SingleClickListener(int minInterval) {
            this.defaultInterval = minInterval;
        }

        /**
         * Defaults to a 500 ms window.
         */
        public SingleClickListener() {
            this(500);
        }

        /**
         * Subclasses put the button's action here; it runs only for accepted clicks.
         */
        public abstract void performClick(View v);

        @Override
        public void onClick(View v) {
            // With 500 ms, a click at 1000 ms is accepted and one at 1300 ms is dropped (300 <
            // 500). One at 1600 ms is accepted, since the gap is measured from 1000.
            if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
                return;
            }

            lastTimeClicked = SystemClock.elapsedRealtime();

            performClick(v);
        }
    }
}
