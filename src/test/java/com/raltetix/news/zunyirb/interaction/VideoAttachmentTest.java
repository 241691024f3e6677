/*
 * Checks the video attachment on the tip-off screen. chooseVideo picks a four-byte file through
 * the add cell's dialog. The test first removes it through the play cell's dialog and expects the
 * add cell back, then chooses it again, fills the form, and submits. The newest history entry must
 * then have FileType 2 and a stored file name ending in .mp4.
 */
package com.raltetix.news.zunyirb.interaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.RebellionHistoryAdapter;
import com.raltetix.news.zunyirb.app.InteractiveActivity;
import com.raltetix.news.zunyirb.app.RebellionHistoryActivity;
import com.raltetix.news.zunyirb.newparam.HistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a chosen video can be removed before sending, and goes with a tip-off through the upload stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoAttachmentTest {
    /**
     * Position 0 is the add cell only while nothing is attached, which holds both times this is
     * called.
     */
    private static void chooseVideo(InteractiveActivity a, GridView grid, File video) {
        Shots.cell(grid, 0).findViewById(R.id.imgadd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button4).performClick();
        // The picker intent just started is answered with the video file's Uri as its data.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    }

    @Test
    public void videoIsRemovableAndGoesWithTipOff() throws Exception {
        Backend.server();
        Shots.signIn();
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        InteractiveActivity a = Robolectric.buildActivity(InteractiveActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        chooseVideo(a, grid, video);
        // The play cell's dialog offers warn_cell, which removes the chosen video.
        Shots.cell(grid, 0).findViewById(R.id.imgplay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.warn_cell).performClick();
        // 0 is View.VISIBLE, so cell 0 is an add cell again.
        assertEquals(0, Shots.cell(grid, 0).findViewById(R.id.imgadd).getVisibility());

        chooseVideo(a, grid, video);
        ((EditText) a.findViewById(R.id.input_name)).setText("王五");
        ((EditText) a.findViewById(R.id.phone_number)).setText("13800000001");
        ((EditText) a.findViewById(R.id.input_topic)).setText("视频报料");
        ((EditText) a.findViewById(R.id.input_story_content_hid)).setText("现场视频");
        a.findViewById(R.id.interactive_submit).performClick();
        Backend.waitFor(a::isFinishing);

        // History is opened here with no intent, as a fresh screen.
        RebellionHistoryActivity h = Robolectric.buildActivity(RebellionHistoryActivity.class).setup().get();
        ListView list = (ListView) h.findViewById(R.id.listview);
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        HistoryBean item = ((RebellionHistoryAdapter) list.getAdapter()).getItem(0);
        assertEquals(2, item.getFileType());
        assertTrue(item.getQiniuFile().endsWith(".mp4"));
    }
}
