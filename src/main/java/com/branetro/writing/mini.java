/*
 * Runs a one-question handwriting report: each instance picks one qns row at random and asks the
 * matching question from opts with a sample image. It then shows the result text for the option
 * the user chose. The field step is a small state machine shared by updatePage and the Next
 * listener: 0 shows the report heading, 1 and 3 lead to the question page, and 2 reads the radio
 * selection. At step 2 it either shows the result or shows a reminder and sets step to 3. indices
 * maps a report row to its question row and image, so several reports can share one question. The
 * Back button and the system back key both finish this activity and start prelude, and the nested
 * SingleClickListener throttles taps on the three main buttons.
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

import java.util.Random;

/**
 * Holds all per-instance state of one report; updatePage reads the bound views and adView, so
 * onCreate assigns them before its first call.
 */
public class mini extends AppCompatActivity {

    /**
     * Drops any click that comes less than defaultInterval milliseconds after the last click it
     * accepted, and forwards the rest to performClick. Each instance keeps its own timer, so
     * throttling applies per listener, not across buttons.
     */
    public abstract static class SingleClickListener implements View.OnClickListener {
        /**
         * Time of the last accepted click on the elapsedRealtime clock, which counts from boot, so
         * starting at 0 lets the first click through once the device has been up longer than the
         * interval.
         */
        private long lastTimeClicked = 0;
        /**
         * Minimum gap in milliseconds; protected so a subclass can read or change it.
         */
        protected int defaultInterval;

        public SingleClickListener(int minIntervalMs) {
            defaultInterval = minIntervalMs;
        }

        public SingleClickListener() {
            // Every listener in this activity uses this constructor, so all three buttons get a
            // 500 ms gap.
            this(500);
        }

        @Override
        public void onClick(View v) {
            // Rejected clicks leave lastTimeClicked unchanged, so the gap is measured from the
            // last accepted click: with 500 ms, taps at 0, 300 and 600 ms are accepted at 0 and
            // 600 only.
            if( SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval )
                return;
            // Stamped before performClick runs, so the timer advances even if the handler throws.
            lastTimeClicked = SystemClock.elapsedRealtime();
            performClick(v);
        }

        /**
         * Receives only the clicks that pass the interval check.
         */
        public abstract void performClick(View v);
    }

    /**
     * Maps each qns row to the opts row and image it uses. It needs one entry per qns row (29),
     * and each value must be below opts.length (27). For example, rows 0, 1 and 2 all ask opts[0],
     * and row 21 asks opts[26].
     */
    int [] indices = new int [] { 0, 0, 0, 1, 2, 3, 4, 5, 5, 6, 7,
            8, 9, 10, 11, 12, 13, 13, 14, 15, 16, 26, 19, 20,
            21, 22, 23, 24, 25};
    /**
     * Shows the sample handwriting image for the current question; its size is set in onCreate
     * from the screen width.
     */
    ImageView iv;
    /**
     * Holds the six option buttons; its checked id is how the Next handler reads the answer.
     */
    RadioGroup grp ;
    /**
     * mQn shows the heading, the reminder or the result; mSelect shows the question prompt,
     * element 0 of the opts row.
     */
    TextView mSelect, mQn ;
    /**
     * Only six buttons exist, so only the first six options of a row can show; the longest row,
     * opts[19], uses all six.
     */
    RadioButton [] mOpts = new RadioButton [6] ;
    /**
     * bNext drives the steps, bPrev returns to prelude and bAna shares a fixed text; bPrev and
     * bAna stay hidden until a result is shown.
     */
    Button bNext, bPrev, bAna ;
    /**
     * The opts row in use. It is 0 until updatePage first builds the question page, so onCreate
     * fills the buttons from opts[0].
     */
    int qns_index = 0;

    /**
     * Banner view; it is hidden when its ad opens and shown again when updatePage builds the
     * question page.
     */
    AdView adView ;
    /**
     * Built once in onCreate with default settings and used for the single load there.
     */
    AdRequest adRequest ;

