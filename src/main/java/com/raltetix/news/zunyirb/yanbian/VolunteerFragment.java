/*
 * Shows a paged list of volunteer activities loaded over HTTP, which can be filtered by status and
 * by category through two drop-down popup windows. onActivityCreated binds the views and wires
 * pull-to-refresh and load-more. It then starts the status fetch, the category fetch and the first
 * page fetch, and last attaches the list adapter. AsyncTask results reach the main thread only
 * after that callback returns, so the adapter exists by the time they arrive. The popups store the
 * chosen index in item or itemtype, and NeedHelpTask reads those indexes when it builds each
 * request. Any new selection reloads the list from page 1.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.VolunteerAdapter;
import com.raltetix.news.zunyirb.adapter.WindowAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VolunteerFragment extends Fragment implements View.OnClickListener{
    /**
     * Status entries shown in the first popup; position 0 is treated as "all statuses" when a
     * request is built.
     */
    private List<VolunteerStatu.VolunteerStatuBean> data = new ArrayList<>();
    private RelativeLayout first_layout;
    private RelativeLayout near_click;
    /**
     * Rows shown by volunteerAdapter; NeedHelpTask clears and appends to this same list object
     * instead of replacing it.
     */
    private List<NeedHelp.Needhelpbean> needhelpbeanList = new ArrayList<>();
    private ListView lv_volunteer;
    private WindowAdapter adapter;
    private TextView view_text;
    private TextView linear_item;
    private VolTypeAdapter volTypeAdapter;
    private String themeColor;
    private SharedPreferences settings;
    private VolunteerAdapter volunteerAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page last requested; NeedHelpTask sets it before each request and steps it back when a
     * load-more fails.
     */
    private int mPageIndex = 0;
    /**
     * Index chosen in the status popup, used both as a position in data and as the popup's
     * highlighted row.
     */
    private int item=0;//状态
    /**
     * Index chosen in the category popup, used as a position in typeList; 0 selects every
     * category.
     */
    private int itemtype=0;//分类
    private View noContent;
    private ImageView first_im;
    private View layout_all;
    private ImageView img_secondth;
    /**
     * Kept for init(), which changes its system UI flags.
     */
    private View decorView;//当前界面
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.fragment_volunteer,container,false);
        // The theme color string is later passed to Color.parseColor, so a stored value must be in
        // a format that method accepts; the default is used when the key is missing.
        settings = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        themeColor = settings.getString("ThemeColor", "#e76414");
        decorView = getActivity().getWindow().getDecorView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before refresh() and the tasks touch them.
        initView();
        refresh();
        initData();
        initContent();
    }

    private void initView() {
        first_layout = (RelativeLayout)getView().findViewById(R.id.first_layout);
        near_click = (RelativeLayout) getView(). findViewById(R.id.near_click);
        getView().findViewById(R.id.first_layout).setOnClickListener(this);
        getView().findViewById(R.id.near_click).setOnClickListener(this);
        lv_volunteer = (ListView) getView().findViewById(R.id.lv_volunteer);
        view_text = (TextView) getView().findViewById(R.id.view_text);
        linear_item = (TextView) getView().findViewById(R.id.linear_item);
        layout_all = getView().findViewById(R.id.layout_all);
        first_im = (ImageView) getView().findViewById(R.id.first_im);
        img_secondth = (ImageView) getView().findViewById(R.id.img_secondth);
    }
    public  void refresh() {
        // The refresh listener sends the first page again and the load-more listener asks for the
        // next one; isFirst picks between them in NeedHelpTask.
        smartRefreshLayout = (SmartRefreshLayout)getView(). findViewById(R.id.smartRefreshLayout);
        noContent = getView().findViewById(R.id.mNoContent);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                new NeedHelpTask(true).execute();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                new NeedHelpTask(false).execute();
            }
        });
    }

    private void initData() {
        // The three requests run independently and may finish in any order; the category list runs
        // on a plain thread because it posts its own result back to the main looper.
        new VolunteerStatuTask().execute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getVolunteerType();
            }
        }).start();
        new NeedHelpTask(true).execute();
    }
    /**
     * Loads one page of 15 activities for the current status and category; isFirst true restarts
     * at page 1 and replaces the rows, false appends the next page.
     */
    private class NeedHelpTask extends AsyncTask<Void,Void,NeedHelp> {
        private boolean isFirst;
        public NeedHelpTask(boolean flag){
            this.isFirst = flag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the page number is settled before
            // the request reads it.
            if(isFirst){
                mPageIndex =1;
            }else{
                mPageIndex++;
            }
        }

        @Override
        protected NeedHelp doInBackground(Void... params) {
            NeedHelp needHelp = null;
            HttpRequester requester = new HttpRequester(getActivity(), 2);
                NeedHelpParam needHelpParam = new NeedHelpParam();
                needHelpParam.setPageIndex(mPageIndex);
                needHelpParam.setPageSize(15);
            needHelpParam.setNid("2414");
            // Status -1 is sent for index 0; any other index sends the value of the entry at that
            // position in data.
            if(item==0){
                needHelpParam.setStatus(-1);
            } else {
                VolunteerStatu.VolunteerStatuBean statuBean = data.get(item);
                needHelpParam.setStatus(statuBean.getValue());
            }
            if(itemtype==0){
                needHelpParam.setClassifyId(0);//志愿者分类
            } else {
                // Index 0 is the "全部类型" entry inserted by getVolunteerType and is sent as classify
                // id 0; other indexes read typeList, which is filled on the main thread and may
                // still be empty.
                VolunteerType type = typeList.get(itemtype);
                needHelpParam.setClassifyId(type.getId());//志愿者分类
            }
                // The result may be null, which onPostExecute treats as a failed load.
                needHelp = requester.request("https://cmsapi.example/api/VolunteerActivity/GetVolunteerActivityList", needHelpParam, NeedHelp.class);
            return needHelp;
        }

        @Override
        protected void onPostExecute(NeedHelp needHelp) {
        super.onPostExecute(needHelp);
            // A refresh empties the rows even when the request failed, so a failed refresh ends
            // with the empty view.
            if(isFirst) {
                needhelpbeanList.clear();
                smartRefreshLayout.finishRefresh(100);
            }else {
                // Stepping back after a failure makes the next load-more ask for the same page
                // again; for example, with page 3 shown, load-more moves to 4, the request fails,
                // and the index returns to 3.
                smartRefreshLayout.finishLoadMore(100);
                if(needHelp==null){
                    mPageIndex--;
                }
            }
            if(needHelp!=null) {
                // An empty page adds nothing, but the adapter is still notified so a cleared list
                // redraws.
                if(needHelp.getData().getData().size()>0) {
                    needhelpbeanList.addAll(needHelp.getData().getData());
                }
                volunteerAdapter.notifyDataSetChanged();
            }
            // The empty-state view and the list are toggled so that exactly one of them is
            // visible.
            if (needhelpbeanList == null || needhelpbeanList.size() == 0) {
                noContent.setVisibility(View.VISIBLE);
                lv_volunteer.setVisibility(View.GONE);
            } else {
                noContent.setVisibility(View.GONE);
                lv_volunteer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initContent() {
        volunteerAdapter = new VolunteerAdapter(getActivity(), needhelpbeanList);
        lv_volunteer.setAdapter(volunteerAdapter);
        // Opens the detail screen for the tapped row, passing its id and link URL as extras.
        lv_volunteer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row object comes from the adapter; a null item starts nothing.
                NeedHelp.Needhelpbean adapterItem = (NeedHelp.Needhelpbean) parent.getItemAtPosition(position);
                if(adapterItem!=null) {
                    Intent intent = new Intent(getActivity(), HelpDetailsActivity.class);
                    intent.putExtra("VolunteerId", adapterItem.getIdx());
                    intent.putExtra("mLinkUrl", adapterItem.getUrl());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Restores the status header when its popup closes, whether by a selection or by a touch
     * outside: it hides the overlay, turns the label black and rotates the arrow back from 180 to
     * 0 degrees.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            layout_all.setVisibility(View.GONE);
            view_text.setTextColor(Color.BLACK);
            // Pivot values of 0.5 with RELATIVE_TO_SELF rotate the arrow about its own center;
            // setFillAfter keeps the final angle after the 500 ms run.
            RotateAnimation rotateAniminate = new RotateAnimation(180f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAniminate.setDuration(500);
            rotateAniminate.setFillAfter(true);
            first_im.startAnimation(rotateAniminate);
            first_im.setImageResource(R.drawable.icon_triangle_unselected);

        }

    }

    /**
     * Same reset as poponDismissListener, applied to the category label and arrow.
     */
    class poponDismissListener2 implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            layout_all.setVisibility(View.GONE);
            linear_item.setTextColor(Color.BLACK);
            RotateAnimation rotateAniminate = new RotateAnimation(180f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAniminate.setDuration(500);
            rotateAniminate.setFillAfter(true);
            img_secondth.startAnimation(rotateAniminate);
            img_secondth.setImageResource(R.drawable.icon_triangle_unselected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_layout:
                // A new popup and adapter are built on each click, so the list shows whatever data
                // holds at that moment.
                View popupView = getActivity().getLayoutInflater().inflate(R.layout.popupwindow, null);
                ListView lsvMore = (ListView) popupView.findViewById(R.id.lsvMore);
                adapter = new WindowAdapter(getActivity(), data, themeColor);
                lsvMore.setAdapter(adapter);
                adapter.setSelectItem(item);
                adapter.notifyDataSetInvalidated();
                // The popup takes the full display width and only as much height as its rows need.
                final PopupWindow popupWindow_type = new PopupWindow(popupView, getActivity().getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow_type.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                popupWindow_type.setFocusable(true);
                // The final background is this empty BitmapDrawable; together with setFocusable it
                // lets a touch outside or the back key close the popup.
                popupWindow_type.setBackgroundDrawable(new BitmapDrawable());
                // State 1 selects the status header for highlighting.
                backgroundAlpha(1f, 1);
                popupWindow_type.setOnDismissListener(new poponDismissListener());
                // Anchored under the header with a 20 pixel vertical offset.
                popupWindow_type.showAsDropDown(first_layout, 0,20);
                //lsvMore的内容处理
                lsvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Saves the index, moves the highlight, closes the popup, which also
                        // resets the arrow, and reloads from page 1 with the new status.
                        item = i;
                        adapter.setSelectItem(item);
                        adapter.notifyDataSetInvalidated();//选中位置的改变
                        popupWindow_type.dismiss();
                        new NeedHelpTask(true).execute();
                        view_text.setText(data.get(i).getText());
                        layout_all.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.near_click:
                // Works like the status case but reads typeList and writes itemtype; the adapter
                // is kept in a field so the category fetch can notify it if the popup is already
                // open.
                View inflate = getActivity().getLayoutInflater().inflate(R.layout.popupwindow, null);
                ListView lsvMore_selce = (ListView) inflate.findViewById(R.id.lsvMore);
                volTypeAdapter = new VolTypeAdapter(getActivity(), typeList, themeColor);
                lsvMore_selce.setAdapter(volTypeAdapter);
                volTypeAdapter.setSelectItem(itemtype);
                volTypeAdapter.notifyDataSetInvalidated();
                final PopupWindow popup = new PopupWindow(inflate, getActivity().getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                popup.setFocusable(true);
                popup.setBackgroundDrawable(new BitmapDrawable());
                backgroundAlpha(1f, 2);
                popup.setOnDismissListener(new poponDismissListener2());
                popup.showAsDropDown(near_click, 0,20);
                //lsvMore的内容处理

                lsvMore_selce.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The tapped index is both the new category filter and the position whose
                        // name becomes the header label.
                        itemtype = i;
                        volTypeAdapter.setSelectItem(itemtype);
                        volTypeAdapter.notifyDataSetInvalidated();//选中位置的改变
                        popup.dismiss();
                        new NeedHelpTask(true).execute();
                        linear_item.setText(typeList.get(i).getName());
                        layout_all.setVisibility(View.GONE);
                    }
                });
                break;

        }
    }

    /**
     * 获取志愿者分类
     */
    private List<VolunteerType> typeList = new ArrayList<>();
    /**
     * Runs on a plain background thread and appends to typeList on the main thread; the
     * "全部类型" entry with id 0 is put at index 0 so that itemtype 0 means "all".
     */
    private void getVolunteerType(){
        // Runs off the main thread; the local result shadows the field, so the field is reached
        // through VolunteerFragment.this.
        HttpRequester requester = new HttpRequester(getActivity(), 2);
        String url = "https://cmsweb.example/api/Article/Classify?Nid=2414&TypeId=23";
        TypeList typeList = requester.request(url, null, TypeList.class);
        VolunteerType volunteerType = new VolunteerType();
        volunteerType.setId(0);
        volunteerType.setName("全部类型");
        // The "all" entry is only added when the request returned a list; after that insert, any
        // non-null result has at least one entry and is posted.
        if(typeList!=null){
            typeList.add(0,volunteerType);
        }
        if(typeList!=null&&typeList.size()>0){
            final TypeList result = typeList;
            // Posting to the main looper keeps every change to typeList and every adapter
            // notification on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    VolunteerFragment.this.typeList.addAll(result);
                    if (volTypeAdapter != null) {
                        volTypeAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Fetches the status entries for the first popup and replaces data on success; after a failure
     * data keeps its earlier contents, empty at first.
     */
    private class VolunteerStatuTask extends AsyncTask<Void, Void, VolunteerStatu>{
        @Override
        protected VolunteerStatu doInBackground(Void... params) {
            HttpRequester httpRequester = new HttpRequester(getActivity(), 2);
            String url = "https://cmsapi.example/api/VolunteerActivity/GetVolunteerActivityStatus";
            VolunteerStatu volunteerStatu = httpRequester.request(url, null, VolunteerStatu.class);
            return volunteerStatu;
        }
        @Override
        protected void onPostExecute(VolunteerStatu volunteerStatu) {
            super.onPostExecute(volunteerStatu);
            if(volunteerStatu!=null){
                data = volunteerStatu.getList();
            }
        }
    }
    /**
     * 控制窗口的背景透明度
     * @param number 透明的参数值  第二个参数是用来区分不同的popwindow，不同的需要控制不同
     */
    public void backgroundAlpha(float number, int state) {
        // The window attributes must be set again for the alpha change to take effect.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = number;
        getActivity().getWindow().setAttributes(layoutParams);
        layout_all.setVisibility(View.VISIBLE);
        RotateAnimation rotateAniminate = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAniminate.setDuration(500);
        rotateAniminate.setFillAfter(true);
        if (state == 1) {
            first_im.startAnimation(rotateAniminate);
            view_text.setTextColor(Color.parseColor(themeColor));
            first_im.setImageResource(R.drawable.icon_triangle_selected);

        } else if(state==2){
            img_secondth.startAnimation(rotateAniminate);
            linear_item.setTextColor(Color.parseColor(themeColor));
            img_secondth.setImageResource(R.drawable.icon_triangle_selected);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log("hhh","onAttach");
    }
    /**
     * On API 19 and above, and only when a navigation bar is detected, switches the activity's
     * decor view to sticky immersive full screen, hiding both the status bar and the navigation
     * bar.
     */
    private void init() {
        //获取SDK版本号  如果大于等于19则设置此view的systemUiVisibility属性
        if(Build.VERSION.SDK_INT>=19){
            if (checkDeviceHasNavigationBar()){
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

        }
    }

    /**
     * Starts from the framework boolean config_showNavigationBar, or false when that resource id
     * is not found. The system property qemu.hw.mainkeys then overrides it: "1" means no
     * navigation bar and "0" means one is present.
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs =getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; if the
            // lookup or call throws, the resource value is returned unchanged.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // A null or any other value leaves the result from the resource as it is.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }
}
