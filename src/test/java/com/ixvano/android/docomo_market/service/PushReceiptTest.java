/*
 * Drives push reception end to end. setUp registers the app by running the registration
 * IntentService synchronously, marks first start as done, and routes the server's push sending to
 * AplPushDelivery.deliver, so server.sendPush hands a held push to the app's receiver. Each test
 * adds a push JSON to the server and sends it. The test then runs by hand any service the receiver
 * queues, reads notifications from the shadow NotificationManager and replays taps through
 * StartupActivity. Waits idle the main looper between 20 ms sleeps.
 */
package com.ixvano.android.docomo_market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.ixvano.android.docomo_market.TestNetwork;
import com.ixvano.android.docomo_market.ui.CardsActivity;
import com.ixvano.android.docomo_market.ui.Docomo_market;
import com.ixvano.android.docomo_market.ui.StartupActivity;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.library.aplbasepush.AplPushDelivery;
import com.ixvano.android.library.aplbasepush.AplPushToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import appserver.AppServer;

/**
 * Push receipt: a push held by the app server stand-in is sent through the push library stand-in to
 * APLPushReceiver, which stores it, fetches its cards and posts the notification or starts the
 * lock-screen message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiptTest {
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
        Robolectric.buildIntentService(FcmRegisterForRestoreOrVersionUpService.class, new Intent())
                .create().handleIntent();
        Configure.setInitialStartupFlag(app, 1);
        Configure.setPushConfirmFlag(app, Const.PUSH_CONFIRM_FLG_NOT_INITIAL);
        server.setPushService((token, data) -> AplPushDelivery.deliver(app, token, data));
        // Each getNextStartedService call removes one queued start, so this loop empties what
        // registration started and later reads see only starts caused by a push.
        while (shadowOf(app).getNextStartedService() != null) {
            // what the registration started
        }
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dmenu.server.url");
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, 500);
    }

    /**
     * Unlike an asserting wait, this stops quietly after the given tries, about 20 ms each, then
     * idles once more so work posted during the last round runs. With a condition of false it is a
     * fixed pause: 30 tries are about 600 ms.
     */
    private static void waitUntil(BooleanSupplier condition, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fields text is spliced in before cardList and must end with a comma to keep the JSON
     * valid. Every push built here carries cards 11 and 12.
     */
    private static String push(String manageNo, String fields) {
        return "{\"manageNo\":\"" + manageNo + "\",\"title\":\"News\",\"msg\":\"Two new cards\"," + fields
                + "\"cardList\":[{\"id\":11,\"cn_id\":5,\"type\":1,\"dest1\":\"Site\",\"text1\":\"First\","
                + "\"url1\":\"https://portal.example/a\",\"siteTime1\":\"201801011200\"},"
                + "{\"id\":12,\"cn_id\":5,\"type\":1,\"dest1\":\"Site\",\"text1\":\"Second\","
                + "\"url1\":\"https://portal.example/b\",\"siteTime1\":\"201801011200\"}]}";
    }

    /** The push notifications posted (the services' foreground notice is on channel 5). */
    private List<Notification> posted() {
        List<Notification> list = new ArrayList<>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (!"5".equals(n.getChannelId())) {
                list.add(n);
            }
        }
        return list;
    }

    /** Sends a held push and waits for its notification. */
    private Notification sendAndWait(String manageNo) throws InterruptedException {
        // sendPush must report 1. The wait ends on the first notification, and the size check then
        // fails if the push posted more than one.
        assertEquals(1, server.sendPush(manageNo));
        waitUntil(() -> !posted().isEmpty());
        assertEquals(1, posted().size());
        return posted().get(0);
    }

    /** Taps a notification: StartupActivity runs with its intent; returns what it opens. */
    private Intent tap(Notification notification) {
        // The saved intent is the one the notification's PendingIntent wraps. setup takes
        // StartupActivity through create, start and resume, and the activity it then starts is
        // what the tap opens.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        return shadowOf(startup).getNextStartedActivity();
    }

    /**
     * Blank RGB images whose sizes tell them apart. The large-icon check expects width 9, which
     * only the icon has.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void aCardPushStoresItsCardsAndPostsWithItsIconAndPictureAndItsTapOpensTheCards() throws Exception {
        // With an icon and a big picture, the receiver queues IconAndBigPicGetService instead of
        // posting. Once the test runs it, the notification must show the 9-pixel-wide icon and the
        // picture. Cards 11 and 12 must be stored in push order, and a tap must lead to
        // CardsActivity.
        server.putFile("icon.png", png(9, 7));
        server.putFile("picture.png", png(40, 20));
        server.addPush(push("common-1", "\"noticeType\":1,\"actionType\":1,\"iconDisp\":1,\"style\":2,"
                + "\"iconUrl\":\"" + server.fileUrl("icon.png") + "\","
                + "\"bigpicture\":[{\"pictureUrl\":\"" + server.fileUrl("picture.png") + "\"}],"));
        assertEquals(1, server.sendPush("common-1"));

        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(IconAndBigPicGetService.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(IconAndBigPicGetService.class, started[0]).create().startCommand(0, 1);
        waitUntil(() -> !posted().isEmpty());

        Notification notification = posted().get(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two new cards", notification.extras.getString(Notification.EXTRA_TEXT));
        BitmapDrawable icon = (BitmapDrawable) notification.getLargeIcon().loadDrawable(app);
        assertEquals(9, icon.getBitmap().getWidth());
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

        List<Integer> cardIds = new ArrayList<>();
        for (CardData card : ServiceManager.getInstance(app).getCardDataInfo(0)) {
            cardIds.add(card.getCardId());
        }
        assertEquals(List.of(11, 12), cardIds);
        assertEquals(CardsActivity.class.getName(), tap(notification).getComponent().getClassName());
        // the tap is recorded: the next report (sent as the cards screen shows) names the push
        assertEquals(0, ServiceManager.getInstance(app).startAnalysisReport(null));
        Map<?, ?> report = (Map<?, ?>) server.getReports(Configure.getUserId(app)).get(0);
        assertEquals(List.of("common-1"), report.get("manageList"));
    }

    @Test
    public void aBrowserPushOpensThePushedUrlThroughTheChooser() throws Exception {
        // With actionType 2, the tap leads to the activity named below with the pushed URL in
        // INTENT_TRANSITION_URL, rather than to the cards screen.
        server.addPush(push("morning-2", "\"noticeType\":2,\"actionType\":2,"
                + "\"url\":\"https://portal.example/sale\","));
        Intent next = tap(sendAndWait("morning-2"));
        assertEquals(Docomo_market.class.getName(), next.getComponent().getClassName());
        assertEquals("https://portal.example/sale", next.getStringExtra(Const.INTENT_TRANSITION_URL));
    }

    @Test
    public void aLockScreenPushOpensTheDialogOnlyOnceTheScreenIsLocked() throws Exception {
        // This push queues CeilingMessageService rather than posting. For about 600 ms with the
        // keyguard not in restricted input mode, no activity may start. Once the keyguard reports
        // that mode, StartupActivity must start with the dialog flag and this manage number, and
        // no notification may be posted.
        server.addPush(push("user-3", "\"noticeType\":10,\"noticeLayer\":3,\"actionType\":1,"));
        assertEquals(1, server.sendPush("user-3"));
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(CeilingMessageService.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(CeilingMessageService.class, started[0]).create().startCommand(0, 1);

        waitUntil(() -> false, 30);
        assertNull(shadowOf(app).getNextStartedActivity());
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        Intent[] dialog = new Intent[1];
        waitUntil(() -> (dialog[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(StartupActivity.class.getName(), dialog[0].getComponent().getClassName());
        assertTrue(dialog[0].getBooleanExtra(Const.INTENT_SHOW_DIALOG, false));
        assertEquals("user-3", dialog[0].getStringExtra(Const.INTENT_MANAGE_NUMBER));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void theSamePushDeliveredTwicePostsOnce() throws Exception {
        // Sending the same manage number again must neither post again nor fetch cards again.
        // cardGet stays at one request, so the repeat is dropped before the card request.
        server.addPush(push("common-4", "\"noticeType\":1,\"actionType\":1,"));
        sendAndWait("common-4");
        assertEquals(1, server.sendPush("common-4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, posted().size());
        assertEquals(1, server.getRequestCount("cardGet"));
    }

    @Test
    public void aPushWithArticlesDeliveredTwiceKeepsEachArticleOnce() throws Exception {
        // Delivers a push with one pushList article twice. The dialog list stored for it must
        // still hold that article once, and cards are fetched only once.
        server.addPush(push("user-6", "\"noticeType\":1,\"actionType\":1,"
                + "\"pushList\":[{\"msg\":\"Sale\",\"url\":\"https://portal.example/sale\"}],"));
        sendAndWait("user-6");
        assertEquals(1, server.sendPush("user-6"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new StorageEntity(app).getDialogList("user-6", app).size());
        assertEquals(1, server.getRequestCount("cardGet"));
    }

    @Test
    public void aPushWithAnEmptyPictureListPostsItsText() throws Exception {
        // An empty bigpicture list with style 2 still posts directly: sendAndWait runs no service,
        // yet the titled notification appears.
        server.addPush(push("common-7", "\"noticeType\":1,\"actionType\":1,\"style\":2,\"bigpicture\":[],"));
        assertEquals("News", sendAndWait("common-7").extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aPushTheServerDoesNotHoldPostsNothing() throws Exception {
        // Delivers straight to the app with its own token, for a manage number the server holds no
        // push for. The receiver still asks cardGet once. After a further pause of about 300 ms,
        // nothing may be posted or started.
        assertTrue(AplPushDelivery.deliver(app, AplPushToken.getToken(app),
                Map.of("manageNo", "common-5", "noticeType", "1", "actionType", "1")));
        waitUntil(() -> server.getRequestCount("cardGet") == 1);
        waitUntil(() -> false, 15);
        assertTrue(posted().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
