/*
 * List adapter for the left column of article types, one text row per type; the row at the
 * selected position gets a grey background and the theme text colour, and all others are white
 * with grey text.
 */
package com.raltetix.news.zunyirb.yintan.zst;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.result.ServiceArticleType;

import java.util.List;

public class ZSTLeftAdapter extends BaseAdapter{
	
	private Context context;
	private List<ServiceArticleType> types;
	/**
	 * Selected row; it is 0 until setmPosition is called, so the first row starts highlighted.
	 */
	private int mPosition;
  

	public ZSTLeftAdapter(Context context, List<ServiceArticleType> types) {
		super();
		this.context = context;
		this.types = types;
	}
	/**
	 * The new selection only shows once the list redraws its rows through getView.
	 */
	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}
	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);	
		tv.setText(types.get(position).getSerTypeName());
		// Each row's colours are set every time, so a row that loses the selection is painted back
		// to the plain style.
		if (position == mPosition) {
			tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
			tv.setTextColor(Color.parseColor(AppContents.getParameters().getThemeColor()));
		} else {
			tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tv.setTextColor(Color.parseColor("#999999"));
		}
		return convertView;
	}

	
}
