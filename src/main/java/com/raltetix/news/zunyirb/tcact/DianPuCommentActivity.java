/*
 * Lets a signed-in user rate a shop, enter an amount spent and write a comment, then posts it to a
 * merchant comment endpoint. onCreate reads the theme colour before building the views. The send
 * button copies the form into fields and validates them with Check, and only then starts
 * FeedbackTask. The task reads those fields on a background thread and hands the server reply to
 * onPostExecute, which closes the screen, sends the user to login, or shows the server message.
 */
package com.raltetix.news.zunyirb.tcact;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.CommonResults;
import com.raltetix.news.zunyirb.newparam.OutParamComment;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class DianPuCommentActivity extends BaseActivity {
    private ImageView back;
    private Button send;
    private RatingBar addscore;
    private EditText edit_expense;
    private EditText commInfo;
    private TextView spname;

    private FrameLayout titleBg;

    private String Comment_OrderID;

    private int OrderID;
    private String shopName;
    private int commentID;
    private int commentType;

    /**
     * Filled from the form only by the send click, then read by Check and by FeedbackTask, so both
     * see the values from the same click.
     */
    private int mScore;
    private String mExpense;
    private String mCommentInfo;

    private SharedPreferences settings;
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_comment);

        settings = getSharedPreferences("PrefsFile", 0);
        // themeColor must be set before initViews, which passes it to Color.parseColor; a null or
        // malformed value would throw there.
        themeColor = initStatueBarColor(R.id.top_view);

        initViews();
        init();
    }

    private void init() {

        // Backing out returns result code 101, so the caller can tell it apart from the code 0 set
        // after a successful post.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Result", 101);
                setResult(101, intent);
                finish();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mScore = addscore.getProgress();
                mExpense = edit_expense.getText().toString().trim();
                mCommentInfo = commInfo.getText().toString().trim();
                // The task starts only after every check passes; a failed check shows one message
                // and leaves the form as it is.
                if (Check()) {
                    new FeedbackTask().execute();
                }
            }
        });

    }

    /**
     * Expects mExpense and mCommentInfo to be set first, as the send click does. Checks run in
     * order and only the first failure is reported: a rating of 0 means no stars were chosen, then
     * an empty amount, then an amount that will not parse, then empty comment text.
     */
    public boolean Check() {
        boolean success = false;
        if (addscore.getProgress() == 0) {
            Toast.makeText(DianPuCommentActivity.this, getResources().getString(R.string.show_spxj), Toast.LENGTH_SHORT).show();
        } else if (mExpense.length() == 0) {
            Toast.makeText(DianPuCommentActivity.this, getResources().getString(R.string.show_xf), Toast.LENGTH_SHORT).show();
        } else if (!isExpenseValid(mExpense)) {
            Toast.makeText(DianPuCommentActivity.this, getResources().getString(R.string.show_xf), Toast.LENGTH_SHORT).show();
        } else if (mCommentInfo.length() == 0) {
            Toast.makeText(DianPuCommentActivity.this, getResources().getString(R.string.showerr_pn), Toast.LENGTH_SHORT).show();
        } else {
            success = true;
        }
        return success;
    }

    /**
     * Mirrors the parse in FeedbackTask, so "12.5" passes here and later parses, while "12,5"
     * fails here instead of throwing on the background thread.
     */
    private boolean isExpenseValid(String expense) {
        try {
            Double.parseDouble(expense);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        shopName = getIntent().getStringExtra("ShopName");
        // Missing extras fall back to comment id 0 and type 1; both go into the request URL and
        // body.
        commentID = getIntent().getIntExtra("CommentID", 0);
        commentType = getIntent().getIntExtra("CommentType", 1);

        back = (ImageView) findViewById(R.id.im_back);
        send = (Button) findViewById(R.id.button_send);
        // The cast holds only if the layout gives the button a GradientDrawable background;
        // otherwise it throws ClassCastException.
        GradientDrawable myGrad = (GradientDrawable) send.getBackground();
        myGrad.setColor(Color.parseColor(themeColor));
        addscore = (RatingBar) findViewById(R.id.sp_score);
        edit_expense = (EditText) findViewById(R.id.edrenun_text);
        commInfo = (EditText) findViewById(R.id.getcontent);
        spname = (TextView) findViewById(R.id.text_mername);
        spname.setText(shopName);
    }

    /**
     * The URL parameters are unused; all input comes from the activity fields and the stored user
     * info.
     */
    private class FeedbackTask extends AsyncTask<URL, Void, CommonResults> {

        @Override
        protected CommonResults doInBackground(URL... params) {
            HttpRequester httpRequester = new HttpRequester(DianPuCommentActivity.this, 1);

            OutParamComment comment = new OutParamComment();
            comment.setIdx(commentID);
            comment.setUid(AppContents.getUserInfo().getUserName());
            comment.setToken(AppContents.getUserInfo().getSessionId());
            comment.setTypeValue(2);
            comment.setTableIndex(2);
            comment.setDetail(mCommentInfo);
            comment.setFlowIdx(0);
            // commentID is sent both as the index and as the floor index.
            comment.setFloorIdx(commentID);
            comment.setValue(mScore);
            // Double.parseDouble throws NumberFormatException on text such as "1.2.3" or "abc";
            // Check() rejects such text before this runs on the background thread.
            comment.setExpense(Double.parseDouble(mExpense));

            // OrderId is sent empty, and the session id is sent both here and as the token in the
            // body.
            String url = "https://api.news.example/api/Merchant/Comment/create?Id=" + commentID + "&Type=" + commentType + "&OrderId=&Token=" + AppContents.getUserInfo().getSessionId();
            CommonResults result = httpRequester.request(url, comment, CommonResults.class);
            return result;
        }

        @Override
        protected void onPostExecute(CommonResults result) {
            super.onPostExecute(result);
            // A null reply shows nothing, and the screen stays open.
            if (result != null) {
                if (result.getCode() == 0) {
                    Toast.makeText(DianPuCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("Result", 10);
                    setResult(0, intent);
                    finish();
                } else {
                    // Integer division selects the 40000–49999 range: 40001 / 10000 gives 4 and
                    // opens login, while 50001 / 10000 gives 5 and only shows the server message.
                    if (result.getCode() / 10000 == 4) {
                        Toast.makeText(DianPuCommentActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        Intent LoginIntent = new Intent(DianPuCommentActivity.this, LoginActivity.class);
                        DianPuCommentActivity.this.startActivityForResult(LoginIntent, 0);
                        DianPuCommentActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        // The stored login info is cleared after the login screen is started, so
                        // this activity stays open beneath it.
                        AppContents.getUserInfo().clearLoginInfo();
                    } else {
                        Toast.makeText(DianPuCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
