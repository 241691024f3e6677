/*
 * Drives the app the way a user would, from the launcher through the loading and guide screens to
 * the main screen, the news tab, a named column's list and an article row. Activities are built
 * with Robolectric, and the next screen comes from the intents that the shadow application
 * recorded. Every wait goes through Backend.waitFor with a condition that is polled until it
 * holds. The helpers keep no state of their own; all state lives in the application, its shadow
 * and the backend.
 */
package com.raltetix.news.zunyirb.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.GuideActivity;
import com.raltetix.news.zunyirb.app.LoadingActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.page.ReNewFragment;
import com.raltetix.news.zunyirb.page.SecondtabActivity;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the app from LoadingActivity to the news tab, its column lists, and sign-in through LoginActivity. */
final class NewsApp {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static Intent next() throws Exception {
		// Polls without moving the clock, so only work that is already due can start a screen.
		return next(Duration.ZERO);
	}

	/** The next screen started; the clock moves on by the given step while waiting (delayed starts). */
	static Intent next(Duration step) throws Exception {
		// A one-element array lets the polling lambda hand the found intent back.
		final Intent[] next = new Intent[1];
		Backend.waitFor(() -> {
			// The clock moves forward by step on each poll, so starts that are posted with a delay
			// can run.
			shadowOf(Looper.getMainLooper()).idleFor(step);
			return (next[0] = shadowOf(app()).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the activity through creation to resumed and visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the app from the launcher to the main screen (columns synced into SQLite on the way). */
	static TransactionMainTabAct main() throws Exception {
		Backend.server();
		// Granting these permissions first keeps the loading screen from stopping to ask for them.
		shadowOf(app()).grantPermissions(RequestPermissionUtil.WRITE_EXTERNAL_STORAGE,
				RequestPermissionUtil.READ_PHONE_STATE, RequestPermissionUtil.ACCESS_COARSE_LOCATION);
		Activity current = open(LoadingActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), LoadingActivity.class));
		// Follows whatever chain of screens the app starts until the main screen; the guide screen
		// moves on only after its enter button is clicked.
		while (!(current instanceof TransactionMainTabAct)) {
			if (current instanceof GuideActivity) {
				current.findViewById(R.id.guide_enter).performClick();
			}
			Intent next = next(Duration.ofMillis(200));
			// The next screen opens only after the application's appVersion has been set.
			Backend.waitFor(() -> ((AheadNews2Application) app()).appVersion != null);
			// The screen class comes from the intent's component name, so any screen in the chain
			// can be opened.
			current = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
		return (TransactionMainTabAct) current;
	}

	/** The news tab of the main screen, after a click on its bottom button. */
	static SecondtabActivity newsTab(TransactionMainTabAct main) throws Exception {
		main.findViewById(R.id.main_tab1).performClick();
		final SecondtabActivity[] tab = new SecondtabActivity[1];
		Backend.waitFor(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				// The tab fragment counts only once its view exists and its tab bar holds at least
				// one column.
				if (f instanceof SecondtabActivity && f.getView() != null && tabs(f).getChildCount() > 0) {
					tab[0] = (SecondtabActivity) f;
				}
			}
			return tab[0] != null;
		});
		return tab[0];
	}

	static LinearLayout tabs(Fragment newsTab) {
		return (LinearLayout) newsTab.getView().findViewById(R.id.mRadioGroup_content);
	}

	/** Clicks the column tab with this name and returns its list once it shows articles. */
	static ListView column(SecondtabActivity newsTab, String name) throws Exception {
		LinearLayout tabs = tabs(newsTab);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (name.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
				// Every tab with a matching name is clicked, not only the first.
				tabs.getChildAt(i).performClick();
			}
		}
		final ListView[] list = new ListView[1];
		Backend.waitFor(() -> {
			for (Fragment f : newsTab.getChildFragmentManager().getFragments()) {
				// The fragment is matched by its titlename argument, and its list counts only once
				// it holds an Article, so a column with no articles never meets this condition.
				if (f instanceof ReNewFragment && name.equals(f.getArguments().getString("titlename")) && f.getView() != null) {
					ListView l = (ListView) f.getView().findViewById(R.id.create_newlist);
					if (l.getAdapter() != null && articles(l) > 0) {
						list[0] = l;
					}
				}
			}
			return list[0] != null;
		});
		return list[0];
	}

	/**
	 * Only Article items count; header rows and other items in the adapter are skipped.
	 */
	static int articles(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			n += list.getAdapter().getItem(i) instanceof Article ? 1 : 0;
		}
		return n;
	}

	/** Taps the list row of the article with this title; returns the screen intent it started. */
	static Intent tap(ListView list, String title) throws Exception {
		// Clears starts recorded earlier, so next() returns the screen that this tap starts.
		shadowOf(app()).clearNextStartedActivities();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Article && title.equals(((Article) item).getTitle())) {
				// A fresh row view is built for position i and clicked with i as both its position
				// and its id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return next();
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Signs in through the sign-in screen the app opened (zunyi01, phone 13800000001, password 123456 in the stand-in's store). */
	static void signIn(Intent loginIntent) throws Exception {
		LoginActivity login = open(LoginActivity.class, loginIntent);
		((EditText) login.findViewById(R.id.use_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.password_use)).setText("123456");
		login.findViewById(R.id.userlogin).performClick();
		// The sign-in screen finishing is taken to mean that sign-in is done.
		Backend.waitFor(login::isFinishing);
	}

	/** Clicks the view with this id; a badge wraps its target in a holder that takes the id, so the target is clicked. */
	static void press(Activity screen, int id) {
		View v = screen.findViewById(id);
		(v instanceof FrameLayout && ((FrameLayout) v).getChildCount() > 0 ? ((FrameLayout) v).getChildAt(0) : v).performClick();
	}

	static View find(View root, Class<?> cls) {
		// Depth-first search that checks the root itself first; it returns the first match or
		// null.
		if (cls.isInstance(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), cls);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
