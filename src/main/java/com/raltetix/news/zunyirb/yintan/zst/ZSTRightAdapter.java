/*
 * Fills a grid with one cell per ServiceLink, showing its name and picture and, for links with no
 * url, a follow button. A tap on follow first asks the HasLoginListener, and only a true answer
 * starts an AddFollowTask in the background. On success the task marks the link as followed and
 * refreshes the grid, so the cell redraws as followed. setLoginListener has to be called before an
 * unfollowed cell is tapped.
 */
package com.raltetix.news.zunyirb.yintan.zst;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.yintan.result.FollowResult;
import com.bumptech.glide.Glide;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.List;

/**
 * Grid of the accounts of one type; an account without a url can be followed from its cell.
 */
public class ZSTRightAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is kept as given, not copied, so changes to it appear after notifyDataSetChanged.
	 */
	private List<ServiceLink> links;
	private HasLoginListener loginListener;

	public ZSTRightAdapter(Context context, List<ServiceLink> links) {
		this.context = context;
		this.links = links;
	}

	public void setLoginListener(HasLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public int getCount() {
		return links.size();
	}

	@Override
	public Object getItem(int position) {
		return links.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled cells keep their ViewHolder in the tag, so the three views are looked up only
		// once per inflated cell.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.eveygird_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
			holder.name = (TextView) convertView.findViewById(R.id.service_name);
			holder.follow = (TextView) convertView.findViewById(R.id.service_follow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ServiceLink link = links.get(position);
		holder.name.setText(link.getDetail());
		String image = link.getImageFile();
		// Relative image paths get the host prefix; http or https urls and null are left as they
		// are.
		if (image != null && !image.startsWith("http")) {
			image = "https://cms.news.example" + image;
		}
		Glide.with(context.getApplicationContext()).load(image).centerCrop().error(R.drawable.default_image).placeholder(R.drawable.default_image).into(holder.icon);
		// Accounts with a url are pages, not followable accounts.
		if (link.getUrl() != null && link.getUrl().length() > 0) {
			holder.follow.setVisibility(View.GONE);
		} else if (link.isFollow()) {
			holder.follow.setVisibility(View.VISIBLE);
			holder.follow.setText("已关注");
			holder.follow.setTextColor(Color.parseColor("#999999"));
			// Cells are recycled, so the listener must be cleared; otherwise a cell that earlier
			// showed an unfollowed link would keep that link's click handler.
			holder.follow.setOnClickListener(null);
		} else {
			holder.follow.setVisibility(View.VISIBLE);
			holder.follow.setText("关注");
			holder.follow.setTextColor(Color.parseColor(AppContents.getParameters().getThemeColor()));
			holder.follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The link id and the cell position go to the listener, and a false answer
					// sends nothing.
					if (loginListener.HasLogin(link.getId(), position)) {
						new AddFollowTask(link).execute();
					}
				}
			});
		}
		return convertView;
	}

	private class AddFollowTask extends AsyncTask<Void, Void, FollowResult> {
		private ServiceLink link;

		AddFollowTask(ServiceLink link) {
			this.link = link;
		}

		@Override
		protected FollowResult doInBackground(Void... params) {
			HttpRequester httpRequester = new HttpRequester(context, 2);
			// The account id goes in the path and the session token in the query. Both are read
			// when the task runs, not when it is created.
			String url = "https://cmsweb.example/api/GovWindowLinkApi/AddFollow/" + link.getId() + "?Token=" + AppContents.getUserInfo().getSessionId();
			return httpRequester.request(url, null, FollowResult.class);
		}

		@Override
		protected void onPostExecute(FollowResult result) {
			// A null reply is ignored. Otherwise the message is toasted either way, and only
			// success marks the link and redraws the grid on the main thread.
			if (result != null) {
				if (result.isResult()) {
					link.setFollow(true);
					notifyDataSetChanged();
				}
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class ViewHolder {
		ImageView icon;
		TextView name;
		TextView follow;
	}

	public interface HasLoginListener {
		boolean HasLogin(int followId, int position);
	}
}
