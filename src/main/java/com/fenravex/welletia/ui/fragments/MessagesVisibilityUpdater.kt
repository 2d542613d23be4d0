/*
 * Shows the fragment's messages: a non-empty list hides the placeholder view and goes to the
 * messages adapter, while an empty list shows the view with the no-messages text.
 */
package com.fenravex.welletia.ui.fragments

import android.view.View
import android.widget.TextView
import com.fenravex.welletia.free.R
import kotlin.jvm.internal.Lambda

internal class MessagesVisibilityUpdater(
    private val view: TextView,
    private val fragment: ListingDetailsFragment
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A null list changes neither the view nor the adapter.
        val messages = p1 as List<*>?
        messages?.let {
            if (it.isNotEmpty()) {
                view.visibility = View.GONE
                fragment.myMessagesAdapter.apply { setMessages(messages) }
            } else {
                view.text = fragment.getString(R.string.no_messages)
                view.visibility = View.VISIBLE
            }
        }
    }
}
