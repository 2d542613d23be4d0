package com.fenravex.welletia

import com.google.android.material.textfield.TextInputLayout
import app.session.Utils
import java.util.concurrent.atomic.AtomicReference

/**
 * Stores the picked time in seconds and shows it formatted in [layout].
 */
internal class DateMillisUpdater(
    private val seconds: AtomicReference<Long?>,
    private val layout: TextInputLayout
) : (Long) -> Unit {
    override fun invoke(millis: Long) {
        seconds.set(millis / 1000)
        layout.editText?.setText(Utils.instance.formatDate(millis))
    }
}
