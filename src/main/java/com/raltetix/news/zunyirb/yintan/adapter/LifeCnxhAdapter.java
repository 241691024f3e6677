/*
 * Binds a list of models to rows showing an image, a title, and a flag text that holds the read
 * count. Rows are recycled through a ViewHolder stored as the view tag, so inflation and view
 * lookups happen once per row view. Each bind then only sets text and starts an image load.
 */
package com.raltetix.news.zunyirb.yintan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.yintan.result.YingtanLifeResult;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 猜你喜欢: the classified ads of the life home and search lists.
 */
public class LifeCnxhAdapter extends BaseAdapter {

	private Context context;
	private List<YingtanLifeResult.Model> datas;

	public LifeCnxhAdapter(Context context, List<YingtanLifeResult.Model> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// datas must be non-null, because its size is read directly.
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.yingtan_item_life_cnxh, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
			holder.time = (TextView) convertView.findViewById(R.id.item_time);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.flag = (TextView) convertView.findViewById(R.id.item_flag);
			// Status and time are hidden once, at inflation, and no bind step shows them again, so
			// recycled rows keep them hidden.
			convertView.findViewById(R.id.item_status).setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YingtanLifeResult.Model model = datas.get(position);
		holder.title.setText(model.getTitle());
		holder.flag.setText(model.getReadCount());
		String image = model.getImage();
		// Relative paths get the site base prepended, while absolute paths and null are passed on
		// unchanged.
		if (image != null && !image.startsWith("http")) {
			image = "https://cms.news.example" + image;
		}
		// Using the application context ties the image load to the app rather than to the context
		// this adapter was given.
		Glide.with(context.getApplicationContext()).load(image).centerCrop().error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.imageView);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView title;
		TextView time;
		TextView flag;
	}
}
