package com.ixvano.android.docomo_market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.TestNetwork;
import com.ixvano.android.docomo_market.service.CeilingMessageService;
import com.ixvano.android.docomo_market.service.DialogData;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.service.SettingData;
import com.ixvano.android.docomo_market.service.StorageEntity;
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
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** The lock-screen push dialog and the push permission screen, started as the app starts them. */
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
        Configure.setInitialStartupFlag(app, 1);
        Configure.setPushConfirmFlag(app, 1);
        Configure.setPushSetting(app, 0);
        Configure.setMorningPushSetting(app, 1);
        Configure.setTopicsPushSetting(app, 1);
        Configure.setMenuUpdateInfoPushSetting(app, 1);
        ServiceManager manager = ServiceManager.getInstance(app);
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
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog shownDialog(Fragment fragment) {
        return (AlertDialog) ((DialogFragment) fragment).getDialog();
    }

    private static final String MANAGE_NO = "common-20261217";
    private static final String ARTICLE_URL = "https://portal.example/articles/2";

    /** A dialog push stored as the push receiver stores it, with two dialog articles. */
    private void storePush() {
        new StorageEntity(app).insertPush(MANAGE_NO, Const.NOTICE_TYPE_DIALOG, 1, 0, "20261231", "Evening news",
                "Two stories for you", "https://portal.example/", 0, 1, "More",
                "[{\"msg\":\"First story\",\"image\":\"https://portal.example/1.png\",\"url\":\"https://portal.example/articles/1\"},"
                        + "{\"msg\":\"Second story\",\"image\":\"https://portal.example/2.png\",\"url\":\"" + ARTICLE_URL + "\"}]",
                app, 0, "m-1", "#ffffff", null, 0, 0, null, null);
    }

    private ServiceController<CeilingMessageService> ceilingMessage() {
        DialogData thumbnail = new DialogData();
        thumbnail.setArticleId("1");
        thumbnail.setArticleThumbUrl(app.getFilesDir() + "/no-thumbnail.png");
        ArrayList<DialogData> thumbnails = new ArrayList<>();
        thumbnails.add(thumbnail);
        Intent start = new Intent(app, CeilingMessageService.class)
                .putExtra(Const.INTENT_MANAGE_NUMBER, MANAGE_NO)
                .putExtra(Const.INTENT_ACTION_TYPE, 1)
                .putExtra(Const.INTENT_SHOW_DIALOG, true)
                .putExtra(Const.INTENT_PUSHED_THUMB_URL_LOCAL_PATHS, thumbnails);
        return Robolectric.buildService(CeilingMessageService.class, start).create().startCommand(0, 1);
    }

    private static void lock(Context context, boolean locked) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(locked);
        shadowOf(keyguard).setKeyguardLocked(locked);
    }

    /** The lock-screen message: CeilingMessageService waits for the lock and starts StartupActivity, which opens the dialog. */
    private PushDialogActivity openDialogOnLockScreen() throws InterruptedException {
        storePush();
        ServiceController<CeilingMessageService> service = ceilingMessage();
        lock(app, true);
        waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent startup = shadowOf(app).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        StartupActivity relay = Robolectric.buildActivity(StartupActivity.class, startup).setup().get();
        assertTrue(relay.isFinishing());
        Intent dialog = shadowOf(relay).getNextStartedActivity();
        assertEquals(PushDialogActivity.class.getName(), dialog.getComponent().getClassName());
        PushDialogActivity activity = Robolectric.buildActivity(PushDialogActivity.class, dialog).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AlertDialog pushDialog(PushDialogActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof PushDialogFragment);
        return shownDialog(fragment);
    }

    @Test
    public void lockScreenPushShowsTheDialogAndAnItemTapOpensItsTarget() throws Exception {
        ActivityInfo browser = new ActivityInfo();
        browser.packageName = "org.example.browser";
        browser.name = "org.example.browser.Main";
        browser.exported = true;
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(browser);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = browser;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(ARTICLE_URL)), info);

        PushDialogActivity activity = openDialogOnLockScreen();
        AlertDialog dialog = pushDialog(activity);
        assertEquals("Evening news", shadowOf(dialog).getTitle().toString());
        assertEquals("Two stories for you", ((TextView) dialog.findViewById(R.id.push_dialog_message)).getText().toString());
        LinearLayout items = dialog.findViewById(R.id.push_dialog_items);
        assertEquals(2, items.getChildCount());
        assertEquals("First story", ((TextView) items.getChildAt(0)).getText().toString());

        lock(app, false);
        items.getChildAt(1).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(ARTICLE_URL, opened.getDataString());
        assertEquals("org.example.browser.Main", opened.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeDismissesTheDialogAndEndsTheMessage() throws Exception {
        PushDialogActivity activity = openDialogOnLockScreen();
        // a later message, still waiting for the next lock
        lock(app, false);
        ServiceController<CeilingMessageService> waiting = ceilingMessage();
        pushDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(waiting.get()).isStoppedBySelf());
        assertTrue(new StorageEntity(app).getDialogList(MANAGE_NO, app).isEmpty());
    }

    @Test
    public void settingsButtonRegistersFirstWhenPushIsOffThenOpensThePermissionScreen() throws Exception {
        Configure.setFcmRegistered(app, false);
        PushDialogActivity activity = openDialogOnLockScreen();
        pushDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.getRequestCount("regRegistrationToken") == 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PushSettingDialogActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Configure.getFcmRegistered(app));
    }

    /** Opens the permission screen from its scheme and allows the "common" (push) category in the detail dialog. */
    private PushSettingDialogActivity allowCommonOnThePermissionScreen() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dmenuapp://pushsettings"))).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        PushSettingDialogActivity screen = Robolectric.buildActivity(PushSettingDialogActivity.class, next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment category = screen.getSupportFragmentManager().getFragments().get(0);
        assertTrue(category instanceof SettingDialogFragment);
        shownDialog(category).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.DialogFragment detail = (android.app.DialogFragment) screen.getFragmentManager()
                .findFragmentByTag("");
        ((CheckBox) detail.getDialog().findViewById(R.id.checkBox_common)).setChecked(true);
        ((android.app.AlertDialog) detail.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** OK on the category dialog, shown again after the detail dialog. */
    private static void confirmCategories(PushSettingDialogActivity screen) {
        Fragment again = screen.getSupportFragmentManager().findFragmentByTag("");
        shownDialog(again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void assertCommonAllowedAndSent() {
        assertEquals(1, Configure.getPushSetting(app));
        Map<String, Object> user = server.getUser(Configure.getUserId(app));
        assertEquals(1, ((Number) user.get("pushSetting")).intValue());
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
        shadowOf(screen).receiveResult(error, 2, error);
        waitUntil(screen::isFinishing);
        assertCommonAllowedAndSent();
    }
}
