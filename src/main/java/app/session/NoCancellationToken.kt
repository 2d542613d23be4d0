/*
 * A CancellationToken that never reports cancellation; registering a cancel listener just returns
 * this token without storing it.
 */
package app.session

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.OnTokenCanceledListener

class NoCancellationToken : CancellationToken() {
    override fun isCancellationRequested(): Boolean = false

    override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken = this
}
