/*
 * Tests asking a question from the interaction screens against the Backend server. One test adds a
 * picture through the grid's add dialog and follows the question into the user's question list and
 * the Q&A list, then checks the stored file bytes. The other two record audio through the grid:
 * one checks the published question and the other checks that playback starts. Shots provides
 * sign-in and the add-picture and add-recording taps, and Backend.waitFor covers asynchronous
 * sends and loads. The class has no @Before, so the first test starts the server itself while the
 * others sign in through Backend.
 */
package com.raltetix.news.zunyirb.interaction;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.qiniu.android.storage.UploadManager;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.hudong.MyAskQuestionActivity;
import com.raltetix.news.zunyirb.hudong.MyInteractionActivity;
import com.raltetix.news.zunyirb.hudong.WantInteractionActivity;
import com.raltetix.news.zunyirb.hudong.bean.MyAskQuestionResult;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.util.VoiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: a question with a picture asked from "我要提问", then in the user's questions and Q&A list. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {
    @Test
    public void questionWithPictureIsListedAndItsPictureServed() throws Exception {
        // No @Before exists in this class, so the server is started here before Shots.signIn posts
        // the login to it.
        Backend.server();
        Shots.signIn();
        MyAskQuestionActivity mine = Robolectric.buildActivity(MyAskQuestionActivity.class).setup().get();
        mine.findViewById(R.id.tv_ask_question).performClick();
        // The ask screen was started for a result; its intent is built into
        // WantInteractionActivity and later carries the result back.
        ShadowActivity.IntentForResult ask = shadowOf(mine).getNextStartedActivityForResult();
        WantInteractionActivity w = Robolectric.buildActivity(WantInteractionActivity.class, ask.intent).setup().get();
        ((EditText) w.findViewById(R.id.et_text)).setText("小区门口的路何时修？");
        Shots.addPicture(w, (GridView) w.findViewById(R.id.gridView));
        w.findViewById(R.id.tv_send).performClick();
        Backend.waitFor(w::isFinishing);

        // Delivering the result makes the question list reload, and it must then hold exactly this
        // one question.
        shadowOf(mine).receiveResult(ask.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
        ListView list = (ListView) mine.findViewById(R.id.lv_my_ask);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("小区门口的路何时修？", ((MyAskQuestionResult.DataBean.ItemsBean) list.getAdapter().getItem(0)).getQuestion());

        MyInteractionActivity qa = Robolectric.buildActivity(MyInteractionActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) qa.findViewById(R.id.rv_my_interaction);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 1);

        // the picture's address answers the bytes that the upload stored
        String url = Backend.server().store().all("interactions").get(0).getAsJsonArray("Files").get(0).getAsJsonObject().get("Url").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(UploadManager.storeDir(), url.substring(url.lastIndexOf('/') + 1)).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void questionWithARecordedVoiceIsListedAndPublished() throws Exception {
        Backend.signIn("zunyi02", 1002);
        // Audio permission is granted before the screen is built so recording starts without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RequestPermissionUtil.AUDIO);
        WantInteractionActivity w = Robolectric.buildActivity(WantInteractionActivity.class).setup().get();
        ((EditText) w.findViewById(R.id.et_text)).setText("路灯晚上不亮，请听录音");
        GridView grid = (GridView) w.findViewById(R.id.gridView);
        Shots.addRecording(grid);
        // the recorder stand-in writes nothing: put a few bytes where the recording is kept
        Files.write(new File((String) grid.getAdapter().getItem(0)).toPath(), new byte[]{'#', '!', 'A', 'M', 'R'});
        w.findViewById(R.id.tv_send).performClick();
        Backend.waitFor(w::isFinishing);
        List<JsonObject> asked = Backend.server().store().all("interactions");
        // The last stored interaction is the question just sent.
        JsonObject question = asked.get(asked.size() - 1);
        assertEquals("路灯晚上不亮，请听录音", question.get("Content").getAsString());
        assertEquals(1, question.getAsJsonArray("Files").size());
    }

    @Test
    public void recordedVoicePlaysFromItsDialog() throws Exception {
        Backend.signIn("zunyi02", 1002);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RequestPermissionUtil.AUDIO);
        WantInteractionActivity w = Robolectric.buildActivity(WantInteractionActivity.class).setup().get();
        GridView grid = (GridView) w.findViewById(R.id.gridView);
        Shots.addRecording(grid);
        // Robolectric's media player needs media info registered for a data source before it can
        // prepare it; here 2000 ms is registered for the recording's path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) grid.getAdapter().getItem(0)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Shots.cell(grid, 0).findViewById(R.id.imgplay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure).performClick();
        // Idling the main looper after the dialog's confirm lets playback start before isPlaying
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(VoiceManager.getInstance(w).isPlaying());
        // VoiceManager is shared through getInstance, so playback is stopped here rather than left
        // running.
        VoiceManager.getInstance(w).stopPlay();
    }
}
