/*
 * Checks under Robolectric how PurchaseViewModel reports a premium purchase and one-shot messages,
 * with the view model built from the purchase repository held by the application's container. The
 * first test starts a buy and idles the main looper. It expects the purchase LiveData, and an
 * AdPolicy fed from it, to stay unpaid and no message to arrive until the billing data source is
 * marked purchased directly. The second test sends one message through the repository and checks
 * that a view model in a later activity does not receive it again.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.branelor.textonphoto2.tepho_textonphoto2.R;
import com.branelor.textonphoto2.tepho_textonphoto2.invertory.InventoryApplication;
import com.branelor.textonphoto2.tepho_textonphoto2.invertory.InventoryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import util.AdPolicy;

@RunWith(RobolectricTestRunner.class)
public class PurchaseViewModelTest {

    private static final String SKU = InventoryRepository.SKU_PREMIUM;

    /**
     * ViewModelProvider is scoped to the given activity, so each activity gets its own view model,
     * while both are built from the repository of the same application object.
     */
    private static PurchaseViewModel viewModel(AppCompatActivity activity) {
        InventoryApplication app = (InventoryApplication) activity.getApplication();
        PurchaseViewModel.Factory factory = new PurchaseViewModel.Factory(app.appContainer.purchaseRepository);
        return new ViewModelProvider(activity, factory).get(PurchaseViewModel.class);
    }

    @Test
    public void purchaseLeavesAppUnpaidUntilATestMarksIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PurchaseViewModel viewModel = viewModel(activity);
        List<Integer> messages = new ArrayList<>();
        viewModel.getMessages().observe(activity, messages::add);
        AdPolicy adPolicy = new AdPolicy(activity);
        LiveData<Boolean> purchased = viewModel.isPurchased(SKU);
        // observeForever needs no lifecycle owner, so AdPolicy's premium flag follows every value
        // the LiveData takes for the rest of the test.
        purchased.observeForever(adPolicy::setPremium);

        viewModel.buy(activity, SKU);
        // Idling the main looper runs anything the buy posted before the unpaid state is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, purchased.getValue());
        assertFalse(adPolicy.isPremium());
        assertTrue(messages.isEmpty());

        ((InventoryApplication) activity.getApplication()).appContainer.billingDataSource.markPurchasedForTest(SKU);
        // These asserts follow the mark with no looper idle in between, so the new value has to
        // reach both the LiveData and AdPolicy at once.
        assertEquals(Boolean.TRUE, purchased.getValue());
        assertTrue(adPolicy.isPremium());
    }

    @Test
    public void aMessageIsDeliveredOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InventoryRepository repository = ((InventoryApplication) activity.getApplication()).appContainer.purchaseRepository;
        List<Integer> first = new ArrayList<>();
        viewModel(activity).getMessages().observe(activity, first::add);
        repository.sendMessage(R.string.you_are_buy_pro);
        shadowOf(Looper.getMainLooper()).idle();

        AppCompatActivity later = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> second = new ArrayList<>();
        viewModel(later).getMessages().observe(later, second::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(R.string.you_are_buy_pro), first);
        assertTrue(second.isEmpty());
    }
}
