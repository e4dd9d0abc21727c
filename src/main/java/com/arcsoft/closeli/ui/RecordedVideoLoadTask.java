/*
 * Loads a page's list of recorded videos off the UI thread and then shows it on the owning
 * RecordedVideosPage. onPreExecute captures the owner id as the query, and doInBackground picks
 * one of eight CloudFileHelper queries from the video list's settings. onPostExecute binds the
 * cursor and switches between the list and the empty view. At the end it clears the page's loading
 * flag and reloads if reloadOnResume is set.
 */
package com.arcsoft.closeli.ui;

import android.database.Cursor;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.homelink.cloud.CloudFileHelper;

class RecordedVideoLoadTask extends BaseAsyncTask {
   
    private String query;
    final RecordedVideosPage parent;
    
    RecordedVideoLoadTask(RecordedVideosPage recordedVideosPage) {
        this.parent = recordedVideosPage;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCursor((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Cursor) result);
    }
    
    protected Cursor loadCursor(Void ...params) {
        // isShared chooses querySharedRecords over queryRecords. Within each, isAlarm adds macId,
        // and any sectionId other than -1 adds the section, so -1 means no section filter.
        // Example: shared, not alarm, section 3 calls querySharedRecords(activity, query, 3).
        return  this.parent.videoList.isShared ? !this.parent.videoList.isAlarm ? this.parent.videoList.sectionId == -1 ? CloudFileHelper.querySharedRecords(this.parent.videoList.activity, this.query) : CloudFileHelper.querySharedRecords(this.parent.videoList.activity, this.query, this.parent.videoList.sectionId) : this.parent.videoList.sectionId == -1 ? CloudFileHelper.querySharedRecords(this.parent.videoList.activity, this.query, this.parent.videoList.macId) : CloudFileHelper.querySharedRecords(this.parent.videoList.activity, this.query, this.parent.videoList.macId, this.parent.videoList.sectionId) : !this.parent.videoList.isAlarm ? this.parent.videoList.sectionId == -1 ? CloudFileHelper.queryRecords(this.parent.videoList.activity, this.query) : CloudFileHelper.queryRecords(this.parent.videoList.activity, this.query, this.parent.videoList.sectionId) : this.parent.videoList.sectionId == -1 ? CloudFileHelper.queryRecords(this.parent.videoList.activity, this.query, this.parent.videoList.macId) : CloudFileHelper.queryRecords(this.parent.videoList.activity, this.query, this.parent.videoList.macId, this.parent.videoList.sectionId);
    }

    protected void showResult(Cursor aBoolean) {
        // A null cursor skips every view change, but the loading flag below is still cleared and
        // the reload check still runs.
        if (aBoolean != null) {
            this.parent.bindCursor(aBoolean);
            Logger.d("RecordedVideosPage", "onPostExecute, result.getCount()=" + aBoolean.getCount());
            // Handler message 5 is sent when rows exist. It is also sent on an empty result for
            // the HongTu product, which additionally hides hongtuView; other products get message
            // 4 on an empty result.
            if (aBoolean.getCount() > 0) {
                this.parent.videoList.emptyView.setVisibility(View.GONE);
                this.parent.videoList.listView.setVisibility(View.VISIBLE);
                this.parent.videoList.handler.sendEmptyMessage(5);
            } else {
                this.parent.videoList.emptyView.setVisibility(View.VISIBLE);
                this.parent.videoList.listView.setVisibility(View.GONE);
                if (AppConfig.productType == ProductType.HongTu) {
                    this.parent.videoList.hongtuView.setVisibility(View.GONE);
                    this.parent.videoList.handler.sendEmptyMessage(5);
                } else {
                    this.parent.videoList.handler.sendEmptyMessage(4);
                }
            }
            // The menu item is hidden after every non-null result, whatever the row count.
            this.parent.videoList.menuItem.setVisible(false);
        }
        // loading is cleared before reloadOnResume is checked, and the reload reuses the current
        // sectionId of the video list.
        this.parent.loading = false;
        if (this.parent.reloadOnResume) {
            this.parent.loadItems( this.parent.videoList.sectionId);
        }
    }

    @Override
    protected void onPreExecute() {
        // The query is read on the UI thread before the background step runs, so later changes to
        // ownerId do not affect this load.
        query = parent.videoList.ownerId;
    }
}
