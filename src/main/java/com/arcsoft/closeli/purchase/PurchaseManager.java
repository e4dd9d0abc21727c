package com.arcsoft.closeli.purchase;

import com.arcsoft.esd.EsdCloud;
import com.arcsoft.esd.Ret_GetFaceList;

/**
 * The device cloud: the account's cameras, their settings and what they saw.
 */
public class PurchaseManager {
    /** The pictures of one known face. */
    public static Ret_GetFaceList[] getFaceList(String cloudKey, String personId) {
        return EsdCloud.getInstance().getFaceList(cloudKey, personId);
    }
}
