/*
 * Handles the billing alarm broadcast: if BillingUtil says the alarm should stop, the alarm is
 * cancelled; otherwise the work is delegated to BillingUtil.onAlarm with the received intent.
 */
package com.arcsoft.closeli.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.BillingUtil;

public class BillingAlarmReceiver
  extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Logger.log("BillingAlarmReceiver", "Billing Alarming!!!!!!!!!!!!!!!!!!!!!!");
    if (BillingUtil.shouldCancelAlarm(context)) {
      BillingUtil.cancelAlarm(context);
    } else {
      BillingUtil.onAlarm(context, intent);
    }
  }
}
