/*
 * Asks the cloud service to send a verification code to a phone number. It reports the result code
 * to the listener along with the phone and region the task was given.
 */
package com.arcsoft.closeli.task;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreSendParam;

/**
 * 获取云验证码
 */
public class GetCloudCheckCodeTask extends BaseAsyncTask {
	private String phone;
	private String phoneRegion;
	private int checkCodeType;
	private SectionLoadCallback listener;
	
	public GetCloudCheckCodeTask(String phone, String phoneRegion, int type,
			SectionLoadCallback listener) {
		this.phone = phone;
		this.phoneRegion = phoneRegion;
		// type becomes the code kind sent to the cloud; phoneRegion is never sent and is only
		// passed back in the callback.
		this.checkCodeType = type;
		this.listener = listener;
	}
	
	@Override
	protected Integer doInBackground(Object[] params) {
		return getCheckCode2();
    }
	
	@Override
    protected void onPostExecute(Object object) {
        Integer result = (Integer)object;
		notifyResult(result);
    }
	
	protected Integer getCheckCode2(Void... params){
		CoreSendParam checkParam = new CoreSendParam();
        checkParam.szMobile = phone;
        checkParam.szType = checkCodeType;
        
        Logger.log("GetCloudCheckCodeTask", 
        		String.format("GetCloudCheckCodeTask start, phone=[%s], type=[%s]", phone, checkCodeType));
        int result = CoreCloudAPI.getInstance().getCheckCode(checkParam);
        Logger.log("GetCloudCheckCodeTask", 
        		String.format("GetCloudCheckCodeTask end, result=[%s]", result));
        return result;
	}
	
	protected void notifyResult(Integer result){
		// A cancelled task reports nothing, so the listener gets no result at all after a cancel.
		if (!isCancelled() && listener != null) {
			listener.onCheckCodeResult(result, 
					phone, 
					phoneRegion);
		}
	}

}
