/*
 * Checks the column editor dialog. Removing a column and adding two moves the tabs into the new
 * order, and the order is still there after the main screen is opened again. The dialog is found
 * by its CHANNEL fragment tag, and its grids by their child positions in its layout.
 */
package com.raltetix.news.zunyirb.news;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.page.SecondtabActivity;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditColumnsTest {

	private static List<String> tabs(SecondtabActivity news) {
		List<String> names = new ArrayList<>();
		LinearLayout tabs = NewsApp.tabs(news);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		return names;
	}

	/**
	 * Clicks the first cell whose first TextView matches the name, passing the index as both
	 * position and id; it fails if no cell matches.
	 */
	private static void tapCell(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) NewsApp.find(cell, TextView.class)).getText().toString())) {
				grid.performItemClick(cell, i, i);
				return;
			}
		}
		throw new AssertionError("no cell " + name);
	}

	@Test
	public void removedAndAddedColumnsKeepTheirNewOrderInTheTabs() throws Exception {
		TransactionMainTabAct main = NewsApp.main();
		SecondtabActivity news = NewsApp.newsTab(main);
		// With tabs 要闻, 本地, 时政, 民生, the expected result is 本地, 时政, 民生, 文体, 要闻: removed columns
		// drop out and added ones go to the end in the order they were tapped.
		List<String> expected = tabs(news);
		expected.remove("要闻");
		expected.addAll(Arrays.asList("文体", "要闻"));
		news.getView().findViewById(R.id.icon_category).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CHANNEL");
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0);
		((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
		// Tapping a cell in grid 2 removes that column, and tapping one in grid 5 adds it, so 要闻
		// ends up after 文体.
		tapCell((GridView) root.getChildAt(2), "要闻");
		tapCell((GridView) root.getChildAt(5), "文体");
		tapCell((GridView) root.getChildAt(5), "要闻");
		dialog.dismiss();
		// Idling lets the dismissal and the tab rebuild run before the tabs are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected, tabs(news));

		// A freshly opened main screen must read the same saved order.
		assertEquals(expected, tabs(NewsApp.newsTab(NewsApp.open(TransactionMainTabAct.class, null))));
	}
}
