/*
 * Opens an article in the 本地 column, presses share, and checks that the share dialog holds all six
 * platform buttons. Choosing hweixin_click ends in a failure toast that arrives later, so that
 * result is awaited. Choosing hdingding answers at once with a toast asking for that client to be
 * installed, so that result is asserted with no wait.
 */
package com.raltetix.news.zunyirb.news;

import android.app.Dialog;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void theShareDialogOffersThePlatformsAndSaysWhenOneIsNotInstalled() throws Exception {
		WebNewsHasCommentActivity page = NewsApp.open(WebNewsHasCommentActivity.class,
				NewsApp.tap(NewsApp.column(NewsApp.newsTab(NewsApp.main()), "本地"), "湘江河畔步道改造完工"));
		page.findViewById(R.id.share_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : new int[]{R.id.hweixin_click, R.id.hweixin_penyou, R.id.hqq_haoyou, R.id.hkongjian_qq, R.id.hsina_weibo, R.id.hdingding}) {
			assertNotNull(dialog.findViewById(id));
		}
		dialog.findViewById(R.id.hweixin_click).performClick();
		Backend.waitFor(() -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
		// Share is pressed again so that a newly shown dialog, fetched as the latest one, receives
		// the second choice.
		page.findViewById(R.id.share_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.hdingding).performClick();
		assertEquals("请安装钉钉客户端", ShadowToast.getTextOfLatestToast());
	}
}
