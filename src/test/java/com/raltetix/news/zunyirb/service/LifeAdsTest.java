/*
 * Covers the classified-ads area for a signed-in user. It lists ads by class from the home
 * screen's hot grid, runs a keyword search, posts a new ad with a class, a location and a picture,
 * and finds that post among the user's own posts. Each screen is built from the intent the
 * previous one started. Results from the location and picture pickers are fed back by hand through
 * Robolectric shadows. The last check downloads the post's image address and compares its bytes
 * with the attached file.
 */
package com.raltetix.news.zunyirb.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.yintan.life.LifeServiceListActivity;
import com.raltetix.news.zunyirb.yintan.life.LocationSelectActivity;
import com.raltetix.news.zunyirb.yintan.life.MySubmitActivity;
import com.raltetix.news.zunyirb.yintan.life.YingtanLifeActivity;
import com.raltetix.news.zunyirb.yintan.life.YingtanLifeSearchActivity;
import com.raltetix.news.zunyirb.yintan.life.YingtanLifeSubmitActivity;
import com.raltetix.news.zunyirb.yintan.result.YingtanLifeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeAdsTest {

	private static String title(ListView list, int position) {
		return ((YingtanLifeResult.Model) list.getAdapter().getItem(position)).getTitle();
	}

	/**
	 * Takes the next intent the activity started, fails unless it targets the given class, and
	 * builds that activity through setup. Each call consumes one started intent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void adsListByClassSearchAndASignedInPostWithAPictureShowsInMyPosts() throws Exception {
		Backend.server();
		Backend.signIn("zunyi01", 1001);
		YingtanLifeActivity home = Robolectric.buildActivity(YingtanLifeActivity.class).setup().get();
		ListView homeList = (ListView) home.findViewById(R.id.listview);
		Backend.waitFor(() -> homeList.getAdapter().getCount() == 4);

		GridView hot = (GridView) homeList.findViewById(R.id.gridview);
		hot.getAdapter().getView(1, null, hot).performClick();
		LifeServiceListActivity byClass = next(home, LifeServiceListActivity.class);
		ListView classList = (ListView) byClass.findViewById(R.id.listview);
		Backend.waitFor(() -> classList.getAdapter().getCount() > 0);
		assertEquals("餐厅招聘服务员", title(classList, classList.getAdapter().getCount() - 1));

		home.findViewById(R.id.search).performClick();
		YingtanLifeSearchActivity search = next(home, YingtanLifeSearchActivity.class);
		EditText key = (EditText) search.findViewById(R.id.et_search);
		key.setText("自行车");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) search.findViewById(R.id.listview);
		Backend.waitFor(() -> found.getAdapter().getCount() > 0);
		assertEquals("九成新自行车转让", title(found, found.getAdapter().getCount() - 1));

		home.findViewById(R.id.submit).performClick();
		YingtanLifeSubmitActivity submit = next(home, YingtanLifeSubmitActivity.class);
		submit.findViewById(R.id.submit).performClick();
		// Submitting with every field empty is refused at once with a toast about the title.
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

		((EditText) submit.findViewById(R.id.et_title)).setText("车位出租");
		((EditText) submit.findViewById(R.id.et_name)).setText("赵先生");
		((EditText) submit.findViewById(R.id.et_phone)).setText("13800004444");
		((EditText) submit.findViewById(R.id.et_detail)).setText("小区地下车位，月租三百。");
		// The classify row is clicked on every poll until a dialog is up and showing, so the test
		// does not depend on when a click first manages to open it.
		Backend.waitFor(() -> {
			submit.findViewById(R.id.ll_classify).performClick();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		ListView classes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		classes.performItemClick(null, 0, 0);
		submit.findViewById(R.id.linear_location).performClick();
		// The location intent is only peeked, so next can still consume it, and the same intent is
		// later handed back with the picker's result code and data.
		Intent pick = shadowOf(submit).peekNextStartedActivity();
		LocationSelectActivity place = next(submit, LocationSelectActivity.class);
		((EditText) place.findViewById(R.id.et_location_address)).setText("汇川区上海路");
		place.findViewById(R.id.tv_location_sure).performClick();
		shadowOf(submit).receiveResult(pick, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());

		GridView pictures = (GridView) submit.findViewById(R.id.gridview_addimg);
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.imgadd).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.choose_bypic).performClick();
		File png = File.createTempFile("adpic", ".png");
		// A few bytes beginning with the PNG signature start. They only need to come back byte for
		// byte after upload.
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
		Files.write(png.toPath(), bytes);
		// Consumes the picture chooser's started intent and answers it with RESULT_OK and the temp
		// file's Uri, as a picker would reply.
		shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

		submit.findViewById(R.id.submit).performClick();
		Backend.waitFor(submit::isFinishing);
		assertEquals("发布成功，等待审核", ShadowToast.getTextOfLatestToast());

		MySubmitActivity mine = Robolectric.buildActivity(MySubmitActivity.class).setup().get();
		ListView posts = (ListView) mine.findViewById(R.id.listview);
		// The new post is read from position 1, so the wait requires at least two items.
		Backend.waitFor(() -> posts.getAdapter().getCount() > 1);
		YingtanLifeResult.Model post = (YingtanLifeResult.Model) posts.getAdapter().getItem(1);
		assertEquals("车位出租", post.getTitle());
		assertEquals("待审核", post.getIsCheckedText());
		// A single read must return all seven bytes, and they must equal the written ones.
		try (InputStream in = new URL(post.getImage()).openStream()) {
			byte[] shown = new byte[bytes.length];
			assertEquals(bytes.length, in.read(shown));
			assertArrayEquals(bytes, shown);
		}
	}
}
