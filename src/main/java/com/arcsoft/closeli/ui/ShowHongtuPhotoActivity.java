/*
 * Reads the photo URLs, the date and the start URL from the intent, and builds one inflated page
 * view per URL for a ViewPager. photoNames is filled in the same loop, so names, views and URLs
 * share indexes for PhotoPagerAdapter and PhotoPageListener. Tapping the date closes the screen.
 */
package com.arcsoft.closeli.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.ipc.R;

import java.util.ArrayList;

/**
 * Pages through a day's photos (the photo section of the HongTu product): the photo, its name and
 * "n/count". Extras: the photo URLs, the URL to start at, and the day.
 */
public class ShowHongtuPhotoActivity extends BaseActivity {
    static final String TAG = "ShowHongtuPhotoActivity";

    TextView nameText;
    TextView positionText;
    ArrayList<String> photoNames = new ArrayList<String>();
    ArrayList<String> photoUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongtu_show_photo);
        photoUrls = getIntent().getStringArrayListExtra("com.privarex.ipc.HongtuShowPhotoUrls");
        // A missing extra becomes an empty list, so the loops and the pager get no pages instead
        // of failing.
        if (photoUrls == null) {
            photoUrls = new ArrayList<String>();
        }
        ((TextView) findViewById(R.id.hongtu_photo_tv_date)).setText(getIntent().getStringExtra("com.privarex.ipc.HongtuShowPhotoDate"));
        findViewById(R.id.hongtu_photo_tv_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameText = (TextView) findViewById(R.id.hongtu_photo_tv_name);
        positionText = (TextView) findViewById(R.id.hongtu_photo_tv_position);
        ArrayList<View> views = new ArrayList<View>();
        for (String url : photoUrls) {
            // The name is the URL's last path segment, or an empty string when the URL has none.
            String name = Uri.parse(url).getLastPathSegment();
            photoNames.add(name == null ? "" : name);
            views.add(LayoutInflater.from(this).inflate(R.layout.activity_hongtu_show_photo_item, null));
        }
        ViewPager pager = (ViewPager) findViewById(R.id.hongtu_photo_vp);
        pager.setAdapter(new PhotoPagerAdapter(this, views, photoUrls));
        PhotoPageListener listener = new PhotoPageListener(this);
        pager.addOnPageChangeListener(listener);
        // indexOf gives -1 when the start URL is missing or not in the list; max turns that into
        // the first page.
        int start = Math.max(0, photoUrls.indexOf(getIntent().getStringExtra("com.privarex.ipc.HongtuShowPhotoCurrentPosition")));
        if (!photoUrls.isEmpty()) {
            pager.setCurrentItem(start);
            // Called directly so the name and position texts are filled for the first shown page
            // without waiting for a page change; skipped when there are no photos.
            listener.onPageSelected(start);
        }
    }
}
