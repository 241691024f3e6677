/*
 * Checks which screen a tapped article in the news tab opens and what its web page loads. The
 * NewsApp helpers go from the main screen to a column's ListView by title, tap an article by its
 * title to get the intent it started, and build the target activity from that intent. Results are
 * read from the intent's target class, the shadow WebView's last URL and headers, and the store's
 * article record.
 */
package com.raltetix.news.zunyirb.news;

import android.content.Intent;
import android.widget.ListView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.page.SecondtabActivity;
import com.raltetix.news.zunyirb.page.ZhiboWebActivity;
import com.raltetix.news.zunyirb.page.ZhuangTiNew;
import com.raltetix.news.zunyirb.view.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {

	@Test
	public void aTappedArticleOpensTheScreenOfItsTypeWithItsCounts() throws Exception {
		SecondtabActivity news = NewsApp.newsTab(NewsApp.main());
		ListView local = NewsApp.column(news, "本地");

		// A topic article opens ZhuangTiNew, whose list must then show the topic's 2 articles.
		Intent topic = NewsApp.tap(local, "专题：红色遵义 研学之旅");
		assertEquals(ZhuangTiNew.class.getName(), topic.getComponent().getClassName());
		ZhuangTiNew subject = NewsApp.open(ZhuangTiNew.class, topic);
		ListView subjectList = (ListView) subject.findViewById(R.id.found_listnew);
		Backend.waitFor(() -> NewsApp.articles(subjectList) == 2);

		Intent live = NewsApp.tap(NewsApp.column(news, "民生"), "直播：遵义市民运动会开幕式");
		assertEquals(ZhiboWebActivity.class.getName(), live.getComponent().getClassName());

		// An ordinary article opens the web page screen with comments.
		Intent plain = NewsApp.tap(local, "湘江河畔步道改造完工");
		assertEquals(WebNewsHasCommentActivity.class.getName(), plain.getComponent().getClassName());
		WebNewsHasCommentActivity page = NewsApp.open(WebNewsHasCommentActivity.class, plain);
		android.webkit.WebView web = (android.webkit.WebView) NewsApp.find(page.findViewById(R.id.web_news), android.webkit.WebView.class);
		// Article 5's page is loaded with a Token query; the same Id 5 is read from the store
		// below.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/news/5.html?Token="));
		// The like badge is added after loading, so it is looked for in the decor view until it
		// appears.
		Backend.waitFor(() -> NewsApp.find(page.getWindow().getDecorView(), BadgeView.class) != null);
		BadgeView zan = (BadgeView) NewsApp.find(page.getWindow().getDecorView(), BadgeView.class);
		// The badge shows the article's ZambiaCount from the store as text.
		assertEquals(String.valueOf(Backend.server().store().find("articles", "Id", 5).get("ZambiaCount").getAsInt()),
				zan.getText().toString());
	}

	@Test
	public void onlyALoginLinkOnTheArticlesHostGetsTheUsersHeaders() throws Exception {
		Intent open = NewsApp.tap(NewsApp.column(NewsApp.newsTab(NewsApp.main()), "本地"), "湘江河畔步道改造完工");
		// Signs in after the tap but before the page is built, so the page starts with the
		// signed-in session.
		Backend.signIn("zunyi01", 1001);
		WebNewsHasCommentActivity page = NewsApp.open(WebNewsHasCommentActivity.class, open);
		android.webkit.WebView web = (android.webkit.WebView) NewsApp.find(page.findViewById(R.id.web_news), android.webkit.WebView.class);
		// Drops everything from the first "?" and adds #IsLogin: ".../news/5.html?Token=x" becomes
		// ".../news/5.html#IsLogin".
		String own = shadowOf(web).getLastLoadedUrl().replaceAll("\\?.*", "") + "#IsLogin";
		// A login link on another host is still taken over and loaded, but without a UserToken
		// header.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/p#IsLogin"));
		assertEquals("https://elsewhere.example/p#IsLogin", shadowOf(web).getLastLoadedUrl());
		assertEquals(null, shadowOf(web).getLastAdditionalHttpHeaders().get("UserToken"));
		// The same kind of link on the article's own address gets UserToken set to the current
		// session id.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
		assertEquals(own, shadowOf(web).getLastLoadedUrl());
		assertEquals(AppContents.getUserInfo().getSessionId(), shadowOf(web).getLastAdditionalHttpHeaders().get("UserToken"));
	}

	@Test
	public void aLinkArticleOpensItsOwnAddress() throws Exception {
		Intent link = NewsApp.tap(NewsApp.column(NewsApp.newsTab(NewsApp.main()), "本地"), "赤水丹霞旅游攻略");
		WebNewsHasCommentActivity page = NewsApp.open(WebNewsHasCommentActivity.class, link);
		android.webkit.WebView web = (android.webkit.WebView) NewsApp.find(page.findViewById(R.id.web_news), android.webkit.WebView.class);
		// A link article loads its own address with the Token query added, not a /news/ page.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://travel.example/zunyi.html?Token="));
	}
}
