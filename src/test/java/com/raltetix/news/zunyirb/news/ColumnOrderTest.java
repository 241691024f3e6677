/*
 * Verifies that the news tab's columns follow the Position values the server gives them, and that
 * the order is read again when the app starts.
 */
package com.raltetix.news.zunyirb.news;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetix.news.zunyirb.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ColumnOrderTest {

	/** Starts the app and gives the news tab's column names, left to right. */
	private static List<String> tabsAfterStart() throws Exception {
		LinearLayout bar = NewsApp.tabs(NewsApp.newsTab(NewsApp.main()));
		List<String> names = new ArrayList<>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			names.add(((TextView) bar.getChildAt(i)).getText().toString());
		}
		return names;
	}

	@Test
	public void tabsFollowTheServersPositionOnEachStart() throws Exception {
		// The seed order from the backend before any change.
		assertEquals(Arrays.asList("要闻", "本地", "时政", "民生"), tabsAfterStart());
		Store store = Backend.server().store();
		// Each column gets its index in this list plus one as its Position, so 时政 gets 1 and 本地
		// gets 4.
		List<String> order = Arrays.asList("时政", "要闻", "民生", "本地");
		for (String name : order) {
			store.find("columns", "Name", name).addProperty("Position", order.indexOf(name) + 1);
		}
		// the stand-in dates the column list by its newest article, so a new one has the next start sync it again
		JsonObject article = new JsonObject();
		article.addProperty("ClassifyId", 5003);
		article.addProperty("Title", "快讯");
		article.addProperty("PostDateTime", "2024-08-01 08:00:00");
		store.add("articles", article);
		// A new launch from the launcher must now show the tabs in the rewritten order.
		assertEquals(order, tabsAfterStart());
	}
}
