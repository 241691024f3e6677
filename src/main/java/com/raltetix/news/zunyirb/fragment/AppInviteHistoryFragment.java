/*
 * Shows an invitation history, passed in through the fragment's arguments, as a ListView. onCreate
 * reads the InviteInfoList, and onCreateView inflates the layout and gives the list's entries to
 * an AppInviteHistoryAdapter.
 */
package com.raltetix.news.zunyirb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.AppInviteHistoryAdapter;
import com.raltetix.news.zunyirb.data.InviteInfoList;

public class AppInviteHistoryFragment extends Fragment{
    InviteInfoList infoList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle holding an InviteInfoList under
        // "data"; without one, infoList stays null and initView fails at infoList.getList().
        infoList = (InviteInfoList) getArguments().getSerializable("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_app_invite_history,null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        ListView lv = (ListView) v.findViewById(R.id.lv);
        AppInviteHistoryAdapter adapter = new AppInviteHistoryAdapter(getActivity(),infoList.getList());
        lv.setAdapter(adapter);
    }
}
