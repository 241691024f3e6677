/*
 * Shows a web page in a DefineWebView. Intent extras choose between full-screen overlay buttons
 * and a themed title bar. Custom aheading links clicked in the page are intercepted and turned
 * into activity launches. Those launches use a classify list (names, Idxs, Urls, imgs) that
 * GetDataTask downloads whenever onResume finds the list empty. After every page load, injected
 * JavaScript calls back into InJavaScriptLocalObj to capture the first image, body text and title,
 * which feed the share dialog and the title bar. The lists are shared between the download task
 * and the link interceptor, so shop and product links only show a toast until the download has
 * filled them.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.app.BaseWebActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.TimeStampParam;
import com.raltetix.news.zunyirb.net.data.TimeStatempJsonResult;
import com.raltetix.news.zunyirb.tcparam.Classifys;
import com.raltetix.news.zunyirb.tcparam.GetServiceParam;
import com.raltetix.news.zunyirb.tcparam.GetServiceResult;
import com.raltetix.news.zunyirb.test.TimeQiangActivity;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.raltetix.news.zunyirb.view.webview.WebInterceptBean;
import com.raltetix.news.zunyirb.view.webview.WebInterceptBeanListener;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AllTravelActivity extends BaseWebActivity implements View.OnClickListener {

    /**
     * Set only from the flag extra. Sharing and goToAllTravelIndexActivity parse
     * String.valueOf(flag) as an int, so a missing extra leaves null, which parses as the text
     * null and throws NumberFormatException. A value outside the int range also throws.
     */
    private Long flag;
    private RelativeLayout titleBg;
    private TextView mTextView;
    private ImageView backImg;
    private ImageView shareImg;
    /**
     * Stays null unless the extra is present; the Boolean.TRUE.equals check below treats null as
     * false.
     */
    private Boolean isshowfullscreen;
    private ImageView backImage;
    private ImageView shareImage;
    private String TRAVEL_MESSAGE = "Aheading://Article/ArticleList?ClassifyIdx=38707&ClassifyType=4&Type=0";
    private String TRAVEL_RIM = "Aheading://Article/ArticleList?ClassifyIdx=39368&ClassifyType=4&Type=0";
    private String TRAVEL_NOTES = "Aheading://Article/ArticleList?ClassifyIdx=39611&ClassifyType=4&Type=0";
    private String TRAVEL_SHOP = "Aheading://Article/TaoCity/IsOnlyShowShop?ClassifyIdx=4";//true
    private String TRAVEL_FOOD_CUS = "Aheading://Article/ArticleList?ClassifyIdx=39367&ClassifyType=4&Type=0";
    private String TRAVEL_PATH = "Aheading://Article/ArticleList?ClassifyIdx=39442&ClassifyType=4&Type=0";
    private String TRAVEL_SPECIALTY = "Aheading://TaoCity/IsOnlyShowProduct?ClassifyIdx=7";//false
    private String TRAVEL_OUTSIDE_CHAIN = "http//www.baidu.com";
    private String TRAVEL_RUSH_TO_PURCHASE = "aheading://taocity/robcity";
    private String TRAVEL_ACTIVE = "aheading://activity/list?type=2";

    /**
     * setClassfys appends to names, Idxs, Urls and imgs together, one entry per classify, so index
     * i of names, Idxs and Urls refers to the same classify.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<Integer> Idxs = new ArrayList<>();
    private ArrayList<String> Urls = new ArrayList<>();
    private List<Classifys> classifys = new ArrayList<>();
    /**
     * Empty until GetTimeStamp sets it; GetDataTask sends it as the T parameter and stores it as
     * the saved timestamp.
     */
    private String timeStamp = "";
    private String title = "";
    /**
     * The page to load and also the link that is shared; it stays empty when the url extra is
     * absent.
     */
    private String url = "";
    /**
     * hint:接收获取的ImageUrlStr
     */
    private String imageUrl = "";
    /**
     * hint:接收获取的textContext
     */
    private String textContext = "";
    /**
     * hint:接收获取的allTitle
     */
    private String allTitle = "";
    private String nextUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_all_travel);
        backImg = (ImageView) findViewById(R.id.back);
        shareImg = (ImageView) findViewById(R.id.share_btn);
        mWebView = (DefineWebView) findViewById(R.id.web_view);
        titleBg = (RelativeLayout) findViewById(R.id.title_bg);
        String mThemeColor = AppContents.getParameters().getThemeColor();
        // Color.parseColor throws IllegalArgumentException if the theme colour string is not a
        // colour it recognises.
        titleBg.setBackgroundColor(Color.parseColor(mThemeColor));
        mTextView = (TextView) findViewById(R.id.title_txt);
        titleBg.setVisibility(View.GONE);
        backImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        // The title bar has a second pair of back and share buttons, and both pairs go to the same
        // onClick cases.
        backImage = findViewById(R.id.about_back);
        backImage.setOnClickListener(this);
        shareImage = findViewById(R.id.share_img);
        shareImage.setOnClickListener(this);
        if (getIntent() != null && getIntent().hasExtra("flag")) {
            // The default of 22 is never used, because the extra is read only after hasExtra
            // confirms it exists.
            flag = getIntent().getLongExtra("flag", 22);
        }
        if (getIntent() != null && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        if (getIntent() != null && getIntent().hasExtra("isshowfullscreen")) {
            isshowfullscreen = getIntent().getBooleanExtra("isshowfullscreen", false);
        }
        if (Boolean.TRUE.equals(isshowfullscreen)) {
            titleBg.setVisibility(View.GONE);
            StatusBarConfig.with(this).transparentStatusBar().statusBarDarkFont(true).init();
            backImg.setVisibility(View.VISIBLE);
            shareImg.setVisibility(View.VISIBLE);
        } else {
            backImg.setVisibility(View.GONE);
            shareImg.setVisibility(View.GONE);
            titleBg.setVisibility(View.VISIBLE);
            initStatueBarColor(R.id.top_view);
        }
        // Runs after the url extra has been read, because initWebView loads url immediately.
        initWebView();
    }


    private void initWebView() {
        mWebView.initWebView(this, "aheading");
        // The name java_obj must match the window.java_obj calls injected in onPageFinished, or
        // those callbacks never arrive.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        mWebView.setDefaultWebViewClient(true);
        // The listener returns true when it has handled a link itself and false otherwise.
        WebInterceptBean bean = new WebInterceptBean(new WebInterceptBeanListener() {
            @Override
            public boolean doSomeThing(WebView view, String url) {
                boolean flag = false;
                try {
                    // Decoding turns percent-escaped parameters such as titles back into text.
                    // UTF-8 is a charset every JVM must support, so the catch is not reached and
                    // the raw url would be kept anyway.
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {

                }
                Logger.debug("VolunteerUrl", "url:" + url);
                if (url.toLowerCase().startsWith("aheading://article/articlelist?classifyidx=") && url.toLowerCase().contains("title")) {
                    String ClassifyIdx = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                    String title = url.substring(url.lastIndexOf("=") + 1, url.length());
                    Logger.debug("VolunteerUrl", "ClassifyIdx:" + ClassifyIdx + "  title:" + title);
                    // goToAllTravelIndexActivity parses the id with Long.valueOf, so a non-numeric
                    // id throws NumberFormatException.
                    goToAllTravelIndexActivity(title, ClassifyIdx, "");
                    flag = true;
                } else if (url.toLowerCase().startsWith("aheading://article/taocity/isonlyshowshop")) {
                    // pos stays 0 when no Idxs entry matches the link, so the first classify is
                    // opened instead.
                    int pos = 0;
                    if (Idxs.size() == 0 || names.size() == 0) {
                        Toast.makeText(AllTravelActivity.this, "暂未获取到相关数据", Toast.LENGTH_SHORT).show();
                    } else {
                        String ClassifyIdx = url.substring(url.indexOf("=") + 1, url.indexOf("&") < 0 ? url.length() : url.indexOf("&"));
                        String name = url.substring(url.lastIndexOf("=") + 1, url.length());

                        for (int i = 0; i < Idxs.size(); i++) {
                            if (("" + Idxs.get(i)).equals(ClassifyIdx)) {
                                pos = i;
                                break;
                            }
                        }

                        Intent intent = new Intent(AllTravelActivity.this, AllTravelSuareAct.class);
                        // Adding 0 unboxes the Integer, so the extra is stored as an int rather
                        // than as a Serializable.
                        intent.putExtra("Idx", Idxs.get(pos) + 0);
                        intent.putExtra("name", "" + names.get(pos));
                        intent.putExtra("Title", name);
                        intent.putExtra("edittext", "");
                        intent.putExtra("Seachname", "");
                        // position is one-based, one more than the list index.
                        intent.putExtra("position", pos + 1);
                        intent.putExtra("IsOnlyShowShop", true);
                        intent.putStringArrayListExtra("names", names);
                        intent.putIntegerArrayListExtra("Idxs", Idxs);
                        intent.putStringArrayListExtra("Urls", Urls);
                        intent.putStringArrayListExtra("imgs", imgs);
                        startActivity(intent);
                        // Returns true directly. When the lists are empty, execution falls through
                        // to return flag, which is still false, leaving the link unhandled here.
                        return true;
                    }
                } else if (url.toLowerCase().startsWith("aheading://taocity/isonlyshowproduct")) {
                    int pos = 0;
                    if (Idxs.size() == 0 || names.size() == 0) {
                        Toast.makeText(AllTravelActivity.this, "暂未获取到相关数据", Toast.LENGTH_SHORT).show();
                    } else {
                        String ClassifyIdx = url.substring(url.indexOf("=") + 1, url.indexOf("&") < 0 ? url.length() : url.indexOf("&"));
                        for (int i = 0; i < Idxs.size(); i++) {
                            if (("" + Idxs.get(i)).equals(ClassifyIdx)) {
                                pos = i;
                                break;
                            }
                        }

                        Intent intent = new Intent(AllTravelActivity.this, AllTravelSuareAct.class);
                        intent.putExtra("Idx", Idxs.get(pos) + 0);
                        intent.putExtra("name", "" + names.get(pos));
                        intent.putExtra("edittext", "");
                        intent.putExtra("Seachname", "");
                        intent.putExtra("position", pos + 1);
                        intent.putExtra("IsOnlyShowShop", false);
                        intent.putStringArrayListExtra("names", names);
                        intent.putIntegerArrayListExtra("Idxs", Idxs);
                        intent.putStringArrayListExtra("Urls", Urls);
                        intent.putStringArrayListExtra("imgs", imgs);
                        startActivity(intent);
                        return true;
                    }
                } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    // http links are not intercepted
                } else if (url.toLowerCase().startsWith("aheading://taocity/robcity")) {
                    String qTitle = url.substring(url.lastIndexOf("=") + 1, url.length());
                    Intent intent;
                    intent = new Intent(AllTravelActivity.this, TimeQiangActivity.class);
                    intent.putExtra("qTitle", qTitle);
                    startActivity(intent);

                    flag = true;
                } else if (url.toLowerCase().startsWith("aheading://activity/list?type")) {
                    String str = url.substring(url.indexOf("=") + 1, url.indexOf("&") < 0 ? url.length() : url.indexOf("&"));
                    String title = url.substring(url.lastIndexOf("=") + 1, url.length());
                    Intent intent;
                    intent = new Intent(AllTravelActivity.this, AllTravelIndexActivity.class);
                    intent.putExtra("Type", str);
                    intent.putExtra("Title", title);
                    startActivity(intent);

                    flag = true;
                } else if (url.toLowerCase().startsWith("aheading://volunteer/needhelp")) {
                    // Uses the fixed column id 0, which Long.valueOf parses, and passes the
                    // original link as mUrls.
                    goToAllTravelIndexActivity("寻求帮助", "0", "aheading://volunteer/needhelp");
                    flag = true;
                }
                return flag;
            }
        });
        mWebView.setWebInterceptBean(bean);
        mWebView.setWebViewClientAddListener(new DefineWebView.WebViewClientAddListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns false, so this extra listener never claims a link itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each script calls back into InJavaScriptLocalObj. If the page has no img
                // element, indexing [0] makes the first script fail, showSource is not called, and
                // imageUrl keeps its previous value.
                view.loadUrl("javascript:window.java_obj.showSource("
                        + "document.getElementsByTagName('img')[0].src);");
                view.loadUrl("javascript:window.java_obj.showDescription("
                        + "document.body.innerText);");
                view.loadUrl("javascript:window.java_obj.showTitle("
                        + "document.title);");
            }
        });

        // An empty url is passed through unchanged when the extra was missing.
        mWebView.loadUrl(url);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only while the lists are empty, so a successful load is not repeated on later
        // resumes, while a failed one is retried each time.
        if (Idxs.size() == 0 || names.size() == 0) {
            new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.about_back:
                finish();
                break;
            case R.id.share_btn:
            case R.id.share_img:
                // Shares whatever the JavaScript callbacks captured last; before the first page
                // finishes, the text, title and image are still empty.
                showShareDialog(new SharePage(AllTravelActivity.this, textContext, allTitle, url, imageUrl,
                        Integer.parseInt(String.valueOf(flag)), "0"));
                break;
        }
    }

    /**
     * The column id must be numeric and the flag extra must be set, because both are parsed below.
     */
    private void goToAllTravelIndexActivity(final String titlename, final String columngetId, String mUrls) {
        Intent intent = new Intent(AllTravelActivity.this, AllTravelIndexActivity.class);
        Bundle args = new Bundle();
        //拿到唯一的栏目id
        args.putLong("columngetId", Long.valueOf(columngetId));
        args.putString("titlename", titlename);
        args.putString("mUrls", mUrls);
        intent.putExtra("data", args);
        // Sent as an int, so it is parsed from flag, which throws when flag is null.
        intent.putExtra("flag", Integer.parseInt(String.valueOf(flag)));
        startActivity(intent);
    }


    private class GetDataTask extends AsyncTask<URL, Void, GetServiceResult> {

        @Override
        protected GetServiceResult doInBackground(URL... urls) {
            GetServiceParam params = new GetServiceParam();
            // The same fixed group id, 2414, is used in GetTimeStamp.
            params.setNewsPaperCodeIdx(Long.parseLong("2414"));
            params.setCityID(0);
            params.setMenuTypeInClassify(1);
            params.setT(timeStamp);
            HttpRequester requester = new HttpRequester(AllTravelActivity.this, 2);
            String url = "https://newsapi.example/api/Merchant/Index";
            // A null result is treated as a failed fetch in onPostExecute.
            GetServiceResult result = requester.request(url, params, GetServiceResult.class);
            return result;

        }

        @Override
        protected void onPostExecute(GetServiceResult result) {
            super.onPostExecute(result);
            // names, Idxs and Urls are cleared before the result is checked, so a failed fetch
            // leaves them empty and the next onResume tries again.
            names.clear();
            Idxs.clear();
            Urls.clear();
            if (result != null) {
                // The timestamp that was sent is saved only on success, which lets GetTimeStamp
                // skip a refetch when nothing has changed.
                AppContents.getParameters().setTaochengTimeStamp(timeStamp);
                classifys = result.getClassifys();
                setClassfys(classifys);
            }

        }
    }

    private class GetTimeStamp extends AsyncTask<URL, Void, TimeStatempJsonResult> {

        @Override
        protected TimeStatempJsonResult doInBackground(URL... urls) {
            HttpRequester requester = new HttpRequester(AllTravelActivity.this, 2);
            TimeStampParam timeStampParam = new TimeStampParam();
            timeStampParam.setNewspaperGroupIdx(Integer.parseInt("2414"));
            timeStampParam.setTypeValue("1");
            String url = "https://newsapi.example/api/Newspaper/GetUpdateTimeStamp";
            return requester.request(url, timeStampParam,
                    TimeStatempJsonResult.class);
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                timeStamp = "" + result.getTimeStamp();
                // Matching timestamps mean the saved data is current and no download is started.
                if (AppContents.getParameters().getTaochengTimeStamp().equals(timeStamp)) {
//                        没有更新
                } else {
                    // Uses the default serial executor, whereas onResume uses the thread pool.
                    new GetDataTask().execute();
                }
            }

        }
    }

    /**
     * Only appends. Callers must clear the lists first, and a null or empty list leaves them
     * unchanged.
     */
    public void setClassfys(List<Classifys> Classifys) {
        if (Classifys != null && Classifys.size() > 0) {
            for (int i = 0; i < Classifys.size(); i++) {
                Urls.add(Classifys.get(i).getUrl());
                names.add(Classifys.get(i).getName());
                Idxs.add(Classifys.get(i).getIdx());
                imgs.add(Classifys.get(i).getImage());
            }
        }

    }

    /**
     * Android calls these bridge methods on a WebView background thread, not the UI thread, so
     * they only write fields, apart from the title update.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String imageUrlStr) {
            imageUrl = imageUrlStr;
        }

        @JavascriptInterface
        public void showDescription(String str) {
            // The body text is passed through replaceAllBlank before it is stored as the share
            // description.
            textContext = replaceAllBlank(str);
        }

        @JavascriptInterface
        public void showTitle(final String title) {
            // The view update is posted with runOnUiThread, because mTextView can only be changed
            // on the UI thread.
            System.out.println("标题是title:" + title);
            allTitle = title;
            //获取标题
            AllTravelActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    //获取了标题
                    mTextView.setText((title));
                }
            });
        }
    }

}
