package com.raltetix.news.zunyirb.util;

import com.pili.pldroid.player.a_2;

public class VideoUtils {
    /**
     * Player options: 10 s timeout, live streaming off and mediacodec off; the remaining values
     * are passed through as given.
     */
    public static a_2
    createAVOptions() {
        a_2 options = new a_2();

        // the unit of timeout is ms
        options.b("timeout", 10 * 1000);

        options.b("live-streaming", 0);
        options.b("mediacodec", 0);

        options.b("prefer-format", 2);

        options.b("log-level", 0);

        return options;
    }
}
