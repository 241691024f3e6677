/*
 * Opens the screen for a pushed article and closes itself immediately. It reads the Article from
 * the intent. If the application object reports stepMain, it routes straight to a detail screen
 * chosen by the article type. Otherwise it hands the article to LoadingActivity in a new task with
 * the push flag set. finish runs on every path, so this activity never stays on the back stack.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.page.ZhiboWebActivity;
import com.obdedex.lib.image.Logger;

public class PushActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Article article = (Article) this.getIntent().getSerializableExtra(
				"NEWS_DATA_LIST");
		// When there is no application instance, nothing is started and the activity only
		// finishes.
		if (AheadNews2Application.getInstance() != null) {
			if (AheadNews2Application.getInstance().stepMain) {
				gotoNextActivity(this, article);
			} else {
				Intent intentLoadingActivity  = new Intent(this, LoadingActivity.class);
				Bundle bundle = new Bundle();
				intentLoadingActivity.putExtra("INTENT_ISPUSH", true);
				bundle.putSerializable("NEWS_DATA_LIST", article);
				Logger.log("PushActivity", "PushActivity里面的article.getId()" + article.getId()+"article.getTypeValue()="+article.getTypeValue());
				intentLoadingActivity.putExtras(bundle);
				intentLoadingActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentLoadingActivity);
			}
		}

		finish();
	}

	private void gotoNextActivity(Context context, Article article) {
		// The absolute value is taken, so getType() returning -8 also gives 8 and opens the live
		// page.
		int type = Math.abs(article.getType());
		switch (type) {
		case 8:
			// 直播
			Intent intent = new Intent(this, ZhiboWebActivity.class);
			// The live page gets column id -1 and the detail page gets 0, each with an empty
			// column name.
			intent.putExtra("INTENT_COLUMN_NAME", "");
			intent.putExtra("INTENT_COLUMN_ID", (long) -1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", article);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			// 内容详情
			gotoWebNewsActivity(context, article);
			break;
		}
	}

	private void gotoWebNewsActivity(Context context, Article article) {
		Intent intent = new Intent();
		intent.setClass(context, WebNewsHasCommentActivity.class);
		intent.putExtra("INTENT_COLUMN_NAME", "");
		intent.putExtra("INTENT_COLUMN_ID", (long) 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", article);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
