package com.raltetix.news.zunyirb.news;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.ListCommentActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	private static void send(WebNewsHasCommentActivity page, String text) {
		page.findViewById(R.id.shuoliangju).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.comment_getcontent)).setText(text);
		d.findViewById(R.id.videosend_comments).performClick();
	}

	@Test
	public void aSignedInReaderCommentsAndSeesItEmptyIsRefusedStrangersSignInFirst() throws Exception {
		Intent article = NewsApp.tap(NewsApp.column(NewsApp.newsTab(NewsApp.main()), "本地"), "老城区夜市重新开张");
		WebNewsHasCommentActivity page = NewsApp.open(WebNewsHasCommentActivity.class, article);
		page.findViewById(R.id.shuoliangju).performClick();
		Intent login = NewsApp.next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		NewsApp.signIn(login);

		send(page, "   ");
		assertEquals(page.getString(R.string.needcentpn), ShadowToast.getTextOfLatestToast());
		send(page, "夜市的小吃很地道");
		Backend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

		NewsApp.press(page, R.id.listview_webcomment);
		ListCommentActivity comments = NewsApp.open(ListCommentActivity.class, NewsApp.next());
		ListView list = (ListView) comments.findViewById(R.id.listview);
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		TextView detail = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.pinlun_detail);
		assertEquals("夜市的小吃很地道", detail.getText().toString());
	}
}
