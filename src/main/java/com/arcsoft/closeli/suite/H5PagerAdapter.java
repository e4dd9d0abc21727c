/*
 * Supplies the pages of a view pager, each a BridgeWebView that POSTs form data to an IoT URL. The
 * constructor fills two parallel lists, page URLs and post bodies, from the camera's gateway MAC
 * and the account token; instantiateItem inflates a page, wires H5JsHandler and H5WebViewClient to
 * it, and posts the body for that position. Pulling to refresh reposts the same URL and body.
 */
package com.arcsoft.closeli.suite;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.MediaPlayerController;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.iot.IOTDomainManager;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

public class H5PagerAdapter extends PagerAdapter {
    static final String TAG = H5PagerAdapter.class.getSimpleName();
    public static final String TIPS_KEY = H5PagerAdapter.class.getName() + ".tips";

    Context context;
    MediaPlayerController callback;
    /**
     * pageUrls and postBodies are parallel: the page at position i posts postBodies[i] to
     * pageUrls[i], and getCount uses the URL list's size.
     */
    List<String> pageUrls;
    List<byte[]> postBodies;
    private String gatewayMac;

    public H5PagerAdapter(Context context2, MediaPlayerController controller, CameraInfo info) {
        context = context2;
        callback = controller;

        // Drops the first six characters of the source id; an id shorter than six characters
        // throws StringIndexOutOfBoundsException. For an id "abcdef123456" the MAC is "123456".
        gatewayMac = info.getSrcId().substring(6);

        pageUrls = new ArrayList<String>();
        postBodies = new ArrayList<byte[]>();

        pageUrls.add(IOTDomainManager.iotAllMessageUrl);
        pageUrls.add(IOTDomainManager.iotAllDeviceUrl);

        // Bodies are built once here, so every later load and refresh posts the token read at
        // construction.
        postBodies.add(buildPostData());
        postBodies.add(buildPostDataAlt());
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        FrameLayout view = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pager_suite_h5_page, null);
        final ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.suite_h5_page_loading);
        final BridgeWebView webView = (BridgeWebView) view.findViewById(R.id.suite_h5_page_webview);
        // DOM storage and the web database are enabled before the first load.
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setDefaultHandler(new H5JsHandler(this));
        webView.setWebViewClient(new H5WebViewClient(this, webView, loadingBar));
        webView.postUrl(pageUrls.get(position), postBodies.get(position));

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.suite_h5_page_refresh);
        // Distance in pixels the user must pull before a refresh triggers.
        refreshLayout.setDistanceToTriggerSync(45);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reposts the same URL and body, then clears the spinner at once rather than
                // waiting for the page; the progress bar driven by H5WebViewClient shows the load
                // instead.
                webView.postUrl(pageUrls.get(position), postBodies.get(position));
                refreshLayout.setRefreshing(false);
            }
        });

        // The tips view appears only on the first page and only while the "DisplayH5PageTips"
        // preference is true, which is the default; it is tagged with TIPS_KEY so it can be found
        // by tag.
        if (PreferenceStore.getInstance(context, "GeneralInfo").getBoolean("DisplayH5PageTips", true) && position == 0) {
            view.findViewById(R.id.suite_h5_page_tips).setTag(TIPS_KEY);
            view.findViewById(R.id.suite_h5_page_tips).setVisibility(View.VISIBLE);
        }

        // Index 0 puts the page at the front of the container; the returned view is the object
        // isViewFromObject compares against.
        container.addView(view, 0);
        return view;
    }

    @Override
    public int getCount() {
        return pageUrls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Form-encoded body of product key, gateway MAC and login token; the log line cuts the string
     * at "&token=". getBytes uses the platform default charset.
     */
    private byte[] buildPostData() {
        String postData = "productKey=" + AppConfig.productType.getProductKey() + "&gatewayMac=" + gatewayMac + "&token=" + CloudAccountManager.getToken();
        // the token is left out of the log
        Logger.log(TAG, "postData = " + postData.substring(0, postData.indexOf("&token=")));
        return postData.getBytes();
    }

    /**
     * Builds a body with the same fields for the second page.
     */
    private byte[] buildPostDataAlt() {
        String postData = "productKey=" + AppConfig.productType.getProductKey() + "&gatewayMac=" + gatewayMac + "&token=" + CloudAccountManager.getToken();
        Logger.log(TAG, "postData = " + postData.substring(0, postData.indexOf("&token=")));
        return postData.getBytes();
    }
}
