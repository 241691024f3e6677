/*
 * Follows the scan flow from the home tab. The scan button starts the capture screen for a result.
 * The address of a news page on the test server is typed into the manual code field and confirmed,
 * and the capture result is passed back to the main screen. The main screen must then start the
 * web screen, whose title view shows the browser string.
 */
package com.raltetix.news.zunyirb.start;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.CaptureActivity;
import com.raltetix.news.zunyirb.app.WebServiceActivity;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Test
	public void aScannedAddressOpensTheWebScreenUnderTheHomeTabsTitle() throws Exception {
		Backend.server();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartTest.PERMISSIONS);
		TransactionMainTabAct main = Robolectric.buildActivity(TransactionMainTabAct.class, StartTest.startLoading(new Intent())).setup().get();
		main.findViewById(R.id.main_tab0).performClick();
		main.findViewById(R.id.tv_sao).performClick();
		// Kept as an IntentForResult so the same request intent can be handed back through
		// receiveResult.
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		((EditText) capture.findViewById(R.id.capture_code)).setText(Backend.server().url() + "/news/1.html");
		capture.findViewById(R.id.capture_confirm).performClick();
		// Activities built separately under Robolectric do not pass results to each other, so the
		// capture screen's result code and intent are delivered to the main screen by hand.
		shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebServiceActivity.class.getName(), web.getComponent().getClassName());
		WebServiceActivity page = Robolectric.buildActivity(WebServiceActivity.class, web).setup().get();
		assertEquals(main.getString(R.string.browser), ((TextView) page.findViewById(R.id.web_showtextview)).getText().toString());
	}
}
