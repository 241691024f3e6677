/*
 * Shows one subject page: a header with a description and an image, above a grid of products that
 * is filled page by page over HTTP. An AsyncTask fetches each page. When the view is created the
 * task loads the first page and replaces the list. When scrolling comes to rest on the last cell,
 * it loads the next page and appends it. The task and the adapter share two pieces of state: the
 * mPageIndex counter and the xian_city_girdview list, which the adapter reads directly. Tapping a
 * cell opens DianPuUrlActivity with that product's id, link, image and title.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.raltetix.news.zunyirb.tcparam.TeSmailResult;
import com.raltetix.news.zunyirb.tcparam.TeSmailparam;
import com.raltetix.news.zunyirb.yintan.view.GridViewForScroll;
import com.bumptech.glide.Glide;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class XianCityActivityFragment extends BaseFragment {

    public final static String TAG2 = "XianCityActivity";
    protected static final String TAG = null;
    private GridViewForScroll xian_ceng_girdview;
    private View view;
    private String qTitle;
    private SharedPreferences settings;
    private FrameLayout titleBg;
    private String themeColor;
    private ImageView xiancity_back,imageshow;
    private int Idx;
    /**
     * Counts the pages loaded so far, and the next request asks for page mPageIndex + 1. For
     * example, 0 means page 1 comes next, and after two successful loads it is 2, so page 3 is
     * requested.
     */
    private int mPageIndex;
    private GerXianCityTask getfeedbacktask;
    /**
     * Grows by appending each page and is cleared when a refresh with first=true returns its
     * first page.
     */
    private List<TeSmailResult.Data.tesmailgirdview> xian_city_girdview = new ArrayList<TeSmailResult.Data.tesmailgirdview>();
    private TextView destext;
    private XianCityAdapter xiancAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // The default colour applies when no theme has been saved. init parses this value, so it
        // must be set before onCreateView runs.
        themeColor = settings.getString("ThemeColor", "#e76414");
    }

    /**
     * The title and the subject id are stored in the argument Bundle so they survive fragment
     * recreation. onCreateView reads them back.
     */
    public static XianCityActivityFragment newInstance(String qTitle, int Idx) {
        XianCityActivityFragment fragment = new XianCityActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("qTitle",qTitle);
        bundle.putInt("Idx",Idx);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_xian_city, container, false);
        if (getArguments() != null) {
            qTitle = getArguments().getString("qTitle");
            Idx = getArguments().getInt("Idx");
        }
        // init must run first, because it looks up the views that findView wires up. updateList
        // runs last, so the adapter is already attached by the time onPostExecute calls
        // notifyDataSetChanged.
        init();
        findView();
        updateList();

        // Load the next page once the list comes to rest on its last item
        xian_ceng_girdview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With 15 items, a resting list whose last visible position is 14 gives 14 + 1 ==
                // 15, so the next page is requested. If a task is still running, nothing is
                // started.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getAdapter().getCount() && !getLoadCondition()) {
                    getfeedbacktask = new GerXianCityTask(false);
                    getfeedbacktask.execute();
                    Logger.debug(TAG, view.getLastVisiblePosition() + ">>");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            // Only a RUNNING task blocks a new load. A task that has finished, or one never
            // created, lets the next request start.
            private boolean getLoadCondition() {
                if (getfeedbacktask != null && getfeedbacktask.getStatus() == AsyncTask.Status.RUNNING) {
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    /**
     * The constructor call with true resets mPageIndex to 0, so page 1 is requested and its items
     * replace the current list.
     */
    protected void updateList() {
        getfeedbacktask = new GerXianCityTask(true);
        getfeedbacktask.execute();
    }

    private void findView() {
        xiancity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        xian_ceng_girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem returns the list element at this position, so the cast
                // matches what the list holds.
                TeSmailResult.Data.tesmailgirdview tesmailgv = (TeSmailResult.Data.tesmailgirdview) parent.getItemAtPosition(position);
                String url = tesmailgv.getUrl();
                String image = tesmailgv.getImage();
                String Title = tesmailgv.getTitle();
                Intent intent = new Intent(getActivity(), DianPuUrlActivity.class);
                intent.putExtra("GoodsID",String.valueOf(tesmailgv.getProductId()));
                intent.putExtra("INTENT_LINK_URL", url);
                intent.putExtra("Image",image);
                intent.putExtra("Title",Title);
                startActivity(intent);
            }
        });
        xiancAdapter = new XianCityAdapter();
        xian_ceng_girdview.setAdapter(xiancAdapter);
    }

    private void init() {
        titleBg = (FrameLayout) view.findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // saved colour with no leading '#'.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        titleBg.setVisibility(View.GONE);
        TextView title_text = (TextView) view.findViewById(R.id.title_text);
        if (qTitle != null) {
            title_text.setText(qTitle);
        }
        xiancity_back = (ImageView) view.findViewById(R.id.xian_back);
        xian_ceng_girdview = (GridViewForScroll) view.findViewById(R.id.xian_city_gridview);
        imageshow = (ImageView) view.findViewById(R.id.image_show);
        destext = (TextView) view.findViewById(R.id.descript);

    }

    /**
     * The first flag marks a refresh. The constructor then rewinds the page counter on the calling
     * thread before execute, and onPostExecute clears the old items before adding the new ones.
     */
    private class GerXianCityTask extends AsyncTask<URL, Void, TeSmailResult> {

        private boolean first;

        public GerXianCityTask(boolean first) {
            this.first = first;
            if (this.first) {
                mPageIndex = 0;
            }
        }

        @Override
        protected TeSmailResult doInBackground(URL... params) {
            HttpRequester request = new HttpRequester(getActivity(), 2);
            TeSmailparam param = new TeSmailparam();
            param.setNewsPaperCodeIdx(Long.parseLong("2414"));
            // Pages are numbered from 1 and hold 15 items each. The subject id from the arguments
            // picks which subject's products are returned.
            param.setPage(mPageIndex + 1);
            param.setPageSize(15);
            param.setSubId(Idx);
            // The counter advances before the result is known and is stepped back if the request
            // fails.
            mPageIndex = mPageIndex + 1;
            TeSmailResult result = request.sendRequest("https://cmsapiv38.raltetix.com/api/Merchant/GetSujectsDatail", param, TeSmailResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(TeSmailResult result) {
            super.onPostExecute(result);
            // If the fragment has been detached while the request was running, the result is
            // dropped without touching any views.
            if (getActivity() == null) {
                return;
            }
            // Only Code 0 counts as success; on null or error the page counter steps back so the
            // page is requested again.
            if (result != null && result.getCode() == 0) {
                // A Code of 0 is taken to mean getData() is non-null. The subject header is only
                // updated when one is present.
                TeSmailResult.Data.Subject subject = result.getData().getSubject();
                if (subject != null) {
                    String subImage = subject.getSubImage();
                    String detail = subject.getDetail();
                    // An empty or missing description leaves the text view with the visibility the
                    // layout gave it.
                    if (detail != null && detail.length() > 0) {
                        destext.setVisibility(View.VISIBLE);
                        destext.setText(detail);
                    }
                    if (subImage != null && subImage.contains("http")){
                        Glide.with(getActivity()).load(subject.getSubImage()).centerCrop().into(imageshow);
                    }else {
                        Glide.with(getActivity()).load(subject.getSubImage()).centerCrop().into(imageshow);
                    }
                }
                // An empty product page leaves the list unchanged, even on a refresh, and the page
                // counter stays advanced.
                if (result != null && result.getData().getSubjectProducts().size() > 0) {
                    if (first) {
                        // Clearing only on a first-page load is what makes a refresh replace the
                        // items while scrolling appends to them.
                        xian_city_girdview.clear();
                    }
                    xian_city_girdview.addAll(result.getData().getSubjectProducts());
                    xiancAdapter.notifyDataSetChanged();
                }
            } else {
                mPageIndex = mPageIndex - 1;
            }
        }


    }

     /**
      * Reads the fragment's list directly, so every change to that list must be followed by
      * notifyDataSetChanged on the UI thread.
      */
     public class XianCityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return xian_city_girdview.size();
        }

        @Override
        public TeSmailResult.Data.tesmailgirdview getItem(int position) {
            return xian_city_girdview.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The product id doubles as the row id that is passed to item-click callbacks.
            return xian_city_girdview.get(position).getProductId();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           ViewHolder holder = null;
            // A new cell is inflated only when there is no recycled view. A recycled view carries
            // its ViewHolder in the tag, so the findViewById lookups are skipped.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.xian_girdview, parent, false);
                holder.xian_imag = (ImageView) convertView.findViewById(R.id.xian_image);
                holder.name = (TextView) convertView.findViewById(R.id.xian_name);
                holder.xianjia = (TextView) convertView.findViewById(R.id.xian_xianprise);
                holder.yuanjia = (TextView) convertView.findViewById(R.id.xian_yuanprise);
                holder.salenum = (TextView) convertView.findViewById(R.id.xian_souchu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TeSmailResult.Data.tesmailgirdview tesmailgirdview1 = xian_city_girdview.get(position);
            holder.name.setText(tesmailgirdview1.getTitle());
            // Both prices are shown after a currency sign, exactly as the model returns them, with
            // no formatting.
            holder.xianjia.setText("￥"+tesmailgirdview1.getPresentPrice());
            holder.xianjia.setTextColor(getResources().getColor(R.color.red_comment));
            holder.yuanjia.setText("￥"+tesmailgirdview1.getOriginalPrice());
            // setFlags replaces all of the paint's flags with these two, which draws the original
            // price struck through and anti-aliased.
            holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Every cell gets the same fixed label in the comment colour, whatever its sales
            // figures are.
            holder.salenum.setText("热销");
            holder.salenum.setTextColor(getResources().getColor(R.color.red_comment));
            if (tesmailgirdview1.getImage() != null && tesmailgirdview1.getImage().contains("http://")) {
                Glide.with(getActivity()).load(tesmailgirdview1.getImage()).centerCrop().into(holder.xian_imag);
            }else {
                Glide.with(getActivity()).load(tesmailgirdview1.getImage()).centerCrop().into(holder.xian_imag);
            }
         return convertView;
            }

        public class ViewHolder {
            TextView name, xianjia, yuanjia, salenum;
            ImageView xian_imag;
        }
        }
}
