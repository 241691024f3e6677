/*
 * Lets the user rate and review a merchant for one order. initViews reads the spname, SalesIdx and
 * Comment_OrderID extras and binds the views, and init attaches the back and send listeners. The
 * send tap copies the rating, expense and comment into fields, validates them with Check, and only
 * then runs FeedbackTask to post the comment. The task's result code decides what happens next:
 * the screen closes, the login screen opens, or the server message appears.
 */
package com.raltetix.news.zunyirb.order;

import android.content.Context;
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

public class OutCommentActivity extends BaseActivity {
	private ImageView back;
	private Button send;
	private RatingBar addscore;
	private EditText edit_expense,commInfo;
	private int SalesIdx;
	private int OrderID;
	private String sp_name;
	private String mCommentInfo;
	private String mExpense;
	private int mScore;
	private String Comment_OrderID;
	private SharedPreferences settings;
	private TextView spname;
	private String themeColor;
	private FrameLayout titleBg;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_comment);
		settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
		// initViews paints the title bar and the send button with this color, so it must be set
		// before initViews runs.
		themeColor = initStatueBarColor(R.id.top_view);
		initViews();
		// Listeners are attached after initViews, because back and send are bound there.
		init();
	}
	
	private void init(){
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back returns result code 101 with a Result extra of 101.
				Intent intent = new Intent();
				intent.putExtra("Result",101);
					OutCommentActivity.this.setResult(101,intent);
					OutCommentActivity.this.finish();
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fields are filled before Check runs, because Check reads mExpense and
				// mCommentInfo rather than the views.
				mScore = addscore.getProgress();
				mExpense = edit_expense.getText().toString().trim();
				mCommentInfo = commInfo.getText().toString().trim();
				if(Check()){
					new FeedbackTask().execute(new URL[] {});
				}
				
				
			}		
		});
	}
	/*************************简单输入是否有效***************************/
	public boolean Check(){
		// Returns true only when the rating is non-zero, the trimmed expense parses as a double
		// and the trimmed comment is non-empty. Checks run in that order, and only the first
		// failure is toasted.
		if(addscore.getProgress() == 0){
			Toast.makeText(this, getResources().getString(R.string.show_spxj), Toast.LENGTH_SHORT).show();
		}else if(mExpense.length() == 0 || !isNumeric(mExpense)){
			Toast.makeText(this, getResources().getString(R.string.show_xf), Toast.LENGTH_SHORT).show();
		}else if (mCommentInfo.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.showerr_pn), Toast.LENGTH_SHORT).show();
        }else{
              return true;
        }
		return false;
	}
	/**
	 * Accepts anything Double.parseDouble accepts, so "12.5" passes, "1e3" passes as 1000.0 and
	 * "abc" fails.
	 */
	private boolean isNumeric(String s){
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/*************************提交评论网络后台线程***************************/
	private class FeedbackTask extends AsyncTask<URL,Void,CommonResults>{
		@Override
		protected CommonResults doInBackground(URL... param) {
			HttpRequester requester = new HttpRequester(OutCommentActivity.this,
            		1);
			OutParamComment comment = new OutParamComment();
			// SalesIdx, which is 0 when the extra is missing, is sent both as the index and as the
			// floor index.
			comment.setIdx(SalesIdx);
			comment.setUid(AppContents.getUserInfo().getUserName());
			comment.setToken(AppContents.getUserInfo().getSessionId());
			comment.setTypeValue(2);
			comment.setTableIndex(2);
			comment.setDetail(mCommentInfo);
			comment.setFlowIdx(0);
			comment.setFloorIdx(SalesIdx);
			comment.setValue(mScore);
			// Check() ensures the expense is non-empty and numeric before this task runs.
			comment.setExpense(Double.parseDouble(mExpense));
			// The merchant id, order id and token are repeated as query parameters in the request
			// URL, alongside the body.
			CommonResults result = requester.request(
					"https://cmsapi.example/api/Merchant/Comment/create?"+"Id="+SalesIdx+"&Type=2&OrderId="+OrderID+"&Token="+AppContents.getUserInfo().getSessionId(),
					comment, CommonResults.class);
			return result;
		}
		@Override
		protected void onPostExecute(CommonResults result) {
			super.onPostExecute(result);
			// A null result shows nothing and leaves the screen open, so the user can send again.
			if(result != null){
				if(result.getCode()==0){
					Toast.makeText(OutCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
                    intent.putExtra("Result",10);
					// On success the screen closes with result code 0 and a Result extra of 10.
					OutCommentActivity.this.setResult(0,intent);
					finish();
				}else if(result.getCode() / 10000 ==4){
					Toast.makeText(OutCommentActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(OutCommentActivity.this,LoginActivity.class);
					OutCommentActivity.this.startActivityForResult(intent,0);
					OutCommentActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}else{
					Toast.makeText(OutCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	private void initViews(){
		titleBg = (FrameLayout)this.findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		Intent intent=getIntent();
		sp_name=intent.getStringExtra("spname");
		SalesIdx=intent.getIntExtra("SalesIdx", 0);
		Comment_OrderID=intent.getStringExtra("Comment_OrderID");
		// Throws NumberFormatException during onCreate if the Comment_OrderID extra is missing or
		// not an integer.
		OrderID = Integer.parseInt(Comment_OrderID);
		back = (ImageView) findViewById(R.id.im_back);
		send = (Button) findViewById(R.id.button_send);
		// The cast requires the send button's background in the layout to be a GradientDrawable;
		// otherwise it throws ClassCastException.
		GradientDrawable myGrad = (GradientDrawable)send.getBackground();
		myGrad.setColor(Color.parseColor(themeColor));
		addscore = (RatingBar) findViewById(R.id.sp_score);
		edit_expense=(EditText)findViewById(R.id.edrenun_text);
		commInfo=(EditText)findViewById(R.id.getcontent);
		spname=(TextView)findViewById(R.id.text_mername);
		spname.setText(sp_name);
	}
}
