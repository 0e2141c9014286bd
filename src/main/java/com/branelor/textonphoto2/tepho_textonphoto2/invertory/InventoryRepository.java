package com.branelor.textonphoto2.tepho_textonphoto2.invertory;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.branelor.textonphoto2.tepho_textonphoto2.R;

import java.util.List;

/**
 * The entry point for Inventory system.
 * It wraps the given {@link BillingDataSource} layer.
 * It provides access to titles, descriptions and prices of the available In App products as LiveData.
 * It provides access to updated purchases.
 * It allows the purchase flow to be started.
 * It provides access to messages from {@link BillingDataSource}
 */
public class InventoryRepository {

    final BillingDataSource billingDataSource;

    /**
     * Merges messages posted through sendMessage with messages about new purchases. getMessages
     * exposes this merged stream.
     */
    final SingleMediatorLiveEvent<Integer> allMessages = new SingleMediatorLiveEvent<>();
    final SingleMediatorLiveEvent<Integer> gameMessages;

    String TAG = "Inventory";

    public static final String SKU_PREMIUM = "com.branelor.textonphoto2.pro";

    // These are the SKUs for managed in-app products. For managed products
    // Google Play is the authority on pricing, title and description of In App SKUs.
    static final String[] INAPP_SKUS = {
            SKU_PREMIUM
    };

    // Available subscription Sku ids
    static final String[] SUBSCRIPTION_SKUS = {

    };

    static final String[] AUTO_CONSUME_SKUS = {

    };

    public InventoryRepository(BillingDataSource inAppBillingDataSource){

        this.billingDataSource = inAppBillingDataSource;
        // Must be created before setupMessagesSingleMediatorLiveEvent runs, because that method
        // adds it as a source.
        gameMessages = new SingleMediatorLiveEvent<>();
        setupMessagesSingleMediatorLiveEvent();
    }

    public final void sendMessage(@StringRes int message) {
        // postValue lets callers send from any thread. The value reaches allMessages on the main
        // thread.
        gameMessages.postValue(message);
    }

    public final LifecycleObserver getBillingLifecycleObserver() {
        return billingDataSource;
    }

    public final LiveData<Integer> getMessages() { return allMessages; }

    public final LiveData<String> getSkuTitle(String sku) {
        return billingDataSource.getSkuTitle(sku);
    }

    public final LiveData<String> getSkuDescription(String sku) {
        return billingDataSource.getSkuDescription(sku);
    }

    public final LiveData<String> getSkuPrice(String sku) {
        return billingDataSource.getSkuPrice(sku);
    }

    public LiveData<Boolean> isPurchased(String sku) {
        return billingDataSource.isPurchased(sku);
    }

    public LiveData<Boolean> canPurchase(String sku) {
        return billingDataSource.canPurchase(sku);
    }

    public final LiveData<Boolean> getBillingFlowInProcess() {
        return billingDataSource.getBillingFlowInProcess();
    }

    public void buySku(Activity activity, String sku) {
        billingDataSource.launchBillingFlow(activity, sku);
    }

    public final void refreshPurchases() {
        billingDataSource.refreshPurchasesAsync();
    }

    public final void debugConsumePremium() {
        // Consuming the premium product lets it be bought again.
        billingDataSource.consumeInappPurchase(SKU_PREMIUM);
    }

    void setupMessagesSingleMediatorLiveEvent() {
        Log.d(TAG, "setupMessagesSingleMediatorLiveEvent");
        final LiveData<List<String>> billingClientMessages = billingDataSource.observeNewPurchases();
        allMessages.addSource(gameMessages, allMessages::setValue);
        // Only the premium SKU produces a message, and other purchased SKUs pass silently. The
        // case literal must match SKU_PREMIUM.
        allMessages.addSource(billingClientMessages, strings -> {
            for (String msg: strings) {
                switch (msg) {
                    case ("com.branelor.textonphoto2.pro"):
                        allMessages.setValue(R.string.you_are_buy_pro);
                }
            }
        });
    }

    public void getChanges() {
        final LiveData<Boolean> isPro = isPurchased(SKU_PREMIUM);
        // One-shot observer that removes itself after the first value. observeForever must be
        // called on the main thread.
        isPro.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPremium) {
                Log.d(TAG, "isPro " + isPremium);
                isPro.removeObserver(this);
            }
        });
    }
}
