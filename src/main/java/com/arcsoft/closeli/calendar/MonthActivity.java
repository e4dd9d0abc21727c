/*
 * Shows one month at a time, starting from the intent's date or today. The prev and next buttons
 * step a single shared month Calendar, and showMonth redraws the title and the grid from it.
 * DayAdapter reads that same Calendar, kept on the 1st, to map grid positions to days through the
 * weekday offset. Tapping a marked day broadcasts its index in the date list and closes the
 * screen; tapping the title only closes it.
 */
package com.arcsoft.closeli.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.ipc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar of the recorded videos: the days that have videos ("com.privarex.ipc.datelist",
 * day starts in the list's order) are marked; tapping one makes the list jump to that day (the
 * "videodatechange" broadcast with its group position) and closes the calendar.
 */
public class MonthActivity extends BaseActivity {
    private final Calendar month = Calendar.getInstance();
    private List<Long> dateList = new ArrayList<Long>();
    private TextView titleText;
    private DayAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.month_activity);
        // If the extra is missing or is not a List, the empty list stays and no day is marked; the
        // elements are taken to be Long without a check.
        Object dates = getIntent().getSerializableExtra("com.privarex.ipc.datelist");
        if (dates instanceof List) {
            dateList = (List<Long>) dates;
        }
        month.setTimeInMillis(getIntent().getLongExtra("com.privarex.ipc.fromdate", System.currentTimeMillis()));
        // leading() depends on this: DAY_OF_WEEK then gives the weekday of the month's first day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        titleText = (TextView) findViewById(R.id.month_tv_title);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.month_btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This changes the shared Calendar in place, and the year rolls over as well, so
                // stepping back from January shows December of the previous year.
                month.add(Calendar.MONTH, -1);
                showMonth();
            }
        });
        findViewById(R.id.month_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                showMonth();
            }
        });
        GridView grid = (GridView) findViewById(R.id.month_gv_days);
        adapter = new DayAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int group = adapter.groupOf(position);
                // Leading blank cells and days without videos give -1, so the tap is ignored and
                // the calendar stays open.
                if (group >= 0) {
                    Intent intent = new Intent("com.privarex.ipc.videodatechange");
                    // Limits delivery to this app's own receivers.
                    intent.setPackage(getPackageName());
                    intent.putExtra("com.privarex.ipc.grouppos", group);
                    sendBroadcast(intent);
                    finish();
                }
            }
        });
        showMonth();
    }

    private void showMonth() {
        titleText.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        // The adapter has no state of its own, so refreshing makes the grid ask getCount and
        // getView again, and they read the changed month.
        adapter.notifyDataSetChanged();
    }

    /** The weeks of the shown month, Sunday first; empty cells before the 1st. */
    private class DayAdapter extends BaseAdapter {
        private int leading() {
            // Example: a month whose 1st is a Wednesday gives 4 - 1 = 3 blank cells.
            return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        @Override
        public int getCount() {
            // Example: 3 blanks plus 30 days gives 33 cells; the last week gets no trailing
            // blanks.
            return leading() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** The position in the date list of the cell's day, -1 when it has no videos. */
        int groupOf(int position) {
            // With 3 leading blanks, position 3 gives day 1 and position 2 gives day 0, which is
            // blank.
            int day = position - leading() + 1;
            if (day < 1) {
                return -1;
            }
            // Works on a clone so the shared month stays on the 1st.
            Calendar cell = (Calendar) month.clone();
            cell.set(Calendar.DAY_OF_MONTH, day);
            for (int i = 0; i < dateList.size(); i++) {
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(dateList.get(i));
                // Comparing year and day of year in the default time zone matches any timestamp
                // within that local day; if several match, the first in list order wins.
                if (date.get(Calendar.YEAR) == cell.get(Calendar.YEAR) && date.get(Calendar.DAY_OF_YEAR) == cell.get(Calendar.DAY_OF_YEAR)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(MonthActivity.this);
            cell.setGravity(Gravity.CENTER);
            // 40 dp converted to pixels.
            cell.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
            int day = position - leading() + 1;
            cell.setText(day < 1 ? "" : String.valueOf(day));
            // Each cell scans the whole date list, which costs one pass per visible day.
            boolean marked = groupOf(position) >= 0;
            cell.setTextColor(marked ? Color.WHITE : Color.DKGRAY);
            cell.setBackgroundColor(marked ? 0xFF1565C0 : Color.TRANSPARENT);
            return cell;
        }
    }
}
