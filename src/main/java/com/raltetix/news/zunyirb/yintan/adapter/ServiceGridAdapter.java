/*
 * Binds service links to grid cells, icon over name, recycling cells through a ViewHolder kept as
 * the view tag. A null list counts as empty, and each bind sets the name and starts a Glide load
 * of the icon.
 */
package com.raltetix.news.zunyirb.yintan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The service links of the selected hall tab, icon over name.
 */
public class ServiceGridAdapter extends BaseAdapter {

	private Context context;
	private List<ServiceLink> links;

	public ServiceGridAdapter(Context context, List<ServiceLink> links) {
		this.context = context;
		this.links = links;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so getItem and getView are never called on it.
		return links == null ? 0 : links.size();
	}

	@Override
	public ServiceLink getItem(int position) {
		return links.get(position);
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
			convertView = View.inflate(context, R.layout.eveygird_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
			holder.name = (TextView) convertView.findViewById(R.id.service_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceLink link = getItem(position);
		holder.name.setText(link.getDetail());
		String image = link.getImageFile();
		// Relative paths get the site base prepended, while absolute paths and null are passed on
		// unchanged.
		if (image != null && !image.startsWith("http")) {
			image = "https://cms.news.example" + image;
		}
		// Both the placeholder and the error image use default_image, so a cell shows it while
		// loading and again if the load fails.
		Glide.with(context.getApplicationContext()).load(image).centerCrop().error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.icon);
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
