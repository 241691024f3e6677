/*
 * A configurable top bar. XML attributes supply show/hide flags, texts, drawables and a background
 * color; the view inflates its layout and applies those values once in initView. Public setters
 * change the same child views at runtime, and setType applies a preset combination. Each
 * constructor that does the setup runs initAttr before initView, because initView reads the fields
 * initAttr fills; the one- and two-argument constructors chain to the three-argument one. Every
 * color string handed in goes through Color.parseColor.
 */
package com.raltetix.news.zunyirb.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.util.StatueColorUtils;

public class TitleLayout extends RelativeLayout {


    private FrameLayout leftFrameLayout;
    private FrameLayout centerFrameLayout;
    private FrameLayout rightFrameLayout;
    private RelativeLayout rlParent;

    private ImageView leftImg;
    private LinearLayout leftWeatherLayout;//天气
    private ImageButton leftSearchImg;
    private TextView centerTv;
    private TextView rightTv;
    private TextView centerSearchTv;//搜索框
    private Boolean isShowScan =false;//是否显示 scan
    private Boolean isShowLeft =true;//是否显示 leftImg
    private Boolean isShowCenter =true;//是否显示 center
    private Boolean isShowRight =true;//是否显示 rightTv
    private Boolean isShowCenterSearch=false;//是否显示 centerSerach

    private boolean isShowCenterSearchLayout=false;//是否显示 搜索框+scan
    private boolean isShowLeftWeatherLayout=false;//是否显示 天气布局
    private boolean isShowLeftSearchImg=false;//是否显示 天气左边搜索图片
    /**
     * Defaults to false, so the whole bar stays hidden unless the attribute is true or
     * setParentVisility(true) is called.
     */
    private boolean isShowParent=false;//是否显示整个父布局

    /**
     * The empty defaults make initView hide the center and right texts unless attributes supply
     * text.
     */
    private String centerTxt ="";
    private String rightTxt ="";

    private Drawable leftDrawable; //tilelayout里leftImg的图片
    /**
     * When null, initView leaves the layout's own background untouched.
     */
    private String parentBackColor;//titilayout父布局颜色
    private Drawable rightBackDrawable;//rightTvScan的背景图片

