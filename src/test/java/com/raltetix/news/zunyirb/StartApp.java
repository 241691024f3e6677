/*
 * Runs the launch path from LoadingActivity to the main screen with the needed permissions
 * granted. At each step it builds the next activity from the intent the current one started,
 * clicking through the guide screen when it appears, until a TransactionMainTabAct is reached. It
 * then lets the main screen load, prints the screens passed and every visible non-empty text, and
 * draws the window into a PNG. The started intent is handed to Robolectric unchanged, so its
 * extras reach the next screen.
 */
package com.raltetix.news.zunyirb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.zunyirb.app.GuideActivity;
import com.raltetix.news.zunyirb.app.LoadingActivity;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: LoadingActivity with its permissions granted, on to the main screen
 * against the stand-in server; prints the screens and the main screen's texts, writes
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.server();
		Application app = RuntimeEnvironment.getApplication();
		// Granted before launch, so permission checks during start-up already pass.
		shadowOf(app).grantPermissions(RequestPermissionUtil.WRITE_EXTERNAL_STORAGE,
				RequestPermissionUtil.READ_PHONE_STATE, RequestPermissionUtil.ACCESS_COARSE_LOCATION);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, LoadingActivity.class);
		Activity current = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		List<String> passed = new ArrayList<>();
		passed.add(current.getClass().getSimpleName());
		while (!(current instanceof TransactionMainTabAct)) {
			if (current instanceof GuideActivity) {
				current.findViewById(R.id.guide_enter).performClick();
			}
			final Intent[] next = new Intent[1];
			// Advances the clock 100 ms, so posts the current screen delayed can run before the
			// next started activity is polled.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Waits up to 30 seconds for the current screen to start another; the lambda stores
			// the intent it finds in next[0].
			Backend.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
			Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
			current = Robolectric.buildActivity(cls, next[0]).setup().get();
			passed.add(cls.getSimpleName());
		}
		// About three seconds of idling and sleeping, so the main screen's requests can return and
		// fill its views.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		System.out.println("Screens: " + String.join(" -> ", passed));
		List<String> texts = new ArrayList<>();
		View decor = current.getWindow().getDecorView();
		collect(decor, texts);
		System.out.println("Texts on " + current.getClass().getSimpleName() + ": " + texts);

		// Falls back to 1080 by 1920 when the window was never laid out and reports a zero size.
		int w = decor.getWidth() > 0 ? decor.getWidth() : 1080;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 1920;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screenshot.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void collect(View view, List<String> texts) {
		// Views not marked visible are skipped together with everything under them, so only what a
		// user could see is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
