/*
 * Binds a list of main-page news entries into rows that show a classification label, a title and
 * an optional cover icon. Inflated rows are reused through a holder stored as the row tag. Cover
 * paths without an http prefix are joined to a fixed CMS host before Glide loads them. The adapter
 * keeps the caller's list rather than a copy, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package com.raltetix.news.zunyirb.yintan.adapter;

import android.app.Activity;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.yintan.result.YingtanMainResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class YingtanMainNewsAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * The constructor replaces this empty list with its argument, so every row reads from the
	 * caller's list.
	 */
	private List<YingtanMainResult.News> newsArticles = new ArrayList<YingtanMainResult.News>();

	public YingtanMainNewsAdapter(Activity context, List<YingtanMainResult.News> lists) {
		this.context = context;
		this.newsArticles = lists;
	}

	@Override
	public int getCount() {
		return newsArticles.size();
	}

	@Override
	public Object getItem(int arg0) {
		return newsArticles.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Row ids are just positions, so an id does not follow its item when the list changes.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder = null;
		// A new row is inflated and its child views are looked up once; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.yingtan_item_main_news, null);
			holder.ivicon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.tvSort = (TextView) convertView.findViewById(R.id.tv_sort);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		YingtanMainResult.Classify classify = newsArticles.get(position).getClassify();
		holder.tvSort.setText(classify.getName());
		String title = newsArticles.get(position).getArticle().getTitle().toString().trim();

		Article article = newsArticles.get(position).getArticle();

		// The article's tag field holds the cover path; a null value or one of length 0 or 1
		// counts as no cover.
		String coverImg = article.getTag();
		if (coverImg != null && coverImg.length() > 1) {
			if (!coverImg.startsWith("http")) {
				coverImg = "https://cms.news.example" + coverImg;
			}
			holder.ivicon.setVisibility(View.VISIBLE);
			title = "\u3000\u3000\t " + title;
		} else {
			holder.ivicon.setVisibility(View.GONE);
		}
		// Type 7 or -7 always shows the icon. When there is no cover, the title gets the padding
		// prefix here, so it is padded exactly once, and Glide falls back to the
		// list_label_zhuanti drawable.
		if (7 == Math.abs(article.getType()))// 专题
		{
			if (holder.ivicon.getVisibility() == View.GONE) { // 无封面图，则用空格填充
				title = "\u3000\u3000\t " + title;
			}
			holder.ivicon.setVisibility(View.VISIBLE);
			Glide.with(context.getApplicationContext()).load(coverImg)
					.centerCrop()

					.error(R.drawable.list_label_zhuanti).placeholder(R.drawable.list_label_zhuanti).into(holder.ivicon);
		} else {
			// Other types load only the cover; this also runs when the icon is hidden and coverImg
			// holds no usable path.
			Glide.with(context.getApplicationContext()).load(coverImg)
					.centerCrop()
					.into(holder.ivicon);
		}

		holder.tvTitle.setText(title);
		return convertView;
	}

	public String getSubString(TextView view, String longResult, int lines) {
		TextPaint tvPaint = view.getPaint();
		float textWidth = tvPaint.measureText(longResult);
		float showWidth = view.getMeasuredWidth();
		float n = textWidth / showWidth;
		// 超出 lines + 0.5 行时按比例截断并追加省略号
		if (n > lines + .5) {
			return longResult.substring(0, (int) (longResult.length() / n * (lines + .5))) + "...";
		} else {
			return longResult;
		}
	}

	private class Holder {
		public TextView tvSort, tvTitle;
		public ImageView ivicon;
	}
}
