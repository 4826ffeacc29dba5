package com.ixvano.android.docomo_market.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.TestNetwork;
import com.ixvano.android.docomo_market.service.CardData;
import com.ixvano.android.docomo_market.service.CeilingMessageService;
import com.ixvano.android.docomo_market.service.FcmRegisterForRestoreOrVersionUpService;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.service.StorageEntity;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.library.aplbasepush.AplPushDelivery;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import appserver.AppServer;

/** The cards screen, started through StartupActivity's dmenuapp://card route, with cards from two pushes. */
@RunWith(RobolectricTestRunner.class)
public class CardsActivityTest {
    /**
     * Gives each test a fresh server directory, which is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppServer server;
    private Application app;
    private String userId;

    @Before
    public void setUp() throws Exception {
        server = new AppServer(0, folder.newFolder("server"));
        server.start();
        // The property is set before any app code runs, so registration and card fetches go to
        // this server. tearDown clears it again so it cannot leak into other test classes.
        System.setProperty("dmenu.server.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        TestNetwork.wifi(app);
        Configure.setInitialStartupFlag(app, 1);
        Configure.setPushConfirmFlag(app, 1);
        // Runs the registration service synchronously with create plus handleIntent, so getUserId
        // returns the id that the server files its reports under.
        Robolectric.buildIntentService(FcmRegisterForRestoreOrVersionUpService.class, new Intent())
                .create().handleIntent();
        userId = Configure.getUserId(app);
        // The thumbnail that card 12 points at through its thumbUrl.
        server.putFile("t12.png", png());
        // common-1 is dated 10 minutes ago and holds cards 11 and 12; common-2 is dated 5 minutes
        // ago and holds card 21. Newest push first gives screen order 21, 11, 12 at indices 0, 1
        // and 2, which is what the tests read back through card.
        push("common-1", -10, "{\"id\":11,\"cn_id\":5,\"type\":1,\"dest1\":\"Site\",\"text1\":\"First\","
                + "\"url1\":\"https://portal.example/a\",\"siteTime1\":\"2030-01-01 12:00:00\"},{\"id\":12,\"cn_id\":6,\"type\":2,\"dest1\":\"Site\","
                + "\"text1\":\"Picture\",\"url1\":\"https://portal.example/b\",\"siteTime1\":\"2030-01-01 12:00:00\",\"aspect\":1,\"thumbUrl\":\""
                + server.fileUrl("t12.png") + "\"}");
        push("common-2", -5, "{\"id\":21,\"cn_id\":7,\"type\":1,\"dest1\":\"Site\",\"text1\":\"Newest\","
                + "\"url1\":\"https://portal.example/c\",\"siteTime1\":\"2030-01-01 12:00:00\"}");
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property run even when a test fails, since JUnit
        // always calls @After.
        server.stop();
        System.clearProperty("dmenu.server.url");
    }

    /**
     * A 16 by 9 RGB image encoded as PNG. The thumbnail test compares the downloaded file with a
     * second call, so it relies on encoding the same blank image producing the same bytes.
     */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Holds a push at the stand-in and stores its cards as the app does on receipt (cardGet). */
    private void push(String manageNo, int minutes, String cards) {
        // Wraps the given card JSON objects into a push body with the manage number as its key.
        server.addPush("{\"manageNo\":\"" + manageNo + "\",\"title\":\"News\",\"msg\":\"Cards\",\"cardList\":["
                + cards + "]}");
        // The push date is now plus the minute offset, formatted to the minute. For example, -10
        // gives ten minutes ago, so a push at -5 counts as newer. 60000L makes the product a long
        // before it is added to the clock value.
        String date = new SimpleDateFormat("yyyyMMddHHmm", Locale.US)
                .format(new Date(System.currentTimeMillis() + minutes * 60000L));
        new StorageEntity(app).insertPush(manageNo, 1, Const.ACTION_TYPE_CARD, date, app);
        // startCardGet is asserted to return 0, so setUp stops here if storing the cards fails.
        assertEquals(0, ServiceManager.getInstance(app).startCardGet(null, manageNo));
    }

    /**
     * Up to 250 rounds, each advancing the main looper by 50 ms of virtual time and sleeping 20 ms
     * of real time, which gives background threads about 5 s of real time. It returns silently on
     * timeout, so callers assert the condition again afterwards.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Besides checking the route, open waits until isActivePreviousAction turns false, so tests
     * only touch the screen once it has finished its setup work.
     */
    private ActivityController<CardsActivity> open() throws InterruptedException {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dmenuapp://card"))).setup().get();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(CardsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CardsActivity> controller = Robolectric.buildActivity(CardsActivity.class, next).setup();
        waitUntil(() -> !controller.get().isActivePreviousAction());
        return controller;
    }

