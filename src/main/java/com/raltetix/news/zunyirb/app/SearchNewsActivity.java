/*
 * Runs the news search screen: before a search it shows hot keywords fetched from the server and
 * recent searches kept on the device, and after a search it shows paged article results. A
 * keyboard search, a hot-keyword tap or a history tap each empty allList, reset indexPage and
 * start GetSearchNewsRelsultTask, which posts the keyword and page number and appends the returned
 * articles to allList, the same list object SearchResultAdapter reads. Pull-to-refresh re-requests
 * the first page and load-more asks for the next one, both reusing the keyword kept in keyWord.
 * The tasks switch which of the panels is visible: the hot and history panels, the result list,
 * the no-results view, or lZhanwei. Recent searches are stored in SharedPreferences as one JSON
 * array string.
 */
package com.raltetix.news.zunyirb.app;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SkipNewsDetail;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.net.data.GetHotResult;
import com.raltetix.news.zunyirb.net.data.GetSearchNewsParam;
import com.raltetix.news.zunyirb.net.data.GetSearchNewsResult;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.raltetix.news.zunyirb.view.LoadPopWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchNewsActivity extends BaseActivity {
    private TextView cancel;
    private ImageView clearSearch;
    private EditText editSearch;
    private ListView mListview;
    private GetSearchNewsRelsultTask relsultTask;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page counter shared by every result task: a new search or refresh sets it to 0 and
     * onPreExecute adds one before the request, so the first request asks for page 1, the next
     * load-more for page 2, and so on.
     */
    private int indexPage = 0;
    private String keyWord;
    /**
     * Holds every article loaded for the current keyword; SearchResultAdapter keeps a reference to
     * this same list, so clearing or appending here changes what the list view shows once it is
     * notified.
     */
    private List<Article> allList = new ArrayList();
    private DefineGirdView hotGridView;
    private DefineGirdView historyGridView;
    private LinearLayout lSearch;
    private LinearLayout lSearchHot;
    private LinearLayout lSearchHis;
    private LinearLayout lNoPage;
    private TextView clearHistory;
    private LinearLayout lZhanwei;
    private HotSearchAdapter historyAdapter;
    private LoadPopWindow popWindow;
    private PopupWindow popupWindow;
    /**
     * Read from the launching intent's NEWS_TYPE extra and sent unchanged with every search
     * request.
     */
    private String typeValue;
    private LinearLayout titleBg;
    private String themeColor;
    private SharedPreferences settings;
    /**
     * Last raw JSON string read from or written to the SearchHistory preference; getHistory and
     * addHistory both overwrite it.
     */
    private String strHistory;

    /**
     * Order matters here: settings and themeColor must be set before initView, which parses
     * themeColor and reads history, and initView must find the views before initClick and
     * initListView attach listeners to them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search_news);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        themeColor = initStatueBarColor(R.id.top_view);
        View view = findViewById(R.id.layout_All);
        popWindow = new LoadPopWindow(this, view, "正在加载···");
        typeValue = this.getIntent().getStringExtra("NEWS_TYPE");
        this.initView();
        this.initClick();
        this.initListView();
    }


    /**
     * Besides finding the views, this fills the history grid from preferences and starts the
     * hot-keyword request, whose result decides later whether the hot panel shows.
     */
    private void initView() {
        titleBg = (LinearLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        editSearch = (EditText) findViewById(R.id.search_news_edit);
        cancel = (TextView) findViewById(R.id.cancel);
        clearSearch = (ImageView) findViewById(R.id.clear_search);
        lSearch = (LinearLayout) findViewById(R.id.search);
        lSearchHot = (LinearLayout) findViewById(R.id.search_hotNews);
        lSearchHis = (LinearLayout) findViewById(R.id.search_history);
        clearHistory = (TextView) findViewById(R.id.clear_history);
        lNoPage = (LinearLayout) findViewById(R.id.no_page);
        lZhanwei = (LinearLayout) findViewById(R.id.search_zhanwei);
        mListview = (ListView) findViewById(R.id.search_news_listview);
        hotGridView = (DefineGirdView) findViewById(R.id.search_hotNews_grid);
        historyGridView = (DefineGirdView) findViewById(R.id.search_history_grid);
        setHistoryGridView();
        new GetHotTask().execute();
    }

    /**
     * Shows the history panel only when at least one stored search exists; getHistory is called
     * again for the adapter, so the list the adapter may pad with a blank cell is not the one
     * checked here.
     */
    private void setHistoryGridView() {
        List<String> list = getHistory();
        if (list != null && list.size() != 0) {
            historyAdapter = new HotSearchAdapter(getHistory());
            historyGridView.setAdapter(historyAdapter);
            lSearch.setVisibility(View.VISIBLE);
            lSearchHis.setVisibility(View.VISIBLE);
            lZhanwei.setVisibility(View.GONE);
        } else {
            lSearchHis.setVisibility(View.GONE);
        }
    }

    private void initClick() {
        //搜索
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search; other editor actions fall
                // through to the return below.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = editSearch.getText().toString().trim();
                    if (keyWord == null || keyWord.length() == 0) {
                        Toast.makeText(SearchNewsActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        // The old results are emptied and the list notified before the request, so
                        // a slow response never shows the previous keyword's articles under the
                        // new one.
                        clearResults();
                        indexPage = 0;
                        relsultTask = new GetSearchNewsRelsultTask(keyWord, true);
                        relsultTask.execute();
                        addHistory(keyWord);
                        closeKB();
                    }
                }
                // True is returned for every action, not just search, so the editor never handles
                // any action itself.
                return true;
            }
        });
        //清除搜索
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also hides the results and reloads the history grid, since the
                // search that just ran may have added an entry to it.
                editSearch.setText("");
                smartRefreshLayout.setVisibility(View.GONE);
                allList.clear();
                lSearch.setVisibility(View.VISIBLE);
                lNoPage.setVisibility(View.GONE);
                setHistoryGridView();
            }
        });
        //返回
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKB();
                finish();
            }
        });
        //清除搜索历史
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty string is stored rather than removing the key; getHistory then fails to
                // parse it as a JSON array and returns an empty list.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("SearchHistory", "");
                editor.commit();
                lSearchHis.setVisibility(View.GONE);
                // lZhanwei comes back only when the hot panel is hidden too, so the screen is not
                // left with none of its panels showing.
                if (lSearchHot.getVisibility() == View.GONE) {
                    lZhanwei.setVisibility(View.VISIBLE);
                }
            }
        });
        //搜索热词
        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = (String) parent.getItemAtPosition(position);
                // Blank keys come from the padding cell HotSearchAdapter adds to odd-sized lists,
                // so tapping it does nothing.
                if (key == null || key.length() == 0) {
                } else {
                    keyWord = key;
                    clearResults();
                    indexPage = 0;
                    relsultTask = new GetSearchNewsRelsultTask(key, true);
                    relsultTask.execute();
                    // The keyword is moved to the front of the stored history, but the visible
                    // history grid is only rebuilt later, by the clear button's
                    // setHistoryGridView.
                    addHistory(keyWord);
                    editSearch.setText(key);
                }
            }
        });
        //搜索历史
        historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = (String) parent.getItemAtPosition(position);
                // Same flow as a hot-keyword tap, except addHistory is not called, so tapping a
                // history entry leaves its position in the history unchanged.
                if (key == null || key.length() == 0) {
                } else {
                    keyWord = key;
                    clearResults();
                    indexPage = 0;
                    relsultTask = new GetSearchNewsRelsultTask(key, true);
                    relsultTask.execute();
                    editSearch.setText(key);
                }
            }
        });
    }

    private void initListView() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's Article comes from the adapter backed by allList and is handed to
                // SkipNewsDetail, which opens the detail screen.
                Article item = (Article) parent.getItemAtPosition(position);
                SkipNewsDetail skipNewsDetail = new SkipNewsDetail(item, SearchNewsActivity.this, "", 0L);
                skipNewsDetail.skipNewsDetailActivity();
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh repeats the last keyword from page 1 with isFirst true, so the old
                // results stay visible until onPostExecute replaces them.
                indexPage = 0;
                relsultTask = new GetSearchNewsRelsultTask(keyWord, true);
                relsultTask.execute();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // isFirst false means no loading popup and no clearing, so onPreExecute simply
                // advances indexPage to the next page.
                relsultTask = new GetSearchNewsRelsultTask(keyWord, false);
                relsultTask.execute();
            }
        });
    }

    /**
     * One request for one page of results; isFirst marks a first page (new search or refresh),
     * which picks the popup, the clearing of allList and which refresh animation is finished.
     */
    private class GetSearchNewsRelsultTask extends AsyncTask<URL, Void, GetSearchNewsResult> {
        private String key;
        private boolean isFirst;

        public GetSearchNewsRelsultTask(String keyWord, boolean b) {
            key = keyWord;
            isFirst = b;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The popup is shown only when popupWindow is still null; once it has been created the
            // field keeps it, and onPostExecute only dismisses it.
            if (isFirst) {
                if (popupWindow == null) {
                    popupWindow = popWindow.showPop();
                }
            }
            // Runs on the main thread before doInBackground, so the request below already sees the
            // incremented page number.
            indexPage++;
        }

        @Override
        protected GetSearchNewsResult doInBackground(URL... params) {
            int newsPaperId = Integer.parseInt("2414");
            // Each request asks for 15 articles on page indexPage, filtered by typeValue, and
            // carries the session id of the current user.
            GetSearchNewsParam param = new GetSearchNewsParam(newsPaperId, key, AppContents.getUserInfo().getSessionId(), indexPage, 15, typeValue);
            HttpRequester requester = new HttpRequester(SearchNewsActivity.this, 2);
            String url = "https://cms.example/api/Article/SearchArticle";
            GetSearchNewsResult result = requester.request(url, param, GetSearchNewsResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(GetSearchNewsResult result) {
            super.onPostExecute(result);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            // A first page empties allList here too. A new search has already emptied it when it
            // started; a pull-to-refresh keeps the old results on screen until the response.
            if (isFirst) {
                allList.clear();
                // The argument is the delay in milliseconds before the refresh header closes;
                // load-more pages close the footer in the same way.
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            if (result != null) {
                if (result.getArticleList() != null && result.getArticleList().size() != 0) {
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    lSearch.setVisibility(View.GONE);
                    lZhanwei.setVisibility(View.GONE);
                    lNoPage.setVisibility(View.GONE);
                    allList.addAll(result.getArticleList());
                    SearchResultAdapter adapter = new SearchResultAdapter(allList, key);
                    // Page 1 attaches a new adapter over allList; later pages reuse the attached
                    // adapter and only notify it, so the scroll position is kept. For example, a
                    // first search gets page 1 and a new adapter, and the first load-more gets
                    // page 2 and a notify.
                    if (indexPage == 0 || indexPage == 1) {
                        mListview.setAdapter(adapter);
                    } else if (mListview.getAdapter() instanceof BaseAdapter) {
                        // the attached adapter shares allList, so it has to be told about the new items
                        ((BaseAdapter) mListview.getAdapter()).notifyDataSetChanged();
                    }
                } else {
                    // An empty page only switches to the no-results view on page 1; an empty later
                    // page leaves the earlier results on screen.
                    if (indexPage == 1) {
                        lSearch.setVisibility(View.GONE);
                        smartRefreshLayout.setVisibility(View.GONE);
                        lNoPage.setVisibility(View.VISIBLE);
                        lZhanwei.setVisibility(View.GONE);
                    }
                }
            } else {
                // A null result, whatever the page, replaces everything with the no-results view.
                lSearch.setVisibility(View.GONE);
                smartRefreshLayout.setVisibility(View.GONE);
                lNoPage.setVisibility(View.VISIBLE);
                lZhanwei.setVisibility(View.GONE);
            }
        }
    }

    /** Empties the results of a new search and tells the list, which may still be showing them. */
    private void clearResults() {
        allList.clear();
        if (mListview.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) mListview.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Draws result rows from the shared allList and uses key to highlight the match in each title.
     */
    private class SearchResultAdapter extends BaseAdapter {
        private String key;
        private List<Article> list = new ArrayList<>();

        public SearchResultAdapter(List<Article> list, String key) {
            this.list = list;
            this.key = key;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder = new Holder();
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.search_news_item, null);
                holder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            Article article = list.get(i);
            String title = article.getTitle();
            // Only the first match is coloured: for title "abcab" with key "ab", indexOf returns 0
            // and the span covers characters 0 to 2.
            int index = title.indexOf(key);
            if (index != -1) {// 标题包含搜索字
                SpannableStringBuilder builder = new SpannableStringBuilder(title);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(themeColor));
                builder.setSpan(redSpan, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.title.setText(builder);
            } else {
                holder.title.setText(title);
            }
            holder.title.setTextSize(16);
            int mediaType = article.getMediaType();
            Drawable photo_drawable = null;
            // Each listed mediaType value picks an icon, with 8 and -8 sharing one; any other
            // value leaves the row without an icon.
            if (mediaType == 2) {
                photo_drawable = getResources().getDrawable(R.drawable.icon_video);
            } else if (mediaType == 3) {
                photo_drawable = getResources().getDrawable(R.drawable.icon_imgs);
            } else if (mediaType == 5) {
                photo_drawable = getResources().getDrawable(R.drawable.icon_vote);
            } else if (mediaType == 7) {
                photo_drawable = getResources().getDrawable(R.drawable.icon_zhuanti);
            } else if (mediaType == 6) {
                photo_drawable = getResources().getDrawable(R.drawable.icon_media);
            } else if (mediaType == 8) {
                photo_drawable = getResources().getDrawable(R.drawable.icon_online);
            } else if (mediaType == -8) {
                photo_drawable = getResources().getDrawable(R.drawable.icon_online);
            }
            // A recycled row may still carry the previous article's icon, so rows without one
            // clear their drawables explicitly.
            if (photo_drawable == null) {
                holder.title.setCompoundDrawables(null, null, null, null);
            } else {
                // LightingColorFilter multiplies by themeColor and then adds it, tinting the icon
                // in the same colour as the title highlight.
                photo_drawable.setColorFilter(new LightingColorFilter(Color.parseColor(themeColor), Color.parseColor(themeColor)));
                /// 这一步必须要做,否则不会显示.
                photo_drawable.setBounds(0, 0, photo_drawable.getMinimumWidth(), photo_drawable.getMinimumHeight());
                holder.title.setCompoundDrawables(null, null, photo_drawable, null);
            }
            return view;
        }
    }

    /**
     * Fetches the hot keywords once when the screen opens and fills the hot grid on the main
     * thread.
     */
    private class GetHotTask extends AsyncTask<URL, Void, GetHotResult> {
        @Override
        protected GetHotResult doInBackground(URL... params) {
            HttpRequester requester = new HttpRequester(SearchNewsActivity.this, 2);
            String url = "https://cms.example/api/Article/GetSearchKeys?NewsPaperGroupIdx=2414";
            GetHotResult result = requester.request(url, null, GetHotResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(GetHotResult result) {
            super.onPostExecute(result);
            // A null result only hides the hot panel and leaves lZhanwei as it is; an empty list
            // also checks the history before deciding which panel to show.
            if (result != null) {
                if (result.getHotKeys() != null && result.getHotKeys().size() != 0) {
                    lSearch.setVisibility(View.VISIBLE);
                    lZhanwei.setVisibility(View.GONE);
                    lSearchHot.setVisibility(View.VISIBLE);
                    HotSearchAdapter adapter = new HotSearchAdapter(result.getHotKeys());
                    hotGridView.setAdapter(adapter);
                } else {
                    lSearchHot.setVisibility(View.GONE);
                    // With no hot keywords and no stored history, the search panel is hidden and
                    // lZhanwei is shown instead.
                    if (getHistory() == null || getHistory().size() == 0) {
                        lSearch.setVisibility(View.GONE);
                        lZhanwei.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                lSearchHot.setVisibility(View.GONE);
            }
        }
    }

    private class HotSearchAdapter extends BaseAdapter {
        private List<String> list = new ArrayList<>();

        public HotSearchAdapter(List<String> allList) {
            this.list = allList;
            // An odd number of keywords gets one blank item so the count is even; with 5 keywords
            // the grid shows 6 cells. This appends to the list passed in, and the click handlers
            // skip the blank cell.
            if (list.size() % 2 == 1) {
                list.add("");
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the result row layout and clears its compound drawables, so keyword cells
            // never show a media icon.
            Holder holder = new Holder();
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.search_news_item, null);
                holder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.title.setText(list.get(i));
            holder.title.setCompoundDrawables(null, null, null, null);
            return view;
        }
    }

    /**
     * Keeps the row's title view in the view's tag so recycled rows skip findViewById.
     */
    private class Holder {
        public TextView title;
    }

    // 关闭键盘的方法
    private void closeKB() {
        // The keyboard is hidden through the focused view's window token, so nothing happens when
        // no view has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            methodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //获取搜索历史
    private List<String> getHistory() {
        // History is stored as a JSON array string under SearchHistory; if the JSONArray
        // constructor throws, as it does for the empty string stored by clear history, the list
        // comes back empty.
        List<String> history = new ArrayList<>();
        strHistory = settings.getString("SearchHistory", "");
        if (strHistory == null && strHistory.length() == 0) {
            return null;
        } else {
            try {
                JSONArray array = new JSONArray(strHistory);
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return history;
        }
    }

    //增加新的历史记录
    private void addHistory(String key) {
        // Moves key to the front of the stored history: earlier copies are removed, key is
        // inserted at index 0, and only the first six entries are written back. For example,
        // history [a, b, c] with key b becomes [b, a, c].
        strHistory = settings.getString("SearchHistory", "");
        List<String> history = getHistory();
        if (history == null && history.size() == 0) {
            strHistory = "[" + key + "]";
        } else {
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).equals(key)) {
                    history.remove(i);
                }
            }
            // Inserting at index 0 keeps the most recent search first, which is the order the
            // history grid shows.
            history.add(0, key);
            JSONArray array = new JSONArray();
            for (int i = 0; i < history.size(); i++) {
                // Only positions 0 to 5 reach the JSON array, so at most six searches are kept
                // however many were stored.
                if (i > 5) {
                    history.remove(i);
                } else {
                    array.put(history.get(i));
                }
            }
            strHistory = array.toString();
        }
        // commit writes the preference synchronously, so the next getHistory call in the same flow
        // sees the new list.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("SearchHistory", strHistory);
        editor.commit();
    }

}
