/*
 * Shows a paged list of volunteer help requests that can be narrowed by three drop-down filters:
 * activity type, status and classify. After the views are bound, background tasks load the option
 * list for each filter and the first page, and `initContent` attaches the list adapter. Tapping a
 * filter header opens a popup over that filter's options. Picking an option stores its position in
 * `fristtype`, `item` or `itemtype` and reruns `NeedHelpTask(true)`, which turns those positions
 * into request parameters. Position 0 of every filter means no filtering. `mPageIndex` is shared
 * by all `NeedHelpTask` runs: it is reset to 1 on refresh, moved forward on load-more, and moved
 * back when a load-more returns nothing.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.CategoryAdapter;
import com.raltetix.news.zunyirb.adapter.VolunteerAdapter;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.yanbian.bean.VolunteerTypeBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class VolunteerFragment1 extends android.support.v4.app.Fragment implements View.OnClickListener {


    private String TAG = "VolunteerFragment1";
    private ListView lv_volunteer;
    private VolunteerAdapter volunteerAdapter;
    private TextView view_text;
    private CategoryAdapter categoryAdapter;
    /**
     * Status filter options, replaced as a whole by `VolunteerStatuTask` and read by position when
     * a status is picked or a request is built.
     */
    private List<VolunteerStatu.VolunteerStatuBean> data = new ArrayList<>();//状态
    private TextView linear_item;
    private View layout_all;
    /**
     * Rows shown by `volunteerAdapter`; tasks clear and append in place rather than reassign, so
     * the adapter keeps seeing the same list object.
     */
    private List<NeedHelp.Needhelpbean> needhelpbeanList=new ArrayList<>();
    /**
     * Classify filter options; `getVolunteerType` puts a placeholder with id 0 at position 0, so
     * `itemtype == 0` maps to classify id 0.
     */
    private List<VolunteerType> typeList=new ArrayList<>();
    private RelativeLayout zero_layout, first_layout, near_click;
    private ImageView zero_im, first_im, img_secondth;
    private SharedPreferences settings;
    private TextView tvCategory;

    private ImageView fabSeekHelp;
    private SmartRefreshLayout smartRefreshLayout;
    private View noContent;
    /**
     * Page number of the last request; `NeedHelpTask.onPreExecute` sets it before the background
     * request reads it.
     */
    private int mPageIndex = 0;
    private String themeColor;

    /**
     * Selected positions in `typeBeanData`, `data` and `typeList` respectively; 0 in each means no
     * filter, and each doubles as the highlighted row when its popup reopens.
     */
    private int fristtype=0;
    private int item=0;
    private int itemtype=0;
    /**
     * Which header opened the popup: 0 activity type, 1 status, 2 classify.
     */
    private int SEEK_HELP_TYPE = 0;
    /**
     * Activity-type filter options, replaced as a whole by `GetActivityTypeTask`.
     */
    private List<VolunteerTypeBean.DataBean> typeBeanData = new ArrayList<>();


    public VolunteerFragment1() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_volunteer1, container, false);
        // The stored theme color colours the open filter header and the popup rows; the default
        // applies when none is saved.
        settings = getActivity().getSharedPreferences("PrefsFile", 0);
        themeColor = settings.getString("ThemeColor", "#e76414");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // `initView` must run first because the later calls use its view references;
        // `volunteerAdapter` is set in `initContent` before any task's `onPostExecute` can run,
        // since those are posted to the main thread and wait until this method returns.
        initView();
        refresh();
        initData();
        initContent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        zero_layout = (RelativeLayout) getView().findViewById(R.id.zero_layout);
        first_layout = (RelativeLayout) getView().findViewById(R.id.first_layout);
        near_click = (RelativeLayout) getView().findViewById(R.id.near_click);

        getView().findViewById(R.id.zero_layout).setOnClickListener(this);
        getView().findViewById(R.id.first_layout).setOnClickListener(this);
        getView().findViewById(R.id.near_click).setOnClickListener(this);

        lv_volunteer = (ListView) getView().findViewById(R.id.lv_volunteer);

        view_text = (TextView) getView().findViewById(R.id.view_text);
        linear_item = (TextView) getView().findViewById(R.id.linear_item);
        layout_all = getView().findViewById(R.id.layout_all);
        zero_im = (ImageView) getView().findViewById(R.id.zero_im);
        first_im = (ImageView) getView().findViewById(R.id.first_im);
        img_secondth = (ImageView) getView().findViewById(R.id.img_secondth);
        tvCategory = (TextView) getView().findViewById(R.id.tv_category);
        fabSeekHelp = (ImageView) getView().findViewById(R.id.fab_seek_help);
        fabSeekHelp.setOnClickListener(this);
    }

    /**
     * 刷新
     */
    public void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        noContent = getView().findViewById(R.id.mNoContent);
        //进入界面自动刷新
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 with the current filters.
                new NeedHelpTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the page after `mPageIndex`.
                new NeedHelpTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }
    /**
     * 一进来就开始请求数据
     */
    private void initData() {
        // The activity-type list, the status list and the first page are loaded by `AsyncTask`s on
        // the thread pool; the classify list is loaded by a plain thread because
        // `getVolunteerType` posts its own result back to the main thread.
        new GetActivityTypeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new VolunteerStatuTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getVolunteerType();
            }
        }).start();
        new NeedHelpTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 进来就展现内容
     */
    private void initContent() {
        volunteerAdapter = new VolunteerAdapter(getActivity(), needhelpbeanList);
        lv_volunteer.setAdapter(volunteerAdapter);
        lv_volunteer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the row's idx and url as extras.
                NeedHelp.Needhelpbean bean = (NeedHelp.Needhelpbean) parent.getItemAtPosition(position);
                if (bean != null) {
                    Intent intent = new Intent(getActivity(), VolunteerDetailsActivity.class);
                    intent.putExtra("VolunteerId", bean.getIdx());
                    intent.putExtra("mLinkUrl",bean.getUrl());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 监听按钮
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zero_layout:
                // Each header records its filter kind and opens the matching popup.
                SEEK_HELP_TYPE = 0;
                initPopupWindow(SEEK_HELP_TYPE);
                break;
            case R.id.first_layout:
                SEEK_HELP_TYPE = 1;
                initPopupWindow(SEEK_HELP_TYPE);
                break;
            case R.id.near_click:
                SEEK_HELP_TYPE = 2;
                initPopupWindow(SEEK_HELP_TYPE);
                break;
            case R.id.fab_seek_help:
                // `isLogin` starts the login screen itself when there is no session, so
                // `SeekHelpActivity` opens only for a logged-in user.
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), SeekHelpActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 指定类型获取popupwindow
     */
    private void initPopupWindow(final int seek_help_type) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.popupwindow, null);
        ListView list = (ListView) layout.findViewById(R.id.lsvMore);
        // Builds the popup adapter over the option list and selected position of the chosen
        // filter; for example, kind 1 shows `data` with row `item` highlighted.
        if (seek_help_type == 0) {
            categoryAdapter = new CategoryAdapter<VolunteerTypeBean.DataBean>(getActivity(), typeBeanData, themeColor, seek_help_type);
            categoryAdapter.setSelectItem(fristtype);
        } else if (seek_help_type == 1) {
            categoryAdapter = new CategoryAdapter<VolunteerStatu.VolunteerStatuBean>(getActivity(), data, themeColor, seek_help_type);
            categoryAdapter.setSelectItem(item);
        }else if (seek_help_type==2){
            categoryAdapter = new CategoryAdapter<VolunteerType>(getActivity(), typeList, themeColor, seek_help_type);
            categoryAdapter.setSelectItem(itemtype);
        }
        list.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetInvalidated();
        // The popup spans the full display width and is as tall as its content.
        final PopupWindow window = new PopupWindow(layout, getActivity().getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // 使其获取焦点
        window.setFocusable(true);
        // 设置允许在外点击消失
        window.setBackgroundDrawable(new BitmapDrawable());
        // The dismiss listener undoes the header highlighting that `backgroundAlpha` applies
        // below.
        window.setOnDismissListener(new poponDismissListener(seek_help_type));
        if (seek_help_type == 0) {
            // An alpha of 1 leaves the window fully opaque, so this call mainly highlights the
            // header and shows `layout_all`; the popup then drops 20 px below the header.
            backgroundAlpha(1f, 0);
            window.showAsDropDown(zero_layout, 0, 20);
        } else if (seek_help_type == 1) {
            backgroundAlpha(1f, 1);
            window.showAsDropDown(first_layout, 0, 20);
        } else if (seek_help_type==2){
            backgroundAlpha(1f, 2);
            window.showAsDropDown(near_click,0,20);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // 条目item被点击之后popWindow隐藏
                categoryAdapter.setSelectItem(arg2);
                categoryAdapter.notifyDataSetInvalidated();
                window.dismiss();
                if (seek_help_type==0){
                    fristtype=arg2;
                    new NeedHelpTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    tvCategory.setText(typeBeanData.get(arg2).getText());
                }else if (seek_help_type==1){
                    item=arg2;
                    new NeedHelpTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    view_text.setText(data.get(arg2).getText());
                }else if (seek_help_type==2){
                    itemtype=arg2;
                    new NeedHelpTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    linear_item.setText(typeList.get(arg2).getName());
                }
                // Hides the overlay again, as `onDismiss` also does.
                layout_all.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取志愿活动的分类
     */
    private void getVolunteerType() {
        // Runs on the worker thread started in `initData`. On success the server list gets the
        // "全部类型" entry with id 0 prepended and is appended to `typeList` on the main thread; if
        // the request returns null, `typeList` stays empty.
        HttpRequester httpRequester = new HttpRequester(getActivity(),
                2);
        TypeList t=httpRequester.request("https://cms-web.example/api/Article/Classify?Nid="+"2414"+"&TypeId=23",  null, TypeList.class);
        VolunteerType type=new VolunteerType();
        type.setId(0);
        type.setName("全部类型");
        if (t!=null){
            t.add(0,type);
            if (t != null && t.size()> 0) {
                final TypeList result = t;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        typeList.addAll(result);
                        // `categoryAdapter` is null until a popup has been opened; otherwise the
                        // open classify list picks up the new rows.
                        if (categoryAdapter != null) {
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha, int type) {
        // Applies the alpha to the whole activity window, shows `layout_all`, then for the given
        // filter kind (0, 1 or 2) spins its arrow, colours its text with the theme color and shows
        // the selected arrow icon.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        layout_all.setVisibility(View.VISIBLE);
        RotateAnimation animation = startAnimation();
        if (type == 0) {
            zero_im.startAnimation(animation);
            tvCategory.setTextColor(Color.parseColor(themeColor));
            zero_im.setImageResource(R.drawable.icon_triangle_selected);
        } else if (type == 1) {
            first_im.startAnimation(animation);
            view_text.setTextColor(Color.parseColor(themeColor));
            first_im.setImageResource(R.drawable.icon_triangle_selected);
        } else if (type == 2) {
            img_secondth.startAnimation(animation);
            linear_item.setTextColor(Color.parseColor(themeColor));
            img_secondth.setImageResource(R.drawable.icon_triangle_selected);
        }
    }

    public RotateAnimation startAnimation() {
        // Half-turn from 180° to 360° about the view centre over 500 ms; `setFillAfter` keeps the
        // arrow at its end angle.
        RotateAnimation rotate = new RotateAnimation(180, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setDuration(500);
        rotate.setFillAfter(true);
        return rotate;
    }
    public boolean isLogin() {
        boolean isLogin = false;
        // Counts as logged in when the session id is non-null and non-empty. Otherwise it starts
        // `LoginActivity` for a result with request code 0 and a push-up transition, and returns
        // false.
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            isLogin = true;
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 0);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return isLogin;
    }

    /**
     * popwindow关闭的监听器
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Filter kind whose header this listener restores; fixed when the popup is built.
         */
        private int seek_help_type;

        public poponDismissListener(int seek_help_type) {
            this.seek_help_type = seek_help_type;
        }
        RotateAnimation rotate;
        @Override
        public void onDismiss() {
            // Reverses `backgroundAlpha` for the same kind: it hides the overlay, turns the text
            // black, spins the arrow back and shows the unselected icon.
            layout_all.setVisibility(View.GONE);
            if (seek_help_type == 0) {
                tvCategory.setTextColor(Color.BLACK);
                rotate = SetRotateParameter();
                zero_im.startAnimation(rotate);
                zero_im.setImageResource(R.drawable.icon_triangle_unselected);
            } else if (seek_help_type == 1) {
                view_text.setTextColor(Color.BLACK);
                rotate = SetRotateParameter();
                first_im.startAnimation(rotate);
                first_im.setImageResource(R.drawable.icon_triangle_unselected);

            } else if (seek_help_type == 2) {
                linear_item.setTextColor(Color.BLACK);
                rotate = SetRotateParameter();
                img_secondth.startAnimation(rotate);
                img_secondth.setImageResource(R.drawable.icon_triangle_unselected);
            }
        }

        public RotateAnimation SetRotateParameter() {
            // Spins from 180° back to 0° about the centre over 500 ms, keeping the end angle; the
            // result is also stored in `rotate`.
            rotate = new RotateAnimation(180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(500);
            rotate.setFillAfter(true);
            return rotate;
        }
    }

    /**
     * 获取需要帮助的列表
     */
    private class NeedHelpTask extends AsyncTask<Void, Void, NeedHelp> {
        /**
         * True reloads from page 1 and replaces the rows; false fetches the next page and appends.
         */
        private boolean isFirst;

        public NeedHelpTask(boolean isFirst) {
            this.isFirst = isFirst;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the calling thread before `doInBackground`, so the page number is settled
            // before the request reads it.
            if (isFirst) {
                mPageIndex = 1;
            } else {
                mPageIndex = mPageIndex + 1;
            }

        }

        @Override
        protected NeedHelp doInBackground(Void... voids) {
            HttpRequester httpRequester = new HttpRequester(getActivity(),
                    2);
            NeedHelpParam param = new NeedHelpParam();
            param.setPageIndex(mPageIndex);
            // Pages hold 15 rows.
            param.setPageSize(15);
            param.setNid("2414");
            // For type and status, position 0 sends -1 and any other position sends the value of
            // that option. For classify, position 0 sends 0 and any other sends the option's id.
            if (fristtype ==0){
                param.setType(-1);
            }else {
                param.setType(typeBeanData.get(fristtype).getValue());
            }
            if (item == 0) {
                param.setStatus(-1);
            } else {
                param.setStatus(data.get(item).getValue());
            }
            if (itemtype==0){
                param.setClassifyId(0);
            }else {
                param.setClassifyId(typeList.get(itemtype).getId());
            }
            NeedHelp need = httpRequester.request("https://cms-api.example/api/VolunteerActivity/GetVolunteerActivityList", param, NeedHelp.class);
            return need;
        }

        @Override
        protected void onPostExecute(NeedHelp needhelp) {
            super.onPostExecute(needhelp);
            // A first-page run clears the rows even when the response is null; finishing after 100
            // ms ends the refresh or load-more animation.
            if (isFirst) {
                needhelpbeanList.clear();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
                if (needhelp == null) {
                    // Moves the page back after a failed load-more so the next attempt asks for
                    // the same page again; for example, a null page 3 returns `mPageIndex` to 2.
                    mPageIndex = mPageIndex - 1;
                }
            }
            if (needhelp != null) {
                if (needhelp.getData().getData().size() > 0) {
                    needhelpbeanList.addAll(needhelp.getData().getData());
                }
                volunteerAdapter.notifyDataSetChanged();
            }
            // The no-content view is chosen by whether any rows remain, so a failed refresh that
            // cleared the list shows it.
            if (needhelpbeanList == null || needhelpbeanList.size() == 0) {
                noContent.setVisibility(View.VISIBLE);
                lv_volunteer.setVisibility(View.GONE);
            } else {
                noContent.setVisibility(View.GONE);
                lv_volunteer.setVisibility(View.VISIBLE);
            }
        }
    }
    private class VolunteerStatuTask extends AsyncTask<Void, Void, VolunteerStatu> {
        @Override
        protected VolunteerStatu doInBackground(Void... voids) {
            HttpRequester httpRequester = new HttpRequester(getActivity(),
                    2);
            VolunteerStatu need = httpRequester.request("https://cms-api.example/api/VolunteerActivity/GetVolunteerActivityStatus", null, VolunteerStatu.class);
            return need;
        }

        @Override
        protected void onPostExecute(VolunteerStatu needhelp) {
            super.onPostExecute(needhelp);
            if (needhelp != null) {
                // Replaces `data` with the server's status list; a null response keeps the
                // previous list. A popup reads the current reference when it opens.
                data = needhelp.getList();
            }
        }
    }
    private class GetActivityTypeTask extends AsyncTask<Void, Void, VolunteerTypeBean> {
        @Override
        protected VolunteerTypeBean doInBackground(Void... voids) {
            HttpRequester httpRequester = new HttpRequester(getActivity(),
                    2);
            VolunteerTypeBean need = httpRequester.request("https://cms-api.example/api/VolunteerActivity/GetActivityType", null, VolunteerTypeBean.class);
            return need;
        }

        @Override
        protected void onPostExecute(VolunteerTypeBean needhelp) {
            super.onPostExecute(needhelp);
            if (needhelp != null) {
                // Replaces `typeBeanData`; a null response keeps the previous list.
                typeBeanData = needhelp.getData();
            }
        }
    }

}
