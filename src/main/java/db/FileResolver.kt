package db

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Gives a picked image Uri a file path, so UserProfileFragment can upload it as a File: the content
 * is copied into the app's cache directory.
 */
object FileResolver {
    fun getPath(context: Context, uri: Uri): String {
        val file = File(context.cacheDir, "picked_" + System.currentTimeMillis() + ".jpg")
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file.path
    }
}
