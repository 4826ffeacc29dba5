/*
 * Calls ServiceManager's server requests directly against a fresh AppServer, reached through the
 * dmenu.server.url property. Each test checks both the returned code and what the server recorded.
 * register() runs the registration IntentService synchronously, so the user id is in Configure
 * before the request under test.
 */
package com.ixvano.android.docomo_market.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixvano.android.docomo_market.TestNetwork;
import com.ixvano.android.docomo_market.util.Configure;
import com.ixvano.android.docomo_market.util.Const;
import com.ixvano.android.library.aplbasepush.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import appserver.AppServer;

/** ServiceManager's server calls against the app server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AppServer server;
    private Application app;
    private ServiceManager manager;

    @Before
    public void setUp() throws Exception {
        server = new AppServer(0, folder.newFolder("server"));
        server.start();
        System.setProperty("dmenu.server.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        TestNetwork.wifi(app);
        manager = ServiceManager.getInstance(app);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dmenu.server.url");
    }

    /** Registers as the app does with no restore data: FcmRegisterForRestoreOrVersionUpService. */
    private String register() {
        Robolectric.buildIntentService(FcmRegisterForRestoreOrVersionUpService.class, new Intent())
                .create().handleIntent();
        return Configure.getUserId(app);
    }

    /**
     * Only the first and fifth SettingData arguments vary, as push and play. The settings test
     * shows them arriving as ext_pushSetting[0] and playSetting.
     */
    private static SettingData settings(int push, int play) {
        return new SettingData(push, 1, 0, 0, play, 0, 1, 1, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Card 12 is of type 2 and is the only card with a thumbUrl, which the thumbnail test
     * downloads.
     */
    private String push(String manageNo, String thumbUrl) {
        return "{\"manageNo\":\"" + manageNo + "\",\"title\":\"News\",\"msg\":\"Two cards\",\"cardList\":["
                + "{\"id\":11,\"cn_id\":5,\"type\":1,\"fix_pos\":null,\"dest1\":\"Site\",\"text1\":\"First\","
                + "\"url1\":\"https://portal.example/a\",\"siteTime1\":\"201801011200\"},"
                + "{\"id\":12,\"cn_id\":6,\"type\":2,\"fix_pos\":null,\"dest1\":\"Site\",\"text1\":\"Second\","
                + "\"url1\":\"https://portal.example/b\",\"siteTime1\":\"201801011200\",\"aspect\":1,"
                + "\"thumbUrl\":\"" + thumbUrl + "\"}]}";
    }

    /**
     * Gives null when no card stored for the manage number has the id.
     */
    private CardData card(String manageNo, int cardId) {
        for (CardData card : new StorageEntity(app).getCardDataAsManageNo(manageNo, app)) {
            if (card.getCardId() == cardId) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void registrationStoresTheUserIdTheServerReturns() {
        String userId = register();
        assertNotNull(userId);
        // The server must hold exactly one user, the one stored locally, and the push library's
        // stored token must map to that same user.
        assertEquals(server.getUserIds(), List.of(userId));
        String token = PreferenceHelper.newInstance(app).getString("KEY_REGISTRATION_TOKEN", null);
        assertEquals(userId, server.getUserIdForToken(token));
        assertTrue(Configure.getFcmRegistered(app));
    }

    @Test
    public void aSettingsChangeReachesTheServer() {
        String userId = register();
        assertEquals(0, manager.startSettingsChangeNotification(null, settings(0, 2)));
        assertEquals(2L, server.getUser(userId).get("playSetting"));
        assertEquals(0L, ((List<?>) server.getUser(userId).get("ext_pushSetting")).get(0));
    }

    @Test
    public void cardGetStoresTheCardsOfAHeldPushAndRefusesAnUnknownOne() {
        register();
        server.addPush(push("common-1", server.fileUrl("t12.png")));
        // The push row is inserted locally, as the receiver would, and the server holds the push.
        // "common-2" has neither and must give RET_PRE_CARD_INFO_NOT_FOUND.
        new StorageEntity(app).insertPush("common-1", 1, Const.ACTION_TYPE_CARD, "201801011200", app);

        assertEquals(0, manager.startCardGet(null, "common-1"));
        assertEquals(2, new StorageEntity(app).getCardDataAsManageNo("common-1", app).size());
        assertEquals(Const.RET_PRE_CARD_INFO_NOT_FOUND, manager.startCardGet(null, "common-2"));
    }

    @Test
    public void aThumbnailDownloadLeavesTheFileAndItsPathOnTheCard() throws Exception {
        register();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        server.putFile("t12.png", png);
        server.addPush(push("common-1", server.fileUrl("t12.png")));
        new StorageEntity(app).insertPush("common-1", 1, Const.ACTION_TYPE_CARD, "201801011200", app);
        assertEquals(0, manager.startCardGet(null, "common-1"));

        // The downloaded file must hold exactly the served bytes, and the returned path must also
        // be saved on card 12.
        String path = manager.startGetCardResource(null, card("common-1", 12).getThumbnailUrl(),
                Const.GET_CARD_RESOURCE_TYPE_THUMBNAIL, 12);
        assertArrayEquals(png, Files.readAllBytes(new File(path).toPath()));
        assertEquals(path, card("common-1", 12).getThumbnailPath());
    }

    @Test
    public void aServerAnswering5000GivesRequestError() {
        register();
        // Forcing this result code makes an otherwise valid request return RET_REQUEST_ERROR.
        server.setForcedResultCode("5000");
        assertEquals(Const.RET_REQUEST_ERROR, manager.startSettingsChangeNotification(null, settings(1, 0)));
    }

    @Test
    public void anUnknownUserGivesUserIdNotFound() {
        register();
        // Replaces the stored id with one the server never issued.
        Configure.setUserId(app, "U9999999");
        assertEquals(Const.RET_USER_ID_NOT_FOUND, manager.startSettingsChangeNotification(null, settings(1, 0)));
    }

    @Test
    public void aClosedPortGivesConnectError() {
        // Without registering, the token request must succeed while the server runs. The
        // notification request after stop must give RET_CONNECT_ERROR.
        assertEquals(0, manager.startFcmRegistrationTokenRequest(null));
        server.stop();
        assertEquals(Const.RET_CONNECT_ERROR, manager.startFcmRegistrationTokenNotification(null,
                Const.TEST_FLAG, settings(1, 0)));
    }
}
