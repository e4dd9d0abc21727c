/*
 * Feeds a ViewPager with prebuilt page views, one per photo URL at the same index, and loads each
 * photo with Picasso only when its page is instantiated. The views list sets the page count, so
 * urls must hold at least as many entries as views. destroyItem only detaches a view, so the same
 * view object is added back when its page returns.
 */
package com.arcsoft.closeli.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter{

    private Context context;

    private ArrayList<View> views;

    private ArrayList<String> urls;

    public PhotoPagerAdapter(Context context, ArrayList<View> views,
            ArrayList<String> urls) {

        this.context = context;
        this.views = views;
        this.urls = urls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the view by index instead of using the passed object; because instantiateItem
        // returns this same view, the two always match.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Each page view must contain the image id looked up here. The resize below asks for
        // screen width by width*9/16: a 1080-pixel-wide screen gives 1080x607 after integer
        // division. The loading drawable is shown both while the photo loads and if the load
        // fails.
        ImageView photo = (ImageView) views.get(position).findViewById(
                R.id.activity_hongtu_show_photo_item_image);

        // load the photo scaled to screen width with a 16:9 height
        Picasso.with(context).load(urls.get(position))
                .placeholder(R.drawable.pic_loading).error(R.drawable.pic_loading)
                .resize(DeviceUtils.getScreenWidth(context), DeviceUtils.getScreenWidth(context) * 9 / 16)
                .into(photo);
        container.addView(views.get(position), 0);

        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object p) {
        // Pages are keyed by the view itself, which is the object instantiateItem returns.
        return v == p;
    }

}
