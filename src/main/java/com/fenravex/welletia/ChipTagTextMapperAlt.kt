package com.fenravex.welletia

import android.view.View
import com.google.android.material.chip.Chip

internal object ChipTagTextMapperAlt : (View) -> CharSequence {
    override fun invoke(p1: View): CharSequence {
        val chip = p1 as Chip
        return chip.tag.toString()
    }

}
