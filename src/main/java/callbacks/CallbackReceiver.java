/*
 * Wraps an IResultReceiver binder so it can be sent through a Parcel. Writing an instance creates
 * a local CallbackStub on first use and writes its binder. Reading builds an instance whose
 * callback is a proxy to the receiver on the other side, with no handler. Calls that reach the
 * stub end in onReceiveResult, either posted to the handler or run directly.
 */
package callbacks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import android.support.v4.os.IResultReceiver;

public class CallbackReceiver implements Parcelable {

  final Handler handler;
  final boolean oneWay;
  IResultReceiver callback;
  public static final Creator<CallbackReceiver> CREATOR =
      new Creator<CallbackReceiver>() {
    @Override
    public CallbackReceiver createFromParcel(Parcel source) {
      return new CallbackReceiver(source);
    }

    @Override
    public CallbackReceiver[] newArray(int size) {
      return new CallbackReceiver[size];
    }
  };

  /**
   * Subclasses override this hook to get results; the default does nothing.
   */
  protected void onReceiveResult(int resultCode, Bundle resultData) {
  }

  class CallbackRunnable implements Runnable {
    final int code;
    final Bundle data;

    CallbackRunnable(int code, Bundle data) {
      this.code = code;
      this.data = data;
    }

    public void run() {
      CallbackReceiver.this.onReceiveResult(this.code, this.data);
    }
  }

  class CallbackStub extends IResultReceiver.Stub {
    CallbackStub() {
    }

    public void send(int resultCode, Bundle resultData) {
      // With no handler the result is handled at once, on whichever thread delivered the send
      // call.
      if (CallbackReceiver.this.handler != null) {
        CallbackReceiver.this.handler.post(CallbackReceiver.this
            .new CallbackRunnable(resultCode, resultData));
      } else {
        CallbackReceiver.this.onReceiveResult(resultCode, resultData);
      }

    }
  }

  CallbackReceiver(Parcel in) {
    this.oneWay = false;
    this.handler = null;
    // A copy read from a parcel keeps the remote receiver, so writing it out again passes on that
    // same binder instead of making a new stub.
    this.callback = IResultReceiver.Stub.asInterface(in.readStrongBinder());
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    // The lock makes concurrent writes share one stub, so every parcel carries the same binder.
    synchronized (this) {
      if (this.callback == null) {
        this.callback = new CallbackStub();
      }

      dest.writeStrongBinder(this.callback.asBinder());
    }
  }
}
