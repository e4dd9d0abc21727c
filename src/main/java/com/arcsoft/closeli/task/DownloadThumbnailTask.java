/*
 * Downloads one event's thumbnail image into the app cache and gives the listener the local path,
 * or null if the download fails. It makes a single attempt with no retry.
 */
package com.arcsoft.closeli.task;

import android.content.Context;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DownloadListener;
import com.arcsoft.closeli.utils.FileDownloader;

import java.io.File;

/**
 * 开始下载缩略图
 */
public class DownloadThumbnailTask extends BaseAsyncTask {
	private Context context;
	private String eventId;
	private String thumbnailUrl;
	private final ThumbnailListener listener;
	boolean cancelled = false;
	
	public DownloadThumbnailTask(Context context, String eventId, String thumbnailUrl, ThumbnailListener listener) {
		this.context = context;
		this.eventId = eventId;
		this.thumbnailUrl = thumbnailUrl;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Object[] params) {
		return downloadThumbnail();
    }
	
	@Override
    protected void onPostExecute(Object o) {
        String result = (String)o;
		notifyResult(result);
    }
	
	protected String downloadThumbnail(Void... params){
		String thumbfilepath = null;
		
		Logger.log("DownloadThumbnailTask", "DownloadThumbnailTask start, event or section id =" + eventId);
		cancelled = false;
		
		boolean success = false;
		try {
			if(null == thumbfilepath){
				thumbfilepath = getThumbnailFile(eventId);
			}
		
			// If getThumbnailFile returned null, new File(null) throws a NullPointerException, and
			// the catch below turns that into a failed result.
			FileDownloader task = new FileDownloader(thumbnailUrl, 0, new File(thumbfilepath), null, progressListener);
			Logger.log("DownloadThumbnailTask", "DownloadThumbnailTask downloadurl: " + DeviceUtils.toLogString(thumbnailUrl));
			success = task.download();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (success) {
				Logger.log("DownloadThumbnailTask", "DownloadThumbnailTask success, event or section id ="+eventId);
			}
			else {
				Logger.log("DownloadThumbnailTask", "DownloadThumbnailTask failed , event or section id ="+eventId);
			}
		}

		if (!success)
			thumbfilepath = null;
		
		return thumbfilepath;
	}
	
	protected void notifyResult(String result){
		if(listener != null){
			listener.onDownloaded(eventId, result);
		}
	}
	
	private final DownloadListener progressListener = new DownloadListener(){

		@Override
		public boolean onProgress(long totalDownloaded, long totalSize) {
			// Returning false makes FileDownloader stop once the task is cancelled.
			if(isCancelled() || cancelled){
				return false;
			}
			return true;
		}
		
	};
	
	private String getThumbnailFile(String thumbfilename){
		String sbpath = null;
        
		try {
			File eventHpFile = context.getCacheDir();
            // All thumbnails share one TimeLine subfolder of the cache directory, which is created
            // on first use.
            File notifyFile = new File(eventHpFile.getAbsolutePath()+File.separator+"TimeLine");
            if(!notifyFile.exists()) {
            	notifyFile.mkdirs();
            }
            // For event ID abc the path is <cache>/TimeLine/abc.jpg; an empty file is created
            // there if none exists.
            sbpath = notifyFile.getAbsolutePath()+File.separator+thumbfilename+".jpg";
            File file = new File(sbpath);
            if(!file.exists()){
            	file.createNewFile();
            }
		} catch (Exception ex) {
			ex.printStackTrace();
			// An I/O error while making the folder or the file yields a null path, which
			// downloadThumbnail treats as a failure.
			sbpath = null;
		}
		
		return sbpath;
	}
}
