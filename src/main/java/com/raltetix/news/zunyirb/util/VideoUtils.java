/*
 * Builds a fresh AVOptions for the player with a ten-second timeout, the live-streaming and
 * mediacodec flags set to 0, and fixed format and log-level values.
 */
package com.raltetix.news.zunyirb.util;

import com.pili.pldroid.player.AVOptions;

public class VideoUtils {
    public static AVOptions
    createAVOptions() {
        AVOptions options = new AVOptions();

        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);

        options.setInteger("live-streaming", 0);
        options.setInteger("mediacodec", 0);

        options.setInteger("prefer-format", 2);

        options.setInteger("log-level", 0);

        return options;
    }
}
