/*
 * Registers a new cloud account on a background thread and reports the result code and an
 * AccountBean to the callback on the UI thread. One constructor registers by email; the other
 * registers by mobile number with a check code. doInBackground builds a register parameter from
 * the stored fields and the AppConfig flags, calls the cloud register API and keeps the returned
 * account info in bean. onPostExecute then passes the result code and bean through notifyResult.
 */
package com.arcsoft.closeli.task;

import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreAccountInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreRegisterParam;

public class RegisterAccountTask extends BaseAsyncTask<Void, Void, Integer> {
	private final String logTag = "RegisterAccountTask";
	private final EventListCallback callback;
	private String email;
	private String phone;
	private String password;
	private String checkCode;
	private int subscribe;

	/**
	 * Built from the returned account info and the password after the register call, whatever its
	 * result code. On the onPostExecute path the callback therefore receives a bean even when
	 * registration failed.
	 */
	private AccountBean bean;

	public RegisterAccountTask(String email, String password, int subscribe, EventListCallback callback) {
	    this.email = email;
	    this.password = password;
	    this.subscribe = subscribe;
	    this.callback = callback;
    }

	public RegisterAccountTask(String mobile, String password, String checkNum,int subscribe, EventListCallback callback) {
	    this.phone = mobile;
	    this.password = password;
	    this.checkCode = checkNum;
		this.subscribe = subscribe;
	    this.callback = callback;
    }
	
	@Override
	protected Integer doInBackground(Void... params) {
		EventTracker.track(TrackEvent.Register, TrackStep.Step1);
        CoreAccountInfo out = new CoreAccountInfo();
        CoreRegisterParam in = new CoreRegisterParam();
		in.szEmail = email;
		in.szMobile = phone;
        in.szPassword = password;
		in.szCheckCode = checkCode;
		// The username is the phone when it is set, otherwise the email if it is at most 50
		// characters, otherwise the literal "Undefined". For example, an empty phone with a
		// 60-character email gives "Undefined". With an empty phone, email must be non-null.
		in.szUserName = !TextUtils.isEmpty(phone) ? phone : (email.length() <= 50 ? email : "Undefined");
		// The two activation flags never both hold. With activation required and skip off, direct
		// is false and send is true. With activation not required, direct is true and send is
		// false, whatever skip is.
		in.bDirectlyActivate = !AppConfig.emailActivationRequired;
		in.bSendActivateEmail = !AppConfig.skipActivateEmail && AppConfig.emailActivationRequired;
		in.nSubscribe = subscribe;
        Logger.log(logTag, String.format("Register to cloud start: email=[%s], phone=[%s], code=[%s], active=[%s], sendemail=[%s], subscribe=[%s]",
				email, phone, "***", in.bDirectlyActivate, in.bSendActivateEmail, subscribe));
        int res = CoreCloudAPI.getInstance().register(in, out);
        Logger.log(logTag, String.format("Register to cloud info: email=[%s], status=[%s], space=[%s]",
        		out.szEmail, out.eUserStatus, out.llMaxSpace));
        EventTracker.track(TrackEvent.Register, TrackStep.Step2);
        Logger.log(logTag, "Register to cloud end, result=" + res);
        
        bean = new AccountBean(out, password);
		return res;
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

	protected void notifyResult(Integer result) {
        if (null != callback) {
        	callback.onResult(result, bean);
        }
	}

}
