package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.data.TimeRangeInfo;
import com.arcsoft.closeli.task.PlaybackTimelineLoader;
import com.arcsoft.coreapi.sdk.LecamCloudDef;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The player's timeline: a ruler of time around a centre line, with the camera's recorded sections
 * as bars and its events as marks (from the PlaybackTimelineLoader). Dragging moves the centre; the
 * delegate hears the time under it while dragging and when the finger lifts. In manager mode a range
 * (selected start..end) is marked for saving or deleting.
 */
public class Timeline extends View {
    /** Days of timeline shown and loaded at a time. */
    public static final int DEFAULT_DAYS = 3;
    /** Days of history the timeline reaches back (the camera's recording plan). */
    public static int dayCount = 7;

    /** Told by the timeline what the user does with it. */
    public interface Delegate {
        /** The centre moved to {@code time} while dragging. */
        void onTimeChanged(long time);

        /** The finger lifted with {@code time} under the centre line. */
        void onTimeSelected(long time);
    }

    private static final long DAY = 86400000L;
    /** Time shown across the whole width at scale 1: one hour. */
    private static final long BASE_SPAN = 3600000L;
    private static final float MIN_SCALE = 1.0f / 24;
    private static final float MAX_SCALE = 12.0f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private TimeZone timeZone = TimeZone.getDefault();
    private boolean is24Hour = true;
    private float scaleFactor = 1.0f;
    private float textScale = 1.0f;
    private boolean scaling;
    private long centerTime = System.currentTimeMillis();
    private long currentTime = -1;
    private boolean following = true;
    private boolean managerMode;
    private long selectedStart;
    private long selectedEnd;
    private float lastX;
    private boolean dragging;

    public Timeline(Context context) {
        this(context, null);
    }

