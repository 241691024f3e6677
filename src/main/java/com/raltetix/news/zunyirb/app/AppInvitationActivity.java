/*
 * Shows the invitation screen: the user's invite status, a form to apply someone else's invite
 * code, a paged record of people they invited, and a share sheet for their own code. onCreate
 * reads the share details from the Intent, styles the views with the theme colour and starts
 * TaskListParam. TaskListParam fetches the whole invite history in one request and splits it
 * locally into pages of count entries, one fragment per page, shown through the ViewPager. The
 * arrow buttons and pageListener keep currentpage, the page label and the arrow styling in step
 * through getResDraw. TaskParam submits an entered code and, on success, reruns TaskListParam to
 * refresh the screen.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.AppInviteHistory;
import com.raltetix.news.zunyirb.data.BeInvitedInfo;
import com.raltetix.news.zunyirb.data.InviteInfoList;
import com.raltetix.news.zunyirb.fragment.AppInviteHistoryFragment;
import com.raltetix.news.zunyirb.net.data.InvitativeParam;
import com.raltetix.news.zunyirb.newparam.TaskNewParam;
import com.raltetix.news.zunyirb.page.FragmentPagersAdapter;
import com.raltetix.news.zunyirb.result.InviteResult;
import com.obdedex.lib.communication.http.HttpRequester;
import com.umeng.socialize.UMShareAPI;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * APP邀请码
 */
public class AppInvitationActivity extends BaseActivity implements View.OnClickListener  {
    private TextView money;
    private ImageView back;
    /**
     * Submits the code typed into ycode; its background is tinted with the theme colour in
     * initViews.
     */
    private Button fill_Invite;
    private EditText ycode;
    private Intent intent;
    private SharedPreferences settings;
    /**
     * The user's own invite code from the Intent, shown in the share dialog. TaskParam declares
     * its own field of the same name for the typed code.
     */
    private String viteCode;
    private String activityName;
    private String description;
    private String fine_Url;
    private LinearLayout linear_invite_sure, linear_invite_message,linear_recond; //邀请确认和消息信息;
    private TextView name, time, person, textcurrent;
    private ImageView imgleft, imgright;
    private ViewPager viewpage;
    /**
     * Page fragments backing mAdapter; TaskListParam clears and refills this list on every load,
     * then notifies the adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// viewpage适配器
    private ArrayList<String> namelist = new ArrayList<>();
    /**
     * Number of local pages, the entry count divided by count and rounded up; zero until the first
     * list arrives.
     */
    private int infoPage;
    private FragmentPagersAdapter mAdapter;
    private long mTotalPage;

    private String themeColor;
    private FrameLayout titleBg;
    private TextView textallpage;
    private Button button_share;
    /**
     * Entries per ViewPager page; changing it changes both the page count and how entries are
     * sliced into fragments.
     */
    public static int count = 7;


    /**
     * Server-side page index sent with the history request; it stays at 1 because the request asks
     * for up to 1000 rows at once.
     */
    private int mCurrentPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        intent = getIntent();
        viteCode = intent.getStringExtra("VITECODE");
        activityName = intent.getStringExtra("ACTIVITYNAME");
        imageurl = intent.getStringExtra("IMAGEURL");
        description = intent.getStringExtra("DESCRIPTION");
        fine_Url = intent.getStringExtra("FINEURL");

