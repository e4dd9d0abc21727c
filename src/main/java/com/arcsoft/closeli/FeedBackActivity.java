/*
 * Collects a feedback type and a text and sends them to the account's cloud. The type is picked
 * from a list in a dialog placed under the title and type rows; a toggle button opens and closes
 * that dialog. The chosen label becomes the toggle's text, and submitFeedback maps that text back
 * to its position in feedbackTypes.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity {

    private final String tag = "FeedBackActivity";
    Dialog typeDialog;
    ToggleButton feedbackTypeToggle;
    private View typePopupView;
    /**
     * The position of each label is the type number that submitFeedback sends, so adding entries
     * at the end keeps the earlier numbers.
     */
    List<String> feedbackTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initFeedbackTypes();
        initViews();        
    }

    private void initFeedbackTypes() {
    	feedbackTypes = new ArrayList<String>();
    	feedbackTypes.add(getString(R.string.feedback_type_message));
    	feedbackTypes.add(getString(R.string.feedback_type_complaint));
    	feedbackTypes.add(getString(R.string.feedback_type_question));
    	feedbackTypes.add(getString(R.string.feedback_type_after_sale));
    	feedbackTypes.add(getString(R.string.feedback_type_buy));
    	
    }
    
    private void initViews() {

    	findViewById(R.id.feedback_rl_back).setOnClickListener(clickListener);

    	findViewById(R.id.feedback_tv_submit).setOnClickListener(clickListener);
    	
    	
    	feedbackTypeToggle = (ToggleButton) findViewById(R.id.feedback_tb_feedback_type);
    	feedbackTypeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				// Checking the toggle opens the list and unchecking closes it. The dismiss
				// listener unchecks the toggle, so closing the dialog any way resets it.
				if(checked) {
					showTypeDialog();
				} else {
					dismissTypeDialog();
				}
				
			}
		});
    	
    	typePopupView = LayoutInflater.from(this).inflate(R.layout.layout_feedback_choose_type, null);
    	ListView listView = (ListView) typePopupView.findViewById(R.id.feedback_lv_choose_type);
    	listView.setAdapter(new FeedbackTypeAdapter(this, feedbackTypes));
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The label is set as the text, the off text and the on text, so it stays when the
				// toggle changes state.
				feedbackTypeToggle.setText(feedbackTypes.get(position));
				feedbackTypeToggle.setTextOff(feedbackTypes.get(position));
				feedbackTypeToggle.setTextOn(feedbackTypes.get(position));
				dismissTypeDialog();
			}
		});
    	
    	// The dialog is created empty; positionDialog sets its content each time it is shown.
    	typeDialog = new AlertDialog.Builder(this, R.style.PopupDialog).create();
    	typeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				feedbackTypeToggle.setChecked(false);
			}
		});
    }
    
    final void showTypeDialog() {
    	if(typeDialog == null || typePopupView == null) {
    		return;
    	}
    	typeDialog.show();
    	// The offset is the height of the title row plus the type row, so the list opens just
    	// below them; these heights are only known after layout.
    	positionDialog(typeDialog, typePopupView, findViewById(R.id.feedback_rl_title).getHeight() + findViewById(R.id.feedback_rl_choose_type).getHeight());
    }

    final void dismissTypeDialog() {
    	if(typeDialog != null) {
    		typeDialog.dismiss();
    	}
    }
    
    
    private void positionDialog(final Dialog dialog, final View view, int midY) {
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // With top gravity, params.y is measured down from the top of the window area.
        window.setGravity(Gravity.TOP);

        params.y = midY;
        window.setAttributes(params);
        // The content spans the full display width, and its height follows the list.
        dialog.setContentView(view, new RelativeLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
    
    
    
    /** Sends the chosen type (its index) and the text to the account's cloud; a sent one closes the screen. */
    final void submitFeedback() {
        final String content = ((EditText) findViewById(R.id.feedback_et_content)).getText().toString().trim();
        if (content.length() == 0) {
            DeviceUtils.showToast(this, R.string.feedback_empty);
            return;
        }
        // If the toggle shows text that is not in the list, indexOf returns -1, and the type
        // becomes 0, the first entry.
        final int type = Math.max(0, feedbackTypes.indexOf(feedbackTypeToggle.getText().toString()));
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // The network call runs off the main thread; onPostExecute then runs back on it.
                return CoreCloudAPI.getInstance().sendFeedback(type, content);
            }

            @Override
            protected void onPostExecute(Integer result) {
                Logger.d(tag, "feedback sent: " + result);
                // A result of 0 means the feedback was sent. Any other code shows the retry
                // message and leaves the text in place.
                DeviceUtils.showToast(FeedBackActivity.this, result == 0 ? R.string.feedback_sent : R.string.network_error_try_again);
                if (result == 0) {
                    finish();
                }
            }
        }.execute();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.feedback_rl_back:
                    FeedBackActivity.this.finish();
                    break;
                case R.id.feedback_tv_submit:
                    submitFeedback();
                    break;
                default:
                    break;
            }
        }
    };


}
