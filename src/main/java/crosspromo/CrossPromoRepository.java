package crosspromo;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the own promo screen shows. The entries ship with the app as parallel arrays in
 * res/values/crosspromo_services.xml, one item per app in each.
 */
public class CrossPromoRepository {

    public static List<CrossPromoAd> getApps(Context context) {
        Resources res = context.getResources();
        String[] titles = res.getStringArray(R.array.crosspromo_titles);
        String[] storeUrls = res.getStringArray(R.array.crosspromo_store_urls);
        String[] appNames = res.getStringArray(R.array.crosspromo_app_names);
        TypedArray images = res.obtainTypedArray(R.array.crosspromo_images);
        List<CrossPromoAd> apps = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            apps.add(new CrossPromoAd(titles[i], images.getResourceId(i, 0), storeUrls[i], appNames[i]));
        }
        images.recycle();
        return apps;
    }
}
