/*
 * STAND-IN for the maker's device-cloud service (the "esd" SDK) that PurchaseManager talks to.
 * Its state lives in standin.CloudState.
 */
package com.arcsoft.esd;

import standin.CloudState;

public class EsdCloud {
    private static final EsdCloud instance = new EsdCloud();

    public static EsdCloud getInstance() {
        return instance;
    }

    /** The pictures kept for a known face. */
    public Ret_GetFaceList[] getFaceList(String cloudKey, String personId) {
        java.util.List<String> urls = CloudState.get().faces.get(personId);
        int n = urls == null ? 0 : urls.size();
        Ret_GetFaceList[] list = new Ret_GetFaceList[n];
        for (int i = 0; i < n; i++) {
            list[i] = new Ret_GetFaceList();
            list[i].picURL = urls.get(i);
        }
        return list;
    }
}