    /**
     * Each row is one report: element 0 is the heading shown at step 0, and element k is the
     * result for option k. A row therefore needs at least as many results as its question row in
     * opts has options; qns[0], for example, has three results for the three slant options in
     * opts[0].
     */
    String [][] qns = new String [][]{

            // Mini Report 1
            new String [] {"Are you an introvert or extrovert?  ",
                    "Your handwriting indicates introversion.  You are quiet, reserved, and are often guarded with your emotions.  ",
                    "Your handwriting indicates objectivity and a tendency towards self-reliance.  You make sound judgements.  ",
                    "Your handwriting indicates responsiveness and expressiveness.  You are open to the world around you and like to socialize with other people.  "},

            // Mini Report 2
            new String [] {"Are you ruled by your head or your heart?  ",
                    "Your handwriting indicates introversion.  You are quiet, reserved, and are often guarded with your emotions.  You rule with your head.  ",
                    "Your handwriting indicates objectivity and a tendency towards self-reliance.  You make sound judgements.  ",
                    "Your handwriting indicates responsiveness and expressiveness.  You are open to the world around you and like to socialize with other people.  You rule with your heart.  "},

            // Mini Report 3
            new String [] {"Are you a social person?  ",
                    "You are quiet and shy, and generally like to work alone or behind the scenes.  You are selective about company.  ",
                    "You enjoy spending time alone, but can be outgoing in the right context.  ",
                    "You are outgoing, and enjoy meeting new people.  "},

            // Mini Report 4
            new String [] {"Do you forgive and forget?  ",
                    "The writing shows well developed emotional depth.  You tend to hold on to memories, be it painful or pleasurable.  These experiences eventually foster permanent changes.  You are strongly driven towards sensual experience.  ",
                    "The writing shows lightheartedness, a loving for peace and harmony.  You seldom hold a grudge and you forgive and forget easily.  You are concerned with functional rather than aesthetic features.  ",
                    "The writing shows moderate emotional depth.  You can be lighthearted.  There are times when you hang on to feelings, but eventually forgive and forget.  "},

            // Mini Report 5
            new String [] {"Are you a procedural or intuitive thinker?  ",
                    "You prefer to adopt procedural, slow but cumulative thinking patterns.  ",
                    "You are sharp, quick, but may be impatient, and tend to take in everything at times.  ",
                    "You use rapid instinctual reasoning.  ",
                    "You tend to be elusive at times.  "},

            // Mini Report 6
            new String [] {"Are you a big picture thinker or detail-oriented?  ",
                    "You like to have a detailed view on events.  You enjoy home life.  You are observant, with a great capacity for concentration. You are quiet and wish to be unnoticed. You are detailed, meticulous, simple, and docile.  ",
                    "You have a good emotional balance. You can perceive details while looking at the big picture. You adjust to the environment and analyze situations before responding.  ",
                    "You like to look at the big picture, without going into details.  You have great skills for communication, dynamism, sociability, and generosity.  You are self-confident and trust your own values.  "},

            // Mini Report 7
            new String [] {"Do you use intuition or logic for decision making?  ",
                    "The ability to use logical reasoning is your strength.  ",
                    "Intuition guides your decision making most of the time.  ",
                    "Combination of intuition and logical reasoning powers your decision-making processes.  "},

            // Mini Report 8
            new String [] {"How confident are you in yourself?  ",
                    "You are extremely confident and self-assured.  ",
                    "You are confident and self-assured.  ",
                    "You feel good about yourself.  ",
                    "You have low self-esteem.  "},

            // Mini Report 9
            new String [] {"Are you ambitious?  ",
                    "You set challenging goals for yourself.  ",
                    "You are ambitious and take reasonable risks to achieve them.  ",
                    "You set practical goals.  You are confident and usually do not take unnecessary risks.  ",
                    "You often under-estimate your ability and prefer to set easily achievable goals.  "},

            // Mini Report 10
            new String [] {"Do you persist through challenges?  ",
                    "You display persistency in your tasks.  ",
                    "You give up at times when faced with challenges.  "},

            // Mini Report 11
            new String [] {"Are you confident of your ability?  ",
                    "You are confident of your ability.  ",
                    "You doubt your abilities at times "},

            // Mini Report 12
            new String [] {"Do you care what others think of you?  ",
                    "You possess great pride and dignity.  ",
                    "You possess moderate pride and dignity.  ",
                    "You have little concern for public opinion, and are quite independent in your decision making process.  "},

            // Mini Report 13
            new String [] {"Are you affected by what others think of you?  ",
                    "You are rarely affected by what others think.  ",
                    "You are seldom affected by others' thoughts.  ",
                    "You are moderately sensitive to others' opinions.  ",
                    "You are sensitive and may feel hurt when criticized.  "},

            // Mini Report 14
            new String [] {"Are you self-conscious?  ",
                    "You are self-conscious and may fear rejections at times.  ",
                    "You seldom worry about what others think when around strangers.  "},

            // Mini Report 15
            new String [] {"Do you desire to be in the limelight?  ",
                    "You desire to be the center of attention.  ",
                    "You desire to be behind the scenes and out of the limelight."},

            // Mini Report 16
            new String [] {"Do you focus on essential matters, or concerned with presentation?  ",
                    "You focus on essential matters.  ",
                    "You are concerned with presentation and focus on aesthetics matters.  "},

            // Mini Report 17
            new String [] {"Are you outgoing and sociable?  ",
                    "Being gregarious, you have a wide circle of friends, but may be overly trusting.  ",
                    "Being gregarious, you have a wide circle of friends.  ",
                    "Being socially selective, you make friends with common interests.  ",
                    "Being cautious, you are selective about friends.  ",
                    "Being cautious, you are very selective about friends, and may be weary of others.  "},

            // Mini Report 18
            new String [] {"Do you desire variety and change?  ",
                    "You desire variety and change.  ",
                    "You desire variety and change.  ",
                    "You are comfortable with everyday monotony, but have a moderate desire for variety and change.  ",
                    "You are comfortable with everyday monotony, and do not desire variety and change  ",
                    "You are comfortable with everyday monotony, and do not desire variety and change  "},

            // Mini Report 19
            new String [] {"Are you optimistic or pessimistic?  ",
                    "You exhibit optimism and energy and tend to find silver linings in adverse situations.  ",
                    "You are inclined towards negativity and tend to expect the worst in most situations.  ",
                    "You tend to maintain a positive outlook, without being unrealistically optimistic.  "},

            // Mini Report 20
            new String [] {"Are you stubborn or open minded?  ",
                    "Being open-minded, you accept new ideas easily.  ",
                    "Being opinionated, you may be stubborn at times.  "},

            // Mini Report 21
            new String [] {"Are you critical of others?  ",
                    "You have a tendency to be critical of others.  ",
                    "You seldom judge others harshly. "},

            // Mini Report 22
            new String [] {"Do you have great will power and endurance?  ",
                    "You work with great will power and endurance.  ",
                    "You possess great endurance.  ",
                    "You possess great will power.  ",
                    "You lack will power and endurance at times.  "},

            // Mini Report 23
            new String [] {"Do you pay attention to details?  ",
                    "You pay extreme meticulous attention to details.  ",
                    "Procrastination when attending to details is your weakness.  ",
                    "Impatience when attending to details is your weakness.  ",
                    "Inaccuracy when focusing on details is your weakness.  ",
                    "You disregard details.  ",
                    "You give appropriate attention to details when required.  "},

            // Mini Report 24
            new String [] {"Do you desire to be unique?  ",
                    "You desire to be unique.  ",
                    "You are contented to be inconspicuous and blend into the crowd.  "},

            // Mini Report 25
            new String [] {"What aspects in life matter most to you?  ",
                    "You place emphasis on abstract imagination, personal philosophy and beliefs.  ",
                    "You place emphasis on logical ability and immediate concerns.  ",
                    "You place emphasis on material imagination.  ",
                    "You have strong organization ability.  "},

            // Mini Report 26
            new String [] {"Are you a perfectionist?  ",
                    "You are a perfectionist.  ",
                    "You accept less-than-perfect results.  "},

            // Mini Report 27
            new String [] {"Are you dominant?  ",
                    "Being dominant, you like to be in control.  ",
                    "You are willing to relinquish control at times.  "},

            // Mini Report 28
            new String [] {"Do you share your innermost thoughts with others?  ",
                    "You feel comfortable communicating your innermost thoughts with others.  ",
                    "You seldom share your innermost thoughts with others.  "},

            // Mini Report 29
            new String [] {"Do you share secret?  ",
                    "Being self-deceitful, you have a tendency to unconsciously shrink away from unpleasant facts.  ",
                    "You possess a talent for secret-keeping.  ",
                    "You have a tendency to be intentionally deceptive.  ",
                    "You have an undistorted communication of the truth.  "}
    };

