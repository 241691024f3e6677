/*
 * Plays an article's video inside its list row and checks how playback reacts to pausing. The
 * first test finds article 104 in a news column and stops it through the row's media controller.
 * The second test waits for the same article in another screen's list and pauses the whole
 * activity while the video plays.
 */
package com.raltetix.news.zunyirb.news;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.page.Repairnew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Test
	public void aVideoRowPlaysItsStreamInThePlayerAndPauses() throws Exception {
		ListView list = NewsApp.column(NewsApp.newsTab(NewsApp.main()), "民生");
		View row = null;
		for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Article && ((Article) item).getId() == 104) {
				// getView with a null convertView builds a fresh row bound to this item, instead
				// of reusing a row that was already rendered.
				row = list.getAdapter().getView(i, null, list);
			}
		}
		row.findViewById(R.id.cover_image).performClick();
		PLVideoTextureView player = (PLVideoTextureView) row.findViewById(R.id.video_texture_view);
		assertTrue(player.getVideoPath().endsWith("/media/a104.mp4"));
		assertTrue(player.isPlaying());
		// Tapping the first ImageButton found in the media controller must stop playback.
		NewsApp.find(row.findViewById(R.id.media_controller), ImageButton.class).performClick();
		assertFalse(player.isPlaying());
	}

	@Test
	public void aVideoInTheRecommendedListPlaysOnWhenTheScreenIsPaused() throws Exception {
		Backend.server();
		ActivityController<Repairnew> screen = Robolectric.buildActivity(Repairnew.class).setup();
		ListView list = (ListView) screen.get().findViewById(R.id.found_listnew);
		View[] row = new View[1];
		Backend.waitFor(() -> {
			// The adapter may still be null when polling starts, so it is checked on every pass
			// before rows are read.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof Article && ((Article) item).getId() == 104) {
					row[0] = list.getAdapter().getView(i, null, list);
				}
			}
			return row[0] != null;
		});
		row[0].findViewById(R.id.cover_image).performClick();
		PLVideoTextureView player = (PLVideoTextureView) row[0].findViewById(R.id.video_texture_view);
		assertTrue(player.isPlaying());
		// Pausing the activity through its controller must leave the player running.
		screen.pause();
		assertTrue(player.isPlaying());
	}
}
