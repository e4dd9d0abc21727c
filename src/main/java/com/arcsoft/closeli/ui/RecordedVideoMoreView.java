/*
 * Builds a footer row holding a tips text and a more button, inflated from a layout and added as
 * this layout's only child; the button's clicks go to a MoreButtonClickListener that is given this
 * view.
 */
package com.arcsoft.closeli.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privarex.ipc.R;

public class RecordedVideoMoreView extends LinearLayout {

	private Context context;
	private View moreView;
	private TextView tipsText;
	private Button moreButton;
	
	VideoListCallback listener;

	
	public RecordedVideoMoreView(Context context, VideoListCallback listener) {
		super(context);
		
		this.listener = listener;
		
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		// Inflated with a null parent, so the layout params are set explicitly after addView.
		moreView = LayoutInflater.from(this.context).inflate(R.layout.recorded_video_more, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				
		tipsText = (TextView) moreView.findViewById(R.id.dvr_tips);			
		
		moreButton = (Button) moreView.findViewById(R.id.btn_more);
		moreButton.setOnClickListener(new MoreButtonClickListener(this));

	}
	
	/**
	 * Only the inflated child is hidden; GONE also drops the space it takes.
	 */
	public void setVisible(boolean visible) {
		moreView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

}
