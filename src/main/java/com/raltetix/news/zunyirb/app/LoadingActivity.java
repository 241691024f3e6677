/*
 * Startup screen that waits for three runtime permissions, then prepares storage paths and push,
 * starts several network requests in parallel, and leaves for a guide screen, the main tab screen
 * or a login screen. onResume's permission callback, or onRequestPermissionsResult, runs
 * PermissionSuccessEvent once; it reads cached flags from the "PrefsFile" preferences and launches
 * the device-report, app-config, user-token, classify and guide tasks. The tasks share fields such
 * as logcode, settings and newspaperGroupKey, so the order they finish in decides where the user
 * lands. Classify results are stored through DAOs built on the helper opened in onCreate.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.GTPushMsgIntentService;
import com.raltetix.news.zunyirb.common.GTPushService;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.common.Utils;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.data.ClassifyRelation;
import com.raltetix.news.zunyirb.data.GetUserInfoResult;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.ArticleDao;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;
import com.raltetix.news.zunyirb.db.dao.ClassifyRelationDao;
import com.raltetix.news.zunyirb.net.data.ClassifyParam;
import com.raltetix.news.zunyirb.net.data.CommonResults;
import com.raltetix.news.zunyirb.net.data.FacilityParam;
import com.raltetix.news.zunyirb.net.data.GetTouchNewsParam;
import com.raltetix.news.zunyirb.newparam.UpdateDateJson;
import com.raltetix.news.zunyirb.newparam.UpdateDateParam;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.result.GuidArtResult;
import com.raltetix.news.zunyirb.result.LoginMessjson;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.LiuHaiUtils;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.view.MyToast;
import com.igexin.sdk.PushManager;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.image.MySharedPreference;
import com.obdedex.lib.communication.http.HttpRequester;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.sql.SQLException;
import java.util.List;

public class LoadingActivity extends BaseActivity {

    public static final String    TAG = "LoadingActivity";
    /**
     * code mirrors the "feedcode" preference (default 1, so a fresh install reports the device);
     * logcode mirrors "IsLoginFirst", where 1 sends a user without a valid session to
     * LoginActivity; saveuptime is the last stored classify timestamp from "uptime".
     */
    private int code, logcode, saveuptime, IsOpenWechatLogin;
    private MySharedPreference mySharedPreference;
    private String username;
    private String password;
    /**
     * Timestamp returned by the classify update check; written on LoadClassifyTask's background
     * thread, then persisted as "uptime".
     */
    private int  getDate;
    /**
     * Assigned only in PermissionSuccessEvent, before any task that edits it is started, so the
     * tasks can rely on it being set.
     */
    private SharedPreferences settings;
    private String themeColor;
    private ClassifyDao classifyDao;
    /**
     * Stays null if ArticleDao construction throws, because PermissionSuccessEvent swallows that
     * exception.
     */
    private ArticleDao dao;
    private ClassifyRelationDao classifyRelationDao;
    /**
     * Opened in onCreate and shared by every DAO, including those built on background threads in
     * getclu.
     */
    private DatabaseHelper helper;
    //用户推送服务
    private Class userPushService = GTPushService.class;
    /**
     * Only set when the launch intent carries INTENT_ISPUSH; later passed on to the guide or
     * article screen.
     */
    private Article mArticle;
    private boolean isPush;
    private TelephonyManager tm;
    /**
     * Read from MySharedPreference in PermissionSuccessEvent; when empty, the classify and guide
     * requests are chained behind LoginMessTask instead of starting at once.
     */
    private String newspaperGroupKey = "";// 报纸组键值
    private static final int REQUEST_PERMISSION_LOADING=0 ;
    /**
     * Guards PermissionSuccessEvent so the startup sequence runs once, even though onResume can
     * fire repeatedly and both the permission callback and onRequestPermissionsResult may trigger
     * it.
     */
    private boolean startupDone;


    /**
     * Used by onResume to post the delayed startup; any Message delivered to it starts another
     * GetUserTokenTask.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            new GetUserTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the LoginActivity launched from GetUserTokenTask; only result code 6
        // continues to GotoMain.
        if (requestCode == 0) {
            if (resultCode == 6) {
                GotoMain();
            }
        }

    }

    /**
     * Publishes screen size, status bar height and storage folders through static Settings fields,
     * which SubmitCommentTask later reads, so this must run before those tasks start.
     */
    public void start() {
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Settings.DISPLAY_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        Settings.DISPLAY_WIDTH = getResources().getDisplayMetrics().widthPixels;
        Settings.STATUS_BAR_HEIGHT = getStatusBarHeight();

        // External storage is preferred when mounted; otherwise folders go under the app's private
        // data path built from the package name.
        String basePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            basePath = android.os.Environment.getExternalStorageDirectory().getPath() + File.separator + getPackageName();
        } else {
            basePath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName();
        }

        // After the paths are set, the folders are created; the .nomedia markers keep media
        // scanners out of the cache and picture folders, and the download folder uses plain mkdir,
        // which works because basePath already exists from the earlier mkdirs calls.
        Settings.TEMP_PATH = basePath + "/tmp";
        Settings.CACHE_PATH = basePath + "/cache";
        Settings.RESERVE_PATH = basePath + "/pic";
        Settings.APK_SAVE = basePath + "/upd";
        Settings.DOWNLOAD_PATH = basePath + "/download";

        (new File(Settings.TEMP_PATH)).mkdirs();
        (new File(Settings.CACHE_PATH)).mkdirs();
        (new File(Settings.CACHE_PATH, ".nomedia")).mkdir();
        (new File(Settings.RESERVE_PATH)).mkdirs();
        (new File(Settings.RESERVE_PATH, ".nomedia")).mkdir();
        (new File(Settings.APK_SAVE)).mkdirs();
        (new File(Settings.DOWNLOAD_PATH)).mkdir();

        AppContents.init(this);

    }

    /**
     * Reads the internal status_bar_height resource id by reflection and converts it to pixels;
     * any failure leaves the result at 0.
     */
    private int getStatusBarHeight() {
        int mStatusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(obj).toString());
            mStatusHeight = getResources().getDimensionPixelSize(temp);
        } catch (Exception e) {

        }
        return mStatusHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second launch while the app already runs in another task finishes here instead of
        // restarting the startup flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        Intent intent1 = getIntent();
        // Relaunching from the launcher onto an existing task sets FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        // finishing avoids showing the loading screen over the running app.
        if ((intent1.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.loadstate_layout);
        // The status bar is reconfigured only on devices where checkDeviceHasNavigationBar reports
        // no navigation bar.
        if (!LiuHaiUtils.checkDeviceHasNavigationBar(this)) {
            StatusBarConfig.with(this)
                    .reset()
                    .init();
        }
        // Opening the database here, on the main thread, happens before any background task builds
        // DAOs on the same helper.
        helper = getHelper();
        helper.getReadableDatabase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests storage, phone-state and coarse location permissions each time the activity
        // resumes; the callback defers startup by 100 ms through the handler, and startupDone
        // stops repeats.
        RequestPermissionUtil.request(LoadingActivity.this, REQUEST_PERMISSION_LOADING, new RequestPermissionUtil.RequestListener() {
            @Override
            public void callBack() {
                handler.postDelayed(new Runnable() {//延迟100毫秒
                    @Override
                    public void run() {
                        PermissionSuccessEvent();
                    }
                }, 100);
            }
        }, RequestPermissionUtil.WRITE_EXTERNAL_STORAGE,
                RequestPermissionUtil.READ_PHONE_STATE,
                RequestPermissionUtil.ACCESS_COARSE_LOCATION);
    }

    /**
     * Runs once per activity instance: sets up paths and push, loads cached flags, then fires the
     * network tasks.
     */
    private void PermissionSuccessEvent() {
        if (startupDone) {
            return;
        }
        startupDone = true;
        start();
        // 初始化推送
        PushManager.getInstance()
                .initialize(this.getApplicationContext(), userPushService);
        // 注册接收推送数据的 IntentService
        PushManager.getInstance()
                .registerPushIntentService(this.getApplicationContext(), GTPushMsgIntentService.class);
        // For a push launch, the article arrives as the serializable extra NEWS_DATA_LIST and is
        // carried forward to the next screen.
        isPush = getIntent().getBooleanExtra("INTENT_ISPUSH", false);
        if (isPush) {

            mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
            Logger.debug("PushActivity", "LoadingActivity里面的article.getId()" + mArticle.getId() + "article.getTypeValue()=" + mArticle.getTypeValue());

        }
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mApplication.stepMain = true;
        // Push delivery follows the user's stored preference from AppContents on every start.
        if (AppContents.getParameters()
                       .isTurnOnPush()) {
            PushManager.getInstance()
                       .turnOnPush(this.getApplicationContext());
        } else {
            PushManager.getInstance()
                       .turnOffPush(this.getApplicationContext());
        }

        // Defaults apply on first launch: uptime 0 forces a classify refresh, feedcode 1 triggers
        // a device report, IsLoginFirst 0 skips the forced login.
        settings = getSharedPreferences("PrefsFile", 0);
        saveuptime = settings.getInt("uptime", 0);
        themeColor = settings.getString("ThemeColor", "#00ffff");
        Logger.info("themecolor", themeColor);
        IsOpenWechatLogin = settings.getInt("IsOpenWechatLogin", 1);
        code = settings.getInt("feedcode", 1);
        //获取用户第一次使用是否是登录的状态
        logcode = settings.getInt("IsLoginFirst", 0);

        mySharedPreference = new MySharedPreference(this);
        newspaperGroupKey = mySharedPreference.getNewspaperGroupKey();
        try {
            dao = new ArticleDao(helper);
        } catch (SQLException e1) {
        }
        // SubmitCommentTask stores feedcode 0 after a successful report, so later launches skip
        // this request; a failed report leaves 1 and retries next launch.
        if (code != 0) {
            new SubmitCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // LoginMessTask always runs; its result updates logcode, theme and version info, and with
        // an empty group key it also starts the classify refresh.
        new LoginMessTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // With a stored group key, the classify refresh and the guide request start immediately
        // and in parallel; otherwise both wait for LoginMessTask.
        if (!TextUtils.isEmpty(newspaperGroupKey)) {
            new Thread(new LoadClassifyTask()).start();

        }

        // The user-token request below races with LoginMessTask, so GetUserTokenTask sees either
        // the cached or the freshly fetched logcode depending on which finishes first.
        if (!TextUtils.isEmpty(newspaperGroupKey)) {
            new LoadingNewsTaskNew().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        //请求用户信息的接口
        new GetUserTokenTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_LOADING) {
            // All three permissions must be granted; anything else shows a toast and leaves the
            // activity on the loading screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                PermissionSuccessEvent();
            } else {
                Toast.makeText(LoadingActivity.this, "您未赋予权限，app不能启动，请赋予权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 根据token获取用户的登录信息并进行相应的操作
     */
    private class GetUserTokenTask extends AsyncTask<URL, Void, GetUserInfoResult> {
        /**
         * Only queries the server when a non-empty session id is stored; otherwise returns null,
         * which onPostExecute treats like a failed request.
         */
        @Override
        protected GetUserInfoResult doInBackground(URL... params) {
            if (AppContents.getUserInfo()
                           .getSessionId() != null && AppContents.getUserInfo()
                                                                 .getSessionId()
                                                                 .length() > 0) {
                HttpRequester requester = new HttpRequester(LoadingActivity.this, 2);

                String Url = "https://api.news.example/api/User/GetUserinfoByToken?Token=" + AppContents.getUserInfo()
                                                                                                         .getSessionId();

                GetUserInfoResult result = requester.request(Url, null, GetUserInfoResult.class);

                return result;
            }
            return null;

        }

        @Override
        protected void onPostExecute(GetUserInfoResult result1) {
            super.onPostExecute(result1);
            if (result1 != null) {
                // Code 0 means the token was accepted; a positive integral value shows a
                // daily-login toast with that amount.
                if (result1.getCode() == 0) {
                    //说明服务器是正常的返回
                    if (result1.getIntegral() > 0) {
                        MyToast.showImageToast(AheadNews2Application.getInstance()
                                                                    .getApplicationContext(), R.drawable.icon_toast_scdl, "每日登录", result1.getIntegral())
                               .show();
                    }
                    // Copies the binding flags and login fields into AppContents; a null token is
                    // stored as an empty string and the password slot is always empty.
                    if (result1.getData() != null) {
                        //保存用户的绑定状态、登录信息和token
                        AppContents.getUserInfo()
                                   .setIsBindQQ(result1.getData()
                                                       .getIsBindQQ());
                        AppContents.getUserInfo()
                                   .setIsBindWeChat(result1.getData()
                                                           .getIsBindWeChat());
                        AppContents.getUserInfo()
                                   .setIsBindWeiBo(result1.getData()
                                                          .getIsBindWeiBo());
                        AppContents.getUserInfo()
                                   .setIsTemp(result1.getData()
                                                     .getIsTemp());
                        String token = (result1.getToken() == null) ? "" : result1.getToken();
                        AppContents.getUserInfo()
                                   .setLoginInfo(result1.getData()
                                                        .getUser_Name(), "", result1.getData()
                                                                                    .getID(), token, result1.getData()
                                                                                                            .getMobilePhone());
                        GotoMain();
                    }
                } else {
                    // A rejected token opens the login screen when logcode is 1, otherwise clears
                    // the stored login and continues.
                    if (logcode == 1) {
                        Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);

                        startActivityForResult(intent, 0);
                    } else {
                        AppContents.getUserInfo()
                                   .clearLoginInfo();
                        GotoMain();
                    }
                }
            } else {

                // No session or no response: the same logcode rule decides between the login
                // screen and continuing, but stored login info is left unchanged.
                if (logcode == 1) {
                    Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    GotoMain();
                }
            }

        }

    }


    public void GotoMain() {


    }

    /**
     * 登录信息接口的数据
     */
    private class LoginMessTask extends AsyncTask<URL, Void, LoginMessjson> {
        /**
         * Fetches app configuration for the fixed group id 2414: login policy, theme color,
         * display switches, announcement and version list.
         */
        @Override
        protected LoginMessjson doInBackground(URL... params) {
            HttpRequester requester = new HttpRequester(LoadingActivity.this, 2);
            String Url = "https://api.news.example/api/Newspaper/GetNewspaperGroup?Id=2414";
            LoginMessjson messjson = requester.request(Url, null, LoginMessjson.class);
            return messjson;
        }

        @Override
        protected void onPostExecute(LoginMessjson result) {
            super.onPostExecute(result);
            if (result != null) {
                // Settings are saved only when the server returns code 0 with data; a null
                // response changes nothing.
                if (result.getCode() == 0 && result.getData() != null) {
                    logcode = result.getData()
                                    .getIsLoginFirst();
                    themeColor = result.getData()
                                       .getThemeColor();
                    // Each display switch is copied into "PrefsFile" in one editor and committed
                    // together; the theme falls back to "#e76414" in AppContents when the server
                    // sends an empty color.
                    SharedPreferences.Editor editor = settings.edit();
                    //保存主题色
                    editor.putString("ThemeColor", themeColor);
                    //保存登录和注册的信息
                    editor.putInt("IsLoginFirst", logcode);
                    //保存主题色的类别
                    AppContents.getParameters()
                               .setThemeColor((themeColor.length() > 0) ? themeColor : "#e76414");
                    //是否开启微信登录
                    editor.putInt("IsOpenWechatLogin", result.getData()
                                                             .getIsOpenWechatLogin());
                    //短信是否开启填写发送验证码
                    editor.putInt("IsSendRegistSMS", result.getData()
                                                           .getIsSendRegistSMS());
                    //是否显示文章来源
                    editor.putInt("IsShowSource", result.getData()
                                                        .getIsShowSource());
                    //是否显示文章浏览量
                    editor.putInt("IsShowReadCount", result.getData()
                                                           .getIsShowReadCount());
                    //是否显示文章发布时间
                    editor.putInt("IsShowPostDateTime", result.getData()
                                                              .getIsShowPostDateTime());
                    //是否显示文章的摘要
                    editor.putInt("IsShowSummary", result.getData()
                                                         .getIsShowSummary());
                    editor.commit();
                    mySharedPreference.saveAnnounce(result.getData()
                                                          .getAnnounce());
                    List<LoginMessjson.Data.VerList> list = result.getData()
                                                                  .getVerList();
                    // Entries with typeId 2 fill the application's version fields; if several
                    // match, the last one wins.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i)
                                .getTypeId() == 2) {
                            mApplication.appVersion = list.get(i)
                                                          .getVer();
                            mApplication.appUrl = list.get(i)
                                                      .getUrl();
                            mApplication.appUpdateInfo = list.get(i)
                                                             .getInfo();
                        }
                    }
                    // The fresh logcode is shared with the application so later screens see the
                    // same login policy.
                    mApplication.logcode = logcode;
                    // With no stored group key, the classify refresh starts only here, after the
                    // config arrives; it then chains the guide request.
                    if (TextUtils.isEmpty(newspaperGroupKey)) {
                        new Thread(new LoadClassifyTask()).start();

                    }
                } else {
                    // A non-zero code or missing data resets logcode for this run only; the stored
                    // IsLoginFirst is not changed.
                    logcode = 0;

                }
            }
        }
    }


    /**
     * 请求分类的更新时间，有更新时重新请求分类
     */
    private class LoadClassifyTask implements Runnable {
        /**
         * Runs on a plain thread, so the network call and the database writes in getclu happen off
         * the main thread.
         */
        @Override
        public void run() {
            HttpRequester requester = new HttpRequester(LoadingActivity.this, 2);

            UpdateDateParam param = new UpdateDateParam();
            // The same id, 2414, is sent here as an int, while other requests send it as a string.
            param.setNewspaperIdx(Integer.parseInt("2414"));
            param.setType(4);
            UpdateDateJson result = requester.request("https://web.news.example/api/Article/GetClassifyLastUpdateDate", param, UpdateDateJson.class);

            if (result != null) {
                getDate = result.getTimeStamp();
                // Refreshes when nothing was stored or the server timestamp differs, e.g. stored 5
                // and server 7 refreshes and saves 7, stored 5 and server 5 does nothing.
                if (saveuptime == 0 || saveuptime != getDate) {
                    getclu();
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("uptime", getDate);
                    editor.commit();
                }

            } else {
                // Without a server answer, classifies are fetched only if none were ever stored;
                // saving 0 keeps the next launch retrying the check.
                if (saveuptime == 0) {
                    getclu();
                    getDate = 0;
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("uptime", getDate);
                    editor.commit();
                }
            }
            // Finishes the chain started by LoginMessTask for an empty group key by starting the
            // guide request.
            if (TextUtils.isEmpty(newspaperGroupKey)) {
                new LoadingNewsTaskNew().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//进行引导页的请求
            }

        }

    }

    /**
     * Requests guide articles sized for the screen; a non-empty list opens GuideActivity,
     * otherwise the main screen opens.
     */
    private class LoadingNewsTaskNew extends AsyncTask<Void, Void, Boolean> {

        private GuidArtResult guidresult;
        private int time;

        @Override
        protected Boolean doInBackground(Void... params) {
            //获取屏幕宽高
            List arr = Utils.getScreenWidthAndHeight(LoadingActivity.this);
            // The screen list holds width at index 0 and height at index 1, both sent as strings.
            HttpRequester requester = new HttpRequester(LoadingActivity.this, 2);
            GetTouchNewsParam param = new GetTouchNewsParam();
            param.setNid("2414");
            param.setWidth(arr.get(0) + "");
            param.setHeight(arr.get(1) + "");

            guidresult = requester.request("https://web.news.example/api/Article/TouchNewsList", param, GuidArtResult.class);
            // An empty or missing article list counts as failure and leads straight to the main
            // screen.
            if (guidresult != null && guidresult.getTouchArticleList() != null && guidresult.getTouchArticleList()
                                                                                            .size() > 0) {

                return true;
            }
            return false;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result != null && result) {
                Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("GUID_NEWS_LIST", guidresult);
                intent.putExtras(bundle);

                // For push launches the guide screen receives the same INTENT_ISPUSH flag and
                // article, so it can open the article afterward.
                if (isPush) {
                    Bundle bundle1 = new Bundle();
                    intent.putExtra("INTENT_ISPUSH", isPush);
                    bundle1.putSerializable("NEWS_DATA_LIST", mArticle);
                    intent.putExtras(bundle1);
                }
                startActivity(intent);
                // The loading screen finishes after the slide transition so Back does not return
                // to it.
                LoadingActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();

            } else {
                gotoMainActivity();// 进入主界面

            }

        }
    }

    /**
     * 跳转到主界面
     */
    private void gotoMainActivity() {
        // INTENT_CHECK_UPDATE tells the main tab screen to check for updates.
        Intent intent = new Intent(LoadingActivity.this, TransactionMainTabAct.class);
        intent.putExtra("INTENT_CHECK_UPDATE", true);
        startActivity(intent);
        // For a push launch the article screen is started right after the main screen, so it sits
        // on top and Back lands on the main tabs.
        if (isPush) {
            gotoNextActivity();
        }
        finish();
    }

    /**
     * Opens the pushed article with an empty column name, column id 0 and module id -1.
     */
    private void gotoNextActivity() {
        Intent intent = new Intent(this, WebNewsHasCommentActivity.class);
        intent.putExtra("INTENT_COLUMN_NAME", "");
        intent.putExtra("INTENT_COLUMN_ID", 0l);
        intent.putExtra("EXTRA_MODULE_ID", -1);
        Logger.debug("GuideActivity", "我有推送并且并且跳转了");
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEWS_DATA_LIST", mArticle);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 类别
     */
    public void getclu() {
        // Fetches top-level classifies (parent -1, type 4) for id 2414 and rebuilds the type-4
        // relations in the database; runs on LoadClassifyTask's thread.
        HttpRequester requester = new HttpRequester(LoadingActivity.this, 2);
        final ClassifyParam param = new ClassifyParam();
        param.setNid("2414");
        param.setPidx("-1");
        param.setTypeId(String.valueOf(4L));
        ClassifyList classinfo = requester.request("https://web.news.example/api/Article/Classify", param, ClassifyList.class);
        // An empty or missing list leaves stored classifies untouched.
        if (classinfo != null && classinfo.size() > 0) {
            try {
                classifyDao = new ClassifyDao(helper);
                classifyRelationDao = new ClassifyRelationDao(helper);
                try {
                    // Existing type-4 relations are deleted before inserting, so classifies
                    // dropped by the server lose their relation rows; errors are only printed and
                    // the caller still saves the new timestamp.
                    classifyRelationDao.delete(4L);
                    insertOrUpdate(classinfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires classifyDao and classifyRelationDao from getclu; each classify is saved with
     * createOrUpdate so repeated refreshes do not fail on existing rows.
     */
    private void insertOrUpdate(ClassifyList list) throws SQLException {
        for (int i = 0; i < list.size(); i++) {
            ClassifyInfo info = list.get(i);
            classifyDao.createOrUpdate(info);
            // The relation uses type 4 and parent -1, matching the request parameters and the
            // delete in getclu.
            classifyRelationDao.create(new ClassifyRelation(info, 4L, -1L));
        }
    }


    @SuppressLint("MissingPermission")
    private String getLine1Number() {


        // The line number is read only when a non-empty device id is available; otherwise null is
        // reported.
        if (tm.getDeviceId() != null && !tm.getDeviceId()
                                           .equals("")) {
            return tm.getLine1Number();
        } else {
            return null;
        }
    }

    /**
     * Reports device details once per install until the server answers code 0, which is then
     * stored as feedcode.
     */
    private class SubmitCommentTask extends AsyncTask<Void, Void, CommonResults> {
        @Override
        protected CommonResults doInBackground(Void... arg0) {
            CommonResults result = null;
            HttpRequester requester = new HttpRequester(LoadingActivity.this, 1);

            FacilityParam param = new FacilityParam();

            param.setKey("YOUR_API_KEY");
            // Sends the device id, line number, brand*model, OS release and current user id with
            // fixed platform and key-type values.
            param.setDeviceToken(CommonMethod.getDeviceId(LoadingActivity.this));
            param.setTelNumber(getLine1Number());//隐私
            param.setMobileplat(android.os.Build.BRAND + "*" + android.os.Build.MODEL);
            param.setOsVer(android.os.Build.VERSION.RELEASE);
            param.setGPS(" ");
            param.setMobileType("2");
            param.setNewspaperGroupIdx("2414");
            // Screen size comes from Settings, filled in start(), which runs before this task is
            // launched.
            param.setScreenPoint(Settings.DISPLAY_WIDTH + "*" + Settings.DISPLAY_HEIGHT);
            param.setKeyType("3");
            param.setUid(String.valueOf(AppContents.getUserInfo()
                                                   .getUserId()));

            result = requester.request("https://api.news.example/api/Device/SaveDetailInfo", param, CommonResults.class);
            return result;
        }

        @Override
        protected void onPostExecute(CommonResults result) {
            // Only a success code is persisted; failures keep feedcode at its previous non-zero
            // value so the report is retried.
            if (result != null && result.getCode() == 0) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("feedcode", result.getCode());
                editor.commit();
            }
        }
    }


}
