/*
 * Shows a share sheet at the bottom of the screen and hands the chosen target to SharePage. The
 * constructor only stores the share data. showDialog builds and shows the dialog, then wires its
 * close button and six target rows to this listener. onClick dismisses the dialog. For a target
 * row it also builds a fresh SharePage from the stored fields and calls the matching share method.
 */
package com.raltetix.news.zunyirb.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;

/**
 * 分享的对话框
 * 
 */
public class ShowShareDialog implements View.OnClickListener {
	/**
	 * Must be an Activity, because showDialog uses its layout inflater and window manager.
	 */
	private Activity context;
	/**
	 * Null until showDialog runs. onClick can still rely on it, because the listeners are attached
	 * only after it is assigned.
	 */
	private Dialog dialogShare;
	private String ShareUrl;
	private String imageUrl;
	private String Title;
	private String description;
	private int typeValue;
	private String id;

	public ShowShareDialog(Activity context,String Description,String title,String ShareUrl,String imageUrl,int typeValue,String id) {
		this.context = context;
		this.description=Description;
		this.Title=title;
		this.ShareUrl=ShareUrl;
		this.imageUrl=imageUrl;
		this.typeValue=typeValue;
		this.id=id;
	}

	/**
	 * Each call inflates and shows a new dialog and overwrites dialogShare.
	 */
	public void showDialog() {
		View contentView = context.getLayoutInflater().inflate(R.layout.fenxiang, null);
		dialogShare = new Dialog(context, R.style.transparentFrameWindowStyle);
		dialogShare.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialogShare.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// An offset equal to the full display height places the window as low as the screen
		// allows.
		wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialogShare.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialogShare.setCanceledOnTouchOutside(true);
		// The child views are looked up through the dialog after show(), and each one gets this
		// object as its click listener.
		dialogShare.show();
		//初始化布局
		((ImageView)dialogShare.findViewById(R.id.shut_quit)).setOnClickListener(this);
		((RelativeLayout)dialogShare.findViewById(R.id.hweixin_click)).setOnClickListener(this);
		((RelativeLayout)dialogShare.findViewById(R.id.hweixin_penyou)).setOnClickListener(this);
		((RelativeLayout)dialogShare.findViewById(R.id.hqq_haoyou)).setOnClickListener(this);
		((RelativeLayout)dialogShare.findViewById(R.id.hkongjian_qq)).setOnClickListener(this);
		((RelativeLayout)dialogShare.findViewById(R.id.hsina_weibo)).setOnClickListener(this);
		((RelativeLayout)dialogShare.findViewById(R.id.hdingding)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each target branch dismisses the dialog first. It then passes the seven stored values,
		// in constructor order, to a new SharePage.
		switch (v.getId()) {
			case R.id.shut_quit:
				dialogShare.dismiss();
			//点击了取消
				break;
			case R.id.hweixin_click:
				dialogShare.dismiss();
				// typeValue and id are only passed through; this class never reads them itself.
				new SharePage(context,description,Title,ShareUrl,imageUrl,typeValue,id).sharewx();
				break;
			case R.id.hdingding:
				dialogShare.dismiss();
				new SharePage(context,description,Title,ShareUrl,imageUrl,typeValue,id).shareDingDing();
				break;
			case R.id.hweixin_penyou:
				dialogShare.dismiss();
				new SharePage(context,description,Title,ShareUrl,imageUrl,typeValue,id).sharewxcircle();
				break;
			case R.id.hqq_haoyou:
				dialogShare.dismiss();
				new SharePage(context,description,Title,ShareUrl,imageUrl,typeValue,id).shareqq();
				break;
			case R.id.hkongjian_qq:
				dialogShare.dismiss();
				new SharePage(context,description,Title,ShareUrl,imageUrl,typeValue,id).shareqzone();
				break;
			case R.id.hsina_weibo:
				dialogShare.dismiss();
				new SharePage(context,description,Title,ShareUrl,imageUrl,typeValue,id).shareSina();
				break;
			// Reached only for an id other than the seven views registered in showDialog.
			default:
				break;
		}
	}
}
