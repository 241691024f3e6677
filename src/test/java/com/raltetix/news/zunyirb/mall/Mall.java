/*
 * Holds helpers for the mall tests. signIn logs in the seed account through Backend and answers
 * its row in the server's store, and noAddresses deletes that account's addresses. The web helpers
 * reach the platform WebView that sits as the first child of the app's web view, then trigger its
 * client for a link or fetch its last loaded page again from the server named by the news.server
 * property.
 */
package com.raltetix.news.zunyirb.mall;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.raltetix.news.zunyirb.Backend;


import newsserver.Store;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the signed-in seed account, links tapped in a page, pages read from the stand-in. */
final class Mall {
	/** Signs zunyi01 in and stores the login the way LoginActivity does; answers its store row. */
	static JsonObject signIn() throws Exception {
		Backend.signIn("zunyi01", 1001);
		// Answers the users row whose User_Name matches, which the tests then read and change.
		return Backend.server().store().find("users", "User_Name", "zunyi01");
	}

	/** Removes the seed account's delivery addresses from the stand-in's store. */
	static void noAddresses() throws Exception {
		// Every address row with UserId 1001, the id given to signIn, is removed.
		for (JsonObject a : Backend.server().store().where("addresses", a -> Store.num(a, "UserId") == 1001)) {
			Backend.server().store().remove("addresses", a);
		}
	}

	/** The Android WebView inside an X5 web view (the stand-in holds it as its child). */
	static android.webkit.WebView web(View x5) {
		return (android.webkit.WebView) ((ViewGroup) x5).getChildAt(0);
	}

	/** A tap on a link in the page: the web view client decides as for a real tap. */
	static void tap(View x5, String url) {
		android.webkit.WebView web = web(x5);
		// Calls the client directly, as a tap would, so any screen the link starts becomes the
		// page's next started activity; the boolean answer is ignored.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/** The page the web view loaded, read from the stand-in server (same path and query). */
	static String page(View x5) throws Exception {
		URL url = new URL(shadowOf(web(x5)).getLastLoadedUrl());
		// URL.getFile keeps only the path and query; for example "/p?id=1" is put after the
		// news.server property.
		try (InputStream in = new URL(System.getProperty("news.server") + url.getFile()).openStream()) {
			// The \A delimiter makes Scanner return the whole body as one token; an empty body
			// makes next throw.
			return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		}
	}
}
