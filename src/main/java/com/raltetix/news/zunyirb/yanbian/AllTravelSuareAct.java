/*
 * Shows a catalog screen with two tabs, a goods grid and a shop list, each filled page by page
 * from a remote endpoint and narrowed by a category dropdown and a sort dropdown. onCreate reads
 * the category names, ids, links and icons from the starting intent, builds both dropdowns, and
 * selects the first tab through switchData, which starts the first page request. Each request runs
 * as an AsyncTask whose background step reads the shared ClassifyID, adaptposition and search key
 * fields, and whose result step appends rows to dpushop or productlist and refreshes the matching
 * adapter. Pull-to-refresh restarts at page 1, load-more asks for the next page, and mCurrentResId
 * decides which list either gesture targets. Tapping a row opens DianPuUrlActivity with that row's
 * image, title, id and link.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.SeachItemActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.result.ProductResult;
import com.raltetix.news.zunyirb.result.ShangpListResult;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.raltetix.news.zunyirb.tcparam.GetDpListParam;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The starting intent must carry the names, Idxs and Urls list extras, because initViews passes
 * them straight to addAll. The imgs extra must hold at least as many entries as names, since the
 * category dropdown reads one icon per named row. The search key, label, category id, position,
 * title and the shop-only flag are optional and fall back to null, -1, 0 or false.
 */
public class AllTravelSuareAct extends BaseActivity {
    private View darkView;
    /**
     * Category id sent with every request. It starts from the Idx extra, or -1 when that extra is
     * absent, and is replaced from FineIdxs whenever either dropdown is picked.
     */
    private int ClassifyID;
    private RelativeLayout nearclick, first_layout;
    private ImageView second_img, first_img;
    /**
     * Row picked in the sort dropdown. The tasks send type Distance for 0 and Top for 1, and it
     * stays 0 until the user picks a row.
     */
    private int adaptposition = 0;
    /**
     * Row picked in the category dropdown, as an index into firstList and FineIdxs where 0 is the
     * leading "all" row. It is seeded from the position extra, so that extra must already count
     * the leading row.
     */
    private int leftposition = 0;
    /**
     * Open state of the category and sort dropdowns. The click listener reads these flags to
     * decide whether a tap opens or closes a dropdown, and the back key reads them to decide
     * whether to close a dropdown or leave the screen.
     */
    private boolean selectOne = false, selectTow = false;
    private ListView leftLV, secondLV;
    private List<String> firstList = new ArrayList<String>();
    private List<String> secondList = new ArrayList<String>();
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<Integer> Idxs = new ArrayList<Integer>();
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * Category ids kept index-aligned with firstList: -1 for the "all" row, then the Idxs extra in
     * order. For example, Idxs [7, 9] gives [-1, 7, 9], so picking row 2 sends ClassifyID 9.
     */
    private ArrayList<Integer> FineIdxs = new ArrayList<Integer>();
    private SharedPreferences settings;
    /**
     * Hex color string read from preferences; every Color.parseColor call on it throws if the
     * stored value is not a color string that method accepts.
     */
    private String themeColor;
    private FrameLayout titleBg;
    private String name, edittext, seachname;
    private TextView ftext, nearby_text;
    private ArrayList<String> Urls = new ArrayList<String>();
    /**
     * Links kept index-aligned with firstList: an empty string for the "all" row, then the Urls
     * extra.
     */
    private ArrayList<String> FineUrls = new ArrayList<String>();
    private ProductTask getfeedback;
    private CommodityTask getfeedbacktask;
    private GridView gird;
    private ListView listview;
    private MyProductAdapter pro_adapter;
    private XianCityAdapter xiancAdapter;
    private TextView shangpin, product, centerTv;
    /**
     * Id of the active tab view, or -1 before the first switchData call, so that first call always
     * passes its inequality check. The refresh, load-more and dropdown handlers all branch on it
     * and do nothing while it matches neither tab.
     */
    private int mCurrentResId = -1;

    private RelativeLayout noContent;
    /**
     * Page count taken from the last non-empty shop list result.
     */
    private long mTotalPage;
    /**
     * Page number ProductTask sends; it is reset to 1 or advanced in onPreExecute.
     */
    private int mCurrentPage;
    /**
     * Page number CommodityTask sends; it is reset to 1 or advanced in that task's constructor.
     */
    private int mCurrentPageIndex;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Rows of the goods grid. XianCityAdapter reads this list directly, so each change must be
     * followed by notifyDataSetChanged, and all changes happen on the main thread.
     */
    private List<ShangpListResult.Data.JSONData> dpushop = new ArrayList<ShangpListResult.Data.JSONData>();
    /**
     * Rows of the shop list, read directly by MyProductAdapter under the same rules as dpushop.
     */
    private List<ProductResult.Data.ProductData> productlist = new ArrayList<ProductResult.Data.ProductData>();
    /**
     * When true, the tab buttons are hidden and only the shop list is shown, with the Title extra
     * in the header when it is not empty.
     */
    private Boolean IsOnlyShowShop = false;
    private String title = "";
    public static final String TAG = "AllTravelSuareAct";

