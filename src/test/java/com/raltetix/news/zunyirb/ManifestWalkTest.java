/*
 * Walks every activity the manifest registers, builds each through Robolectric with the extras
 * from extras(), and collects every failure instead of stopping at the first. A screen fails when
 * building it throws, when a background thread throws while it is current, or when it stays open
 * with an empty content view and is not listed in NO_LAYOUT. The server, a saved theme colour, a
 * signed-in account and appVersion are set up once before the walk, so every screen sees the same
 * signed-in state.
 */
package com.raltetix.news.zunyirb;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import android.os.Looper;

import com.google.gson.Gson;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.result.GuidArtResult;
import com.raltetix.news.zunyirb.yintan.result.YingtanLifeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens every activity of the manifest with the extras its callers give it; each must inflate its layout. */
@RunWith(RobolectricTestRunner.class)
public class ManifestWalkTest {
	/**
	 * A single page url reused for every extra that needs a link.
	 */
	private static final String PAGE = "http://news.example/a.html";

	/** The extras the callers of a screen always give it, for the screens that cannot open without them. */
	private static Map<String, Object[]> extras() {
		Gson gson = new Gson();
		// The Article is built from JSON with only Id, Title and Url set.
		Article article = gson.fromJson("{\"Id\":1,\"Title\":\"t\",\"Url\":\"" + PAGE + "\"}", Article.class);
		ArrayList<String> names = new ArrayList<>(Arrays.asList("a"));
		ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(1));
		Map<String, Object[]> m = new HashMap<>();
		m.put("app.AdtailWebView", new Object[]{"NEWS_DATA_LIST", article});
		m.put("page.ZhiboWebActivity", new Object[]{"NEWS_DATA_LIST", article});
		m.put("app.PushActivity", new Object[]{"NEWS_DATA_LIST", article});
		m.put("comment.WebNewsHasCommentActivity", new Object[]{"NEWS_DATA_LIST", article, "linkURL", PAGE});
		m.put("app.GuideActivity", new Object[]{"GUID_NEWS_LIST", gson.fromJson("{\"TouchArticleList\":[]}", GuidArtResult.class)});
		m.put("app.ImageViewPagerActivity", new Object[]{"imgPath", "/tmp/none.jpg"});
		m.put("app.ModeNewActivity", new Object[]{"namelist", names, "ColumnIdlist", ids, "mUrls", names});
		// Three screens share the same four lists.
		Object[] sort = {"names", names, "Idxs", ids, "Urls", names, "imgs", names};
		m.put("app.SeachItemActivity", sort);
		m.put("tcact.SuareAct", sort);
		m.put("yanbian.AllTravelSuareAct", sort);
		m.put("app.YuQingDetailActivity", new Object[]{"YUQING_DETIAL", PAGE});
		m.put("fragment.WebviewNewspaper", new Object[]{"url", PAGE});
		m.put("order.OutCommentActivity", new Object[]{"spname", "a", "SalesIdx", 1, "Comment_OrderID", "1"});
		m.put("page.Video", new Object[]{"video_url", "http://news.example/v.mp4"});
		m.put("tcact.DianPuUrlActivity", new Object[]{"INTENT_LINK_URL", PAGE});
		m.put("yintan.news.YingtanWlwzActivity", new Object[]{"INTENT_LINK_URL", PAGE});
		m.put("yintan.life.YingtanLifeDetailWebview", new Object[]{"MODEL",
				gson.fromJson("{\"Idx\":1,\"Url\":\"" + PAGE + "\"}", YingtanLifeResult.Model.class)});
		m.put("yanbian.HelpDetailsActivity", new Object[]{"VolunteerId", 9001, "mLinkUrl", PAGE});
		m.put("yanbian.VolunteerDetailsActivity", new Object[]{"VolunteerId", 9001, "mLinkUrl", PAGE});
		m.put("yanbian.HeartDetailsActivity", new Object[]{"INTENT_LINK_URL", PAGE});
		m.put("app.MyInforMationActivity", new Object[]{"MY_INFORMATION_USERNAME", "zunyi01", "MY_INFORMATION_REALNAME", "",
				"MY_INFORMATION_HEAD", "", "MY_INFORMATION_COMPANY", "", "MY_INFORMATION_POST", "", "MY_INFORMATION_PHONE", "13800000001",
				"MY_INFORMATION_CITY", ""});
		ArrayList<String> payWay = new ArrayList<>(Arrays.asList("WX"));
		// Every order screen gets the same order id and a one-entry PayWay list.
		for (String order : new String[]{"order.NeedFuKuan", "order.NotUseActivityDetail", "order.OrderClosedDetailActivity",
				"order.RefundActivity", "order.SuccessPinLun", "order.ItemCommentDetail", "order.FailReturnMoney", "tcact.HasTuiMoneyAct"}) {
			m.put(order, new Object[]{"OrderID", "7001", "PayWay", payWay});
		}
		m.put("app.Exchangesucceed", new Object[]{"order_idx", "1", "type", 1});
		m.put("tcact.MoreWebPinLun", new Object[]{"Id", "1", "Type", "1"});
		return m;
	}

	/**
	 * Picks the typed putExtra overload for each value. An ArrayList counts as integers when its
	 * first element is an Integer, which is why every list here has at least one element; any
	 * other value must be Serializable.
	 */
	@SuppressWarnings("unchecked")
	private static void put(Intent intent, String key, Object v) {
		if (v instanceof Integer) intent.putExtra(key, (Integer) v);
		else if (v instanceof Boolean) intent.putExtra(key, (Boolean) v);
		else if (v instanceof String) intent.putExtra(key, (String) v);
		else if (v instanceof ArrayList && ((ArrayList<?>) v).get(0) instanceof Integer) intent.putIntegerArrayListExtra(key, new ArrayList<>((ArrayList<Integer>) v));
		else if (v instanceof ArrayList) intent.putStringArrayListExtra(key, new ArrayList<>((ArrayList<String>) v));
		else intent.putExtra(key, (Serializable) v);
	}

	/** Screens without a layout of their own: a blank screen waiting for a payment order, the WeChat pay callback. */
	private static final List<String> NO_LAYOUT = Arrays.asList("app.FinalPayActivity", "wxapi.WXPayEntryActivity");

	/**
	 * Goes to the innermost cause and reports the first stack frame inside the app's package, so
	 * the message points at app code rather than at Robolectric or library frames. When no such
	 * frame exists, it falls back to the exception text.
	 */
	private static String describe(Throwable t, String pkg) {
		while (t.getCause() != null) t = t.getCause();
		for (StackTraceElement e : t.getStackTrace()) {
			if (e.getClassName().startsWith(pkg)) return t + " at " + e;
		}
		return t.toString();
	}

	@Test
	public void everyRegisteredScreenOpens() throws Exception {
		Backend.server();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
		Map<String, Object[]> extrasOf = extras();
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0).edit().putString("ThemeColor", "#d81e06").commit(); // saved by LoadingActivity
		Backend.signIn("zunyi01", 1001);
		((AheadNews2Application) RuntimeEnvironment.getApplication()).appVersion = "1.0"; // set by LoadingActivity
		// Synchronized because the uncaught-exception handler adds to it from background threads.
		List<String> failures = Collections.synchronizedList(new ArrayList<>());
		// A one-element array, so the handler lambda can read which screen is current while the
		// loop updates it.
		String[] current = {""};
		// Exceptions on background threads, such as AsyncTasks, are charged to whichever screen is
		// current when they arrive, which may be later than the one that started the work.
		Thread.setDefaultUncaughtExceptionHandler((th, e) -> failures.add(current[0] + " (background): " + describe(e, pkg)));
		for (ActivityInfo info : activities) {
			Intent intent = new Intent();
			// Strips the package and the dot: with package p, p.app.GuideActivity becomes
			// app.GuideActivity, the key used in extras().
			String name = info.name.substring(pkg.length() + 1);
			current[0] = info.name;
			// Screens absent from the map start with an empty intent.
			Object[] extras = extrasOf.get(name);
			for (int i = 0; extras != null && i < extras.length; i += 2) {
				put(intent, (String) extras[i], extras[i + 1]);
			}
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
				Activity a = Robolectric.buildActivity(cls, intent).setup().get();
				// A short real sleep lets background requests reach the server before the looper
				// is idled to deliver their results.
				Thread.sleep(200);
				shadowOf(Looper.getMainLooper()).idle();
				ViewGroup content = a.findViewById(android.R.id.content);
				// A screen that finished itself passes even without content.
				if (!a.isFinishing() && !NO_LAYOUT.contains(name) && (content == null || content.getChildCount() == 0)) {
					failures.add(info.name + ": no layout");
				}
			} catch (Throwable t) {
				failures.add(info.name + ": " + describe(t, pkg));
			}
		}
		// One more wait, so late background failures from the last screens are still recorded
		// before the handler is removed.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertTrue(failures.size() + " of " + activities.length + " screens fail:\n" + String.join("\n", failures),
				failures.isEmpty());
	}
}
