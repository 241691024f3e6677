/*
 * Follows and unfollows government accounts across three screens, and checks that failed
 * pull-to-refresh attempts leave the grids intact. The follow state lives in the backend. A follow
 * made on the account grid must appear on the followed-accounts screen and on the account page,
 * and an unfollow there must empty that screen. Helpers rebuild grid cells from the adapter,
 * search view trees for text, open the followed screen once its list request is seen, and simulate
 * a failing pull-down refresh.
 */
package com.raltetix.news.zunyirb.service;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.yintan.YinTanZhengqiActivity;
import com.raltetix.news.zunyirb.yintan.result.ViewClass;
import com.raltetix.news.zunyirb.yintan.zst.YingtanMyFollowActivity;
import com.raltetix.news.zunyirb.yintan.zst.YingtanZSTActivity;
import com.raltetix.news.zunyirb.yintan.zst.YingtanZWHActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowAccountTest {

	/**
	 * Searches the view tree depth first for a TextView whose whole text equals the given text; a
	 * partial match does not count.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the cell fresh from the adapter so it shows the current data, not a child that was
	 * rendered before the last change.
	 */
	private static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	/** The grid of the user's followed-accounts screen, once its list has been asked for. */
	private static GridView myFollows() throws Exception {
		// Only calls made after this point count, so a request made by an earlier screen cannot
		// satisfy the wait.
		int calls = Backend.server().calls().size();
		YingtanMyFollowActivity mine = Robolectric.buildActivity(YingtanMyFollowActivity.class).setup().get();
		Backend.waitFor(() -> Backend.server().calls().subList(calls, Backend.server().calls().size()).contains("/api/article/getmyfollowclassify"));
		return (GridView) mine.findViewById(R.id.gridview);
	}

	/** Pulls the layout down with the server unreachable and lets the refresh it starts fail. */
	private static void refreshFails(View layout) throws Exception {
		Backend.unreachable(() -> {
			long t = SystemClock.uptimeMillis();
			int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
			for (int i = 0; i < actions.length; i++) {
				// All four events share one event time. The down at y 300 and the moves and up at
				// 2300 make a 2000-pixel pull, and they go through dispatchTouchEvent so the
				// refresh layout can intercept them.
				layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, i == 0 ? 300 : 2300, 0));
			}
			// Two seconds of idle time let the refresh start and fail while the backend is still
			// unreachable.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Backend.drain();
		});
	}

	@Test
	public void followFromTheAccountGridThenUnfollowOnTheAccountPage() throws Exception {
		Backend.server();
		Backend.signIn("zunyi01", 1001);
		YingtanZSTActivity zst = Robolectric.buildActivity(YingtanZSTActivity.class).setup().get();
		Fragment gov = zst.getSupportFragmentManager().getFragments().get(0);
		GridView accounts = (GridView) gov.getView().findViewById(R.id.gridview);
		// The grid holds three accounts. Cell 0 is the one followed, and cell 2 shows no follow
		// button at all.
		Backend.waitFor(() -> accounts.getAdapter().getCount() == 3);
		TextView follow = (TextView) cell(accounts, 0).findViewById(R.id.service_follow);
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		Backend.waitFor(() -> "已关注".equals(((TextView) cell(accounts, 0).findViewById(R.id.service_follow)).getText().toString()));
		assertEquals(View.GONE, cell(accounts, 2).findViewById(R.id.service_follow).getVisibility());
		GridView followed = myFollows();
		Backend.waitFor(() -> followed.getAdapter().getCount() == 1);
		assertEquals("遵义发布", ((ViewClass) followed.getAdapter().getItem(0)).getName());

		accounts.performItemClick(null, 0, 0);
		Intent page = shadowOf(zst).getNextStartedActivity();
		YingtanZWHActivity account = Robolectric.buildActivity(YingtanZWHActivity.class, page).setup().get();
		TextView zwhFollow = (TextView) account.findViewById(R.id.zwh_follow);
		Backend.waitFor(() -> "已关注".equals(zwhFollow.getText().toString())
				&& shows(account.getWindow().getDecorView(), "遵义发布：城区部分路段夜间施工公告"));
		assertTrue(shows(account.findViewById(R.id.tablayout), "办事指南"));

		zwhFollow.performClick();
		Backend.waitFor(() -> "+ 关注".equals(zwhFollow.getText().toString()));
		GridView none = myFollows();
		// The sleep and an always-true wait give a late answer time to reach the grid, so the zero
		// is not read before the list has loaded.
		Thread.sleep(1000);
		Backend.waitFor(() -> true);
		assertEquals(0, none.getAdapter().getCount());
	}

	@Test
	public void accountGridKeepsItsAccountsWhenARefreshFails() throws Exception {
		Backend.server();
		YingtanZSTActivity zst = Robolectric.buildActivity(YingtanZSTActivity.class).setup().get();
		View gov = zst.getSupportFragmentManager().getFragments().get(0).getView();
		GridView accounts = (GridView) gov.findViewById(R.id.gridview);
		Backend.waitFor(() -> accounts.getAdapter().getCount() == 3);
		// Pending answers are drained first, so none can land during the failed refresh and hide a
		// cleared grid.
		Backend.drain();
		refreshFails(gov.findViewById(R.id.refreshLayout));
		assertEquals(3, accounts.getAdapter().getCount());
		assertEquals("遵义发布", ((ServiceLink) accounts.getAdapter().getItem(0)).getDetail());
	}

	@Test
	public void windowsGridKeepsItsAccountToFollowWhenARefreshFails() throws Exception {
		Backend.server();
		Backend.signIn("zunyi02", 1002);
		YinTanZhengqiActivity windows = Robolectric.buildActivity(YinTanZhengqiActivity.class).setup().get();
		Backend.waitFor(() -> windows.findViewById(R.id.zqlly) != null && shows(windows.findViewById(R.id.zqlly), "市政务服务中心"));
		Backend.drain();
		refreshFails(windows.findViewById(R.id.refresh_view));
		// The grid is looked up again after the refresh instead of reusing an earlier reference.
		View grid = windows.findViewById(R.id.zqlly);
		((TextView) grid.findViewById(R.id.service_follow)).performClick();
		Backend.drain();
		assertTrue(shows(grid, "市政务服务中心"));
		assertEquals("已关注", ((TextView) grid.findViewById(R.id.service_follow)).getText().toString());
	}
}