    /**
     * Shared by the back button, the search bar and both dropdown headers. Three switches run one
     * after another on the same id, so every tap on any of these views also closes whichever
     * dropdown it does not toggle.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the category header toggles that dropdown, tinting its arrow and label with
            // the theme color while it is open. Any other tap resets the header to its closed
            // look.
            switch (view.getId()) {
                case R.id.first_layout:
                    if (!selectOne) {
                        first_img.setImageDrawable(getResources().getDrawable(R.drawable.pop_up));
                        first_img.setColorFilter(Color.parseColor(themeColor));
                        ftext.setTextColor(Color.parseColor(themeColor));
                        leftLV.setVisibility(View.VISIBLE);
                        selectOne = true;
                    } else {
                        first_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                        first_img.clearColorFilter();
                        ftext.setTextColor(getResources().getColor(R.color.back_title));
                        leftLV.setVisibility(View.GONE);
                        selectOne = false;
                    }
                    break;
                default:
                    first_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                    first_img.clearColorFilter();
                    ftext.setTextColor(getResources().getColor(R.color.back_title));
                    leftLV.setVisibility(View.GONE);
                    selectOne = false;
                    break;
            }
            // The sort header works the same way, so opening one dropdown always closes the other.
            switch (view.getId()) {
                case R.id.near_click:
                    if (!selectTow) {
                        second_img.setImageDrawable(getResources().getDrawable(R.drawable.pop_up));
                        second_img.setColorFilter(Color.parseColor(themeColor));
                        nearby_text.setTextColor(Color.parseColor(themeColor));
                        secondLV.setVisibility(View.VISIBLE);
                        selectTow = true;
                    } else {
                        second_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                        second_img.clearColorFilter();
                        nearby_text.setTextColor(getResources().getColor(R.color.back_title));
                        secondLV.setVisibility(View.GONE);
                        selectTow = false;
                    }
                    break;
                default:
                    second_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                    second_img.clearColorFilter();
                    nearby_text.setTextColor(getResources().getColor(R.color.back_title));
                    secondLV.setVisibility(View.GONE);
                    selectTow = false;
                    break;
            }
            // The search bar hands the same category lists to the search screen and then finishes,
            // so this screen is replaced rather than kept on the back stack.
            switch (view.getId()) {
                case R.id.search_squerp:
                    Intent intent1 = new Intent(getApplicationContext(), SeachItemActivity.class);
                    intent1.putStringArrayListExtra("names", names);
                    intent1.putIntegerArrayListExtra("Idxs", Idxs);
                    intent1.putStringArrayListExtra("Urls", Urls);
                    intent1.putStringArrayListExtra("imgs", imgs);
                    startActivity(intent1);
                    finish();
                    break;
                case R.id.reback:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alltravel_square_list);
        // Mode 0 is Context.MODE_PRIVATE. When no theme has been stored, the default color string
        // is used.
        settings = getSharedPreferences("PrefsFile", 0);
        themeColor = settings.getString("ThemeColor", "#e76414");
        // Colors the status bar with the same theme color and sets the view with id top_view as
        // the title bar.
        StatusBarConfig.with(this)
                .titleBar(R.id.top_view)
                .statusBarColor(themeColor)
                .init();
        // The order matters. init reads the extras that initViews builds the dropdowns from, and
        // initViews already starts the first request through switchData. That request's
        // onPostExecute uses xiancAdapter and smartRefreshLayout, which initListView and refresh
        // set up; it runs on the main thread only after onCreate returns.
        init();
        initViews();
        initListView();
        refresh();
    }

    /**
     * Reads the intent extras and looks up the dropdown lists, the empty view and the header
     * title. List extras stay null when they are absent.
     */
    private void init() {

        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        // Sent as the Key of every request. It may be null when the caller gives no search text.
        edittext = getIntent().getStringExtra("edittext");
        seachname = getIntent().getStringExtra("Seachname");
        ClassifyID = getIntent().getIntExtra("Idx", -1);
        name = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("Title");
        leftposition = getIntent().getIntExtra("position", 0);
        names = getIntent().getStringArrayListExtra("names");
        Idxs = getIntent().getIntegerArrayListExtra("Idxs");
        Urls = getIntent().getStringArrayListExtra("Urls");
        imgs = getIntent().getStringArrayListExtra("imgs");
        IsOnlyShowShop = getIntent().getBooleanExtra("IsOnlyShowShop", false);
        leftLV = (ListView) findViewById(R.id.first_listview);
        secondLV = (ListView) findViewById(R.id.second_listview);
        noContent = (RelativeLayout) findViewById(R.id.no_content);
        centerTv = (TextView) findViewById(R.id.title_center_tv);
    }