    /**
     * Makes a fake browser resolve a plain VIEW intent, without a category, for exactly this URL,
     * so only the card linking to it can open.
     */
    private void addBrowser(String url) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "org.example.browser";
        activity.name = "org.example.browser.Main";
        activity.exported = true;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = activity.packageName;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = activity;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    private static View card(CardsActivity cards, int index) {
        // Each card area is found by its Integer tag, which equals the card's index on screen; the
        // card view itself is the area's last child.
        ViewGroup area = ((ViewGroup) cards.findViewById(R.id.cardsListContainer)).findViewWithTag(index);
        return area.getChildAt(area.getChildCount() - 1);
    }

    private static void touch(View view, int action, float y) {
        // The event goes straight to the view at its horizontal centre and the given y. It is
        // recycled after dispatch because MotionEvent.obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Whether a report row that reached the stand-in carries this flag set for the card. */
    private boolean reported(int cardId, String flag) {
        for (Object row : server.getReports(userId)) {
            for (Object card : (List<?>) ((Map<?, ?>) row).get("cardList")) {
                Map<?, ?> op = (Map<?, ?>) card;
                if (((Number) op.get("id")).intValue() == cardId && ((Number) op.get(flag)).intValue() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cardsShowNewestPushFirstAndATapOpensTheLinkAndIsReported() throws Exception {
        ActivityController<CardsActivity> controller = open();
        CardsActivity cards = controller.get();
        assertEquals("Newest", ((TextView) card(cards, 0).findViewById(R.id.titleText)).getText().toString());
        assertEquals("First", ((TextView) card(cards, 1).findViewById(R.id.titleText)).getText().toString());
        // The display report for card 21 is sent asynchronously after the screen shows, so the
        // test waits for it before touching anything.
        waitUntil(() -> reported(21, "disp"));
        assertTrue(reported(21, "disp"));

        addBrowser("https://portal.example/c");
        View first = card(cards, 0);
        // Down and up at the same y, with no move in between, count as a tap. The tap opens card
        // 21's link in the browser registered just above.
        touch(first, MotionEvent.ACTION_DOWN, 100);
        touch(first, MotionEvent.ACTION_UP, 100);
        Intent browser = shadowOf(cards).getNextStartedActivity();
        assertEquals("https://portal.example/c", browser.getDataString());
        assertEquals("org.example.browser", browser.getComponent().getPackageName());

        // back from the browser: the screen shows again and reports the tap
        controller.pause().stop().restart().start().resume();
        // The tap report is only expected after the activity has come back through restart and
        // resume. Card 11, shown but never tapped, must not carry the tap flag.
        waitUntil(() -> reported(21, "tap"));
        assertTrue(reported(21, "tap"));
        assertFalse(reported(11, "tap"));
    }

    @Test
    public void aFlickDownMarksTheCardReadLaterWithToastAndNotification() throws Exception {
        // Turning the favourite notification flag on before the screen opens is what lets the
        // notification asserted below be posted.
        Configure.setFavoriteNotificationFlag(app, 1);
        CardsActivity cards = open().get();
        View first = card(cards, 0);
        touch(first, MotionEvent.ACTION_DOWN, 50);
        // Moves run from y 110 to 650 in steps of 60, which is ten move events and 600 px below
        // the down point at 50.
        for (int y = 110; y <= 650; y += 60) {
            touch(first, MotionEvent.ACTION_MOVE, y);
        }
        touch(first, MotionEvent.ACTION_UP, 650);
        // Idling runs the toast, notification and button update that the flick posted.
        shadowOf(Looper.getMainLooper()).idle();

        // After the flick, getCardDataInfo(1) is expected to hold only card 21, the card that was
        // flicked.
        List<CardData> later = ServiceManager.getInstance(app).getCardDataInfo(1);
        assertEquals(1, later.size());
        assertEquals(21, later.get(0).getCardId());
        assertEquals(app.getString(R.string.toast_read_later_text_registration), ShadowToast.getTextOfLatestToast());
        assertTrue(cards.findViewById(R.id.cardsReadLaterButton).isSelected());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1));
    }

    @Test
    public void aThumbnailCardFetchesItsPictureAndShowsItAndScrolledIntoViewIsMarkedDisplayed() throws Exception {
        CardsActivity cards = open().get();
        ImageView thumb = card(cards, 2).findViewById(R.id.thumbnailImg);
        // Index 2 is card 12, the one with a thumbUrl. The picture arrives asynchronously, so the
        // test waits until the ImageView holds a bitmap.
        waitUntil(() -> thumb.getDrawable() instanceof BitmapDrawable);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        CardData picture = ServiceManager.getInstance(app).getCardDataInfo(0).get(2);
        assertArrayEquals(png(), Files.readAllBytes(new File(picture.getThumbnailPath()).toPath()));
        // The card is not yet marked displayed while it sits off screen.
        assertEquals(0, picture.getDisplayFlag());

        // The card's grandparent is the holder that lies in the horizontal scroll view. Scrolling
        // to its left edge brings the card into view, and the flag is asserted right away, with no
        // looper idle in between.
        View holder = (View) card(cards, 2).getParent().getParent();
        cards.findViewById(R.id.cardsHorizontalScrollView).scrollTo(holder.getLeft(), 0);
        assertEquals(1, ServiceManager.getInstance(app).getCardDataInfo(0).get(2).getDisplayFlag());
    }

    @Test
    public void headerButtonsOpenPushSettingsAndThePanelThatBackClosesFirst() throws Exception {
        CardsActivity cards = open().get();
        // The push-setting button is expected to start PushSettingDialogActivity; the wait that
        // follows lets the screen become idle again before the next button.
        cards.findViewById(R.id.cardsPushSettingButton).performClick();
        assertEquals(PushSettingDialogActivity.class.getName(),
                shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        waitUntil(() -> !cards.isActivePreviousAction());

        cards.findViewById(R.id.cardsNavigationButton).performClick();
        waitUntil(() -> !cards.isActivePreviousAction());
        // The panel is looked up through the framework FragmentManager under the tag
        // SettingFragment.
        assertNotNull(cards.getFragmentManager().findFragmentByTag("SettingFragment"));

        // The first back press only has to close the panel; the activity keeps running and still
        // shows the newest card.
        cards.getOnBackPressedDispatcher().onBackPressed();
        waitUntil(() -> cards.getFragmentManager().findFragmentByTag("SettingFragment") == null
                && !cards.isActivePreviousAction());
        assertNull(cards.getFragmentManager().findFragmentByTag("SettingFragment"));
        assertFalse(cards.isFinishing());
        assertEquals("Newest", ((TextView) card(cards, 0).findViewById(R.id.titleText)).getText().toString());

        // With the panel gone, a second back press finishes the activity.
        cards.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(cards.isFinishing());
    }

    /**
     * In the video test, common-3 is dated one minute ago, so card 31 is the newest and sits at
     * index 0.
     */
    private static ViewGroup videoArea(CardsActivity cards) {
        return card(cards, 0).findViewById(R.id.videoArea);
    }

    /** The player's surface comes up, as the window would make it; returns the player it set up. */
    private static MediaPlayer surface(CardsActivity cards, List<MediaPlayer> players) {
        // Robolectric gives the SurfaceView a fake holder, so calling surfaceCreated on each of
        // its callbacks does what the window would do. Idling then runs the player setup that the
        // callbacks post.
        CardVideoView video = (CardVideoView) videoArea(cards).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the most recently created player, as recorded by the create listener.
        return players.get(players.size() - 1);
    }

    @Test
    public void aVideoCardDownloadsAsThePlaySettingSaysAndPlaysOnTap() throws Exception {
        server.putFile("m31.mp4", new byte[] {1, 2, 3});
        push("common-3", -1, "{\"id\":31,\"cn_id\":8,\"type\":4,\"dest1\":\"Site\",\"text1\":\"Video\",\"url1\":"
                + "\"https://portal.example/v\",\"siteTime1\":\"2030-01-01 12:00:00\",\"aspect\":1,\"thumbUrl\":\""
                + server.fileUrl("t12.png") + "\",\"movieUrl\":\"" + server.fileUrl("m31.mp4") + "\"}");
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the app creates, so that surface can hand back the one bound
        // to the current card.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every data source reports a 1000 ms duration with no preparation delay, so the
        // three-byte file counts as playable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // Wi-Fi only, on mobile data: the screen shows and reports, no movie is fetched
        Configure.setPlaySetting(app, 2);
        // Makes the active network a connected mobile network for this first round.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // A full lifecycle round with the screen opened and destroyed sends the reports. The wait
        // on getReportCount shows the screen worked, while getMoviePath staying null shows no
        // movie was fetched.
        open().pause().stop().destroy();
        waitUntil(() -> server.getReportCount(userId) > 0);
        assertNull(ServiceManager.getInstance(app).getCardDataInfo(0).get(0).getMoviePath());

        // manual: the play icon waits for a tap, which fetches the movie and plays it; a second tap pauses
        TestNetwork.wifi(app);
        // Back on Wi-Fi with play setting 0, the play icon shows and no movie is stored until the
        // card is tapped.
        Configure.setPlaySetting(app, 0);
        ActivityController<CardsActivity> controller = open();
        CardsActivity cards = controller.get();
        assertEquals(View.VISIBLE, card(cards, 0).findViewById(R.id.videoPlayIcon).getVisibility());
        assertNull(ServiceManager.getInstance(app).getCardDataInfo(0).get(0).getMoviePath());
        touch(card(cards, 0), MotionEvent.ACTION_DOWN, 10);
        touch(card(cards, 0), MotionEvent.ACTION_UP, 10);
        // The tap fetches the movie asynchronously. A CardVideoView appearing in the video area
        // marks the point where the three bytes are saved at the card's movie path.
        waitUntil(() -> videoArea(cards).getChildCount() > 0);
        CardData video = ServiceManager.getInstance(app).getCardDataInfo(0).get(0);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(video.getMoviePath()).toPath()));
        MediaPlayer player = surface(cards, players);
        assertTrue(player.isPlaying());
        // Starting playback also sets the card's play flag to 1 in storage.
        assertEquals(1, ServiceManager.getInstance(app).getCardDataInfo(0).get(0).getPlayFlag());
        touch(card(cards, 0), MotionEvent.ACTION_DOWN, 10);
        touch(card(cards, 0), MotionEvent.ACTION_UP, 10);
        // A second tap pauses the same player and shows the play icon again.
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, card(cards, 0).findViewById(R.id.videoPlayIcon).getVisibility());
        controller.pause().stop().destroy();

        // Wi-Fi only, on Wi-Fi: a card without its movie fetches it as it shows, and it plays
        Files.delete(new File(video.getMoviePath()).toPath());
        // The file is deleted while its path stays in storage. With play setting 2 on Wi-Fi, the
        // card fetches the movie again as it shows, to the same path, as the exists check proves.
        Configure.setPlaySetting(app, 2);
        CardsActivity again = open().get();
        waitUntil(() -> videoArea(again).getChildCount() > 0);
        assertTrue(new File(video.getMoviePath()).exists());
        assertTrue(surface(again, players).isPlaying());
    }

    @Test
    public void readingAllCardsOfALockScreenPushEndsItsMessage() throws Exception {
        // Pushes from this server are handed straight to AplPushDelivery inside the app instead of
        // going over the network.
        server.setPushService((token, data) -> AplPushDelivery.deliver(app, token, data));
        // The loop condition itself removes the services that registration started, so the next
        // service found afterwards comes from this push.
        while (shadowOf(app).getNextStartedService() != null) {
            // what the registration started
        }
        server.addPush("{\"manageNo\":\"user-3\",\"title\":\"News\",\"msg\":\"Lock\",\"noticeType\":10,\"noticeLayer\":3,"
                + "\"actionType\":1,\"cardList\":[{\"id\":41,\"cn_id\":5,\"type\":1,\"dest1\":\"Site\",\"text1\":\"L1\","
                + "\"url1\":\"https://portal.example/d\",\"siteTime1\":\"2030-01-01 12:00:00\"},{\"id\":42,\"cn_id\":5,"
                + "\"type\":1,\"dest1\":\"Site\",\"text1\":\"L2\",\"url1\":\"https://portal.example/e\",\"siteTime1\":"
                + "\"2030-01-01 12:00:00\"}]}");
        // sendPush is expected to deliver to exactly one target.
        assertEquals(1, server.sendPush("user-3"));
        Intent[] started = new Intent[1];
        // A one-element array is used because the lambda cannot assign to a local variable. It
        // captures the service the delivered push started.
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        // The service is started with the captured intent, with flags 0 and start id 1, so the
        // test can later check whether it stopped itself.
        CeilingMessageService message = Robolectric.buildService(CeilingMessageService.class, started[0])
                .create().startCommand(0, 1).get();

        // the push's first card is in view, its second is not: the message stays
        CardsActivity cards = open().get();
        // Both lock-screen cards belong to the newest push, so L1 sits at index 0 and L2 at index
        // 1 ahead of the setUp cards.
        assertEquals("L1", ((TextView) card(cards, 0).findViewById(R.id.titleText)).getText().toString());
        assertFalse(shadowOf(message).isStoppedBySelf());
        View holder = (View) card(cards, 1).getParent().getParent();
        // Scrolling L2 into view means every card of the push has now been shown, and the service
        // is expected to stop itself at that point.
        cards.findViewById(R.id.cardsHorizontalScrollView).scrollTo(holder.getLeft(), 0);
        assertTrue(shadowOf(message).isStoppedBySelf());
    }
}
