/*
 * Exercises the push permission screen reached through the pushsettings scheme, against a local
 * AppServer. setUp leaves the app as a finished first start would, with push off and the other
 * categories on. It then registers a token and sends one settings notification, so that a user
 * exists on the server. The helper walks the category dialog into its detail dialog and ticks the
 * common box. The tests then confirm the change and check that it was stored locally, sent to the
 * server and written to the push library's preferences. With no network, they check that the error
 * screen opens and that its retry sends the change.
 */
package com.ixvano.android.docomo_market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.TestNetwork;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.service.SettingData;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** The push permission screen, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AppServer(0, folder.newFolder("server"));
        server.start();
        System.setProperty("dmenu.server.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        TestNetwork.wifi(app);
        // Both flags are marked done so that StartupActivity sends the scheme to the permission
        // screen rather than into a first start.
        Configure.setInitialStartupFlag(app, 1);
        Configure.setPushConfirmFlag(app, 1);
        Configure.setPushSetting(app, 0);
        Configure.setMorningPushSetting(app, 1);
        Configure.setTopicsPushSetting(app, 1);
        Configure.setMenuUpdateInfoPushSetting(app, 1);
        ServiceManager manager = ServiceManager.getInstance(app);
        // The notification has to return 0 before any test runs. That leaves the server user with
        // push 0, and the tests look for the change from 0 to 1.
        manager.startFcmRegistrationTokenRequest(null);
        assertEquals(0, manager.startFcmRegistrationTokenNotification(null, 0,
                new SettingData(0, 1, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0, 0)));
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dmenu.server.url");
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, idling the main looper each round.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog shownDialog(Fragment fragment) {
        // The category dialog is an androidx DialogFragment; the detail dialog uses the platform
        // fragment classes and is looked up separately.
        return (AlertDialog) ((DialogFragment) fragment).getDialog();
    }

    /** Opens the permission screen from its scheme and allows the "common" (push) category in the detail dialog. */
    private PushSettingDialogActivity allowCommonOnThePermissionScreen() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dmenuapp://pushsettings"))).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        PushSettingDialogActivity screen = Robolectric.buildActivity(PushSettingDialogActivity.class, next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first support fragment has to be the category dialog, SettingDialogFragment.
        Fragment category = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(category instanceof SettingDialogFragment);
        // The neutral button opens the per-category detail dialog.
        shownDialog(category).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail dialog sits in the platform fragment manager under the empty tag.
        android.app.DialogFragment detail = (android.app.DialogFragment) screen.getFragmentManager()
                .findFragmentByTag("");
        ((CheckBox) detail.getDialog().findViewById(R.id.checkBox_common)).setChecked(true);
        ((android.app.AlertDialog) detail.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** OK on the category dialog, shown again after the detail dialog. */
    private static void confirmCategories(PushSettingDialogActivity screen) {
        // The category dialog is found again under the empty tag, this time in the support
        // manager.
        Fragment again = screen.getSupportFragmentManager().findFragmentByTag("");
        shownDialog(again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void assertCommonAllowedAndSent() {
        assertEquals(1, Configure.getPushSetting(app));
        Map<String, Object> user = server.getUser(Configure.getUserId(app));
        // Going through Number lets the check pass whether the server record holds an Integer or a
        // Long.
        assertEquals(1, ((Number) user.get("pushSetting")).intValue());
        // the push library is told of the changed category only
        SharedPreferences library = app.getSharedPreferences("aplbasepush", Context.MODE_PRIVATE);
        // Only PERMISSION_common is written, with "1"; the unchanged morning key stays absent.
        assertEquals("1", library.getString("PERMISSION_common", null));
        assertNull(library.getString("PERMISSION_morning", null));
    }

    @Test
    public void categoryChangeFromThePermissionScreenReachesTheServerAndIsStored() throws Exception {
        PushSettingDialogActivity screen = allowCommonOnThePermissionScreen();
        confirmCategories(screen);
        waitUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertCommonAllowedAndSent();
    }

    @Test
    public void failedSendOpensTheErrorScreenAndItsRetrySendsAgain() throws Exception {
        PushSettingDialogActivity screen = allowCommonOnThePermissionScreen();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the send fails before reaching the server: error type -10, no
        // settingNotify request, and the local push value still 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        confirmCategories(screen);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent error = shadowOf(screen).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals(-10, error.getIntExtra(Const.INTENT_ERROR_TYPE, 0));
        assertEquals(0, Configure.getPushSetting(app));
        assertEquals(0, server.getRequestCount("settingNotify"));

        // out of service: ErrorActivity offers a retry, which answers 2 with its own intent
        TestNetwork.wifi(app);
        // The network is restored first, then result code 2 is delivered with the error intent as
        // both request and data, so the screen sends the same change again.
        shadowOf(screen).receiveResult(error, 2, error);
        waitUntil(screen::isFinishing);
        assertCommonAllowedAndSent();
    }
}
