/*
 * Starts the main tab screen with a backend, walks it by touch (search, each tab, the first
 * article, the relogin dialog) and checks every window it reaches. touch taps a view's centre
 * through its root, moves the main looper 300 ms, draws a frame and settles. opened builds the
 * screen named by the last started intent. check walks the decor view through visit, which asks
 * target where a touch at a control's centre lands.
 */
package com.raltetix.news.zunyirb.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a 360 x 740 dp phone, by touch from the start: the tabs and the screens their buttons open show every control the code listens to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

	@Test
	public void everyControlOnTheWayInHasRoomOnScreenAndTakesItsTouch() throws Exception {
		Backend.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.PERMISSIONS);
		TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class, StartTest.startLoading(new Intent())).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// The index in this array is the pager page: the loop starts at 1, since page 0 is open at
		// the start, and touching tabs[i] must turn to page i.
		int[] tabs = {R.id.main_tab0, R.id.main_tab1, R.id.main_tab3, R.id.main_tabf, R.id.main_tabv};
		check(main);
		touch(main.findViewById(R.id.tv_search));
		check(opened());
		for (int i = 1; i < tabs.length; i++) {
			touch(main.findViewById(tabs[i]));
			assertEquals(i, pager.getCurrentItem());
			check(main);
			if (i == 1) {
				ListView articles = (ListView) main.findViewById(R.id.create_newlist);
				// Child index equals the header count: with 1 header, child 1, the first article
				// row while the list is at its top.
				touch(articles.getChildAt(articles.getHeaderViewsCount()));
				check(opened());
			}
		}
		// signed out, the user's tab has its token refused: the relogin dialog leads to sign-in
		Dialog relogin = ShadowDialog.getLatestDialog();
		assertTrue(relogin.isShowing());
		check(relogin.getWindow());
		// Confirming the dialog must start the sign-in screen, which opened then builds.
		touch(relogin.findViewById(R.id.warn_sure));
		check(opened());
	}

	private static Activity opened() throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Each call takes one started intent, so every touch that should open a screen needs its
		// own call; none fails here with this message.
		assertNotNull("a touch opens the next screen", next);
		// setup creates, starts and resumes the screen so its views are laid out before check
		// walks them.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	private static void touch(View view) throws Exception {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre in window coordinates: a view at (40, 100) sized 200 x 96 is touched at (140,
		// 148).
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at one point 50 ms apart make a tap, not a drag.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// a list's click and a page turn (200 ms a page) take their time; the clock moves no further,
		// or the headline banner would turn, and a Gallery fling never ends while the clock stands
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// a frame drawn, as the screen would: scrolls move on while drawing
		View root = view.getRootView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		settle();
	}

	/** Lets the requests a touch started answer; the clock stays, so no banner timer turns a gallery meanwhile. */
	private static void settle() throws Exception {
		// Ten rounds of idling with 50 ms of real sleep, about half a second, let other threads
		// post their answers while the looper clock stands still.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Backend.settle();
	}

	private static void check(Activity screen) throws Exception {
		check(screen.getWindow());
	}

	private static void check(Window window) throws Exception {
		// Settled first, so the views show what the requests answered.
		settle();
		List<String> faults = new ArrayList<>();
		View root = window.getDecorView();
		// The decor view has no scroller above it, so scrolled starts false.
		visit(root, root, false, faults);
		assertTrue(window.getContext().getClass().getSimpleName() + ":\n" + String.join("\n", faults), faults.isEmpty());
	}

	/** Each shown view with a click listener: not 0 px; on the screen unless a scroller holds it; the touch at its centre reaches it. */
	private static void visit(View root, View view, boolean scrolled, List<String> faults) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.hasOnClickListeners() && view.isClickable()) {
			// Only ids with top byte 0x7f have an entry name here; no id (-1) shifts to 0xff and
			// falls back to toString.
			String name = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
			Rect shown = new Rect();
			// A view clipped by even one pixel is not whole.
			boolean whole = view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight();
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				faults.add(name + " is 0 px");
			} else if (!whole && !scrolled) {
				faults.add(name + " is off the screen");
			} else if (whole && target(root, shown.centerX(), shown.centerY()) != view) {
				faults.add(name + " is not reached by a touch");
			}
		}
		if (view instanceof ViewGroup) {
			// The flag is passed down, so it holds for the whole subtree below a scroller.
			boolean scroller = view instanceof AdapterView || view instanceof ScrollView || view instanceof HorizontalScrollView
					|| view.getClass().getSimpleName().contains("Recycler");
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				// of a pager's pages, the one turned to is on the screen
				if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
					visit(root, child, scrolled || scroller, faults);
				}
			}
		}
	}

	/** The view a touch at this point goes to: the topmost shown child holding it, down to the deepest that is clickable. */
	private static View target(View view, int x, int y) {
		if (view instanceof ViewGroup) {
			// Last child first: it is drawn on top.
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View child = ((ViewGroup) view).getChildAt(i);
				Rect bounds = new Rect();
				if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(bounds) && bounds.contains(x, y)) {
					View target = target(child, x, y);
					// A child holding the point but nothing clickable gives null, so the search
					// goes on to the children below it.
					if (target != null) {
						return target;
					}
				}
			}
		}
		return view.isClickable() ? view : null;
	}
}
