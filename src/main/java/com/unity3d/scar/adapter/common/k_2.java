/*
 * Keeps ads by placement id in map b. The three callback methods forward unchanged to field a, so
 * a must be set before any of them runs, and e shows the ad stored for a placement or reports an f
 * error through d.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base implementation of f_2.
 * Holds the loaded ads by placement and delegates loading calls to the loader.
 */
public abstract class k_2 implements f_2 {

    /**
     * A ConcurrentHashMap, so entries can be put and read from different threads without extra
     * locking.
     */
    protected Map<String, c5.a_2> b = new ConcurrentHashMap<>();
    protected d5.c_2 a;
    protected d_2 d;
    protected c5.a_2 c;


    public k_2(d_2 errorHandler) {
        this.d = errorHandler;
    }


    @Override
    public void b(Context context, boolean consent, d5.b_2 adLoadCallback) {
        this.a.b(context, consent, adLoadCallback);
    }

    @Override
    public void a(Context context, List<c5.c_2> adPlacementList, d5.b_2 loadCallback){
        this.a.a(context, adPlacementList, loadCallback);
    }

    @Override
    public void c(Context context, String gameId, c5.d_2 adRequestConfig, d5.b_2 loadCallback)  {
        this.a.c(context, gameId, adRequestConfig, loadCallback);
    }

    @Override
    public void e(Activity currentActivity, String adUnitId, String placementId) {
        c5.a_2 ad = this.b.get(placementId);
        if (ad == null) {
            this.d.handleError(b_2.f(placementId, adUnitId, "Could not find ad for placement '" + placementId + "'."));
        } else {
            // The Runnable reads field c when it runs, not the local ad, so it shows whatever ad c
            // holds at that moment.
            c = ad;
            l_2.a(new Runnable() {
                @Override
                public void run() {
                    c.show(currentActivity);
                }
            });
        }
    }
}
