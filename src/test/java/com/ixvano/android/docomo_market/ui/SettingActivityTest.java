/*
 * Tests the settings screen against a local AppServer, opening it each time through
 * StartupActivity's settings scheme and then building the SettingActivity it started. Tests click
 * toggles or pick items in single-choice dialogs and wait on the main looper for background
 * requests. They then compare preferences read through Configure with the server's stored user
 * record and its per-endpoint request counts. Other tests follow rows to the licence, cards and
 * privacy-policy screens and drive the policy WebViewClient by hand. The last one checks that a
 * purely local change queues a cloud backup when the screen pauses.
 */
package com.ixvano.android.docomo_market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.TestCloud;
import com.ixvano.android.docomo_market.TestNetwork;
import com.ixvano.android.docomo_market.service.BackupAndRestoreService;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.docomo_market.util.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;


import appserver.AppServer;
import cloudserver.CloudServer;

/** The settings screen, started through StartupActivity's dmenuapp://settings route. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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
        // Utility's retry flag is static, so it is cleared before each test.
        Utility.setDuringRetryFlag(false);
        // With the first start and the push confirmation marked done, the scheme reaches the
        // settings screen instead of the first-start flow.
        Configure.setInitialStartupFlag(app, 1);
        Configure.setPushConfirmFlag(app, 1);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dmenu.server.url");
    }

    /**
     * Up to 500 rounds of 20 ms, about 10 s, then one last idle.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<SettingActivity> openSettings() {
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("dmenuapp://settings"));
        // StartupActivity has to hand the scheme straight to SettingActivity; the returned
        // controller lets tests pause, resume or recreate that screen.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, scheme).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static int icon(SettingActivity settings, int id) {
        // getCreatedFromResId gives the resource the icon's drawable was loaded from, so the state
        // can be checked against R.drawable ids.
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The stand-in's view of the user: ext_pushSetting[0] is the featured-news (push) category. */
    private long serverPush(String userId) {
        return (Long) ((List<?>) server.getUser(userId).get("ext_pushSetting")).get(0);
    }

    /** Picks an item of the single-choice dialog on top. */
    private static void choose(int index) {
        // Acts on the most recently shown dialog, so the matching row has to be clicked just
        // before. The row's view, position and id are all passed as index.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toggleRegistersFirstWithoutTokenThenSendsChangesDirectly() throws Exception {
        // Both start at 1 so that each toggle turns them to 0.
        Configure.setPushSetting(app, 1);
        Configure.setMorningPushSetting(app, 1);
        SettingActivity settings = openSettings().get();

        // no token yet: token request, registration, then the change
        settings.findViewById(R.id.setting_push_touch).performClick();
        // The stored value only flips after the token request, the registration and the change
        // have all finished.
        waitUntil(() -> Configure.getPushSetting(app) == 0);
        String userId = Configure.getUserId(app);
        assertNotNull(userId);
        assertEquals(0, serverPush(userId));
        assertEquals(0, Configure.getPushSetting(app));
        assertEquals(R.drawable.ic_setting_toggle_off, icon(settings, R.id.setting_push_icon));
        // Exactly one token registration; the second toggle must not add another.
        assertEquals(1, server.getRequestCount("regRegistrationToken"));

        // registered: the next toggle goes straight to the settings notify
        settings.findViewById(R.id.setting_morning_push_touch).performClick();
        waitUntil(() -> Configure.getMorningPushSetting(app) == 0);
        assertEquals(0L, server.getUser(userId).get("mRegu_pushSetting"));
        assertEquals(R.drawable.ic_setting_toggle_off, icon(settings, R.id.setting_morning_push_icon));
        assertEquals(1, server.getRequestCount("regRegistrationToken"));
        // Two notifications: one from the first toggle's chain and one from the second toggle.
        assertEquals(2, server.getRequestCount("settingNotify"));
    }

    /** Registers a user with the stand-in (token and user id stored), as a first start leaves it. */
    private String registered() throws Exception {
        // Toggling topics forces the token request and registration. The wait needs both the
        // stored user id and the first notification to be done.
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.setting_topics_touch).performClick();
        waitUntil(() -> Configure.getUserId(app) != null && server.getRequestCount("settingNotify") == 1);
        return Configure.getUserId(app);
    }

    @Test
    public void serverErrorOpensTheErrorScreenAndKeepsTheValue() throws Exception {
        Configure.setPushSetting(app, 1);
        String userId = registered();
        // Only requests made after registration are answered with 5000.
        server.setForcedResultCode("5000");
        ActivityController<SettingActivity> controller = openSettings();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.setting_push_touch).performClick();
        waitUntil(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);

        Intent error = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        // A server refusal gives error type -5 on a translucent error screen, and the push value
        // stays 1 both locally and on the server.
        assertEquals(-5, error.getIntExtra("INTENT_ERROR_TYPE", 0));
        assertTrue(error.getBooleanExtra("INTENT_TRANSLUCENT_FLAG", false));
        assertEquals(1, Configure.getPushSetting(app));
        assertEquals(1, serverPush(userId));
    }

    @Test
    public void outOfServiceRetryResendsTheSameChangeAfterRecreation() throws Exception {
        // no token yet, and no network: the play choice's registration chain fails with -10
        Configure.setPlaySetting(app, 1);
        ActivityController<SettingActivity> controller = openSettings();
        SettingActivity settings = controller.get();
        // The network goes away only after the screen has opened, so the failure hits the play
        // choice's request chain.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        settings.findViewById(R.id.setting_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(1);
        waitUntil(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent error = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(-10, error.getIntExtra("INTENT_ERROR_TYPE", 0));
        // The error intent names the fragment and the change flag, and the recreated screen gets
        // them back together with the result.
        assertEquals("SettingFragment", error.getStringExtra("CLASS_NAME_KEY"));
        assertEquals("mChgFlagPlay", error.getStringExtra("CHANGE_FLG_NAME_KEY"));

        // the error screen's Retry, once the network is back
        TestNetwork.wifi(app);
        // The error screen is built from the same intent; its positive button is the retry, which
        // must set result code 2.
        ErrorActivity errorScreen = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(errorScreen).getResultCode());
        // the settings screen was recreated meanwhile: the pending choice (Wi-Fi only, stored 2) is kept
        controller.recreate();
        // The result goes to the new activity instance, with ErrorActivity's own result intent as
        // data.
        shadowOf(controller.get()).receiveResult(error, 2, shadowOf(errorScreen).getResultIntent());
        waitUntil(() -> Configure.getPlaySetting(app) == 2);
        assertEquals(2, Configure.getPlaySetting(app));
        // The server keeps the converted value, so the expectation runs the local value 2 through
        // the same conversion and widens it to long.
        assertEquals((long) Utility.convertPlaySettingToServerPlaySetting(2, app),
                server.getUser(Configure.getUserId(app)).get("playSetting"));
    }

    @Test
    public void playChoiceGoesThroughTheServer() throws Exception {
        Configure.setPlaySetting(app, 1);
        String userId = registered();
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.setting_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 2 of the play dialog stores 0, while item 1 in the retry test stores 2.
        choose(2);
        waitUntil(() -> Configure.getPlaySetting(app) == 0);
        assertEquals(0, Configure.getPlaySetting(app));
        assertEquals((long) Utility.convertPlaySettingToServerPlaySetting(0, app),
                server.getUser(userId).get("playSetting"));
    }

    @Test
    public void roamingOnIsStoredAtOnceAndOffGoesThroughTheServer() throws Exception {
        // Roaming starts at 0. Choosing 1 is stored at once with no request; choosing 0 goes
        // through one settingNotify.
        Configure.setRoamingSetting(app, 0);
        String userId = registered();
        // The baseline already includes the notification that registered() caused.
        int notifies = server.getRequestCount("settingNotify");
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.setting_roaming).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(1);
        // This is checked without waiting, so the store for choice 1 has to happen synchronously
        // on the click.
        assertEquals(1, Configure.getRoamingSetting(app));
        assertEquals(notifies, server.getRequestCount("settingNotify"));

        settings.findViewById(R.id.setting_roaming).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(0);
        waitUntil(() -> Configure.getRoamingSetting(app) == 0);
        assertEquals(0, Configure.getRoamingSetting(app));
        assertEquals(0L, server.getUser(userId).get("roamingSetting"));
        assertEquals(notifies + 1, server.getRequestCount("settingNotify"));
    }

    @Test
    public void rowsOpenTheLicenceAndTheCardsScreen() {
        ActivityController<SettingActivity> controller = openSettings();
        SettingActivity settings = controller.get();
        // The licence row opens SoftwareLicenseActivity, whose WebView has to load
        // path_software_license.
        settings.findViewById(R.id.software_lisence_area).performClick();
        Intent licence = shadowOf(settings).getNextStartedActivity();
        assertEquals(SoftwareLicenseActivity.class.getName(), licence.getComponent().getClassName());
        SoftwareLicenseActivity licenceScreen = Robolectric.buildActivity(SoftwareLicenseActivity.class, licence).setup().get();
        assertEquals(app.getString(R.string.path_software_license),
                shadowOf((WebView) licenceScreen.findViewById(R.id.software_lisence)).getLastLoadedUrl());

        controller.pause().resume();
        settings.findViewById(R.id.setting_open_cards).performClick();
        assertEquals(CardsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Opening the cards screen from settings also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyPolicyComesFromTheServerElseTheBundledCopy() throws Exception {
        SettingActivity settings = openSettings().get();
        settings.findViewById(R.id.application_privacy_policy_area).performClick();
        Intent policy = shadowOf(settings).getNextStartedActivity();
        assertEquals(ApplicationPrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        ApplicationPrivacyPolicyActivity policyScreen =
                Robolectric.buildActivity(ApplicationPrivacyPolicyActivity.class, policy).setup().get();
        WebView webView = policyScreen.findViewById(R.id.app_webview);
        // The policy screen first loads the URL from app_http_url.
        String url = app.getString(R.string.app_http_url);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A main-frame GET for the policy URL, built by hand so the client can be called without a
        // real page load.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };

        // the policy setting points at the app server stand-in on this machine
        AppServer policyServer = new AppServer(Uri.parse(url).getPort(), folder.newFolder("policy"));
        policyServer.start();
        try {
            // The client fetches the page itself and returns its body as the response.
            WebResourceResponse page = client.shouldInterceptRequest(webView, request);
            String html = new String(page.getData().readAllBytes(), "UTF-8");
            assertTrue(html.contains("Privacy policy"));
        } finally {
            policyServer.stop();
        }

        // server down: an empty answer, and the load error shows the bundled copy
        assertNull(client.shouldInterceptRequest(webView, request).getData());
        // A connection error has to make the WebView load the bundled page named by app_local_url.
        client.onReceivedError(webView, request, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        assertEquals(app.getString(R.string.app_local_url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void leavingAfterALocalChangeBacksTheSettingsUpToTheCloud() throws Exception {
        TestCloud.reset();
        // This test uses its own cloud server, stopped in the finally block along with the
        // property and TestCloud state.
        File cloudDir = folder.newFolder("cloud");
        CloudServer cloud = new CloudServer(0, cloudDir);
        cloud.start();
        try {
            System.setProperty("csbackup.server.url", cloud.getBaseUrl());
            TestCloud.ready(app);
            Configure.setAppVersion(app, Const.APP_VERSION);
            // Starting from 0, one click turns the flag to 1 with no settingNotify, so it is a
            // purely local change.
            Configure.setFavoriteNotificationFlag(app, 0);

            ActivityController<SettingActivity> controller = openSettings();
            SettingActivity settings = controller.get();
            shadowOf(app).clearStartedServices(); // the start's own background registration
            settings.findViewById(R.id.setting_favorite_touch).performClick();
            assertEquals(1, Configure.getFavoriteNotificationFlag(app));
            assertEquals(R.drawable.ic_setting_toggle_on, icon(settings, R.id.setting_favorite_icon));
            assertEquals(0, server.getRequestCount("settingNotify"));
            // Pausing the screen after the change has to queue BackupAndRestoreService with
            // TYPE_BACKUP.
            controller.pause();

            Intent backup = shadowOf(app).getNextStartedService();
            assertEquals(BackupAndRestoreService.class.getName(), backup.getComponent().getClassName());
            assertEquals(BackupAndRestoreService.TYPE_BACKUP, backup.getIntExtra("EXTRA_CLOUD_SETTINGS_TYPE", 0));
            Robolectric.buildService(BackupAndRestoreService.class, backup).create().startCommand(0, 1);
            File[] found = new File[1];
            // The upload is done once a file ending in PARAMETERS/001.json exists anywhere under
            // the cloud folder; found keeps it for reading.
            waitUntil(() -> (found[0] = find(cloudDir, "PARAMETERS/001.json")) != null);
            JSONObject stored = new JSONObject(new String(Files.readAllBytes(found[0].toPath()), "UTF-8"));
            // The backup JSON carries the new favorite value under favorite_notification_bk.
            assertEquals(1, stored.getInt("favorite_notification_bk"));
        } finally {
            TestCloud.reset();
            cloud.stop();
            System.clearProperty("csbackup.server.url");
        }
    }

    /**
     * Depth-first search returning the first file or directory whose path ends with the suffix.
     * listFiles returns null for a plain file, which ends that branch, and null comes back when
     * nothing matches.
     */
    private static File find(File dir, String path) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.getPath().endsWith(path)) {
                    return child;
                }
                File inner = find(child, path);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
