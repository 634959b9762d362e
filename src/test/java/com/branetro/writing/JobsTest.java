/*
 * Drives each user-facing job of the app end to end under Robolectric: the splash and its delayed
 * hand-off, the daily reminder alarm and its notification, the prelude screen, the article web
 * view, the 26-question quiz, the confirm and area screens, the ad-gated report with share and
 * next, the mini report, the maker link and the banner ads. Each test opens its first screen with
 * the intent the app itself would send. It then taps through with the inherited helpers and checks
 * the next started intent and the int array it carries under "myanswer". The static RewardedAd
 * flags set here are reset after every test by the base class.
 */
package com.branetro.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWebView;

import java.util.Calendar;

/** One test for each of the app's jobs, each from its own start. */
public class JobsTest extends Screens {
    /**
     * Expected area-3 report text when all 26 answers are 1; one test compares the report text to
     * it exactly and another looks for it in the shared text, so any change to area-3 wording must
     * be mirrored here.
     */
    static final String AREA3_ALL_FIRST = "You may appear distant and cold to others at times.  "
            + "You set challenging goals for yourself.  You display persistency in your tasks.  "
            + "You are confident of your ability.  "
            + "You exhibit optimism and energy and tend to find silver linings in adverse situations.  "
            + "You work with great will power and endurance.  "
            + "You place emphasis on abstract imagination, personal philosophy and beliefs.  ";

    /**
     * Robolectric's view of the real alarm service, so alarms can be read and fired without
     * waiting.
     */
    ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /**
     * Builds a report that has already earned its reward: all answers 1 and area 3 are picked on
     * the select screen, then the reward is tapped with videoWatched set, so show pays the reward
     * and Share and Next become usable.
     */
    Result rewardedReport() {
        select areas = open(select.class, ALL_FIRST);
        choose(areas, R.id.opt3);
        tap(areas, R.id.next);
        Result report = follow(areas);
        RewardedAd.videoWatched = true;
        tap(report, R.id.reward);
        return report;
    }

    @Test
    public void launchShowsSplashThenPrelude() {
        // launch() uses the package manager's launch intent, so this also checks that the
        // manifest's launcher is the splash.
        Activity splash = launch();
        assertTrue(splash instanceof introduction);
        // The splash hands off between 2800 and 3000 ms: nothing has started at 2800 ms, and
        // prelude has started by 3000 ms.
        idle(2800);
        assertNull(started(splash));
        idle(200);
        assertOpened(splash, prelude.class);
        assertTrue(splash.isFinishing());
        // A second splash that is left with back and destroyed before its delay ends must never
        // open prelude; the 1000 + 3000 ms of idling cover the full delay.
        ActivityController<introduction> left = Robolectric.buildActivity(introduction.class).setup();
        idle(1000);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idle(3000);
        assertNull(started(left.get()));
    }

    @Test
    public void splashSetsInexactDailyReminderForTheNext19h() {
        // Taken before launch so that the trigger time can be checked to fall within the next 24
        // hours.
        long now = System.currentTimeMillis();
        launch();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // A heuristic window means the app set an inexact repeating alarm rather than an exact
        // one.
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        // Minute plus second is 0 only when both are 0, since neither can be negative, so the
        // first trigger is exactly 19:00:00 local time.
        assertEquals(19, first.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, first.get(Calendar.MINUTE) + first.get(Calendar.SECOND));
        // It must be strictly in the future and at most a day ahead: launched at 20:00, the
        // trigger is 19:00 the next day, 23 hours later.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() - now <= AlarmManager.INTERVAL_DAY);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());
        // Id 1 is also the id under which the reminder test reads the posted notification.
        assertEquals(1, broadcast.getIntExtra("notificationId", 0));
    }

