/*
 * Builds a form for posting a local "life" listing with a title, service category, map location,
 * contact name, phone, description and photos. On creation a background task loads the category
 * list into classifies, which the category picker dialog reads. The location screen and the photo
 * dialog return their results through onActivityResult. Submit checks the fields in a fixed order
 * and stops at the first failure with a toast. Once every field passes and the user is logged in,
 * PostDataTask sends the values captured at click time along with the photo files. Title text is
 * filtered one second after typing pauses.
 */
package com.raltetix.news.zunyirb.yintan.life;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.KeybordUtil;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;
import com.raltetix.news.zunyirb.yintan.adapter.AddImageAdapter;
import com.raltetix.news.zunyirb.yintan.param.LifeClassifyParam;
import com.raltetix.news.zunyirb.yintan.param.YingtanSubmitParam;
import com.raltetix.news.zunyirb.yintan.result.LifeClassify;
import com.raltetix.news.zunyirb.yintan.result.LifeClassifyResult;
import com.raltetix.news.zunyirb.yintan.result.YingtanSubmitResult;
import com.raltetix.news.zunyirb.yintan.view.PhotoChooseDialog;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.communication.http.HttpRequester;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 生活发布界面
 */

public class YingtanLifeSubmitActivity extends BaseNewActivity {
    private EditText etTitle;
    private EditText etName;
    private EditText etPhone;
    private EditText etContent;
    private TextView submit;
    private TextView tvNum;
    private GridView gridviewAddImg;
    private PhotoChooseDialog dialog;
    /**
     * Holds the paths of the chosen photos; the same list instance is given to AddImageAdapter, so
     * every add or remove here must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> photoList = new ArrayList<String>();
    private AddImageAdapter addImageAdapter;
    //服务类型
    private TextView tvClassify;
    private LinearLayout llClassify;
    /**
     * Both stay 0 until the location screen returns. They are sent as GPS_X (longitude) and GPS_Y
     * (latitude), and handed back to the location screen as its starting point.
     */
    private double longitude;
    private double latitude;
    /**
     * Request code for the location screen; onActivityResult also requires the result code to
     * equal this same value before reading the address.
     */
    private static final int REQUEST_SELECT_ADDRESS_CODE = 2;
    private String inputStr;
    /**
     * Last Editable seen by the title watcher; delayRun edits this buffer in place rather than
     * calling setText.
     */
    private Editable meditable;
    private RelativeLayout llLocation;
    private TextView tv_location;
    private String themeColor;
    /**
     * Filled by getClassifyList and empty until that task returns, so opening the picker before
     * then only shows a toast.
     */
    private ArrayList<LifeClassify> classifies = new ArrayList<>();
    //服务类型ID
    private int classifyId;
    /**
     * These values are captured on the submit click and then read by PostDataTask on its
     * background thread, so they reflect the form at the moment of the click.
     */
    private String strTitle;
    private String strClassify;
    private String strAddress;
    private String strName;
    private String strphone;
    private String strContent;

