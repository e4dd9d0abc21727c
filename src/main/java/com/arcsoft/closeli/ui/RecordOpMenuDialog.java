/*
 * Shows a small menu for one recorded video with play, delete and details entries. Each tap closes
 * the menu first. Play starts VideoViewActivity with the record's source, path, download server
 * and a start-time title. Details opens RecordDetailsDialog, and delete opens a confirmation
 * dialog. The delete result listeners read this dialog's package-visible context, recordInfo and
 * listener fields after the menu is gone. dismissMenu closes the confirmation as well as the menu.
 */
package com.arcsoft.closeli.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.VideoViewActivity;
import com.arcsoft.closeli.RecordDetailsDialog;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@TargetApi(11)
public class RecordOpMenuDialog extends AlertDialog implements View.OnClickListener {
	
	Context context;
	RecordVideoInfo recordInfo;
	private View playView;
	private View deleteView;
	private View detailsView;
	private SimpleDateFormat timeFormat;
	RecordOpCallback listener;
	
	/**
	 * Kept so dismissMenu can close a confirmation that is still showing; each delete tap replaces
	 * it.
	 */
	private AlertDialog deleteDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.record_op_menu);
	    setCanceledOnTouchOutside(true);
	    
	    playView = findViewById(R.id.op_play);
	    playView.setOnClickListener(this);
	    
	    deleteView = findViewById(R.id.op_delete);
	    deleteView.setOnClickListener(this);
	    
	    detailsView = findViewById(R.id.op_details);
	    detailsView.setOnClickListener(this);
	}
	
	public void dismissMenu() {
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
		
		dismiss();
	}

	@Override
	public void onClick(View view) {
		// Every branch dismisses the menu before checking recordInfo, so a null record just closes
		// the menu.
		if (view.getId() == R.id.op_play) {
    		dismiss();
    		if (recordInfo != null) {
    			Intent intent = new Intent();
    			intent.putExtra("com.privarex.ipc.src", recordInfo.getSrc());
    			intent.putExtra("com.privarex.ipc.path", recordInfo.getFilePath());
    			intent.putExtra("com.privarex.ipc.isnasvideo", true);
    			intent.putExtra("com.privarex.ipc.iscloud", true);
    			
    			// Show the record time in the record's own GMT offset
    			timeFormat.setTimeZone(TimeZone.getTimeZone("GMT" + (recordInfo.getGmtOffset() >= 0 ? "+" + recordInfo.getGmtOffset() : recordInfo.getGmtOffset())));
    			// startTime is multiplied by 1000L, so it is read as seconds and the product is
    			// computed as a long. The zone set just above reads "GMT+8" for offset 8 and
    			// "GMT-5" for -5, because a negative offset already carries its sign.
    			intent.putExtra("com.privarex.ipc.Title", timeFormat.format(recordInfo.getStartTime() * 1000L));
    			intent.setClass(this.context, VideoViewActivity.class);
    			
    			intent.putExtra("com.privarex.ipc.downloadserver", recordInfo.getDownloadServer());
    			
    			context.startActivity(intent);
    		}
    	} else if (view.getId() == R.id.op_delete) {
    		dismiss();
    		if (recordInfo != null) {
    			// The Builder constructor that takes a theme needs API 11, so older devices get an
    			// unthemed dialog with the Legacy listeners.
    			if (DeviceUtils.getSdkVersion() < 11) {
        			deleteDialog = new AlertDialog.Builder(context)
		        	    .setTitle(context.getResources().getString(R.string.info_title))
		        	    .setMessage(context.getResources().getString(R.string.msg_13))
		        	    .setIcon(null)
		        	    .setPositiveButton(context.getResources().getString(R.string.btn_ok), new LegacyDeleteOkListener(this))
		        	    .setNegativeButton(context.getResources().getString(R.string.btn_cancel), new LegacyDeleteCancelListener(this))
		        	    .create();
		        	deleteDialog.show();
        		} else {
        			deleteDialog = new AlertDialog.Builder(context, THEME_HOLO_LIGHT).setTitle(context.getResources().getString(R.string.info_title))
	        	    .setMessage(context.getResources().getString(R.string.msg_13))
	        	    .setIcon(null)
	        	    .setPositiveButton(context.getResources().getString(R.string.btn_ok), new DeleteOkListener(this))
	        	    .setNegativeButton(context.getResources().getString(R.string.btn_cancel), new DeleteCancelListener(this))
	        	    .create();
	        	    deleteDialog.show();
        		}
    		}
    	} else if (view.getId() == R.id.op_details) {
    		dismiss();
    		if (recordInfo != null) {
    			new RecordDetailsDialog(context, recordInfo).show();
    		}
    	}

	}

	public RecordOpMenuDialog(Context context, RecordVideoInfo recordInfo, RecordOpCallback listener) {
		super(context);
		this.context = context;
		this.recordInfo = recordInfo;
		this.listener = listener;
		// The time zone is set on this format just before each use in the play branch.
		this.timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	}
}
