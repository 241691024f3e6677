/*
 * Binds news entries into rows that show the article title and the classification's image. Glide
 * loads the image, with a default drawable while loading or on error. Tapping the image opens
 * YingtanZWHActivity for that entry's classification. Rows are recycled through a holder kept in
 * the view tag, and the adapter reads the caller's list directly.
 */
package com.raltetix.news.zunyirb.yintan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.yintan.result.YingtanMainResult;
import com.raltetix.news.zunyirb.yintan.zst.YingtanZWHActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class YingtanMainZhengAdapter extends BaseAdapter {
	private Context context;
	private List<YingtanMainResult.News> list = new ArrayList<YingtanMainResult.News>();

	public YingtanMainZhengAdapter(Context context, List<YingtanMainResult.News> lists) {
		this.context = context;
		this.list = lists;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.yingtan_item_main_zheng, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_title);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Article article = list.get(position).getArticle();
		holder.tvTitle.setText(article.getTitle());
		// The image comes from the classification, not the article; relative paths are joined to
		// the fixed CMS host.
		String image = list.get(position).getClassify().getImageUrl();
		if (!image.startsWith("http")) {
			image = "https://cms.news.example" + image;
		}
		Glide.with(context.getApplicationContext()).load(image)
				.error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(holder.ivImage);

		// A new listener is set on every bind, so a recycled row opens the entry now at its
		// position rather than the one it first showed.
		holder.ivImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, YingtanZWHActivity.class);
				Bundle bundle = new Bundle();
				// SERVICEID carries the classification idx as an int, while EXTRA_ALBUM_INDEX
				// carries its type value turned into a string.
				bundle.putInt("SERVICEID", list.get(position).getClassify().getIdx());
				bundle.putString("EXTRA_ALBUM_INDEX", "" + list.get(position).getClassify().getTypeValue());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class Holder {
		ImageView ivImage;
		TextView tvTitle;
	}
}
