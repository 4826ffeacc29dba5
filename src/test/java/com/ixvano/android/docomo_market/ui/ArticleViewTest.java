/*
 * Tests ArticleView's read-later and archive lists from local data only. storePush writes pushes
 * and cards through StorageEntity, and ServiceManager.setFavoriteState marks cards read-later with
 * a timestamp. The activity is opened with the intent the read-later notification carries, sent
 * through a PendingIntent and read back from the shadow application. settle advances the main
 * looper by one second before the front fragment's ListView is read.
 */
package com.ixvano.android.docomo_market.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.service.CardData;
import com.ixvano.android.docomo_market.service.PushData;
import com.ixvano.android.docomo_market.service.ServiceManager;
import com.ixvano.android.docomo_market.service.StorageEntity;
import com.ixvano.android.docomo_market.util.Const;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Read-later and archive lists (ArticleView), started as the read-later notification starts them. */
@RunWith(RobolectricTestRunner.class)
public class ArticleViewTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Stores a push and its cards as cardGet does. */
    private void storePush(String manageNo, String pushDate, String... cards) throws Exception {
        // The push row is inserted before its cards. The same JSON is parsed into PushData and
        // into CardData, and savePreCardInfo must report success.
        StorageEntity storage = new StorageEntity(app);
        storage.insertPush(manageNo, 1, Const.ACTION_TYPE_CARD, pushDate, app);
        JSONObject json = new JSONObject("{\"title\":\"News\",\"msg\":\"m\",\"backColor\":\"#FFFFFF\",\"cardList\":["
                + String.join(",", cards) + "]}");
        PushData push = new PushData();
        push.parse(json, manageNo, app);
        assertTrue(storage.savePreCardInfo(push, push.getCardIdList(), new CardData().parse(json), app));
    }

    /**
     * cn_id repeats the card id, and the URL ends in it, which the browser test registers. A 2099
     * site time keeps a card valid; the 2000 one is expired.
     */
    private static String card(int id, String text, String siteTime) {
        return "{\"id\":" + id + ",\"cn_id\":" + id + ",\"type\":1,\"fix_pos\":null,\"dest1\":\"Site\",\"text1\":\""
                + text + "\",\"url1\":\"https://portal.example/" + id + "\",\"siteTime1\":\"" + siteTime + "\"}";
    }

    /** Three cards in two pushes; 11 and 21 marked read-later (21 later), 12 not. */
    private void storeCards() throws Exception {
        // Card 21's later mark time puts it ahead of 11, and 12 is never marked. Read-later
        // therefore holds [21, 11], while the archive holds all three cards.
        storePush("push-1", "20250101100000", card(11, "Old push", "2099-01-01 00:00:00"),
                card(12, "Unmarked", "2099-01-01 00:00:00"));
        storePush("push-2", "20250102100000", card(21, "Expired", "2000-01-01 00:00:00"));
        ServiceManager manager = ServiceManager.getInstance(app);
        assertEquals(1, manager.setFavoriteState(11, "20250103090000"));
        assertEquals(1, manager.setFavoriteState(21, "20250103100000"));
    }

    /** Taps the read-later notification as CardsFragment builds it; returns what it starts. */
    private Intent notificationTap() throws Exception {
        Intent intent = new Intent(app, ArticleView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ARTICLE_KIND", 1);
        intent.putExtra("ARTICLE_NOTIFICATION", true);
        // Sending the PendingIntent records the start on the shadow application rather than
        // launching it, so the intent is read back from there.
        PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                .send();
        return shadowOf(app).getNextStartedActivity();
    }

    private ActivityController<ArticleView> openFromNotification() throws Exception {
        ActivityController<ArticleView> controller = Robolectric.buildActivity(ArticleView.class, notificationTap())
                .setup();
        settle();
        return controller;
    }

    /** Lets the slide animations end. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The list of the list fragment in front. */
    private static ListView shownList(ArticleView activity) {
        // The front fragment is taken to be the last one the fragment manager lists.
        List<androidx.fragment.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return (ListView) fragments.get(fragments.size() - 1).getView().findViewById(android.R.id.list);
    }

    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((CardData) list.getAdapter().getItem(i)).getCardId());
        }
        return ids;
    }

    @Test
    public void readLaterListShowsTheMarkedCardsNewestFirstWithExpiredOnesDisabled() throws Exception {
        storeCards();
        ArticleView activity = openFromNotification().get();
        ListView list = shownList(activity);
        assertEquals(List.of(21, 11), ids(list));
        View expired = list.getAdapter().getView(0, null, list);
        View valid = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.selector_articlelist_disable, shadowOf(expired.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.selector_articlelist_enable, shadowOf(valid.getBackground()).getCreatedFromResId());
        assertEquals(app.getString(R.string.title_read_later), activity.getActionBar().getTitle());
    }

    @Test
    public void archiveItemAddsTheArchiveOverReadLaterAndBackReturns() throws Exception {
        storeCards();
        ArticleView activity = openFromNotification().get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_archive));
        settle();
        List<Integer> archive = ids(shownList(activity));
        assertEquals(3, archive.size());
        assertEquals(Integer.valueOf(21), archive.get(0));
        assertEquals(app.getString(R.string.title_archive_list), activity.getActionBar().getTitle());

        activity.onBackPressed();
        settle();
        assertFalse(activity.isFinishing());
        assertEquals(List.of(21, 11), ids(shownList(activity)));

        activity.onBackPressed();
        settle();
        assertTrue(activity.isFinishing());
    }

    /**
     * A tap while read-later is open leaves one fragment. After a switch to the archive, another
     * tap returns to read-later, again as the only fragment. The home item finishes the activity.
     */
    @Test
    public void aNotificationTapOnTheOpenScreenKeepsReadLaterOrReturnsToItAndHomeLeaves() throws Exception {
        storeCards();
        ActivityController<ArticleView> controller = openFromNotification();
        ArticleView activity = controller.get();
        controller.newIntent(notificationTap());
        settle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        shadowOf(activity).clickMenuItem(R.id.action_archive);
        settle();
        controller.newIntent(notificationTap());
        settle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(List.of(21, 11), ids(shownList(activity)));
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowTapOpensTheCardUrlInTheBrowser() throws Exception {
        storeCards();
        // A browser activity is registered for the VIEW intents of cards 11 and 21 so either URL
        // could resolve. Clicking row 1 must open card 11's URL in that browser.
        ActivityInfo browser = new ActivityInfo();
        browser.packageName = "org.alpha.browser";
        browser.name = "org.alpha.browser.Main";
        browser.exported = true;
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = browser;
        for (String url : List.of("https://portal.example/11", "https://portal.example/21")) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
        }
        ArticleView activity = openFromNotification().get();
        ListView list = shownList(activity);
        // the expired row (drawn disabled) opens nothing
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://portal.example/11", opened.getDataString());
        assertEquals("org.alpha.browser.Main", opened.getComponent().getClassName());
    }

    @Test
    public void theCardsScreenReadLaterButtonOpensTheLists() throws Exception {
        storeCards();
        // The cards screen's button starts ArticleView for a result, and that intent is then used
        // to open the list.
        CardsActivity cards = Robolectric.buildActivity(CardsActivity.class, new Intent(app, CardsActivity.class))
                .setup().get();
        settle();
        cards.findViewById(R.id.cardsReadLaterButton).performClick();
        Intent started = shadowOf(cards).getNextStartedActivityForResult().intent;
        assertEquals(ArticleView.class.getName(), started.getComponent().getClassName());
        ArticleView activity = Robolectric.buildActivity(ArticleView.class, started).setup().get();
        settle();
        // the button's two extras share one hidden key, so the later one (the archive: every card) is read
        assertEquals(3, ids(shownList(activity)).size());
    }

    @Test
    public void withNothingMarkedTheListShowsItsEmptyText() throws Exception {
        // With one unmarked card, read-later is empty, and its empty view must be visible with the
        // read-later empty message.
        storePush("push-1", "20250101100000", card(11, "Unmarked", "2099-01-01 00:00:00"));
        ListView list = shownList(openFromNotification().get());
        assertEquals(0, list.getAdapter().getCount());
        TextView empty = (TextView) list.getEmptyView();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.message_empty_read_later), empty.getText().toString());
    }
}
