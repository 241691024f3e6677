/*
 * Shows the signed-in user's own reports in a paged, pull-to-refresh list with inline video,
 * likes, and links to a detail screen. MyReportTask fetches pages into the shared myReportList,
 * which ReportRVAdapter renders. StarTask toggles a like on one item and updates that row's views
 * directly. Detail screens are started for a result, and onActivityResult copies like, read and
 * comment counts back by position. Full-screen video works by requesting landscape orientation;
 * onConfigurationChanged then moves the current PLVideoTextureView between its list row and
 * mFullScreenGroup and swaps media controllers.
 */
package com.raltetix.news.zunyirb.hudong;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.SettingLinkPhone;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.hudong.adapter.ReportRVAdapter;
import com.raltetix.news.zunyirb.hudong.bean.InteractionListParam;
import com.raltetix.news.zunyirb.hudong.bean.MyReportResult;
import com.raltetix.news.zunyirb.hudong.bean.ReportItemsBean;
import com.raltetix.news.zunyirb.hudong.bean.StarResult;
import com.raltetix.news.zunyirb.util.MediaController;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReportActivity extends BaseNewActivity implements ReportRVAdapter.OnFullScreenListener {

    private RelativeLayout rl_title;
    private LinearLayout mLlBack;
    private SmartRefreshLayout smartRefreshLayout;

    private RecyclerView rv_report;
    /**
     * Number of the last page requested. MyReportTask sets it to 1 on refresh and increments it
     * before each load-more, so every task shares and advances this one counter.
     */
    private int mPageIndex = 0;
    /**
     * The same list instance is handed to rvAdapter, so every clear, add or setter call here must
     * be followed by an adapter notify. Positions from adapter callbacks index straight into it.
     */
    private List<ReportItemsBean> myReportList = new ArrayList<>();
    private ReportRVAdapter rvAdapter;
    private View mNoContent;

    /**
     * Request code for detail screens; onActivityResult matches it with the literal 2, so the two
     * must stay equal.
     */
    private int GO_GO_DETAIL = 2;
    private FrameLayout mFullScreenGroup;
    /**
     * Video view picked by the last onFullScreen call. It stays null until then, and both
     * orientation handlers do nothing while it is null.
     */
    private PLVideoTextureView mCurVideoView;
    /**
     * Row container the video was detached from in onLandscapeChanged, kept so onPortraitChanged
     * can put the video back there.
     */
    private ViewGroup mCurViewHolder;
    /**
     * Controller belonging to the row's video, supplied with it by onFullScreen and restored in
     * portrait mode.
     */
    private MediaController mPortraitMC;
    /**
     * Controller inflated from the full-screen layout, attached while in landscape.
     */
    private MediaController mLandscapeMC;
    private ImageButton mImageback;
    private View top_view;
    /**
     * Set in onPause only when a video was playing and got paused rather than stopped; onResume
     * uses it once and then clears it.
     */
    private boolean mNeedRestart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report);
        StatusBarConfig.with(this)
                .titleBar(R.id.top_view)
                .statusBarColor("#E6FAFAFA")
                .statusBarDarkFont(true, 0.2f)
                .init();
        // refresh() and initView() look up rv_report and mLlBack, and setData() then uses both, so
        // these three calls must keep this order.
        refresh();
        initView();
        setData();
    }

    public void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mNoContent = findViewById(R.id.mNoContent);
        rv_report = findViewById(R.id.rv_report);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh loads page 1 and replaces the list contents once the response
                // arrives.
                new MyReportActivity.MyReportTask(true).execute();
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the next page and appends its items.
                new MyReportActivity.MyReportTask(false).execute();
            }
        });
    }

    private void setData() {
        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyReportActivity.this);
        rv_report.setLayoutManager(linearLayoutManager);
        // The adapter receives myReportList itself rather than a copy of its items.
        rvAdapter = new ReportRVAdapter(MyReportActivity.this , myReportList , true);
        rvAdapter.setOnFullScreenListener(this);
        rv_report.setAdapter(rvAdapter);
        rvAdapter.setOnItemClickListener(new ReportRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Audit status "0" or "2" opens the detail screen with the bottom bar hidden, and
                // "1" shows it. Any other value leaves interactiontag unset. Position and read
                // count go along so the detail screen can return them to onActivityResult.
                String auditStatus = myReportList.get(position).getAuditStatus();
                Intent intent = new Intent(MyReportActivity.this , ReportDetailChangeActivity.class);
                if(auditStatus.equals("0") || auditStatus.equals("2")){
                    intent.putExtra("interactiontag" , "hidebottom");
                }else if(auditStatus.equals("1")){
                    intent.putExtra("interactiontag" , "showbottom");
                }
                intent.putExtra("reportId", myReportList.get(position).getReportID());
                // "gototop" opens the detail screen at its top; the comment handler below sends
                // "gotobottom" instead.
                intent.putExtra("reportdetailtag" , "gototop");
                intent.putExtra("position" , position);
                intent.putExtra("read" , myReportList.get(position).getReadQty());
                startActivityForResult(intent , GO_GO_DETAIL);
            }
        });
        rvAdapter.commen(new ReportRVAdapter.Clickcommen() {
            @Override
            public void commenClick(int position) {
                // Comments only open for approved items (status "1"). Statuses "0" and "2" just
                // show a status toast, and other values do nothing.
                String auditStatus = myReportList.get(position).getAuditStatus();
                if(auditStatus.equals("0")){
                    Toast.makeText(MyReportActivity.this ,"待审核" , Toast.LENGTH_SHORT).show();
                }else if(auditStatus.equals("2")){
                    Toast.makeText(MyReportActivity.this ,"已拒绝" , Toast.LENGTH_SHORT).show();
                }else if(auditStatus.equals("1")){
                    Intent intent = new Intent(MyReportActivity.this , ReportDetailChangeActivity.class);
                    if(auditStatus.equals("0") || auditStatus.equals("2")){
                        intent.putExtra("interactiontag" , "hidebottom");
                    }else if(auditStatus.equals("1")){
                        intent.putExtra("interactiontag" , "showbottom");
                    }
                    intent.putExtra("reportId", myReportList.get(position).getReportID());
                    // Opens the detail screen scrolled to its bottom, where the comments are.
                    intent.putExtra("reportdetailtag" , "gotobottom");
                    intent.putExtra("position" , position);
                    intent.putExtra("read" , myReportList.get(position).getReadQty());
                    startActivityForResult(intent , GO_GO_DETAIL);
                }
            }
        });

        rvAdapter.zan(new ReportRVAdapter.ReportZan() {
            @Override
            public void zanClick(int position, ImageView iv_zan, TextView tv_zan, boolean zan) {
                // Likes are allowed only for status "1". An item already liked sends tag "0" to
                // remove the like, otherwise "1" adds one. StarTask changes the count only if the
                // server replies with code 0.
                String auditStatus = myReportList.get(position).getAuditStatus();
                if(auditStatus.equals("0")){
                    Toast.makeText(MyReportActivity.this ,"待审核" , Toast.LENGTH_SHORT).show();
                }else if(auditStatus.equals("2")){
                    Toast.makeText(MyReportActivity.this ,"已拒绝" , Toast.LENGTH_SHORT).show();
                }else if(auditStatus.equals("1")){
                if(myReportList.get(position).isGiveLiked()){
                    new MyReportActivity.StarTask(position , "0" ,tv_zan , iv_zan).execute();
                }else{
                    new MyReportActivity.StarTask(position , "1" ,tv_zan , iv_zan).execute();
                }
                }
            }
        });

        rvAdapter.textClick(new ReportRVAdapter.TextClick() {
            @Override
            public void textClick(int position) {
                // Tapping the text behaves the same as tapping the item: it opens the detail
                // screen at the top.
                String auditStatus = myReportList.get(position).getAuditStatus();
                Intent intent = new Intent(MyReportActivity.this , ReportDetailChangeActivity.class);
                    if(auditStatus.equals("0") || auditStatus.equals("2")){
                        intent.putExtra("interactiontag" , "hidebottom");
                    }else if(auditStatus.equals("1")){
                        intent.putExtra("interactiontag" , "showbottom");
                    }
                intent.putExtra("reportId", myReportList.get(position).getReportID());
                intent.putExtra("reportdetailtag" , "gototop");
                intent.putExtra("position" , position);
                intent.putExtra("read" , myReportList.get(position).getReadQty());
                startActivityForResult(intent , GO_GO_DETAIL);
                }
        });
    }
    private void initView() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        mLlBack = (LinearLayout) findViewById(R.id.ll_report_back);

        mFullScreenGroup = findViewById(R.id.full_screen_group);
        // The full-screen container starts hidden. onFullScreen reads its visibility to decide
        // which orientation to request.
        mFullScreenGroup.setVisibility(View.GONE);
        mLandscapeMC = findViewById(R.id.media_controller);
        mImageback = (ImageButton) findViewById(R.id.back_image_btn);
        mImageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requesting portrait leads to onConfigurationChanged and then onPortraitChanged,
                // which does the actual move back into the list.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        top_view = findViewById(R.id.top_view);
    }


    /**
     * Returns true only when a session exists and the user has a phone number. Otherwise it opens
     * the login screen (through isLogin) or the phone-binding screen and returns false.
     * MyReportTask calls it, so a refresh alone can launch these screens.
     */
    private boolean isPhone() {
        if (isLogin()) {
            if (TextUtils.isEmpty(AppContents.getUserInfo().getTel())) {
                Toast.makeText(this, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, SettingLinkPhone.class));
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean isLogin() {
        // Any non-empty session id counts as logged in. Otherwise LoginActivity starts with
        // request code 0, which onActivityResult ignores because it only handles 2.
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            return true;
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled detail screen, leave the list as it
        // is.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 2:
                if(data != null){
                    // Missing extras fall back to position 0, isLike true and counts of 0.
                    // Example: a result with position 3 and num 12 sets item 3's like count to 12
                    // before the list redraws.
                    int position = data.getIntExtra("position", 0);
                    int num = data.getIntExtra("num", 0);
                    boolean islike = data.getBooleanExtra("isLike", true);
                    int read_after = data.getIntExtra("read", 0);
                    int comment_after = data.getIntExtra("comment", 0);
                    myReportList.get(position).setGiveLikeQty(num);
                    myReportList.get(position).setGiveLiked(islike);
                    myReportList.get(position).setReadQty(read_after);
                    myReportList.get(position).setCommentQty(comment_after);
                }
                    // The redraw runs for every RESULT_OK with code 2, even when data is null.
                    rvAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != rvAdapter) {
            // When the adapter does not need background playback, a playing video is paused and
            // flagged for restart, and one that is not playing is stopped.
            if (!rvAdapter.needBackstagePlay()) {
                mNeedRestart = rvAdapter.isCurVideoPlaying();
                if (mNeedRestart) {
                    rvAdapter.pauseCurVideoView();
                } else {
                    rvAdapter.stopCurVideoView();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only a video that onPause paused, then clears the flag so later resumes don't
        // restart it again.
        if (null != rvAdapter && mNeedRestart) {
            rvAdapter.restartCurVideoView();
            mNeedRestart = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != rvAdapter) {
            // Stops playback after the base class has torn down the activity.
            rvAdapter.stopCurVideoView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation reported here decides where the current video lives: portrait sends it
        // back to its row, and any other orientation moves it to full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortraitChanged();
        } else {
            onLandscapeChanged();
        }
    }
    //竖屏
    private void onPortraitChanged() {
        if (null != mCurVideoView) {
            mFullScreenGroup.setVisibility(View.GONE);
            // Emptying the full-screen group detaches the video first, because a view can have
            // only one parent when it is added to mCurViewHolder.
            mFullScreenGroup.removeAllViews();
                smartRefreshLayout.setVisibility(View.VISIBLE);
                rv_report.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
            top_view.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mCurVideoView.setDisplayAspectRatio(1);
            // The second argument is an index, and LinearLayout.LayoutParams.MATCH_PARENT is -1,
            // so the video is appended as the holder's last child.
            mCurViewHolder.addView(mCurVideoView, LinearLayout.LayoutParams.MATCH_PARENT);
            mCurVideoView.setMediaController(mPortraitMC);
            // Re-anchors the row controller to the video that was just put back into the list.
            mPortraitMC.setAnchorView(mCurVideoView);
        }
    }
    //横屏
    private void onLandscapeChanged() {
        if (null != mCurVideoView) {
            ViewGroup parent = (ViewGroup) mCurVideoView.getParent();
            // removeAllViews clears every child of the row container, not only the video. Only the
            // video is added back later, in onPortraitChanged.
            parent.removeAllViews();
            smartRefreshLayout.setVisibility(View.GONE);
            rv_report.setVisibility(View.GONE);

            mCurViewHolder = parent;
            // The video fills the full-screen group and is centred in it.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParam.gravity = Gravity.CENTER;
            mFullScreenGroup.addView(mCurVideoView, layoutParam);
            mFullScreenGroup.setVisibility(View.VISIBLE);
            mCurVideoView.setDisplayAspectRatio(1);
            rl_title.setVisibility(View.GONE);
            top_view.setVisibility(View.GONE);
            // FLAG_FULLSCREEN hides the status bar while in landscape; onPortraitChanged clears it
            // again.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mCurVideoView.setMediaController(mLandscapeMC);
        }
    }

    @Override
    public void onFullScreen(PLVideoTextureView videoView, MediaController mediaController) {
        if (null != videoView) {
            mCurVideoView = videoView;
            mPortraitMC = mediaController;
            // Toggles the mode. A hidden full-screen group asks for landscape, a visible one asks
            // for portrait. The view moves happen later, in onConfigurationChanged.
            if (mFullScreenGroup.getVisibility() != View.VISIBLE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
    /**
     * isFirst true means a refresh (page 1, list replaced); false means load-more (next page,
     * items appended).
     */
    private class MyReportTask extends AsyncTask<Void , Void , MyReportResult>{
        private final boolean isFirst;
        private boolean hasPhone;
        public MyReportTask(boolean isFirst) {
            this.isFirst = isFirst;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread because isPhone may show a toast and start activities. Its
            // result decides whether the session token is sent.
            hasPhone = isPhone();
            if (isFirst) {
                // The page number changes here, before the request, so doInBackground reads the
                // new value. Example: after a refresh to page 1, two load-mores request pages 2
                // and 3.
                mPageIndex = 1;
            } else {
                mPageIndex++;
            }
        }
        @Override
        protected MyReportResult doInBackground(Void... params) {
            HttpRequester requester = new HttpRequester(MyReportActivity.this , 2);
            InteractionListParam param = new InteractionListParam();
            if(hasPhone){
                param.setToken(AppContents.getUserInfo().getSessionId());
            }
            String authorizationCode = "YOUR_AUTHORIZATION_CODE" ;
            param.setAuthorizationCode(authorizationCode);
            param.setPageIndex(mPageIndex);
            // Pages hold 15 items each.
            param.setPageSize(15);
            MyReportResult result = requester.request("http://192.168.1.32:8901/api/MyHomePage/GetMyReportList" ,param , MyReportResult.class);
            return result;
        }
        @Override
        protected void onPostExecute(MyReportResult myReportResult) {
            super.onPostExecute(myReportResult);
            if (isFirst) {
                // The old items are cleared only after the response arrives, so they stay visible
                // while the refresh is loading.
                myReportList.clear();
                rvAdapter.notifyDataSetChanged();
                // The refresh or load-more animation finishes after 100 ms, whatever the request
                // returned.
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            // A null result leaves both the list and the empty-state view untouched.
            if(myReportResult != null){
                if(myReportResult.getCode() == 0){
                    // With code 0, the returned items are appended in server order. An empty page
                    // adds nothing.
                    if (myReportResult.getData().getItems().size() > 0) {
                        myReportList.addAll(myReportResult.getData().getItems());
                        rvAdapter.notifyDataSetChanged();
                    }else{
                        if(isFirst){
                        }
                    }
                }
                // The empty view depends on the whole list, not just this page. After a refresh
                // that returns no items, the list is empty and the placeholder shows.
                if (myReportList == null || myReportList.size() == 0) {
                    mNoContent.setVisibility(View.VISIBLE);
                    rv_report.setVisibility(View.GONE);
                } else {
                    mNoContent.setVisibility(View.GONE);
                    rv_report.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Sends one like or unlike for the item at position. Tag "0" removes a like and "1" adds one,
     * and on success the count and icon of the given row views change.
     */
    class StarTask extends AsyncTask<Void , Void , StarResult>{
        private int position;
        private String tag;
        private TextView tv_zan;
        private ImageView iv_zan;
        public StarTask(int position , String tag ,TextView tv_zan , ImageView iv_zan) {
            this.position = position;
            this.tag = tag;
            this.tv_zan = tv_zan;
            this.iv_zan = iv_zan;
        }

        @Override
        protected void onPostExecute(StarResult result) {
            super.onPostExecute(result);
            if(result != null){
                // The server message is shown whether or not the request succeeded.
                Toast.makeText(MyReportActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                if(result.getCode() == 0){
                    // The new count is worked out locally from the stored count. Example: a count
                    // of 5 becomes 6 with the yellow icon for tag "1", or 4 with the zan_hz icon
                    // for tag "0".
                    int num = myReportList.get(position).getGiveLikeQty();
                    System.out.println(num);
                    if(tag.equals("0")){
                        myReportList.get(position).setGiveLikeQty(num - 1);
                        myReportList.get(position).setGiveLiked(false);
                        // tv_zan and iv_zan are the row's own views passed in from the adapter, so
                        // they update without an adapter notify.
                        tv_zan.setText("" +(num - 1));
                    iv_zan.setImageResource(R.drawable.zan_hz);
                }else{
                        myReportList.get(position).setGiveLikeQty(num + 1);
                        myReportList.get(position).setGiveLiked(true);
                        tv_zan.setText("" +(num + 1));
                    iv_zan.setImageResource(R.drawable.zan_yellow);
                }
                }
            }
        }

        @Override
        protected StarResult doInBackground(Void... voids) {
            HttpRequester requester = new HttpRequester(MyReportActivity.this, 5);
            // The session token and authorization code travel in the query string, while the like
            // details go in a JSON body.
            String url = "http://192.168.1.32:8901/api/Like/GiveLike?" + "Token=" +AppContents.getUserInfo().getSessionId()
                    +"&AuthorizationCode=" +"YOUR_AUTHORIZATION_CODE" ;
            JSONObject jsonObject = new JSONObject();
            try {
                // actionType is the tag parsed as an integer, and dataKeyID is the report's ID.
                jsonObject.put("actionType" , Integer.valueOf(tag));
                jsonObject.put("dataType" , 3);
                jsonObject.put("dataKeyID" , myReportList.get(position).getReportID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String param = jsonObject.toString();
            StarResult starResult = requester.request(url,param, StarResult.class);
            return starResult;
        }
    }
}
