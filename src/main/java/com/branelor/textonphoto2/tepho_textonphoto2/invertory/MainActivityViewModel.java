package com.branelor.textonphoto2.tepho_textonphoto2.invertory;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class MainActivityViewModel extends ViewModel {

    private final InventoryRepository repository;

    public MainActivityViewModel(InventoryRepository repository) {
        this.repository = repository;
    }

    public LifecycleObserver getBillingLifecycleObserver() {
        return repository.getBillingLifecycleObserver();
    }

    public LiveData<Integer> getMessages() {
        return repository.getMessages();
    }

    /**
     * Always returns true. The purchase state is only logged, by the repository.
     */
    public boolean getChanges() {
        repository.getChanges();
        return true;
    }

    public LiveData<Boolean> isPurchased(String sku) {
        return repository.isPurchased(sku);
    }


    public void makePurchase(Activity activity, String sku) {
        repository.buySku(activity , sku);
    }

    public void debugConsumePremium() {
        repository.debugConsumePremium();
    }

    /**
     * Factory for creating [MainActivityViewModel] with a constructor that takes an
     * [InventoryRepository].
     */
    public static class MainActivityViewModelFactory implements
            ViewModelProvider.Factory {

        /**
         * Every view model this factory creates shares this one repository.
         */
        private final InventoryRepository repository;

        public MainActivityViewModelFactory(InventoryRepository repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also accepts ViewModel and any other supertype of
            // MainActivityViewModel, and all of them get a MainActivityViewModel. Any other class
            // reaches the exception.
            if (modelClass.isAssignableFrom(MainActivityViewModel.class)) {
                //noinspection unchecked
                return (T) new MainActivityViewModel(repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
