/*
 * A fragment tab whose view offers two entries: asking a question opens WantInteractionActivity,
 * and reporting opens ReportMaterial. Neither launch waits for a result, so nothing in this tab
 * refreshes when those screens return.
 */
package com.raltetix.news.zunyirb.hudong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.page.BaseFragment;

/**
 * 互动: the interaction tab of the yanbian tab set.
 */
public class InteractionActivity extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself. Passing true would add the view a second time.
        View view = inflater.inflate(R.layout.activity_interaction, container, false);
        view.findViewById(R.id.tv_interaction_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns the host activity, which is present while the fragment is
                // attached and its view can be clicked.
                startActivity(new android.content.Intent(getActivity(), WantInteractionActivity.class));
            }
        });
        view.findViewById(R.id.tv_interaction_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new android.content.Intent(getActivity(), ReportMaterial.class));
            }
        });
        return view;
    }
}
