/*
 * Binds a list of ViewClass entries into grid cells that each show a name, a Glide-loaded image
 * and a priority button. Views are recycled through a ViewHolder kept in the cell's tag. Tapping
 * the button hands the item's idx, as a string, to ChangeZwhFollowIds.AddZwhFollowIds and then
 * calls the RelashListener, so setRelashListener must be called before any tap. Tapping elsewhere
 * in the cell opens YingtanZWHActivity for a result.
 */
package com.raltetix.news.zunyirb.yintan.zst;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.yintan.result.ViewClass;
import com.raltetix.news.zunyirb.yintan.util.ChangeZwhFollowIds;
import com.bumptech.glide.Glide;

import java.util.List;

public class MyFollowZwhAdapter extends BaseAdapter {

	private Activity context; // 声明对象
	private List<ViewClass> list;
	/**
	 * Set through setRelashListener and called after each priority tap so the owner can reload.
	 */
	private RelashListener reflashdataListener;

	public MyFollowZwhAdapter(Activity context, List<ViewClass> list) { // 构造方法
		this.context = context;
		this.list = list;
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

	private class ViewHolder {
		ImageView icon;
		TextView name;
		TextView tvTop;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.eveygird_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.service_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.service_name);

			holder.tvTop = (TextView) convertView
					.findViewById(R.id.service_follow);
			// Made visible once per inflated cell; recycled cells keep this state.
			holder.tvTop.setVisibility(View.VISIBLE);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getName());
		Glide.with(context).load(list.get(position).getImageUrl()).centerCrop()
				.error(R.drawable.default_image)
				.placeholder(R.drawable.default_image).into(holder.icon);

		// A fresh drawable is built on every bind. 180 / 2 is integer division, giving a corner
		// radius of 90 px. The stroke is added below on the same drawable, which is already set as
		// the background.
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(180 / 2);
		gd.setColor(ContextCompat.getColor(context, R.color.white));
		holder.tvTop.setBackgroundDrawable(gd);
		// getIsTop() == 1 marks an item that already has priority: the button turns gray and is
		// disabled, so its click listener cannot fire. Any other value gets the theme color,
		// parsed from the configured theme string, and stays clickable.
		if (list.get(position).getIsTop() == 1) {
			holder.tvTop.setText("已优先");
			gd.setStroke(1,
					ContextCompat.getColor(context, R.color.deep_gray));
			holder.tvTop.setTextColor(ContextCompat.getColor(context,
					R.color.deep_gray));
			holder.tvTop.setEnabled(false);

		} else {
			holder.tvTop.setText("优先");
			gd.setStroke(1,
					Color.parseColor(AppContents.getParameters()
							.getThemeColor()));

			holder.tvTop.setTextColor(Color.parseColor(AppContents
					.getParameters().getThemeColor()));
			holder.tvTop.setEnabled(true);
		}

		holder.tvTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeZwhFollowIds.AddZwhFollowIds(list.get(position).getIdx()
						+ "");
				reflashdataListener.Relash();

			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 123 routes the result to the hosting Activity's onActivityResult.
				// The album index is sent as a string made from getTypeValue().
				Intent intent = new Intent(context, YingtanZWHActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("SERVICEID", list.get(position).getIdx());
				bundle.putString("EXTRA_ALBUM_INDEX", list.get(position)
						.getTypeValue() + "");
				intent.putExtras(bundle);
				context.startActivityForResult(intent, 123);

			}
		});

		return convertView;
	}

	public void setRelashListener(RelashListener changeview) {
		this.reflashdataListener = changeview;

	}

	public interface RelashListener {
		public abstract void Relash();
	}
}
