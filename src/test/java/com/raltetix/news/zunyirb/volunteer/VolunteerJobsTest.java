/*
 * Covers the volunteer features and the yanbian and rmrb pages. Tests reach a screen either from a
 * fragment hosted in a bare activity or from an intent that the previous screen started. They fill
 * forms field by field and confirm results through toasts, button texts and the HTML the backend
 * serves for an activity or a request. Sign-in is switched through Backend, so work done by one
 * user can be checked from another user or screen. The server is fetched before each test and
 * settled after it.
 */
package com.raltetix.news.zunyirb.volunteer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.ModeNewActivity;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.rmrb.RmrbMultipleFgActivity;
import com.raltetix.news.zunyirb.rmrb.Share;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.yanbian.DiaryOfActivity;
import com.raltetix.news.zunyirb.yanbian.HelpDetailsActivity;
import com.raltetix.news.zunyirb.yanbian.ImmediatelyClaimActivity;
import com.raltetix.news.zunyirb.yanbian.SeekHelpActivity;
import com.raltetix.news.zunyirb.yanbian.SignInfoActivity;
import com.raltetix.news.zunyirb.yanbian.VolunteerDetailsActivity;
import com.raltetix.news.zunyirb.yanbian.VolunteerFragment;
import com.raltetix.news.zunyirb.yanbian.VolunteerFragment1;
import com.raltetix.news.zunyirb.yanbian.VolunteerParticipateInActivity;
import com.raltetix.news.zunyirb.yanbian.YanBianZSTActivity;
import com.raltetix.news.zunyirb.yanbian.YanBianZhiBoActivity;
import com.raltetix.news.zunyirb.yanbian.YanbianGuanZhuFragment;
import com.raltetix.news.zunyirb.yintan.HengyangMainActivityScroll;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Volunteer work, the yanbian pages and the rmrb pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerJobsTest {

    @After
    public void settle() throws Exception {
        Backend.settle();
    }

    @Before
    public void server() throws Exception {
        Backend.server();
    }

    /**
     * commitNow attaches the fragment at once, so its views can be found as soon as this method
     * returns.
     */
    private static FragmentActivity host(Fragment f) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host;
    }

    private static <T extends Activity> T open(Class<T> type, Intent started) {
        // Fails early if the started intent targets another screen; a null intent also fails here.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Rows are built fresh from the adapter. A row with a tv_volunteer_text child is matched by
     * that text, and any other row must itself be a TextView. The first match is clicked with its
     * position as the id, and no match raises an AssertionError naming the text.
     */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.tv_volunteer_text);
            if (text.equals(title != null ? title.getText().toString() : ((TextView) row).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String page(String url) throws Exception {
        // The \A delimiter makes the whole body a single token, and an empty body would make
        // next() throw.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Pairs ids[i] with texts[i], so texts must be at least as long as ids.
     */
    private static void fill(Activity a, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            ((TextView) a.findViewById(ids[i])).setText(texts[i]);
        }
    }

    /**
     * The field order fill expects: name, age, phone, ID number, team.
     */
    private static final int[] SIGN_UP = {R.id.et_name, R.id.et_age, R.id.et_phone, R.id.et_id, R.id.et_team};

    /** Fills the sign-up form (sex through its dialog) and sends it. */
    private static void signUp(SignInfoActivity form, String name, String phone) throws Exception {
        fill(form, SIGN_UP, name, "30", phone, "52030219900101123X", "遵义日报");
        // Sex is picked in a dialog rather than typed, so the male option of the latest dialog is
        // tapped before sending; success is judged by the toast.
        form.findViewById(R.id.et_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_nan).performClick();
        form.findViewById(R.id.tv_true).performClick();
        Backend.waitFor(() -> "认领成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Claims the first open item of a detail page's sign-up button and signs up. */
    private static void claim(Activity detail, String name) throws Exception {
        detail.findViewById(R.id.tv_sign_up).performClick();
        ImmediatelyClaimActivity claims = open(ImmediatelyClaimActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView list = claims.findViewById(R.id.list_check);
        // Waits only for an adapter to exist, then ticks row 0, whose view is itself the CheckBox.
        Backend.waitFor(() -> list.getAdapter() != null);
        ((CheckBox) list.getAdapter().getView(0, null, list)).performClick();
        claims.findViewById(R.id.btn_ok).performClick();
        signUp(open(SignInfoActivity.class, shadowOf(claims).getNextStartedActivity()), name, "13912345678");
    }

    @Test
    public void volunteerServiceOnTheHomeTabOpensTheVolunteerColumns() throws Exception {
        AheadNews2Application app = (AheadNews2Application) RuntimeEnvironment.getApplication();
        app.appVersion = app.getString(R.string.version_name);
        TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class).setup().get();
        main.findViewById(R.id.main_tab0).performClick();
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last HengyangMainActivityScroll found among the fragments.
            home = f instanceof HengyangMainActivityScroll ? f.getView() : home;
        }
        ViewPager modules = home.findViewById(R.id.viewpager);
        Backend.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getCount() == 2);
        View cell = null;
        // Only the pages the pager has attached as children are searched. Each page is a GridView
        // of service cells, and the last cell named 志愿服务 wins.
        for (int page = 0; page < modules.getChildCount(); page++) {
            GridView grid = (GridView) modules.getChildAt(page);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View c = grid.getAdapter().getView(i, null, grid);
                cell = "志愿服务".equals(((TextView) c.findViewById(R.id.service_name)).getText().toString()) ? c : cell;
            }
        }
        cell.performClick();
        Intent[] started = new Intent[1];
        // The started intent is polled for rather than read just once.
        Backend.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        ModeNewActivity columns = open(ModeNewActivity.class, started[0]);
        ListView list = columns.findViewById(R.id.lv_volunteer);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // Tapping an activity row must open its details screen.
        tapRow(list, "敬老院周末陪护");
        assertEquals(VolunteerDetailsActivity.class.getName(), shadowOf(columns).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activitiesListByClassifyAndOpenWithCommentsAndCollect() throws Exception {
        Backend.signIn("zunyi01", 1001);
        FragmentActivity host = host(new VolunteerFragment1());
        ListView list = host.findViewById(R.id.lv_volunteer);
        Backend.waitFor(() -> list.getAdapter().getCount() >= 4);
        host.findViewById(R.id.near_click).performClick();
        // The classify choices open in a popup window, which is reached through the application's
        // latest popup.
        ListView classify = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lsvMore);
        Backend.waitFor(() -> classify.getAdapter().getCount() == 3);
        tapRow(classify, "环境保护");
        // Choosing one of the three classifications narrows the list to a single activity.
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        tapRow(list, "河道垃圾清理");
        Intent started = shadowOf(host).getNextStartedActivity();
        VolunteerDetailsActivity detail = open(VolunteerDetailsActivity.class, started);
        TextView signUp = detail.findViewById(R.id.tv_sign_up);
        // Waiting for this button text confirms that the detail has loaded before the comment is
        // sent.
        Backend.waitFor(() -> "立即认领".equals(signUp.getText().toString()));
        detail.findViewById(R.id.rl_comment).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.comment_getcontent)).setText("一起去清理");
        ShadowDialog.getLatestDialog().findViewById(R.id.videosend_comments).performClick();
        Backend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment must appear in the served page as user name, colon, then text.
        assertTrue(page(started.getStringExtra("mLinkUrl")).contains("zunyi01: 一起去清理"));
        detail.findViewById(R.id.linear_collect).performClick();
        Backend.waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signUpIsSavedRefusedWhenIncompleteAndListedAsTheUsersWork() throws Exception {
        Backend.signIn("zunyi01", 1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VolunteerDetailsActivity.class).putExtra("VolunteerId", 9001);
        VolunteerDetailsActivity detail = Robolectric.buildActivity(VolunteerDetailsActivity.class, intent).setup().get();
        TextView signUp = detail.findViewById(R.id.tv_sign_up);
        Backend.waitFor(() -> "立即认领".equals(signUp.getText().toString()));
        signUp.performClick();
        ImmediatelyClaimActivity claims = open(ImmediatelyClaimActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView list = claims.findViewById(R.id.list_check);
        // There are two claimable items; ticking the second one (row 1) sends its id 9102 as
        // ClaimIDs.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((CheckBox) list.getAdapter().getView(1, null, list)).performClick();
        claims.findViewById(R.id.btn_ok).performClick();
        Intent form = shadowOf(claims).getNextStartedActivity();
        assertEquals("9102", form.getStringExtra("ClaimIDs"));
        SignInfoActivity missingPhone = open(SignInfoActivity.class, form);
        // The phone is left empty and no sex is chosen, so sending is refused with a toast.
        fill(missingPhone, SIGN_UP, "张三", "30", "", "52030219900101123X", "遵义日报");
        missingPhone.findViewById(R.id.tv_true).performClick();
        assertEquals("请完善报名信息！", ShadowToast.getTextOfLatestToast());
        // A fresh form built from the same intent is then filled in completely and accepted.
        signUp(open(SignInfoActivity.class, form), "张三", "13912345678");
        VolunteerParticipateInActivity mine = Robolectric.buildActivity(VolunteerParticipateInActivity.class).setup().get();
        ListView work = mine.findViewById(R.id.lv_myVolunteer);
        Backend.waitFor(() -> work.getAdapter() != null && work.getAdapter().getCount() > 0);
        tapRow(work, "敬老院周末陪护");
        // The user's work list row opens the activity that was signed up for, by its id 9001.
        assertEquals(9001, shadowOf(mine).getNextStartedActivity().getIntExtra("VolunteerId", 0));
    }

    @Test
    public void signUpRefusedForAWrongPhoneCanBeSentOnceCorrected() throws Exception {
        Backend.signIn("zunyi02", 1002);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInfoActivity.class)
                .putExtra("VolunteerActivityId", 9001).putExtra("ClaimIDs", "9101");
        SignInfoActivity form = Robolectric.buildActivity(SignInfoActivity.class, intent).setup().get();
        // A seven-digit phone number is rejected by the form's own check.
        fill(form, SIGN_UP, "王五", "30", "1391234", "52030219900101123X", "遵义日报");
        form.findViewById(R.id.et_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_nan).performClick();
        form.findViewById(R.id.tv_true).performClick();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_phone)).setText("13912345678");
        // checkedPerformClick also fails if the button was left disabled or hidden after the
        // refusal.
        shadowOf((View) form.findViewById(R.id.tv_true)).checkedPerformClick();
        Backend.waitFor(() -> "认领成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** zunyi01 fills in the help request form from "我要求助" with the given age and sends it. */
    private static SeekHelpActivity askForHelp(String age) throws Exception {
        Backend.signIn("zunyi01", 1001);
        FragmentActivity host = host(new VolunteerFragment1());
        host.findViewById(R.id.fab_seek_help).performClick();
        SeekHelpActivity seek = open(SeekHelpActivity.class, shadowOf(host).getNextStartedActivity());
        // Seven fields in order: name, age, ID number, home address, phone, community phone,
        // request text.
        fill(seek, new int[]{R.id.et_name, R.id.et_age, R.id.et_id_number, R.id.et_home_address, R.id.et_phone,
                R.id.et_community_phone, R.id.et_seek_help}, "李奶奶", age, "520302194401011234", "丁字口社区",
                "13712345678", "0851-28221111", "需要有人每周买菜");
        seek.findViewById(R.id.et_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_nv).performClick();
        // Returns without waiting, so callers can check either the success toast or a refusal.
        seek.findViewById(R.id.btn_ok).performClick();
        return seek;
    }

    @Test
    public void helpRequestIsPostedListedAndClaimedByAnotherUser() throws Exception {
        // An age of 80 is accepted and the request is posted.
        askForHelp("80");
        Backend.waitFor(() -> "求助发布成功".equals(ShadowToast.getTextOfLatestToast()));

        // A second user must see the new request among at least five entries and be able to claim
        // it.
        Backend.signIn("zunyi02", 1002);
        FragmentActivity help = host(new VolunteerFragment());
        ListView list = help.findViewById(R.id.lv_volunteer);
        Backend.waitFor(() -> list.getAdapter().getCount() >= 5);
        tapRow(list, "需要有人每周买菜");
        Intent started = shadowOf(help).getNextStartedActivity();
        HelpDetailsActivity detail = open(HelpDetailsActivity.class, started);
        TextView signUp = detail.findViewById(R.id.tv_sign_up);
        Backend.waitFor(() -> "立即报名".equals(signUp.getText().toString()));
        claim(detail, "王五");
        // The served page now lists the claimant beside the request text.
        assertTrue(page(started.getStringExtra("mLinkUrl")).contains("需要有人每周买菜: 王五"));
        HelpDetailsActivity again = open(HelpDetailsActivity.class, started);
        // Reopening with the same intent shows the pending-review state instead of the sign-up
        // offer.
        Backend.waitFor(() -> "审核中".equals(((TextView) again.findViewById(R.id.tv_sign_up)).getText().toString()));
    }

    @Test
    public void helpRequestWithAnAgeThatIsNotANumberIsRefused() throws Exception {
        // The age mixes digits with a unit, so the age check refuses it.
        SeekHelpActivity seek = askForHelp("30岁");
        assertEquals("请输入正确年龄！", ShadowToast.getTextOfLatestToast());
        // A refused request leaves the form open for correction.
        assertFalse(seek.isFinishing());
    }

    @Test
    public void diaryNoteWithAPictureShowsInTheActivitysDiary() throws Exception {
        Backend.signIn("zunyi02", 1002);
        File dir = Files.createTempDirectory("diary").toFile();
        // Settings.TEMP_PATH is a static setting; it is pointed at a fresh temporary directory for
        // this test.
        Settings.TEMP_PATH = dir.getPath();
        String url = Backend.server().url() + "/VolunteerActivity/Detail?Id=9002";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VolunteerDetailsActivity.class)
                .putExtra("VolunteerId", 9002).putExtra("mLinkUrl", url);
        VolunteerDetailsActivity detail = Robolectric.buildActivity(VolunteerDetailsActivity.class, intent).setup().get();
        TextView signUp = detail.findViewById(R.id.tv_sign_up);
        Backend.waitFor(() -> "立即认领".equals(signUp.getText().toString()));
        claim(detail, "王五");
        // A new detail screen is built, because after signing up the button offers this user a
        // diary entry.
        VolunteerDetailsActivity volunteer = Robolectric.buildActivity(VolunteerDetailsActivity.class, intent).setup().get();
        TextView diaryButton = volunteer.findViewById(R.id.tv_sign_up);
        Backend.waitFor(() -> "发布日记".equals(diaryButton.getText().toString()));
        diaryButton.performClick();
        DiaryOfActivity diary = open(DiaryOfActivity.class, shadowOf(volunteer).getNextStartedActivity());
        File picture = new File(dir, "river.jpg");
        // The file holds a few plain bytes, not a real image; only its delivery and upload are
        // exercised.
        Files.write(picture.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        // The picture comes back through onActivityResult as a file Uri, the way a picker result
        // would.
        shadowOf(diary).callOnActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((TextView) diary.findViewById(R.id.et_text)).setText("河岸干净了");
        diary.findViewById(R.id.tv_send).performClick();
        Backend.waitFor(diary::isFinishing);
        String html = page(url);
        // The diary text must be followed directly by an image tag in the served page, and the
        // HTML is used as the failure message.
        assertTrue(html, html.contains("河岸干净了<img src="));
    }

    @Test
    public void diaryNoteWithARecordingIsPublished() throws Exception {
        Backend.signIn("zunyi02", 1002);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RequestPermissionUtil.AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryOfActivity.class).putExtra("VolunteerActivityId", 9002);
        DiaryOfActivity diary = Robolectric.buildActivity(DiaryOfActivity.class, intent).setup().get();
        GridView grid = diary.findViewById(R.id.gridView);
        // The add button of cell 0 opens a chooser whose audio option starts recording.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgadd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonaudio).performClick();
        // Two seconds of looper time pass while recording, and then the dialog's positive button
        // ends it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the recorder stand-in writes nothing: put a few bytes where the recording is kept
        Files.write(new File((String) grid.getAdapter().getItem(0)).toPath(), new byte[]{'#', '!', 'A', 'M', 'R'});
        ((TextView) diary.findViewById(R.id.et_text)).setText("陪老人聊天的录音");
        diary.findViewById(R.id.tv_send).performClick();
        Backend.waitFor(diary::isFinishing);
        // The published note must appear in the activity's served page.
        assertTrue(page(Backend.server().url() + "/VolunteerActivity/Detail?Id=9002").contains("陪老人聊天的录音"));
    }

    @Test
    public void yanbianAndRmrbPagesOpenAndTheRmrbShareGoesToTheSharePlatform() throws Exception {
        Backend.signIn("zunyi01", 1001);
        FragmentActivity follow = host(new YanbianGuanZhuFragment());
        follow.findViewById(R.id.goto_follow).performClick();
        YanBianZSTActivity accounts = open(YanBianZSTActivity.class, shadowOf(follow).getNextStartedActivity());
        // The yanbian follow fragment's link leads to an accounts screen with two pages.
        assertEquals(2, ((ViewPager) accounts.findViewById(R.id.viewpager)).getAdapter().getCount());
        FragmentActivity live = host(new YanBianZhiBoActivity());
        assertEquals("直播", ((ViewPager) live.findViewById(R.id.viewpager)).getAdapter().getPageTitle(0));
        RmrbMultipleFgActivity rmrb = Robolectric.buildActivity(RmrbMultipleFgActivity.class).setup().get();
        assertEquals(3, ((ViewPager) rmrb.findViewById(R.id.fragment_viewpage)).getAdapter().getCount());
        // The JSON carries a title, an image, an item id, a link and the target platform; the test
        // expects the failure toast naming that platform.
        new Share().showShare("{\"title\":\"人民日报\",\"img\":\"\",\"itemid\":\"7\",\"uri\":\"http://127.0.0.1/a\",\"shareType\":\"Wechat\"}", rmrb);
        Backend.waitFor(() -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
    }
}
