/*
 * Downloads one person's face picture from the cloud into the cache folder and hands the local
 * path, or null on failure, to the listener. downloadFace looks up the picture URL with the person
 * ID and cloud key, then fetches it with FileDownloader, trying both steps up to three times.
 * progressListener lets a cancel stop a download that is in progress.
 */
package com.arcsoft.closeli.task;

import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DownloadListener;
import com.arcsoft.closeli.utils.FileDownloader;
import com.arcsoft.esd.Ret_GetFaceList;

import java.io.File;

public class DownloadFacePictureTask extends BaseAsyncTask {
	private String personId;
    private String cloudKey;
	private final FacePictureListener listener;
    /**
     * Keeps the looked-up URL across attempts, so a URL found once is not queried again.
     */
    private String picUrl;
	boolean cancelled = false;

	public DownloadFacePictureTask(String personId, String cloudKey, FacePictureListener listener) {
        this.personId = personId;
        this.cloudKey = cloudKey;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Object[] params) {
        return downloadFace();
    }

	@Override
    protected void onPostExecute(Object o) {
        String result = (String)o;
		notifyResult(result);
    }

    protected String downloadFace(Void... params){
        String filepath = null;

        Logger.log("DownloadFacePictureTask", "DownloadFacePictureTask start, person id =" + personId);
        cancelled = false;

        boolean success = false;
        // Three attempts in total. An attempt with no URL still uses one up, because index drops
        // before the continue.
        int index = 3;
        while (index > 0 && !success) {
            index--;
            if(TextUtils.isEmpty(picUrl)){
                picUrl = queryPictureUrl(personId);
            }
            
            if(TextUtils.isEmpty(picUrl)){
                continue;
            }
            
            try {
                // The path depends only on personId, so it is worked out once and reused by each
                // retry.
                if(null == filepath){
                    filepath = getFaceCachePath(picUrl);
                }
                FileDownloader task = new FileDownloader(picUrl, 0, new File(filepath), null, progressListener);
                Logger.log("DownloadFacePictureTask", "DownloadFacePictureTask downloadurl: " + DeviceUtils.toLogString(picUrl));
                success = task.download();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (success) {
                    Logger.log("DownloadFacePictureTask", "DownloadFacePictureTask success, event or section id ="+personId);
                }
                else {
                    Logger.log("DownloadFacePictureTask", "DownloadFacePictureTask failed , event or section id ="+personId);
                }
            }
        }

        // A failed download, including one stopped by cancellation, yields null instead of the
        // path.
        if (!success)
            filepath = null;

        return filepath;
    }

    protected void notifyResult(String result){
        if(listener != null){
            listener.onDownloaded(personId, result);
        }
    }

    private final DownloadListener progressListener = new DownloadListener(){

		@Override
		public boolean onProgress(long totalDownloaded, long totalSize) {
			// Returning false tells the downloader to stop; this happens when the task was
			// cancelled or the cancelled flag is set.
			if(isCancelled() || cancelled){
				return false;
			}
            return true;
		}
		
	};

    private String queryPictureUrl(String personId){
        Ret_GetFaceList[] results = PurchaseManager.getFaceList(cloudKey, personId);
        if(null != results && results.length > 0){
            // When several faces come back, only the first entry's picture URL is used.
            return results[0].picURL;
        }
        
        return null;
    }

    private String getFaceCachePath(String url){
        String folder = com.arcsoft.homelink.HomeLinkStorage.getCacheFolder();
        // The url argument is not used; for person ID 42 the file name becomes face42.jpg.thumb in
        // the cache folder.
        String fileName = "face" + personId + ".jpg";
        return folder + fileName + ".thumb";
    }
}
