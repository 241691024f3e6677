/*
 * Lets the signed-in user bind or unbind a QQ, WEIXIN or SINA account, using the UMShareAPI
 * authorization flow and then the server's BindThirdApp call. A row tap opens a confirm dialog. On
 * confirm, an unbound platform runs doOauthVerify, and umAuthListener pulls the tokens out and
 * starts BindThirdAppTask with isBind 1. A bound platform shows the loading popup and drops the
 * authorization first (SINA goes straight to the server), then sends isBind 0. The IsBind* fields
 * mirror AppContents user info and are reread after every successful server answer and on each
 * onResume, so the row labels follow the server.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AccessTokenKeeper;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.BindThirdAppParam;
import com.raltetix.news.zunyirb.net.data.BindThirdAppResult;
import com.raltetix.news.zunyirb.view.LoadPopWindow;
import com.obdedex.lib.communication.http.HttpRequester;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URL;
import java.util.Map;

public class SettingBindPlatform extends BaseActivity {
    private ImageView back;
    private TextView bindWX;
    private TextView bindQQ;
    private TextView bindSina;
    private TextView bind_WX_icon;
    
    private LoadPopWindow popWindow;
    private PopupWindow popupWindow;
    private FrameLayout titleBg;
    private View layoutAll;
    private String themeColor;
    private LinearLayout bg;
    private SharedPreferences settings;

    /**
     * Platform of the last confirmed dialog; umAuthListener reads this field rather than its own
     * platform argument to choose the server name, so it must be set before doOauthVerify runs.
     */
    private SHARE_MEDIA yPlatForm;
    private UMShareAPI mShareAPI = null;
    
    /**
     * 0 means not bound and any other value counts as bound; reloaded from AppContents user info
     * in onCreate, onResume and after a successful server reply, then read by both the click
     * handler and the dialog.
     */
    private int IsBindQQ;
    private int IsBindWeChat;
    private int IsBindWeiBo;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private Dialog dialog;
    private int flag = 0;
    /**
     * Rows map to dialog platform codes 0 WEIXIN, 1 QQ, 2 SINA; here the bound state only picks
     * the prompt text, and the dialog checks it again to choose bind or unbind.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.back_bind:
                    finish();
                    break;
                case R.id.bind_QQ:
                    flag = 2;
                    if (IsBindQQ == 0) {
                        bindShow("是否绑定QQ？", 1);
                    }else {
                        bindShow("是否解除QQ绑定？", 1);
                    }
                    break;
                case R.id.bind_Sina:
                    flag = 3;
                    if (IsBindWeiBo == 0) {
                        bindShow("是否绑定新浪微博？", 2);
                    }else {
                        bindShow("是否解除新浪微博绑定？", 2);
                    }
                    
                    break;
                case R.id.bind_WX:
                    flag = 1;
                    if (IsBindWeChat == 0) {
                        bindShow("是否绑定微信？", 0);
                    }else {
                        bindShow("是否解除微信绑定？", 0);
                    }
                    
                    break;
                default:
                    break;
            }
            
        }
    };

    private UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform
         *            平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {}

        /**
         * @desc 授权成功的回调
         * @param platform
         *            平台名称
         * @param action
         *            行为序号，开发者用不上
         * @param data
         *            用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Rebuilds key/value pairs from the map's text form: "{uid=42, access_token=abc}"
            // loses its braces, splits on commas into "uid=42" and " access_token=abc", and the
            // part after the last "=" becomes the value, giving uid "42" and accessToken "abc".
            String s = data.toString();
            s = s.replace("{", "");
            s = s.replace("}", "");
            String[] str = s.split(",");
            String accessToken = "";
            String openId = "";
            String uid = "";
            for (int i = 0; i < str.length; i++) {
                // The length limits are each key's length plus one (12+1, 6+1, 3+1), so a piece
                // must carry at least one character beyond the key; values missing from the data
                // stay empty strings.
                if (str[i].contains("access_token") && str[i].length() > 13) {
                    String[] strings = str[i].split("=");
                    accessToken = strings[strings.length-1];
                }
                if (str[i].contains("openid") && str[i].length() > 7) {
                    String[] strings = str[i].split("=");
                    openId = strings[strings.length-1];
                }
                if (str[i].contains("uid") && str[i].length() > 4) {
                    String[] strings = str[i].split("=");
                    uid = strings[strings.length-1];
                }
            }
            // The loading popup opens only once authorization has succeeded;
            // BindThirdAppTask.onPostExecute closes it.
            popupWindow = popWindow.showPop();
            
            if (yPlatForm == SHARE_MEDIA.WEIXIN) {
                new BindThirdAppTask(1,"wechat", accessToken, openId).execute();
               
            }
            if (yPlatForm == SHARE_MEDIA.QQ) {
                new BindThirdAppTask(1,"qq", accessToken, openId).execute();
                
            }
            // SINA sends its uid in the openId slot, while WEIXIN and QQ send openid.
            if (yPlatForm == SHARE_MEDIA.SINA) {
                new BindThirdAppTask(1,"weibo", accessToken, uid).execute();
            }
            
        }

        /**
         * @desc 授权失败的回调
         * @param platform
         *            平台名称
         * @param action
         *            行为序号，开发者用不上
         * @param t
         *            错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            // On the bind path no popup is shown before onComplete, so only a message is needed
            // here.
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform
         *            平台名称
         * @param action
         *            行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Runs after the SDK drops the local authorization and tells the server to unbind with empty
     * token and id; the popup opened by the dialog stays up until the task finishes.
     */
    private UMAuthListener umDeleteListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
           
            if (platform == SHARE_MEDIA.WEIXIN) {
                new BindThirdAppTask(0,"wechat", "", "").execute();
            }
            if (platform == SHARE_MEDIA.QQ) {
                new BindThirdAppTask(0,"qq", "", "").execute();
            }
            if (platform == SHARE_MEDIA.SINA) {
                new BindThirdAppTask(0,"weibo", "", "").execute();
            }
        }
        
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // No task follows a cancel or error, so the popup opened for unbinding must be closed
            // here.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            Toast.makeText(getApplicationContext(), "清除授权取消", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            Toast.makeText(getApplicationContext(), "清除授权失败", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        
    };
    
    /**
     * Passed only when the server refuses a bind, to drop the authorization just obtained; its
     * callbacks ignore the outcome.
     */
    private UMAuthListener clearAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_bindplatform);
        // Must be set before any click, since the dialog and onActivityResult both use it.
        mShareAPI = UMShareAPI.get(this);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // Color.parseColor later throws IllegalArgumentException if a stored value is not a valid
        // color string; "#e76414" is used when none is stored.
        themeColor = settings.getString("ThemeColor", "#e76414");
        initStatueBarColor(R.id.top_view, themeColor);
        layoutAll = findViewById(R.id.layout_All);
        
        // Initial states; onResume reloads them again before the screen is shown.
        IsBindQQ = AppContents.getUserInfo().getIsBindQQ();
        IsBindWeChat = AppContents.getUserInfo().getIsBindWeChat();
        IsBindWeiBo = AppContents.getUserInfo().getIsBindWeiBo();
        initView();
    }
    
    private void initView() {
        titleBg = (FrameLayout)findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        back = (ImageView)findViewById(R.id.back_bind);
        back.setOnClickListener(clickListener);
        bind_WX_icon = (TextView)findViewById(R.id.bind_WX_icon);
        bindWX = (TextView)findViewById(R.id.bind_WX);
        bindWX.setOnClickListener(clickListener);
        // A stored 0 greys out the WEIXIN row; a missing value defaults to 1, which leaves it
        // enabled.
        if (settings.getInt("IsOpenWechatLogin", 1) == 0) {
            Drawable d = getResources().getDrawable(R.drawable.weixin_mini_gray); // 取drawable里的图片  
            // setCompoundDrawables draws using the drawable's bounds, so without these the icon
            // would have no size.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());//设置边界大小  
            bind_WX_icon.setCompoundDrawables(d, null, null, null);//画在左边
            bind_WX_icon.setTextColor(getResources().getColor(R.color.no_content_textcolor));//设置文字颜色
            bindWX.setTextColor(getResources().getColor(R.color.no_content_textcolor));
            // Must follow setOnClickListener, which marks the view clickable again and would undo
            // this.
            bindWX.setClickable(false);
        }
        bindQQ = (TextView)findViewById(R.id.bind_QQ);
        bindQQ.setOnClickListener(clickListener);
        bindSina = (TextView)findViewById(R.id.bind_Sina);
        bindSina.setOnClickListener(clickListener);
        // One popup helper per screen, anchored on layoutAll; each showPop result is kept in
        // popupWindow so listeners and the task can dismiss it.
        popWindow = new LoadPopWindow(this, layoutAll, "正在加载···");
    }
    @Override
    protected void onResume() {
        // Refreshes all three labels each time the screen returns, so changes made elsewhere to
        // the user info show up.
        bindQQState();
        bindWXState();
        bindSinaState();
        super.onResume();
    }

    public void bindWXState() {
        IsBindWeChat = AppContents.getUserInfo().getIsBindWeChat();
        // 0 shows the not-bound label; any other value shows the unbind label.
        if (IsBindWeChat == 0) {
            bindWX.setText("未绑定");
        }else {
            bindWX.setText("取消绑定");
        }
    }

    public void bindQQState() {
        IsBindQQ = AppContents.getUserInfo().getIsBindQQ();
        if (IsBindQQ == 0) {
            bindQQ.setText("未绑定");
        }else {
            bindQQ.setText("取消绑定");
        }
    }
    /**
     * @desc 新浪状态
     */
    public void bindSinaState() {
        IsBindWeiBo = AppContents.getUserInfo().getIsBindWeiBo();
        if (IsBindWeiBo == 0) {
            bindSina.setText("未绑定");
        }else {
            bindSina.setText("取消绑定");
        }
    }
    
    /**
     * Builds a new confirm dialog with the given prompt on every call; the platform code (0
     * WEIXIN, 1 QQ, 2 SINA) decides what the confirm button starts.
     */
    private void bindShow(String str,final int platform) {
        dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.device_warn);
        dialog.setCancelable(true);  
        final WindowManager m = getWindowManager();  
        final Display d = m.getDefaultDisplay();
        final WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值 
        dialog.getWindow().setAttributes(p);  
        dialog.show();
        final TextView dialogText = (TextView)dialog.findViewById(R.id.device_up);
        dialogText.setText(str);
        Button cale = (Button)dialog.findViewById(R.id.warn_cell);
        cale.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button sure = (Button)dialog.findViewById(R.id.warn_sure);
        sure.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
               
                // Dismissed before any action, so the SDK's authorization screen or the loading
                // popup is not covered by it.
                dialog.dismiss();
                
                if (platform == 0) {
                    yPlatForm = SHARE_MEDIA.WEIXIN;
                    if (IsBindWeChat == 0) {
                        // Not bound: start authorization; umAuthListener continues from here and
                        // opens the popup itself.
                        mShareAPI.doOauthVerify(SettingBindPlatform.this, yPlatForm, umAuthListener);
                    }else {
                        // Bound: open the popup first, then drop the local authorization;
                        // umDeleteListener either sends the unbind or closes the popup.
                        popupWindow = popWindow.showPop();
                        mShareAPI.deleteOauth(SettingBindPlatform.this, yPlatForm, umDeleteListener);
                    }
                    
                }
               if (platform == 1) {
                   yPlatForm = SHARE_MEDIA.QQ;
                   if (IsBindQQ == 0) {
                       mShareAPI.doOauthVerify(SettingBindPlatform.this, yPlatForm, umAuthListener);
                   }else {
                       popupWindow = popWindow.showPop();
                       mShareAPI.deleteOauth(SettingBindPlatform.this, yPlatForm, umDeleteListener);
                   }
               }
               if (platform == 2) {
                   yPlatForm = SHARE_MEDIA.SINA;
                   if (IsBindWeiBo == 0) {
                       mShareAPI.doOauthVerify(SettingBindPlatform.this, yPlatForm, umAuthListener);
                   }else {
                       popupWindow = popWindow.showPop();
                       // SINA unbinding goes straight to the server with empty token and id; its
                       // stored token is cleared in onPostExecute on success.
                       new BindThirdAppTask(0,"weibo", "", "").execute();
                   }
               }
                
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result of the platform's login screen to UMShareAPI, so the auth listeners
        // receive their callbacks.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * One request per bind or unbind; isBind is 1 to bind and 0 to unbind, and Platform is the
     * server name "wechat", "qq" or "weibo".
     */
    private class BindThirdAppTask extends AsyncTask<URL, Void, BindThirdAppResult> {
        private int isBind;
        private String Platform;
        private String AccessToken;
        private String OpenId;
        
        public BindThirdAppTask(int isBind,String Platform,String AccessToken,String OpenId) {
            this.isBind = isBind;
            this.Platform = Platform;
            this.AccessToken = AccessToken;
            this.OpenId = OpenId;
        }

        @Override
        protected BindThirdAppResult doInBackground(URL... params) {
            HttpRequester requester = new HttpRequester(SettingBindPlatform.this, 2);
            BindThirdAppParam bindThirdAppParam = new BindThirdAppParam(
                    AppContents.getUserInfo().getSessionId(),""+isBind,Platform,AccessToken,OpenId);
           
            String url = "https://api.example/api/Auth/BindThirdApp";
            // The result can be null; onPostExecute then only closes the popup.
            BindThirdAppResult bindResult = requester.request(url, bindThirdAppParam, BindThirdAppResult.class);
           
            return bindResult;

        }

        @Override
        protected void onPostExecute(BindThirdAppResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The message is prefixed with the raw platform name, for example "qq" followed by
                // the server text.
                Toast.makeText(SettingBindPlatform.this, Platform+result.getMessage(), Toast.LENGTH_SHORT).show();
                // Code 0 means success: the new isBind is stored as the user's bind state for that
                // platform.
                if (result.getCode() == 0) {
                    if (Platform.equals("wechat")) {
                        AppContents.getUserInfo().setIsBindWeChat(isBind);
                    }
                    if (Platform.equals("qq")) {
                        AppContents.getUserInfo().setIsBindQQ(isBind);
                    }
                    if (Platform.equals("weibo")) {
                        AppContents.getUserInfo().setIsBindWeiBo(isBind);
                        // On a SINA unbind, the locally kept SINA token is also removed.
                        if (isBind == 0) {
                            AccessTokenKeeper.clear(getApplicationContext());
                        }
                    }
                    // All three labels are redrawn from user info, which also resets the IsBind*
                    // fields.
                    bindQQState();
                    bindWXState();
                    bindSinaState();
                }else if (isBind == 1) {
                    if (Platform.equals("wechat")) {
                        mShareAPI.deleteOauth(SettingBindPlatform.this, SHARE_MEDIA.WEIXIN, clearAuthListener);
                    }
                    if (Platform.equals("qq")) {
                        mShareAPI.deleteOauth(SettingBindPlatform.this, SHARE_MEDIA.QQ, clearAuthListener);
                    }
                    if (Platform.equals("weibo")) {
                        mShareAPI.deleteOauth(SettingBindPlatform.this, SHARE_MEDIA.SINA, clearAuthListener);
                    }
                }
            }else {
                // With no result, the popup closes with no message and the bind states stay as
                // they were.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }
        
        
    }
    
    
}
