/*
 * Covers the start-up path through the loading screen and provides helpers that the other start
 * tests reuse. startLoading launches LoadingActivity, lets its short delayed work run, and waits
 * for the first activity it starts. PERMISSIONS lists what must be granted for that path to
 * continue. The tests check the device report call, the theme colour and the column sync into the
 * local database. They also check the refused-permission, push and guide-article branches, and
 * that a granted result plus a resume starts only one screen.
 */
package com.raltetix.news.zunyirb.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.GuideActivity;
import com.raltetix.news.zunyirb.app.LoadingActivity;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.result.GuidArtResult;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import newsserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Each caller grants these before startLoading. The refused and granted tests pass the same
	 * array to onRequestPermissionsResult, so its length must match their three-entry result
	 * arrays.
	 */
	static final String[] PERMISSIONS = {RequestPermissionUtil.WRITE_EXTERNAL_STORAGE,
			RequestPermissionUtil.READ_PHONE_STATE, RequestPermissionUtil.ACCESS_COARSE_LOCATION};

	/** Launches LoadingActivity and gives the first screen it starts. */
	static Intent startLoading(Intent intent) throws Exception {
		// The caller's intent is reused with its class set to LoadingActivity, so extras such as
		// the push flag travel with it.
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(LoadingActivity.class, intent.setClass(app, LoadingActivity.class)).setup();
		// Idling the main looper for 100 ms runs any short posted delay before the poll begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		final Intent[] next = new Intent[1];
		// The assignment inside the lambda keeps each polled intent; the first non-null one ends
		// the wait and is returned.
		Backend.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	@After
	public void settle() throws Exception {
		Backend.settle();
	}

	@Test
	public void startReportsTheDeviceReadsTheGroupSyncsColumnsAndOpensTheMainScreen() throws Exception {
		NewsServer server = Backend.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		Intent next = startLoading(new Intent());

		assertEquals(TransactionMainTabAct.class.getName(), next.getComponent().getClassName());
		assertTrue(server.calls().contains("/api/device/savedetailinfo"));
		// A fixed theme colour must be saved under ThemeColor in PrefsFile during start-up.
		assertEquals("#e76414", RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0).getString("ThemeColor", ""));
		// The local classify count for type 4 must equal the number of server columns with TypeId
		// 4, which shows that every column was copied.
		long columns = server.store().where("columns", c -> c.get("TypeId").getAsInt() == 4).size();
		DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
		assertEquals(columns, new ClassifyDao(helper).queryClassifyList(4L, -1L).size());
		// Releases the helper taken above so the ORMLite helper reference count goes back down.
		OpenHelperManager.releaseHelper();
	}

	@Test
	public void guideArticlesPushLaunchAndRefusedPermissions() throws Exception {
		NewsServer server = Backend.server();
		Application app = RuntimeEnvironment.getApplication();
		// with permissions refused it stays and says so
		Activity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent(app, LoadingActivity.class)).setup().get();
		int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
		// The permission request must use request code 0, which the result call below repeats.
		assertEquals(0, shadowOf(loading).getLastRequestedPermission().requestCode);
		// Drops any start already queued, so the later null check only sees starts made after the
		// refusal.
		shadowOf(app).getNextStartedActivity();
		loading.onRequestPermissionsResult(0, PERMISSIONS, refused);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));
		// A full second of idle time lets any delayed navigation run; none may happen while
		// permissions are refused.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(app).getNextStartedActivity());

		// a push launch opens the article above the main screen
		shadowOf(app).grantPermissions(PERMISSIONS);
		Article article = new Article();
		article.setId(3);
		article.setTitle("pushed");
		Intent push = new Intent().putExtra("INTENT_ISPUSH", true).putExtra("NEWS_DATA_LIST", article);
		// the article is started above the main screen (Robolectric hands the newest start first)
		Intent news = startLoading(push);
		assertEquals(WebNewsHasCommentActivity.class.getName(), news.getComponent().getClassName());
		// The main screen comes next in the started list, so both screens were started.
		assertEquals(TransactionMainTabAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, ((Article) news.getSerializableExtra("NEWS_DATA_LIST")).getId());

		// guide articles on the server: the guide comes first, then the main screen
		JsonObject touch = server.store().add("articles", new com.google.gson.JsonParser().parse(
				"{\"Id\": 901, \"ClassifyId\": 5001, \"Title\": \"引导\", \"ImgSrc\": \"/img/a1.png\", \"Touch\": 1}").getAsJsonObject());
		try {
			Intent guide = startLoading(new Intent());
			assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
			assertEquals(1, ((GuidArtResult) guide.getSerializableExtra("GUID_NEWS_LIST")).getTouchArticleList().size());
			Activity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
			// Tapping the enter button on the guide screen must start the main screen.
			guideScreen.findViewById(R.id.guide_enter).performClick();
			assertEquals(TransactionMainTabAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.store().remove("articles", touch);
		}
	}

	@Test
	public void grantingThePermissionsOpensTheNextScreenOnlyOnce() throws Exception {
		Backend.server();
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class, new Intent(app, LoadingActivity.class)).setup();
		// the user grants the permissions in the system dialog, which resumes the screen again
		shadowOf(app).grantPermissions(PERMISSIONS);
		int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
		loading.get().onRequestPermissionsResult(0, PERMISSIONS, granted);
		// Pausing and resuming repeats what happens when the system dialog closes, so the screen
		// gets a second chance to navigate on resume as well as from the result callback.
		loading.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		final int[] opened = {0};
		// The poll keeps draining started intents until at least three seconds have passed, so a
		// duplicate start that arrives late is still counted.
		final long end = System.currentTimeMillis() + 3000;
		Backend.waitFor(() -> {
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
				// Intents without a component count as an empty name and are not counted.
				String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
				if (name.equals(TransactionMainTabAct.class.getName()) || name.equals(GuideActivity.class.getName())) {
					opened[0]++;
				}
			}
			return opened[0] > 0 && System.currentTimeMillis() > end;
		});
		assertEquals(1, opened[0]);
	}
}
