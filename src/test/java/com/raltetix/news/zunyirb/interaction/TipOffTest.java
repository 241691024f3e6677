/*
 * Drives the tip-off form under Robolectric against the local backend. Every test starts the
 * backend with Backend.server(), fills the shared fields through open(), clicks submit and checks
 * what followed. One test follows a good submission into the history screen. Two check that a
 * server refusal leaves the form open with the submit_failed toast, once on InteractiveActivity
 * and once on InteractiveFragment hosted in a plain FragmentActivity. The last checks the
 * empty-text and signed-out refusals, and settle() passes to Backend.settle() after every test.
 */
package com.raltetix.news.zunyirb.interaction;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.RebellionHistoryAdapter;
import com.raltetix.news.zunyirb.app.InteractiveActivity;
import com.raltetix.news.zunyirb.app.InteractiveFragment;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.RebellionHistoryActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.HistoryBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: a tip-off with two pictures (the user tab's 报料 screen), its history, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class TipOffTest {
    /**
     * Builds and sets up a fresh InteractiveActivity and fills only name, phone and topic. The
     * story text is left to each caller, so the refusal test can see submit disabled while that
     * field is still empty.
     */
    private InteractiveActivity open() {
        InteractiveActivity a = Robolectric.buildActivity(InteractiveActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_name)).setText("张三");
        ((EditText) a.findViewById(R.id.phone_number)).setText("13800000001");
        ((EditText) a.findViewById(R.id.input_topic)).setText("积水");
        return a;
    }

    /**
     * Runs after every test, a failed one too, so Backend.settle() gets its turn before the next
     * test starts.
     */
    @After
    public void settle() throws Exception {
        Backend.settle();
    }

    @Test
    public void tipOffWithTwoPicturesShowsInHistory() throws Exception {
        Backend.server();
        Shots.signIn();
        InteractiveActivity a = open();
        ((EditText) a.findViewById(R.id.input_story_content_hid)).setText("桥下积水很深");
        // Each addPicture call is made on the same grid; two calls give the two pictures the
        // history row is later expected to hold.
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        Shots.addPicture(a, grid);
        Shots.addPicture(a, grid);
        a.findViewById(R.id.interactive_submit).performClick();
        // The activity finishing is what marks the submission as accepted; waiting on it keeps the
        // history screen from being read before the tip-off reaches the backend.
        Backend.waitFor(a::isFinishing);

        // A second, fresh form is opened because the first one is finishing; only its history
        // button is used.
        InteractiveActivity b = open();
        b.findViewById(R.id.history).performClick();
        // Robolectric records the started intent instead of launching it, so the intent is
        // replayed into buildActivity to give RebellionHistoryActivity the same extras.
        Intent history = shadowOf(b).getNextStartedActivity();
        RebellionHistoryActivity h = Robolectric.buildActivity(RebellionHistoryActivity.class, history).setup().get();
        ListView list = (ListView) h.findViewById(R.id.listview);
        // The history list fills after setup; reading item 0 before the adapter has a row would
        // fail.
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        HistoryBean item = ((RebellionHistoryAdapter) list.getAdapter()).getItem(0);
        assertEquals("桥下积水很深", item.getContent());
        assertEquals(2, item.getPictrueList().size());
    }

    @Test
    public void tipOffRefusedByTheServerIsNotTakenAsSent() throws Exception {
        Backend.server();
        Shots.signIn();
        // an account the server does not know: it answers with a refusal
        AppContents.getUserInfo().setLoginInfo("zunyi09", "123456", 1999, AppContents.getUserInfo().getSessionId(), "13800000009");
        InteractiveActivity a = open();
        ((EditText) a.findViewById(R.id.input_story_content_hid)).setText("路面塌陷");
        a.findViewById(R.id.interactive_submit).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.submit_failed), ShadowToast.getTextOfLatestToast());
        // Still not finishing after the failure toast means the form did not take the refusal as a
        // sent tip-off.
        assertFalse(a.isFinishing());
    }

    @Test
    public void tipOffFromTheFragmentRefusedByTheServerKeepsTheForm() throws Exception {
        Backend.server();
        Shots.signIn();
        // an account the server does not know: it answers with a refusal
        AppContents.getUserInfo().setLoginInfo("zunyi09", "123456", 1999, AppContents.getUserInfo().getSessionId(), "13800000009");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its fields can be found through the host's
        // findViewById on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InteractiveFragment()).commitNow();
        ((EditText) host.findViewById(R.id.input_name)).setText("张三");
        ((EditText) host.findViewById(R.id.phone_number)).setText("13800000001");
        ((EditText) host.findViewById(R.id.input_topic)).setText("积水");
        ((EditText) host.findViewById(R.id.input_story_content_hid)).setText("路面塌陷");
        host.findViewById(R.id.interactive_submit).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.submit_failed), ShadowToast.getTextOfLatestToast());
        // The typed story text is still in the field after the refusal, so the fragment did not
        // clear the form.
        assertEquals("路面塌陷", ((EditText) host.findViewById(R.id.input_story_content_hid)).getText().toString());
    }

    @Test
    public void emptyTextAndSignedOutAreRefused() throws Exception {
        Backend.server();
        AppContents.getUserInfo().setSessionId("");
        InteractiveActivity a = open();
        // With no story text the submit button is disabled, yet performClick still runs its click
        // listener, which answers with the input_complete toast.
        assertFalse(a.findViewById(R.id.interactive_submit).isEnabled());
        a.findViewById(R.id.interactive_submit).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_complete), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.input_story_content_hid)).setText("内容");
        // Moves the clock one second on before the second click, so the two clicks are not made at
        // the same instant.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        a.findViewById(R.id.interactive_submit).performClick();
        // With text present but no session, the click starts LoginActivity instead of sending
        // anything.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
