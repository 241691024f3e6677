/*
 * Drives the app's activities features end to end under Robolectric against the server that
 * Backend provides. Each test opens the main screen, switches to the activities tab and waits for
 * the hot list. From there it follows one path: refresh and paging of the city list, voting
 * through the web page, sign-up and payment, collecting, or the page's custom links. Helpers turn
 * taps into started intents, reach the web view's client directly and synthesize drag gestures.
 * Screens load asynchronously, so assertions wait with Backend.waitFor.
 */
package com.raltetix.news.zunyirb.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdedex.lib.communication.http.HttpRequester;
import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.MyMapActivity;
import com.raltetix.news.zunyirb.app.ShangChenbiActivity;
import com.raltetix.news.zunyirb.app.SignUpWebActivity;
import com.raltetix.news.zunyirb.app.TouPiaoActivity;
import com.raltetix.news.zunyirb.app.WebActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.fragment.CollectHuoDeng;
import com.raltetix.news.zunyirb.fragment.PartactFrag;
import com.raltetix.news.zunyirb.page.BaseFragmentActivity;
import com.raltetix.news.zunyirb.page.FourthActivity;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.test.SignUpPaySuccessActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City activities from the main screen's activities tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    /**
     * Set by openActivitiesTab, and openHot reads started intents from it, so openActivitiesTab
     * must run first in every test that uses openHot.
     */
    private TransactionMainTabAct main;
    /**
     * Root view of the FourthActivity fragment, found after the tab click; it stays null if no
     * such fragment is attached.
     */
    private View tab;

    @After
    public void settle() throws Exception {
        // JUnit runs this after each test, failed ones included.
        Backend.settle();
    }

    @Before
    public void server() throws Exception {
        // Runs before each test; the returned server is not needed here, and tests that touch its
        // store call Backend.server() again.
        Backend.server();
    }

    /** The main screen on its activities tab, once the hot activities have come. */
    private ListView openActivitiesTab() throws Exception {
        // the version the loading screen reads from the group settings
        AheadNews2Application app = (AheadNews2Application) RuntimeEnvironment.getApplication();
        // Set before buildActivity because setup() runs create, start, resume and visible in one
        // go, so anything read during start-up must already be in place.
        app.appVersion = app.getString(R.string.version_name);
        main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        // The tab click attaches its fragment; if several FourthActivity fragments were listed,
        // the loop keeps the last.
        main.findViewById(R.id.main_tabf).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FourthActivity) {
                tab = f.getView();
            }
        }
        final ListView hot = (ListView) tab.findViewById(R.id.artListview);
        // The wait holds only when the adapter reports exactly five rows, so a server with a
        // different number of hot activities never satisfies it.
        Backend.waitFor(() -> hot.getAdapter().getCount() == 5);
        return hot;
    }

    /** Taps the hot activity of that name and returns the screen it starts. */
    private Intent openHot(ListView hot, String name) {
        // Each row is inflated fresh with no convertView instead of being taken from the screen,
        // so names match even for rows outside the visible area; the position is passed as both
        // position and id.
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            View row = hot.getAdapter().getView(i, null, hot);
            if (name.equals(((TextView) row.findViewById(R.id.ActivityType)).getText().toString())) {
                hot.performItemClick(row, i, i);
                // Only the first matching row is clicked, so a name that appears twice opens the
                // earlier one.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError(name);
    }

    /** Android's WebView inside the page's X5 stand-in. */
    private static WebView web(Activity a, int id) {
        // The view under this id is a container whose first child is the platform WebView that
        // Robolectric can shadow.
        return (WebView) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }

    /** The page asks to go to a link: the app's WebViewClient decides. */
    private static boolean link(WebView web, String url) {
        // Calls the app's client as the page would; true means the app handled the link itself
        // rather than letting the view load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /**
     * Sends DOWN at y=300, then two MOVEs and an UP at 300+dy, all at x=10 with one timestamp.
     * With dy=-2000 the finger ends at -1700, pulling up. With dy=2000 it ends at 2300, pulling
     * down.
     */
    private static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, 300 + (i == 0 ? 0 : dy), 0));
        }
    }

    /**
     * Inflates every adapter position and reads the text under textId, giving one entry per row in
     * adapter order.
     */
    private static List<String> names(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    @Test
    public void activityListsShowSliderHotAndCityActivitiesRefreshAndLoadMore() throws Exception {
        ListView hot = openActivitiesTab();
        // The vote activity must head the hot list; the later tests open it by this name.
        assertEquals("最美遵义人评选", names(hot, R.id.ActivityType).get(0));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.bannerview).getVisibility());

        tab.findViewById(R.id.act_play).performClick();
        Activity city = Robolectric.buildActivity(BaseFragmentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) city.findViewById(R.id.citypaly_list);
        // The first load gives 15 rows, and the pull-up at the end of the list adds 3 more, for
        // 18.
        Backend.waitFor(() -> list.getAdapter().getCount() == 15);
        // the user scrolls to the last row, then pulls up
        list.setSelection(14);
        // Scrolls in 200-pixel steps with 100 ms idles until the list cannot scroll further down,
        // capped at 50 steps so the loop always ends.
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.scrollListBy(200);
        }
        // One idle second lets scrolling settle, so the pull gesture starts from the end of the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull(city.findViewById(R.id.smartRefreshLayout), -2000);
        Backend.waitFor(() -> list.getAdapter().getCount() == 18);

        // Added to the server's activities before pulling down. The wait then needs the count back
        // at 15 with this row first, which shows the refresh replaced the rows instead of
        // appending to them.
        JsonObject added = JsonParser.parseString("{\"ActivityName\":\"新开活动\",\"ActivityType\":1,\"Image\":\"/img/n.png\","
                + "\"StartTime\":\"2030-01-01 09:00:00\"}").getAsJsonObject();
        Backend.server().store().add("activities", added);
        try {
            list.setSelection(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            pull(city.findViewById(R.id.smartRefreshLayout), 2000);
            Backend.waitFor(() -> list.getAdapter().getCount() == 15 && names(list, R.id.item_title).get(0).equals("新开活动"));
        } finally {
            // Removing the row in finally keeps it out of later tests, even when the wait above
            // fails.
            Backend.server().store().remove("activities", added);
        }
    }

    @Test
    public void voteIsHandedTheUserAndASecondVoteIsRefused() throws Exception {
        Backend.signIn("zunyi01", 1001);
        Intent open = openHot(openActivitiesTab(), "最美遵义人评选");
        assertEquals(TouPiaoActivity.class.getName(), open.getComponent().getClassName());
        Activity vote = Robolectric.buildActivity(TouPiaoActivity.class, open).setup().get();
        WebView web = web(vote, R.id.web_service);
        // The page is loaded with VoteTypeId=4, the same id the body posted below uses.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/Vote/Index?VoteTypeId=4"));

        // the page's vote button without a user goes to http://vote/; the app hands over the session
        assertTrue(link(web, "http://vote/"));
        // Once the link is intercepted, the last loaded URL is a javascript: call whose first two
        // quoted arguments are the user name and the session id.
        String config = shadowOf(web).getLastLoadedUrl();
        assertTrue(config, config.startsWith("javascript:SetConfig(\"zunyi01\",\"" + AppContents.getUserInfo().getSessionId() + "\""));
        // what the page's script then posts
        String body = "{\"VoteTypeId\":4,\"OptionId\":401,\"Token\":\"" + config.split("\"")[3] + "\"}";
        HttpRequester page = new HttpRequester(vote, 1);
        assertEquals("投票成功", JsonParser.parseString(page.request("http://vote.example/api/Vote/Post", body)).getAsJsonObject().get("Message").getAsString());
        // The same body a second time gets the refusal message, not the success one.
        assertEquals("您已经投过票了", JsonParser.parseString(page.request("http://vote.example/api/Vote/Post", body)).getAsJsonObject().get("Message").getAsString());
    }

    @Test
    public void onlyAPageOnTheVoteHostThatAsksForTheUserIsHandedIt() throws Exception {
        Backend.signIn("zunyi01", 1001);
        Activity vote = Robolectric.buildActivity(TouPiaoActivity.class, openHot(openActivitiesTab(), "最美遵义人评选")).setup().get();
        WebView web = web(vote, R.id.web_service);
        // Address of the page the vote screen actually loaded, read from the wrapper view; the
        // user is handed over only when #IsLogin follows this address.
        String page = ((com.tencent.smtt.sdk.WebView) vote.findViewById(R.id.web_service)).getUrl();
        // A page on another host carrying the same #IsLogin fragment must not receive SetConfig.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://elsewhere.example/page#IsLogin");
        assertFalse(shadowOf(web).getLastLoadedUrl().startsWith("javascript:SetConfig"));
        shadowOf(web).getWebViewClient().onPageFinished(web, page + "#IsLogin");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:SetConfig(\"zunyi01\""));
    }

    @Test
    public void freeSignUpShowsUnderMyActivitiesAndAPaidOneEndsUnpaid() throws Exception {
        Backend.signIn("zunyi01", 1001);
        Intent open = openHot(openActivitiesTab(), "红色研学夏令营");
        Activity page = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        // Built from the news.server system property; link must return true for it and queue the
        // sign-up screen's intent.
        String signUpUrl = System.getProperty("news.server") + "/Activity/SignActivityUp?ActivityId=1";
        assertTrue(link(web(page, R.id.addbase_web), signUpUrl));
        Intent signUpIntent = shadowOf(page).getNextStartedActivity();
        final Activity signUp = Robolectric.buildActivity(SignUpWebActivity.class, signUpIntent).setup().get();
        // The sign-up form arrives as query parameters on an aheading link. For this free activity
        // the screen finishes and starts the success screen.
        assertTrue(link(web(signUp, R.id.web_service), "aheading://activitypay?ActivityId=1&Count=1&Name=张三&Gender=1&PhoneNum=13800000001&LeaveWord=hi"));
        Backend.waitFor(signUp::isFinishing);
        Activity success = Robolectric.buildActivity(SignUpPaySuccessActivity.class, shadowOf(signUp).getNextStartedActivity()).setup().get();
        final TextView name = (TextView) success.findViewById(R.id.text_name);
        Backend.waitFor(() -> name.getText().toString().equals("张三(男)"));
        // A free activity shows a zero amount.
        assertEquals("￥0.0", ((TextView) success.findViewById(R.id.text_money)).getText().toString());

        // the paid one (30 yuan each): the order is prepared, Alipay answers unpaid, WeChat is not installed
        signUpIntent.putExtra("INTENT_LINK_URL", signUpUrl.replace("=1", "=3"));
        final Activity paid = Robolectric.buildActivity(SignUpWebActivity.class, signUpIntent).setup().get();
        // Count=2 at 30 each makes an order of 60; the amount is not asserted, only the unpaid
        // outcome.
        link(web(paid, R.id.web_service), "aheading://activitypay?ActivityId=3&Count=2&Name=李四&Gender=0&PhoneNum=13800000002&LeaveWord=");
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog pay = ShadowDialog.getLatestDialog();
        // The WXPay button only raises a toast and leaves the dialog open, so zfb_pay can be
        // tapped next.
        pay.findViewById(R.id.WXPay).performClick();
        assertEquals("请检查是否安装微信", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.zfb_pay).performClick();
        Backend.waitFor(paid::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        Activity mine = Robolectric.buildActivity(PartactFrag.class).setup().get();
        final ListView joined = (ListView) mine.findViewById(R.id.part_list);
        // PartactFrag is built as an activity here and lists the user's joined activities once
        // loaded.
        Backend.waitFor(() -> joined.getAdapter().getCount() > 0);
        assertTrue(names(joined, R.id.ActivityType).contains("红色研学夏令营"));
        assertFalse(names(joined, R.id.ActivityType).contains("茶艺体验课"));
    }

    @Test
    public void collectedActivityShowsInMyCollectedActivities() throws Exception {
        Backend.signIn("zunyi01", 1001);
        Activity vote = Robolectric.buildActivity(TouPiaoActivity.class, openHot(openActivitiesTab(), "最美遵义人评选")).setup().get();
        vote.findViewById(R.id.toupiao_soucang).performClick();
        // The toast is polled because collecting completes asynchronously.
        Backend.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity collected = Robolectric.buildActivity(CollectHuoDeng.class).setup().get();
        final ListView list = (ListView) collected.findViewById(R.id.resh_list);
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        int row = names(list, R.id.ActType_firstp).indexOf("最美遵义人评选");
        // indexOf gives -1 when the collected activity is missing, so this checks that it is
        // present.
        assertTrue(row >= 0);
        // with rows loaded, the "暂无内容" empty view is hidden and the list shown
        assertEquals(View.GONE, collected.findViewById(R.id.mNoContent).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        // the row's swipe menu button
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The on-screen child index is the row minus the first visible position; the row's second
        // child holds the swipe menu, and its first child is the cancel button.
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition())).getChildAt(1);
        assertEquals("取消收藏", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        // Waits until the list reloads without the row, and only then checks the toast.
        Backend.waitFor(() -> !names(list, R.id.ActType_firstp).contains("最美遵义人评选"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityPageLinksOpenSignInMapShareAndOtherScreens() throws Exception {
        // With login cleared, the needlogin link must lead to LoginActivity.
        AppContents.getUserInfo().clearLoginInfo();
        Activity vote = Robolectric.buildActivity(TouPiaoActivity.class, openHot(openActivitiesTab(), "最美遵义人评选")).setup().get();
        WebView web = web(vote, R.id.web_service);

        assertTrue(link(web, "aheading://needlogin"));
        assertEquals(LoginActivity.class.getName(), shadowOf(vote).getNextStartedActivity().getComponent().getClassName());

        assertTrue(link(web, "aheading://www.raltetix.com/Map?GPS_X=106.93&GPS_Y=27.72&Name=遵义会议会址&address=子尹路"));
        Intent map = shadowOf(vote).getNextStartedActivity();
        assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
        // GPS_Y=27.72 from the link becomes the latitude extra, and Name becomes the shop name
        // extra.
        assertEquals(27.72, map.getDoubleExtra("INTENT_LATITUDE", 0), 1e-9);
        assertEquals("遵义会议会址", map.getStringExtra("INTENT_SHOP_NAME"));

        link(web, "aheading://openpageshare/WeChat");
        // The share cannot complete in this test, so the awaited result is the share-failure
        // toast.
        Backend.waitFor(() -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));

        // The return value is not checked here; only the started screen is.
        link(web, "aheading://JumpToIntegralIndex");
        assertEquals(ShangChenbiActivity.class.getName(), shadowOf(vote).getNextStartedActivity().getComponent().getClassName());
    }
}
