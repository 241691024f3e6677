/*
 * Walks the government-service screens, from the list of departments to a map with navigation.
 * Each screen is built with Robolectric. The intent it starts is taken through the started helper
 * and used to build the next screen, so the screens form one chain. Constants.usefragment is set
 * before each BaseFragmentActivity is built, which chooses the page under test. The last step
 * gives the map screen a location fix and an installed map app, then expects navigation to be
 * handed to that app.
 */
package com.raltetix.news.zunyirb.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.ModeNewActivity;
import com.raltetix.news.zunyirb.app.MyMapActivity;
import com.raltetix.news.zunyirb.app.SortListNeActivity;
import com.raltetix.news.zunyirb.app.SortbyDetailActivity;
import com.raltetix.news.zunyirb.app.WebServiceActivity;
import com.raltetix.news.zunyirb.app.ZhengqiActivity;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.page.BaseFragmentActivity;
import com.raltetix.news.zunyirb.result.LinkSortResult;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.yintan.YingtanActsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GovWindowsTest {

	/**
	 * Polls until the activity has started something, asserts that the intent targets the expected
	 * class, and returns it. getNextStartedActivity removes each intent it returns, so a started
	 * activity can be read only once.
	 */
	private static Intent started(Activity from, Class<?> type) throws Exception {
		Intent[] next = new Intent[1];
		Backend.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	@Test
	public void departmentsWithTheirArticlesAndNearbyPlacesOnTheMap() throws Exception {
		Backend.server();
		Constants.usefragment = new ZhengqiActivity();
		BaseFragmentActivity windows = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		ListView types = (ListView) windows.findViewById(R.id.list_view);
		ListView articles = (ListView) windows.findViewById(R.id.footlist);
		// Two type rows and at least four articles show that both lists have loaded.
		Backend.waitFor(() -> types.getAdapter().getCount() == 2 && articles.getAdapter().getCount() >= 4);
		assertEquals("区县政府", ((LinkSortResult.Data) types.getAdapter().getItem(1)).getServiceArticleType().getSerTypeName());
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < articles.getAdapter().getCount(); i++) {
			titles.add(((Article) articles.getAdapter().getItem(i)).getTitle());
		}
		assertTrue(titles.containsAll(Arrays.asList("遵义发布：城区部分路段夜间施工公告", "暑期防溺水，这些要点要记牢")));

		// The county grid sits inside row 1 of the types list, so that row is built through the
		// adapter to reach the grid.
		GridView county = (GridView) types.getAdapter().getView(1, null, types).findViewById(R.id.ser_gridview);
		assertEquals("汇川区政府", ((ServiceLink) county.getAdapter().getItem(0)).getDetail());
		county.performItemClick(null, 0, 0);
		// A county tap opens a ModeNewActivity that carries a namelist extra.
		assertTrue(started(windows, ModeNewActivity.class).getStringArrayListExtra("namelist").contains("汇川政务"));
		GridView city = (GridView) types.getAdapter().getView(0, null, types).findViewById(R.id.ser_gridview);
		city.performItemClick(null, 0, 0);
		// A city tap opens a web screen instead, and its link carries a Token query parameter.
		assertTrue(started(windows, WebServiceActivity.class).getStringExtra("INTENT_LINK_URL").startsWith("http://gov.zunyi.example/fgw?Token="));

		Constants.usefragment = new YingtanActsActivity();
		// The second page is built the same way, after swapping the fragment held in
		// Constants.usefragment.
		BaseFragmentActivity acts = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
		GridView more = (GridView) acts.findViewById(R.id.sort_gridview);
		Backend.waitFor(() -> more.getAdapter().getCount() == 1);
		acts.findViewById(R.id.first_jujia).performClick();
		SortListNeActivity nearby = Robolectric.buildActivity(SortListNeActivity.class, started(acts, SortListNeActivity.class)).setup().get();
		ListView places = (ListView) nearby.findViewById(R.id.sortylist_view);
		Backend.waitFor(() -> places.getAdapter().getCount() == 2);
		// Taps the second of the two places; the map must then centre on that place's latitude,
		// 27.706.
		places.performItemClick(null, 1, 1);
		SortbyDetailActivity detail = Robolectric.buildActivity(SortbyDetailActivity.class, started(nearby, SortbyDetailActivity.class)).setup().get();
		detail.findViewById(R.id.dizhi_sotail).performClick();
		MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class, started(detail, MyMapActivity.class)).setup().get();
		Backend.waitFor(() -> ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition() != null);
		assertEquals(27.706, ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-9);

		// with a location fix and AMap installed, 导航 hands the route to AMap
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(27.7);
		here.setLongitude(106.9);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		PackageInfo amap = new PackageInfo();
		amap.packageName = MyMapActivity.AMAP_PACKAGENAME;
		// Installing a package under MyMapActivity.AMAP_PACKAGENAME makes the package manager
		// report the map app as present.
		shadowOf(map.getPackageManager()).installPackage(amap);
		// the fix reaches the screen once its address has been looked up off the main thread
		Backend.waitFor(() -> {
			// The button is tapped on every poll, and every poll takes the next started intent,
			// until one of them targets the map app's package.
			map.findViewById(R.id.daohang).performClick();
			Intent navigate = shadowOf(map).getNextStartedActivity();
			return navigate != null && MyMapActivity.AMAP_PACKAGENAME.equals(navigate.getPackage());
		});
	}
}