    /**
     * Debounces the title: each change cancels any pending filter run and schedules a new one a
     * second later, so the filter runs once after typing pauses. Clearing the field cancels the
     * pending run without scheduling another.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            meditable = s;
            if (delayRun != null) {
                handler.removeCallbacks(delayRun);
            }
            if (!TextUtils.isEmpty(s.toString())) {
                handler.postDelayed(delayRun, 1000);//1秒后过滤标题中的非法字符
            }
        }
    };
    /**
     * Created during field initialisation on the main thread, so delayRun runs on the UI thread
     * where the EditText may be edited.
     */
    private Handler handler = new Handler();
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            String string = meditable.toString();
            // The text passes only if the whole string is Latin letters or CJK ideographs in
            // U+4E00 to U+9FA5. Otherwise the disallowed characters are stripped, e.g. "Room 3"
            // becomes "Room".
            Pattern regEx = Pattern.compile("[a-zA-Z|\u4e00-\u9fa5]+");
            Matcher matcher = regEx.matcher(string.toString());
            if (!matcher.matches()) {
                inputStr = string.replaceAll("[^(a-zA-Z\\u4E00-\\u9FA5)]+", "");
                // The watcher is detached while the text is rewritten, so the replacement does not
                // schedule another filter pass. It is reattached afterwards.
                etTitle.removeTextChangedListener(textWatcher);
                meditable.replace(0, meditable.length(), inputStr.trim());
                Toast.makeText(YingtanLifeSubmitActivity.this, "只允许输入中文和字母", Toast.LENGTH_SHORT).show();
                etTitle.addTextChangedListener(textWatcher);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_life_submit_activity);
        themeColor = AppContents.getParameters().getThemeColor();
        StatusBarConfig.with(this).statusBarDarkFont(true, 0.2f).titleBar(R.id.top_view).fitsSystemWindows(true).init();
        initView();
        new getClassifyList().execute();
    }


    /**
     * Binds every view and listener; it must run before getClassifyList or any click can use these
     * fields.
     */
    private void initView() {
        ((TextView) findViewById(R.id.back)).setOnClickListener(onClickListener);
        llClassify = (LinearLayout) findViewById(R.id.ll_classify);
        llClassify.setOnClickListener(onClickListener);
        tvClassify = (TextView) findViewById(R.id.tv_classify);
        etTitle = (EditText) findViewById(R.id.et_title);
        etTitle.addTextChangedListener(textWatcher);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etContent = (EditText) findViewById(R.id.et_detail);
        tvNum = (TextView) findViewById(R.id.text_number);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters, e.g. "  hi " shows "2 / 1000".
                tvNum.setText(etContent.getText().toString().trim().length() + " / 1000");
            }
        });
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(onClickListener);
        // Color.parseColor throws IllegalArgumentException if the configured theme colour string
        // is not in a recognised format.
        submit.setBackgroundColor(Color.parseColor(themeColor));
        tv_location = (TextView) findViewById(R.id.tv_location);
        llLocation = (RelativeLayout) findViewById(R.id.linear_location);
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YingtanLifeSubmitActivity.this, LocationSelectActivity.class);
                Bundle bundle = new Bundle();
                // The current coordinates are passed so the location screen starts from the last
                // picked point, or from 0,0 on the first visit.
                bundle.putDouble("latitude", latitude);
                bundle.putDouble("longitude", longitude);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SELECT_ADDRESS_CODE);
            }
        });

        dialog = new PhotoChooseDialog(this);
        gridviewAddImg = (GridView) findViewById(R.id.gridview_addimg);
        gridviewAddImg.setNumColumns(5);
        ViewGroup.LayoutParams layoutParams = gridviewAddImg.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // Makes the grid wider than the screen so four columns fit per screen width out of five.
        // The division happens first: with a 1080px screen and 20dp of 60px, (1080-60)/4 = 255,
        // and 255*5 = 1275px.
        layoutParams.width = (dm.widthPixels - DensityUtil.dipToPx(this, 20)) / 4 * 5;
        // The same 5 appears here, as the grid's column count, and as the size of the upload file
        // array in PostDataTask.
        addImageAdapter = new AddImageAdapter(this, photoList, dialog, 5);
        gridviewAddImg.setAdapter(addImageAdapter);
        addImageAdapter.setOnDeleteImgListening(new AddImageAdapter.OnDeleteImgListening() {
            @Override
            public void DeleteImgListening(int position) {
                // Removes by position from the shared list, so the adapter's position must index
                // photoList directly.
                photoList.remove(position);
                addImageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 手机号检测
     */
    public static boolean isCellphone(String cellphone) {
        // Eleven digits starting with 1 then one of 3 to 9, such as "13812345678"; the
        // whole string must match, so spaces or a "+86" prefix fail.
        Pattern p = Pattern.compile("[1][3456789]\\d{9}");
        Matcher m = p.matcher(cellphone);
        return m.matches();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back finishes the screen, then closes the soft keyboard if it is showing.
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    if (KeybordUtil.isSoftInputShow(YingtanLifeSubmitActivity.this)) {
                        KeybordUtil.closeKeybord(YingtanLifeSubmitActivity.this, getCurrentFocus());
                    }
                    break;
                case R.id.submit:
                    // Every field is trimmed before checking, so input made only of spaces counts
                    // as empty.
                    strTitle = etTitle.getText().toString().trim();
                    strClassify = tvClassify.getText().toString().trim();
                    strAddress = tv_location.getText().toString().trim();
                    strName = etName.getText().toString().trim();
                    strphone = etPhone.getText().toString().trim();
                    strContent = etContent.getText().toString().trim();
                    if (strTitle.length() == 0) {
                        Toast.makeText(YingtanLifeSubmitActivity.this, "请填写标题", Toast.LENGTH_SHORT).show();
                    } else if (strTitle.length() < 4 || strTitle.length() > 30) {
                        Toast.makeText(YingtanLifeSubmitActivity.this, "标题4-30字，只能填写汉字或字母", Toast.LENGTH_SHORT).show();
                    } else if (strClassify.equals("请选择") || strClassify.length() == 0) {
                        Toast.makeText(YingtanLifeSubmitActivity.this, "请选择服务类型", Toast.LENGTH_SHORT).show();
                    } else if (strAddress.equals("定位") || strAddress.length() == 0) {
                        Toast.makeText(YingtanLifeSubmitActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                    } else if (strName.length() == 0) {
                        Toast.makeText(YingtanLifeSubmitActivity.this, "填写联系人", Toast.LENGTH_SHORT).show();
                    } else if (strphone.length() == 0) {
                        Toast.makeText(YingtanLifeSubmitActivity.this, "请填写联系电话", Toast.LENGTH_SHORT).show();
                    } else if (strContent.length() == 0) {
                        Toast.makeText(YingtanLifeSubmitActivity.this, "请填写具体描述", Toast.LENGTH_SHORT).show();
                    } else if (isLogin()) {
                        new PostDataTask().execute();
                    }
                    break;
                case R.id.ll_classify:
                    // Nothing is shown until the category list has loaded with at least one item.
                    if (classifies == null || classifies.size() <= 0) {
                        MyToast.showToast(YingtanLifeSubmitActivity.this, "暂无服务类型可供选择").show();
                        return;
                    }
                    View inflate = getLayoutInflater().inflate(R.layout.yingtan_life_classify_dialog, null);
                    //创建一个对象dialog对象
                    final Dialog dialog = new Dialog(YingtanLifeSubmitActivity.this, R.style.MyDialog);
                    dialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    Window window = dialog.getWindow();
                    window.setWindowAnimations(R.style.main_menu_animstyle);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.x = 0;
                    lp.y = YingtanLifeSubmitActivity.this.getWindowManager().getDefaultDisplay().getHeight();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.onWindowAttributesChanged(lp);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    ListView listView = (ListView) inflate.findViewById(R.id.listview);
                    final ClassifyAdapter adapter = new ClassifyAdapter();
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The item comes from ClassifyAdapter.getItem, which is the matching
                            // classifies entry.
                            LifeClassify item = (LifeClassify) parent.getItemAtPosition(position);
                            if (item != null) {
                                classifyId = item.getIdx();
                                tvClassify.setText(item.getName());
                            }
                            // Refreshes the highlight colour for the new classifyId before the
                            // dialog closes.
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 0 is handled as the camera permission: only a granted first result lets the
        // photo dialog take a picture.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted
                dialog.takePicture();
            } else {
                Toast.makeText(this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the photo dialog first, including location and login
        // results; only a non-empty return is added as a photo path.
        String photo = dialog.onActivitResult(requestCode, resultCode, data);
        if (photo != null && photo.length() != 0) {
            photoList.add(photo);
            addImageAdapter.notifyDataSetChanged();
        }
        // Reads the coordinates and address only when both the request code and the result code
        // are the location code.
        if (requestCode == REQUEST_SELECT_ADDRESS_CODE && resultCode == REQUEST_SELECT_ADDRESS_CODE) {
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            tv_location.setText(address);
        }
    }

    private boolean isLogin() {
        // A non-empty session id counts as logged in. Otherwise the login screen opens with
        // request code 0 and false is returned, so no post is sent on this click.
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            return true;
        } else {
            Intent intent = new Intent(YingtanLifeSubmitActivity.this, LoginActivity.class);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }

    /**
     * Lists classifies in the picker dialog, colouring the selected category with the theme colour
     * and every other row with the default text colour.
     */
    private class ClassifyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return classifies.size();
        }

        @Override
        public Object getItem(int position) {
            return classifies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is made on each call but is replaced by the tagged one when a row view
            // is recycled.
            TextHolder item = new TextHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(YingtanLifeSubmitActivity.this).inflate(R.layout.yingtan_item_text, null);
                item.textView = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(item);
            } else {
                item = (TextHolder) convertView.getTag();
            }
            if (classifyId == classifies.get(position).getIdx()) {
                item.textView.setTextColor(Color.parseColor(themeColor));
            } else {
                item.textView.setTextColor(ContextCompat.getColor(YingtanLifeSubmitActivity.this, R.color.yingtan_mian_color));
            }
            item.textView.setText(classifies.get(position).getName());
            return convertView;
        }

        private class TextHolder {
            TextView textView;
        }
    }

    /**
     * Loads the categories through HttpRequester off the main thread; onPostExecute then updates
     * the shared list on the UI thread.
     */
    private class getClassifyList extends AsyncTask<Void, URL, List<LifeClassify>> {

        @Override
        protected List<LifeClassify> doInBackground(Void... voids) {
            LifeClassifyParam param = new LifeClassifyParam();
            HttpRequester request = new HttpRequester(YingtanLifeSubmitActivity.this, 2);
            List<LifeClassify> result = request.send("https://portal.example/api/Merchant/QueryClassify", param, LifeClassifyResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(List<LifeClassify> result) {
            super.onPostExecute(result);
            // The list is cleared first, so a failed or empty response leaves no categories and
            // the picker shows its toast.
            classifies.clear();
            if (result == null || result.size() == 0) {
                return;
            }
            classifies.addAll(result);
        }
    }

    /**
     * Sends the captured form values and photo files, then either closes the screen or restores
     * the submit button.
     */
    private class PostDataTask extends AsyncTask<Void, URL, YingtanSubmitResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabling submit for the request's duration blocks duplicate posts from repeated
            // taps.
            submit.setEnabled(false);
            submit.setText("正在提交···");
        }

        @Override
        protected YingtanSubmitResult doInBackground(Void... voids) {
            YingtanSubmitParam param = new YingtanSubmitParam();
            param.setTitle(strTitle);
            param.setAddress(strAddress);
            param.setPostUserName(strName);
            param.setPhone(strphone);
            param.setDetail(strContent);
            param.setUserIdx(AppContents.getUserInfo().getUserId());
            param.setClassifyId(classifyId);
            param.setGPS_X(longitude);
            param.setGPS_Y(latitude);
            // The array always has five slots; slots beyond photoList's size stay null, e.g. 2
            // photos give two File objects followed by three nulls.
            File[] files = new File[5];
            for (int i = 0; i < photoList.size(); i++) {
                files[i] = new File(photoList.get(i));
            }
            param.setZipFile(files);
            HttpRequester request = new HttpRequester(YingtanLifeSubmitActivity.this, 3);
            // The session id travels as the token query parameter, read at send time.
            YingtanSubmitResult result = request.send("https://portal.example/api/ClassifiedAds/LifePepsiPost?token=" + AppContents.getUserInfo().getSessionId(), param, YingtanSubmitResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(YingtanSubmitResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // A code of 0 closes the screen. The server message is toasted either way, and a
                // null result shows nothing.
                if (result.getCode() == 0) {
                    finish();
                }
                Toast.makeText(YingtanLifeSubmitActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Runs for every outcome, so the button is usable again after a failure.
            submit.setEnabled(true);
            submit.setText("发布");
        }
    }
}
