/*
 * Starts the app from the launcher with the first-start and push-confirm flags already set, and
 * checks how the portal address gets opened depending on how many browsers the package manager
 * resolves for it. Each test registers fake browser activities with addBrowser and calls launch,
 * which runs StartupActivity and then the Docomo_market activity it forwards to. It then inspects
 * the next started activity, the chooser grid, a toast or stored preferences. The stored-default
 * tests launch twice in one test, so the second start sees the preferences left behind by the
 * first.
 */
package com.ixvano.android.docomo_market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.Configure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launcher start (first start done) → portal browser chooser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserChooserTest {
    /**
     * Resolve infos are registered for an Intent built from this exact address, so the app's
     * browser query has to use the same action, data and browsable category to find them.
     */
    private static final String PORTAL = Docomo_market.DMENU_URL + Docomo_market.FROM_LAUNCH_ICON_URL_PARAM;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both flags are set to 1 so that launch can assert StartupActivity forwards straight to
        // Docomo_market.
        Configure.setInitialStartupFlag(app, 1);
        Configure.setPushConfirmFlag(app, 1);
    }

    /**
     * Registers an exported activity named pkg + ".Main" with the given label, and makes it
     * resolve for the browsable VIEW intent on PORTAL. assertOpensPortalIn relies on this ".Main"
     * naming.
     */
    private void addBrowser(String pkg, String label) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.exported = true;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        // addOrUpdateActivity makes the activity itself known to the package manager, which is
        // separate from making it resolve for the intent registered below.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = activity;
        // The label is set on both the ActivityInfo and the ResolveInfo, so whichever one the
        // chooser reads a label from sees the same text, and the label sort checked below holds.
        info.nonLocalizedLabel = label;
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(PORTAL)).addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
    }

    /** Starts the app from the launcher and follows StartupActivity's route to the chooser. */
    private Docomo_market launch() {
        // The MAIN plus LAUNCHER intent mimics a tap on the launcher icon; setup drives the
        // activity through create, start and resume.
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(Docomo_market.class.getName(), next.getComponent().getClassName());
        // StartupActivity has to finish after forwarding; otherwise a back press from the chooser
        // would land on it.
        assertTrue(startup.isFinishing());
        // The exact intent StartupActivity produced is replayed, so any extras it added reach
        // Docomo_market unchanged.
        return Robolectric.buildActivity(Docomo_market.class, next).setup().get();
    }

    /**
     * getComponent must be non-null here, so the check only passes when the app starts an explicit
     * browser activity rather than an implicit VIEW intent.
     */
    private void assertOpensPortalIn(Intent browser, String pkg) {
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PORTAL, browser.getDataString());
        assertEquals(pkg, browser.getComponent().getPackageName());
        assertEquals(pkg + ".Main", browser.getComponent().getClassName());
    }

    @Test
    public void onceOpensThePortalInThePickedBrowser() {
        // Beta is registered before Alpha so that a result in registration order would differ from
        // the label order the chooser is expected to use.
        addBrowser("org.beta.browser", "Beta");
        addBrowser("org.alpha.browser", "Alpha");
        Docomo_market chooser = launch();
        GridView grid = chooser.findViewById(R.id.resolver_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The Once button stays disabled until a grid item has been picked.
        assertTrue(!chooser.findViewById(R.id.button_once).isEnabled());

        // the list is sorted by label: Alpha first
        grid.performItemClick(null, 1, 1);
        // Position 1 in label order is Beta. Opening org.beta.browser therefore shows that both
        // the sort and the pick took effect.
        chooser.findViewById(R.id.button_once).performClick();

        assertOpensPortalIn(shadowOf(chooser).getNextStartedActivity(), "org.beta.browser");
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void alwaysStoresTheDefaultSoTheNextStartOpensItDirectly() {
        addBrowser("org.alpha.browser", "Alpha");
        addBrowser("org.beta.browser", "Beta");
        Docomo_market chooser = launch();
        GridView grid = chooser.findViewById(R.id.resolver_grid);
        // Position 0 is Alpha; pressing Always then shows a confirmation dialog whose positive
        // button opens the browser.
        grid.performItemClick(null, 0, 0);
        chooser.findViewById(R.id.button_always).performClick();
        // Idling lets the dialog show before getLatestDialog reads it; the second idle runs
        // whatever the positive click posted.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensPortalIn(shadowOf(chooser).getNextStartedActivity(), "org.alpha.browser");

        Docomo_market second = launch();
        // No resolver_grid on the second start means the chooser layout was never shown, and the
        // stored browser opens directly.
        assertNull(second.findViewById(R.id.resolver_grid));
        assertOpensPortalIn(shadowOf(second).getNextStartedActivity(), "org.alpha.browser");
    }

    @Test
    public void aNewBrowserClearsTheStoredDefault() {
        addBrowser("org.alpha.browser", "Alpha");
        addBrowser("org.beta.browser", "Beta");
        // This first launch shows the chooser for two browsers and its result is unused; it only
        // runs the app once before the default is written.
        launch();
        // Writes the default into the package's default shared preferences file by hand, using the
        // same keys the Always path is expected to store.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putString("defaultPackage", "org.alpha.browser")
                .putString("defaultClass", "org.alpha.browser.Main").commit();
        addBrowser("org.gamma.browser", "Gamma");
        Docomo_market chooser = launch();
        GridView grid = chooser.findViewById(R.id.resolver_grid);
        // All three browsers in the grid show that the stored Alpha default did not skip the
        // chooser once Gamma appeared.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void oneBrowserOpensDirectly() {
        // With exactly one resolving browser, no chooser is shown and the portal opens in that
        // browser.
        addBrowser("org.alpha.browser", "Alpha");
        Docomo_market market = launch();
        assertOpensPortalIn(shadowOf(market).getNextStartedActivity(), "org.alpha.browser");
    }

    @Test
    public void noBrowserShowsTheToastAndCloses() {
        // No browser is registered here, so the app is expected to show the no-browser toast text
        // and finish.
        Docomo_market market = launch();
        assertEquals(app.getString(R.string.alert_msg_no_browser), ShadowToast.getTextOfLatestToast());
        assertTrue(market.isFinishing());
    }
}
