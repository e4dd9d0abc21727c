package com.arcsoft.closeli.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.privarex.ipc.R;

import java.io.File;

/**
 * Hands a clip to the phone's mail apps: subject, text and the video file attached.
 */
public class ShareEmailDialog {
    /** Authority of the app's file provider, through which mail apps may read the attached file. */
    static final String FILE_AUTHORITY = "com.privarex.ipc.fileprovider";

    public static void sendEmail(Activity activity, String subject, String body, String attachmentPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        if (!TextUtils.isEmpty(attachmentPath) && new File(attachmentPath).exists()) {
            Uri uri = FileProvider.getUriForFile(activity, FILE_AUTHORITY, new File(attachmentPath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_email_chooser_title)));
        } catch (ActivityNotFoundException e) {
            Logger.log("ShareEmailDialog", "no mail app");
        }
    }
}
