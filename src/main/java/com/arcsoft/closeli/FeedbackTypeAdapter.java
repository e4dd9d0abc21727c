/*
 * Lists feedback type strings for FeedBackActivity, one text row per item.
 */
package com.arcsoft.closeli;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privarex.ipc.R;

import java.util.List;

class FeedbackTypeAdapter extends BaseAdapter
{
    final FeedBackActivity activity;
    private List<String> items;

    /**
     * The list is kept as given, so the caller's changes appear after notifyDataSetChanged.
     */
    public FeedbackTypeAdapter(FeedBackActivity activity, List items)
    {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Passing the parent with false gives the row layout params without attaching it;
            // recycled rows skip the inflate.
            convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_feedback_choose_type, parent, false);
        }

        TextView textType = (TextView) convertView.findViewById(R.id.item_feedback_choose_type_name);
        // The text is reset on every call so a recycled row shows its current item.
        textType.setText(items.get(position));
        return convertView;
    }

}
