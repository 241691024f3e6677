/*
 * Exercises the app's embedded web pages. One test opens the e-paper tab and waits for its
 * fragment's view. It then feeds an issue link to the page's WebViewClient and checks that the
 * newspaper screen opens on the same URL. The other test signs in, opens a link screen, and checks
 * that the user's config script is sent only after a page on the link's own host has finished.
 */
package com.raltetix.news.zunyirb.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.fragment.WebviewNewspaper;
import com.raltetix.news.zunyirb.page.NewspaperXYX;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.yintan.news.YingtanWlwzActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Test
	public void theEPaperTabLoadsItsPageAndOpensIssueLinksInTheNewspaperScreen() throws Exception {
		TransactionMainTabAct main = NewsApp.main();
		main.findViewById(R.id.main_tab3).performClick();
		final WebView[] web = new WebView[1];
		final View[] page = new View[1];
		Backend.waitFor(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof NewspaperXYX && f.getView() != null) {
					page[0] = f.getView();
					// Keeps the platform WebView nested inside the smtt WebView, because shadowOf
					// and the WebViewClient are reached through that inner view.
					web[0] = (WebView) NewsApp.find(f.getView().findViewById(R.id.webview_xyx), WebView.class);
				}
			}
			return web[0] != null;
		});
		assertEquals("https://epaper.news.example/h5", ((com.tencent.smtt.sdk.WebView) page[0].findViewById(R.id.webview_xyx)).getUrl());

		String issue = "https://epaper.news.example/h5/2024-07-18/1.html?app=qiancheng";
		// Returning true means the app handled the link itself; the intent it started is then read
		// through NewsApp.next().
		assertTrue(shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0], issue));
		Intent open = NewsApp.next();
		assertEquals(WebviewNewspaper.class.getName(), open.getComponent().getClassName());
		WebviewNewspaper paper = NewsApp.open(WebviewNewspaper.class, open);
		assertEquals(issue, ((com.tencent.smtt.sdk.WebView) NewsApp.find(paper.getWindow().getDecorView(), com.tencent.smtt.sdk.WebView.class)).getUrl());
	}

	@Test
	public void aWebLinkScreenHandsTheUserOnlyToPagesOnItsLinksHost() throws Exception {
		Backend.signIn("zunyi01", 1001);
		String link = Backend.server().url() + "/m/register.html";
		YingtanWlwzActivity screen = NewsApp.open(YingtanWlwzActivity.class,
				new Intent(NewsApp.app(), YingtanWlwzActivity.class).putExtra("INTENT_LINK_URL", link));
		com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) NewsApp.find(screen.getWindow().getDecorView(), com.tencent.smtt.sdk.WebView.class);
		WebView web = (WebView) NewsApp.find(page, WebView.class);
		page.loadUrl("https://elsewhere.example/p");
		// After a page on another host finishes, the last loaded URL is still that page, so no
		// script was sent to it.
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://elsewhere.example/p");
		assertEquals("https://elsewhere.example/p", shadowOf(web).getLastLoadedUrl());
		page.loadUrl(link);
		// Finishing a page on the link's host makes the client load a javascript: URL that begins
		// by passing the signed-in user name.
		shadowOf(web).getWebViewClient().onPageFinished(web, link);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:SetConfig(\"zunyi01\""));
		// the vote link is the page's call for the user, not a page to load
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://vote/login"));
	}
}