    private void initViews() {
        // Clears the label and link lists before rebuilding them so that they stay index-aligned
        // with FineIdxs.
        firstList.clear();
        FineUrls.clear();
        firstList.add(getResources().getString(R.string.sortall));
        firstList.addAll(names);
        FineUrls.add("");
        FineUrls.addAll(Urls);
        // The leading -1 pairs with the "all" label at index 0 of firstList.
        FineIdxs.add(-1);
        FineIdxs.addAll(Idxs);
        gird = (GridView) findViewById(R.id.gridview);
        listview = (ListView) findViewById(R.id.prouctlist_view);
        pro_adapter = new MyProductAdapter();
        listview.setAdapter(pro_adapter);
        // Opens the detail screen for a shop row. getItemAtPosition resolves through
        // MyProductAdapter.getItem to the matching productlist entry, and a null entry is ignored.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductResult.Data.ProductData productData = (ProductResult.Data.ProductData) parent.getItemAtPosition(position);
                if (productData != null) {
                    String imag = productData.getImage();
                    String name = productData.getName();
                    String linkUrl = productData.getUrl();
                    Intent intent = new Intent(AllTravelSuareAct.this, DianPuUrlActivity.class);
                    intent.putExtra("To", 2);
                    intent.putExtra("Image", imag);
                    intent.putExtra("Title", name);
                    // The id is sent as a string under GoodsID, just as the grid click does.
                    intent.putExtra("GoodsID", String.valueOf(productData.getIdx()));
                    intent.putExtra("INTENT_LINK_URL", linkUrl);
                    startActivity(intent);
                }
            }
        });
        shangpin = (TextView) findViewById(R.id.tao_shangquan);
        // Both tab buttons call switchData with true, so switching tabs clears that tab's list and
        // reloads page 1. Tapping the tab that is already active does nothing.
        shangpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchData(R.id.tao_shangquan, true);
            }
        });
        product = (TextView) findViewById(R.id.tao_product);
        product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchData(R.id.tao_product, true);
            }
        });
        // In shop-only mode, the tab buttons are hidden and the shop list is selected directly,
        // since the user has no other way to reach it.
        if (IsOnlyShowShop) {
            shangpin.setVisibility(View.GONE);
            product.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(title)) {
                centerTv.setVisibility(View.VISIBLE);
                centerTv.setText(title);
            }
            switchData(R.id.tao_product, true);
        } else {
            switchData(R.id.tao_shangquan, true);
            // Replaces the label of the second tab with fixed text, but only when the tabs are
            // shown.
            product.setText("特产");
        }
        TextView view = (TextView) findViewById(R.id.putin_cont);
        // The search box shows the previous search text when the Seachname extra is present.
        if (!TextUtils.isEmpty(seachname)) {
            view.setText(seachname);
        }
        ImageView back = (ImageView) findViewById(R.id.reback);
        back.setOnClickListener(clickListener);
        RelativeLayout serach = (RelativeLayout) findViewById(R.id.search_squerp);
        serach.setOnClickListener(clickListener);
        darkView = findViewById(R.id.main_darkview);
        ftext = (TextView) findViewById(R.id.view_text);
        // The category header shows the name extra when it is non-empty, and otherwise the "all"
        // label.
        if (name != null && name.length() > 0) {
            ftext.setText(name);
        } else {
            ftext.setText(getResources().getString(R.string.sortall));
        }
        first_img = (ImageView) findViewById(R.id.first_im);
        first_layout = (RelativeLayout) findViewById(R.id.first_layout);
        first_layout.setOnClickListener(clickListener);
        nearclick = (RelativeLayout) findViewById(R.id.near_click);
        nearclick.setOnClickListener(clickListener);
        second_img = (ImageView) findViewById(R.id.img_secondth);
        nearby_text = (TextView) findViewById(R.id.linear_item);
        // The sort options are fixed at two rows, and the row index becomes adaptposition, which
        // picks the Distance or Top type.
        secondList.clear();
        secondList.add(getResources().getString(R.string.zuijing));
        secondList.add(getResources().getString(R.string.zuigao));
        SecondClassAdapter secondadapter = new SecondClassAdapter(this, secondList);
        secondLV.setAdapter(secondadapter);
        // Picking a sort row keeps the current category, re-reads its id from FineIdxs and
        // restarts the active tab at page 1.
        secondLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SecondClassAdapter adapter1 = (SecondClassAdapter) parent.getAdapter();
                adaptposition = position;
                // Redraws the list so that it reflects the new adaptposition.
                adapter1.notifyDataSetChanged();
                nearby_text.setText(secondList.get(position));
                second_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                second_img.clearColorFilter();
                // Uses front_text rather than back_title, so the header keeps a different color
                // once a choice has been made.
                nearby_text.setTextColor(getResources().getColor(R.color.front_text));
                // Uses leftposition so that the category id is re-read from FineIdxs with the new
                // sort. leftposition must be a valid index there, including when it came from the
                // position extra.
                ClassifyID = FineIdxs.get(leftposition);
                // For the grid, the list is cleared here, but the adapter is refreshed only when
                // the task finishes. The shop list is cleared and redrawn at once.
                if (mCurrentResId == R.id.tao_shangquan) {
                    dpushop.clear();
                    gird.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    new CommodityTask(true).execute();
                } else if (mCurrentResId == R.id.tao_product) {
                    productlist.clear();
                    pro_adapter.notifyDataSetChanged();
                    gird.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    new ProductTask(true).execute();
                }
                // Closes the dropdown without restoring the arrow tint, since the tint is cleared
                // just above.
                selectTow = false;
                secondLV.setVisibility(View.GONE);
            }
        });
        FirstClassAdapter firstAdapter = new FirstClassAdapter(this, firstList, FineUrls, imgs);
        leftLV.setAdapter(firstAdapter);
        // Picking a category sets the header label and ClassifyID from the same index. For
        // example, row 0 sends -1 for "all", and row 2 sends the second id from Idxs. It then
        // restarts the active tab at page 1 with the current sort.
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstClassAdapter adapter = (FirstClassAdapter) parent.getAdapter();
                leftposition = position;
                adapter.notifyDataSetChanged();
                ftext.setText(firstList.get(position));
                first_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                first_img.clearColorFilter();
                ftext.setTextColor(getResources().getColor(R.color.front_text));
                ClassifyID = FineIdxs.get(position);
                if (mCurrentResId == R.id.tao_shangquan) {
                    dpushop.clear();
                    gird.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    new CommodityTask(true).execute();
                } else if (mCurrentResId == R.id.tao_product) {
                    productlist.clear();
                    pro_adapter.notifyDataSetChanged();
                    gird.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    new ProductTask(true).execute();
                }
                selectOne = false;
                leftLV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the pull and load-more gestures to the active tab. Each gesture starts a new task, and
     * that task's onPostExecute ends the spinner.
     */
    private void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull clears the active list and reloads page 1 through a task built with true.
                if (mCurrentResId == R.id.tao_shangquan) {
                    dpushop.clear();
                    gird.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    new CommodityTask(true).execute();
                } else if (mCurrentResId == R.id.tao_product) {
                    productlist.clear();
                    pro_adapter.notifyDataSetChanged();
                    gird.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    new ProductTask(true).execute();
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more keeps the current rows and asks for the next page through a task built
                // with false. The new rows are appended in onPostExecute.
                if (mCurrentResId == R.id.tao_shangquan) {
                    new CommodityTask(false).execute();
                } else if (mCurrentResId == R.id.tao_product) {
                    new ProductTask(false).execute();
                }
            }
        });
    }

    /**
     * Sets up the goods grid adapter and its click handler. This must run before the first grid
     * result arrives, because CommodityTask.onPostExecute calls xiancAdapter.
     */
    private void initListView() {
        xiancAdapter = new XianCityAdapter();
        gird.setAdapter(xiancAdapter);
        gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid adapter returns the dpushop entry at the tapped position.
                ShangpListResult.Data.JSONData jsonDataBean = xiancAdapter.getItem(position);
                String linkur = jsonDataBean.getUrl();
                String image = jsonDataBean.getImage();
                String title = jsonDataBean.getTitle();
                Intent intent = new Intent(AllTravelSuareAct.this, DianPuUrlActivity.class);
                intent.putExtra("Image", image);
                intent.putExtra("Title", title);
                // Unlike the shop list click, no To extra is sent here. The id comes from
                // getProductId.
                intent.putExtra("GoodsID", String.valueOf(jsonDataBean.getProductId()));
                intent.putExtra("INTENT_LINK_URL", linkur);
                startActivity(intent);
            }
        });
    }

    /**
     * The back key closes the category dropdown first, then the sort dropdown, and leaves the
     * screen only when neither is open. One press does one of these steps.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectOne) {
                first_img.setImageDrawable(getResources().getDrawable(R.drawable.pop_up));
                ftext.setTextColor(getResources().getColor(R.color.back_title));
                leftLV.setVisibility(View.GONE);
                selectOne = false;
            } else if (selectTow) {
                second_img.setImageDrawable(getResources().getDrawable(R.drawable.pop_up));
                nearby_text.setTextColor(getResources().getColor(R.color.back_title));
                secondLV.setVisibility(View.GONE);
                selectTow = false;
            } else {
                finish();
            }
        }
        // Returns false for every key and does not call the superclass.
        return false;
    }

    /**
     * Feeds the category dropdown. It reads the shared firstList, FineUrls and imgs, so row i
     * shows label firstList[i] and, for i > 0, icon imgs[i-1].
     */
    public class FirstClassAdapter extends BaseAdapter {
        private List<String> list;
        private Context context;
        private List<String> imgs, Urls;

        public FirstClassAdapter(Context context, List<String> list, List<String> Urls, List<String> imgs) {
            this.context = context;
            this.list = list;
            this.Urls = Urls;
            this.imgs = imgs;
        }

        /**
         * Returns 0 when no list was given, so the dropdown shows no rows instead of failing.
         */
        public int getCount() {
            if (list == null) {
                return 0;
            } else {
                return list.size();
            }
        }

        public Object getItem(int i) {
            return list.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a new row on every call and does not reuse the recycled view passed in.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(context).inflate(R.layout.left_listview_item, null);
            ViewHolder viewholder = new ViewHolder();
            viewholder.image = (ImageView) view.findViewById(R.id.every_image);
            viewholder.text = (TextView) view.findViewById(R.id.every_name);
            view.setBackgroundResource(R.drawable.selector_left_normal);
            viewholder.text.setText(list.get(i));
            // Row 0 is the "all" entry and always gets the fixed category icon.
            if (i == 0) {
                viewholder.image.setBackgroundResource(R.drawable.imag_fenlei);
            } else {
                // As in the goods grid, any string containing "http" is treated as absolute. Index
                // i-1 is used because row 0 is the "all" entry, which uses a fixed icon.
                if (imgs.get(i - 1) != null && imgs.get(i - 1).contains("http")) {
                    Glide.with(getApplicationContext())
                            .load(imgs.get(i - 1))
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .centerCrop()
                            .into(viewholder.image);
                } else {
                    // relative paths are served from the CMS host
                    Glide.with(getApplicationContext())
                            .load("https://cms.example" + imgs.get(i - 1))
                            .centerCrop()
                            .placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .into(viewholder.image);
                }
            }
            return view;
        }

        class ViewHolder {
            public TextView text;
            public ImageView image;
        }
    }

    /**
     * Feeds the sort dropdown from secondList and reuses recycled rows through a tag holder.
     */
    public class SecondClassAdapter extends BaseAdapter {
        private List<String> mlist;
        private Context context;

        public SecondClassAdapter(Context context, List<String> mlist) {
            this.context = context;
            this.mlist = mlist;
        }

        public int getCount() {
            return mlist.size();
        }

        public Object getItem(int i) {
            return mlist.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * A recycled row already carries its holder in the tag, so only the text is reset here.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.second_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text = (TextView) view.findViewById(R.id.textview_seth);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            view.setBackgroundResource(R.drawable.selector_left_normal);
            viewHolder.text.setText(mlist.get(i));
            return view;
        }

        class ViewHolder {
            public TextView text;
        }
    }

    /**
     * Reloads the goods grid from page 1 and keeps the task in getfeedbacktask.
     */
    protected void updateList() {
        getfeedbacktask = new CommodityTask(true);
        getfeedbacktask.execute();
    }

    /**
     * Reloads the shop list from page 1 and keeps the task in getfeedback.
     */
    protected void productList() {
        getfeedback = new ProductTask(true);
        getfeedback.execute();
    }

    /**
     * Feeds the goods grid from dpushop, one cell per entry.
     */
    public class XianCityAdapter extends BaseAdapter {

        public int getCount() {
            return dpushop.size();
        }

        public ShangpListResult.Data.JSONData getItem(int index) {
            return dpushop.get(index);
        }

        /**
         * The item id is the product id, so the grid's click callback receives it as its id
         * argument.
         */
        public long getItemId(int index) {

            long id = dpushop.get(index).getProductId();
            return id;
        }

        /**
         * Reuses recycled cells through a tag holder. Every field is reset on each call, so a
         * recycled cell shows nothing from its previous row.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.xian_girdview, parent, false);
                holder.xian_imag = (ImageView) convertView.findViewById(R.id.xian_image);
                holder.name = (TextView) convertView.findViewById(R.id.xian_name);
                holder.xianjia = (TextView) convertView.findViewById(R.id.xian_xianprise);
                holder.yuanjia = (TextView) convertView.findViewById(R.id.xian_yuanprise);
                holder.salenum = (TextView) convertView.findViewById(R.id.xian_souchu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ShangpListResult.Data.JSONData jsonDataBean = dpushop.get(position);
            holder.name.setText(jsonDataBean.getTitle());
            // The current price gets a currency sign prefix and the theme color, and the original
            // price is shown beside it.
            holder.xianjia.setText("￥" + jsonDataBean.getPresentPrice());
            holder.xianjia.setTextColor(Color.parseColor(themeColor));
            holder.yuanjia.setText("￥" + jsonDataBean.getOriginalPrice());
            // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing,
            // crossing out the original price.
            holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The sold count follows the yishu label text.
            holder.salenum.setText(getResources().getString(R.string.yishu) + jsonDataBean.getSaledCount());
            // Image paths containing "http" load as given. All other paths get the fixed host
            // prefix, and both cases use the default image while loading and on error.
            if (jsonDataBean.getImage() != null && jsonDataBean.getImage().contains("http")) {
                Glide.with(getApplicationContext())
                        .load(jsonDataBean.getImage())
                        .error(R.drawable.default_image)
                        .placeholder(R.drawable.default_image)
                        .centerCrop()
                        .into(holder.xian_imag);
            } else {
                Glide.with(getApplicationContext())
                        .load("https://cms.example" + jsonDataBean.getImage())
                        .error(R.drawable.default_image)
                        .placeholder(R.drawable.default_image)
                        .centerCrop()
                        .into(holder.xian_imag);
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView xian_imag;
            TextView name, xianjia, yuanjia, salenum;
        }
    }

    /**
     * Marks tab id as active, restyles both buttons and shows the matching list view. When first
     * is true, it also clears that list and loads page 1. Calls with the already-active id do
     * nothing at all.
     */
    private void switchData(int id, boolean first) {
        if (mCurrentResId != id) {
            switch (id) {
                case R.id.tao_shangquan:
                    mCurrentResId = R.id.tao_shangquan;
                    shangpin.setTextColor(Color.parseColor(themeColor));
                    // The active tab gets a white fill and theme-colored text. The first argument
                    // to setShape picks the style, and the radii round only the outer corners:
                    // left corners for this tab, right corners for the other.
                    setShape(shangpin, true, 5, 0, 0, 5);
                    if (!IsOnlyShowShop) {
                        product.setTextColor(Color.parseColor("#ffffff"));
                        // In shop-only mode, both buttons are hidden, so the other tab is not
                        // restyled.
                        setShape(product, false, 0, 5, 5, 0);
                    }
                    gird.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    // Hides the empty view on every switch. A task that finishes with no rows
                    // shows it again.
                    noContent.setVisibility(View.GONE);
                    if (first) {
                        dpushop.clear();
                        new CommodityTask(true).execute();
                    }
                    break;
                case R.id.tao_product:
                    mCurrentResId = R.id.tao_product;
                    shangpin.setTextColor(Color.parseColor("#ffffff"));
                    setShape(shangpin, false, 5, 0, 0, 5);
                    if (!IsOnlyShowShop) {
                        product.setTextColor(Color.parseColor(themeColor));
                        setShape(product, true, 0, 5, 5, 0);
                    }
                    gird.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    noContent.setVisibility(View.GONE);
                    if (first) {
                        productlist.clear();
                        new ProductTask(true).execute();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads one page of goods for the grid. first=true means a refresh from page 1, and false
     * means load-more.
     */
    private class CommodityTask extends AsyncTask<URL, Void, ShangpListResult> {

        private boolean first;

        public CommodityTask(boolean first) {
            this.first = first;
            // The page index changes here, on the main thread, when the task is built, so it is
            // already set before doInBackground reads it.
            if (this.first) {
                // A refresh always restarts paging at page 1. A load-more asks for the page after
                // the last one requested; onPostExecute moves the index back when a load brings
                // no rows.
                mCurrentPageIndex = 1;
            } else {
                mCurrentPageIndex++;
            }
        }

        @Override
        protected ShangpListResult doInBackground(URL... params) {
            HttpRequester task = new HttpRequester(AllTravelSuareAct.this, 2);
            GetDpListParam parame = new GetDpListParam();
            // The request carries a fixed code index and the session id of the current user. The
            // search key and category come from the activity's fields as they are when this
            // background step runs.
            parame.setNewsPaperCodeIdx(Integer.parseInt("2414"));
            parame.setToken(AppContents.getUserInfo().getSessionId());
            parame.setKey(edittext);
            parame.setClassifyID(ClassifyID);
            // Only 0 and 1 set a type. Any other adaptposition leaves the type unset.
            if (adaptposition == 0) {
                parame.setType("Distance");
            } else if (adaptposition == 1) {
                parame.setType("Top");
            }
            // The location is expected as "first,second". The first part becomes GPS_Y and the
            // second becomes GPS_X, so "26.5,106.7" gives Y "26.5" and X "106.7". A null location
            // or any other number of parts sends both as empty strings.
            String gps = AppContents.getDeviceInfo().getLocation();
            String gpsX = "";
            String gpsY = "";
            if (gps != null) {
                String[] sp = AppContents.getDeviceInfo().getLocation().split(",");
                if (sp != null && sp.length == 2) {
                    gpsY = sp[0];
                    gpsX = sp[1];
                }
            }
            parame.setGPS_X(gpsX);
            parame.setGPS_Y(gpsY);
            // Pages hold 15 rows each, so page 3 asks for rows 31 through 45.
            parame.setPage(mCurrentPageIndex);
            parame.setPageSize(15);
            ShangpListResult result = task.request("https://api.example/api/Merchant/QueryProductsSeach", parame, ShangpListResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(ShangpListResult result) {
            super.onPostExecute(result);
            // When the device is offline, a toast is shown on every completion. The code still
            // processes the result below.
            if (!NetUtils.isConnected(AllTravelSuareAct.this)) {
                MyToast.showToast(AllTravelSuareAct.this, "网络不给力！").show();
            }
            // A refresh clears the grid again when the result arrives, so rows added by another
            // task in the meantime are dropped and the grid shows only page 1. Each branch stops
            // its own spinner after a 100 ms delay.
            if (first) {
                dpushop.clear();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            // A failed or empty page moves the index back. For example, after pages 1 and 2 the
            // index is 2, a load-more asks for 3, and an empty reply returns it to 2, so the next
            // load-more asks for 3 again.
            if (result == null || result.getData() == null || result.getData().getData() == null || result.getData().getData().size() == 0) {
                mCurrentPageIndex--;
            }

            // Appends the page and shows the grid. A load-more that brings rows never hides
            // existing ones.
            if (result != null && result.getData() != null && result.getData().getData() != null && result.getData().getData().size() > 0) {
                dpushop.addAll(result.getData().getData());
                Logger.log(TAG, result.getData().getData().size() + ">");
                xiancAdapter.notifyDataSetChanged();
                noContent.setVisibility(View.GONE);
                gird.setVisibility(View.VISIBLE);
            } else {
                // Without new rows, the empty view appears only when the device is online and the
                // grid has no rows at all. Offline, or with earlier rows still present, the
                // current grid stays as it is.
                xiancAdapter.notifyDataSetChanged();
                if (NetUtils.isConnected(AllTravelSuareAct.this)) {
                    if (dpushop.size() == 0) {
                        //列表为空 :展示空页面
                        noContent.setVisibility(View.VISIBLE);
                        gird.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Loads one page of shops for the list. second=true means a refresh from page 1, and false
     * means load-more.
     */
    private class ProductTask extends AsyncTask<URL, Void, ProductResult> {

        private boolean second;

        public ProductTask(boolean second) {
            this.second = second;
        }

        /**
         * onPreExecute runs on the main thread when execute is called, so mCurrentPage is already
         * set before doInBackground reads it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (second) {
                mCurrentPage = 1;
            } else {
                mCurrentPage++;
            }
        }

        @Override
        protected ProductResult doInBackground(URL... params) {
            HttpRequester task = new HttpRequester(AllTravelSuareAct.this, 2);
            GetDpListParam parame = new GetDpListParam();
            parame.setNewsPaperCodeIdx(Integer.parseInt("2414"));
            // The query is built the same way as in CommodityTask, with the same key, category,
            // sort type, location and page size. It is sent to the merchant endpoint.
            parame.setKey(edittext);
            parame.setToken(AppContents.getUserInfo().getSessionId());
            parame.setClassifyID(ClassifyID);
            if (adaptposition == 0) {
                parame.setType("Distance");
            } else if (adaptposition == 1) {
                parame.setType("Top");
            }
            String gps = AppContents.getDeviceInfo().getLocation();
            String gpsX = "";
            String gpsY = "";
            if (gps != null) {
                String[] sp = AppContents.getDeviceInfo().getLocation().split(",");
                if (sp != null && sp.length == 2) {
                    gpsY = sp[0];
                    gpsX = sp[1];
                }
            }
            parame.setGPS_X(gpsX);
            parame.setGPS_Y(gpsY);
            parame.setPage(mCurrentPage);
            parame.setPageSize(15);
            ProductResult result = task.request("https://api.example/api/Merchant/QueryMerchantsNew", parame, ProductResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(ProductResult result) {
            super.onPostExecute(result);
            if (!NetUtils.isConnected(AllTravelSuareAct.this)) {
                MyToast.showToast(AllTravelSuareAct.this, "网络不给力！").show();
            }
            // As in CommodityTask, a refresh clears the list again when the result arrives, and
            // each branch stops its own spinner after 100 ms.
            if (second) {
                productlist.clear();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            // Rows are used only when the result has code 0. Any other code, or a null result,
            // just redraws the current list.
            if (result != null && result.getCode() == 0) {
                if (result.getData() != null && result.getData().getData() != null && result.getData().getData().size() > 0) {
                    productlist.addAll(result.getData().getData());
                    // The page count is stored only when the page has rows.
                    mTotalPage = result.getData().getAllPage();
                    pro_adapter.notifyDataSetChanged();
                    noContent.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    pro_adapter.notifyDataSetChanged();
                    // The empty view is shown only online and only when the list has no rows at
                    // all, so a failed load-more never replaces earlier rows with it.
                    if (NetUtils.isConnected(AllTravelSuareAct.this)) {
                        if (productlist.size() == 0) {
                            //列表为空 :展示空页面
                            noContent.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                pro_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Feeds the shop list from productlist. Item ids are positions, and the click handler reads
     * the row through getItem instead.
     */
    private class MyProductAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return productlist.size();
        }

        @Override
        public ProductResult.Data.ProductData getItem(int position) {
            return productlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.shop_icon);
                holder.name = (TextView) convertView.findViewById(R.id.shop_name);
                holder.score = (RatingBar) convertView.findViewById(R.id.shop_score);
                holder.consumption = (TextView) convertView.findViewById(R.id.shop_consumption);
                holder.dicountFlg = (ImageView) convertView.findViewById(R.id.discount_img);
                holder.recommendFlg = (ImageView) convertView.findViewById(R.id.recommend_img);
                holder.shopaddress = (TextView) convertView.findViewById(R.id.shop_address);
                holder.distance = (TextView) convertView.findViewById(R.id.shop_distance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ProductResult.Data.ProductData productItem = getItem(position);
            // Resets the icon before Glide starts, so a recycled row does not keep the previous
            // shop's picture while the new one loads.
            holder.icon.setImageResource(R.drawable.default_image);
            // Loads a small variant by replacing every ".jpg" in the path. For example, "a/b.jpg"
            // becomes "a/b_small.jpg", and a path without ".jpg" loads unchanged.
            Glide.with(getApplicationContext())
                    .load(productItem.getImage().replace(".jpg", "_small.jpg"))
                    .error(R.drawable.default_image)
                    .placeholder(R.drawable.default_image)
                    .centerCrop()
                    .into(holder.icon);
            double distance1 = productItem.getDistance();
            // Distance is compared against 100 (distance1 / 100 > 1) and divided by 1000 for
            // display, with one decimal. For example, 2345 is shown as 2.3 plus the qianmi unit
            // text, and 100 or less falls back to "<" plus the baimi text.
            if (distance1 / 100 > 1) {
                holder.distance.setText(changeDouble(distance1 / 1000) + getResources().getString(R.string.qianmi));
            } else {
                holder.distance.setText("<" + getResources().getString(R.string.baimi));
            }
            holder.shopaddress.setText(productItem.getAddress());
            holder.name.setText(productItem.getName());
            // The grade is set directly as the rating bar's progress, with no scaling.
            holder.score.setProgress(productItem.getGrade());
            // Average spending of zero or less shows nothing. Otherwise it is rounded after the
            // consumption label, so 35.6 shows 36.
            if (productItem.getAvgConsumption() <= 0) {
                holder.consumption.setText("");
            } else {
                holder.consumption.setText(getString(R.string.consumption) + Math.round(productItem.getAvgConsumption()));
            }
            // The image flags string turns the badges on or off by the digits it contains. "1"
            // shows the discount badge and "2" shows the recommend badge, so "1,2" shows both and
            // "" hides both. The two checks below set both badges on every call.
            if (productItem.getImageIco().contains(",")) {
                holder.dicountFlg.setVisibility(View.VISIBLE);
                holder.recommendFlg.setVisibility(View.VISIBLE);
            }
            if (productItem.getImageIco().contains("1")) {
                holder.dicountFlg.setVisibility(View.VISIBLE);
            } else {
                holder.dicountFlg.setVisibility(View.GONE);
            }
            if (productItem.getImageIco().contains("2")) {
                holder.recommendFlg.setVisibility(View.VISIBLE);
            } else {
                holder.recommendFlg.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon, dicountFlg, recommendFlg;
            TextView name, consumption, shopaddress;
            public TextView distance;
            RatingBar score;
        }
    }

    /**
     * Rounds to one decimal through DecimalFormat and parses the text back. The format uses
     * US symbols, so the decimal separator is always a point that parseDouble accepts.
     */
    public double changeDouble(Double a) {
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // For example, 12.96 formats to "13.0" and parses back to 13.0.
        return Double.parseDouble(df.format(a));
    }

    /**
     * Builds a rounded background for a tab button. When first is true it is a white fill;
     * otherwise it is a theme-colored fill with a 2 px white border. The four radii are for the
     * top-left, top-right, bottom-right and bottom-left corners.
     */
    public void setShape(View view, boolean first, float tl, float tr, float br, float bl) {
        GradientDrawable gd = new GradientDrawable();//创建drawable
        // GradientDrawable takes an x and y radius for each corner in that order, so each value is
        // repeated to give a circular corner.
        float[] cornerRadii = new float[]{tl, tl, tr, tr, br, br, bl, bl};
        gd.setCornerRadii(cornerRadii);
        if (first) {
            gd.setColor(Color.parseColor("#ffffff"));
        } else {
            gd.setColor(Color.parseColor(themeColor));
            gd.setStroke(2, Color.parseColor("#ffffff"));
        }
        view.setBackgroundDrawable(gd);
    }
}
