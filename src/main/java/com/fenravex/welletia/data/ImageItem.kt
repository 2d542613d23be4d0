/*
 * Pairs an image Uri with an optional date string, null by default.
 */
package com.fenravex.welletia.data

import android.net.Uri

data class ImageItem(

    var uri: Uri,
    var date: String? =null,

    )
