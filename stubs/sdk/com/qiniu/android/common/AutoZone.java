// Stand-in for Qiniu's AutoZone (pick the upload region automatically); there is only the local store.
package com.qiniu.android.common;

public class AutoZone {
}