    private TextView rightTvScan;//右边的扫描二维码
    private RelativeLayout centerSearchScanLayout;//中间搜索框的layout

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(context, attrs);
        initView();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so every field keeps its initializer.
        if(attrs == null) return;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        if(array != null){
            // Only attributes actually present in the XML are visited, so unset ones keep their
            // field initializers.
            int count = array.getIndexCount();

            for (int i = 0; i < count; i++) {
                int index = array.getIndex(i);
                if(index == R.styleable.TitleLayout_isShowScan) {
                    isShowScan = array.getBoolean(index, false);
                }else if(index == R.styleable.TitleLayout_isShowLeft){
                    isShowLeft = array.getBoolean(index,true);
                }else if(index == R.styleable.TitleLayout_isShowCenter){
                    isShowCenter = array.getBoolean(index,true);
                }else if(index == R.styleable.TitleLayout_isShowCenterSearch){
                    isShowCenterSearch = array.getBoolean(index,true);
                }else if(index == R.styleable.TitleLayout_isShowCenterSearchLayout){
                    isShowCenterSearchLayout = array.getBoolean(index,false);
                }else if(index == R.styleable.TitleLayout_isShowRight){
                    isShowRight = array.getBoolean(index,true);
                }else if(index == R.styleable.TitleLayout_isShowLeftWeatherLayout){
                    isShowLeftWeatherLayout = array.getBoolean(index,false);
                }else if(index == R.styleable.TitleLayout_isShowLeftSearchImg){
                    isShowLeftSearchImg = array.getBoolean(index,false);
                }else if(index == R.styleable.TitleLayout_centerTxt){
                    // getString can return null here; TextUtils.isEmpty in initView treats null
                    // like empty.
                    centerTxt = array.getString(index);
                }else if(index == R.styleable.TitleLayout_leftDrawable){
                    leftDrawable = array.getDrawable(index);
                }else if(index == R.styleable.TitleLayout_rightTxt){
                    rightTxt = array.getString(index);
                }else if(index == R.styleable.TitleLayout_rightBackDrawable){
                    rightBackDrawable = array.getDrawable(index);
                }else if(index == R.styleable.TitleLayout_parentBackColor){
                    parentBackColor = array.getString(index);
                }else if(index == R.styleable.TitleLayout_isShowParent){
                    isShowParent = array.getBoolean(index,false);
                }
            }
            // Recycled after the loop, since the TypedArray must not be read once returned to the
            // pool.
            array.recycle();
        }
    }

    private void initView() {
        // With this as the root, the inflated children are attached to this view and the returned
        // view is this, so lookups search its own tree.
        View view = inflate(getContext(), R.layout.title_layout, this);
        rlParent = view.findViewById(R.id.rl_parent);

        leftFrameLayout = view.findViewById(R.id.title_left);
        centerFrameLayout = view.findViewById(R.id.title_center);
        rightFrameLayout = view.findViewById(R.id.title_right);

        leftImg = view.findViewById(R.id.left_img);
        leftWeatherLayout = view.findViewById(R.id.left_weather_layout);
        leftSearchImg = view.findViewById(R.id.left_search_img);
        centerTv = view.findViewById(R.id.center_txt);
        centerSearchTv = view.findViewById(R.id.center_search);
        centerSearchScanLayout = (RelativeLayout) view.findViewById(R.id.center_search_scan_layout);
        rightTv = view.findViewById(R.id.title_right_tv);
        rightTvScan = view.findViewById(R.id.title_right_tv_scan);

        // Both branches set a visibility, so the result follows the flag whatever the layout XML
        // declares.
        if(!isShowParent){
            rlParent.setVisibility(GONE);
        }else{
            rlParent.setVisibility(VISIBLE);
        }

        if(!isShowLeft){
            leftFrameLayout.setVisibility(GONE);
        }else{
            leftFrameLayout.setVisibility(VISIBLE);
        }

        if(!isShowLeftWeatherLayout){
            leftWeatherLayout.setVisibility(GONE);
        }else{
            leftWeatherLayout.setVisibility(VISIBLE);
        }

        // This only hides; when the flag is true, the visibility from the layout XML is kept.
        if(!isShowLeftSearchImg){
            leftSearchImg.setVisibility(GONE);
        }

        if(!isShowCenter){
            centerFrameLayout.setVisibility(GONE);
        }else{
            centerFrameLayout.setVisibility(VISIBLE);
        }

        if(!isShowRight){
            rightFrameLayout.setVisibility(GONE);
        }else{
            rightFrameLayout.setVisibility(VISIBLE);
        }


        // Falls back to the bundled logo when no leftDrawable attribute was given.
        if(leftDrawable != null){
            leftImg.setImageDrawable(leftDrawable);
        }else{
            leftImg.setImageResource(R.drawable.main_left_top_logo);
        }

        if(isShowCenterSearch){
            centerSearchTv.setVisibility(VISIBLE);
        }else{
            centerSearchTv.setVisibility(GONE);
        }
        if(!isShowCenterSearchLayout){
            centerSearchScanLayout.setVisibility(GONE);
        }else {
            centerSearchScanLayout.setVisibility(VISIBLE);
        }

        if(rightBackDrawable !=null){
            rightTvScan.setBackgroundDrawable(rightBackDrawable);
        }else{
            rightTvScan.setBackgroundResource(R.drawable.icon_scaning);
        }

        // Empty or null text hides the text view even when isShowCenter is true; only the
        // enclosing frame stays visible.
        if(TextUtils.isEmpty(centerTxt)){
            centerTv.setVisibility(GONE);
        }else{
            centerTv.setVisibility(VISIBLE);
            centerTv.setText(centerTxt);
        }

        if(TextUtils.isEmpty(rightTxt)){
            rightTv.setVisibility(GONE);
        }else{
            rightTv.setVisibility(VISIBLE);
            rightTv.setText(rightTxt);
        }

        // A string that parseColor does not recognise throws IllegalArgumentException during
        // construction.
        if(parentBackColor != null){
            rlParent.setBackgroundColor(Color.parseColor(parentBackColor));
        }
    }

    public void setLeftImageAndVisibility(boolean isShow){
        if(isShow){
            leftImg.setVisibility(VISIBLE);
        }else{
            leftImg.setVisibility(GONE);
        }
    }

    /**
     * The image is set in both branches, so a hidden view already holds the new drawable when the
     * one-argument overload later shows it.
     */
    public void setLeftImageAndVisibility(boolean isShow, @DrawableRes int leftDrawableId){
        if(isShow){
            leftImg.setVisibility(VISIBLE);
            leftImg.setImageResource(leftDrawableId);
        }else{
            leftImg.setVisibility(GONE);
            leftImg.setImageResource(leftDrawableId);
        }
    }

    public void setLeftWeatherLayoutVisility(boolean isVisible){
        if(isVisible){
            leftWeatherLayout.setVisibility(VISIBLE);
        }else {
            leftWeatherLayout.setVisibility(GONE);
        }
    }

    public void setLeftSearchImgVisility(boolean isVisible){
        if(isVisible){
            leftSearchImg.setVisibility(VISIBLE);
        }else{
            leftSearchImg.setVisibility(GONE);
        }
    }

    public void setCenterTvVisility(boolean isVisible){
        if(isVisible){
            centerTv.setVisibility(VISIBLE);
        }else{
            centerTv.setVisibility(GONE);
        }
    }


    /**
     * Text and color are applied only when showing; hiding ignores both arguments and keeps the
     * old text.
     */
    public void setCenterTvVisility(boolean isVisible,String centerTxt,String centerTvColor){
        if(isVisible){
            centerTv.setVisibility(VISIBLE);
            centerTv.setText(centerTxt);
            centerTv.setTextColor(Color.parseColor(centerTvColor));
        }else{
            centerTv.setVisibility(GONE);
        }
    }

    public void setCenterSearchTvVisility(boolean isVisible){
        if(isVisible){
            centerSearchTv.setVisibility(VISIBLE);
        }else{
            centerSearchTv.setVisibility(GONE);
        }
    }
    public void setCenterSearchLayoutVisility(boolean isVisible){
        if(isVisible){
            centerSearchScanLayout.setVisibility(VISIBLE);
        }else {
            centerSearchScanLayout.setVisibility(GONE);
        }
    }
    /**
     * The rightTv parameter shadows the field, hence this.rightTv for the view.
     */
    public void setRightTvAndVisility(boolean isVisible, String rightTv,String rightTvColor){
        if(isVisible){
            this.rightTv.setVisibility(VISIBLE);
            this.rightTv.setText(rightTv);
            this.rightTv.setTextColor(Color.parseColor(rightTvColor));
        }else{
            this.rightTv.setVisibility(GONE);
        }
    }

    public void setRightTvScanVisility(boolean isVisible){
        if(isVisible){
            rightTvScan.setVisibility(VISIBLE);
        }else {
            rightTvScan.setVisibility(GONE);
        }
    }

    /**
     * The background is changed only when showing; hiding leaves the current one.
     */
    public void setRightTvScanVisility(boolean isVisible,@DrawableRes int backgroundResId){
        if(isVisible){
            rightTvScan.setVisibility(VISIBLE);
            rightTvScan.setBackgroundResource(backgroundResId);
        }else {
            rightTvScan.setVisibility(GONE);
        }
    }
    /**
     * The string is passed straight to Color.parseColor with no check, so an unparseable value
     * throws.
     */
    public void setParentBackGroundColor(String parentBackGroundColor){
        rlParent.setBackgroundColor(Color.parseColor(parentBackGroundColor));
    }

    public void setParentVisility(boolean isVisible){
        if(isVisible){
            rlParent.setVisibility(VISIBLE);
        }else{
            rlParent.setVisibility(GONE);
        }
    }

    /**
     * Only type 1 is handled, and any other value does nothing. For type 1, isVisible controls
     * only the parent's visibility, and the rest of the preset is fixed regardless of the
     * arguments.
     */
    public void setType(Activity context, int type, String parentBackColor,boolean isVisible){
        switch (type){
            case 1:
                setParentBackGroundColor(parentBackColor);
                setParentVisility(isVisible);
                // Hands the same color string and the R.id.top_view id to
                // StatueColorUtils.initStatueBarColor.
                StatueColorUtils.initStatueBarColor(context,R.id.top_view,parentBackColor);
                setLeftImageAndVisibility(true,R.drawable.main_left_top_logo);

                // The preset hides the weather block, left search image, center text and plain
                // search box, and shows the search-plus-scan layout instead.
                setLeftWeatherLayoutVisility(false);
                setLeftSearchImgVisility(false);
                setCenterTvVisility(false);
                setCenterSearchTvVisility(false);
                setCenterSearchLayoutVisility(true);
                // A fixed right-hand label in white, with the scan icon hidden.
                setRightTvAndVisility(true,"政企  之窗","#FFFFFF");
                setRightTvScanVisility(false);

                break;


        }
    }








}
