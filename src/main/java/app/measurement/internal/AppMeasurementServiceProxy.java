/*
 * Each method obtains a parcel that already starts with the interface token, appends its arguments
 * in declared order, and sends the parcel with a fixed transaction code through
 * transactAndReadException. That call is synchronous and rethrows any exception the remote side
 * wrote. No method reads a value from the reply; answers arrive later through the callback or
 * handler binder written into the parcel, such as a BundleFuture. Codes and argument order form
 * the contract with the receiving side, so changing either here alone breaks the pairing. Every
 * parcel is recycled by transactAndReadException and must not be reused.
 */
package app.measurement.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcl;

import com.google.android.gms.dynamic.IObjectWrapper;

// IAppMeasurementDynamiteService 바인더에 호출을 직렬화해 전달하는 프록시
public final class AppMeasurementServiceProxy extends BaseProxy implements AppMeasurementService {
    /**
     * The descriptor given to BaseProxy is written first into every parcel and must equal the one
     * the receiving stub attaches, or enforceInterface there rejects the call.
     */
    AppMeasurementServiceProxy(IBinder iBinder) {
        super( iBinder, "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService");
    }
    /**
     * Code 29. Uses the same activity-then-timestamp layout as the paused, resumed, started and
     * destroyed calls, so only the code tells them apart.
     */
    @Override
    public final void onActivityStopped(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, activity);
        data.writeLong(timestamp);
        transactAndReadException(29, data);
    }
    /**
     * Code 25. If this code were swapped with another lifecycle code, the call would still parse
     * on the far side but would report the wrong transition.
     */
    @Override
    public final void onActivityPaused(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, activity);
        data.writeLong(timestamp);
        transactAndReadException(25, data);
    }
    /**
     * Code 9. Example: logEvent("a", "b", p) sends the token, then "a", "b" and p. Unlike
     * logEventWithTimestamp, it carries no flags and no timestamp.
     */
    @Override
    public final void logEvent(String name, String origin, Bundle params) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        data.writeString(name);
        data.writeString(origin);
        ParcelHelper.writeParcelable(data, params);
        transactAndReadException(9, data);
    }
    /**
     * Code 22. The callback is written as a binder so the service can call it later; a
     * BundleReceiverStub answers such calls on code 1.
     */
    @Override
    public final void setEventListener(BundleCallback callback) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, callback);
        transactAndReadException(22, data);
    }
    /**
     * Code 1. Writes the context wrapper first, then the zzcl parcelable, then the timestamp.
     */
    @Override
    public final void initialize(IObjectWrapper context, zzcl params, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, context);
        ParcelHelper.writeParcelable(data, params);
        data.writeLong(timestamp);
        transactAndReadException(1, data);
    }
    /**
     * Code 8. Uses the same bundle-then-timestamp layout as setUserProperties, which is sent with
     * code 44.
     */
    @Override
    public final void setDefaultEventParameters(Bundle params, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeParcelable(data, params);
        data.writeLong(timestamp);
        transactAndReadException(8, data);
    }
    /**
     * Code 21. The callback-only layout is shared with codes 16, 17, 19 and 22, so the code alone
     * selects the query.
     */
    @Override
    public final void getAppInstanceId(BundleCallback callback) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, callback);
        transactAndReadException(21, data);
    }
    /**
     * Code 32. Writes the bundle, then the callback, then the timestamp, which
     * RetrieveEventParametersTask takes from its inherited timeMillis.
     */
    @Override
    public final void retrieveEventParameters(Bundle params, BundleCallback callback, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeParcelable(data, params);
        ParcelHelper.writeInterface(data, callback);
        data.writeLong(timestamp);
        transactAndReadException(32, data);
    }
    /**
     * Code 31. Two interface writes follow each other, activity before callback; if they were
     * swapped, the callback would be read where the activity is expected.
     */
    @Override
    public final void getCurrentScreenClass(IObjectWrapper activity, BundleCallback callback, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, activity);
        ParcelHelper.writeInterface(data, callback);
        data.writeLong(timestamp);
        transactAndReadException(31, data);
    }
    /**
     * Code 16. GetGmpAppIdTask passes a BundleFuture here, whose onResult receives the answer.
     */
    @Override
    public final void getGmpAppId(BundleCallback callback) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, callback);
        transactAndReadException(16, data);
    }
    /**
     * Code 44, the highest code this proxy sends.
     */
    @Override
    public final void setUserProperties(Bundle properties, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeParcelable(data, properties);
        data.writeLong(timestamp);
        transactAndReadException(44, data);
    }
    /**
     * Code 33. LogHealthDataTask supplies its argument as the first wrapped object and wrapped
     * nulls for the other two.
     */
    @Override
    public final void logHealthData(int level, String message, IObjectWrapper first, IObjectWrapper second, IObjectWrapper third) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        // 전달된 level과 무관하게 항상 5를 기록
        data.writeInt(5);
        data.writeString(message);
        ParcelHelper.writeInterface(data, first);
        ParcelHelper.writeInterface(data, second);
        ParcelHelper.writeInterface(data, third);
        transactAndReadException(33, data);
    }
    /**
     * Code 30. Uses the lifecycle layout of activity then timestamp.
     */
    @Override
    public final void onActivityDestroyed(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, activity);
        data.writeLong(timestamp);
        transactAndReadException(30, data);
    }
    /**
     * Code 4. The value travels as a wrapped object rather than a typed field, so any value
     * SetUserPropertyTask wraps fits; enabled is written before the timestamp.
     */
    @Override
    public final void setUserProperty(String name, String origin, IObjectWrapper value, boolean enabled, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        data.writeString(name);
        data.writeString(origin);
        ParcelHelper.writeInterface(data, value);
        ParcelHelper.writeBoolean(data, enabled);
        data.writeLong(timestamp);
        transactAndReadException(4, data);
    }
    /**
     * Code 28. Uses the lifecycle layout of activity then timestamp.
     */
    @Override
    public final void onActivityResumed(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, activity);
        data.writeLong(timestamp);
        transactAndReadException(28, data);
    }
    /**
     * Code 35. Takes an EventHandler rather than a BundleCallback, as getMaxUserProperties does
     * with code 36.
     */
    @Override
    public final void getSessionId(EventHandler eventHandlerProxy) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, eventHandlerProxy);
        transactAndReadException(35, data);
    }
    /**
     * Code 17. GetCurrentScreenNameTask's BundleFuture is the callback here.
     */
    @Override
    public final void getCurrentScreenName(BundleCallback callback) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, callback);
        transactAndReadException(17, data);
    }
    /**
     * Code 36. Its layout is identical to getSessionId; only the code differs.
     */
    @Override
    public final void getMaxUserProperties(EventHandler eventHandlerProxy) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, eventHandlerProxy);
        transactAndReadException(36, data);
    }
    /**
     * Code 24. Writes a string then a timestamp, the same layout as endAdUnitExposure with code
     * 23.
     */
    @Override
    public final void beginAdUnitExposure(String adUnitId, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        data.writeString(adUnitId);
        data.writeLong(timestamp);
        transactAndReadException(24, data);
    }
    /**
     * Code 27. The only lifecycle call that carries a bundle, written between the activity and the
     * timestamp.
     */
    @Override
    public final void onActivityCreated(IObjectWrapper activity, Bundle savedState, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, activity);
        ParcelHelper.writeParcelable(data, savedState);
        data.writeLong(timestamp);
        transactAndReadException(27, data);
    }
    /**
     * Code 15. The two strings are positional, so screenName must be written before screenClass.
     */
    @Override
    public final void setCurrentScreen(IObjectWrapper activity, String screenName, String screenClass, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, activity);
        data.writeString(screenName);
        data.writeString(screenClass);
        data.writeLong(timestamp);
        transactAndReadException(15, data);
    }
    /**
     * Code 10. The same as getUserPropertiesWithFlag (code 5) without the boolean;
     * GetUserPropertiesTask uses the flagged form.
     */
    @Override
    public final void getUserProperties(String name, String origin, BundleCallback callback) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        data.writeString(name);
        data.writeString(origin);
        ParcelHelper.writeInterface(data, callback);
        transactAndReadException(10, data);
    }
    /**
     * Code 2. Example: name "e", origin "o", enabled true, realtime false and timestamp 1000 send
     * the token, then "e", "o", params, true, false and 1000.
     */
    @Override
    public final void logEventWithTimestamp(String name, String origin, Bundle params, boolean enabled, boolean realtime, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        data.writeString(name);
        data.writeString(origin);
        ParcelHelper.writeParcelable(data, params);
        ParcelHelper.writeBoolean(data, enabled);
        ParcelHelper.writeBoolean(data, realtime);
        data.writeLong(timestamp);
        transactAndReadException(2, data);
    }
    /**
     * Code 26. Uses the lifecycle layout of activity then timestamp.
     */
    @Override
    public final void onActivityStarted(IObjectWrapper activity, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, activity);
        data.writeLong(timestamp);
        transactAndReadException(26, data);
    }
    /**
     * Code 23. Mirrors beginAdUnitExposure.
     */
    @Override
    public final void endAdUnitExposure(String adUnitId, long timestamp) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        data.writeString(adUnitId);
        data.writeLong(timestamp);
        transactAndReadException(23, data);
    }
    /**
     * Code 19. A separate call from getAppInstanceId (code 21), even though the layout is the
     * same.
     */
    @Override
    public final void getCachedAppInstanceId(BundleCallback callback) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        ParcelHelper.writeInterface(data, callback);
        transactAndReadException(19, data);
    }
    /**
     * Code 5. includeInternal is written between origin and the callback.
     */
    @Override
    public final void getUserPropertiesWithFlag(String name, String origin, boolean includeInternal, BundleCallback callback) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        data.writeString(name);
        data.writeString(origin);
        ParcelHelper.writeBoolean(data, includeInternal);
        ParcelHelper.writeInterface(data, callback);
        transactAndReadException(5, data);
    }
    /**
     * Code 6. Sends an origin with no name, followed by the callback that
     * GetConditionalUserPropertiesTask fills with its BundleFuture.
     */
    @Override
    public final void getConditionalUserProperties(String origin, BundleCallback callback) throws RemoteException {
        Parcel data = obtainParcelWithToken();
        data.writeString(origin);
        ParcelHelper.writeInterface(data, callback);
        transactAndReadException(6, data);
    }
}
