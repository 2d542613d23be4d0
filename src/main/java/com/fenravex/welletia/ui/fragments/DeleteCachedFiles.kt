/*
 * Removes the cached files listed as URI strings, using the fragment's context.
 */
package com.fenravex.welletia.ui.fragments

import app.session.BitmapUtils

suspend fun deleteCachedFiles( fragment: AddNewAdFragment,cachedUris: List<String>) {
    BitmapUtils.deleteFiles(fragment.requireContext(), cachedUris)
}
