/*
 * Exercises the news search screen reached through the news tab's search button. One test checks
 * that hot keywords load into a grid, that a blank query is refused with a toast, and that a
 * keyword lists its single matching article. The other starts from results already shown, taps a
 * hot keyword and then a result row before the new answer arrives, and checks that the list ends
 * up replaced rather than still showing the old match.
 */
package com.raltetix.news.zunyirb.news;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.SearchNewsActivity;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.page.SecondtabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void hotKeysShowASearchListsMatchesAndAnEmptyOneIsRefused() throws Exception {
		SecondtabActivity news = NewsApp.newsTab(NewsApp.main());
		news.getView().findViewById(R.id.search_news).performClick();
		SearchNewsActivity search = NewsApp.open(SearchNewsActivity.class, NewsApp.next());
		GridView hot = (GridView) search.findViewById(R.id.search_hotNews_grid);
		Backend.waitFor(() -> hot.getAdapter() != null);
		assertEquals("遵义会议", hot.getAdapter().getItem(0));

		EditText edit = (EditText) search.findViewById(R.id.search_news_edit);
		// Two spaces must count as an empty query. The toast is asserted at once with no wait, so
		// the refusal is expected to happen synchronously.
		edit.setText("  ");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		edit.setText("夜市");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = (ListView) search.findViewById(R.id.search_news_listview);
		// The wait needs both a set adapter and exactly one row, because an empty adapter may be
		// in place before the answer arrives.
		Backend.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		assertEquals("老城区夜市重新开张", ((Article) results.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void aHotKeyTappedOverShownResultsKeepsTheListConsistent() throws Exception {
		SecondtabActivity news = NewsApp.newsTab(NewsApp.main());
		news.getView().findViewById(R.id.search_news).performClick();
		SearchNewsActivity search = NewsApp.open(SearchNewsActivity.class, NewsApp.next());
		GridView hot = (GridView) search.findViewById(R.id.search_hotNews_grid);
		Backend.waitFor(() -> hot.getAdapter() != null);
		EditText edit = (EditText) search.findViewById(R.id.search_news_edit);
		edit.setText("夜市");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = (ListView) search.findViewById(R.id.search_news_listview);
		Backend.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);

		// a hot key is tapped while the old results are on screen, then row 0 is tapped before the answer comes
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		// The row is tapped with real down and up touch events at its centre, rather than
		// performItemClick, so the tap goes through the ListView's own touch handling the way a
		// finger would.
		View row = results.getChildAt(0);
		float y = row.getTop() + row.getHeight() / 2f;
		results.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, y, 0));
		results.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, row.getWidth() / 2f, y, 0));
		Backend.waitFor(() -> results.getAdapter().getCount() > 0);
		// Once the hot key's answer is in, the first row must no longer be the old 夜市 match, which
		// shows the list was refreshed from the new query.
		assertNotEquals("老城区夜市重新开张", ((Article) results.getAdapter().getItem(0)).getTitle());
	}
}
