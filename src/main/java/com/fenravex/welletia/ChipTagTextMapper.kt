/*
 * Maps a view to the text form of its tag.
 */
package com.fenravex.welletia

import android.view.View

internal object ChipTagTextMapper : (View) -> CharSequence {
    override fun invoke(view: View): CharSequence {
        return view.tag.toString()
    }

}