    @Test
    public void reminderPostsNotificationThatOpensMini() throws Exception {
        launch();
        // Fires the alarm that launch scheduled, then idles so the receiver's work on the main
        // looper runs.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle(0);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("CHANNEL_SAMPLE", notification.getChannelId());
        // The channel must be registered with the manager, not only named on the notification.
        assertEquals("CHANNEL_SAMPLE", manager.getNotificationChannel("CHANNEL_SAMPLE").getId());
        assertEquals("Your writing says that you are ...", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.drawable.analyze, notification.getSmallIcon().getResId());
        // Sending the content intent acts as the user's tap on the notification.
        notification.contentIntent.send();
        assertEquals(mini.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startScreenRebuildsStoredAnswersAndOpensQuizOrArticle() {
        // Stored answers are kept one digit per question; prelude must turn "3102" into the first
        // four of 26 answers, with the rest filled with zeros.
        app.getSharedPreferences("myPrefsKey", 0).edit().putString("answerstr", "3102").commit();
        prelude start = open(prelude.class);
        tap(start, R.id.next);
        assertOpened(start, MainActivity.class, answers(3, 1, 0, 2));
        tap(start, R.id.article);
        assertOpened(start, WebActivity.class);
    }

    @Test
    public void articleKeepsLinksInsideAndBackWalksBack() {
        prelude start = open(prelude.class);
        tap(start, R.id.article);
        WebActivity article = follow(start);
        WebView web = article.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://graphology.apps-vendor.example/", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadow.getWebViewClient() instanceof WebActivity.mywebClient);
        // Returning true means the client loads the link in this same view, so the last loaded URL
        // moves to the new page.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://graphology.apps-vendor.example/slant"));
        assertEquals("https://graphology.apps-vendor.example/slant", shadow.getLastLoadedUrl());
        // Robolectric's WebView keeps no history of its own: record the two pages as a browser would.
        shadow.pushEntryToHistory("https://graphology.apps-vendor.example/");
        shadow.pushEntryToHistory("https://graphology.apps-vendor.example/slant");
        // With two pages in its history, back steps the web view back once and starts no activity.
        article.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertNull(started(article));
        // The second back leaves the article and returns to prelude, finishing the article.
        article.onBackPressed();
        assertOpened(article, prelude.class);
        assertTrue(article.isFinishing());
    }

    @Test
    public void quizWalksQuestionsAToZThenOpensAreas() {
        // The number of visible options for each question from A to Z; the layout has six option
        // buttons, so 6 is the largest count.
        int[] options = {3, 3, 4, 3, 3, 4, 2, 2, 3, 4, 2, 2, 2, 5, 3, 2, 2, 2, 2, 6, 2, 4, 2, 2, 2, 4};
        int[] ids = {R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4, R.id.opt5, R.id.opt6};
        prelude start = open(prelude.class);
        tap(start, R.id.next);
        MainActivity quiz = follow(start);
        int[] chosen = new int[26];
        for (int q = 0; q < 26; q++) {
            // Question q's label starts with its letter and its image is drawable q1 to q26.
            assertEquals('A' + q, text(quiz, R.id.select).charAt(0));
            assertEquals("q" + (q + 1), app.getResources().getResourceEntryName(image(quiz)));
            for (int o = 0; o < 6; o++)
                assertEquals(o < options[q], quiz.findViewById(ids[o]).getVisibility() == View.VISIBLE);
            // Spreads the picks over the options: at q=4, which has 3 options, the pick is 4 % 3 +
            // 1 = 2.
            chosen[q] = q % options[q] + 1;
            choose(quiz, ids[chosen[q] - 1]);
            tap(quiz, R.id.next);
        }
        // After Z, next opens select with all 26 choices in order.
        assertOpened(quiz, select.class, chosen);
        quiz.onBackPressed();
        assertOpened(quiz, prelude.class);
    }

    @Test
    public void analyzeEarlyOpensConfirmOnceTheFirstQuestionIsAnswered() {
        // Opened with 26 zero answers, so A is unanswered and analyze must start nothing.
        MainActivity quiz = open(MainActivity.class, answers());
        tap(quiz, R.id.analyze);
        assertNull(started(quiz));
        choose(quiz, R.id.opt2);
        tap(quiz, R.id.analyze);
        // answers(2) is 2 followed by 25 zeros: only A's choice is sent.
        assertOpened(quiz, confirm.class, answers(2));
    }

    @Test
    public void confirmGoesOnToAreasOrBackToTheQuiz() {
        // Confirm passes the array on unchanged whichever way it goes.
        int[] given = answers(2, 1, 3);
        confirm check = open(confirm.class, given);
        tap(check, R.id.analyze);
        assertOpened(check, select.class, given);
        check = open(confirm.class, given);
        tap(check, R.id.back);
        assertOpened(check, MainActivity.class, given);
        check.onBackPressed();
        assertOpened(check, prelude.class);
    }

    @Test
    public void areaChoiceStoresAnswersAndOpensTheReport() {
        select areas = open(select.class, answers(1, 2, 0, 6));
        // Opening select saves the answers at once, one character per answer: 1, 2, 0, 6 and 22
        // zeros give a 26-character string.
        assertEquals("12060000000000000000000000", app.getSharedPreferences("myPrefsKey", 0).getString("answerstr", null));
        tap(areas, R.id.next);
        // Next with no area chosen turns the button's own label into a prompt and starts nothing.
        assertEquals("Please select an area \n and click again.", text(areas, R.id.next));
        assertNull(started(areas));
        choose(areas, R.id.opt4);
        tap(areas, R.id.next);
        // The chosen area goes last: opt4 becomes area 4 after the 26 answers.
        assertOpened(areas, Result.class, values(4, 1, 2, 0, 6));
        areas.onBackPressed();
        assertOpened(areas, prelude.class);
    }

    @Test
    public void reportStaysCoveredUntilTheRewardIsEarned() {
        int[] values = values(3, ALL_FIRST);
        Result report = open(Result.class, values);
        assertEquals(AREA3_ALL_FIRST, text(report, R.id.result));
        tap(report, R.id.reward);
        // Without the reward, a tap only prompts; back stays, while Share and Next stay hidden.
        assertEquals("Please finish viewing the \n video to get your report.", text(report, R.id.reward));
        assertEquals(View.VISIBLE, report.findViewById(R.id.back).getVisibility());
        assertEquals(View.INVISIBLE, report.findViewById(R.id.Share).getVisibility());
        assertEquals(View.INVISIBLE, report.findViewById(R.id.next).getVisibility());
        // With videoWatched set, showing the ad pays the reward and the controls swap over.
        RewardedAd.videoWatched = true;
        tap(report, R.id.reward);
        assertEquals(View.INVISIBLE, report.findViewById(R.id.reward).getVisibility());
        assertEquals(View.INVISIBLE, report.findViewById(R.id.back).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.Share).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.next).getVisibility());
        // Back returns to select with the same 27 values.
        report.onBackPressed();
        assertOpened(report, select.class, values);
        // While loads fail, a tap cannot reach the report; once loads succeed again, a later tap
        // still reveals it, because videoWatched is still true from above.
        RewardedAd.noFill = true;
        Result unfilled = open(Result.class, values);
        tap(unfilled, R.id.reward);
        RewardedAd.noFill = false;
        tap(unfilled, R.id.reward);
        assertEquals(View.VISIBLE, unfilled.findViewById(R.id.Share).getVisibility());
    }

