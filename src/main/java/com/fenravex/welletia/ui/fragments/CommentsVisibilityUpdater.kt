/*
 * Shows the fragment's comments: a non-empty list hides the empty-state view and goes to the
 * comments adapter, while an empty list shows that view.
 */
package com.fenravex.welletia.ui.fragments

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Lambda

internal class CommentsVisibilityUpdater(
    private val view: TextView,
    private val fragment: ListingDetailsFragment
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A null value leaves both the view and the adapter unchanged.
        val comments = p1 as List<*>?
        comments?.let {
            if (it.isNotEmpty()) {
                view.visibility = View.GONE
                fragment.myCommentsAdapter.apply { setComments(comments) }
            } else {
                view.visibility = View.VISIBLE
            }
        }
    }
}
