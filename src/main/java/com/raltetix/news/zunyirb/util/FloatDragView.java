/*
 * Builds an image button that sits in a RelativeLayout, follows the finger while dragged, and
 * after release slides to the nearer left or right screen edge. addFloatDragView stores the
 * drawable and size in static fields, then creates an instance whose constructor measures the
 * screen once and resets the stored dock position. getFloatDragView then builds the view, which is
 * added to the parent layout. While dragging, the touch listener moves the view with layout(). On
 * release it copies the position into layout margins and starts the edge animation. When that
 * animation ends, the docked margins are written to the shared static lastPosition.
 */
package com.raltetix.news.zunyirb.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdedex.lib.image.DensityUtil;

public class FloatDragView {

	/** 屏幕的宽 */
	private static int mScreenWidth = -1;
	/** 屏幕的高 */
	private static int mScreenHeight = -1;
	/**
	 * Left and top margins of the last docked position, written when the edge animation ends. {0,
	 * 0} is read as "no position yet" by setFloatDragViewParams.
	 */
	private static int[] lastPosition;// 浮窗控件停放位置

	/**
	 * These three statics are set by addFloatDragView before any instance is built. They are read
	 * whenever new LayoutParams are created, so every instance shares the latest values.
	 */
	private static int drawableid;
	private static int imageWith;// 浮窗宽度
	private static int imageHeight;// 浮窗高度

	private Activity context;

	/** true拦截事件（拖动），false不拦截事件 */
	private boolean isIntercept = false;

	/** 移动坐标 */
	private int relativeMoveX, relativeMoveY;
	/** 开始坐标 */
	private int startDownX, startDownY;
	/**
	 * Cached per instance. Each addFloatDragView call makes a new instance, so the cache only
	 * stops a second build on the same instance.
	 */
	private ImageView mImageView;

	private FloatDragView(Activity mContext) {
		// 在显示悬浮窗体之前，先获取窗体的宽高
		setScreenHW(mContext);
		context = mContext;
		// Every new instance resets the shared dock position, so a freshly added view always
		// starts at the default top-left placement.
		lastPosition = new int[] {0, 0};
	}

	/**
	 * The static fields must be assigned before the constructor and getFloatDragView run, because
	 * both read them. The view is returned so the caller can keep or remove it.
	 */
	public static ImageView addFloatDragView(Activity activity, RelativeLayout parpentLayout, int mDrawableid,
	                                         int mImageWith, int mImageHeight, View.OnClickListener listener) {
		drawableid = mDrawableid;
		imageWith = mImageWith;
		imageHeight = mImageHeight;
		FloatDragView mFloatDragView = new FloatDragView(activity);
		ImageView mImageView = mFloatDragView.getFloatDragView(listener);
		parpentLayout.addView(mImageView);
		return mImageView;
	}

	private ImageView getFloatDragView(View.OnClickListener listener) {

		if (mImageView != null) {
			return mImageView;
		}

		mImageView = new ImageView(context);
		// 设置组件可点击
		mImageView.setClickable(true);
		// 设置组件可获取焦点
		mImageView.setFocusable(true);
		// 设置组件图片
		mImageView.setImageResource(drawableid);
		// 设置组件布局参数
		setFloatDragViewParams(mImageView);
		// 设置可点击
		mImageView.setOnClickListener(listener);
		// 设置触屏监听
		setFloatDragViewTouch(mImageView);

		return mImageView;
	}


	/**
	 * 配置浮动图标相关属性
	 *
	 */
	private void setFloatDragViewParams(View mView) {
		int mAutoX = lastPosition[0];
		int mAutoY = lastPosition[1];
		// Default placement. For example, if getStatusHeight gives 72 and dip2px(context, 8) gives
		// 24, the top margin is 96 and the left margin is dip2px(context, 10).
		if (mAutoX == 0 && mAutoY == 0) { //第一次进入界面，浮动控件显示在左上角
			// 设置根局部的尺寸
			RelativeLayout.LayoutParams viewLP = new RelativeLayout.LayoutParams(imageWith, imageHeight);
			int statusBarHeight = ScreenUtils.getStatusHeight(context);
			int toolbarHeight = DensityUtil.dip2px(context, 8);
			int startY = statusBarHeight + toolbarHeight;
			viewLP.setMargins(DensityUtil.dip2px(context, 10), startY, 0, 0);
			viewLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			viewLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mView.setLayoutParams(viewLP);
		} else {
			// 设置根局部的尺寸
			RelativeLayout.LayoutParams viewLP = new RelativeLayout.LayoutParams(imageWith, imageHeight);
			// No alignment rules are added here, so RelativeLayout places the view at its top-left
			// and the margins act as absolute offsets.
			viewLP.setMargins(mAutoX, mAutoY, 0, 0);
			mView.setLayoutParams(viewLP);

		}
	}

