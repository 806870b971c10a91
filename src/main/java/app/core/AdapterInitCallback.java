/*
 * Receives binder transactions reporting whether one named adapter finished initializing, and
 * records the outcome on the owning AdapterInitManager. Transaction code 2 means success, and code
 * 3 carries an error string handled by onError. Both paths hold the shared lock and measure
 * elapsed time from startTimeMillis. They then update the owner's tracker, pending set and
 * results, and resolve the CompletionResolver with true or false.
 */
package app.core;

import android.os.Parcel;
import android.os.SystemClock;

/**
 * Callback for adapter initialization completion.
 */
public final class AdapterInitCallback extends BaseBillingHandler implements RemoteCallback {
  public final Object lock;
  public final CompletionResolver callback;
  public final String adapterName;
  public final long startTimeMillis;
  public final InitRecordBuilder initRecord;
  public final AdapterInitManager owner;

  public AdapterInitCallback(long startTime, Object lock, String adapterName, CompletionResolver callback, AdapterInitManager owner, InitRecordBuilder initRecord) {
    super("com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback");
    this.owner = owner;
    this.lock = lock;
    this.adapterName = adapterName;
    this.startTimeMillis = startTime;
    this.initRecord = initRecord;
    this.callback = callback;
  }

  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply) {
    // Unknown codes return false before any reply is written, leaving the transaction unhandled.
    switch (code) {
      case 2:
        synchronized (lock) {
          long elapsed = SystemClock.elapsedRealtime() - startTimeMillis;
          AppComponents.INSTANCE.getClass();
          // Elapsed milliseconds are cast to int, and success is recorded with an empty error
          // string.
          owner.recordResult(adapterName, (int) elapsed, "", true);
          owner.tracker.markSuccess(adapterName);
          owner.pending.clearPending(adapterName);
          this.initRecord.setSuccess(true);
          // The built record is stored in the owner's results before the resolver is resolved.
          owner.results.put(this.initRecord.build());
          this.callback.resolve(true);
        }
        break;
      case 3:
        String error = data.readString();
        ParcelHelper.enforceNoDataAvail(data);
        this.onError(error);
        break;
      default:
        return false;
    }

    reply.writeNoException();
    return true;
  }

  public final void onError(String error) {
    synchronized (lock) {
      long elapsed = SystemClock.elapsedRealtime() - startTimeMillis;
      AppComponents.INSTANCE.getClass();
      owner.recordResult(adapterName, (int) elapsed, error, false);
      owner.tracker.markFailure(adapterName, "error");
      owner.pending.markError(adapterName, "error");
      this.initRecord.setError(error);
      this.initRecord.setSuccess(false);
      owner.results.put(this.initRecord.build());
      this.callback.resolve(false);
    }
  }
}
