package com.raltetix.news.zunyirb.news;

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
		edit.setText("  ");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		edit.setText("夜市");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = (ListView) search.findViewById(R.id.search_news_listview);
		Backend.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		assertEquals("老城区夜市重新开张", ((Article) results.getAdapter().getItem(0)).getTitle());
	}
}