    /**
     * Each row is one question: element 0 is the prompt put in mSelect, and elements 1 onward
     * label the radio buttons in order, so a row of n strings shows n-1 options. Rows are picked
     * through qns_index, which updatePage sets from indices.
     */
    String [][] opts = new String [][] {

            // Mini Report 1
            new String [] { "Does your writing slant ... ", "left ", "upright ", "right ? "
            },

            // Mini Report 2
            new String [] {  "Is your writing done with ... ", "heavy ", "light ", "moderate pressure ?"
            },

            // Mini Report 3
            new String [] {  "Does your writing have ... ", "arcade ", "angular ", "garland/needle-like, or ", "thread connections?  "
            },

            // Mini Report 4
            new String [] {  "Is the size of your writing ... ", "tiny ", "moderate, or ", "large? "
            },

            // Mini Report 5
            new String [] {  "Is your writing mostly ... ", "cursive ", "print, or ", "mixture of both? "
            },

            // Mini Report 6
            new String [] {  "Does your writing have ... ", "ultra-high ", "high, or ", "placed at the middle, or ", "low t-bars? "
            },

            // Mini Report 7
            new String [] { "Does your writing have double crossed t-bar? ", "Yes ", "No "
            },

            // Mini Report 8
            new String [] {   "Is your signature underlined? ", "Yes ", "No "
            },


            // Mini Report 9
            new String [] { "Does your writing have ... ", "tall ", "moderate height, or ", "short d and t stems? "
            },

            // Mini Report 10
            new String [] { "Does your writing have ", "tall retraced, ", "short retraced, ", "short looped, or, ",  "large looped d and t stems? "
            },

            // Mini Report 11
            new String [] { "Does your writing have ... ", "uphill, or ", "downhill humps on m's and n's? "
            },

            // Mini Report 12
            new String [] { "Does your writing have long ending upstrokes? ", "Yes ", "No "
            },

            // Mini Report 13
            new String [] { "Does your writing appear ... ", "simplified, or ", "complex? "
            },

            // Mini Report 14
            new String [] { "Does your writing have ... ", "large and wide, ", "large, ", "narrow, ", "small, or ", "retraced y, g, and j loops? "
            },

            // Mini Report 15
            new String [] { "Does your writing ... ", "slant upwards, ", "slant downloads, or ", "neither? "
            },

            // Mini Report 16
            new String [] { "Does your writing appear ... ", "rounded, or ", "narrow? "
            },

            // Mini Report 17
            new String [] { "Is there pointed t-bars in your writing? ", "Yes ", "No "
            },

            // Mini Report 18
            new String [] { "Are your t-bars ... ", "long, or ", "short? "
            },

            // Mini Report 19
            new String [] { "Are your t-bars written with ... ", "heavy, or ", "light pressure? "
            },

            // Mini Report 20
            new String [] { "Are your i-dots ... ", "close to, ", "leftward from, ", "rightward from, ", "far away from, ", "missing, or ", "placed just on top of their stems? "
            },

            // Mini Report 21
            new String [] { "Are your i-dots written with ... ", "circles, or ", "points? "
            },

            // Mini Report 22
            new String [] { "Does the ", "upper, ", "middle, ", "lower, or ", "neither zone of your writing appear disproportionally larger than the rests? "
            },

            // Mini Report 23
            new String [] { "Does your writing sit perfectly on straight baseline? ", "Yes  ", "No "
            },

            // Mini Report 24
            new String [] { "Does your writing have down slanted t-bars? ", "Yes  ", "No "
            },

            // Mini Report 25
            new String [] { "Does your writing have ... ", "open, or ", "close o's and a's? "
            },


            // Mini Report 26
            new String [] { "Does your writing have ... ", "right loops, ", "left loops, ", "loops on both sides, or ", "no loops for o's? "
            },

            // Mini Report 27
            new String [] { "Are you t-bars ... ", "long and written with heavy pressure ?  ", "long ?", "written with heavy pressure ?  ", "short and written with light pressure ?"
            }
    };

