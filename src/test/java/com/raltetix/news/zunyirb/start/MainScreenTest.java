/*
 * Drives the tabbed main screen that loading opens. Each tab click must select the matching
 * ViewPager page and fragment class. The first back press only warns, and the second must try to
 * exit the process, which a temporary SecurityManager catches. The second test adds a home-listed
 * service with a web URL to the server's store. It then finds that service's grid cell in the
 * module pager of the home list, and checks that tapping the cell starts the web screen with that
 * URL.
 */
package com.raltetix.news.zunyirb.start;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.page.FragmentPagersAdapter;
import com.raltetix.news.zunyirb.page.NewspaperXYX;
import com.raltetix.news.zunyirb.page.SecondtabActivity;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.page.mine.MineActivity;
import com.raltetix.news.zunyirb.yintan.HengyangMainActivityScroll;
import com.raltetix.news.zunyirb.yintan.YingtanActsActivity;
import com.raltetix.news.zunyirb.yintan.news.YingtanWlwzActivity;
import com.raltetix.news.zunyirb.yintan.result.YingtanMainResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void bottomTabsShowTheirPagesAndBackTwiceLeaves() throws Exception {
		Backend.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.PERMISSIONS);
		Intent opened = StartTest.startLoading(new Intent());
		TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class, opened).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		int[] tabs = {R.id.main_tab0, R.id.main_tab1, R.id.main_tab3, R.id.main_tabf, R.id.main_tabv};
		Class<?>[] pages = {HengyangMainActivityScroll.class, SecondtabActivity.class, NewspaperXYX.class,
				YingtanActsActivity.class, MineActivity.class};
		// Walking from the last tab down means every click changes the current item, including the
		// final move back to index 0.
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(i, pager.getCurrentItem());
			// The fragment at index i must be the class listed at the same index in pages, and its
			// view must already exist, so the page was actually created.
			Fragment page = ((FragmentPagersAdapter) pager.getAdapter()).getItem(i);
			assertEquals(pages[i], page.getClass());
			assertNotNull(page.getView());
		}

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		// The first back press must only show the exit warning toast and leave the activity
		// running.
		assertEquals(main.getString(R.string.warn_exit_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager old = System.getSecurityManager();
		// This manager allows every permission check but turns System.exit into a
		// SecurityException. The exit from the second back press therefore unwinds into the catch
		// below instead of stopping the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(back);
			// Reached only if the second press returned without calling System.exit.
			fail("the second back press leaves the app");
		} catch (SecurityException expected) {
		} finally {
			// Restored in finally so the exit trap does not stay in place for later tests.
			System.setSecurityManager(old);
		}
		// isFinishing must already be true, so finish ran before the exit call that threw.
		assertTrue(main.isFinishing());
	}

	@Test
	public void aHomeModuleWithAWebLinkOpensTheWebScreen() throws Exception {
		// The service is marked Home 1 and carries a Url, which is the case under test; the same
		// object is removed from the store at the end.
		JsonObject link = Backend.server().store().add("services", new JsonParser().parse("{\"Name\":\"网上办事\","
				+ "\"Image\":\"/img/s1.png\",\"Url\":\"http://gov.zunyi.example/wsbs\",\"SerTypeName\":\"政务服务\","
				+ "\"TypeValue\":7,\"IndexId\":10,\"Home\":1}").getAsJsonObject());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.PERMISSIONS);
		TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class, StartTest.startLoading(new Intent())).setup().get();
		Fragment home = ((FragmentPagersAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
		ListView list = (ListView) home.getView().findViewById(R.id.listview);
		// Row 0 of the home list is built directly from its adapter to reach the module pager
		// inside it.
		ViewPager modules = (ViewPager) list.getAdapter().getView(0, null, list).findViewById(R.id.viewpager);
		View[] cell = new View[1];
		// Polls until the service grids are filled. A name match on any page stores that cell's
		// view in the one-element array, which the lambda can write into because the array
		// reference never changes.
		Backend.waitFor(() -> {
			for (int p = 0; p < modules.getChildCount(); p++) {
				GridView grid = (GridView) modules.getChildAt(p);
				for (int i = 0; i < grid.getAdapter().getCount(); i++) {
					if ("网上办事".equals(((YingtanMainResult.Heads) grid.getAdapter().getItem(i)).getName())) {
						cell[0] = grid.getAdapter().getView(i, null, grid);
					}
				}
			}
			return cell[0] != null;
		});
		cell[0].performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertNotNull("the web-link cell opens a screen", web);
		assertEquals(YingtanWlwzActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://gov.zunyi.example/wsbs", web.getStringExtra("INTENT_LINK_URL"));
		Backend.server().store().remove("services", link);
	}
}
