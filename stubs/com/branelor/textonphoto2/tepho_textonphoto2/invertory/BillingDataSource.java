// Stand-in for the app's Play Billing layer (Google Play Billing is not served here). It answers
// unpaid: every product reads as not purchased, nothing is ever bought and a launched purchase flow
// changes nothing. Only a test's own call to markPurchasedForTest marks a product bought.
package com.branelor.textonphoto2.tepho_textonphoto2.invertory;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingDataSource implements LifecycleObserver {

    private static final String TAG = "BillingDataSource";

    private final Map<String, MutableLiveData<Boolean>> purchased = new HashMap<>();
    // Never emits: no purchase ever completes.
    private final MutableLiveData<List<String>> newPurchases = new MutableLiveData<>();

    /** Without Play there are no product details, so title, description and price stay empty. */
    public LiveData<String> getSkuTitle(String sku) {
        return new MutableLiveData<>();
    }

    public LiveData<String> getSkuDescription(String sku) {
        return new MutableLiveData<>();
    }

    public LiveData<String> getSkuPrice(String sku) {
        return new MutableLiveData<>();
    }

    public LiveData<Boolean> isPurchased(String sku) {
        return purchasedData(sku);
    }

    public LiveData<Boolean> canPurchase(String sku) {
        return new MutableLiveData<>(false);
    }

    public LiveData<Boolean> getBillingFlowInProcess() {
        return new MutableLiveData<>(false);
    }

    public void launchBillingFlow(Activity activity, String sku) {
        Log.d(TAG, "No billing here: " + sku + " is not bought");
    }

    public void refreshPurchasesAsync() {
        Log.d(TAG, "No billing here: no purchases to refresh");
    }

    /** Consuming a product makes it unbought again. */
    public void consumeInappPurchase(String sku) {
        purchasedData(sku).setValue(false);
    }

    public LiveData<List<String>> observeNewPurchases() {
        return newPurchases;
    }

    @VisibleForTesting
    public void markPurchasedForTest(String sku) {
        purchasedData(sku).setValue(true);
    }

    private MutableLiveData<Boolean> purchasedData(String sku) {
        return purchased.computeIfAbsent(sku, key -> new MutableLiveData<>(false));
    }
}
