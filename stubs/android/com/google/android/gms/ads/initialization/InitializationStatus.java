// Stand-in for Google Mobile Ads' InitializationStatus: the SDK's state once initialized.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
