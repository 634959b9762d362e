package com.branetro.writing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Helpers for the tests: screens open with the intents the app sends, taps come as a user's do. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    static final int[] ALL_FIRST = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void adsBackToDefaults() {
        RewardedAd.videoWatched = false;
        RewardedAd.noFill = false;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The manifest's launcher activity, started with the package manager's launch intent. */
    Activity launch() {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    <T extends Activity> T open(Class<T> cls, int... answers) {
        Intent intent = new Intent(app, cls);
        if (answers.length > 0) intent.putExtra("myanswer", answers);
        return open(intent);
    }

    static int[] answers(int... first) {
        int[] all = new int[26];
        System.arraycopy(first, 0, all, 0, first.length);
        return all;
    }

    /** Select's 27 values for Result: the 26 answers, then the area. */
    static int[] values(int area, int... first) {
        int[] all = java.util.Arrays.copyOf(answers(first), 27);
        all[26] = area;
        return all;
    }

    /** Mini report number r (0 to 28), in place of the random pick. */
    static mini miniReport(int r) {
        ActivityController<mini> controller = Robolectric.buildActivity(mini.class);
        controller.get().ran_index = r;
        return controller.setup().get();
    }

    /** The drawable resource that the screen's image view shows. */
    static int image(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId();
    }

    /** Waits out the 500 ms tap guard, then taps. */
    static void tap(Activity screen, int id) {
        idle(600);
        screen.findViewById(id).performClick();
    }

    static void choose(Activity screen, int id) {
        ((RadioGroup) screen.findViewById(R.id.group)).check(id);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static <T extends Activity> T follow(Activity screen) {
        return open(started(screen));
    }

    /** The next screen that was opened, and the answers it was handed. */
    static void assertOpened(Activity screen, Class<?> cls, int... answers) {
        Intent intent = started(screen);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        if (answers.length > 0) assertArrayEquals(answers, intent.getIntArrayExtra("myanswer"));
    }
}