    public Timeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PlaybackTimelineLoader loader() {
        return PlaybackTimelineLoader.getInstance();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setTimeZone(TimeZone zone) {
        timeZone = zone != null ? zone : TimeZone.getDefault();
        invalidate();
    }

    public void setIs24Hour(boolean twentyFourHour) {
        is24Hour = twentyFourHour;
        invalidate();
    }

    /** Days of history the camera keeps (at least one). */
    public void setHistoryDays(int days) {
        dayCount = Math.max(1, days);
        invalidate();
    }

    /** Size of the ruler's text and marks (1 normal). */
    public void setScale(float scale) {
        textScale = scale;
        invalidate();
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getMinScaleFactor() {
        return MIN_SCALE;
    }

    public float getMaxScaleFactor() {
        return MAX_SCALE;
    }

    public void zoomTo(double scale) {
        scaleFactor = (float) Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        invalidate();
    }

    public void setIsScaling(boolean isScaling) {
        scaling = isScaling;
    }

    /** The present in camera time. */
    public long getCameraTime() {
        return System.currentTimeMillis();
    }

    public long getCenterTime() {
        return centerTime;
    }

    /** The time under the centre line. */
    public long getCurrentTimestamp() {
        return centerTime;
    }

    /** The playing position: the centre follows it unless the user holds the timeline. */
    public void setCurrentTime(long time) {
        currentTime = time;
        if (following && !dragging) {
            centerTime = time;
        }
        invalidate();
    }

    public void scrollTo(long time, boolean follow) {
        centerTime = Math.min(time, getCameraTime());
        following = follow;
        invalidate();
    }

    /** Back to the present, following it. */
    public void goLive() {
        scrollTo(getCameraTime(), true);
    }

    public void reset() {
        managerMode = false;
        clearSelection();
        goLive();
    }

    public void release() {
        delegate = null;
    }

    public void redraw() {
        invalidate();
    }

    public boolean isExpanded() {
        return false;
    }

    public boolean isLoading() {
        return loader().isLoading();
    }

    public long getLastSectionTimestamp() {
        return loader().getLastSectionTimestamp();
    }

    public long getLastEventTimestamp() {
        return loader().getLastEventTimestamp();
    }

    /** Day of the centre counted from the oldest day shown (dayCount - 1 is today). */
    public int getFocusDayIndex() {
        Calendar now = Calendar.getInstance(timeZone);
        Calendar center = Calendar.getInstance(timeZone);
        center.setTimeInMillis(centerTime);
        long days = Math.round((startOfDay(now) - startOfDay(center)) / (double) DAY);
        return (int) Math.max(0, dayCount - 1 - days);
    }

    private long startOfDay(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTimeInMillis();
    }

    public void setManagerMode(boolean manager) {
        managerMode = manager;
        if (!manager) {
            clearSelection();
        }
        invalidate();
    }

    public boolean isManagerMode() {
        return managerMode;
    }

    public long getSelectedStartTime() {
        return selectedStart;
    }

    public long getSelectedEndTime() {
        return selectedEnd;
    }

    /** Starts the range at {@code time}; the end follows within the longest range allowed. */
    public void setSelectedStartTime(long time) {
        selectedStart = time;
        long longest = getMaxSelectionDurationInMunite() * 60000L;
        if (selectedEnd <= selectedStart || selectedEnd - selectedStart > longest) {
            selectedEnd = Math.min(selectedStart + longest, getCameraTime());
        }
        invalidate();
    }

    public void setSelectedEndTime(long time) {
        selectedEnd = time;
        long longest = getMaxSelectionDurationInMunite() * 60000L;
        if (selectedStart >= selectedEnd || selectedEnd - selectedStart > longest) {
            selectedStart = selectedEnd - longest;
        }
        invalidate();
    }

    public void clearSelection() {
        selectedStart = 0;
        selectedEnd = 0;
        invalidate();
    }

    /** Longest range that can be saved or deleted at once, in minutes. */
    public int getMaxSelectionDurationInMunite() {
        return 10;
    }

    /** The record at {@code time}: the event there (within its section), else the section from {@code time} on, else null. */
    public CameraDataStore findRecord(long time) {
        LecamCloudDef.EventInfo event = loader().findEvent(time);
        CameraDataStore section = loader().findSection(time);
        if (event == null) {
            return section == null ? null : section.seekingTo(time);
        }
        CameraDataStore record = new CameraDataStore(event, loader().getDeviceId());
        if (section != null) {
            record.setSection(section.getSection());
        }
        return record;
    }

    /** The event {@code eventId} when it is known, else the record at {@code time}. */
    public CameraDataStore findRecord(long time, String eventId) {
        if (eventId != null) {
            for (LecamCloudDef.EventInfo e : loader().getEvents()) {
                if (eventId.equals(e.szEventId)) {
                    CameraDataStore record = new CameraDataStore(e, loader().getDeviceId());
                    CameraDataStore section = loader().findSection(e.llStartTime);
                    if (section != null) {
                        record.setSection(section.getSection());
                    }
                    return record;
                }
            }
        }
        return findRecord(time);
    }

    /** The event of camera {@code srcId} at {@code time}, as a time range. */
    public TimeRangeInfo findEvent(String srcId, long time) {
        LecamCloudDef.EventInfo e = loader().findEvent(time);
        if (e == null) {
            return null;
        }
        return new TimeRangeInfo(srcId, e.llStartTime, e.llEndTime, e.szName, e.szDownloadServer);
    }

    private long span() {
        return (long) (BASE_SPAN / scaleFactor);
    }

    private float xOf(long time) {
        return getWidth() / 2f + (time - centerTime) * getWidth() / (float) span();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaling) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                long oldest = getCameraTime() - dayCount * DAY;
                centerTime = Math.max(oldest, Math.min(getCameraTime(), centerTime - (long) (dx * span() / Math.max(1, getWidth()))));
                if (delegate != null) {
                    delegate.onTimeChanged(centerTime);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                following = true;
                if (managerMode) {
                    setSelectedStartTime(centerTime);
                } else if (delegate != null) {
                    delegate.onTimeSelected(centerTime);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float density = getResources().getDisplayMetrics().density;
        long from = centerTime - span() / 2;
        long to = centerTime + span() / 2;
        // recorded sections
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x7f, 0xb8, 0xe6));
        List<LecamCloudDef.SectionInfo> sections = loader().getSections();
        for (LecamCloudDef.SectionInfo s : sections) {
            if (s.llEndTime >= from && s.llStartTime <= to) {
                canvas.drawRect(Math.max(0, xOf(s.llStartTime)), h * 0.35f, Math.min(w, xOf(s.llEndTime)), h * 0.75f, paint);
            }
        }
        // events
        for (LecamCloudDef.EventInfo e : loader().getEvents()) {
            if (e.llEndTime >= from && e.llStartTime <= to) {
                paint.setColor("2".equals(e.szType) ? Color.rgb(0xf5, 0xa6, 0x23) : "3".equals(e.szType) ? Color.rgb(0x8e, 0x44, 0xad) : Color.rgb(0xe7, 0x4c, 0x3c));
                canvas.drawRect(xOf(e.llStartTime), h * 0.35f, Math.max(xOf(e.llStartTime) + 2 * density, xOf(e.llEndTime)), h * 0.75f, paint);
            }
        }
        // selection of manager mode
        if (managerMode && selectedEnd > selectedStart) {
            paint.setColor(Color.argb(0x60, 0x2e, 0x7d, 0x32));
            canvas.drawRect(xOf(selectedStart), 0, xOf(selectedEnd), h, paint);
        }
        // ruler: a tick each step, labelled
        long step = span() <= 2 * 3600000L ? 600000L : span() <= 12 * 3600000L ? 3600000L : 6 * 3600000L;
        Calendar c = Calendar.getInstance(timeZone);
        c.setTimeInMillis(from - (from + timeZone.getOffset(from)) % step);
        SimpleDateFormat label = new SimpleDateFormat(is24Hour ? "HH:mm" : "h:mm a", Locale.getDefault());
        label.setTimeZone(timeZone);
        paint.setColor(Color.GRAY);
        paint.setTextSize(10 * density * textScale);
        for (long t = c.getTimeInMillis(); t <= to; t += step) {
            float x = xOf(t);
            canvas.drawLine(x, 0, x, h * 0.3f, paint);
            canvas.drawText(label.format(new Date(t)), x + 2 * density, h * 0.28f, paint);
        }
        // the present, and the centre line
        if (currentTime > 0 && currentTime != centerTime) {
            paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
            canvas.drawLine(xOf(currentTime), 0, xOf(currentTime), h, paint);
        }
        paint.setColor(Color.rgb(0xd3, 0x2f, 0x2f));
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(w / 2f, 0, w / 2f, h, paint);
        paint.setStrokeWidth(0);
    }
}
