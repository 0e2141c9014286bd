/*
 * Declares seven operations on a Context or Activity: three take a d5.b_2 callback, three take a
 * c5.c_2 placement with an event listener, and e takes an ad unit id and a placement id.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

public interface f_2 {
    void b(Context context, boolean consent, d5.b_2 callback);

    void a(Context context, List<c5.c_2> adPlacementList, d5.b_2 callback);

    void c(Context context, String placementId, c5.d_2 adRequestConfig, d5.b_2 callback);

    void d(Context context, c5.c_2 adPlacement, i_2 eventListener);

    void e(Activity activity, String adUnitId, String placementId);

    void f(Context context, c5.c_2 adPlacement, h_2 eventListener);

    void g(Context context, RelativeLayout container, c5.c_2 adPlacement, int bannerSize, int width, g_2 eventListener);
}
