/*
 * Reads three extras: the guide articles, whether the launch came from a push, and the pushed
 * article. Each article becomes one full-size page image loaded by Glide. The enter button leaves
 * the guide.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.ViewPagerAdapter;
import com.raltetix.news.zunyirb.comment.WebNewsHasCommentActivity;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.raltetix.news.zunyirb.result.GuidArtResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: pages the guide articles handed over by LoadingActivity, then opens the main screen
 * (and the pushed article above it).
 */
public class GuideActivity extends BaseActivity {

    private boolean isPush;
    private Article mArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Must be present, because its article list is looped over without a null check.
        GuidArtResult guidresult = (GuidArtResult) getIntent().getSerializableExtra("GUID_NEWS_LIST");
        isPush = getIntent().getBooleanExtra("INTENT_ISPUSH", false);
        mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");

        List<View> views = new ArrayList<View>();
        for (Article article : guidresult.getTouchArticleList()) {
            ImageView image = new ImageView(this);
            // Cropped to fill the page; the title becomes the description read by accessibility
            // services.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(article.getTitle());
            Glide.with(this).load(article.getImgSrc()).into(image);
            views.add(image);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(views));
        TextView enter = (TextView) findViewById(R.id.guide_enter);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity();
            }
        });
    }

    private void gotoMainActivity() {
        Intent intent = new Intent(this, TransactionMainTabAct.class);
        // Tells the main screen to check for a new version.
        intent.putExtra("INTENT_CHECK_UPDATE", true);
        startActivity(intent);
        // Started after the main screen, so the article sits on top of it and back returns to the
        // main screen.
        if (isPush) {
            Intent news = new Intent(this, WebNewsHasCommentActivity.class);
            news.putExtra("INTENT_COLUMN_NAME", "");
            news.putExtra("INTENT_COLUMN_ID", 0l);
            news.putExtra("EXTRA_MODULE_ID", -1);
            news.putExtra("NEWS_DATA_LIST", mArticle);
            startActivity(news);
        }
        // Finishing removes the guide from the back stack, so back never returns to it.
        finish();
    }
}