        // settings is loaded here but no later step in this class reads it.
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        themeColor = initStatueBarColor(R.id.top_view);
        initViews();
        getInviteData();


    }

    private void getInviteData() {
        new TaskListParam().execute();
    }


    /**
     * 初始化views对象
     */
    private void initViews() {
        titleBg = (FrameLayout) this.findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        back = (ImageView) this.findViewById(R.id.vate_back);
        fill_Invite = (Button) this.findViewById((R.id.vayq_fill));
        // The cast needs the button background to be a GradientDrawable shape; any other drawable
        // type throws ClassCastException here.
        GradientDrawable myGrad1 = (GradientDrawable) fill_Invite.getBackground();
        myGrad1.setColor(Color.parseColor(themeColor));
        ycode = (EditText) this.findViewById(R.id.Invite_ycode);
        linear_invite_sure = (LinearLayout) this.findViewById(R.id.linear_invite_sure);
        linear_invite_message = (LinearLayout) this.findViewById(R.id.linear_invite_message);
        linear_recond = (LinearLayout) this.findViewById(R.id.linear_recond);
        name = (TextView) this.findViewById(R.id.text_name);
        time = (TextView) this.findViewById(R.id.text_time);
        person = (TextView) this.findViewById(R.id.text_person);
        money = (TextView) this.findViewById(R.id.text_money);
        imgleft = (ImageView) this.findViewById(R.id.img_left);
        imgright = (ImageView) this.findViewById(R.id.img_right);
        textcurrent = (TextView) this.findViewById(R.id.text_currentpage);
        textallpage = (TextView) this.findViewById(R.id.text_allpage);
        button_share = (Button) this.findViewById(R.id.button_share);
        person.setTextColor(Color.parseColor(themeColor));
        money.setTextColor(Color.parseColor(themeColor));
        textcurrent.setTextColor(Color.parseColor(themeColor));
        GradientDrawable myGrad = (GradientDrawable) button_share.getBackground();
        myGrad.setColor(Color.parseColor(themeColor));
        imgleft.setOnClickListener(this);
        imgright.setOnClickListener(this);
        back.setOnClickListener(this);
        fill_Invite.setOnClickListener(this);
        button_share.setOnClickListener(this);

        // The page-change listener is attached before the adapter is set, so swipes and arrow
        // clicks both go through pageListener.
        viewpage = (ViewPager) this.findViewById(R.id.fViewPager);
        viewpage.setOnPageChangeListener(pageListener);
        mAdapter = new FragmentPagersAdapter(getSupportFragmentManager(),fragments,namelist);
        viewpage.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vate_back:
                // 关闭软键盘
                hintKeyBoard();
                finish();
                break;
            case R.id.vayq_fill://立即填写邀请码
                // Only whitespace counts as empty; the trimmed text is what TaskParam later sends.
                if (ycode.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, R.string.novit, Toast.LENGTH_SHORT).show();
                    return;
                }
                new TaskParam().execute();
                break;

            case R.id.button_share://分享
                HightDialog();
                break;
            case R.id.img_left:
                //上一页
                currentpage = currentpage - 1 > 1 ? currentpage - 1 : 1;
                viewpage.setCurrentItem(currentpage - 1);
                textcurrent.setText(currentpage+"");
                getResDraw(currentpage - 1);
                break;

            case R.id.img_right:
                //下一页
                currentpage = currentpage + 1 >= infoPage ? infoPage : currentpage + 1;
                viewpage.setCurrentItem(currentpage - 1);
                textcurrent.setText(currentpage+"");
                // setCurrentItem also fires onPageSelected, which sets currentpage and the arrow
                // styling again from the same position.
                getResDraw(currentpage - 1);
                break;
        }

    }

    /**
     * Builds a full-width bottom share dialog. Each target row dismisses the dialog first, then
     * shares the Intent's title, description, link and image, tagged 14 and the current user id.
     */
    private void HightDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_showdialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        int height = getWindowManager().getDefaultDisplay().getHeight();

        // The y offset is set to the full display height to push the window to the bottom edge;
        // main_menu_animstyle supplies the slide animation.
        wl.y = height;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ImageView shutquit = (ImageView) dialog.findViewById(R.id.shutquit);
        shutquit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView texta = (TextView) dialog.findViewById(R.id.qqm);
        // Appending to an empty string shows a missing code as the text "null" instead of failing
        // setText.
        texta.setText(viteCode + "");
        texta.setTextColor(Color.parseColor(themeColor));

        RelativeLayout relativewx = (RelativeLayout) dialog.findViewById(R.id.hweixin_click);
        relativewx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A new SharePage is built per click, so every target reads the activity fields as
                // they are at click time.
                SharePage sharePage=new SharePage(AppInvitationActivity.this, description,
                        activityName, fine_Url, imageurl, 14, String.valueOf(AppContents.getUserInfo().getUserId()));
                sharePage.sharewx();
            }
        });
        RelativeLayout relativewxc = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);
        relativewxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePage sharePage=new SharePage(AppInvitationActivity.this, description,
                        activityName, fine_Url, imageurl, 14, String.valueOf(AppContents.getUserInfo().getUserId()));
                sharePage.sharewxcircle();

            }
        });
        RelativeLayout relativeqq = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);
        relativeqq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePage sharePage=new SharePage(AppInvitationActivity.this, description,
                        activityName, fine_Url,imageurl, 14, String.valueOf(AppContents.getUserInfo().getUserId()));
                sharePage.shareqq();

            }
        });
        RelativeLayout relativeqzone = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);
        relativeqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePage sharePage=new SharePage(AppInvitationActivity.this, description,
                        activityName, fine_Url, imageurl, 14, String.valueOf(AppContents.getUserInfo().getUserId()));
                sharePage.shareqzone();

            }
        });
        RelativeLayout relativexina = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);
        relativexina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePage sharePage=new SharePage(AppInvitationActivity.this, description,
                        activityName, fine_Url, imageurl, 14, String.valueOf(AppContents.getUserInfo().getUserId()));
                sharePage.shareSina();

            }
        });
        RelativeLayout relativeDing = (RelativeLayout) dialog.findViewById(R.id.hdingding);
        relativeDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SharePage sharePage=new SharePage(AppInvitationActivity.this, description,
                        activityName, fine_Url, imageurl, 14, String.valueOf(AppContents.getUserInfo().getUserId()));
                sharePage.shareDingDing();

            }
        });

    }


    /**
     * Loads the invite history off the main thread and rebuilds the status panel and pages on it.
     * It runs from onCreate and again after a code is applied.
     */
    private class TaskListParam extends AsyncTask<Boolean, Void, AppInviteHistory> {
        @Override
        protected AppInviteHistory doInBackground(Boolean... params) {
            HttpRequester httpRequester = new HttpRequester(AppInvitationActivity.this, 2);

            InvitativeParam href = new InvitativeParam();
            href.setPage(mCurrentPageIndex);
            // A page size of 1000 fetches the whole history in one call; paging the results is
            // done locally with count.
            href.setPageSize(1000);
            href.setToken(AppContents.getUserInfo().getSessionId());
            // The result is null when the request gives nothing back, and onPostExecute then
            // leaves the screen unchanged.
            AppInviteHistory com = httpRequester.request("https://api.newsapp.example/api/User/QueryInviteResult", href, AppInviteHistory.class);
            return com;
        }

        @Override
        protected void onPostExecute(AppInviteHistory appInviteHistory) {
            super.onPostExecute(appInviteHistory);
            if (appInviteHistory != null && appInviteHistory.getData() != null) {//data 里面有多个数据         会有一条数据是邀请记录list           剩下的实体类数据多个数据是一个人的
                // Clearing first stops a reload after applying a code from adding a second set of
                // pages to the adapter.
                fragments.clear();
     /*这个实体类是当前用户被邀请人的数据信息，里面包含邀请人姓名（getInviterName），邀请人code(InviterCode),
     被邀请时间（getInvitedTime）,是否被邀请（getIsInvited）,0代表未邀请，1代表已被邀请，页面初始化进来根据    getIsInvited的值
     来设置页面的变化，如果邀请确认和消息信息效是邀请确认状态*/
                BeInvitedInfo beInvitedInfo = appInviteHistory.getData().getBeInvitedInfo();
                // 1 means this user has already been invited: the code form is hidden and the
                // inviter's name, code and date are shown.
                if (beInvitedInfo.getIsInvited() == 1) {
                    linear_invite_sure.setVisibility(View.GONE);
                    linear_invite_message.setVisibility(View.VISIBLE);
                    linear_invite_message.setBackgroundColor(Color.parseColor(themeColor));
                    name.setText(beInvitedInfo.getInviterName() + " (" + beInvitedInfo.getInviterCode() + ")");
                    // Keeps only the first ten characters of the invite time, so the server string
                    // must be at least that long.
                    time.setText(beInvitedInfo.getInvitedTime().substring(0, 10));
                } else {
                    linear_invite_sure.setVisibility(View.VISIBLE);
                    linear_invite_message.setVisibility(View.GONE);
                }

                // An empty history hides the whole record section, leaving the pager with no
                // fragments.
                if (appInviteHistory.getData().getInviteInfoList().getList().size() > 0) {

                    linear_recond.setVisibility(View.VISIBLE);
                    person.setText(appInviteHistory.getData().getInviteInfoList().getAllCount() + "");
                    money.setText(appInviteHistory.getData().getInviteInfoList().getAllIntegralCount() + "");
                    int entryCount = appInviteHistory.getData().getInviteInfoList().getList().size();
                    // Ceiling division: 15 entries with count 7 give 15 % 7 = 1, so 2 + 1 = 3
                    // pages, while 14 entries give exactly 2.
                    infoPage = (entryCount % count == 0) ? entryCount / count : entryCount / count + 1;
                    if (infoPage > 1) {
                        // The right arrow is tinted only when there is a next page; the left arrow
                        // keeps its default look until getResDraw runs.
                        imgright.setColorFilter(Color.parseColor(themeColor));
                    } else {
                        imgright.clearColorFilter();
                    }
                    textallpage.setText("/" + infoPage);
                    // Reset to 0 although the label shows 1, matching the pager's return to its
                    // first item after a reload.
                    currentpage = 0;
                    textcurrent.setText((currentpage + 1) + "");
                    // Page i receives list items i*count up to i*count+count-1, wrapped in its own
                    // InviteInfoList and passed as the "data" argument.
                    for (int i = 0; i < infoPage; i++) {
                        Bundle bundle = new Bundle();
                        AppInviteHistoryFragment fragment = new AppInviteHistoryFragment();
                        InviteInfoList inviteInfoList = new InviteInfoList();
                        List datalist = new ArrayList<>();
                        for (int j = 0; j < count; j++) {
                            // Only the last page can hold fewer than count entries, so skip
                            // indexes past entryCount - 1; with 15 entries the third page gets index 14
                            // only.
                            if (i * count + j <= entryCount - 1) {
                                datalist.add(appInviteHistory.getData().getInviteInfoList().getList().get(i * count + j));
                            }
                        }
                        inviteInfoList.setList(datalist);
                        bundle.putSerializable("data", inviteInfoList);
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    linear_recond.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends the typed invite code for the current session and reports the server's message either
     * way.
     */
    private class TaskParam extends AsyncTask<URL, Void, InviteResult> {
        /**
         * Read when the task is constructed on the main thread in onClick, so the background
         * thread never touches the EditText.
         */
        String viteCode = ycode.getText().toString().trim();

        @Override
        protected InviteResult doInBackground(URL... params) {
            TaskNewParam param = new TaskNewParam();
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setInviteCode(viteCode);
            HttpRequester httpRequester = new HttpRequester(AppInvitationActivity.this, 2);
            InviteResult com = httpRequester.request("https://api.newsapp.example/api/User/ApplyInviteCode", param, InviteResult.class);
            return com;
        }

        @Override
        protected void onPostExecute(InviteResult code) {
            super.onPostExecute(code);
            if (code != null) {
                // Code 0 means the code was accepted; the history is then reloaded so the inviter
                // panel replaces the form.
                if (code.getCode() == 0) {
                    Toast.makeText(AppInvitationActivity.this, code.getMessage(), Toast.LENGTH_SHORT).show();
                    new TaskListParam().execute();
                } else {
                    Toast.makeText(AppInvitationActivity.this, code.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    private String imageurl = "";
    /**
     * One-based number of the page shown, except right after a load, where it is 0 for the first
     * page.
     */
    private int currentpage = 0;//视图切换时储存页码
    /**
     * viewpage页面切换的事件效果
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            viewpage.setCurrentItem(position);
            currentpage = position + 1;
            textcurrent.setText(currentpage+"");
            getResDraw(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * 禁用滑动结束设滑动的图标样式是灰色
     */
    private void getResDraw(int selected) {
        if (selected == 0) {
            imgleft.setImageResource(R.drawable.left_click_no);
            imgleft.clearColorFilter();
            imgleft.setClickable(false);
            if (infoPage <= 1) {
                imgright.setClickable(false);
                imgright.clearColorFilter();
            } else {
                imgright.setClickable(true);
                imgright.setColorFilter(Color.parseColor(themeColor));
            }
        } else if (selected == infoPage - 1) {
            // Only the last page swaps the right arrow to its greyed drawable; the other branches
            // keep whatever image it already has.
            imgright.setImageResource(R.drawable.right_click_no);
            imgleft.setColorFilter(Color.parseColor(themeColor));
            imgright.clearColorFilter();
            imgleft.setClickable(true);
            imgright.setClickable(false);

        } else {
            imgleft.setColorFilter(Color.parseColor(themeColor));
            imgright.setColorFilter(Color.parseColor(themeColor));
            imgleft.setClickable(true);
            imgright.setClickable(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, which the share targets need in order to
        // complete their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
