/*
 * Checks the app's other editions and how they handle columns. The tests read names from the
 * backend store instead of hard-coding them, build each edition's main screen, and wait until a
 * given text appears anywhere in its window. One test edits the store so the service-type list
 * comes back empty. Another removes columns through the channel dialog. A third destroys screens
 * while their answers are still held back. Constants.usefragment is set before each
 * BaseFragmentActivity is built, to choose the page shown.
 */
package com.raltetix.news.zunyirb.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.page.BaseFragmentActivity;
import com.raltetix.news.zunyirb.rmrb.RmrbMultipleFgActivity;
import com.raltetix.news.zunyirb.yanbian.YanbianMainActivity;
import com.raltetix.news.zunyirb.yanbian.YanbianMainFragment;
import com.raltetix.news.zunyirb.yintan.HengyangMainActivityScroll;
import com.raltetix.news.zunyirb.yintan.YinTanZhengqiActivity;
import com.raltetix.news.zunyirb.yintan.YingtanMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;
import newsserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditionsTest {

	/**
	 * Collects the text of every TextView under the view, depth first, into out and returns that
	 * same list.
	 */
	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static void shows(Activity screen, String text) throws Exception {
		// Rebuilds the list on every poll, so text that appears later is still seen.
		Backend.waitFor(() -> texts(screen.getWindow().getDecorView(), new ArrayList<>()).contains(text));
	}

	@Test
	public void otherEditionsMainScreensOpenWithTheirColumns() throws Exception {
		NewsServer server = Backend.server();
		Store store = server.store();
		// Names come from the first matching store rows, so the test follows whatever data is
		// seeded.
		String column = store.where("columns", c -> c.get("TypeId").getAsInt() == 4).get(0).get("Name").getAsString();
		String govType = store.where("govtypes", t -> t.get("TypeValue").getAsInt() == 10).get(0).get("SerTypeName").getAsString();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.PERMISSIONS);
		StartTest.startLoading(new Intent());
		Fragment[] mains = {new YingtanMainActivity(), new HengyangMainActivityScroll(), new YanbianMainActivity(), new YanbianMainFragment()};
		// Each of the four edition fragments is shown in turn in a fresh host, and each must list
		// the column.
		for (Fragment main : mains) {
			Constants.usefragment = main;
			shows(Robolectric.buildActivity(BaseFragmentActivity.class).setup().get(), column);
		}
		shows(Robolectric.buildActivity(RmrbMultipleFgActivity.class).setup().get(), "推荐位0");
		shows(Robolectric.buildActivity(YinTanZhengqiActivity.class).setup().get(), govType);
	}

	@Test
	public void aServiceTypeListThatCameEmptyKeepsTheCachedTypesAndIsAskedForAgain() throws Exception {
		NewsServer server = Backend.server();
		Store store = server.store();
		JsonObject shown = store.where("govtypes", t -> t.get("TypeValue").getAsInt() == 10).get(0);
		shows(Robolectric.buildActivity(YinTanZhengqiActivity.class).setup().get(), shown.get("SerTypeName").getAsString());
		Backend.settle();
		// a new type changes the timestamp, but the list then comes empty
		JsonObject added = store.add("govtypes", new JsonParser().parse(
				"{\"SerTypeName\": \"便民办事\", \"TypeValue\": 0, \"IndexId\": 9, \"IsShow\": 1}").getAsJsonObject());
		// Setting the shown type to 0 as well leaves no row with TypeValue 10.
		shown.addProperty("TypeValue", 0);
		try {
			// Only requests made after this point count, so the wait needs this screen's own
			// request.
			int asked = server.calls().size();
			Activity screen = Robolectric.buildActivity(YinTanZhengqiActivity.class).setup().get();
			Backend.waitFor(() -> server.calls().subList(asked, server.calls().size()).contains("/api/govwindowlinkapi/getserviceariticletypelistnew"));
			Backend.settle();
			// the cached type is still there to pick
			ListView types = (ListView) screen.findViewById(R.id.listview);
			// Tapping the first cached type must make the data panel visible.
			types.performItemClick(types.getChildAt(0), 0, 0);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_data).getVisibility());
			// the list as the timestamp stands for
			shown.addProperty("TypeValue", 10);
			added.addProperty("TypeValue", 10);
			// Seeing the added type proves the list is fetched again rather than served from the
			// cache.
			shows(Robolectric.buildActivity(YinTanZhengqiActivity.class).setup().get(), "便民办事");
		} finally {
			// The finally block puts the store back even if an assertion fails, so later tests see
			// the seeded data.
			shown.addProperty("TypeValue", 10);
			store.remove("govtypes", added);
		}
	}

	private static List<String> tabs(Activity screen) {
		List<String> names = new ArrayList<>();
		// Every tab must have a custom view holding a tv_tab TextView, or this method throws.
		TabLayout tabs = screen.findViewById(R.id.tab_layout);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
		}
		return names;
	}

	/** In the column dialog, takes out the first n of the user's columns (all, if fewer), then closes it. */
	private static void removeColumns(BaseFragmentActivity screen, int n) throws Exception {
		screen.findViewById(R.id.icon_category).performClick();
		// Idling runs the pending dialog show, so its fragment and view exist when they are looked
		// up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CHANNEL");
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0);
		((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
		GridView mine = (GridView) root.getChildAt(2);
		// Each tap removes the current first column and the rest shift up, so tapping position 0 n
		// times removes the first n columns. The count check stops the loop early, which lets
		// Integer.MAX_VALUE mean all of them.
		for (int i = 0; i < n && mine.getAdapter().getCount() > 0; i++) {
			mine.performItemClick(null, 0, 0);
		}
		dialog.dismiss();
		Backend.settle();
	}

	@Test
	public void editedColumnsGetTheirOwnPagesAndNoColumnsLeaveNoTabs() throws Exception {
		Backend.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.PERMISSIONS);
		StartTest.startLoading(new Intent());
		Constants.usefragment = new YanbianMainFragment();
		BaseFragmentActivity screen = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		Backend.settle();
		assertEquals("要闻", tabs(screen).get(0));
		removeColumns(screen, 1);
		List<String> left = tabs(screen);
		assertFalse(left.contains("要闻"));
		// each page the pager shows is one of the columns left, not a page kept from before
		for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
			// Detached pages and pages without a titlename argument are skipped; every other page
			// must belong to a column that is still shown.
			if (!page.isDetached() && page.getArguments() != null && page.getArguments().containsKey("titlename")) {
				assertTrue(left.contains(page.getArguments().getString("titlename")));
			}
		}

		removeColumns(screen, Integer.MAX_VALUE);
		assertEquals(0, tabs(screen).size());
	}

	@Test
	public void answersThatComeAfterTheUserLeftAreDropped() throws Exception {
		NewsServer server = Backend.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.PERMISSIONS);
		StartTest.startLoading(new Intent());
		Constants.usefragment = new YanbianMainFragment();
		int asked = server.calls().size();
		// create().start() leaves the screen unresumed, and its weather request is answered but
		// held back until the screen has been destroyed.
		ActivityController<BaseFragmentActivity> news = Robolectric.buildActivity(BaseFragmentActivity.class).create().start();
		Backend.answeredButNotDelivered(() -> server.calls().subList(asked, server.calls().size()).contains("/api/region/getweather"));
		news.destroy();
		// No assertion follows, so the test fails only if settling the held answers into the
		// destroyed screens throws.
		Backend.settle();

		int typesAsked = server.calls().size();
		ActivityController<YinTanZhengqiActivity> types = Robolectric.buildActivity(YinTanZhengqiActivity.class).setup();
		Backend.waitFor(() -> server.calls().subList(typesAsked, server.calls().size()).contains("/api/govwindowlinkapi/getserviceariticletypelistnew"));
		Backend.answeredButNotDelivered(() -> true);
		types.destroy();
		Backend.settle();
	}
}
