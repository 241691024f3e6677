/*
 * Checks one news column through a full cycle. Seventeen newer articles are added to the backend
 * store, then a pull-down refresh and a push-up load-more are simulated on the enclosing
 * SmartRefreshLayout. Finally the column is reopened with the backend unreachable to see what it
 * kept. Each gesture is followed by a wait on the row count, because the rows arrive
 * asynchronously.
 */
package com.raltetix.news.zunyirb.news;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColumnListTest {

	/**
	 * Sends only a down and an up, 50 ms apart at the same x. A positive dy drags the finger down
	 * to refresh, and a negative dy drags it up to load more.
	 */
	private static void drag(View layout, float dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		long t = SystemClock.uptimeMillis();
		layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		layout.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 500 + dy, 0));
	}

	private static String title(ListView list, int row) {
		// Adds the header count because the adapter also numbers header views as positions, so row
		// 0 here is the first article.
		return ((Article) list.getAdapter().getItem(list.getHeaderViewsCount() + row)).getTitle();
	}

	@Test
	public void columnShowsNewestFirstRefreshesPagesAndShowsTheCacheOffline() throws Exception {
		ListView list = NewsApp.column(NewsApp.newsTab(NewsApp.main()), "要闻");
		assertEquals(2, NewsApp.articles(list));
		assertEquals("我市新增三条城市公交线路", title(list, 0));
		for (int i = 10; i < 27; i++) {
			JsonObject a = new JsonObject();
			a.addProperty("ClassifyId", 5001);
			a.addProperty("Title", "快讯" + i);
			a.addProperty("PostDateTime", "2024-08-" + i + " 08:00:00");
			Backend.server().store().add("articles", a);
		}
		View layout = (View) list.getParent();
		// The drag goes to the nearest SmartRefreshLayout above the list, which is found by
		// walking up its parents.
		while (!(layout instanceof SmartRefreshLayout)) {
			layout = (View) layout.getParent();
		}
		drag(layout, 800);
		// Fifteen rows: the added articles run from 10 to 26, newest first, so the page spans 26
		// down to 12, as rows 0 and 14 confirm.
		Backend.waitFor(() -> NewsApp.articles(list) == 15);
		assertEquals("快讯26", title(list, 0));
		assertEquals("快讯12", title(list, 14));
		drag(layout, -800);
		// Load-more adds articles 11 and 10 plus the two seeded rows, so 15 + 4 = 19, which puts
		// the first seeded headline at row 17.
		Backend.waitFor(() -> NewsApp.articles(list) == 19);
		assertEquals("我市新增三条城市公交线路", title(list, 17));

		Backend.unreachable(() -> {
			TransactionMainTabAct offline = NewsApp.open(TransactionMainTabAct.class, null);
			ListView cached = NewsApp.column(NewsApp.newsTab(offline), "要闻");
			// Offline the column shows the refreshed page of 15, not the 19 rows reached after
			// loading more.
			assertEquals(15, NewsApp.articles(cached));
			assertEquals("快讯26", title(cached, 0));
		});
		assertTrue(Backend.server().calls().contains("/api/article/getclassifylastpostdate"));
	}
}