	private void setFloatDragViewTouch(ImageView mImageView) {
		mImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					// Raw screen coordinates are used, so they stay valid while the view itself
					// moves. startDown is kept for the tap test on release, and relativeMove is
					// updated after each move.
					case MotionEvent.ACTION_DOWN:
						isIntercept = false;
						//记录下最开始按下的坐标
						// 记录相对于父布局，当前的触摸点的坐标
						relativeMoveX = (int) event.getRawX();
						relativeMoveY = (int) event.getRawY();
						startDownX = relativeMoveX;
						startDownY = relativeMoveY;
						break;
					case MotionEvent.ACTION_MOVE:
						// The delta is measured from the previous event, not from the press, so
						// each move shifts the view by the increment only.
						int move_x = (int) event.getRawX() - relativeMoveX;
						int move_y = (int) event.getRawY() - relativeMoveY;

						int tL, tT, tR, tB;
						tL = v.getLeft() + move_x;
						tT = v.getTop() + move_y;
						tR = v.getRight() + move_x;
						tB = v.getBottom() + move_y;

						// 设置不能出界
						int tempWidth = v.getWidth();
						int tempHeight = v.getHeight();

						// Each overshooting edge is snapped and the opposite edge is recomputed to
						// keep the size. For example, with width 150 and mScreenWidth 1080, a
						// computed right of 1100 becomes right 1080 and left 930.
						if (tL < 0) {
							tL = 0;
							tR = 0 + tempWidth;
						}

						if (tR > mScreenWidth) {
							tR = mScreenWidth;
							tL = tR - tempWidth;
						}
						if (tT < 0) {
							tT = 0;
							tB = 0 + tempHeight;
						}

						if (tB > mScreenHeight) {
							tB = mScreenHeight;
							tT = tB - tempHeight;
						}
						// layout() moves the view without touching its LayoutParams, so a later
						// layout pass would restore the old spot. ACTION_UP therefore writes the
						// position into margins.
						v.layout(tL, tT, tR, tB);
						relativeMoveX = (int) event.getRawX();
						relativeMoveY = (int) event.getRawY();
						break;
					case MotionEvent.ACTION_UP:
						int mUpdeltaX = Math.abs((int) event.getRawX() - startDownX);
						int mUpdeltaY = Math.abs((int) event.getRawY() - startDownY);
						// A release within 5 px of the press on both axes counts as a tap:
						// returning false lets the ImageView handle the up event and fire the
						// click listener. A larger move returns true, which consumes the event so
						// no click fires.
						if (mUpdeltaX <= 5 && mUpdeltaY <= 5) {
							isIntercept = false;
						} else {
							isIntercept = true;
						}
						// 重新设置控件的位置
						RelativeLayout.LayoutParams viewLP = new RelativeLayout.LayoutParams(
								imageWith, imageHeight);
						// These fresh params carry no alignment rules, so the margins alone pin
						// the view where it was dropped.
						viewLP.setMargins(v.getLeft(), v.getTop(), 0, 0);
						v.setLayoutParams(viewLP);
						// 贴靠到屏幕较近的一边
						setImageViewNearEdge(v);
						break;
					default:
						break;
				}
				return isIntercept;
			}
		});
	}


	/**
	 * 让图标贴边
	 *
	 */
	private void setImageViewNearEdge(final View v) {
		// 动态获取手机屏幕的宽高
		if (v.getLeft() < ScreenUtils.getScreenSize(context).x / 2) {
			// 向左移动，到达屏幕左边
			TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, -v.getLeft(), 0, 0);
			// For example, with screen width 1080 and left 400, 400 is less than 540, so the view
			// slides by -400 over 300 ms.
			mTranslateAnimation.setDuration(300);
			mTranslateAnimation.setRepeatCount(0);
			mTranslateAnimation.setFillAfter(true); // 这句是控制动画节结束时是否保持动画结束时的状态
			mTranslateAnimation.setRepeatMode(0);
			mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				public void onAnimationEnd(Animation arg0) {
					// The fill-after translation is cleared before the margin is set, so the shift
					// is not applied twice.
					v.clearAnimation();
					RelativeLayout.LayoutParams viewLP = new RelativeLayout.LayoutParams(imageWith, imageHeight);
					viewLP.setMargins(0, v.getTop(), 0, 0);
					v.setLayoutParams(viewLP);
					v.postInvalidateOnAnimation();
					// Only setFloatDragViewParams reads this stored position.
					lastPosition[0] = 0;
					lastPosition[1] = v.getTop();
				}
			});
			v.startAnimation(mTranslateAnimation);
		} else {
			// 向右移动，到达屏幕右边
			TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, ScreenUtils.getScreenSize(context).x - v.getLeft() - v.getWidth(), 0, 0);

			mTranslateAnimation.setDuration(300);
			mTranslateAnimation.setRepeatCount(0);
			mTranslateAnimation.setRepeatMode(0);
			mTranslateAnimation.setFillAfter(true); // 这句是控制动画节结束时是否保持动画结束时的状态
			mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
				public void onAnimationEnd(Animation animation) {
					v.clearAnimation();
					RelativeLayout.LayoutParams viewLP = new RelativeLayout.LayoutParams(
							imageWith, imageHeight);
					// 停靠在屏幕右边
					viewLP.setMargins(ScreenUtils.getScreenSize(context).x - v.getWidth(), v.getTop(), 0, 0);
					v.setLayoutParams(viewLP);
					v.postInvalidateOnAnimation();
					lastPosition[0] = ScreenUtils.getScreenSize(context).x - v.getWidth();
					lastPosition[1] = v.getTop();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

			});
			v.startAnimation(mTranslateAnimation);
		}
	}

	/**
	 * 获取屏幕宽高
	 *
	 */
	private void setScreenHW(Activity activity) {
		// The statics are measured only while mScreenHeight is still -1, so the first activity's
		// size is reused afterwards. For example, p.y 1920 minus a status bar of 72 gives 1848.
		if (mScreenHeight < 0) {
			Point p = ScreenUtils.getScreenSize(activity);
			mScreenWidth = p.x;
			mScreenHeight = p.y - ScreenUtils.getStatusHeight(activity);
		}
	}
}
