/*
 * Robolectric tests that build StartupActivity with a given intent and check where it sends the
 * user. Before each test, setUp sets the initial-startup and push-confirm flags to 1 and installs
 * a test WorkManager on a synchronous executor, and tearDown closes that WorkManager's database
 * afterwards. route() is the shared step: it builds the activity, requires it to be finishing and
 * returns the intent it started next. Notification taps are simulated with extras, and deep links
 * with ACTION_VIEW intents on the dmenuapp scheme.
 */
package com.ixvano.android.docomo_market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** StartupActivity's routes once the first start is done. */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Configure.setInitialStartupFlag(app, 1);
        Configure.setPushConfirmFlag(app, 1);
        // SynchronousExecutor makes any work enqueued during startup run at once on the calling
        // thread instead of on a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void tearDown() {
        WorkManagerTestInitHelper.closeWorkDatabase();
    }

    private Intent route(Intent intent) {
        // setup() drives create, start, postCreate, resume and visible, so any routing done in
        // those callbacks has already happened when it returns.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        assertTrue(startup.isFinishing());
        // Null when the activity started nothing, which several tests below assert directly.
        return shadowOf(startup).getNextStartedActivity();
    }

    @Test
    public void browserNotificationOpensThePushedUrlThroughTheChooser() {
        Intent tap = new Intent(app, StartupActivity.class)
                .putExtra(Const.INTENT_SHOW_NOTIFICATION, true)
                .putExtra(Const.INTENT_MANAGE_NO, "m1")
                .putExtra(Const.INTENT_ACTION_TYPE, Const.ACTION_TYPE_BROWSER)
                .putExtra(Const.INTENT_PUSHED_URL, "https://portal.example/news");
        Intent next = route(tap);
        assertEquals(Docomo_market.class.getName(), next.getComponent().getClassName());
        // The pushed URL is passed on under INTENT_TRANSITION_URL, not under the pushed-URL key it
        // arrived with.
        assertEquals("https://portal.example/news", next.getStringExtra(Const.INTENT_TRANSITION_URL));
    }

    @Test
    public void cardNotificationOpensTheCardsScreen() {
        Intent tap = new Intent(app, StartupActivity.class)
                .putExtra(Const.INTENT_SHOW_NOTIFICATION, true)
                .putExtra(Const.INTENT_MANAGE_NO, "m1")
                .putExtra(Const.INTENT_ACTION_TYPE, Const.ACTION_TYPE_CARD);
        assertEquals(CardsActivity.class.getName(), route(tap).getComponent().getClassName());
    }

    @Test
    public void withBrowserSchemeOpensTheCardsScreenAfterItsDelay() {
        assertNull(route(new Intent(Intent.ACTION_VIEW, Uri.parse("dmenuapp://withbrw"))));
        // Work posted to the main looper runs only as its clock advances, so idling 1000 ms lets
        // the delayed start fire; the test therefore needs that delay to be at most one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent cards = shadowOf(app).getNextStartedActivity();
        assertEquals(CardsActivity.class.getName(), cards.getComponent().getClassName());
    }

    @Test
    public void settingsSchemesOpenTheirScreens() {
        Intent settings = route(new Intent(Intent.ACTION_VIEW, Uri.parse("dmenuapp://settings")));
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // A fresh activity is built for the second scheme, so the first activity's routing has no
        // bearing on this check.
        Intent push = route(new Intent(Intent.ACTION_VIEW, Uri.parse("dmenuapp://pushsettings")));
        assertEquals(PushSettingDialogActivity.class.getName(), push.getComponent().getClassName());
    }

    @Test
    public void lockScreenPushDialogRequestDoesNotOpenThePortal() {
        assertNull(route(new Intent(app, StartupActivity.class).putExtra(Const.INTENT_SHOW_DIALOG, true)));
    }

    @Test
    public void forceFinishOpensNothing() {
        // The force-finish flag alone, with no other extras, must leave the activity finishing
        // with nothing started.
        assertNull(route(new Intent(app, StartupActivity.class).putExtra(Const.INTENT_FORCE_FINISH, true)));
    }
}