    @Test
    public void shareSendsTheReport() {
        Result report = rewardedReport();
        tap(report, R.id.Share);
        Intent send = started(report);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text includes the report but may add more around it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AREA3_ALL_FIRST));
    }

    @Test
    public void nextGoesBackToAreasWithAllValues() {
        Result report = rewardedReport();
        tap(report, R.id.next);
        // All 27 values, including area 3, are handed back to select.
        assertOpened(report, select.class, values(3, ALL_FIRST));
    }

    @Test
    public void miniReportAsksItsQuestionThenShowsItsText() {
        // Fixes the mini report at number 21 instead of the random pick.
        mini report = miniReport(21);
        // Report 21 opens on its own question with the answer group hidden.
        assertTrue(text(report, R.id.qns).startsWith("Do you have great will power and endurance?  "));
        assertEquals(View.INVISIBLE, report.findViewById(R.id.group).getVisibility());
        tap(report, R.id.next);
        assertEquals("Are you t-bars ... ", text(report, R.id.select));
        assertEquals(R.drawable.q27, image(report));
        assertEquals(View.GONE, report.findViewById(R.id.opt5).getVisibility());
        tap(report, R.id.next);
        // Next with no choice turns the question text into a prompt; the next tap brings the
        // question back with the group shown.
        assertEquals("Please select one answer and click next. ", text(report, R.id.qns));
        tap(report, R.id.next);
        assertEquals("Are you t-bars ... ", text(report, R.id.select));
        assertEquals(View.VISIBLE, report.findViewById(R.id.group).getVisibility());
        choose(report, R.id.opt3);
        tap(report, R.id.next);
        // Option 3 of this question yields the will-power-only statement, and back appears.
        assertEquals("You possess great will power.  ", text(report, R.id.qns));
        assertEquals(View.VISIBLE, report.findViewById(R.id.back).getVisibility());
        // Analyze on this screen shares a message about the app.
        tap(report, R.id.analyze);
        Intent send = started(report);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Find out what your handwriting says about you."));
        tap(report, R.id.back);
        assertOpened(report, prelude.class);
        report.onBackPressed();
        assertOpened(report, prelude.class);
    }

    @Test
    public void makersLinkOpensItsWebPage() {
        // One screen of each kind that shows the maker link; every link must open a web page that
        // matches the pattern.
        Activity[] screens = {open(MainActivity.class, answers(1)), open(confirm.class, answers(1)),
                open(select.class, answers(1)), open(Result.class, values(1)), open(mini.class)};
        for (Activity screen : screens) {
            screen.findViewById(R.id.branetro).performClick();
            Intent view = started(screen);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The actual URL is the failure message.
            assertTrue(view.getDataString(), view.getDataString().matches("https://www\\.[a-z.-]+/MobileApps\\.html"));
        }
    }

    @Test
    public void bannersAskForAdsHideWhenOpenedAndComeBackOnTheNextPage() {
        // Each screen is paired with its banner id; confirm and select share one id, as do the
        // quiz and mini.
        Activity[] screens = {open(prelude.class), open(confirm.class, answers()), open(select.class, answers()),
                open(Result.class, values(1)), open(MainActivity.class, answers(1)), open(mini.class)};
        int[] banners = {R.id.prelude_banner, R.id.select_banner, R.id.select_banner, R.id.results_banner,
                R.id.main_banner, R.id.main_banner};
        for (int i = 0; i < screens.length; i++) {
            View banner = screens[i].findViewById(banners[i]);
            // A background shows that loadAd ran, since loading paints the banner.
            assertNotNull(banner.getBackground());
            banner.performClick();
            // Tapping opens the banner's ad, and the screen then hides the banner.
            assertEquals(View.INVISIBLE, banner.getVisibility());
            // Only the quiz and mini, the last two screens, are checked for the banner coming back
            // after next.
            if (i < 4) continue;
            tap(screens[i], R.id.next);
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }
}
