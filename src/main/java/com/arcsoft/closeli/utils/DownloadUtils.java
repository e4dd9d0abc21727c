package com.arcsoft.closeli.utils;

import android.os.Build;

/**
 * What the phone's download service offers: recordings saved by the app can be listed among the
 * completed downloads (DownloadManager.addCompletedDownload, from API 12 on).
 */
public class DownloadUtils {
    public static final boolean supportsCompletedDownload = Build.VERSION.SDK_INT >= 12;
}
