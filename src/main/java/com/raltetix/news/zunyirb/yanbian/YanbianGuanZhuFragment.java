/*
 * Shows the signed-in user's followed classes as a collapsible grid above a paged news list, or a
 * login or follow prompt when there is nothing to show. Once the host activity exists, setup binds
 * the views and starts the first load. Each load runs a GetListTask that sets the shared page
 * counter, fetches one page on a background thread and, back on the main thread, rebuilds the
 * class lists and appends news. Three class lists are kept: every class from the last non-empty
 * result (open), its first eight (close), and the list the grid shows, which is refilled from one
 * of those two. getfollow picks between the prompt and the refresh layout from the session id and
 * the open list, and runs on resume and after each load.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.view.DefineListview;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.adapter.YingtanMainZhengAdapter;
import com.raltetix.news.zunyirb.yintan.param.YingtanMainParam;
import com.raltetix.news.zunyirb.yintan.result.MyFollowResult;
import com.raltetix.news.zunyirb.yintan.result.ViewClass;
import com.raltetix.news.zunyirb.yintan.result.YingtanMainResult;
import com.raltetix.news.zunyirb.yintan.zst.MyFollowZwhAdapter;
import com.raltetix.news.zunyirb.yintan.zst.YingtanZWHActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class YanbianGuanZhuFragment extends Fragment {
    private View view;
    private Context context;
    private TextView tvMore;
    private RelativeLayout rlShowBack;
    private Button tvGotoFollow;
    private TextView more;

    private TwinklingRefreshLayout refreshLayout;

    private View headerview;
    private DefineListview listViewNews;
    private LinearLayout relativezwh;

    /**
     * Page last requested. A refresh sets it to 1 and a load-more raises it by one, both in the
     * task's onPreExecute, before the background request reads it.
     */
    private int pageIndex = 0;
    private GetListTask getListTask;
    private TextView moretext;
    private ImageView imgFollow;
    private LinearLayout linearMore;

    /**
     * The list given to the grid adapter, refilled in place from one of the two lists below.
     */
    private List<ViewClass> viewClassList = new ArrayList<>();
    /**
     * Every followed class from the last result that had any. getfollow shows the follow prompt
     * when this is empty.
     */
    private List<ViewClass> viewClassListopen =new ArrayList<>();
    /**
     * The first 8 entries of the open list, or all of them when there are 8 or fewer.
     */
    private List<ViewClass> viewClassListclose =new ArrayList<>();

    private MyFollowZwhAdapter adapter;
    private YingtanMainZhengAdapter newsAdapter;
    private List<YingtanMainResult.News> newsArticles =new ArrayList<>();
    private String themeColor;
    /**
     * True while the grid shows the collapsed list. The more row's click expands or collapses
     * based on it.
     */
    private boolean mIsShrink=true;
    private TextView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and fed to every Color.parseColor call below, so it must be in a form
        // parseColor accepts or view setup throws.
        themeColor = AppContents.getParameters().getThemeColor();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because setup runs later, in onActivityCreated, and finds all views
        // through it.
        view = inflater.inflate(R.layout.fragment_guanzhu,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
          // The guide views must be bound first, because initView calls getfollow, which uses
          // tvMore, tvGotoFollow and rlShowBack.
          setShowGuide();
        initView();
    }
    /*
  展示关注指引
   */
    private void setShowGuide() {
        tvMore = (TextView) view.findViewById(R.id.follow_more_zwh);
        tvGotoFollow= (Button) view.findViewById(R.id.goto_follow);
        // Recolours the button's own background, so the layout must give it a GradientDrawable or
        // this cast throws.
        GradientDrawable bt1 = (GradientDrawable) tvGotoFollow.getBackground();
        bt1.setColor(Color.parseColor(themeColor));

        rlShowBack= (RelativeLayout) view.findViewById(R.id.rl_show_back);

        tvGotoFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至关注页面
                if (isLogin(0)) {
                    // Reached only with a non-empty session id. A logged-out user is sent to the
                    // login screen instead, with request code 0.
                    AppContents.getParameters().setFristLogin(false);
                    Intent intent = new Intent(context, YanBianZSTActivity.class);
                    // Request code 123 pairs with the check for result code 123 in
                    // onActivityResult, which then reloads the first page.
                    startActivityForResult(intent, 123);
                }
            }
        });
    }
    /**
    是否登录
     **/
    private boolean isLogin(int requestCode) {
        // The request code doubles as the minimum length. With 0, which is what the shown caller
        // passes, a null or empty session id counts as logged out.
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= requestCode) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // The same code comes back in onActivityResult, where code 0 with result 6 triggers a
            // reload.
            startActivityForResult(intent, requestCode);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        } else {
            return true;
        }
    }

    private void initView() {
        refreshLayout = (TwinklingRefreshLayout)view.findViewById(R.id.refreshLayout);
        SinaRefreshView headerViews = new SinaRefreshView(context);
        refreshLayout.setHeaderView(headerViews);
        LoadingView footerView = new LoadingView(context);
        refreshLayout.setBottomView(footerView);
        listViewNews = (DefineListview) view.findViewById(R.id.listview_sort);
        newsAdapter = new YingtanMainZhengAdapter(getActivity(), newsArticles);
        listViewNews.setAdapter(newsAdapter);
        listViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // The tapped news entry's classify supplies the id and type passed to the class
                // screen. A null item opens nothing.
                YingtanMainResult.News news = (YingtanMainResult.News) parent.getItemAtPosition(position);
                if (news != null) {
                    Intent intent = new Intent(getActivity(), YingtanZWHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("SERVICEID", news.getClassify().getIdx());
                    bundle.putString("EXTRA_ALBUM_INDEX", news.getClassify().getTypeValue() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        relativezwh = (LinearLayout) view.findViewById(R.id.relative_zwh);
        ImageView line = (ImageView) view.findViewById(R.id.line_tag);
        line.setColorFilter(Color.parseColor(themeColor));
        ImageView line2 = (ImageView) view.findViewById(R.id.line_tag2);
        line2.setColorFilter(Color.parseColor(themeColor));
        more = (TextView) view.findViewById(R.id.more_zwh);
        more.setTextColor(Color.parseColor(themeColor));
        // A white pill with a 1-pixel theme-colour stroke. Radius 90 rounds the ends of a short
        // view.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(90);
        gd.setColor(ContextCompat.getColor(context, R.color.white));
        gd.setStroke(1, Color.parseColor(themeColor));
        more.setBackgroundDrawable(gd);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the guide button, this opens the follow screen without a login check.
                Intent intent = new Intent(context, YanBianZSTActivity.class);
                startActivityForResult(intent, 123);
            }
        });
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
      moretext = (TextView) view.findViewById(R.id.more);
        moretext.setTextColor(Color.parseColor(themeColor));
        imgFollow = (ImageView) view.findViewById(R.id.img_follow);
        imgFollow.setColorFilter(Color.parseColor(themeColor));
        linearMore = (LinearLayout) view.findViewById(R.id.linear_more);
        linearMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShrink) {
                    expand();
                } else {
                    collapse();
                }
            }
        });
        adapter = new MyFollowZwhAdapter(getActivity(), viewClassList);
        gridView.setAdapter(adapter);
        // When the grid adapter calls Relash, the first page is reloaded, replacing both class
        // lists and the news.
        adapter.setRelashListener(new MyFollowZwhAdapter.RelashListener() {
            @Override
            public void Relash() {
                getData(true);
            }
        });
        // startRefresh shows the header, and the refresh task closes it with finishRefreshing. On
        // a first creation the open list is still empty here, so getfollow shows the follow prompt
        // to a logged-in user until onPostExecute calls it again.
        refreshLayout.startRefresh();
        getfollow();
        getData(true);
        // Pull-down reloads page 1, and pull-up requests the next page.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                getData(false);
            }
        });
    }
    /**
     * Shows every followed class. The row's label and arrow then offer collapsing, and mIsShrink
     * records the state for the next click.
     */
    private void expand() {
        viewClassList.clear();
        viewClassList.addAll(viewClassListopen);
        adapter.notifyDataSetChanged();
        moretext.setText("收起");
        imgFollow.setBackgroundResource(R.drawable.follow_up);
        mIsShrink = false;
    }
    /**
     * Goes back to the first eight classes, or all of them when there are no more. onPostExecute
     * also calls this, so every load ends collapsed.
     */
    private void collapse() {

        viewClassList.clear();
        viewClassList.addAll(viewClassListclose);
        adapter.notifyDataSetChanged();
        moretext.setText("查看更多");
        imgFollow.setBackgroundResource(R.drawable.follow_low);
        mIsShrink = true;
    }

    /**
     * Makes a new task on each call because an AsyncTask instance can execute only once.
     * Overlapping calls each change pageIndex in their own onPreExecute.
     */
    private void getData(boolean isReflash) {
        getListTask = new GetListTask(isReflash);
        getListTask.execute();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only switches panel visibility from the session id and the lists already loaded. It
        // fetches nothing.
        getfollow();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && resultCode == 123) { //关注返回
            getData(true);
        }
        if (requestCode == 0 && resultCode == 6) { //登录返回
            getData(true);
        }

    }
    public void getfollow()
    {
        // Same logged-out test as isLogin(0). This guide's button then leads to login through
        // isLogin.
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
            rlShowBack.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            tvMore.setText(R.string.login_message);
            tvGotoFollow.setText("登录");
            rlShowBack.setBackgroundResource(R.drawable.loginbackg);
        }
        else
        {
            // Logged in with at least one class loaded shows the lists. A refresh that brought no
            // classes has emptied this list, so that case falls to the follow prompt.
            if (viewClassListopen != null && viewClassListopen.size() > 0) {
                rlShowBack.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
           else
            {
                rlShowBack.setVisibility(View.VISIBLE);
                tvMore.setText(R.string.follow_message);
                tvGotoFollow.setText("关注");
                rlShowBack.setBackgroundResource(R.drawable.followbackg);
                refreshLayout.setVisibility(View.GONE);
            }

        }
    }

    private class GetListTask extends AsyncTask<Void, URL, MyFollowResult.Data> {
        private boolean isReflash;
        public GetListTask(boolean isReflash) {
            this.isReflash = isReflash;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isReflash) {
                // Example: a refresh followed by two load-mores requests pages 1, 2 and 3. Another
                // refresh starts again at 1.
                pageIndex = 1;
            } else {
                pageIndex += 1;
            }
        }
        @Override
        protected MyFollowResult.Data doInBackground(Void... params) {
            YingtanMainParam param = new YingtanMainParam();
            param.setPage(pageIndex);
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setTopClassifyIds(AppContents.getParameters().getYtMyFollowZwhTopId());
            HttpRequester requester = new HttpRequester(context, 2);
            // If this returns null, onPostExecute adds nothing, so the lists end as cleared by a
            // refresh or unchanged after a load-more.
            return requester.request("https://cms.example/api/Article/YanBianFollowClassify", param, MyFollowResult.Data.class);
        }
        @Override
        protected void onPostExecute(MyFollowResult.Data result) {
            super.onPostExecute(result);
            // A refresh empties all class lists and the news before refilling, so a refresh whose
            // result is null or has no classes leaves every list empty.
            if (isReflash) {
                viewClassList.clear();
                viewClassListopen.clear();
                viewClassListclose.clear();
                newsArticles.clear();
               refreshLayout.finishRefreshing();

            } else {
                // A load-more keeps the earlier news, and this page's news is appended below.
                refreshLayout.finishLoadmore();
            }
            // Every page carries the full list of followed classes, so on a load-more too the
            // open list is replaced by the classes in this result, not appended to. The collapsed
            // list is rebuilt from the first 8 of the open list.
            if (result != null && result.getViewClasss() != null) {
                if (result.getViewClasss().size() != 0) {
                    viewClassListopen.clear();
                    viewClassListopen.addAll(result.getViewClasss());
                    viewClassListclose.clear();
                    // collapsed grid shows only the first 8 entries
                    if (viewClassListopen.size() > 8) {
                        // Example: 11 followed classes give a collapsed list of entries 0 to 7 and
                        // show the more row. 5 classes copy all 5 and hide the row.
                        for (int i = 0; i < 8; i++) {
                            viewClassListclose.add(viewClassListopen.get(i));
                        }
                        // After a load-more the grid list still holds the old entries, and
                        // collapse() below discards them.
                        viewClassList.addAll(viewClassListclose);
                        linearMore.setVisibility(View.VISIBLE);
                    }
                    else {
                        viewClassListclose.addAll(viewClassListopen);
                        viewClassList.addAll(viewClassListopen);
                        linearMore.setVisibility(View.GONE);
                    }
                    // News is appended only when the page also carried classes, so a page with an
                    // empty class list adds no news.
                    newsArticles.addAll(result.getGovsClassifyArticle());
                }
            }
            newsAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            // Always rebuilds the grid from the collapsed list, even after an append. If a page
            // added no classes, the collapsed list is still what was filled earlier. With 8 or
            // fewer followed classes, that list holds all of them.
            collapse();
            getfollow();
            // The toast appears whenever the device is offline at the end of a load, whatever the
            // result.
            if(! NetUtils.isConnected(context)){
                MyToast.showToast(context, "网络不给力").show();
            }
        }
    }

}
