/*
 * Exposes an AppMeasurementSdk through the AnalyticsConnector interface as one process-wide
 * instance. getInstance creates that instance once, under double-checked locking, from the SDK
 * that zzef.zzg(...).zzd() returns for a one-entry config bundle, and every later call gets the
 * same object. The other methods forward to that SDK, some only after checks in b_2 that can drop
 * the call without reporting any error.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import core.AppInstance;
import core.DataCollectionDefaultChange;
import events.Subscriber;

public class AnalyticsBridge implements AnalyticsConnector {
    /**
     * Volatile so that a thread reading a non-null value in the unsynchronized first check of
     * getInstance also sees the fully constructed bridge.
     */
    private static volatile AnalyticsConnector instance;
    final AppMeasurementSdk measurementSdk;
    final Map listeners;

    AnalyticsBridge(AppMeasurementSdk measurementSdk) {
        Preconditions.checkNotNull(measurementSdk);
        this.measurementSdk = measurementSdk;
        this.listeners = new ConcurrentHashMap();
    }

    /**
     * Returns the shared connector, creating it on first use.
     *
     * @return The Analytics Connector instance.
     */
    public static AnalyticsConnector getInstance(AppInstance app, Context context, Subscriber subscriber) {
        // All four checks run on every call, yet app, context and subscriber are used only the
        // first time; later calls return the existing instance whatever app is passed.
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsBridge.class) {
                if (instance == null) {
                    Bundle config = new Bundle(1 /* capacity */);
                    if (app.isDefaultApp()) {
                        // Only the default app subscribes to DataCollectionDefaultChange and adds
                        // its data-collection default to the bundle; Runnable::run makes the
                        // handler run on the publishing thread. For any other app the bundle stays
                        // empty.
                        subscriber.subscribe(DataCollectionDefaultChange.class,
                                Runnable::run,
                                event -> {
                                    throw null;
                                });
                        config.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsBridge(zzef.zzg(context, null, null, null, config).zzd());
                }
            }
        }
        return instance;
    }

    @Override
    public List getConditionalUserProperties(String origin, String propertyNamePrefix) {
        // Each Bundle from the SDK is converted by b_2.b and added in the SDK's order, so an empty
        // SDK result gives an empty list.
        List listUserProperties = new ArrayList();
        Iterator iterator =
                measurementSdk.getConditionalUserProperties(origin, propertyNamePrefix).iterator();
        while (iterator.hasNext()) {
            listUserProperties.add(com.google.firebase.analytics.connector.internal.b_2.b(
                    (Bundle) iterator.next()));
        }
        return listUserProperties;
    }

    @Override
    public Map getUserProperties(boolean includeInternal) {
        return measurementSdk.getUserProperties(null, null, includeInternal);
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // A null params becomes an empty Bundle, so the checks below and the SDK never receive
        // null.
        if (params == null) {
            params = new Bundle();
        }
        // The three checks run in this order, and any false result returns at once without logging
        // the event and without telling the caller.
        if (!com.google.firebase.analytics.connector.internal.b_2.g(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.f(name, params)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.d(origin, name,
                params)) {
            return;
        }
        // Runs only after all three checks pass, on the same bundle the SDK then receives.
        com.google.firebase.analytics.connector.internal.b_2.c(origin, name,
                params);
        measurementSdk.logEvent(origin, name, params);
    }

    @Override
    public int getMaxUserProperties(String origin) {
        return measurementSdk.getMaxUserProperties(origin);
    }

    @Override
    public void clearConditionalUserProperty(String origin, String name, Bundle params) {
        // A null name skips the b_2.f check and goes straight to the SDK, and params is passed on
        // as given, even when null.
        if (name != null) {
            if (!com.google.firebase.analytics.connector.internal.b_2.f(name, params)) {
                return;
            }
        }
        measurementSdk.clearConditionalUserProperty(
                origin,
                name,
                params);
    }

    @Override
    public void setConditionalUserProperty(AnalyticsConnector.ConditionalUserProperty conditionalUserProperty) {
        // A property that b_2.e rejects is dropped silently; otherwise b_2.a turns it into the
        // argument the SDK takes.
        if (!com.google.firebase.analytics.connector.internal.b_2.e(
                conditionalUserProperty)) {
            return;
        }
        measurementSdk.setConditionalUserProperty(
                com.google.firebase.analytics.connector.internal.b_2.a(
                        conditionalUserProperty));
    }
}
