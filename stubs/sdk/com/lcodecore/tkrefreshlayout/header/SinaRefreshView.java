// Stand-in for TwinklingRefreshLayout's SinaRefreshView header: a "pull to refresh" text.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.widget.TextView;

public class SinaRefreshView extends TextView {
    public SinaRefreshView(Context context) {
        super(context);
        setText("下拉刷新");
    }
}
