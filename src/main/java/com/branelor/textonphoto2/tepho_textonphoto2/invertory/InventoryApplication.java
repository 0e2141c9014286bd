package com.branelor.textonphoto2.tepho_textonphoto2.invertory;

import android.app.Application;

/**
 * The application class (manifest android:name). It holds the objects shared by every screen:
 * the billing source and the purchase repository over it.
 */
public class InventoryApplication extends Application {

    public AppContainer appContainer;

    public static class AppContainer {
        public final BillingDataSource billingDataSource = new BillingDataSource();
        public final InventoryRepository purchaseRepository = new InventoryRepository(billingDataSource);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContainer = new AppContainer();
    }
}
