/*
 * Shows the signed-in user's own comments in a pull-to-refresh list and opens a different screen
 * for each row type when a row is tapped. onCreate reads the theme color and wires the list and
 * the SmartRefreshLayout. Refresh and load-more each start a ListbackTask, which fetches a page of
 * 15 rows from the comment endpoint in the background. The activity and the task share mList,
 * mCurrentPageIndex and mTotalPage: a refresh resets the index and replaces the rows, while a
 * load-more appends. MyAdapter draws type 2 rows with one layout and all other rows with a second.
 */
package com.raltetix.news.zunyirb.page;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.WebActivity;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.newparam.TalkPararm;
import com.raltetix.news.zunyirb.result.MymentResult;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

//我的评论
public class MyCommentActivity extends BaseActivity {
    protected static final String TAG = "MyCommentActivity";
    private View noContent;
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Rows backing MyAdapter. A refresh result clears it before adding rows, and a load-more
     * result only appends to it.
     */
    private List<MymentResult.Data.PageData> mList = new ArrayList<>();
    private String themeColor;
    /**
     * Page count from the last successful non-empty response. It stays 0 until one arrives.
     */
    private long mTotalPage;
    /**
     * Number of pages fetched so far. doInBackground increments it, a failed result decrements it,
     * and a refresh task resets it to 0.
     */
    private int mCurrentPageIndex;
    private SmartRefreshLayout smartRefreshLayout;
    private ListbackTask gettask;
    /**
     * Decoded URL of the last tapped type 4 or 10 row. It is a field, so a failed decode leaves
     * the value from an earlier tap.
     */
    private String url;
    private SharedPreferences settings;
    /**
     * Last path segment of the comment endpoint. It is protected, so a subclass may request a
     * different segment than "me".
     */
    protected String commentWith = "me";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypage_comment);
        // Mode 0 is private mode. If no ThemeColor is stored, "#e76414" is used, and it colors row
        // titles in both layouts.
        settings = getSharedPreferences("PrefsFile", 0);
        themeColor = settings.getString("ThemeColor", "#e76414");

        initViews();

        find();
    }

    private void initViews() {
        noContent = findViewById(R.id.no_content);
        listView = (ListView) findViewById(R.id.myment_list);
    }

    private void find() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        initListView();
    }

    private void initListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition is answered by MyAdapter.getItem, so this is the row from
                // mList.
                MymentResult.Data.PageData info = (MymentResult.Data.PageData) parent
                        .getItemAtPosition(position);
                if (info == null) {
                    return;
                }
                int typeValue = info.getTypeValue();
                String urlu = info.getUrl();
                // Rows with a null or empty URL only show the warning dialog. Rows with a URL but
                // a type value other than 12, 4, 10, 2 or 1 do nothing.
                if (urlu != null && urlu.length() > 0) {
                    // Type 12 passes the row's URL, id, title and image straight to WebActivity.
                    if (typeValue == 12) {
                        Intent intent = new Intent(MyCommentActivity.this, WebActivity.class);
                        intent.putExtra("Url", info.getUrl());
                        intent.putExtra("Id", info.getIdx());
                        intent.putExtra("ActivityName", info.getTitle());
                        intent.putExtra("Imageurl", info.getImage());
                        startActivity(intent);

                    } else if (typeValue == 4 || typeValue == 10) {
                        String encodedUrl = info.getUrl();
                        int tableIndex = info.getTableIndex();
                        String mediaType;
                        String typeValueStr;
                        String description;
                        String title;
                        String imageUrl;
                        try {
                            url = URLDecoder.decode(encodedUrl, "UTF-8");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Without a "?" the whole URL is used as the base URL.
                        int num = url.indexOf("?");
                        String newUrl = num >= 0 ? url.substring(0, num) : url;
                        // Without a query this stays empty, so every parameter lookup below works
                        // on an empty string.
                        String param = "";
                        if (url.contains("?")) {
                            int num2 = url.indexOf("?");
                            param = url.substring(num2 + 1, url.length());

                        }

                        mediaType = CommonMethod.getH5UrlParams(param, "MediaType");
                        title = CommonMethod.getH5UrlParams(param, "Title");
                        description = CommonMethod.getH5UrlParams(param, "Description");
                        typeValueStr = CommonMethod.getH5UrlParams(param, "TypeValue");
                        imageUrl = CommonMethod.getH5UrlParams(param, "ImgSrc");
                        Article article = new Article();
                        article.setTitle(title);
                        // The row's table index, not its idx, becomes the article id here.
                        article.setId(tableIndex);
                        // A URL without a query has no TypeValue or MediaType; the row's own type
                        // value and media type 0 are used then.
                        article.setTypeValue(typeValueStr.length() > 0 ? Integer.parseInt(typeValueStr) : typeValue);
                        article.setImgSrc(imageUrl);
                        article.setUrl(newUrl);
                        article.setDescription(description);
                        article.setMediaType(mediaType.length() > 0 ? Integer.parseInt(mediaType) : 0);
                        Intent intent = new Intent();
                        intent.setClass(MyCommentActivity.this,
                                WebNewsHasCommentActivity.class);
                        // No column context exists for a comment, so an empty column name and id 0
                        // are sent.
                        intent.putExtra("INTENT_COLUMN_NAME", "");
                        intent.putExtra("INTENT_COLUMN_ID", 0);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("NEWS_DATA_LIST", article);
                        intent.putExtras(bundle);
                        startActivity(intent);


                    } else if (typeValue == 2 || typeValue == 1) {
                        //店铺文章直接跳转
                        Intent intent = new Intent(
                                MyCommentActivity.this,
                                DianPuUrlActivity.class);
                        // For types 1 and 2 the row's idx is passed to DianPuUrlActivity as a
                        // string under GoodsID, along with the undecoded URL.
                        String a_id = String.valueOf(info.getIdx());//goodsID
                        String image = info.getImage();
                        String title = info.getTitle();
                        String url22 = info.getUrl();
                        intent.putExtra("GoodsID", a_id);
                        intent.putExtra("Image", image);
                        intent.putExtra("Title", title);
                        intent.putExtra("INTENT_LINK_URL", url22);
                        startActivity(intent);
                    }
                } else {
                    showWarnDialog();


                }

            }

        });

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Load-more is switched back on because it may have been disabled when the last
                // page was reached before.
                smartRefreshLayout.setEnableLoadMore(true);
                updateList();
            }

        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // A non-header task keeps mCurrentPageIndex, so it requests the page after those
                // already loaded.
                gettask = new ListbackTask(false);
                gettask.execute();
            }
        });
    }

    /**
     * Sizes the dialog from the screen: on a 1080x1920 display it becomes 864 wide and 460 tall,
     * since 1920 * 0.24 = 460.8 is truncated.
     */
    private void showWarnDialog() {
        final Dialog dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.novist_laydia);
        dialog.setCancelable(true);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = (int) (display.getHeight() * 0.24);
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        // The button is looked up after setContentView has inflated the dialog layout, and its
        // only action is to dismiss.
        Button warn_ensure = (Button) dialog.findViewById(R.id.warn_ensure);
        warn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void updateList() {
        // The header constructor resets mCurrentPageIndex to 0 before execute, so page 1 is
        // requested.
        gettask = new ListbackTask(true);
        gettask.execute();
    }


    /**
     * View cache for type 2 rows, the newcomunit layout, including the rating bar and expense
     * text.
     */
    class SViewHoler {
        public ImageView seconduser_image;
        public TextView nicheng;
        public TextView stime;
        public TextView detail_second;
        public TextView sdianpu;
        public TextView renjun;
        public RatingBar spin_ratbar;
    }

    /**
     * View cache for all other rows. user_image and ftp are both bound to the same view id.
     */
    class FViewHoler {
        public ImageView user_image;
        public TextView user_name;
        public ImageView ftp;
        public TextView ftime;
        public TextView fdetail;
        public TextView ftitle;
    }

    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public MymentResult.Data.PageData getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // This must match the two values that getItemViewType returns, 0 and 1. ListView keeps
            // a separate recycle pool per type, so a recycled view always has the holder class its
            // type expects.
            return 2;
        }


        @Override
        public int getItemViewType(int position) {
            MymentResult.Data.PageData info = getItem(position);
            // Only type value 2 uses layout 0. Every other type value, including 1, uses layout 1.
            if (info.getTypeValue() == 2) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SViewHoler holder = null;
            FViewHoler holder1 = null;
            int type = getItemViewType(position);
            // A fresh view is inflated for its type and its holder is stored as the tag. A
            // recycled view returns its holder through getTag, and the cast is valid because views
            // are only reused within the same type.
            if (convertView == null) {

                switch (type) {
                    case 0:
                        holder = new SViewHoler();
                        convertView = View.inflate(MyCommentActivity.this, R.layout.newcomunit, null);
                        holder.seconduser_image = (ImageView) convertView.findViewById(R.id.tupian_me);
                        holder.nicheng = (TextView) convertView.findViewById(R.id.niuser_te);
                        holder.stime = (TextView) convertView.findViewById(R.id.spl_time);
                        holder.detail_second = (TextView) convertView.findViewById(R.id.pin_detail);
                        holder.sdianpu = (TextView) convertView.findViewById(R.id.name_dianpu);
                        // The title color is set only at inflation, because themeColor does not
                        // change during the activity's life.
                        holder.sdianpu.setTextColor(Color.parseColor(themeColor));
                        holder.renjun = (TextView) convertView.findViewById(R.id.renjun_name);
                        holder.spin_ratbar = (RatingBar) convertView.findViewById(R.id.spin_ratingbar);
                        convertView.setTag(holder);
                        break;
                    case 1:
                        holder1 = new FViewHoler();
                        convertView = View.inflate(MyCommentActivity.this, R.layout.my_precome_item, null);
                        holder1.user_image = (ImageView) convertView.findViewById(R.id.tupian_tp);
                        holder1.user_name = (TextView) convertView.findViewById(R.id.niuser_tex);
                        holder1.ftp = (ImageView) convertView.findViewById(R.id.tupian_tp);
                        holder1.ftime = (TextView) convertView.findViewById(R.id.pl_timep);
                        holder1.fdetail = (TextView) convertView.findViewById(R.id.pin_detail);
                        holder1.ftitle = (TextView) convertView.findViewById(R.id.name_title);
                        holder1.ftitle.setTextColor(Color.parseColor(themeColor));
                        convertView.setTag(holder1);
                        break;

                }
            } else {
                switch (type) {
                    case 0:
                        holder = (SViewHoler) convertView.getTag();
                        break;
                    case 1:
                        holder1 = (FViewHoler) convertView.getTag();
                        break;
                }
            }
            MymentResult.Data.PageData info = mList.get(position);
            switch (type) {
                case 0:
                    String u = info.getUid();
                    String t = info.getPostDate();
                    String d = info.getDetail();
                    String f = info.getTitle();
                    String pic2 = info.getImage();
                    // A missing image falls back to the default avatar drawable. Without this, a
                    // recycled row would keep the previous row's picture.
                    if (pic2 != null && pic2.length() > 0) {
                        Glide.with(MyCommentActivity.this)
                                .load(pic2)
                                .centerCrop()
                                .transform(new BitmapTransformation[]{new CircleTransform(MyCommentActivity.this)})
                                .into(holder.seconduser_image);
                    } else {
                        holder.seconduser_image.setImageDrawable(getResources().getDrawable(
                                R.drawable.touxiang));
                    }

                    // A positive value is shown as stars; otherwise the bar is emptied, so a
                    // recycled row does not keep an earlier row's rating.
                    if (info.getValue() > 0) {
                        holder.spin_ratbar.setVisibility(View.VISIBLE);
                        holder.spin_ratbar.setProgress(info.getValue());
                    } else {
                        holder.spin_ratbar.setProgress(0);
                    }
                    holder.nicheng.setText(u);
                    if (t != null && t.length() > 0) {
                        if (t.contains("T")) {
                            // A value containing "T" that is at least 19 characters long keeps
                            // only its first ten characters, the date part. The replace only
                            // changes something if a "T" falls within those ten characters.
                            if (t.length() >= 19) {
                                t = t.substring(0, 10);
                                t = t.replace("T", " ");
                                holder.stime.setText(t);
                            } else {
                                holder.stime.setText(t);
                            }
                        } else {
                            holder.stime.setText(t);
                        }

                    }
                    // Empty detail or title clears the text, so a recycled row does not keep the
                    // previous row's.
                    if (d != null && d.length() > 0) {
                        holder.detail_second.setText(d);
                    } else {
                        holder.detail_second.setText("");
                    }
                    if (f != null && f.length() > 0) {
                        holder.sdianpu.setText(f);
                    } else {
                        holder.sdianpu.setText("");
                    }


                    // A zero or negative expense clears the text. Otherwise the consumption label
                    // is followed by the rounded amount, so 35.6 shows as 36.
                    if (info.getExpense() <= 0) {
                        holder.renjun.setText("");
                    } else {
                        holder.renjun.setText(getString(R.string.consumption)
                                + Math.round(info.getExpense()));
                    }
                    break;
                case 1:
                    String a = info.getUid();
                    String pic = info.getImage();
                    String t2 = info.getPostDate();
                    String d2 = info.getDetail();
                    String f2 = info.getTitle();

                    String pic3 = info.getImage();
                    if (pic3 != null && pic3.length() > 0) {
                        Glide.with(MyCommentActivity.this)
                                .load(pic3)
                                .centerCrop()
                                .transform(new BitmapTransformation[]{new CircleTransform(MyCommentActivity.this)})
                                .into(holder1.user_image);
                    } else {
                        holder1.user_image.setImageDrawable(getResources().getDrawable(
                                R.drawable.touxiang));
                    }
                    holder1.user_name.setText(a);
                    if (t2 != null && t2.length() > 0) {
                        if (t2.contains("T")) {
                            // Unlike type 0 rows, any value longer than 10 characters that
                            // contains "T" is cut to ten.
                            if (t2.length() > 10) {
                                t2 = t2.substring(0, 10);
                                t2 = t2.replace("T", " ");
                                holder1.ftime.setText(t2);
                            } else {
                                holder1.ftime.setText(t2);
                            }
                        } else {
                            holder1.ftime.setText(t2);
                        }
                    }
                    if (d2 != null && d2.length() > 0) {
                        holder1.fdetail.setText(d2);
                    } else {
                        holder1.fdetail.setText("");
                    }
                    if (f2 != null && f2.length() > 0) {
                        holder1.ftitle.setText(f2);
                    } else {
                        holder1.ftitle.setText("");
                    }
                    break;

            }

            return convertView;
        }
    }

    /**
     * An isHeader task serves a refresh and replaces the list with its result. Otherwise it serves
     * a load-more and appends its result.
     */
    private class ListbackTask extends
            AsyncTask<Boolean, Void, MymentResult> {
        private int backcode;
        private boolean isHeader;

        /**
         * The index is reset here on the main thread, before execute, so doInBackground already
         * sees 0.
         */
        public ListbackTask(boolean isHeader) {
            this.isHeader = isHeader;
            if (this.isHeader) {
                mCurrentPageIndex = 0;
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(MymentResult data) {
            super.onPostExecute(data);
            // Old rows are cleared only when the refresh response arrives, so the list stays
            // filled while the request runs. The 100 passed to finishRefresh and finishLoadMore is
            // a delay in milliseconds.
            if (isHeader) {
                mList.clear();
                adapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            if (data != null) {
                backcode = data.getCode();
                // Integer division groups result codes. 0 to 9999 count as success, and because
                // Java truncates toward zero, so do -1 to -9999. 40000 to 49999 send the user to
                // login. Any other code shows the server message.
                if (backcode / 10000 == 0) {
                    // An empty page adds nothing and leaves mTotalPage at its previous value.
                    if (data.getData().getData().size() > 0) {
                        mList.addAll(data.getData().getData());
                        mTotalPage = data.getData().getAllPage();
                        adapter.notifyDataSetChanged();
                    }
                } else if (backcode / 10000 == 4) {
                    Toast.makeText(MyCommentActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(MyCommentActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    Toast.makeText(MyCommentActivity.this, data.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            // The empty view is shown only when the device is online. When offline, the views keep
            // their previous visibility and the toast below explains the failure.
            if (mList == null || mList.size() == 0) {
                if (NetUtils.isConnected(MyCommentActivity.this)) {
                    noContent.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            } else {
                noContent.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }


            // A null or non-success result undoes the increment from doInBackground, so the next
            // load-more asks for the same page again. For example, index 0 requests page 1 and
            // becomes 1, and a failure puts it back to 0.
            if (data == null || data.getCode() / 10000 != 0) {
                mCurrentPageIndex--;
            }
            // With an allPage of 3, the third successful load leaves the index at 3, which turns
            // load-more off. Because mTotalPage starts at 0, a failed first load also turns it off
            // until the next refresh.
            if (mCurrentPageIndex >= mTotalPage) {// 判断是否到底
                smartRefreshLayout.setEnableLoadMore(false);
            }

            if (!NetUtils.isConnected(MyCommentActivity.this)) {// 网络不给力
                MyToast.showToast(MyCommentActivity.this,
                        "网络不给力！").show();
            }
        }

        @Override
        protected MymentResult doInBackground(Boolean... params) {
            HttpRequester request = new HttpRequester(MyCommentActivity.this,
                    2);
            TalkPararm talkPararm = new TalkPararm();
            // The session id of the current user is sent as the request token.
            talkPararm.setToken(AppContents.getUserInfo().getSessionId());
            // Server pages start at 1, so index 0 asks for page 1; onPostExecute steps the index
            // back if the request fails.
            talkPararm.setPage(mCurrentPageIndex + 1);
            talkPararm.setPageSize(15);
            // Runs on the background thread, before the request is made. onPostExecute reads the
            // new value afterwards.
            mCurrentPageIndex++;

            // The endpoint path ends with commentWith, which is "me" by default.
            MymentResult result = request
                    .request("https://cmsapi.news.example/api/User/QueryCommentWithMe/" + commentWith,
                            talkPararm, MymentResult.class);
            return result;
        }

    }
}
