/*
 * Shows a promotion dialog whose view tree is built in code. The caller stores a link, a title and
 * a picture through the setters, and onCreate reads them once, when the dialog is first shown.
 * Tapping the picture goes through openLink, which tries to open the link in another app and then
 * closes the dialog. The close button only dismisses it.
 */
package com.arcsoft.closeli.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.Logger;
import com.privarex.ipc.R;

/**
 * A promotion shown over the main page: a title, the campaign's picture and a close button.
 * Tapping the picture opens the campaign's link and closes the dialog.
 */
public class CampaignDialog extends Dialog {
    private String linkUrl;
    private CharSequence title;
    private Bitmap image;

    public CampaignDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Overridden to only store the text for the title line that onCreate builds. The dialog's own
     * title bar is not set, and a call made after the dialog was created does not change the shown
     * text.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getContext().getResources().getColor(R.color.campaign_dialog_background));
        // Twelve density-independent pixels of padding on each side, converted to pixels; at
        // density 2.0 that is 24.
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        ImageView imageView = new ImageView(getContext());
        // Lets the view keep the bitmap's aspect ratio, so at full width its height follows the
        // picture.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink();
            }
        });
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button close = new Button(getContext());
        close.setText(R.string.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    private void openLink() {
        // A null or empty link opens nothing but still closes the dialog.
        if (!TextUtils.isEmpty(linkUrl)) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
            } catch (ActivityNotFoundException e) {
                Logger.log("CampaignDialog", "no app opens " + linkUrl);
            }
        }
        dismiss();
    }
}
