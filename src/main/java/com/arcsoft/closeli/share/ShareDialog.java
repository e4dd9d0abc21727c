/*
 * Shows a dialog of share targets for one recorded video and sends each tap down a path suited to
 * that target. Callers set the video with setRecordVideoInfo and, if needed, setEditedInfo;
 * onStart then shows or hides the copy-link and YouTube entries by the edited flag. Social
 * channels go through shareTo, which fetches a share URL with a ShareFileTask and then opens a
 * second dialog (contentDialog, built around selectView) where the user edits the text before
 * ShareManager posts it. Email either attaches a local file or fetches a URL first, while copy
 * link and Twitter each start their own activity. Whenever a progress circle appears or an action
 * hands off, this dialog is dismissed and ShareManager is released.
 */
package com.arcsoft.closeli.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.ThumbnailUrlBuilder;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.task.ShareFileCallback;
import com.arcsoft.closeli.task.ShareFileTask;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.FileDownloader;
import com.arcsoft.closeli.utils.ItemPair;
import com.arcsoft.common.BitmapLoader;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.arcsoft.common.crypto.SignUtils;
import com.arcsoft.homelink.HomeLinkStorage;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.share.ShareChannel;
import com.arcsoft.share.ShareListener;
import com.arcsoft.share.ShareManager;
import com.privarex.ipc.R;

import java.io.File;

public class ShareDialog extends Dialog
{
	static final String TAG = ShareDialog.class.getSimpleName();
	
	/**
	 * Local file attached to the email when mIsDownloaded is set. setRecordVideoInfo fills it from
	 * the given download path, or else from the Downloads folder plus the title and ".mp4".
	 */
	private String mVideoPath;
	/**
	 * Cloud file id. It is sent as szFileId in every share request and also forms part of the key
	 * for the local thumbnail lookup.
	 */
	long mFileId;
	String mVideoName;
	/**
	 * Thumbnail URL built with the account token. It serves both as the download URL and as part
	 * of the key for the local thumbnail cache.
	 */
	String mThumbPath;
	/**
	 * May be null. In that case the content dialog shows the default_video placeholder and starts
	 * a thumbnail download.
	 */
	Bitmap mThumb;
	Activity mContext;
    /**
     * When true, the copy-link and YouTube entries are hidden and email attaches
     * mEditVideoFilePath instead of mVideoPath.
     */
    private boolean mIsEdited;
    private String mEditVideoFilePath;
    private String mEditVideoName;

	private LinearLayout mCopyLinkView;
	private LinearLayout mEmailView;
	private LinearLayout mFacebookView;
	private LinearLayout mTwitterView;
	private LinearLayout mYouTubeView;
	private LinearLayout mWeiXinView;
	private LinearLayout mWeiXinTimelineView;
	private LinearLayout mWeiboView;
	private LinearLayout mQQView;
	private LinearLayout mQQZoneView;
	private LinearLayout mDoubanView;
	/**
	 * Resolved from the record id in the constructor. It is passed to every ShareFileTask, and its
	 * source id goes into the copy-link and Twitter intents.
	 */
	private CameraInfo mCameraInfo;
	
	/**
	 * Its tag holds the share URL of the open content dialog, and getShareText appends that URL to
	 * non-QQ posts.
	 */
	EditText mShareTextV;
	/**
	 * Inflated again on every showShareContentDlg call. Its tag carries the ShareChannel that the
	 * send and logout handlers read.
	 */
	View selectView;
	/**
	 * mShareTitle and mShareText are mirrored from the edit fields by TextWatchers. The setText
	 * calls in showShareContentDlg also fire those watchers, so the fields hold the video name and
	 * the default text even when the user types nothing.
	 */
	String mShareTitle;
	String mShareText;
    /**
     * When true, email attaches the local video file directly and no share URL is requested.
     */
    public boolean mIsDownloaded;
    /**
     * Non-null only while a content dialog exists. Its dismiss listener sets it back to null.
     */
    public Dialog contentDialog;
    
	/**
	 * The theme goes to the Dialog superclass, and the record id is used only to look up the
	 * camera.
	 */
	public ShareDialog(Activity context, int theme, String recordId)
	{
		super(context, theme);
		mContext = context;
		mCameraInfo = CameraManager.getInstance().getCamera(recordId);
	}
	
