/*
 * Covers commenting on an article and praising replies. The first test starts signed out, so the
 * comment button opens the sign-in screen. After sign-in, a blank comment is refused with a toast,
 * and a real one is posted and then shown in the comment list. The second test adds five replies
 * under one comment and checks that a praise on the last visible reply row is stored against that
 * reply.
 */
package com.raltetix.news.zunyirb.news;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import java.util.List;

import newsserver.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	/**
	 * Opens the comment dialog, types into the latest dialog's field and presses send; the reader
	 * must already be signed in, because otherwise the button opens sign-in and no dialog appears.
	 */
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

		// Text made only of spaces counts as empty, so the needcentpn toast shows and nothing is
		// posted.
		send(page, "   ");
		assertEquals(page.getString(R.string.needcentpn), ShadowToast.getTextOfLatestToast());
		send(page, "夜市的小吃很地道");
		Backend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

		// The list button sits inside a badge holder that takes its id, so press clicks the child.
		NewsApp.press(page, R.id.listview_webcomment);
		ListCommentActivity comments = NewsApp.open(ListCommentActivity.class, NewsApp.next());
		ListView list = (ListView) comments.findViewById(R.id.listview);
		// The list must hold exactly one comment, the one just posted.
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		TextView detail = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.pinlun_detail);
		assertEquals("夜市的小吃很地道", detail.getText().toString());
	}

	@Test
	public void thePraiseOnACollapsedCommentsLastRowGoesToTheLastReply() throws Exception {
		// Signs in on the backend side, without going through the sign-in screen.
		Backend.signIn("zunyi01", 1001);
		JsonObject last = null;
		// Five replies under comment 2 of article 1; last keeps the fifth so its Id can be
		// compared later.
		for (int i = 1; i <= 5; i++) {
			last = Backend.server().store().add("comments", new JsonParser().parse("{\"ArticleId\":1,\"ParentId\":2,"
					+ "\"UserId\":0,\"UserName\":\"游客\",\"Content\":\"回复" + i + "\",\"ZambiaCount\":0}").getAsJsonObject());
		}
		ListCommentActivity comments = NewsApp.open(ListCommentActivity.class,
				new Intent(NewsApp.app(), ListCommentActivity.class).putExtra("Id", 1));
		ListView list = (ListView) comments.findViewById(R.id.listview);
		// Two top-level rows are expected; the replies do not add rows of their own.
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		ListView replies = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_for_scroll);
		// Row 3 of the nested reply list must be the one that shows the fifth and last reply.
		View row = replies.getAdapter().getView(3, null, replies);
		assertEquals("回复5", ((TextView) row.findViewById(R.id.pinlun_detail)).getText().toString());
		row.findViewById(R.id.dian_zanimg).performClick();
		Backend.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one praise with TypeValue 11 may exist, and its TypeIndex must be the last
		// reply's Id, not the parent comment's.
		List<JsonObject> praises = Backend.server().store().where("praises", p -> Store.num(p, "TypeValue") == 11);
		assertEquals(1, praises.size());
		assertEquals(Store.num(last, "Id"), Store.num(praises.get(0), "TypeIndex"));
	}
}
