package com.fenravex.welletia

import android.view.View
import com.google.android.material.chip.Chip

internal object ChipTagTextMapper : (View) -> CharSequence {
    override fun invoke(view: View): CharSequence {
        val chip = view as Chip
        return chip.tag.toString()
    }

}
