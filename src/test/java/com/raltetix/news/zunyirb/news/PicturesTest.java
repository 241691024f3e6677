package com.raltetix.news.zunyirb.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

	@Test
	public void thePicturesOfAnArticleOpenInTheViewerAtTheTappedOneAndPage() throws Exception {
		WebNewsHasCommentActivity page = NewsApp.open(WebNewsHasCommentActivity.class,
				NewsApp.tap(NewsApp.column(NewsApp.newsTab(NewsApp.main()), "本地"), "老城区夜市重新开张"));
		WebView web = (WebView) NewsApp.find(page.findViewById(R.id.web_news), WebView.class);
		String base = System.getProperty("news.server");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"aheading://loadimages/" + base + "/img/a6-1.png," + base + "/img/a6-2.png," + base + "/img/a6-3.png"));
		// The showimage index is zero-based, so 1 picks the second of the three images loaded just
		// above.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "aheading://showimage/1"));
		Intent album = NewsApp.next();
		assertEquals(3, album.getStringArrayListExtra("EXTRA_ALBUM_DATA").size());

		AlbumActivity viewer = NewsApp.open(AlbumActivity.class, album);
		TextView index = (TextView) viewer.findViewById(R.id.album_index);
		// Index 1 shows as 2/3 in the label, and moving the pager to item 2 must update the label
		// to 3/3.
		assertEquals("2/3", index.getText().toString());
		((ViewPager) viewer.findViewById(R.id.album_pager)).setCurrentItem(2);
		assertEquals("3/3", index.getText().toString());
	}
}
