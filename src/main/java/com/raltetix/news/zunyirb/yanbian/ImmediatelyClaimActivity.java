/*
 * Shows the claim items of one volunteer activity as a checklist and passes the newly chosen ones
 * on to the sign-up screen. onCreate reads the activity id from the launching intent. initView
 * wires the buttons and starts ImmediatelyClaimTask. The task's onPostExecute fills
 * activityClaims, arrayList and checkList and hands them to a CheckAdapter. These three lists are
 * built index-aligned, so position i means the same claim in each, and both the select-all box and
 * the confirm button walk them by that index. Claims the server reports as already selected start
 * checked, and the select-all box never clears them.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.yanbian.bean.GetSeekHelpParam;
import com.raltetix.news.zunyirb.yanbian.bean.ImmediatelyClaimBean;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class ImmediatelyClaimActivity extends BaseActivity implements View.OnClickListener {
    private ListView listCheck;
    private String TAG = "ImmediatelyClaimActivity";
    /**
     * Claim entries from the last response; null until the request returns with data.
     */
    private List<ImmediatelyClaimBean.DataBean.ActivityClaimsBean> activityClaims;
    private ArrayList<String> arrayList;
    private CheckAdapter checkAdapter;
    /**
     * Checked state per claim, in the same order as activityClaims; it starts from each claim's
     * server-side selected flag.
     */
    private ArrayList<Boolean> checkList;
    private CheckBox checkbox;
    private String themeColor;
    /**
     * Kept so the confirm button can forward the applicant info to SignInfoActivity.
     */
    private ImmediatelyClaimBean.DataBean immediatelyClaimBeanData;
    /**
     * Id from the launching intent, or 0 when the extra is absent; it is both sent in the request
     * and forwarded to SignInfoActivity.
     */
    int VolunteerActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediately_claim);
        // Must run before initView, which parses themeColor for the title and button backgrounds.
        themeColor = initStatueBarColor(R.id.top_view);
        VolunteerActivityId = getIntent().getIntExtra("VolunteerActivityId", 0);
        initView();
    }

    private void initView() {
        listCheck = (ListView) findViewById(R.id.list_check);
        ImageButton imgBack = (ImageButton) findViewById(R.id.seek_help_back);
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_title);
        Button btnok = (Button) findViewById(R.id.btn_ok);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        llTitle.setBackgroundColor(Color.parseColor(themeColor));
        btnok.setBackgroundColor(Color.parseColor(themeColor));
        imgBack.setOnClickListener(this);
        btnok.setOnClickListener(this);
        initData();
    }

    private void initData() {
        new ImmediatelyClaimTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seek_help_back:
                finish();
                break;
            case R.id.btn_ok:
                enterSignUpActivity();
                break;
            // This case only fires after a successful load, because the checkbox gets this
            // listener in onPostExecute, so the lists are filled by then.
            case R.id.checkbox:
                if (checkbox.isChecked()) {
                    // Checking sets every claim that is not yet selected to true; claims already
                    // selected stay true either way.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (!activityClaims.get(i).isIsselected()){
                            checkList.set(i, true);
                        }
                    }

                } else {
                    // Unchecking clears only the claims that were not already selected, so the
                    // selected ones keep their checked state.
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (!activityClaims.get(i).isIsselected()){
                            checkList.set(i, false);
                        }

                    }
                }
                // The loop edited checkList, the list handed to the adapter's constructor; this
                // asks the list view to rebuild its rows.
                checkAdapter.notifyDataSetInvalidated();
                break;
        }
    }

    private void enterSignUpActivity() {
        // Builds a comma-separated id list: for example, checked claims with idx 5 and 8 give
        // "5,8", and the first id gets no leading comma.
        String claimIds = "";
        // the claim list is only there once the request has returned
        if (checkList != null) {
            for (int j = 0; j < checkList.size(); j++) {
                // Only claims checked here and not already selected count, so pre-selected ones
                // are never sent again.
                if (checkList.get(j) && !activityClaims.get(j).isIsselected()) {
                    int idx = activityClaims.get(j).getIdx();
                    if (claimIds.length() >= 1) {
                        claimIds = claimIds + "," + idx;
                    } else {
                        claimIds = claimIds + idx;
                    }

                }
            }
        }
        Intent intent = new Intent(this, SignInfoActivity.class);
        if (immediatelyClaimBeanData != null)
            intent.putExtra("PersonInfo", immediatelyClaimBeanData.getActivityApplyPerson());
        intent.putExtra("VolunteerActivityId", VolunteerActivityId);
        intent.putExtra("ClaimIDs", claimIds);
        // With nothing new picked, a toast says no claim item was chosen and the screen stays
        // open; otherwise sign-up starts and this screen finishes.
        if (claimIds.length() == 0) {
            Toast.makeText(this, "你还未选择认领项", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(intent);
            finish();

        }

    }

    /**
     * Fetches the claims and applicant info off the main thread; onPostExecute runs on the UI
     * thread and is where all views and lists get set.
     */
    class ImmediatelyClaimTask extends AsyncTask<Void, Void, ImmediatelyClaimBean> {

        @Override
        protected ImmediatelyClaimBean doInBackground(Void... params) {
            HttpRequester requester = new HttpRequester(ImmediatelyClaimActivity.this, 2);
            GetSeekHelpParam param = new GetSeekHelpParam();
            param.setVolunteerActivityIdx(VolunteerActivityId);
            // The session id of the current user goes into the request as its token.
            param.setToken(AppContents.getUserInfo().getSessionId());
            return requester.request("https://api.newsapp.example/api/VolunteerActivity/GetClaimsAndApplyPerson", param, ImmediatelyClaimBean.class);

        }

        @Override
        protected void onPostExecute(ImmediatelyClaimBean result) {
            super.onPostExecute(result);
            if (result != null) {
                immediatelyClaimBeanData = result.getData();
                if (immediatelyClaimBeanData != null) {
                    activityClaims = immediatelyClaimBeanData.getActivityClaims();
                    arrayList = new ArrayList<>();
                    checkList = new ArrayList<>();
                    checkList.clear();
                    for (int i = 0; i < activityClaims.size(); i++) {
                        arrayList.add(activityClaims.get(i).getClaimItem());
                        // Calling add(i, …) in ascending order appends, which keeps checkList
                        // aligned with activityClaims and arrayList.
                        checkList.add(i, activityClaims.get(i).isIsselected());

                    }
                    // The select-all box starts checked only when every claim is already selected.
                    // An empty list leaves it unchecked, since contains(false) is false there.
                    if (!checkList.contains(false) && checkList.size() != 0) {
                        checkbox.setChecked(true);
                    }
                    checkAdapter = new CheckAdapter(arrayList, ImmediatelyClaimActivity.this, checkList, activityClaims);
                    listCheck.setAdapter(checkAdapter);
                    checkbox.setOnClickListener(ImmediatelyClaimActivity.this);
                    // The adapter reports the full checked list after a row changes; a single
                    // false unchecks the select-all box, otherwise the box is checked.
                    checkAdapter.setCheckeAllStatueListener(new CheckAdapter.CheckeAllStatueListener() {
                        @Override
                        public void OnCheckeAllStatueListener(ArrayList<Boolean> arrayList1) {
                            if (arrayList1.contains(false)) {
                                checkbox.setChecked(false);
                            } else {
                                checkbox.setChecked(true);
                            }
                            for (Boolean aBoolean : arrayList1) {
                                Log.d(TAG, arrayList1.size() + "--" + aBoolean);

                            }
                        }
                    });

                }
            }

        }
    }
}
