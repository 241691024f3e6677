/*
 * Sends a push payload through the push intent service and checks that a notification with the
 * payload's title is posted. It then replays the notification's tap intent through PushActivity
 * twice. While the application's stepMain flag is unset, the tap leads to the loading screen with
 * the push flag and the article. Once the flag is set, the same tap opens the article screen
 * directly.
 */
package com.raltetix.news.zunyirb.start;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.app.LoadingActivity;
import com.raltetix.news.zunyirb.app.PushActivity;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;
import com.raltetix.news.zunyirb.common.GTPushMsgIntentService;
import com.raltetix.news.zunyirb.data.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void pushedMessageOpensTheArticleOrTheLoadingScreenWhenTheAppIsNotRunning() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Id 3 and TypeValue 4 are the values later checked on the Article handed on.
		String payload = "{\"NotifyTitle\":\"遵义日报\",\"NotifyDesc\":\"新线路开通\",\"Type\":1,\"TypeValue\":4,"
				+ "\"Title\":\"我市新增三条城市公交线路\",\"Id\":\"3\"}";
		Intent message = new Intent(app, GTPushMsgIntentService.class)
				.putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes("UTF-8"));
		// startCommand passes flags 0 and start id 1; the test then polls until exactly one
		// notification has been posted.
		Robolectric.buildService(GTPushMsgIntentService.class, message).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Backend.waitFor(() -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("遵义日报", shadowOf(notification).getContentTitle().toString());
		// The intent saved in the notification's PendingIntent is what a user's tap would deliver.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();

		Robolectric.buildActivity(PushActivity.class, tap).setup();
		Intent loading = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		assertTrue(loading.getBooleanExtra("INTENT_ISPUSH", false));
		assertEquals(3, ((Article) loading.getSerializableExtra("NEWS_DATA_LIST")).getId());

		// Setting stepMain before the second replay switches PushActivity to opening the article
		// screen directly.
		AheadNews2Application.getInstance().stepMain = true;
		Robolectric.buildActivity(PushActivity.class, tap).setup();
		Intent news = shadowOf(app).getNextStartedActivity();
		assertEquals(WebNewsHasCommentActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(4, ((Article) news.getSerializableExtra("NEWS_DATA_LIST")).getTypeValue());
	}
}
