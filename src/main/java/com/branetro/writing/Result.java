/*
 * Builds a handwriting report from the answer array passed in the launching Intent, and keeps the
 * share and next buttons hidden until a rewarded ad has been watched. onCreate fills a
 * [topic][question][answer] table of statements and folds answers 17 and 18 into one index. It
 * then joins, for each of the 26 questions, the statement chosen by the topic level and that
 * question's answer. loadAd and showAd share the rewardedAd field and the ad_failed and adv_viewed
 * flags. A load starts in onCreate, and again after a failed load or when the ad is closed without
 * a reward. Earning the reward hides the reward buttons and shows share and next, and both next
 * and back return to select with the unmodified answers.
 */
package com.branetro.writing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class Result extends AppCompatActivity {

    Button next;
    Button share;
    Button rewardback;
    AdView adView;
    /**
     * Set true only in onUserEarnedReward and reset before each show; onRewardedAdClosed reads it
     * to tell a rewarded close from an early one.
     */
    boolean adv_viewed=false;
    /**
     * Set by the load-failure callback; showAd clears it and starts a new load on the next tap.
     */
    boolean ad_failed=false;

    /**
     * Indexed as [topic level minus one][question][answer value], so there are 4 topics, 26
     * questions and answer values 0 to 6; cells never assigned below stay "" and add nothing to
     * the report.
     */
    String[][][] result_statements = new String[4][26][7];
    /**
     * Built once in onCreate by appending, and reused as the body of the shared text.
     */
    String consolidate_answers = "";
    /**
     * Working copy of the first 26 answers; onCreate rewrites entries 17 and 18 here so myanswers
     * keeps the raw values that are passed on.
     */
    int[] answers_index = new int[26];
    /**
     * Replaced in onCreate by the Intent's array, which must hold at least 27 entries: 26 answers,
     * then the topic level at index 26.
     */
    int[] myanswers = new int[27];
    Button rewardbut;
    /**
     * Replaced by every loadAd call; showAd always acts on the current instance.
     */
    private RewardedAd rewardedAd;

    private Button nextButton;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // The launching Intent must carry an int array under "myanswer"; each answer must be 0 to
        // 6 and index 26 must be 1 to 4, or the table lookup below throws
        // ArrayIndexOutOfBoundsException.
        myanswers = this.getIntent().getExtras().getIntArray("myanswer");
        for (int qi=0; qi<26; qi++)
            answers_index[qi] = myanswers[qi];
        int topic_level = myanswers[26];



        // Every cell gets "" first, because concatenating an unset cell would append the text
        // "null" to the report for any question/answer pair without a statement.
        for (int n_top = 0; n_top<4;n_top++)
            for (int n_qus=0; n_qus<26; n_qus++)
                for (int n_ans = 0; n_ans<7; n_ans ++)
                    result_statements[n_top][n_qus][n_ans] ="";

        // No statement is ever stored at answer index 0, so an answer of 0 contributes nothing at
        // any topic level.
        result_statements[0][0][1] = "Your handwriting indicates introversion.  You are quiet, reserved, and are often guarded with your emotions.  ";
        result_statements[0][0][2] = "Your handwriting indicates objectivity and a tendency towards self-reliance.  You make sound judgements.  ";
        result_statements[0][0][3] = "Your handwriting indicates responsiveness and expressiveness.  You are open to the world around you and like to socialize with other people.  ";

        result_statements[1][0][1] = "You make judgements based on rational logic, and uncolored by emotion.  ";
        result_statements[1][0][2] = "You make logically thought-out decisions.  ";
        result_statements[1][0][3] = "You often let your emotions overrule rational considerations during your decision-making process.  ";

        result_statements[2][0][1] = "You may appear distant and cold to others at times.  ";
        result_statements[2][0][2] = "You are logical and practical.  You exhibit maturity in conduct, control for desire and feelings, clarity and persistence in thinking.  ";
        result_statements[2][0][3] = "Warm, friendly, open, and expressive are often used to describe you.  ";

        result_statements[3][0][1] = "You are quiet and shy, and generally like to work alone or behind the scenes.  You are selective about company.  ";
        result_statements[3][0][2] = "You enjoy spending time alone, but can be outgoing in the right context.  ";
        result_statements[3][0][3] = "You are outgoing, and enjoy meeting new people.  ";

        // Question 1 has statements only at topic level 1, and question 2 (below) only at level 2;
        // other levels add nothing for them.
        result_statements[0][1][1] = "The writing shows well developed emotional depth.  You tend to hold on to memories, be it painful or pleasurable.  These experiences eventually foster permanent changes.  You are strongly driven towards sensual experience.  ";
        result_statements[0][1][2] = "The writing shows lightheartedness, a loving for peace and harmony.  You seldom hold a grudge and you forgive and forget easily.  You are concerned with functional rather than aesthetic features.  ";
        result_statements[0][1][3] ="The writing shows moderate emotional depth.  You can be lighthearted.  There are times when you hang on to feelings, but eventually forgive and forget.  ";

        result_statements[1][2][1] = "You prefer to adopt procedural, slow but cumulative thinking patterns.  ";
        result_statements[1][2][2] = "You are sharp, quick, but may be impatient, and tend to take in everything at times.  ";
        result_statements[1][2][3] = "You use rapid instinctual reasoning.  ";
        result_statements[1][2][4] = "You tend to be elusive at times.  ";

        result_statements[1][3][1] = "You like to have a detailed view on events.  You enjoy home life.  You are observant, with a great capacity for concentration. You are quiet and wish to be unnoticed. You are detailed, meticulous, simple, and docile.  ";
        result_statements[1][3][2] = "You have a good emotional balance. You can perceive details while looking at the big picture. You adjust to the environment and analyze situations before responding.  ";
        result_statements[1][3][3] = "You like to look at the big picture, without going into details.  You have great skills for communication, dynamism, sociability, and generosity.  You are self-confident and trust your own values.  ";

        result_statements[1][4][1] = "The ability to use logical reasoning is your strength.  ";
        result_statements[1][4][2] = "Intuition guides your decision making most of the time.  ";
        result_statements[1][4][3] = "Combination of intuition and logical reasoning powers your decision-making processes.  ";

        result_statements[0][5][1] = "You are extremely confident and self-assured.  ";
        result_statements[0][5][2] = "You are confident and self-assured.  ";
        result_statements[0][5][3] = "You feel good about yourself.  ";
        result_statements[0][5][4] = "You have low self-esteem.  ";

        result_statements[2][5][1] = "You set challenging goals for yourself.  ";
        result_statements[2][5][2] = "You are ambitious and take reasonable risks to achieve them.  ";
        result_statements[2][5][3] = "You set practical goals.  You are confident and usually do not take unnecessary risks.  ";
        result_statements[2][5][4] = "You often under-estimate your ability and prefer to set easily achievable goals.  ";

        result_statements[2][6][1] = "You display persistency in your tasks.  ";

        result_statements[2][7][1] = "You are confident of your ability.  ";


        result_statements[3][8][1] = "You possess great pride and dignity.  ";
        result_statements[3][8][3] = "You have little concern for public opinion, and are quite independent in your decision making process.  ";

        result_statements[0][9][1] = "You are rarely affected by what others think.  ";
        result_statements[0][9][2] = "You are seldom affected by others' thoughts.  ";
        result_statements[0][9][3] = "You are moderately sensitive to others' opinions.  ";
        result_statements[0][9][4] = "You are sensitive and may feel hurt when criticized.  ";

        result_statements[0][10][1] ="You are self-conscious and may fear rejections at times.  ";
        result_statements[0][10][2] ="Being diplomatic, you are good with words.  ";


        result_statements[3][11][1] = "You desire to be the center of attention.  ";

        result_statements[1][12][1] = "You focus on essential matters.  ";
        result_statements[1][12][2] = "You are concerned with presentation and focus on aesthetics matters.  ";

        result_statements[3][13][1] = "Being gregarious, you have a wide circle of friends, but may be overly trusting.  ";
        result_statements[3][13][2] = "Being gregarious, you have a wide circle of friends.  ";
        result_statements[3][13][3] = "Being socially selective, you make friends with common interests.  ";
        result_statements[3][13][4] = "Being cautious, you are selective about friends.  ";
        result_statements[3][13][5] = "Being cautious, you are very selective about friends, and may be weary of others.  ";

        // For question 13, level 2 gives a variety-and-change statement and level 4 a friendship
        // one, while levels 1 and 3 give nothing.
        result_statements[1][13][1] = "You desire variety and change.  ";
        result_statements[1][13][2] = "You desire variety and change.  ";



        result_statements[1][13][3] = "You are comfortable with everyday monotony, but have a moderate desire for variety and change.  ";
        result_statements[1][13][4] = "You are comfortable with everyday monotony, and do not desire variety and change  ";


        result_statements[2][14][1] = "You exhibit optimism and energy and tend to find silver linings in adverse situations.  ";
        result_statements[2][14][2] = "You are inclined towards negativity and tend to expect the worst in most situations.  ";
        result_statements[2][14][3] = "You tend to maintain a positive outlook, without being unrealistically optimistic.  ";

        result_statements[1][15][1] = "Being open-minded, you accept new ideas easily.  ";
        result_statements[1][15][2] = "Being opinionated, you may be stubborn at times.  ";

        result_statements[0][16][1] = "You have a tendency to be critical of others.  ";


        // Answers 17 and 18 are combined into a single index stored in 17
        if (answers_index[17] ==1) {
            // Any value other than 1 counts as "not 1", including 0. For example, answer 17 = 2
            // and answer 18 = 1 give index 3, which at topic level 3 appends "You possess great
            // will power."
            if (answers_index[18]==1)
                answers_index[17] = 1;
            else
                answers_index[17] = 2;
        } else {
            if (answers_index[18]==1)
                answers_index[17] = 3;
            else
                answers_index[17] = 4;
        }
        // Setting 18 to index 0 selects the empty cell, so that question adds nothing on its own
        // after being folded into 17.
        answers_index[18] = 0;
        result_statements[2][17][1] = "You work with great will power and endurance.  ";
        result_statements[2][17][2] = "You possess great endurance.  ";
        result_statements[2][17][3] = "You possess great will power.  ";
        result_statements[2][17][4] = "You lack will power and endurance at times.  ";

        result_statements[1][19][1] = "You pay extreme meticulous attention to details.  ";
        result_statements[1][19][2] ="Procrastination when attending to details is your weakness.  ";
        result_statements[1][19][3] = "Impatience when attending to details is your weakness.  ";
        result_statements[1][19][4] = "Inaccuracy when focusing on details is your weakness.  ";
        result_statements[1][19][5] = "You disregard details.  ";
        result_statements[1][19][6] = "You give appropriate attention to details when required.  ";

        result_statements[1][20][1] = "You desire to be unique.  ";

        result_statements[2][21][1] = "You place emphasis on abstract imagination, personal philosophy and beliefs.  ";
        result_statements[2][21][2] = "You place emphasis on logical ability and immediate concerns.  ";
        result_statements[2][21][3] = "You place emphasis on material imagination.  ";
        result_statements[2][21][4] = "You have strong organization ability.  ";

        result_statements[3][22][1] = "You are a perfectionist.  ";

        result_statements[0][23][1] = "Being dominant, you like to be in control.  ";

        result_statements[3][24][1] = "You feel comfortable communicating your innermost thoughts with others.  ";
        result_statements[3][24][2] = "You seldom share your innermost thoughts with others.  ";

        result_statements[3][25][1] = "Being self-deceitful, you have a tendency to unconsciously shrink away from unpleasant facts.  ";
        result_statements[3][25][2] = "You possess a talent for secret-keeping.  ";
        result_statements[3][25][3] = "You have a tendency to be intentionally deceptive.  ";
        result_statements[3][25][4] = "You have an undistorted communication of the truth.  ";

        // Statements are appended in question order 0 to 25, and each ends with two spaces so they
        // read as separate sentences. For example, topic level 3 with answer 2 for question 5
        // appends result_statements[2][5][2].
        for (int qi=0; qi<26; qi++){
            consolidate_answers = consolidate_answers + result_statements[topic_level-1][qi][answers_index[qi]];
        }

        // The banner loads on its own, independent of the rewarded ad.
        adView = findViewById(R.id.results_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView result = findViewById(R.id.result);
        result.setText(consolidate_answers);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel width sizes the reward buttons, with the casts truncating: at 1080 px the
        // reward button becomes 864 x 864 and rewardback 1036 x 1026.
        int width = dm.widthPixels;

        // Starts the rewarded load early so an ad may be ready by the time the user taps.
        loadAd();

        // share and next stay invisible until onUserEarnedReward makes them visible.
        share = findViewById(R.id.Share);
        share.setVisibility(View.INVISIBLE);
        next = findViewById(R.id.next);
        next.setVisibility(View.INVISIBLE);
        rewardbut = findViewById(R.id.reward);
        rewardbut.setWidth((int) (width*0.8));
        rewardbut.setHeight((int) (width*0.8));
        rewardback = findViewById(R.id.back);
        rewardback.setWidth((int)(width*0.96));
        rewardback.setHeight((int)(width*0.95));

        rewardbut.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                showAd();
            }
        });


        next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Passes the raw answers, topic level included, back to select. finish() removes
                // this screen from the back stack, so leaving select does not return here.
                Intent myIntent = new Intent(Result.this, select.class);
                myIntent.putExtra("myanswer", myanswers);
                finish();
                startActivity(myIntent);
            }
        });

        share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Hands the report plus a store link, as plain text, to whichever app the user
                // chooses for ACTION_SEND.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my handwriting writing analysis report: \n\n"+consolidate_answers +"\n\nTry https://play.google.com/store/apps/details?id=com.example.handwriting");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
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
                // Hide the banner once its ad has been opened.
            }
        });
    }


    /**
     * Each call creates a new RewardedAd from the ad unit id in resources and replaces the field.
     * The success callback only calls the default, so showAd checks readiness through isLoaded().
     */
    private void loadAd() {
        rewardedAd = new RewardedAd(this,
                getString(R.string.reward_ad_id));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                super.onRewardedAdLoaded();

            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                // Ad failed to load: the next tap on the reward button loads a new one.
                super.onRewardedAdFailedToLoad(loadAdError);
                ad_failed = true;

            }
        };

        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    private void showAd() {
        // If the ad has not loaded yet, the tap does nothing and the user has to tap again. After a
        // failed load, the tap loads a new ad first.
        if (ad_failed) {
            // Cleared before reloading so that a later failure can set it again.
            ad_failed = false;
            loadAd();
        }
        if (rewardedAd.isLoaded()) {
            // Reset for every show, so a reward from an earlier viewing cannot count for this one.
            adv_viewed = false;
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    super.onRewardedAdOpened();
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    super.onRewardedAdClosed();
                    // The ad was closed without a reward: the button text prompts the user, and a
                    // fresh load gives the next tap an ad to show.
                    if (!adv_viewed) {
                        rewardbut.setText("Please finish viewing the \n video to get your report.");
                        loadAd();
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // User earned reward.
                    rewardbut.setVisibility(View.INVISIBLE);
                    rewardback.setVisibility(View.INVISIBLE);
                    share.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);
                    // Set here so that onRewardedAdClosed skips the prompt and the reload.
                    adv_viewed = true;
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    // Ad failed to display
                    super.onRewardedAdFailedToShow(adError);
                }
            };
            rewardedAd.show(this, adCallback);
        }
    }

    /**
     * Back behaves like next: it opens select with the raw answers instead of returning to the
     * previous screen.
     */
    public void onBackPressed() {

        Intent myIntent = new Intent(Result.this, select.class);
        myIntent.putExtra("myanswer", myanswers);
        finish();
        startActivity(myIntent);
    }


}
