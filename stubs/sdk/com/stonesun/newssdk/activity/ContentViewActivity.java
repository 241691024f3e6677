// Stand-in for the Stonesun news SDK's article screen base: the SDK delivers no articles, so there is
// no JSON and nothing to show.
package com.stonesun.newssdk.activity;

import android.app.Activity;

public class ContentViewActivity extends Activity {
    public ContentViewActivity(String name) {
    }

    public String getJson() {
        return null;
    }

    public void showView() {
    }
}
