/*
 * Shows published life-service posts as rows with an image, a title, a check-state label and a
 * publish-state badge. Rows are recycled through a holder kept in the view tag, and the adapter
 * reads the caller's list without copying it. The layout's time field is hidden on every row.
 */
package com.raltetix.news.zunyirb.yintan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.yintan.result.YingtanLifeResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class YingtanMyPublishAdapter extends BaseAdapter {

	private Context context;
	private List<YingtanLifeResult.Model> datas = new ArrayList<YingtanLifeResult.Model>();

	public YingtanMyPublishAdapter(Context context, List<YingtanLifeResult.Model> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.yingtan_item_life_cnxh, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.flag = (TextView) convertView.findViewById(R.id.item_flag);
			holder.status = (TextView) convertView.findViewById(R.id.item_status);
			// Hiding the time once at inflation is enough, because nothing in getView shows it
			// again on recycled rows.
			holder.time.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.flag.setText(datas.get(position).getIsCheckedText());
		holder.title.setText(datas.get(position).getTitle());
		String image = datas.get(position).getImage();
		// Relative image paths are joined to the fixed CMS host before Glide loads them.
		if (!image.startsWith("http")) {
			image = "https://cms.news.example" + image;
		}
		Glide.with(context.getApplicationContext()).load(image).centerCrop().error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.imageView);

		int isChecked = datas.get(position).getIsChecked();
		int isPut = datas.get(position).getIsPut();

		// The badge text is always set, but the badge is shown only when isChecked equals 1.
		holder.status.setText(datas.get(position).getIsPutText());
		if (1 == isChecked) {
			holder.status.setVisibility(View.VISIBLE);
			// isPut 0 gives an orange-red background and isPut 1 the line_tao color; for example,
			// isChecked 1 with isPut 0 shows a visible orange-red badge.
			if (isPut == 0) {
				holder.status.setBackgroundColor(Color.parseColor("#ff4200"));
			} else if (1 == isPut) {
				holder.status.setBackgroundColor(ContextCompat.getColor(context, R.color.line_tao));

			}
		} else {
			holder.status.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView flag;
		TextView time;
		ImageView imageView;
		TextView status;
	}

}
