/*
 * Robolectric tests that drive the account screens against the local news server from Backend:
 * registering, signing in and out, resetting and changing passwords, binding a phone, editing the
 * profile, settings, the weather city, comments, collections and invitations. Each test checks the
 * screen and also the rows the server stored. Before each test the server is running, nobody is
 * signed in and the picture and cache paths are set. After each test, background requests are
 * drained. The fields screen, main and mine are filled only by openUserTab, so signIn, openProfile
 * and back work only after a test has called it.
 */
package com.raltetix.news.zunyirb.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.AboutActivity;
import com.raltetix.news.zunyirb.app.AppInvitationActivity;
import com.raltetix.news.zunyirb.apply.CollectDianPu;
import com.raltetix.news.zunyirb.apply.CollectNew;
import com.raltetix.news.zunyirb.page.MineCollectActivity;
import com.raltetix.news.zunyirb.page.MyCommentActivity;
import com.raltetix.news.zunyirb.page.TalkaboutActivity;
import com.raltetix.news.zunyirb.app.ForgetPassActivity;
import com.raltetix.news.zunyirb.app.SettingActivity;
import com.raltetix.news.zunyirb.app.UserCenterActivity;
import com.raltetix.news.zunyirb.app.SwitchWeatherCityActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.SettingLinkPhone;
import com.raltetix.news.zunyirb.app.RegisterActivity;
import com.raltetix.news.zunyirb.app.RegisterH5Activity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.page.mine.MineActivity;
import com.raltetix.news.zunyirb.page.mine.UserSettingActivity;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import newsserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Set by openUserTab and reused by back(); null until that runs, so back() before openUserTab
     * throws.
     */
    private org.robolectric.android.controller.ActivityController<TransactionMainTabAct> screen;
    private TransactionMainTabAct main;
    /**
     * The user tab's fragment, found by type in openUserTab; signIn and openProfile click views
     * inside its layout.
     */
    private MineActivity mine;

    @After
    public void settle() throws Exception {
        // JUnit runs this after failing tests too, so a request left running by a failed test
        // cannot post into the next test's looper.
        Backend.settle();
    }

    @Before
    public void server() throws Exception {
        // Backend.server() starts the server only once per process and points the news.server
        // property at it, so calling it before every test costs nothing after the first.
        Backend.server();
        // Every test starts signed out, whatever login the previous test left in the shared user
        // info.
        AppContents.getUserInfo().clearLoginInfo();
        // the picture folder the loading screen sets up
        String base = android.os.Environment.getExternalStorageDirectory().getPath() + "/" + RuntimeEnvironment.getApplication().getPackageName();
        // Static paths: without them the cache file of the settings test would not sit where
        // clearing the cache looks.
        Settings.RESERVE_PATH = base + "/pic";
        Settings.CACHE_PATH = base + "/cache";
    }

    /** The main screen on the user's tab. */
    private View openUserTab() {
        AheadNews2Application app = (AheadNews2Application) RuntimeEnvironment.getApplication();
        // Filled from the version_name resource before the main activity is built, so the activity
        // never sees the field unset.
        app.appVersion = app.getString(R.string.version_name);
        screen = Robolectric.buildActivity(TransactionMainTabAct.class).setup();
        main = screen.get();
        // Switching to the user's tab is what adds MineActivity to the fragment manager; the loop
        // below picks it out by type, and mine stays as it was if none matches.
        main.findViewById(R.id.main_tabv).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineActivity) {
                mine = (MineActivity) f;
            }
        }
        return mine.getView();
    }

    /** The user comes back to the main screen from a screen it opened. */
    private void back() {
        // Pausing and resuming the main activity plays the return from a child screen, so whatever
        // the tab refreshes on resume (the name, the login panel) runs again.
        screen.pause().resume();
    }

    private static <T extends Activity> T open(Class<T> type, Intent started) {
        // The started intent must name the expected class before anything is built, so a wrong
        // navigation fails here; a null intent (nothing started) throws instead.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Built from the started intent itself, so its extras, such as IMAGEURL, reach the new
        // activity as they would on a device.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The last code the stand-in "sent by SMS" to the phone. */
    private static String sms(String phone) throws Exception {
        // All codes texted to this phone, in the order the store returns them; the last is taken
        // as the current one, and null means no code was sent.
        List<JsonObject> codes = Backend.server().store().where("phonecodes", c -> Store.str(c, "Phone").equals(phone));
        return codes.isEmpty() ? null : Store.str(codes.get(codes.size() - 1), "Code");
    }

    private static JsonObject user(String phone) throws Exception {
        return Backend.server().store().find("users", "MobilePhone", phone);
    }


    /** An account of the stand-in that the test uses alone (password 123456). */
    private static JsonObject newUser(long id, String phone, int isTemp) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("ID", id);
        u.addProperty("User_Name", "user" + id);
        // Temporary accounts (isTemp not 0) get no password; full accounts store the lowercase MD5
        // of 123456, which is the password signIn types. For example, newUser(5031, phone, 0)
        // creates user5031 with invite code ZY5031.
        u.addProperty("User_Password", isTemp == 0 ? CommonUtils.MD5("123456").toLowerCase() : "");
        u.addProperty("User_RealName", "");
        u.addProperty("MobilePhone", phone);
        u.addProperty("Image", "");
        u.addProperty("IsTemp", isTemp);
        u.addProperty("InviteCode", "ZY" + id);
        u.addProperty("Token", "");
        // Stored at once, so the server can sign the account in or send it codes right away.
        Backend.server().store().add("users", u);
        return u;
    }

    private static JsonObject stored(long id) throws Exception {
        return Backend.server().store().find("users", "ID", id);
    }

    /** Opens the user's own settings from the name on the user's tab. */
    private UserSettingActivity openProfile() {
        // Tapping the name starts the user's settings; open() then checks that this is the
        // activity started and builds it from that intent.
        mine.getView().findViewById(R.id.my_name).performClick();
        return open(UserSettingActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** A second tap on the same button counts only after half a second. */
    private static void later() {
        // Moves the clock one second and runs what became due, which is past the half-second in
        // which a repeated tap is ignored.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static Dialog dialog() {
        // Only the most recent dialog shown anywhere, so this must be read right after the click
        // that opened it.
        return ShadowDialog.getLatestDialog();
    }

    /** Signs in on LoginActivity opened from the user's tab; answers the login screen. */
    private LoginActivity signIn(String phone, String password) throws Exception {
        // Cleared so that the wait below can only end on a toast from this attempt, not from an
        // earlier one.
        ShadowToast.reset();
        mine.getView().findViewById(R.id.login_phone).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        type(login, R.id.use_name, phone);
        type(login, R.id.password_use, password);
        login.findViewById(R.id.userlogin).performClick();
        // A refused login shows a toast and stays open; an accepted one finishes. The caller tells
        // the two apart from the returned activity.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || login.isFinishing());
        return login;
    }

    /** Picks a picture from the gallery as the avatar on the user's settings; the upload starts. */
    private static void chooseAvatar(UserSettingActivity profile) throws Exception {
        java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // Only the first four bytes form the PNG signature; the file is not a complete image, and
        // the test only needs a file to upload.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        java.nio.file.Files.write(png.toPath(), bytes);
        profile.findViewById(R.id.iv_myimage).performClick();
        // The avatar dialog's gallery choice; its click starts the picker intent read on the next
        // line.
        dialog().findViewById(R.id.choose_bypic).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        // Returns RESULT_OK with the file's URI to the settings screen as if the gallery had
        // answered, which starts the upload.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** How often the app has asked the stand-in for this path (e.g. "/api/user/getuserinfobytoken"). */
    private static int calls(String path) throws Exception {
        // Counts matching request paths, ignoring case, over everything the server has logged so
        // far; tests compare counts taken before and after an action.
        return (int) Backend.server().calls().stream().filter(path::equalsIgnoreCase).count();
    }

    @Test
    public void registerWithTheTextedCodeAndRefuseWrongOrEmptyCodes() throws Exception {
        String phone = "13900000011";
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.regist_tele, phone);
        reg.findViewById(R.id.img_sendto).performClick();
        // The code is stored on the server by the time the sent-code toast appears, so sms(phone)
        // can read it next.
        Backend.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = sms(phone);
        assertNotNull(code);
        type(reg, R.id.firstword_pass, "abc123");
        type(reg, R.id.firmword_pass, "abc123");
        // First an empty code, then a six-digit code that is never the real one: 111111 when the
        // real code is 000000, otherwise 000000.
        for (String wrong : new String[]{"", code.equals("000000") ? "111111" : "000000"}) {
            ShadowToast.reset();
            type(reg, R.id.put_code, wrong);
            reg.findViewById(R.id.img_next).performClick();
            Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
            // A refused code must leave no account for the phone.
            assertNull(user(phone));
        }
        type(reg, R.id.put_code, code);
        reg.findViewById(R.id.img_next).performClick();
        // Registration runs in the background, so the test waits for the account row and not for a
        // toast.
        Backend.waitFor(() -> user(phone) != null);
        // The password is stored as the lowercase MD5 of what was typed in both password fields.
        assertEquals(CommonUtils.MD5("abc123").toLowerCase(), Store.str(user(phone), "User_Password"));
    }

    /** The browser's part on the register page: posts one of its forms (a redirect is not followed). */
    private static HttpURLConnection post(String page, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay visible to the test.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        // Writing a body makes the connection a POST. The request goes out here, and the later
        // getResponseCode or getInputStream reads the answer.
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return c;
    }

    @Test
    public void theRegisterPageRegistersWithTheTextedCodeAndSignsIn() throws Exception {
        String phone = "13900000021";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.regist_use).performClick();
        RegisterH5Activity reg = open(RegisterH5Activity.class, shadowOf(login).getNextStartedActivity());
        // The Tencent web view keeps a platform WebView as its first child; Robolectric's shadow
        // of that child records what was loaded.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) reg.findViewById(R.id.webview_register)).getChildAt(0);
        // Keeps the path and query of the page the activity loaded, but sends the posts to the
        // news.server address.
        String page = System.getProperty("news.server") + new URL(shadowOf(web).getLastLoadedUrl()).getFile();
        // op=code makes the server text a code to the phone; the next line reads it through sms().
        assertEquals(200, post(page, "op=code&Phone=" + phone).getResponseCode());
        String wrong = sms(phone).equals("000000") ? "111111" : "000000";
        HttpURLConnection refused = post(page, "op=register&Phone=" + phone + "&Code=" + wrong + "&Password=abc123");
        // The wrong code comes back as a page holding the wrong-code message, and no account is
        // created.
        assertTrue(new String(refused.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("验证码错误"));
        assertNull(user(phone));

        HttpURLConnection done = post(page, "op=register&Phone=" + phone + "&Code=" + sms(phone) + "&Password=abc123");
        // A correct code answers with a redirect, not a page.
        assertEquals(302, done.getResponseCode());
        // The Location is handed to the screen's WebViewClient as the browser would; true means
        // the app took the link itself, and that signs in and closes the screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done.getHeaderField("Location")));
        Backend.waitFor(reg::isFinishing);
        // The signed-in name is the phone number, and the session is the token the server stored
        // for the new account.
        assertEquals(phone, AppContents.getUserInfo().getUserName());
        assertEquals(Store.str(user(phone), "Token"), AppContents.getUserInfo().getSessionId());
    }

    @Test
    public void signInShowsTheNameWrongPasswordIsRefusedAndSignOutClears() throws Exception {
        View tab = openUserTab();
        // Wrong password: the server refuses and the session stays empty.
        LoginActivity login = signIn("13800000001", "654321");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(AppContents.getUserInfo().getSessionId().isEmpty());
        // Finished by hand because a refused login keeps its screen open; the next signIn opens a
        // fresh one.
        login.finish();

        login = signIn("13800000001", "123456");
        assertTrue(login.isFinishing());
        // Result code 6 is what the login screen hands back on success.
        assertEquals(6, shadowOf(login).getResultCode());
        back();
        // The tab loads the profile in the background after back(), so the test waits for the name
        // to show.
        Backend.waitFor(() -> text(tab, R.id.my_name).equals("zunyi01"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.relative_showuser).getVisibility());

        tab.findViewById(R.id.my_name).performClick();
        UserSettingActivity settings = open(UserSettingActivity.class, shadowOf(main).getNextStartedActivity());
        settings.findViewById(R.id.exit_login).performClick();
        // Signing out clears the session at once, before any looper runs.
        assertTrue(AppContents.getUserInfo().getSessionId().isEmpty());
        back();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linear_showlogin).getVisibility());
    }

    @Test
    public void signOutFromTheUserCenterTabOpensTheLoginScreen() throws Exception {
        // Stores a server session directly, with no login screen involved.
        Backend.signIn("zunyi01", 1001);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the waits below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterActivity()).commitNow();
        // The exit label shows the sign-out text only once the fragment has loaded the signed-in
        // state.
        Backend.waitFor(() -> text(host.getWindow().getDecorView(), R.id.text_exit).equals("退出"));
        host.findViewById(R.id.linear_exit).performClick();
        assertTrue(AppContents.getUserInfo().getSessionId().isEmpty());
        // After sign-out this tab sends the user to the login screen; open() fails if another
        // screen was started.
        open(LoginActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void forgottenAndChangedPasswordsReplaceTheOldOne() throws Exception {
        String phone = "13900000031";
        // A fresh account, so changing its password touches no other test's account.
        newUser(5031, phone, 0);
        openUserTab();
        mine.getView().findViewById(R.id.login_phone).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        login.findViewById(R.id.forget_pass).performClick();
        ForgetPassActivity forget = open(ForgetPassActivity.class, shadowOf(login).getNextStartedActivity());
        type(forget, R.id.epass_tele, phone);
        forget.findViewById(R.id.ipass_sendto).performClick();
        // The code row exists once the server has answered the send request.
        Backend.waitFor(() -> sms(phone) != null);
        type(forget, R.id.code_yanzh, sms(phone));
        type(forget, R.id.first_ipass, "forgot1");
        type(forget, R.id.firmp_pass, "forgot1");
        forget.findViewById(R.id.fine_sure).performClick();
        // The reset screen closes only after the server accepts the new password.
        Backend.waitFor(forget::isFinishing);
        // The old login screen is closed; every later signIn opens its own from the user tab.
        login.finish();

        signIn(phone, "123456");
        // After the reset the old password 123456 is refused.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(signIn(phone, "forgot1").isFinishing());
        back();
        UserSettingActivity profile = openProfile();
        profile.findViewById(R.id.change_password).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.pre_pass)).setText("forgot1");
        ((EditText) d.findViewById(R.id.xing_pass)).setText("changed2");
        ((EditText) d.findViewById(R.id.setfirm_pass)).setText("changed2");
        ShadowToast.reset();
        // The change is sent only on confirm; the dialog's three fields hold the old password and
        // the new one twice.
        d.findViewById(R.id.psure_img).performClick();
        Backend.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Signing out makes the next signIn start from the login panel of the user tab.
        profile.findViewById(R.id.exit_login).performClick();
        back();

        signIn(phone, "forgot1");
        // After the change, the password set by the reset is refused too.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(signIn(phone, "changed2").isFinishing());
    }

    @Test
    public void bindingAPhoneMakesTheAccountFullAndPlatformsAreNotInstalled() throws Exception {
        // issueToken gives a token the server accepts for account 5041, a temporary account
        // without phone or password.
        String token = Backend.server().store().issueToken(stored(newUser(5041, "", 1) == null ? 0 : 5041));
        // Marks the app as signed in with that token, with no login screen involved.
        AppContents.getUserInfo().setLoginInfo("user5041", "", 5041, token, "");
        AppContents.getUserInfo().setIsTemp(1);
        openUserTab();
        Backend.waitFor(() -> text(mine.getView(), R.id.my_name).equals("user5041"));
        UserSettingActivity profile = openProfile();
        profile.findViewById(R.id.bind_wechat).performClick();
        dialog().findViewById(R.id.warn_sure).performClick();
        // The app cannot authorize with the platform here, so it shows the authorization-failed
        // toast and the server keeps IsBindWeChat at 0.
        Backend.waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Store.num(stored(5041), "IsBindWeChat"));

        profile.findViewById(R.id.bind_phone).performClick();
        SettingLinkPhone link = open(SettingLinkPhone.class, shadowOf(profile).getNextStartedActivity());
        type(link, R.id.use_name, "13900000041");
        type(link, R.id.password_use, "bind123");
        // Binding sends the phone and a new password; the screen finishes once the server accepts
        // them.
        link.findViewById(R.id.finish).performClick();
        Backend.waitFor(link::isFinishing);
        assertEquals("13900000041", Store.str(stored(5041), "MobilePhone"));
        // Binding also updates the local user info: the account is no longer temporary and its
        // phone is the bound one.
        assertEquals(0, AppContents.getUserInfo().getIsTemp());
        assertEquals("13900000041", AppContents.getUserInfo().getTel());
    }

    @Test
    public void nicknameSexAndAvatarChangeAndShowAfterReopening() throws Exception {
        newUser(5051, "13900000051", 0);
        openUserTab();
        signIn("13900000051", "123456");
        back();
        UserSettingActivity profile = openProfile();
        profile.findViewById(R.id.change_username).performClick();
        ((EditText) dialog().findViewById(R.id.edni_text)).setText("小遵");
        // The nickname is saved on the server first; the screen shows it once the answer comes
        // back.
        dialog().findViewById(R.id.sure_img).performClick();
        Backend.waitFor(() -> text(profile.getWindow().getDecorView(), R.id.tv_username).equals("小遵"));
        profile.findViewById(R.id.change_sex).performClick();
        // Choosing female in the sex dialog shows 女 after the server answers.
        dialog().findViewById(R.id.sex_nv).performClick();
        Backend.waitFor(() -> text(profile.getWindow().getDecorView(), R.id.tv_sex).equals("女"));

        chooseAvatar(profile);
        // The upload is done once the server has avatar data for the account.
        Backend.waitFor(() -> !Store.str(stored(5051), "AvatarData").isEmpty());
        profile.finish();

        // Back on the tab, the refreshed profile shows the new nickname.
        back();
        Backend.waitFor(() -> text(mine.getView(), R.id.my_name).equals("小遵"));
        UserSettingActivity again = openProfile();
        assertEquals("小遵", text(again.getWindow().getDecorView(), R.id.tv_username));
        assertEquals("女", text(again.getWindow().getDecorView(), R.id.tv_sex));
        // The reopened settings get the avatar address through the IMAGEURL extra, which now
        // points at this account's uploaded file.
        assertTrue(again.getIntent().getStringExtra("IMAGEURL").endsWith("/avatar/5051.png"));
    }

    @Test
    public void settingsToggleClearCacheSendFeedbackAndOpenAbout() throws Exception {
        openUserTab();
        signIn("13800000001", "123456");
        back();
        mine.getView().findViewById(R.id.tv_my_setting).performClick();
        SettingActivity settings = open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        // Read first so the test checks the toggle in both directions, whatever the preference was
        // before.
        boolean wifiOnly = AppContents.getPreferences().isLoadPhotoOnlyWifi();
        settings.findViewById(R.id.setting_network).performClick();
        assertEquals(!wifiOnly, AppContents.getPreferences().isLoadPhotoOnlyWifi());
        // Without this the second tap would come within the half-second and be ignored, and the
        // preference would not flip back.
        later();
        settings.findViewById(R.id.setting_network).performClick();
        assertEquals(wifiOnly, AppContents.getPreferences().isLoadPhotoOnlyWifi());

        java.io.File cached = new java.io.File(Settings.CACHE_PATH, "old.jpg");
        cached.getParentFile().mkdirs();
        // A 2 KB file in the cache folder that clearing must remove.
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        later();
        settings.findViewById(R.id.clear_mess).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The removal is posted to the main looper, so it is idled before the file is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!cached.exists());

        settings.findViewById(R.id.yijian_layout).performClick();
        Dialog feedback = dialog();
        feedback.findViewById(R.id.videosend_comments).performClick();
        // Sending empty feedback is refused with the needcentpn toast and nothing is posted.
        assertEquals(settings.getString(R.string.needcentpn), ShadowToast.getTextOfLatestToast());
        later();
        ((EditText) feedback.findViewById(R.id.comment_getcontent)).setText("夜间模式字太小");
        feedback.findViewById(R.id.videosend_comments).performClick();
        // Once the thank-you toast appears, the server holds the feedback row with the exact text.
        Backend.waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Backend.server().store().find("feedback", "Detail", "夜间模式字太小"));

        settings.findViewById(R.id.about_layout).performClick();
        assertNotNull(open(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).getWindow().getDecorView());
    }

    @Test
    public void choosingAWeatherCityShowsItsWeatherOnTheUsersTab() throws Exception {
        View tab = openUserTab();
        tab.findViewById(R.id.tv_weather_city).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        SwitchWeatherCityActivity cities = open(SwitchWeatherCityActivity.class, started);
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        View chosen = null;
        // Stops at the first row of view type 1 whose text is 贵阳; if no row matches, chosen stays
        // null and the click below throws.
        for (int i = 0; i < list.getAdapter().getCount() && chosen == null; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (list.getAdapter().getItemViewType(i) == 1 && "贵阳".equals(text(row, R.id.text))) {
                chosen = row.findViewById(R.id.text);
            }
        }
        // Picking a city closes the list at once and sets its result.
        chosen.performClick();
        assertTrue(cities.isFinishing());
        // what the main screen hands to the tab for its request 2
        mine.onActivityResult(2, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        Backend.waitFor(() -> text(tab, R.id.tv_weather_city).equals("贵阳"));
        // The temperature range the server returns for the chosen city.
        assertEquals("16℃~22℃", text(tab, R.id.tv_weather_temperature));
    }

    private static JsonObject row(String table, Object... kv) throws Exception {
        JsonObject o = new JsonObject();
        // Reads the arguments as name, value pairs; an odd count throws at kv[i + 1]. Every value
        // is stored as text, so row("collections", "UserId", 5081) stores "5081".
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return Backend.server().store().add(table, o);
    }

    @Test
    public void myCommentsAndCollectionsListAndOneCanBeRemoved() throws Exception {
        newUser(5081, "13900000081", 0);
        row("comments", "ArticleId", 1, "UserId", 5081, "UserName", "user5081", "Content", "写得真好", "ReplyToUserId", 0);
        // Two collected articles for the account; the collections screen must list both.
        row("collections", "UserId", 5081, "TypeValue", 4, "TypeIndex", 1, "ArticleId", 1);
        row("collections", "UserId", 5081, "TypeValue", 4, "TypeIndex", 2, "ArticleId", 2);
        openUserTab();
        signIn("13900000081", "123456");
        back();

        mine.getView().findViewById(R.id.my_comments).performClick();
        TalkaboutActivity talk = open(TalkaboutActivity.class, shadowOf(main).getNextStartedActivity());
        // The comments screen opens on its first tab, the user's own comments.
        assertEquals(0, talk.getTabHost().getCurrentTab());
        // the tab host's first tab; Robolectric does not start embedded tab activities
        Activity mineComments = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        ListView comments = (ListView) mineComments.findViewById(R.id.myment_list);
        // The adapter is set only after the server answers, so the test waits for it to exist and
        // to hold the one comment.
        Backend.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        assertEquals("写得真好", text(comments.getAdapter().getView(0, null, comments), R.id.pin_detail));

        mine.getView().findViewById(R.id.my_collection).performClick();
        MineCollectActivity collect = open(MineCollectActivity.class, shadowOf(main).getNextStartedActivity());
        // The first fragment of the collections screen holds the news list.
        ListView news = (ListView) collect.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.create_newlist);
        Backend.waitFor(() -> news.getAdapter().getCount() == 2);
        // The second child of the row view holds its action buttons; the first button removes that
        // collection.
        ViewGroup menu = (ViewGroup) ((ViewGroup) news.getAdapter().getView(0, null, news)).getChildAt(1);
        menu.getChildAt(0).performClick();
        Backend.waitFor(() -> news.getAdapter().getCount() == 1);
        // The removal reaches the server as well: one collection row is left for the account.
        assertEquals(1, Backend.server().store().where("collections", c -> Store.num(c, "UserId") == 5081).size());
    }

    @Test
    public void anAppliedInvitationCodeCreditsTheInviterAndShowsInHistory() throws Exception {
        newUser(5091, "13900000091", 0);
        newUser(5092, "13900000092", 0);
        openUserTab();
        signIn("13900000092", "123456");
        back();
        mine.getView().findViewById(R.id.linear_my_recommend).performClick();
        AppInvitationActivity invite = open(AppInvitationActivity.class, shadowOf(main).getNextStartedActivity());
        // ZY5091 is the invite code newUser gave account 5091.
        type(invite, R.id.Invite_ycode, "ZY5091");
        invite.findViewById(R.id.vayq_fill).performClick();
        Backend.waitFor(() -> "邀请码填写成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitFor(() -> invite.findViewById(R.id.linear_invite_message).getVisibility() == View.VISIBLE);
        // The code is accepted, and the inviter's name and code show.
        assertEquals("user5091 (ZY5091)", text(invite.getWindow().getDecorView(), R.id.text_name));
        invite.finish();
        // Signed out by hand so the next signIn comes from the login panel as the inviter; the
        // same main screen and tab are reused.
        AppContents.getUserInfo().clearLoginInfo();

        signIn("13900000091", "123456");
        back();
        mine.getView().findViewById(R.id.linear_my_recommend).performClick();
        AppInvitationActivity inviter = open(AppInvitationActivity.class, shadowOf(main).getNextStartedActivity());
        // The inviter's page counts one invited person and shows 20 in the money field.
        Backend.waitFor(() -> text(inviter.getWindow().getDecorView(), R.id.text_person).equals("1"));
        assertEquals("20", text(inviter.getWindow().getDecorView(), R.id.text_money));
        ListView history = (ListView) inviter.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv);
        // The history list's first row begins with the invited user's name.
        assertEquals("user5092", ((TextView) ((ViewGroup) history.getAdapter().getView(0, null, history)).getChildAt(0)).getText().toString());
    }

    @Test
    public void theInviteSheetShowsTheSignedInUsersInviteCode() throws Exception {
        newUser(5101, "13900000101", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterActivity()).commitNow();
        // Not signed in, the recommend entry opens the login screen instead of the sheet.
        host.findViewById(R.id.linear_recommend).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        LoginActivity login = open(LoginActivity.class, started);
        type(login, R.id.use_name, "13900000101");
        type(login, R.id.password_use, "123456");
        login.findViewById(R.id.userlogin).performClick();
        Backend.waitFor(login::isFinishing);
        // The login screen's result is handed back to the host, as the platform would do when it
        // closes.
        shadowOf(host).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Backend.waitFor(() -> text(host.getWindow().getDecorView(), R.id.text_exit).equals("退出"));

        host.findViewById(R.id.linear_recommend).performClick();
        // Once signed in, the same entry shows the sheet with the account's own invite code.
        assertEquals("邀请码：" + Store.str(stored(5101), "InviteCode"), text(dialog().getWindow().getDecorView(), R.id.qqm));
    }

    @Test
    public void leavingTheUserCenterWhileItsProfileLoadsDoesNotCrash() throws Exception {
        Backend.signIn("zunyi01", 1001);
        // The count before the fragment starts, so the wait below sees this fragment's own
        // request.
        int before = calls("/api/user/getuserinfobytoken");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterActivity()).commitNow();
        // the profile has come back but waits on the main looper while the user leaves
        Backend.answeredButNotDelivered(() -> calls("/api/user/getuserinfobytoken") > before);
        // The host is destroyed before that answer is delivered.
        host.destroy();
        // Delivers the waiting answer to the fragment of the destroyed host; the test passes when
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingTheCollectionsWhileTheirListsLoadDoesNotCrash() throws Exception {
        Backend.signIn("zunyi01", 1001);
        ActivityController<MineCollectActivity> collect = Robolectric.buildActivity(MineCollectActivity.class).setup();
        View news = null;
        View shops = null;
        for (Fragment f : collect.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectNew) {
                news = f.getView();
            } else if (f instanceof CollectDianPu) {
                shops = f.getView();
            }
        }
        ListView newsList = news.findViewById(R.id.create_newlist);
        ListView shopList = shops.findViewById(R.id.list_view);
        // Both lists must have their first page before the refresh, so the counts taken next leave
        // out the loads of the first pages.
        Backend.waitFor(() -> newsList.getAdapter().getCount() == 2 && shopList.getAdapter().getCount() == 2);
        // Drains the first-page requests, and later() moves the clock past the repeated-tap guard.
        Backend.settle();
        later();
        int newsBefore = calls("/api/article/queryusercollections");
        int shopsBefore = calls("/api/merchant/queryfavoritemerchants");
        // the user pulls both lists down and leaves before their pages arrive
        assertTrue(((SmartRefreshLayout) news.findViewById(R.id.smartRefreshLayout)).autoRefresh());
        assertTrue(((SmartRefreshLayout) shops.findViewById(R.id.smartRefreshLayout)).autoRefresh());
        // only the two posted refreshes run, so neither page is delivered before the user leaves
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Both requests must reach the server and finish in the background, with their results
        // still on the looper.
        Backend.answeredButNotDelivered(() -> calls("/api/article/queryusercollections") > newsBefore
                && calls("/api/merchant/queryfavoritemerchants") > shopsBefore);
        // Destroys the screen with both answers still waiting, then idling delivers them to the
        // gone fragments.
        collect.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRefusedAvatarUploadIsNotReportedAsDone() throws Exception {
        newUser(5121, "13900000121", 0);
        openUserTab();
        signIn("13900000121", "123456");
        back();
        UserSettingActivity profile = openProfile();
        // signed in again elsewhere: the stand-in no longer knows this session's token
        Backend.server().store().issueToken(stored(5121));
        ShadowToast.reset();
        int before = calls("/api/user/uploaduseravatar");
        chooseAvatar(profile);
        // Waits until the upload request reaches the server.
        Backend.waitFor(() -> calls("/api/user/uploaduseravatar") > before);
        // Drains the upload and runs its result on the looper, so any toast it shows is already
        // there.
        Backend.settle();
        // The refused upload must not show the submit-success toast.
        assertNotEquals(profile.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }
}
