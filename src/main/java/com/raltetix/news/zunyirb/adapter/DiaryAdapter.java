/*
 * Supplies a grid of nine diary cells, each inflated from the same add-item layout and recycled
 * through a holder kept in the view's tag. Cells carry no data, so getItem and getItemId return
 * null and 0.
 */
package com.raltetix.news.zunyirb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zunyirb.R;

public class DiaryAdapter extends BaseAdapter{
	private Context context;

	public DiaryAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The cell count is fixed at nine, whatever data exists.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiaryViewHolder diaryViewHolder = null;
		// A recycled view already holds its holder in its tag, so the view lookups run only when a
		// cell is first inflated.
		if(convertView == null){
			diaryViewHolder = new DiaryViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.diary_add_item, parent, false);
			diaryViewHolder.rl_add = (RelativeLayout) convertView.findViewById(R.id.rl_add);
			diaryViewHolder.iv_diary = (ImageView) convertView.findViewById(R.id.iv_diary);
			diaryViewHolder.rl_delete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
			convertView.setTag(diaryViewHolder);
		}else{
			diaryViewHolder = (DiaryViewHolder) convertView.getTag();
		}
		if(position >= 9){
			diaryViewHolder.rl_add.setVisibility(View.VISIBLE);
			diaryViewHolder.iv_diary.setVisibility(View.INVISIBLE);
			diaryViewHolder.rl_delete.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the add, image and delete views of one cell, so recycled cells skip findViewById.
	 */
	class DiaryViewHolder{
		RelativeLayout rl_add;
		ImageView iv_diary;
		RelativeLayout rl_delete;
	}
}
