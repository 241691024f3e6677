/*
 * Lets the user submit an invite code or skip straight to the main tab screen, with the title bar
 * and the confirm button tinted in the saved theme colour. Pressing confirm with a blank code
 * shows a hint; otherwise a TaskParam sends the trimmed code with the session token in the
 * background and shows the server's message. The back icon, the skip text, the hardware back key
 * and a successful submit each start TransactionMainTabAct, and none of these paths finishes this
 * activity.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.TaskNewParam;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.result.InviteResult;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class RegistCodeActivity extends BaseActivity implements View.OnClickListener{
    private EditText inviteCode;
    private Button confirm;
    private ImageView back;
    private TextView tiao;
    private String phone;
    private String password;
    private FrameLayout titleBg;
    private String code;
    private SharedPreferences settings;
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comptele_act);
        settings = getSharedPreferences("PrefsFile", 0);
        themeColor = settings.getString("ThemeColor", "#e76414");
        initViews();
        init();
    }

    private void init() {
        confirm.setOnClickListener(this);
        back.setOnClickListener(this);
        tiao.setOnClickListener(this);
    }
    private void initViews() {
        titleBg=(FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        inviteCode=(EditText)findViewById(R.id.init_code);
        confirm=(Button)findViewById(R.id.image_finsh);
		// The cast assumes the button background is a GradientDrawable; setColor changes its fill
		// to the theme colour.
		GradientDrawable drawable = (GradientDrawable) confirm.getBackground();
		drawable.setColor(Color.parseColor(themeColor));
        back=(ImageView)findViewById(R.id.lith_back);
        tiao=(TextView)findViewById(R.id.tiaoguo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_finsh:
                // Because of trim, input made only of whitespace counts as empty, and no request
                // is sent for it.
                if(inviteCode.getText().toString().trim().length() == 0){
                    Toast.makeText(this, R.string.novit, Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    TaskParam taskParam=new TaskParam();
                    taskParam.execute();
                }
                break;
            case R.id.lith_back:
                // The back icon and the skip text do the same thing: both open the main tab
                // screen.
                Intent intent1=new Intent(this,TransactionMainTabAct.class);
                startActivity(intent1);
                break;
            case R.id.tiaoguo:
                Intent intent2=new Intent(this,TransactionMainTabAct.class);
                startActivity(intent2);
                break;
        }
    }
    private class TaskParam extends AsyncTask<URL, Void, InviteResult> {

        /**
         * Read when the task is constructed on the UI thread, so doInBackground never touches the
         * EditText.
         */
        String viteCode=inviteCode.getText().toString().trim();
        @Override
        protected InviteResult doInBackground(URL... arg0) {

            TaskNewParam taskParam = new TaskNewParam();
            taskParam.setToken(AppContents.getUserInfo().getSessionId());
            taskParam.setInviteCode(viteCode);


            String url = "https://api.example/api/User/ApplyInviteCode";
            HttpRequester request = new HttpRequester(RegistCodeActivity.this, 2);
            InviteResult inviteResult = request.request(url, taskParam, InviteResult.class);
            return inviteResult;
        }

        protected void onPostExecute(final InviteResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // Only code 0 counts as success here; any other code just shows the message and
                // leaves the user on this screen. A null result shows nothing.
                if(result.getCode() == 0){
                    Intent intent1=new Intent(RegistCodeActivity.this, TransactionMainTabAct.class);
                    startActivity(intent1);
                    Toast.makeText(RegistCodeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(RegistCodeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the default finish never runs and back opens
        // the main tab screen instead of closing this one.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent4=new Intent(RegistCodeActivity.this,TransactionMainTabAct.class);
            startActivity(intent4);

            return true;

        }

        return super.onKeyDown(keyCode, event);
    }
}