    /**
     * Default-seeded, so separate instances usually draw different reports.
     */
    Random random = new Random() ;
    /**
     * Picked once per activity instance. Returning through prelude creates a new instance and so a
     * new random report. indices needs one entry per qns row.
     */
    int ran_index = random.nextInt(qns.length);
    /**
     * State of the page flow: 0 means the heading is not yet shown, 1 the heading is shown, 2 the
     * question is shown and awaits an answer, and 3 a reminder is shown after Next without a
     * selection. The result page leaves step at 2 but hides Next, so no further step happens.
     */
    int step = 0;

    /**
     * Builds the page for the current step: the heading at step 0, otherwise the question page.
     * onCreate calls it once, and Next calls it at steps 1 and 3. Every call after the first takes
     * the else branch, because step is no longer 0.
     */
    private void updatePage() {

        if (step == 0) {
            // The heading comes from element 0 of the report row that ran_index selects.
            mQn.setText(qns[ran_index][0] + "\n\nClick next and answer the following question to find out ... \n\n");
            // Hides the question parts so only the heading text shows.
            mSelect.setVisibility(View.INVISIBLE);
            grp.setVisibility(View.INVISIBLE);
            iv.setVisibility(View.INVISIBLE);
            // Moves to 1 so the next Next click calls updatePage again and reaches the question
            // branch.
            step ++;
        }

        else {
            // mQn is hidden here and is shown again only by the Next handler's reminder or result
            // branch.
            mQn.setVisibility(View.INVISIBLE);
            mSelect.setVisibility(View.VISIBLE);
            grp.setVisibility(View.VISIBLE);
            iv.setVisibility(View.VISIBLE);

            // Resolves the report to its question row: for ran_index 4, indices gives 2, so
            // opts[2] and image q3 are used.
            qns_index = indices[ran_index];

            // Image q(N+1) pairs with opts row N. A qns_index outside 0 to 26 matches no branch
            // and leaves the previous image in place.
            if (qns_index == 0) iv.setImageDrawable(getResources().getDrawable(R.drawable.q1));
            else if (qns_index == 1) iv.setImageDrawable(getResources().getDrawable(R.drawable.q2));
            else if (qns_index == 2) iv.setImageDrawable(getResources().getDrawable(R.drawable.q3));
            else if (qns_index == 3) iv.setImageDrawable(getResources().getDrawable(R.drawable.q4));
            else if (qns_index == 4) iv.setImageDrawable(getResources().getDrawable(R.drawable.q5));
            else if (qns_index == 5) iv.setImageDrawable(getResources().getDrawable(R.drawable.q6));
            else if (qns_index == 6) iv.setImageDrawable(getResources().getDrawable(R.drawable.q7));
            else if (qns_index == 7) iv.setImageDrawable(getResources().getDrawable(R.drawable.q8));
            else if (qns_index == 8) iv.setImageDrawable(getResources().getDrawable(R.drawable.q9));
            else if (qns_index == 9) iv.setImageDrawable(getResources().getDrawable(R.drawable.q10));
            else if (qns_index == 10) iv.setImageDrawable(getResources().getDrawable(R.drawable.q11));
            else if (qns_index == 11) iv.setImageDrawable(getResources().getDrawable(R.drawable.q12));
            else if (qns_index == 12) iv.setImageDrawable(getResources().getDrawable(R.drawable.q13));
            else if (qns_index == 13) iv.setImageDrawable(getResources().getDrawable(R.drawable.q14));
            else if (qns_index == 14) iv.setImageDrawable(getResources().getDrawable(R.drawable.q15));
            else if (qns_index == 15) iv.setImageDrawable(getResources().getDrawable(R.drawable.q16));
            else if (qns_index == 16) iv.setImageDrawable(getResources().getDrawable(R.drawable.q17));
            else if (qns_index == 17) iv.setImageDrawable(getResources().getDrawable(R.drawable.q18));
            else if (qns_index == 18) iv.setImageDrawable(getResources().getDrawable(R.drawable.q19));
            else if (qns_index == 19) iv.setImageDrawable(getResources().getDrawable(R.drawable.q20));
            else if (qns_index == 20) iv.setImageDrawable(getResources().getDrawable(R.drawable.q21));
            else if (qns_index == 21) iv.setImageDrawable(getResources().getDrawable(R.drawable.q22));
            else if (qns_index == 22) iv.setImageDrawable(getResources().getDrawable(R.drawable.q23));
            else if (qns_index == 23) iv.setImageDrawable(getResources().getDrawable(R.drawable.q24));
            else if (qns_index == 24) iv.setImageDrawable(getResources().getDrawable(R.drawable.q25));
            else if (qns_index == 25) iv.setImageDrawable(getResources().getDrawable(R.drawable.q26));
            else if (qns_index == 26) iv.setImageDrawable(getResources().getDrawable(R.drawable.q27));

            // Number of options: the row length minus the prompt. For example, opts[6] has 3
            // strings, so num_opts = 2. Buttons 0 and 1 show and buttons 2 to 5 are removed.
            int num_opts = opts[qns_index].length-1 ;

            // Starts the question with no option checked, so Next reads a fresh choice.
            grp.clearCheck();

            for (int i = 0 ; i < 6; i++) {

                // Buttons past the option count are disabled and set to GONE, so the group
                // collapses and they cannot be checked.
                if (i >= num_opts) {
                    mOpts[i].setEnabled(false);
                    mOpts[i].setVisibility(View.GONE);
                }
                else {
                    mOpts[i].setEnabled(true);
                    mOpts[i].setVisibility(View.VISIBLE);
                    // Button i shows element i+1, because element 0 of the row is the prompt.
                    mOpts[i].setText(opts[qns_index][i+1]);
                }

                // Also unchecks the hidden buttons, so none stays checked from an earlier row.
                mOpts[i].setChecked(false);
            }

            // Set directly rather than incremented, so a call from step 3 also returns to 2.
            step = 2;
            // Shows the prompt for the row chosen above, replacing the opts[0] prompt set in
            // onCreate.
            mSelect.setText(opts[qns_index][0]);

            // Brings back the banner that onAdOpened hid, each time the question page is built.
            if (adView.getVisibility()== View.INVISIBLE) adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the image, binds the views, pre-fills the buttons and starts the ad load, then calls
     * updatePage to show the heading before wiring the buttons. At step 0 updatePage touches only
     * mQn, mSelect, grp and iv, which are all bound before that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Get window dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // widthPixels is in physical pixels, so the image box below scales with the screen.
        int displayWidth = metrics.widthPixels;

        iv = findViewById(R.id.imageView);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // Height is 30% and width 70% of the screen width: a 1080-pixel-wide display gives a 756
        // by 324 box.
        layoutParams.height = (int) (0.3 * displayWidth); // Image width and height
        layoutParams.width = (int) (0.7 * displayWidth);
        // FIT_XY stretches each image to fill that box without keeping its own aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        grp = findViewById(R.id.group);
        mSelect = findViewById(R.id.select);
        mQn = findViewById(R.id.qns);
        // Slot i must hold button opt(i+1), because the Next handler maps opt1 to answer 1 and so
        // on, and updatePage labels slot i with option i+1.
        mOpts[0] = findViewById(R.id.opt1);
        mOpts[1] = findViewById(R.id.opt2);
        mOpts[2] = findViewById(R.id.opt3);
        mOpts[3] = findViewById(R.id.opt4);
        mOpts[4] = findViewById(R.id.opt5);
        mOpts[5] = findViewById(R.id.opt6);

        // qns_index is still 0 here, so the buttons are filled from opts[0]; updatePage hides the
        // group below and relabels it when the question page is built.
        int num_opts = opts[qns_index].length-1 ;

        for (int i = 0 ; i < 6; i++) {
            if (i >= num_opts) {
                mOpts[i].setEnabled(false);
                mOpts[i].setVisibility(View.GONE);
            }
            else {
                mOpts[i].setEnabled(true);
                mOpts[i].setVisibility(View.VISIBLE);
                mOpts[i].setText(opts[qns_index][i+1]);
            }
        }

        mSelect.setText(opts[qns_index][0]);

        // AdMob
        adView = this.findViewById(R.id.main_banner);
        // Default request; the banner loads asynchronously while the heading is shown.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Hides the banner when its ad opens; updatePage shows it again the next time it builds
        // the question page.
        adView.setAdListener(new AdListener() {
            @Override public void onAdOpened() {
                adView.setVisibility(View.INVISIBLE);
            }
        });

        // step is 0 here, so this shows the heading and advances step to 1.
        updatePage();

        bPrev = findViewById(R.id.back);
        // Stays hidden until the Next handler shows a result.
        bPrev.setVisibility(View.INVISIBLE);

        bPrev.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                // Works like onBackPressed: this instance finishes as prelude starts, so it does
                // not stay on the back stack.
                Intent intent= new Intent(mini.this,prelude.class);
                mini.this.finish();
                startActivity(intent);
            }
        });


        bAna = findViewById(R.id.analyze);
        // Stays hidden until a result is shown.
        bAna.setVisibility(View.INVISIBLE);

        bAna.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {

                // Shares a fixed plain-text message through any app that handles ACTION_SEND for
                // text/plain; the user's result is not included.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Find out what your handwriting says about you.  Try https://play.google.com/store/apps/details?id=com.example.writing");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }
        });


        bNext = findViewById(R.id.next);
        // Throttled like the other two buttons, so a fast double tap cannot skip past the heading
        // or the reminder.
        bNext.setOnClickListener(new SingleClickListener() {

            @Override
            public void performClick(View v) {

                // Step 1 follows the heading and step 3 follows the reminder, and both rebuild the
                // question page. Any other step, which in practice is 2, means the question is
                // showing and the selection must be read.
                if ((step == 1) || (step == 3)) updatePage();
                else {
                    int answer = 0;
                    // getCheckedRadioButtonId returns -1 when nothing is checked, which matches no
                    // id below and leaves answer at 0.
                    int selectedId = grp.getCheckedRadioButtonId();

                    // answer is 1-based to line up with qns rows, whose element 0 is the heading:
                    // choosing the third button gives answer 3 and shows qns[ran_index][3].
                    if (selectedId == R.id.opt1) answer = 1 ;
                    else if (selectedId == R.id.opt2) answer = 2 ;
                    else if (selectedId == R.id.opt3) answer = 3 ;
                    else if (selectedId == R.id.opt4) answer = 4 ;
                    else if (selectedId == R.id.opt5) answer = 5 ;
                    else if (selectedId == R.id.opt6) answer = 6 ;

                    // With no selection, a reminder replaces the question page; the next Next
                    // click sees step 3 and rebuilds the question.
                    if (answer == 0) {
                        mQn.setText("Please select one answer and click next. ");
                        mQn.setVisibility(View.VISIBLE);
                        mSelect.setVisibility(View.INVISIBLE);
                        grp.setVisibility(View.INVISIBLE);
                        iv.setVisibility(View.INVISIBLE);
                        // Makes the next Next click call updatePage instead of reading the group
                        // again.
                        step = 3;
                    } else {
                        // The result comes from the report row, not the question row: for
                        // ran_index 21 the question is opts[26] with four options, and option 4
                        // shows qns[21][4].
                        mQn.setText(qns[ran_index][answer]);
                        mQn.setVisibility(View.VISIBLE);
                        mSelect.setVisibility(View.INVISIBLE);
                        grp.setVisibility(View.INVISIBLE);
                        iv.setVisibility(View.INVISIBLE);
                        // Back and share appear and Next disappears, ending the flow; step stays
                        // 2, but a hidden Next cannot be tapped.
                        bPrev.setVisibility(View.VISIBLE);
                        bAna.setVisibility(View.VISIBLE);
                        bNext.setVisibility(View.INVISIBLE);
                    }
                }

            }

        });


        // Opens a fixed web page in any app that handles ACTION_VIEW. It uses a plain listener, so
        // rapid taps are not throttled.
        findViewById(R.id.branetro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.apps-publisher.example/MobileApps.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    /**
     * Replaces the default back behaviour: instead of only closing, it finishes this activity and
     * starts prelude, which gives the next report a fresh instance.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent= new Intent(mini.this,prelude.class);
        mini.this.finish();
        startActivity(intent);
    }
}
