/*
 * Checks that an article's praise counter rises only once per user, and that the collect button
 * adds a stored collection and then removes it. The first praise press leads to sign-in, and only
 * after that does the badge appear. A second press must raise the count by one, while a third only
 * shows a toast. Collecting is checked both through its toasts and by counting rows in the test
 * server's store.
 */
package com.raltetix.news.zunyirb.news;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;
import com.raltetix.news.zunyirb.view.BadgeView;

import newsserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PraiseCollectTest {

	/**
	 * Counts stored collection rows that link user 1001 to article 9. The test expects 1 after
	 * collecting and 0 after undoing.
	 */
	private static int collected() throws Exception {
		return Backend.server().store().where("collections", c -> Store.num(c, "UserId") == 1001 && Store.num(c, "ArticleId") == 9).size();
	}

	@Test
	public void praiseCountsOnceAndCollectToggles() throws Exception {
		WebNewsHasCommentActivity page = NewsApp.open(WebNewsHasCommentActivity.class,
				NewsApp.tap(NewsApp.column(NewsApp.newsTab(NewsApp.main()), "民生"), "社区食堂让老人吃上热乎饭"));
		NewsApp.press(page, R.id.webviewfor_zan);
		NewsApp.signIn(NewsApp.next());
		// The badge is looked up again after this wait because it only exists once sign-in has
		// finished.
		Backend.waitFor(() -> NewsApp.find(page.getWindow().getDecorView(), BadgeView.class) != null);
		BadgeView zan = (BadgeView) NewsApp.find(page.getWindow().getDecorView(), BadgeView.class);
		int before = Integer.parseInt(zan.getText().toString());

		NewsApp.press(page, R.id.webviewfor_zan);
		Backend.waitFor(() -> zan.getText().toString().equals(String.valueOf(before + 1)));
		NewsApp.press(page, R.id.webviewfor_zan);
		Backend.waitFor(() -> "您已经点赞".equals(ShadowToast.getTextOfLatestToast()));

		page.findViewById(R.id.collect_btn).performClick();
		Backend.waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, collected());
		// Moves the Robolectric clock forward one second so the second collect click does not land
		// at the same instant as the first.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		page.findViewById(R.id.collect_btn).performClick();
		Backend.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, collected());
	}
}
