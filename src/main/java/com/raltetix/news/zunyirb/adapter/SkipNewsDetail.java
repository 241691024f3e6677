/*
 * Chooses and starts the screen that opens one article, based on its type fields.
 * skipNewsDetailActivity checks the conditions in a fixed order, so an article whose Type is 7 or
 * −7 always opens the special-topic screen, even when later branches would also match. Most
 * targets receive the article as a Serializable extra. The live and detail screens also receive
 * the column name and id given to the constructor.
 */
package com.raltetix.news.zunyirb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.AdtailWebView;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.page.ZhiboWebActivity;
import com.raltetix.news.zunyirb.page.ZhuangTiNew;
import com.raltetix.news.zunyirb.yintan.news.YingtanLeaderActivity;
import com.obdedex.lib.image.Logger;

/**
 * 通过原来数据进行判断跳转哪一个Activity
 */
public class SkipNewsDetail {
	private Article article;
	private Context context;
	private String column_name;
	private Long column_getId;

	public SkipNewsDetail(Article article, Context context,String column_name,Long column_getId) {
		this.article = article;
		this.context = context;
		this.column_name = column_name;
		this.column_getId =column_getId;
	}

	/**
	 * 根据 Type、TypeValue 和 MediaType 跳转到所对应的页面：
	 * Type 7/-7 专题，TypeValue 15 广告详情，MediaType 8 直播，TypeValue 18 领导页面，其余为新闻详情
	 */
	public void skipNewsDetailActivity() {
		Logger.log("skipnew", article.getType()+"--"+article.getTypeValue());
		if (article.getType() ==7||article.getType() ==-7 ) {
			// 专题模板
			Intent intent = new Intent(context, ZhuangTiNew.class);
			// The id is passed as an int through its decimal text, so an id outside the int range
			// throws NumberFormatException.
			intent.putExtra("SubjectId",
					Integer.parseInt(String.valueOf(article.getId())));
			intent.putExtra("title", article.getTitle());
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", article);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}else if (article.getTypeValue() == 15){
			Intent intent = new Intent(context, AdtailWebView.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", article);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (article.getMediaType() == 8) {
			Intent intent = new Intent(context, ZhiboWebActivity.class);
			intent.putExtra("INTENT_COLUMN_NAME", column_name);
			intent.putExtra("INTENT_COLUMN_ID", column_getId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", article);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (article.getTypeValue() == 18) {
			// The leader page receives no article or column extras.
			Intent intent = new Intent(context, YingtanLeaderActivity.class);
			context.startActivity(intent);
		} else {
			gotoNextActivity(article);
		}
	}

	/**
	 * 跳转到新闻详情
	 * @param article
	 */
	private void gotoNextActivity(Article article) {
		Intent intent = new Intent();
		intent.setClass(context, WebNewsHasCommentActivity.class);
		intent.putExtra("INTENT_COLUMN_NAME", column_name);
		intent.putExtra("INTENT_COLUMN_ID", column_getId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", article);
		intent.putExtras(bundle);
		context.startActivity(intent);


	}
	/**
	 * 判断是否已经登录，未登录时打开登录页面
	 */
	private boolean isLogin() {
		// Returns true when the session id is non-empty. Otherwise it starts LoginActivity for a
		// result with request code 0 and returns false at once, without waiting. The context must
		// be an Activity, or the cast throws ClassCastException.
		boolean islogin = false;
		String session = AppContents.getUserInfo().getSessionId();
		if (session != null && session.length() > 0) {
			islogin = true;
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			((Activity) context).startActivityForResult(intent, 0);
			((Activity) context).overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
		}
		return islogin;
	}
}
