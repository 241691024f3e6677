/*
 * Renders service categories, each row holding a category title above a nested grid of that
 * category's service links. Every bind builds a fresh SerGridAdapter and a fresh click listener
 * for the row's grid, so recycled rows always show and route their current category. A tapped link
 * is routed by its URL. URLs containing "IsLogin" first ask the HasLoginListener set through
 * setLoginListener, and open WebServiceActivity only when it returns true. Other URLs get the
 * session token appended and open WebServiceActivity. Links with no URL open YingtanZWHActivity
 * with the link's id.
 */
package com.raltetix.news.zunyirb.yintan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.WebServiceActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.raltetix.news.zunyirb.yintan.result.YingtanServiceResult;
import com.raltetix.news.zunyirb.yintan.zst.YingtanZWHActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private Activity context;
    private List<YingtanServiceResult.Data> classifys = null;
    private HasLoginListener loginListener;
    private long mServiceId;
    private String serviceUrl;

    public ServiceAdapter(Activity context,List<YingtanServiceResult.Data> classifys){
        this.context = context;
        this.classifys = classifys;
    }
    @Override
    public int getCount() {
        return classifys.size();
    }

    @Override
    public Object getItem(int position) {
        return classifys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.sortevery, null);
            viewHolder.sortname = convertView.findViewById(R.id.name_eveysort);
            viewHolder.line = (View)convertView.findViewById(R.id.line);
            // The divider is made visible once, when the row is inflated; recycled rows keep that
            // state.
            viewHolder.line.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final YingtanServiceResult.Data classify = classifys.get(position);
        final List<ServiceLink> Classify = classify.getServiceLink();
        viewHolder.sortname.setText(classify.getServiceArticleType().getSerTypeName());
        viewHolder.sortname.setTextColor(Color.parseColor("#343f47"));
        // The grid is looked up on every bind instead of being cached in the holder, and its
        // listener and adapter are both replaced here, so nothing from a previous category stays
        // attached.
        DefineGirdView myGridView = convertView.findViewById(R.id.ser_gridview);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // This position is the grid cell's, shadowing the outer row position. The link is
                // taken from the grid's own adapter.
                final ServiceLink classify = (ServiceLink) parent.getItemAtPosition(position);
                String linkUrl = classify.getUrl();
                if(linkUrl != null && linkUrl.length() > 0) {
                    // "IsLogin" anywhere in the URL requires a login check. HasLogin always
                    // receives 0 and the URL, and when it returns false no activity is started.
                    if(linkUrl.indexOf("IsLogin") != -1) {
                        boolean result = loginListener.HasLogin(0, linkUrl);
                        if (result) {
                            Intent intent = new Intent(context, WebServiceActivity.class);
                            intent.putExtra("title", classify.getDetail());
                            // The net effect of this branch is that a URL containing "#IsLogin" is
                            // passed through unchanged. Any other IsLogin URL gets "&Token=" plus
                            // the session id appended.
                            if(linkUrl.contains("#IsLogin")) {
                                if(linkUrl.indexOf("#IsLogin") != -1) {
                                    intent.putExtra("INTENT_LINK_URL",
                                            linkUrl);
                                } else {
                                    intent.putExtra("INTENT_LINK_URL",
                                            linkUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
                                }
                            } else {
                                intent.putExtra("INTENT_LINK_URL",
                                        linkUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
                            }

                            context.startActivity(intent);
                        }else{
                            serviceUrl = linkUrl;
                        }
                    }else if(linkUrl.indexOf("?") == -1){
                            serviceUrl = linkUrl + "?Token="+AppContents.getUserInfo().getSessionId();
                            Intent intent = new Intent(context, WebServiceActivity.class);
                            intent.putExtra("title", classify.getDetail());
                            intent.putExtra("INTENT_LINK_URL",
                                    serviceUrl);
                            context.startActivity(intent);

                    }else if(linkUrl.indexOf("?") != -1){
                            serviceUrl = linkUrl + "&Token="+AppContents.getUserInfo().getSessionId();
                            Intent intent = new Intent(context, WebServiceActivity.class);
                            intent.putExtra("title", classify.getDetail());
                            intent.putExtra("INTENT_LINK_URL",
                                    serviceUrl);
                            context.startActivity(intent);
                    }

                } else {
                    // A null or empty URL opens YingtanZWHActivity with extras SERVICEID (the link
                    // id), EXTRA_ALBUM_INDEX as the string "7", and ISSHOW set to false.
                    Intent in = new Intent(context, YingtanZWHActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("SERVICEID",classify.getId());
                    bundle.putString("EXTRA_ALBUM_INDEX", "7");
                    bundle.putBoolean("ISSHOW", false);
                    in.putExtras(bundle);
                    context.startActivity(in);
                }
            }
        });
        SerGridAdapter adapter = new SerGridAdapter(Classify);
        myGridView.setAdapter(adapter);
        return convertView;
    }

    private class ViewHolder{
        public TextView sortname;
        private View line;
    }
    /**
     * Adapter for one category's grid of service links, built anew for each row bind; it uses the
     * outer adapter's context for inflation and image loading.
     */
    private class SerGridAdapter extends BaseAdapter {
        private List<ServiceLink> Classify;

        public SerGridAdapter(List<ServiceLink> classifys) {
            this.Classify = classifys;
        }

        @Override
        public int getCount() {
            return Classify.size();
        }

        @Override
        public ServiceLink getItem(int position) {
            return Classify.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.eveygird_item, null);
                viewHolder.icon = convertView.findViewById(R.id.service_icon);
                viewHolder.name = convertView.findViewById(R.id.service_name);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ServiceLink classify = getItem(position);

            String title = classify.getDetail();
            // Names longer than six characters are cut to the first six, e.g. "ABCDEFGHI" becomes
            // "ABCDEF". A null name is passed to setText as it is.
            if(title != null && title.length() > 6) {
                title = title.substring(0,6);
            }
            viewHolder.name.setText(title);
            // Absolute http or https image URLs load directly, and anything else, including null,
            // gets the fixed host prepended. Both paths crop the image, round it with
            // CircleTransform, and use the same circular default for placeholder and error.
            if(classify.getImageFile() != null && (classify.getImageFile().contains("http://") || classify.getImageFile().contains("https://"))){
                Glide.with(context).load(classify.getImageFile())
                        .transform(new BitmapTransformation[]{new CircleTransform(context)}).placeholder(R.drawable.default_image_circle).error(R.drawable.default_image_circle)
                        .centerCrop().into(viewHolder.icon);
            }else {
                Glide.with(context).load("https://cms.example" + classify.getImageFile()).centerCrop()
                        .transform(new BitmapTransformation[]{new CircleTransform(context)}).placeholder(R.drawable.default_image_circle).error(R.drawable.default_image_circle)
                        .into(viewHolder.icon);
            }
            return convertView;
        }

        private class ViewHolder{
            ImageView icon;
            TextView name;
        }

    }
    public void setLoginListener(HasLoginListener loginListener){
        this.loginListener = loginListener;
    }

    /**
     * Returns whether the link may be opened now; when it returns false, the tap does nothing
     * further.
     */
    public interface HasLoginListener{
        boolean HasLogin(int position,String url);
    }
}
