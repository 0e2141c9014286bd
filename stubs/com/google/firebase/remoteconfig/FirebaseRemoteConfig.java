// Stand-in for Firebase Remote Config, which is not served here, under the method names the app
// calls (j = getInstance, r = setConfigSettingsAsync, h = fetchAndActivate, i = getLong). There is
// no server: the fetch task ends unsuccessful and no value is ever set.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.common.FetchSettings;

public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FetchSettings settings;

    public static synchronized FirebaseRemoteConfig j() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> r(FetchSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> h() {
        return Tasks.forException(new Exception("Remote Config has no server here"));
    }

    /** No value is ever set, so every key reads as the SDK's static default for a long. */
    public long i(String key) {
        return 0L;
    }
}
