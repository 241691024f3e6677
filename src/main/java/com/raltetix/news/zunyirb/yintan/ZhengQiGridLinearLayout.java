/*
 * Lays service links out as rows of up to four equal-width cells, each with an icon, a name and,
 * for links without a url, a follow button. setData rebuilds every row from the list, and getCell
 * builds one cell from its position. A follow tap first asks the login listener and only then
 * sends a follow request in the background. A successful reply marks the link followed and calls
 * setData again so the button text changes. A tap anywhere else on a cell goes to the
 * ZhengQiListener.
 */
package com.raltetix.news.zunyirb.yintan;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The service links of one government type as rows of four cells inside a scroll view; accounts
 * without a url carry a follow button.
 */
public class ZhengQiGridLinearLayout extends LinearLayout {
	/**
	 * The number of cells per row.
	 */
	private static final int COLUMNS = 4;
	private HasLoginListener loginListener;
	private ZhengQiListener zhengQiListener;
	/**
	 * Kept so AddFollowTask can rebuild the grid from the same list after a follow.
	 */
	private List<ServiceLink> data;
	private String themeColor;

	public ZhengQiGridLinearLayout(Context context) {
		this(context, null);
	}

	public ZhengQiGridLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setLoginListener(HasLoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setZhengQiListener(ZhengQiListener zhengQiListener) {
		this.zhengQiListener = zhengQiListener;
	}

	/**
	 * data must be non-null, and an empty list leaves the layout empty.
	 */
	public void setData(List<ServiceLink> data, String themeColor) {
		this.data = data;
		this.themeColor = themeColor;
		// Old rows are dropped so that repeated calls replace the grid instead of adding to it.
		removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < data.size(); i++) {
			// A new row starts at every multiple of COLUMNS; with 6 links, indexes 0 to 3 fill the
			// first row and 4 and 5 the second.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// Zero width with weight 1 shares each row equally among its cells, so in that example
			// each of the two cells in the last row takes half the width.
			row.addView(getCell(i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private View getCell(final int position) {
		final ServiceLink link = data.get(position);
		View cell = View.inflate(getContext(), R.layout.eveygird_item, null);
		((TextView) cell.findViewById(R.id.service_name)).setText(link.getDetail());
		String image = link.getImageFile();
		// Relative image paths get the site base prepended, while absolute paths and null go to
		// Glide unchanged.
		if (image != null && !image.startsWith("http")) {
			image = "https://cms.news.example" + image;
		}
		Glide.with(getContext().getApplicationContext()).load(image).centerCrop().error(R.drawable.default_image).placeholder(R.drawable.default_image).into((ImageView) cell.findViewById(R.id.service_icon));
		TextView follow = (TextView) cell.findViewById(R.id.service_follow);
		if (link.getUrl() != null && link.getUrl().length() > 0) {
			follow.setVisibility(GONE);
		} else if (link.isFollow()) {
			follow.setText("已关注");
		} else {
			follow.setText("关注");
			follow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returning false stops the request, and so does having no listener set.
					if (loginListener != null && loginListener.HasLogin(link.getId(), position)) {
						new AddFollowTask(link).execute();
					}
				}
			});
		}
		cell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (zhengQiListener != null) {
					zhengQiListener.onSerGridClick(link, position);
				}
			}
		});
		return cell;
	}

	private class AddFollowTask extends AsyncTask<Void, Void, FollowResult> {
		private ServiceLink link;

		AddFollowTask(ServiceLink link) {
			this.link = link;
		}

		@Override
		protected FollowResult doInBackground(Void... params) {
			HttpRequester httpRequester = new HttpRequester(getContext(), 2);
			// The session id is read from AppContents when the request is built.
			String url = "https://cms.example/api/GovWindowLinkApi/AddFollow/" + link.getId() + "?Token=" + AppContents.getUserInfo().getSessionId();
			// This runs off the main thread; a null result is handled in onPostExecute.
			return httpRequester.request(url, null, FollowResult.class);
		}

		@Override
		protected void onPostExecute(FollowResult result) {
			if (result != null) {
				if (result.isResult()) {
					link.setFollow(true);
					// The whole grid is rebuilt so that the changed cell shows its followed text,
					// which means every cell is created again.
					setData(data, themeColor);
				}
				// The message is shown on success and failure alike, while a null result shows
				// nothing.
				Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	public interface HasLoginListener {
		boolean HasLogin(int followid, int currentPos);
	}

	public interface ZhengQiListener {
		void onSerGridClick(ServiceLink mserlink, int position);
	}
}
