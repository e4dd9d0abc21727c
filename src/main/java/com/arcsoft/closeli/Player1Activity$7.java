/*
 * Handles device info from the purchase layer. It stores the info on the activity and queues the
 * live preview check at the front of the UI queue. It then works out, by calendar day, whether the
 * plan has expired and whether a reminder is due, using sSysTime and sEndTime in seconds. The
 * results feed two UI tasks: one refreshes an existing DVR dialog, and one builds a dialog when a
 * reminder is due and BillingUtil allows it. Null info does nothing.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.purchase.DeviceInfoCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BillingUtil;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.ServicePurInfo;

import java.util.Calendar;
import java.util.Date;

class Player1Activity$7 implements  DeviceInfoCallback{

    final /*synthetic*/ Player1Activity activity;
    final /*synthetic*/ boolean delayed;

    Player1Activity$7(Player1Activity activity, boolean flag) {
        this.activity = activity;
        this.delayed = flag;
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            activity.deviceInfo = deviceInfo;
            Logger.log("Player1Activity", "post runner to live preview");
            // postAtFrontOfQueue lets the preview task run ahead of messages already waiting on
            // the handler.
            activity.uiHandler.postAtFrontOfQueue(new Player1Activity$7$1(this, deviceInfo));
            boolean timeToBuy = false;
            boolean expired = false;
            // Defaults when no plan check runs: no reminder, not expired, and the current time as
            // the expiry date.
            Date expireDate = new Date(System.currentTimeMillis());
            // The plan check is skipped once a DVR dialog button has set dvrPromptShown, for
            // cameras that cannot be edited, when iStandby is 1, and for the two excluded product
            // types.
            if (!activity.dvrPromptShown
                    && deviceInfo.iStandby != 1
                    && activity.camera.canEdit()
                    && ProductType.Privarex != AppConfig.productType
                    && AppConfig.productType != ProductType.ChinaMobile) {
                Logger.log("Player1Activity", "Check if should show dvr warning");
                boolean havePur = false;
                boolean trial = false;
                boolean normal = false;
                ServicePurInfo curPurInfo = PurchaseManager.getServicePurInfo(deviceInfo.sDid, deviceInfo.iServiceID);
                if (curPurInfo != null) {
                    havePur = BillingUtil.hasPurchase(curPurInfo);
                    trial = BillingUtil.isTrial(curPurInfo);
                    normal = BillingUtil.isNormal(curPurInfo);
                }
                // For trial or purchased plans, the plan has expired when system time is after the
                // end time. A reminder is due from the day three days before the end onward.
                // Calendar fields 5, 1 and 6 are DAY_OF_MONTH, YEAR and DAY_OF_YEAR. For example,
                // an end on day 100 makes day 97 and later due.
                if (trial || havePur) {
                    Calendar calNow = Calendar.getInstance();
                    // Both strings hold seconds and are multiplied by 1000 to get milliseconds. A
                    // non-numeric string throws NumberFormatException.
                    calNow.setTime(new Date(1000 * Long.parseLong(deviceInfo.sSysTime)));
                    Calendar calEnd = Calendar.getInstance();
                    calEnd.setTimeInMillis(1000 * Long.parseLong(deviceInfo.sEndTime));
                    expired = calNow.after(calEnd);
                    expireDate = calEnd.getTime();
                    calEnd.add(5, -3);
                    timeToBuy = (calNow.get(1) == calEnd.get(1) && calNow.get(6) == calEnd.get(6))
                            || calNow.after(calEnd);
                } else {
                    timeToBuy = false;
                    expired = false;
                }
                // Normal plans also flag the exact days 30, 14 and 7 before the end, each compared
                // by year and day of year. calEnd2 is reset to the end time before every shift.
                if (normal) {
                    Calendar calNow2 = Calendar.getInstance();
                    calNow2.setTime(new Date(1000 * Long.parseLong(deviceInfo.sSysTime)));
                    if (ProductType.Privarex != AppConfig.productType) {
                        Calendar calEnd2 = Calendar.getInstance();
                        calEnd2.setTimeInMillis(1000 * Long.parseLong(deviceInfo.sEndTime));
                        expired = calNow2.after(calEnd2);
                        expireDate = calEnd2.getTime();
                        calEnd2.add(5, -30);
                        if (calNow2.get(1) == calEnd2.get(1) && calNow2.get(6) == calEnd2.get(6)) {
                            timeToBuy = true;
                        }
                        calEnd2.setTimeInMillis(1000 * Long.parseLong(deviceInfo.sEndTime));
                        calEnd2.add(5, -14);
                        if (calNow2.get(1) == calEnd2.get(1) && calNow2.get(6) == calEnd2.get(6)) {
                            timeToBuy = true;
                        }
                        calEnd2.setTimeInMillis(1000 * Long.parseLong(deviceInfo.sEndTime));
                        calEnd2.add(5, -7);
                        if (calNow2.get(1) == calEnd2.get(1) && calNow2.get(6) == calEnd2.get(6)) {
                            timeToBuy = true;
                        }
                    }
                    // Normal plans also get the three-day rule, which turns the reminder on from
                    // three days before the end onward.
                    Calendar calEnd3 = Calendar.getInstance();
                    calEnd3.setTimeInMillis(1000 * Long.parseLong(deviceInfo.sEndTime));
                    calEnd3.add(5, -3);
                    if ((calNow2.get(1) == calEnd3.get(1) && calNow2.get(6) == calEnd3.get(6))
                            || calNow2.after(calEnd3)) {
                        timeToBuy = true;
                    }
                }
            }
            // An existing dialog gets the new expiry state whether or not a reminder is due.
            if (activity.dvrDialog != null) {
                Logger.log("Player1Activity", "show expireAlertDialog");
                activity.uiHandler.post(new Player1Activity$7$2(this, expired, expireDate));
            }
            // A new dialog is built only when a reminder is due and BillingUtil's check for this
            // device id agrees.
            if (timeToBuy && BillingUtil.shouldShowDvrWarning(activity, activity.camera.getDeviceId())) {
                Logger.log("Player1Activity", "try to show dvr warning");
                activity.uiHandler.post(new Player1Activity$7$3(this, expired, expireDate));
            } else {
                Logger.log("Player1Activity", "Do not need to show dvr warning");
            }
        }
    }

}
