/*
 * Shows search results in two tabs: a grid of goods fetched by CommodityTask and a list of shops
 * fetched by ProductTask. Both are filtered by the keyword, the category and the sort order that
 * come from the launching Intent and the two drop-downs. Picking a category or a sort order stores
 * the choice in fields, clears the active tab's rows and requests page one again. The tasks read
 * ClassifyID, adaptposition and edittext from the activity and append rows to dpushop or
 * productlist, which the adapters render directly. Pull-to-refresh restarts at page one, and
 * load-more asks for the next page of the active tab.
 */
package com.raltetix.news.zunyirb.tcact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
 * The adapters and tasks here are inner classes that read and write the activity's fields
 * directly, so all list state lives in these fields. Only doInBackground reads them off the main
 * thread.
 */
public class SuareAct extends BaseActivity {


    /**
     * Log tag used when a page of goods arrives.
     */
    public static final String TAG = "SuareAct";
    private ListView secondLV;
    private ListView listview;
    private ListView leftLV;
    private String edittext;
    /**
     * Labels for the category drop-down. Index 0 is the 'all' entry and index i > 0 is names[i-1].
     * FineUrls and FineIdxs are kept aligned with this list.
     */
    private List<String> firstList = new ArrayList<String>();
    /**
     * Two sort labels. Their positions 0 and 1 become the request types Distance and Top through
     * adaptposition.
     */
    private List<String> secondList = new ArrayList<>();
    private GridView gird;
    private TextView shangpin;
    private TextView product;
    /**
     * View id of the active tab's header. It stays -1 until the first switchData call, so that
     * call always finds it different and switches.
     */
    private int mCurrentResId = -1;
    /**
     * Goods page number. The CommodityTask constructor sets or advances it, and onPostExecute
     * moves it back one when the page comes back empty.
     */
    private int mCurrentPageIndex;
    /**
     * Shop page number. ProductTask.onPreExecute sets it to 1 or advances it.
     */
    private int mCurrentPage;
    /**
     * Page count reported by the last shop response that had rows.
     */
    private long mTotalPage;
    private ImageView first_img;
    private RelativeLayout first_layout;
    private RelativeLayout nearclick;
    private ImageView second_img;
    private TextView nearby_text;
    /**
     * Holds the shop task started by productList.
     */
    private ProductTask getfeedback;
    /**
     * Holds the goods task started by updateList.
     */
    private CommodityTask getfeedbacktask;
    private TextView ftext;
    private ArrayList<String> names = new ArrayList<>();//后台一级分类
    private ArrayList<Integer> Idxs = new ArrayList<>();//后台一级分类Id
    private ArrayList<String> imgs = new ArrayList<>();//后台一级分类图标
    /**
     * Category ids aligned with firstList: -1 at index 0 for 'all', then Idxs. A position in the
     * left list becomes ClassifyID through this list.
     */
    private ArrayList<Integer> FineIdxs = new ArrayList<>();//自定义的一级分类Id
    /**
     * Goods rows for the grid. CommodityTask appends to this list and XianCityAdapter reads it by
     * position. Each change to it here is followed by notifyDataSetChanged.
     */
    private List<ShangpListResult.Data.JSONData> dpushop = new ArrayList<ShangpListResult.Data.JSONData>();
    private ArrayList<String> Urls = new ArrayList<>();
    /**
     * Image urls aligned with firstList, with an empty string at index 0 for the 'all' entry.
     */
    private ArrayList<String> FineUrls = new ArrayList<>();
    /**
     * Category id sent with both requests. It starts from the Intent's Idx extra (default -1) and
     * is replaced with FineIdxs[leftposition] on each drop-down pick.
     */
    private int ClassifyID;
    private RelativeLayout noContent;
    private String name;
    /**
     * Selected sort position. 0 sends Distance and 1 sends Top; any other value leaves the request
     * type unset.
     */
    private int adaptposition = 0;
    /**
     * Selected category position in firstList. It starts from the Intent's position extra (default
     * 0), and the sort handler reuses it to rebuild ClassifyID.
     */
    private int leftposition = 0;
    private FrameLayout titleBg;
    private View darkView;
    private SmartRefreshLayout smartRefreshLayout;
    private List<ProductResult.Data.ProductData> productlist = new ArrayList<>();
    private MyProductAdapter pro_adapter;
    private XianCityAdapter xiancAdapter;
    /**
     * Whether the category drop-down is open. The click listener toggles it, and onKeyDown closes
     * the drop-down before leaving the screen.
     */
    private boolean selectOne = false;
    /**
     * Whether the sort drop-down is open. It plays the same role for secondLV that selectOne plays
     * for leftLV.
     */
    private boolean selectTow = false;
    private SharedPreferences settings;
    /**
     * Hex colour text from preferences, default #e76414. It is parsed with Color.parseColor
     * wherever the theme is applied, and that call throws on text it cannot parse.
     */
    private String themeColor;
    private int idx;
    private String seachname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_list);
        // Mode 0 is Context.MODE_PRIVATE.
        settings = getSharedPreferences("PrefsFile", 0);
        themeColor = settings.getString("ThemeColor", "#e76414");
        // Tints the status bar area with the same theme colour as the title bar.
        StatusBarConfig.with(SuareAct.this)
                .statusBarView(R.id.top_view)
                .statusBarColor(themeColor)
                .init();
        // These calls must stay in this order. init fills names, Idxs and Urls and finds the two
        // drop-down lists. initViews reads them and starts the first goods request. initListView
        // creates xiancAdapter, and refresh finds smartRefreshLayout. The first task's
        // onPostExecute runs on the main thread only after onCreate returns, so both of those
        // fields are set by then.
        init();
        initViews();
        initListView();
        refresh();
    }

    /**
     * Copies the Intent extras into fields and finds the views that initViews needs. initViews
     * passes names, Urls and Idxs to addAll, so these extras are expected to be present.
     */
    private void init() {
        titleBg = findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        edittext = getIntent().getStringExtra("edittext");
        seachname = getIntent().getStringExtra("Seachname");
        // The default -1 is the same id that the 'all' entry uses in FineIdxs.
        ClassifyID = getIntent().getIntExtra("Idx", -1);
        name = getIntent().getStringExtra("name");
        // Preselects a category row; the sort handler later rebuilds ClassifyID from this
        // position.
        leftposition = getIntent().getIntExtra("position", 0);
        names = getIntent().getStringArrayListExtra("names");
        Idxs = getIntent().getIntegerArrayListExtra("Idxs");
        Urls = getIntent().getStringArrayListExtra("Urls");
        imgs = getIntent().getStringArrayListExtra("imgs");
        leftLV = findViewById(R.id.first_listview);
        secondLV = findViewById(R.id.second_listview);
        noContent = findViewById(R.id.no_content);
    }

    /**
     * Builds the aligned category lists and wires the two tabs, the search bar, the back button
     * and both drop-downs. It then selects the goods tab, which starts the first request.
     */
    private void initViews() {
        firstList.clear();
        FineUrls.clear();
        // Index 0 is a synthetic 'all' entry, so every later index is shifted by one from names,
        // Urls, Idxs and imgs. For example, picking position 3 uses names[2] and Idxs[2].
        firstList.add(getResources().getString(R.string.sortall));
        firstList.addAll(names);
        FineUrls.add("");
        FineUrls.addAll(Urls);
        // -1 pairs with the 'all' label and matches the default ClassifyID.
        FineIdxs.add(-1);
        FineIdxs.addAll(Idxs);
        gird = findViewById(R.id.gridview);
        listview = findViewById(R.id.prouctlist_view);
        pro_adapter = new MyProductAdapter();
        listview.setAdapter(pro_adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through MyProductAdapter.getItem, so this is
                // productlist[position].
                ProductResult.Data.ProductData productData = (ProductResult.Data.ProductData) parent.getItemAtPosition(position);
                if (productData != null) {
                    String image = productData.getImage();
                    String name = productData.getName();
                    String url = productData.getUrl();
                    Intent intent = new Intent(SuareAct.this, DianPuUrlActivity.class);
                    // Here To is 2. The goods grid sends 1 to the same activity.
                    intent.putExtra("To", 2);
                    intent.putExtra("Image", image);
                    intent.putExtra("Title", name);
                    intent.putExtra("GoodsID", String.valueOf(productData.getIdx()));
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                }
            }
        });

        shangpin = (TextView) findViewById(R.id.tao_shangquan);
        shangpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes effect only when this tab is not already active. With first = true it
                // clears the tab's rows and reloads page one.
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
        // Selects the goods tab at start. mCurrentResId is still -1, so this always switches and
        // starts CommodityTask(true) before xiancAdapter exists.
        switchData(R.id.tao_shangquan, true);
        TextView putin_cont = findViewById(R.id.putin_cont);
        // Shows the Seachname extra in the search box. The keyword sent to the server is edittext,
        // not this value.
        putin_cont.setText(seachname);
        ImageView img = findViewById(R.id.reback);
        // The back arrow and the search bar share clickListener, which also closes both
        // drop-downs.
        img.setOnClickListener(clickListener);
        RelativeLayout realtive = findViewById(R.id.search_squerp);
        realtive.setOnClickListener(clickListener);
        darkView = findViewById(R.id.main_darkview);
        ftext = findViewById(R.id.view_text);
        // Falls back to the 'all' label when no category name was passed or the name is empty.
        if (name != null && name.length() > 0) {
            ftext.setText(name);
        } else {
            ftext.setText(getResources().getString(R.string.sortall));
        }
        first_img = findViewById(R.id.first_im);
        first_layout = findViewById(R.id.first_layout);
        first_layout.setOnClickListener(clickListener);

        nearclick = findViewById(R.id.near_click);
        nearclick.setOnClickListener(clickListener);
        second_img = findViewById(R.id.img_secondth);
        nearby_text = findViewById(R.id.linear_item);
        secondList.clear();
        // The order added here fixes the mapping used by both tasks: position 0 is Distance and 1
        // is Top.
        secondList.add(getResources().getString(R.string.zuijing));
        secondList.add(getResources().getString(R.string.zuigao));
        SecondClassAdapter secondClassAdapter = new SecondClassAdapter(SuareAct.this, secondList);
        secondLV.setAdapter(secondClassAdapter);
        secondLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SecondClassAdapter secondClassAdapter = (SecondClassAdapter) parent.getAdapter();
                // Stores the sort choice and redraws the rows, then resets the header to its
                // closed look with the chosen label.
                adaptposition = position;
                secondClassAdapter.notifyDataSetChanged();
                nearby_text.setText(secondList.get(position));
                second_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                second_img.clearColorFilter();
                nearby_text.setTextColor(getResources().getColor(R.color.front_text));
                // Uses leftposition as it stands, so the category chosen earlier (or the Intent's
                // position) is kept together with the new sort.
                ClassifyID = FineIdxs.get(leftposition);
                // Reloads only the active tab, from page one. The other tab gets the new sort when
                // it is next shown, because switchData reloads on a change of tab.
                if (mCurrentResId == R.id.tao_shangquan) {
                    dpushop.clear();
                    xiancAdapter.notifyDataSetChanged();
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
                // Closes the drop-down and clears the flag so the next header tap opens it again.
                selectTow = false;
                secondLV.setVisibility(View.GONE);
            }
        });
        // imgs has no 'all' entry, which is why the adapter indexes it with position - 1.
        FirstClassAdapter firstClassAdapter = new FirstClassAdapter(this, firstList, FineUrls, imgs);
        leftLV.setAdapter(firstClassAdapter);
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FirstClassAdapter firstClassAdapter = (FirstClassAdapter) parent.getAdapter();
                leftposition = position;
                firstClassAdapter.notifyDataSetChanged();
                ftext.setText(firstList.get(position));
                first_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                first_img.clearColorFilter();
                ftext.setTextColor(getResources().getColor(R.color.front_text));
                // Position 0 gives -1, the 'all' id.
                ClassifyID = FineIdxs.get(position);
                if (mCurrentResId == R.id.tao_shangquan) {
                    dpushop.clear();
                    xiancAdapter.notifyDataSetChanged();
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
                // Closes the category drop-down and resets its flag after a pick.
                selectOne = false;
                leftLV.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires pull-to-refresh and load-more to whichever tab is active. Each task ends the gesture
     * in onPostExecute with finishRefresh or finishLoadMore.
     */
    private void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh clears the rows now and requests page one. The task clears them once
                // more when the answer arrives.
                if (mCurrentResId == R.id.tao_shangquan) {
                    dpushop.clear();
                    xiancAdapter.notifyDataSetChanged();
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
                // Load-more does not clear; the new page is appended in onPostExecute.
                // CommodityTask advances its page in the constructor, ProductTask in onPreExecute.
                if (mCurrentResId == R.id.tao_shangquan) {
                    new CommodityTask(false).execute();
                } else if (mCurrentResId == R.id.tao_product) {
                    new ProductTask(false).execute();
                }
            }
        });
    }

    //初始化列表
    private void initListView() {
        // The grid adapter has no list of its own; it renders dpushop.
        xiancAdapter = new XianCityAdapter();
        gird.setAdapter(xiancAdapter);
        gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from dpushop through the adapter.
                ShangpListResult.Data.JSONData jsan = xiancAdapter.getItem(position);
                // The link, image, title and product id go to the detail screen. Here To is 1, and
                // the product id is sent as text.
                String url = jsan.getUrl();
                String image = jsan.getImage();
                String title = jsan.getTitle();
                Intent intent = new Intent(SuareAct.this, DianPuUrlActivity.class);
                intent.putExtra("Image", image);
                intent.putExtra("Title", title);
                intent.putExtra("To", 1);
                intent.putExtra("GoodsID", String.valueOf(jsan.getProductId()));
                intent.putExtra("INTENT_LINK_URL", url);
                startActivity(intent);
            }
        });
    }


    /**
     * Runs three switches on every click, in this order. The first toggles or closes the category
     * drop-down, the second toggles or closes the sort drop-down, and the third handles search and
     * back. Tapping one header therefore closes the other drop-down, and search or back close both
     * before leaving. For example, with the sort list open, tapping the category header opens the
     * category list and closes the sort list.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.first_layout:
                    if (selectOne == false) {
                        // Opening shows the pop-up arrow and tints it and the label with the theme
                        // colour.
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
                    // Any other click closes the category drop-down and resets its header.
                    first_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                    first_img.clearColorFilter();
                    ftext.setTextColor(getResources().getColor(R.color.back_title));
                    leftLV.setVisibility(View.GONE);
                    selectOne = false;
                    break;

            }
            switch (v.getId()) {
                // Same toggle as above, for the sort header and secondLV.
                case R.id.near_click:
                    if (selectTow == false) {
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
                    // Any other click closes the sort drop-down and resets its header.
                    second_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                    second_img.clearColorFilter();
                    nearby_text.setTextColor(getResources().getColor(R.color.back_title));
                    secondLV.setVisibility(View.GONE);
                    selectTow = false;
                    break;
            }
            switch (v.getId()) {
                case R.id.search_squerp:
                    // Passes on the category lists this screen received and finishes, so this
                    // screen leaves the back stack.
                    Intent intent = new Intent(getApplicationContext(), SeachItemActivity.class);
                    intent.putStringArrayListExtra("names", names);
                    intent.putIntegerArrayListExtra("Idxs", Idxs);
                    intent.putStringArrayListExtra("Urls", Urls);
                    intent.putStringArrayListExtra("imgs", imgs);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.reback:
                    finish();
                    break;
            }
        }
    };

    /**
     * Back closes an open category drop-down first, then an open sort drop-down, and finishes only
     * when neither is open, so each press handles one step. The method returns false for every key
     * without calling the superclass method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (selectOne == true) {
                    first_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                    first_img.clearColorFilter();
                    ftext.setTextColor(getResources().getColor(R.color.back_title));
                    leftLV.setVisibility(View.GONE);
                    selectOne = false;
                } else {
                    if (selectTow == true) {
                        second_img.setImageDrawable(getResources().getDrawable(R.drawable.class2));
                        second_img.clearColorFilter();
                        nearby_text.setTextColor(getResources().getColor(R.color.back_title));
                        secondLV.setVisibility(View.GONE);
                        selectTow = false;
                    } else {
                        finish();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Renders the category drop-down rows. Row 0 shows a bundled 'all' icon, and row i > 0 loads
     * imgs[i-1].
     */
    public class FirstClassAdapter extends BaseAdapter {
        private List<String> list;
        private Context context;
        private List<String> Urls, imgs;

        public FirstClassAdapter(Context context, List<String> list, List<String> Urls, List<String> imgs) {
            this.context = context;
            this.list = list;
            this.Urls = Urls;
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            // Treats a null list as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and does not reuse convertView, so no holder
            // state carries over between rows.
            View view = LayoutInflater.from(context).inflate(R.layout.left_listview_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.every_image);
            viewHolder.text = (TextView) view.findViewById(R.id.every_name);
            view.setBackgroundResource(R.drawable.selector_left_normal);
            viewHolder.text.setText(list.get(position));
            // Row 0 is the synthetic 'all' entry; the other rows are offset by one into imgs.
            if (position == 0) {
                viewHolder.image.setBackgroundResource(R.drawable.imag_fenlei);
            } else if (imgs.get(position - 1) != null && imgs.get(position - 1).contains("http")) {
                Glide.with(getApplicationContext()).load(imgs.get(position - 1)).placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image).centerCrop().into(viewHolder.image);
            } else {
                Glide.with(getApplicationContext())
                        .load("https://cms.news.example" + imgs.get(position - 1)).centerCrop().placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image).into(viewHolder.image);
            }
            return view;
        }

        class ViewHolder {
            public ImageView image;
            public TextView text;
        }
    }

    /**
     * Renders the two sort labels and reuses rows through a holder stored in the view tag.
     */
    public class SecondClassAdapter extends BaseAdapter {
        private List<String> mlist;
        private Context context;

        public SecondClassAdapter(Context context, List<String> mlist) {
            this.context = context;
            this.mlist = mlist;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view = null;
            // A new row gets its holder attached as a tag, and a recycled row reads the tag back,
            // so findViewById runs once per row view.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.second_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text = (TextView) view.findViewById(R.id.textview_seth);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            view.setBackgroundResource(R.drawable.selector_left_normal);
            viewHolder.text.setText(mlist.get(position));
            return view;
        }

        class ViewHolder {
            public TextView text;
        }
    }

    /**
     * Does nothing when newResId is already the active tab, so repeated taps do not fetch again;
     * other ids are ignored too. Otherwise it records the tab and swaps the selected look between
     * the headers. The selected header gets a white fill and theme-coloured text; the other gets a
     * theme fill, a white outline and white text. It then shows that tab's view and, when first is
     * true, clears its rows and requests page one.
     */
    private void switchData(int newResId, boolean first) {
        if (mCurrentResId != newResId) {

            switch (newResId) {
                case R.id.tao_shangquan:
                    mCurrentResId = R.id.tao_shangquan;
                    shangpin.setTextColor(Color.parseColor(themeColor));
                    // Radii 5,0,0,5 round the left corners of the goods header, and the shop
                    // header uses 0,5,5,0 for its right corners.
                    setShape(shangpin, true, 5, 0, 0, 5);
                    product.setTextColor(Color.parseColor("#ffffff"));
                    setShape(product, false, 0, 5, 5, 0);
                    gird.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    // The empty notice is hidden on every switch; the new tab's task shows it
                    // again if that tab has no rows.
                    noContent.setVisibility(View.GONE);
                    if (first) {
                        dpushop.clear();
                        // the first call comes from initViews, before initListView creates the adapter
                        if (xiancAdapter != null) {
                            xiancAdapter.notifyDataSetChanged();
                        }
                        new CommodityTask(true).execute();
                    }
                    break;
                case R.id.tao_product:
                    mCurrentResId = R.id.tao_product;
                    shangpin.setTextColor(Color.parseColor("#ffffff"));
                    setShape(shangpin, false, 5, 0, 0, 5);
                    product.setTextColor(Color.parseColor(themeColor));
                    setShape(product, true, 0, 5, 5, 0);
                    gird.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    noContent.setVisibility(View.GONE);
                    if (first) {
                        productlist.clear();
                        // pro_adapter already exists here because initViews creates it before the
                        // first switchData call.
                        pro_adapter.notifyDataSetChanged();
                        new ProductTask(true).execute();
                    }
                    break;
            }
        }
    }

    /**
     * Starts a page-one goods request and keeps it in getfeedbacktask. Creating the task resets
     * mCurrentPageIndex to 1 at once.
     */
    protected void updateList() {
        getfeedbacktask = new CommodityTask(true);
        getfeedbacktask.execute();
    }

    /**
     * Keeps the task in getfeedback. mCurrentPage resets to 1 only when the task starts executing.
     */
    protected void productList() {
        getfeedback = new ProductTask(true);
        getfeedback.execute();
    }

    /**
     * Fetches one page of goods. The page counter moves in the constructor, on the main thread,
     * when the task is created. For example, from page 2, new CommodityTask(false) sets page 3 and
     * asks for it. If page 3 comes back empty, onPostExecute moves the counter back to 2.
     */
    private class CommodityTask extends AsyncTask<URL, Void, ShangpListResult> {

        private boolean first;

        public CommodityTask(boolean first) {
            this.first = first;
            // true means a refresh, so the page restarts at 1.
            if (this.first) {
                mCurrentPageIndex = 1;
            } else {
                mCurrentPageIndex++;
            }
        }


        @Override
        protected ShangpListResult doInBackground(URL... arg0) {
            HttpRequester httpRequester = new HttpRequester(SuareAct.this, 2);
            GetDpListParam dpListParam = new GetDpListParam();
            dpListParam.setNewsPaperCodeIdx(Integer.parseInt("2414"));
            dpListParam.setToken(AppContents.getUserInfo().getSessionId());
            dpListParam.setKey(edittext);
            dpListParam.setClassifyID(ClassifyID);
            // The sort position decides the Type field. It is read on the worker thread when the
            // task runs, not when the task was created.
            if (adaptposition == 0) {
                dpListParam.setType("Distance");
            } else if (adaptposition == 1) {
                dpListParam.setType("Top");
            }
            String gps_x = "", gps_y = "";
            // Location is read as 'y,x' text: the first part goes to GPS_Y and the second to
            // GPS_X. For example, '12.5,40.1' gives GPS_Y 12.5 and GPS_X 40.1. A null location, or
            // text that does not split into exactly two parts, sends empty strings for both.
            String location = AppContents.getDeviceInfo().getLocation();
            if (location != null) {
                String[] split = AppContents.getDeviceInfo().getLocation().split(",");
                if (split != null && split.length == 2) {
                    gps_y = split[0];
                    gps_x = split[1];
                }
            }
            dpListParam.setGPS_X(gps_x);
            dpListParam.setGPS_Y(gps_y);
            dpListParam.setPage(mCurrentPageIndex);
            // 15 rows per page.
            dpListParam.setPageSize(15);
            // The request runs on the worker thread, and its result, which may be null, goes to
            // onPostExecute.
            ShangpListResult result = httpRequester.request("https://api.news.example/api/Merchant/QueryProductsSeach", dpListParam,
                    ShangpListResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(ShangpListResult result) {
            super.onPostExecute(result);
            // The toast only reports a lost connection; the result is still processed below.
            if (!NetUtils.isConnected(SuareAct.this)) {
                MyToast.showToast(SuareAct.this, "网络不给力！").show();
            }
            // A refresh answer replaces the rows: they are cleared now, even if the new page turns
            // out to be empty. Either way the matching gesture ends after a 100 ms delay.
            if (first) {
                dpushop.clear();
                xiancAdapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            // The constructor already advanced the page; a load that brings no rows moves it back
            // so that page is asked again.
            if (result == null || result.getData() == null || result.getData().getData() == null || result.getData().getData().size() == 0) {
                mCurrentPageIndex--;
            }
            // An absent data part counts as an empty page. An empty page is ignored if
            // earlier pages exist, so load-more past the end keeps the current list.
            if (result != null && result.getData() != null && result.getData().getData() != null && result.getData().getData().size() > 0) {
                // New rows go after the existing ones, so load-more pages stack in order.
                dpushop.addAll(result.getData().getData());
                Logger.log(TAG, result.getData().getData().size() + ">");
                xiancAdapter.notifyDataSetChanged();
                noContent.setVisibility(View.GONE);
                gird.setVisibility(View.VISIBLE);
            } else if (NetUtils.isConnected(SuareAct.this) && dpushop.size() == 0) {
                noContent.setVisibility(View.VISIBLE);
                gird.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Grid adapter over the activity's dpushop list. It holds no copy, so the grid shows a change
     * only after notifyDataSetChanged.
     */
    public class XianCityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dpushop.size();
        }

        @Override
        public ShangpListResult.Data.JSONData getItem(int position) {
            return dpushop.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the goods' product id as the item id.
            return dpushop.get(position).getProductId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View proview = null;
            XianCityAdapter.ViewHolder holder = null;
            if (convertView == null) {
                holder = new XianCityAdapter.ViewHolder();
                // Inflating with the parent and false gives the cell the grid's layout params
                // without attaching it.
                proview = getLayoutInflater().inflate(R.layout.xian_girdview, parent, false);
                holder.xian_imag = proview.findViewById(R.id.xian_image);
                holder.name = proview.findViewById(R.id.xian_name);
                holder.xianjia = proview.findViewById(R.id.xian_xianprise);
                holder.yuanjia = proview.findViewById(R.id.xian_yuanprise);
                holder.salenum = proview.findViewById(R.id.xian_souchu);
                proview.setTag(holder);
            } else {
                proview = convertView;
                holder = (XianCityAdapter.ViewHolder) proview.getTag();
            }
            ShangpListResult.Data.JSONData jsonData = dpushop.get(position);
            holder.name.setText(jsonData.getTitle());
            // Prices are shown as returned, after a yen sign. The current price takes the theme
            // colour and the original price is struck through.
            holder.xianjia.setText("￥" + jsonData.getPresentPrice());
            holder.xianjia.setTextColor(Color.parseColor(themeColor));
            holder.yuanjia.setText("￥" + jsonData.getOriginalPrice());
            // setFlags replaces all paint flags, so anti-aliasing is set together with the
            // strike-through.
            holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.salenum.setText(getResources().getString(R.string.yishu) + jsonData.getSaledCount());
            // Same rule as the category icons: a value containing http is loaded directly, and
            // anything else gets the content host in front.
            if (jsonData.getImage() != null && jsonData.getImage().contains("http")) {
                Glide.with(getApplicationContext())
                        .load(jsonData.getImage())
                        .error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(holder.xian_imag);
            } else {
                Glide.with(getApplicationContext())
                        .load("https://cms.news.example" + jsonData.getImage())
                        .error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(holder.xian_imag);
            }
            return proview;
        }

        public class ViewHolder {
            ImageView xian_imag;
            TextView name;
            TextView xianjia;
            TextView yuanjia;
            TextView salenum;
        }
    }

    /**
     * Fetches one page of shops. Unlike CommodityTask, it moves the page in onPreExecute, which
     * runs on the main thread when execute is called. An empty page does not move the counter
     * back, so the next load-more asks for the page after it.
     */
    private class ProductTask extends AsyncTask<URL, Void, ProductResult> {

        /**
         * true means a refresh from page 1.
         */
        private boolean second;

        public ProductTask(boolean second) {
            this.second = second;
        }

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
        protected ProductResult doInBackground(URL... arg0) {
            HttpRequester httpRequester = new HttpRequester(SuareAct.this, 2);
            GetDpListParam sltParam = new GetDpListParam();
            sltParam.setNewsPaperCodeIdx(Integer.parseInt("2414")); // CMSID
            sltParam.setKey(edittext);
            sltParam.setToken(AppContents.getUserInfo().getSessionId());
            sltParam.setClassifyID(ClassifyID);
            if (adaptposition == 0) {
                sltParam.setType("Distance");
            } else if (adaptposition == 1) {
                sltParam.setType("Top");
            }
            String gps_x = "", gps_y = "";
            String location = AppContents.getDeviceInfo().getLocation();
            if (location != null) {
                String[] split1 = AppContents.getDeviceInfo().getLocation().split(",");
                if (split1 != null && split1.length == 2) {
                    gps_y = split1[0];
                    gps_x = split1[1];
                }
            }
            sltParam.setGPS_X(gps_x);
            sltParam.setGPS_Y(gps_y);
            sltParam.setPage(mCurrentPage);
            sltParam.setPageSize(15);
            // The request runs on the worker thread with 15 rows per page, the same filters as the
            // goods request and a different endpoint.
            ProductResult productResult = httpRequester.request("https://api.news.example/api/Merchant/QueryMerchantsNew", sltParam,
                    ProductResult.class);
            return productResult;
        }

        @Override
        protected void onPostExecute(ProductResult result) {
            super.onPostExecute(result);
            if (!NetUtils.isConnected(SuareAct.this)) {
                MyToast.showToast(SuareAct.this, "网络不给力！").show();
            }
            // A refresh clears the shop rows before the answer is checked, then ends the gesture;
            // load-more only ends its gesture.
            if (second) {
                productlist.clear();
                pro_adapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            // Only code 0 is handled further. Any other code, or a null result, changes nothing
            // beyond the clearing above.
            if (result != null && result.getCode() == 0) {

                // An absent data part or list counts as an empty page.
                if (result.getData() != null && result.getData().getData() != null && result.getData().getData().size() > 0) {
                    productlist.addAll(result.getData().getData());
                    // Records the page count reported with this page.
                    mTotalPage = result.getData().getAllPage();
                    pro_adapter.notifyDataSetChanged();
                    noContent.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                } else if (NetUtils.isConnected(SuareAct.this) && productlist.size() == 0) {
                    noContent.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 保留一位小数的方法
     */
    public double changeDouble(Double mile) {
        // Locale.US forces a dot as the decimal separator, so Double.parseDouble can read the text
        // back. With a comma separator it would throw NumberFormatException. DecimalFormat rounds
        // half-even, so 2.25 gives 2.2 and 2.75 gives 2.8.
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        String format = decimalFormat.format(mile);
        return Double.parseDouble(format);
    }

    /**
     * Shop list adapter over productlist. It reuses rows through a holder stored in the view tag.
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
            // The item id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
                holder.icon = convertView.findViewById(R.id.shop_icon);
                holder.name = convertView.findViewById(R.id.shop_name);
                holder.score = convertView.findViewById(R.id.shop_score);
                holder.consumption = convertView.findViewById(R.id.shop_consumption);
                holder.dicountFlg = convertView.findViewById(R.id.discount_img);
                holder.recommendFlg = convertView.findViewById(R.id.recommend_img);
                holder.shopaddress = (TextView) convertView.findViewById(R.id.shop_address);
                holder.distance = (TextView) convertView.findViewById(R.id.shop_distance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ProductResult.Data.ProductData productData = getItem(position);
            // Resets the icon first so a recycled row does not show the previous shop's image
            // while the new one loads.
            holder.icon.setImageResource(R.drawable.default_image);
            // Asks for the small variant by replacing .jpg with _small.jpg, so a/b.jpg becomes
            // a/b_small.jpg. Every occurrence is replaced, and other extensions load unchanged.
            Glide.with(getApplicationContext())
                    .load(productData.getImage().replace(".jpg", "_small.jpg"))
                    .error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(holder.icon);
            double distance = productData.getDistance();
            // Above 100, the value divided by 1000 is shown to one decimal with the qianmi string;
            // for example, 1550 gives 1.55, shown as 1.6. At 100 or less, '<' and the baimi string
            // are shown instead.
            if (distance / 100 > 1) {
                holder.distance.setText(changeDouble(distance / 1000) + getResources().getString(R.string.qianmi));
            } else {
                holder.distance.setText("<" + getResources().getString(R.string.baimi));
            }
            holder.shopaddress.setText(productData.getAddress());
            holder.name.setText(productData.getName());
            // The grade is set straight as the rating bar's progress.
            holder.score.setProgress(productData.getGrade());
            double avgConsumption = productData.getAvgConsumption();
            // A zero or negative average hides the spend text. A positive value is rounded to a
            // whole number, so 37.6 shows as 38.
            if (avgConsumption <= 0) {
                holder.consumption.setText("");
            } else {
                holder.consumption.setText(getString(R.string.consumption) + Math.round(avgConsumption));
            }
            // The discount badge shows when the text contains 1, the recommend badge when it
            // contains 2. For example, '1,2' shows both and '2' shows only the recommend badge.
            // The two checks below always set both badges, so the comma check has no lasting
            // effect and recycled rows never keep old badges.
            String imageIco = productData.getImageIco();
            if (imageIco.contains(",")) {
                holder.dicountFlg.setVisibility(View.VISIBLE);
                holder.recommendFlg.setVisibility(View.VISIBLE);
            }
            if (imageIco.contains("1")) {
                holder.dicountFlg.setVisibility(View.VISIBLE);
            } else {
                holder.dicountFlg.setVisibility(View.GONE);
            }
            if (imageIco.contains("2")) {
                holder.recommendFlg.setVisibility(View.VISIBLE);
            } else {
                holder.recommendFlg.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView name;
            RatingBar score;
            TextView consumption;
            ImageView dicountFlg;
            ImageView recommendFlg;
            TextView shopaddress;
            public TextView distance;
        }

    }

    // 四个角的圆角半径：左上、右上、右下、左下，每个角各两个值
    public void setShape(View view, boolean selected, float lt, float tr, float rb, float bl) {
        // Builds a new drawable on each call and replaces the view's whole background with it.
        GradientDrawable adrawable = new GradientDrawable();
        adrawable.setCornerRadii(new float[]{lt, lt, tr, tr, rb, rb, bl, bl});

        // Selected gives a solid white fill; unselected gives the theme fill with a 2 px white
        // outline.
        if (selected) {
            adrawable.setColor(Color.parseColor("#ffffff"));
        } else {
            adrawable.setColor(Color.parseColor(themeColor));
            adrawable.setStroke(2, Color.parseColor("#ffffff"));
        }

        // setBackgroundDrawable is the older name of View.setBackground.
        view.setBackgroundDrawable(adrawable);

    }
}
