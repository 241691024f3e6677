// Stand-in for Qiniu's upload Configuration (built with a zone).
package com.qiniu.android.storage;

import com.qiniu.android.common.AutoZone;

public final class Configuration {
    private Configuration() {
    }

    public static class Builder {
        /**
         * The zone is ignored, and the built configuration is empty.
         */
        public Builder zone(AutoZone zone) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
