/*
 * Checks the report flow end to end. The interaction tab fragment, hosted in a bare
 * FragmentActivity, opens the material list. The write screen posts a report with a picture and
 * returns its result, so the list grows from one entry to two, and the message screen loads. In
 * the user's report list a like raises the count to 1, and a freshly built list still shows it.
 * myReports builds that list anew on each call, so the second check reads what the server returns
 * rather than the tapped row.
 */
package com.raltetix.news.zunyirb.interaction;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.hudong.InteractionActivity;
import com.raltetix.news.zunyirb.hudong.MyReportActivity;
import com.raltetix.news.zunyirb.hudong.ReportMaterial;
import com.raltetix.news.zunyirb.hudong.ReportMessageActivity;
import com.raltetix.news.zunyirb.hudong.WantReportMainActivity;
import com.raltetix.news.zunyirb.hudong.bean.ReportItemsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: a report with a picture from the interaction tab, the user's reports with messages, one like. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Builds a new report list and waits until its adapter holds both reports and at least one row
     * view exists, because callers reach into getChildAt(0).
     */
    private static RecyclerView myReports() throws Exception {
        MyReportActivity mine = Robolectric.buildActivity(MyReportActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rv_report);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.getChildCount() > 0);
        return rv;
    }

    @Test
    public void reportIsPublishedListedWithMessagesAndLikedOnce() throws Exception {
        Backend.server();
        Shots.signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InteractionActivity tab = new InteractionActivity();
        // commitNow attaches the fragment synchronously, so getView() on the next line is not
        // null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.tv_interaction_report).performClick();
        ReportMaterial page = Robolectric.buildActivity(ReportMaterial.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView reports = (ListView) page.findViewById(R.id.lv_report_material);
        // The list starts with one entry; after the new report is sent it must hold two.
        Backend.waitFor(() -> reports.getAdapter().getCount() == 1);

        page.findViewById(R.id.tv_want_report).performClick();
        ShadowActivity.IntentForResult write = shadowOf(page).getNextStartedActivityForResult();
        WantReportMainActivity w = Robolectric.buildActivity(WantReportMainActivity.class, write.intent).setup().get();
        ((EditText) w.findViewById(R.id.et_name)).setText("李四");
        ((EditText) w.findViewById(R.id.et_content)).setText("井盖丢失");
        Shots.addPicture(w, (GridView) w.findViewById(R.id.gridView));
        w.findViewById(R.id.tv_send).performClick();
        Backend.waitFor(w::isFinishing);
        // Handing the write screen's result back to the material page is what the wait for a
        // second entry depends on.
        shadowOf(page).receiveResult(write.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        Backend.waitFor(() -> reports.getAdapter().getCount() == 2);
        // The new report is expected at position 0, ahead of the entry that was already there.
        assertEquals("井盖丢失", ((ReportItemsBean) reports.getAdapter().getItem(0)).getContent());

        page.findViewById(R.id.tv_report_message).performClick();
        ReportMessageActivity msgs = Robolectric.buildActivity(ReportMessageActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        ListView msgList = (ListView) msgs.findViewById(R.id.reaglistview_report);
        // More than one message row is required before moving on.
        Backend.waitFor(() -> msgList.getAdapter().getCount() > 1);

        RecyclerView rv = myReports();
        // Taps the like area on the first row that myReports made sure exists.
        rv.getChildAt(0).findViewById(R.id.ll_zan_interaction).performClick();
        TextView count = (TextView) rv.getChildAt(0).findViewById(R.id.tv_givelikeqty_interaction);
        Backend.waitFor(() -> "1".equals(count.getText().toString()));
        // Rebuilding the list fetches it again, so reading "1" here shows the like was stored
        // once, not only drawn on the old row.
        RecyclerView again = myReports();
        assertEquals("1", ((TextView) again.getChildAt(0).findViewById(R.id.tv_givelikeqty_interaction)).getText().toString());
    }
}
