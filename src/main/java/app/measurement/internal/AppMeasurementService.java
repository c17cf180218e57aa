/*
 * Declares the binder calls made to the remote measurement service. Every method may throw
 * RemoteException and returns nothing, so queries pass in a BundleCallback or EventHandler that
 * the service calls back with the answer. Activities, context and arbitrary values travel as
 * IObjectWrapper, and many calls carry an explicit timestamp supplied by the caller.
 * AppMeasurementServiceProxy implements it by marshalling each call into a parcel, and
 * AppMeasurementServiceStub.asInterface picks between a local implementation and that proxy.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcl;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AppMeasurementService extends IInterface {
    /**
     * The six onActivity methods share one shape, a wrapped activity plus a timestamp;
     * onActivityCreated also carries the saved-state bundle.
     */
    void onActivityStopped(IObjectWrapper activity, long timestamp) throws RemoteException;
    void onActivityPaused(IObjectWrapper activity, long timestamp) throws RemoteException;
    void logEvent(String name, String origin, Bundle params) throws RemoteException;
    void setEventListener(BundleCallback callback) throws RemoteException;
    void initialize(IObjectWrapper context, zzcl params, long timestamp) throws RemoteException;
    void setDefaultEventParameters(Bundle params, long timestamp) throws RemoteException;
    void getAppInstanceId(BundleCallback callback) throws RemoteException;
    void retrieveEventParameters(Bundle params, BundleCallback callback, long timestamp) throws RemoteException;
    void getCurrentScreenClass(IObjectWrapper activity, BundleCallback callback, long timestamp) throws RemoteException;
    void getGmpAppId(BundleCallback callback) throws RemoteException;
    void setUserProperties(Bundle properties, long timestamp) throws RemoteException;
    void logHealthData(int level, String message, IObjectWrapper first, IObjectWrapper second, IObjectWrapper third) throws RemoteException;
    void onActivityDestroyed(IObjectWrapper activity, long timestamp) throws RemoteException;
    void setUserProperty(String name, String origin, IObjectWrapper value, boolean enabled, long timestamp) throws RemoteException;
    void onActivityResumed(IObjectWrapper activity, long timestamp) throws RemoteException;
    void getSessionId(EventHandler handler) throws RemoteException;
    void getCurrentScreenName(BundleCallback callback) throws RemoteException;
    void getMaxUserProperties(EventHandler handler) throws RemoteException;
    void beginAdUnitExposure(String adUnitId, long timestamp) throws RemoteException;
    void onActivityCreated(IObjectWrapper activity, Bundle savedState, long timestamp) throws RemoteException;
    void setCurrentScreen(IObjectWrapper activity, String screenName, String screenClass, long timestamp) throws RemoteException;
    void getUserProperties(String name, String origin, BundleCallback callback) throws RemoteException;
    /**
     * Differs from logEvent by two flags and a caller-chosen timestamp; LogEventTask uses this
     * form.
     */
    void logEventWithTimestamp(String name, String origin, Bundle params, boolean enabled, boolean realtime, long timestamp) throws RemoteException;
    void onActivityStarted(IObjectWrapper activity, long timestamp) throws RemoteException;
    void endAdUnitExposure(String adUnitId, long timestamp) throws RemoteException;
    void getCachedAppInstanceId(BundleCallback callback) throws RemoteException;
    /**
     * The same query as getUserProperties, with includeInternal added.
     */
    void getUserPropertiesWithFlag(String name, String origin, boolean includeInternal, BundleCallback callback) throws RemoteException;
    void getConditionalUserProperties(String origin, BundleCallback callback) throws RemoteException;
}