	/**
	 * Listeners are wired once here. initViews must run before onStart, because
	 * setShareViewContent touches the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		initViews();
	}

	/**
	 * Visibility is reapplied on every start, so a change made by setEditedInfo between two shows
	 * takes effect.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		setShareViewContent();
	}

	/**
	 * Each entry depends on its AppConfig flag. A disabled entry is hidden and gets no click
	 * listener; WeiXin, WeiXin timeline, QQ and QZone are also hidden when ShareManager reports
	 * their channel as unavailable.
	 */
	private void initViews()
	{
		//copy link
		mCopyLinkView = (LinearLayout)findViewById(R.id.share_copylink_ll);
		mCopyLinkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				shareCopyLink();
			}
		});
		
		//Email
		mEmailView = (LinearLayout)findViewById(R.id.share_email_ll);
		if (AppConfig.shareEmailEnabled) {
			mEmailView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					shareToEmail();
				}
			});
		}else{
			mEmailView.setVisibility(View.GONE);
		}
		
		//facebook
		mFacebookView = (LinearLayout)findViewById(R.id.share_facebook_ll);
		if (AppConfig.shareFacebookEnabled) {
			mFacebookView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + mVideoName + ".mp4";
					shareToFacebook(mContext, "My title", downloadPath);
				}
			});
		}else{
			mFacebookView.setVisibility(View.GONE);
		}
		
		//youtube
		mYouTubeView = (LinearLayout)findViewById(R.id.share_youtube_ll);
		if (AppConfig.shareYouTubeEnabled) {
			mYouTubeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + mVideoName + ".mp4";
					shareToYouTube(mContext, "My title", downloadPath);
				}
			});
		}else{
			mYouTubeView.setVisibility(View.GONE);
		}
		
		//weixin
		mWeiXinView = (LinearLayout) findViewById(R.id.share_weixin_ll);
		if (AppConfig.shareWeiXinEnabled) {
			// Hides the entry when the channel cannot be used on this device, even if it is
			// enabled in the config.
			mWeiXinView.setVisibility(ShareManager.getInstance(mContext).isChannelAvailable(ShareChannel.WeiXin)?View.VISIBLE:View.GONE);
			mWeiXinView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					shareTo(ShareChannel.WeiXin);
				}
			});
		}else{
			mWeiXinView.setVisibility(View.GONE);
		}
		
		//weixin friend circle
		mWeiXinTimelineView = (LinearLayout) findViewById(R.id.share_weixin_timeline_ll);
		if (AppConfig.shareWeiXinTimelineEnabled) {
			// The timeline entry checks availability of ShareChannel.WeiXin, the same check as the
			// plain WeiXin entry, but it shares to WeiXin_Timeline.
			mWeiXinTimelineView.setVisibility(ShareManager.getInstance(mContext).isChannelAvailable(ShareChannel.WeiXin)?View.VISIBLE:View.GONE);
			mWeiXinTimelineView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					shareTo(ShareChannel.WeiXin_Timeline);
				}
			});
		}else{
			mWeiXinTimelineView.setVisibility(View.GONE);
		}
		
		//weibo
		mWeiboView = (LinearLayout) findViewById(R.id.share_weibo_ll);
		// Weibo, Douban and Twitter have no availability check, so they stay visible whenever
		// their flag is on.
		if (AppConfig.shareWeiboEnabled) {
			mWeiboView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					shareTo(ShareChannel.Weibo);
				}
			});
		}else{
			mWeiboView.setVisibility(View.GONE);
		}	
		
		//qq
		mQQView = (LinearLayout) findViewById(R.id.share_qq_ll);
		if (AppConfig.shareQQEnabled) {
			mQQView.setVisibility(ShareManager.getInstance(mContext).isChannelAvailable(ShareChannel.QQ)?View.VISIBLE:View.GONE);
			mQQView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					shareTo(ShareChannel.QQ);
				}
			});
		}else{
			mQQView.setVisibility(View.GONE);
		}
		
		//qqzone
		mQQZoneView = (LinearLayout)findViewById(R.id.share_qqzone_ll);
		if (AppConfig.shareQZoneEnabled) {
			mQQZoneView.setVisibility(ShareManager.getInstance(mContext).isChannelAvailable(ShareChannel.QZone)?View.VISIBLE:View.GONE);
			mQQZoneView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					shareTo(ShareChannel.QZone);
				}
			});
		}else{
			mQQZoneView.setVisibility(View.GONE);
		}
		
		//douban
		mDoubanView = (LinearLayout)findViewById(R.id.share_douban_ll);
		if (AppConfig.shareDoubanEnabled) {
			mDoubanView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					shareTo(ShareChannel.Douban);
				}
			});
		}else{
			mDoubanView.setVisibility(View.GONE);
		}
		
		//twitter
		mTwitterView = (LinearLayout)findViewById(R.id.share_twitter_ll);
		if (AppConfig.shareTwitterEnabled) {
			mTwitterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					shareToTwitter();
				}
			});
		}else{
			mTwitterView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a fresh content view with listeners for title, text, send, cancel and logout. It must
	 * run before the tags are set in showShareContentDlg.
	 */
	private void initContentEditView()
	{
		selectView = LayoutInflater.from(mContext).inflate(R.layout.share_content_edit_view, null);
		((EditText)selectView.findViewById(R.id.share_content_title)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				mShareTitle = s.toString();
			}
		});
		mShareTextV = (EditText)selectView.findViewById(R.id.share_content_text);
		((EditText)selectView.findViewById(R.id.share_content_text)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
				mShareText = s.toString();
			}
		});
		selectView.findViewById(R.id.share_content_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The channel and the URL are read back from the tags that showShareContentDlg set
				// on this view.
				final ShareChannel channel = (ShareChannel)selectView.getTag();
				String shareUrl = (String)mShareTextV.getTag();
				// The thumbnail source differs by channel. QQ, QZone and Douban take the locally
				// cached thumbnail path (the thumbnail URL carries the account's token), and every
				// other channel takes a Bitmap.
				if (channel == ShareChannel.QQ || channel == ShareChannel.QZone || channel == ShareChannel.Douban) {
					String pa = ThumbnailUrlBuilder.getLocalThumbnailPath(mContext, new ItemPair(mThumbPath, String.valueOf(mFileId)));
					ShareManager.getInstance(mContext).shareWithImagePath(mShareTitle, getShareText(channel), pa, shareUrl, shareListener, channel);
				}
				else {
					Bitmap thumb = mThumb;
					if (thumb == null) {
						thumb = ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.default_video)).getBitmap();
						// The placeholder is copied so the bitmap handed to ShareManager is not
						// the one held by the resource drawable.
						thumb = thumb.copy(thumb.getConfig(), false);
					}
					ShareManager.getInstance(mContext).shareWithBitmap(mShareTitle, getShareText(channel), thumb, shareUrl, shareListener, channel);
				}
				// The share call above has already received shareListener. Dismissing
				// contentDialog afterwards also sets that field to null via its dismiss listener.
				if (contentDialog != null) {
					contentDialog.dismiss();
				}
				contentDialog = null;
				// Closing the share dialog here also calls ShareManager.release right after the
				// share call is issued.
				dismissShareDialog();
			}
		});
		
		selectView.findViewById(R.id.share_content_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
                // The dismiss listener set in showShareContentDlg then sets contentDialog to null.
                if (contentDialog != null) {

                    contentDialog.dismiss();
                }
			}
		});
		// The underlined logout link is visible only when the channel is logged in. Clicking it
		// logs that channel out and hides the link.
		final TextView logoutV = (TextView)selectView.findViewById(R.id.share_logout);
		logoutV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		logoutV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				final ShareChannel channel = (ShareChannel)selectView.getTag();
				ShareManager.getInstance(mContext).logout(channel);
				logoutV.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Must be called before the dialog is used, since every share path reads these fields. It
	 * resets mIsEdited, so setEditedInfo has to be called after it. For example, a title of
	 * "clip1" with an empty downloadPath gives <Downloads>/clip1.mp4.
	 */
	public void setRecordVideoInfo(RecordVideoInfo info, Bitmap thumb, boolean isDownloaded, String downloadPath) {
		mFileId = info.getFileId();
		mVideoName  = info.getTitle();
		mThumbPath = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), info, false);
		mThumb = thumb;
		mIsDownloaded = isDownloaded;
		mIsEdited = false;
		if (!TextUtils.isEmpty(downloadPath)) {
			mVideoPath = downloadPath;
		}else{
			mVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + mVideoName + ".mp4";
		}
	}
	
	/**
	 * Call this after setRecordVideoInfo, which clears the edited flag. The file path is used only
	 * by the email attachment path.
	 */
	public void setEditedInfo(boolean isEdited, String editFilePath, String fileName){
		mIsEdited = isEdited;
		mEditVideoFilePath = editFilePath;
		mEditVideoName = fileName;
	}
	
	/**
	 * Requires that onCreate has run, since the entry views are found there. An edited video hides
	 * both the copy-link and YouTube entries.
	 */
	public void setShareViewContent() {
		if (mIsEdited) {
			mCopyLinkView.setVisibility(View.GONE);
		}else{
			mCopyLinkView.setVisibility(View.VISIBLE);
		}
		
		if (AppConfig.shareYouTubeEnabled && !mIsEdited) {
			mYouTubeView.setVisibility(View.VISIBLE);
		}else{
			mYouTubeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Releases the ShareManager singleton before closing. Any later share action gets it again
	 * through getInstance.
	 */
	public void dismissShareDialog()
	{
		ShareManager.release();
		dismiss();
	}

	/**
	 * Order matters here: initContentEditView creates selectView and mShareTextV before they are
	 * tagged. The dialog is shown before setContentView and resizeContentDialog so that its window
	 * exists when its attributes are changed. An existing contentDialog is reused, and below SDK
	 * 11 it is created without the custom style.
	 */
	final void showShareContentDlg(ShareChannel channel, String shareUrl)
	{
		initContentEditView();
		
		if(contentDialog == null) {
			 if(DeviceUtils.getSdkVersion() < 11) {
				  contentDialog = new Dialog(mContext);
			 } else {
				 contentDialog = new Dialog(mContext, R.style.share_dialog_style);	 
			 }
		}
		contentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                contentDialog = null;
            }
		});
		mShareTextV.setTag(shareUrl);
		selectView.setTag(channel);
		// The logout link appears only for a channel that is already logged in.
		final boolean isLogined = ShareManager.getInstance(mContext).isLoggedIn(channel);
		selectView.findViewById(R.id.share_logout).setVisibility(isLogined?View.VISIBLE:View.GONE);
		selectView.setBackgroundResource(R.drawable.more_bg_camera_list);
		if (channel == ShareChannel.WeiXin) {//微信
			((TextView)selectView.findViewById(R.id.share_title)).setText(R.string.weixin);
		} else if (channel == ShareChannel.WeiXin_Timeline) {//微信朋友圈
			((TextView)selectView.findViewById(R.id.share_title)).setText(R.string.weixin_timeline);
		} else if (channel == ShareChannel.QZone) {//QQ空间
			((TextView)selectView.findViewById(R.id.share_title)).setText(R.string.qqzone);
		} else if (channel == ShareChannel.Weibo) {//新浪微博
			((TextView)selectView.findViewById(R.id.share_title)).setText(R.string.sina_weibo);
		} else if (channel == ShareChannel.Douban) {//豆瓣网
			((TextView)selectView.findViewById(R.id.share_title)).setText(R.string.douban);
		} else if (channel == ShareChannel.QQ) {//QQ
			((TextView)selectView.findViewById(R.id.share_title)).setText(R.string.qq);
		}
		if (mThumb != null) {
			((ImageView)selectView.findViewById(R.id.share_content_image)).setImageBitmap(mThumb);
		} else {
			((ImageView)selectView.findViewById(R.id.share_content_image)).setImageResource(R.drawable.default_video);
        	// The placeholder stays in place unless the download finishes while the content dialog
        	// is still showing.
        	downloadThumbnail(((ImageView)selectView.findViewById(R.id.share_content_image)), mThumbPath);
		}
		((TextView)selectView.findViewById(R.id.share_content_title)).setText(mVideoName);
		
		// Setting this text fires the watcher, which seeds mShareText. The cursor is then placed
		// at the end of the text.
		EditText editTextV = ((EditText)selectView.findViewById(R.id.share_content_text));
		editTextV.setText(getDefaultShareText(shareUrl));
		editTextV.setSelection(editTextV.getText().length());
		contentDialog.show();
		contentDialog.setContentView(selectView);
		contentDialog.setCanceledOnTouchOutside(false);
		resizeContentDialog();
	}
	
	/**
	 * Shows a toast on share success, share failure and auth failure. Start callbacks and auth
	 * success do nothing.
	 */
	ShareListener shareListener = new ShareListener()
	{
		@Override
		public void onShareSucceed(ShareChannel channel)
		{
			DeviceUtils.showToast(mContext, mContext.getResources().getString(R.string.share_success));
		}

		@Override
		public void onShareStart(ShareChannel channel)
		{
		}

		@Override
		public void onShareFailed(ShareChannel channel)
		{
			DeviceUtils.showToast(mContext, mContext.getResources().getString(R.string.share_failed));
		}

		@Override
		public void onAuthSucceed(ShareChannel channel)
		{
		}

		@Override
		public void onAuthStart(ShareChannel channel)
		{
		}

		@Override
		public void onAuthFailed(ShareChannel channel) 
		{
			DeviceUtils.showToast(mContext, mContext.getResources().getString(R.string.facebook_oauth_error));
		}
	};
	
	/**
	 * Phones get 4/5 of the screen width and other devices 45%. For example, a 1080 px phone gives
	 * 864 px and a 1600 px tablet gives 720 px; the height is left unchanged.
	 */
	public void resizeContentDialog(){
		DisplayMetrics dm  = new DisplayMetrics();
		contentDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = contentDialog.getWindow().getAttributes();
		params.width=  DeviceUtils.isPhone(mContext)?(dm.widthPixels *4/5):(int)(dm.widthPixels * 0.45);
		contentDialog.getWindow().setGravity(Gravity.CENTER);
		contentDialog.getWindow().setAttributes(params);
	}
	
	/**
	 * The most recent URL request, shared by shareTo, shareToEmail and createLink. Cancelling the
	 * progress circle cancels whichever task is held here.
	 */
	ShareFileTask shareTask;
	/**
	 * Fetches a share URL for the current file. On success it opens the content dialog for the
	 * channel; on an empty URL it shows a failure toast.
	 */
	final void shareTo(final ShareChannel channel)
	{
		// This also dismisses the share dialog, so only the progress circle stays on screen while
		// the URL is fetched.
		showProgressCircle();
		LecamCloudDef.ShareFileInParam inParam = new LecamCloudDef.ShareFileInParam();
		inParam.szEmail = "tester@mail.example";
		inParam.szFileId = Long.toString(mFileId);
		inParam.szPasscode = null;
		shareTask = new ShareFileTask(inParam, mCameraInfo, new ShareFileCallback() {
			@Override
			public void onGetShareFileUrlCompleted(ShareFileTask task, String url) {
				hideProgressCircle();
                if (!TextUtils.isEmpty(url)) {
    				showShareContentDlg(channel, url);
                } else {
                   	// The failure toast adds a hint to check the network only when NetworkUtils
                   	// reports no connection.
                   	StringBuilder builder = new StringBuilder();
                   	builder.append(mContext.getString(R.string.share_failed));
                   	if (!NetworkUtils.isNetworkAvailable()) {
                   		builder.append(" ");
                   		builder.append(mContext.getString(R.string.please_check_network_connection));
                   	}
                	DeviceUtils.showToast(mContext, builder.toString());
                }
			}
		});
		shareTask.execute();
	}

	/**
	 * Builds a cache file path from a hash of the URL and the current time, with a ".thumb"
	 * suffix.
	 */
	final String getOutFilePath(String url)
	{
		// The current time is mixed into the hash, so repeated downloads of the same URL always
		// get distinct file names. The cache folder ends with a separator.
		return HomeLinkStorage.getCacheFolder() + SignUtils.sign(url + String.valueOf(System.currentTimeMillis())) + ".thumb";
	}
	
	
	/**
	 * On a background task, uses the locally cached thumbnail when one exists, or else downloads
	 * the URL into the cache folder and decodes that file. Any exception is printed and yields a
	 * null bitmap, which onPostExecute ignores.
	 */
	private void downloadThumbnail(final ImageView bgView, final String downloadurl)
	{
		new BaseAsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params)
			{
				final String path;
				boolean downloadResult = false;
				Bitmap bitmap = null;
				try {
					path = ThumbnailUrlBuilder.getLocalThumbnailPath(mContext, new ItemPair(mThumbPath, String.valueOf(mFileId)));
					if (TextUtils.isEmpty(path)) {
						String outPutPath = getOutFilePath(downloadurl);
						FileDownloader task = new FileDownloader(downloadurl, 0L, new File(outPutPath), null, null);
						Logger.d(TAG, "DownloadThumbnailTask downloadurl: " + DeviceUtils.toLogString(downloadurl));
						downloadResult = task.download();
						bitmap = BitmapLoader.loadBitmap(outPutPath, 1);
					} else {
						bitmap = BitmapLoader.loadBitmap(path, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if(downloadResult) {
						Logger.d(TAG, "downloadThumbnail success");
					} else {
						Logger.d(TAG, "downloadThumbnail failed");
					}
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result)
			{
				// The result is dropped if the content dialog has closed or nothing was loaded.
				if(contentDialog != null && contentDialog.isShowing() && result!=null) {
					bgView.setImageBitmap(result);
				}
			}
		}.execute();
	}
	
	/**
	 * The text comes only from the app name put into the facebook_desc_hint string; the argument
	 * is not read.
	 */
	private String getDefaultShareText(String shareTextV) {
		String appName = DeviceUtils.getAppName(mContext);
		return mContext.getString(R.string.facebook_desc_hint, appName);
	}
	
	/**
	 * The ternary binds more loosely than +, so QQ gets the typed text alone and every other
	 * channel gets the text plus a newline, a tab and the URL. For example, "Look" becomes
	 * "Look\n\t<url>".
	 */
	final String getShareText(ShareChannel channel) {
		return channel==ShareChannel.QQ?mShareText:mShareText 
				+ "\n\t" + mShareTextV.getTag();
	}
	
	/**
	 * Edited or downloaded videos are sent as an attachment at once. Otherwise a share URL is
	 * fetched first and put into an HTML message body. Both paths call Share.sendToStatic and
	 * close the dialog.
	 */
	final void shareToEmail(){
		LecamCloudDef.ShareFileInParam inParam = new LecamCloudDef.ShareFileInParam();
		inParam.szEmail = "tester@mail.example";
		inParam.szFileId = Long.toString(mFileId);
		inParam.szPasscode = null;
		final String appName = DeviceUtils.getAppName(mContext);
		if (mIsEdited || mIsDownloaded) {
			String subect = mContext.getString(R.string.share_email_subject, appName);
			final String emailContent = mContext.getString(R.string.share_edit_video_email_content, appName);
			String attachedFilePath;
			// The edited file takes precedence when both flags are set.
			if (mIsEdited) {
				attachedFilePath = mEditVideoFilePath;
			}else{
				attachedFilePath = mVideoPath;
			}
			ShareEmailDialog.sendEmail(mContext, subect, emailContent, attachedFilePath);
			Share.sendToStatic(mContext);
			dismissShareDialog();
		}else{
			showProgressCircle();
			shareTask = new ShareFileTask(inParam, mCameraInfo, new ShareFileCallback() {
				@Override
				public void onGetShareFileUrlCompleted(ShareFileTask task, String url) {
					hideProgressCircle();
					if (TextUtils.isEmpty(url)) {
						DeviceUtils.showToast(mContext, mContext.getString(R.string.share_failed));
						return;
					}
					// The body joins the two string resources, and Html.fromHtml turns it into
					// styled text for EXTRA_TEXT.
					String subect = mContext.getString(R.string.share_email_subject, appName);
					final String content = mContext.getString(R.string.share_email_content, appName, url);
					final String content1 = mContext.getString(R.string.share_email_content1, 
																					appName,
																					appName, 
																					appName, 
																					"https://www.vendor.example/?source=email_share&medium=share_clip&term=shared_clip");
					final String emailContent = content+content1;
					// ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle
					// email.
					final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			       	emailIntent.setData(Uri.parse("mailto:"));
			       	emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			       	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subect);
			       	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(emailContent));
			       	// If no app can handle the intent, the failure is only logged and the dialog
			       	// is still dismissed below.
			       	try {
			       		mContext.startActivity(Intent.createChooser(emailIntent, mContext.getString(R.string.share_email_chooser_title)));
			       		Share.sendToStatic(mContext);
			       	} catch (ActivityNotFoundException e) {
			       		Logger.d("", "ActivityNotFound !");
			       	}
			       	dismissShareDialog();
				}
			});
			shareTask.execute();
		}
	}
	
	/**
	 * Opens the phone or tablet copy-link activity with the thumbnail URL, name, bitmap (which may
	 * be null), file id and camera source id, then closes this dialog.
	 */
	private void shareCopyLink() {
		Intent i = new Intent();
		if (DeviceUtils.isPhone(mContext)) {
			i.setClass(mContext, CopyLinkActivity.class);
		} else {
			i.setClass(mContext, CopyLinkTabletActivity.class);
		}
		i.putExtra("videothumburl", mThumbPath);
		i.putExtra("videoname", mVideoName);
		i.putExtra("videothumbnail", mThumb);
		i.putExtra("videofileId", Long.toString(mFileId));
		i.putExtra("com.privarex.ipc.src", mCameraInfo.getSrcId());
		mContext.startActivity(i);
		dismissShareDialog();
	}

	/**
	 * Fetches a share URL and puts it on the clipboard, with a success or failure toast. The
	 * clipboard manager is obtained up front so the callback can use it.
	 */
	@SuppressLint("NewApi")
	final void createLink() {
		final ClipboardManager clipboardManager= (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		
		showProgressCircle();
		LecamCloudDef.ShareFileInParam inParam = new LecamCloudDef.ShareFileInParam();
		inParam.szEmail = "tester@mail.example";
		inParam.szFileId = Long.toString(mFileId);
		inParam.szPasscode = "";
		shareTask = new ShareFileTask(inParam, mCameraInfo, new ShareFileCallback() {
			@Override
			public void onGetShareFileUrlCompleted(ShareFileTask task, String url) {
				// The share dialog is closed before the progress circle is hidden, whatever the
				// result.
				dismissShareDialog();
				hideProgressCircle();
				if (!TextUtils.isEmpty(url)) {
					Share.sendToStatic(mContext);
					clipboardManager.setText(url);
					DeviceUtils.showToast(mContext, mContext.getResources().getString(R.string.copy_link_success));
				} else {
					DeviceUtils.showToast(mContext, mContext.getResources().getString(R.string.copy_link_failed));
				}
			}
		});
		shareTask.execute();
	}

	/**
	 * Passes only the file id and camera source id. The started activity handles the rest of the
	 * Twitter flow.
	 */
	final void shareToTwitter(){
		Intent i = new Intent();
		i.putExtra("videofileId", Long.toString(mFileId));
		i.putExtra("com.privarex.ipc.src", mCameraInfo.getSrcId());
		i.setClass(mContext, DeviceUtils.isPhone(mContext)?ShareTwitterActivity.class:ShareTwitterActivity.class);
		mContext.startActivity(i);
		dismissShareDialog();
	}
	
	final void shareToYouTube(final Context context, String shareTitle, String uploaderFilePath){
	}
	
	final void shareToFacebook(final Context context, String shareDesc, String shareFilePath){
	}
	
	/**
	 * Public and non-null only while a URL request is in progress. hideProgressCircle sets it back
	 * to null.
	 */
	public ProgressDialog loadingProgressCircle;
	/**
	 * Closes the share dialog first, then shows a cancelable, indeterminate circle. Cancelling it
	 * cancels the current shareTask.
	 */
	private void showProgressCircle()	{
		dismissShareDialog();
		loadingProgressCircle = ProgressDialog.show(mContext, null, mContext.getString(R.string.connecting_message), true, true);
		loadingProgressCircle.setCancelable(true);
		loadingProgressCircle.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.loading_anim_large));
		loadingProgressCircle.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(shareTask != null) {
					shareTask.cancel(true);
				}
			}
		});
	}

	/**
	 * Exceptions thrown while dismissing the circle are only printed, so the URL callbacks
	 * continue to their toasts or dialogs.
	 */
	final void hideProgressCircle()	{
		try {
			if(loadingProgressCircle != null) {
				loadingProgressCircle.dismiss();
				loadingProgressCircle = null;
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
