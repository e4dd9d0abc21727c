package com.arcsoft.closeli.purchase;

import android.content.Intent;

/**
 * The plan screen of this product: plans are bought on its own purchase page, and after a visit
 * there the caller gets "ResultActionPrivarexService" with the plan's name.
 */
public class PrivarexServiceActivity extends DVRPlanActivity {

    @Override
    Class<?> getPurchaseActivity() {
        return HemuDVRPlanPurchaseActivity.class;
    }

    @Override
    Intent buildResult() {
        Intent result = super.buildResult();
        if (result != null) {
            result.putExtra("com.privarex.ipc.DvrServiceName", deviceInfo == null ? " " : deviceInfo.sServiceName);
        }
        return result;
    }
}
