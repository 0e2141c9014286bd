/*
 * Screen-side access to purchases: every method forwards to the InventoryRepository given at
 * construction, exposing its billing lifecycle observer, its message and purchase-state LiveData,
 * and the buy flow for a sku. Factory holds one repository and hands it to each PurchaseViewModel
 * that ViewModelProvider asks it to create.
 */
package billing;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.textonphoto2.tepho_textonphoto2.invertory.InventoryRepository;

public class PurchaseViewModel extends ViewModel {

    private final InventoryRepository repository;

    public PurchaseViewModel(InventoryRepository repository) {
        this.repository = repository;
    }

    public LifecycleObserver getLifecycleObserver() {
        return repository.getBillingLifecycleObserver();
    }

    public LiveData<Integer> getMessages() {
        return repository.getMessages();
    }

    /**
     * Calls the repository's getChanges and discards whatever it gives, so the result here is true
     * on every call.
     */
    public boolean getChanges() {
        repository.getChanges();
        return true;
    }

    /**
     * LiveData of whether the given sku is purchased, as the repository reports it.
     */
    public LiveData<Boolean> isPurchased(String sku) {
        return repository.isPurchased(sku);
    }


    public void buy(Activity activity, String sku) {
        repository.buySku(activity , sku);
    }

    public void debugConsumePremium() {
        repository.debugConsumePremium();
    }

    /**
     * Factory for creating [PurchaseViewModel] with a constructor that takes an
     * [InventoryRepository].
     */
    public static class Factory implements
            ViewModelProvider.Factory {

        /**
         * The one repository that every PurchaseViewModel this factory creates is given.
         */
        private final InventoryRepository repository;

        public Factory(InventoryRepository repository) {
            this.repository = repository;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // isAssignableFrom also accepts ViewModel and any other supertype of
            // PurchaseViewModel, and all of them get a PurchaseViewModel. Any other class
            // reaches the exception.
            if (modelClass.isAssignableFrom(PurchaseViewModel.class)) {
                //noinspection unchecked
                return (T) new PurchaseViewModel(repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
