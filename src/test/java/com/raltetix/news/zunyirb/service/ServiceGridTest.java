/*
 * Builds the service tab in its host activity and checks three things: the category rows loaded
 * from the test server, the links cached in the local database, and where two links lead. One
 * link's screen is started at once. The other's start is awaited, so it may happen only after
 * asynchronous work.
 */
package com.raltetix.news.zunyirb.service;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.ModeNewActivity;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.ServiceLinkDao;
import com.raltetix.news.zunyirb.page.BaseFragmentActivity;
import com.raltetix.news.zunyirb.page.FirsttabActivity;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.result.ServiceSortResult;
import com.raltetix.news.zunyirb.yintan.life.YingtanLifeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceGridTest {

	/** Clicks the grid cell of the named link in the service tab's category rows. */
	private static void clickLink(ListView list, String name) {
		// Scans each category row's grid in order and clicks the first cell whose detail equals
		// the name, so the same name in a later row is never reached. A row without ser_gridview
		// is skipped, and if nothing matches the method throws.
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			GridView grid = (GridView) list.getAdapter().getView(row, null, list).findViewById(R.id.ser_gridview);
			for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
				if (name.equals(((ServiceLink) grid.getAdapter().getItem(i)).getDetail())) {
					grid.performItemClick(null, i, i);
					return;
				}
			}
		}
		throw new AssertionError("no link " + name);
	}

	@Test
	public void serviceTabShowsCachedLinksAndOpensTheirScreens() throws Exception {
		Backend.server();
		Constants.usefragment = new FirsttabActivity();
		BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		final ListView list = (ListView) host.findViewById(R.id.service_list);
		Backend.waitFor(() -> list.getAdapter().getCount() >= 3);
		assertEquals("政务服务", ((ServiceSortResult.Data) list.getAdapter().getItem(0)).getServiceArticleType().getSerTypeName());

		// Opens the ORMLite helper directly to read what the app cached. queryServiceLinkList for
		// 便民生活 with 7 must return five links.
		ServiceLinkDao dao = new ServiceLinkDao(OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class));
		assertEquals(5, dao.queryServiceLinkList("便民生活", 7).size());

		clickLink(list, "生活圈");
		// This start is read at once with no wait.
		assertEquals(YingtanLifeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		clickLink(list, "党建专栏");
		Intent[] started = new Intent[1];
		Backend.waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
		assertEquals(ModeNewActivity.class.getName(), started[0].getComponent().getClassName());
		// The namelist extra carries the tab names of the started screen, and it must include
		// 党建动态.
		assertTrue(started[0].getStringArrayListExtra("namelist").contains("党建动态"));
	}
}
