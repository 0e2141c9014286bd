package util;

import android.content.Context;

/**
 * Whether the user has premium, which switches off ads and unlocks the premium buttons. It is not
 * stored: every start begins not premium, and only the billing answer passed to setPremium changes
 * it.
 */
public class AdPolicy {

    // Also read on the save worker thread.
    private volatile boolean premium = false;

    public AdPolicy(Context context) {
        // Nothing is read through the context: the premium state is never stored.
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * The billing LiveData may hold null before it has an answer; null counts as not premium.
     */
    public void setPremium(Boolean premium) {
        this.premium = Boolean.TRUE.equals(premium);
    }
}
