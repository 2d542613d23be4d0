/*
 * Copies a picked image into the app's cache as a smaller JPEG and later deletes such copies.
 * cacheDownsizedImage decodes the content Uri and chooses a scale from the stream's size. It then
 * passes the bitmap through compressScaled to writeToCacheFile, which returns the new file's path;
 * callers hand such paths to deleteFiles.
 */
package app.session

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

object BitmapUtils {
    private val className = BitmapUtils.javaClass.simpleName
    /**
     * Scales to exactly the given size with filtering and encodes it as JPEG at quality 80; a null
     * bitmap throws.
     */
    private fun compressScaled(bitmap: Bitmap?, scaleWidth: Int, scaleHeight: Int): ByteArray {
        Log.d(className, "getDownsizedImageBytesSize: ${bitmap?.byteCount}" )
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap!!, scaleWidth, scaleHeight, true)
        val stream = ByteArrayOutputStream()
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        return stream.toByteArray()
    }

    fun cacheDownsizedImage(context: Context, imageUri: Uri): String? {
        val fileInputStream = context.contentResolver.openInputStream(imageUri)
        // Sizes come from available() using integer division: 3,145,728 bytes gives 3072 KB and 3
        // MB, while 1,000,000 bytes gives 976 KB and 0 MB.
        val imgSizeKb: Int? = fileInputStream?.available()?.div(1024)
        val imgSizeMb = imgSizeKb?.div(1024)
        val originalBitmap = BitmapFactory.decodeStream(fileInputStream).also {fileInputStream?.close()
        } ?: return null
        // Images of 1 MB or more are halved in each dimension, so 4000x3000 becomes 2000x1500;
        // smaller ones keep their size.
        val scaleFactor = if (imgSizeMb != null && imgSizeMb >= 1) 2 else 1
        // A file that is no picture, or an IOException, yields null; other exceptions propagate.
        return try {
            writeToCacheFile(context, compressScaled(
                originalBitmap, originalBitmap.width / scaleFactor, originalBitmap
                    .height / scaleFactor))
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
    fun writeToCacheFile(context: Context, byteArray: ByteArray): String {
        // A random UUID name keeps each call from overwriting an earlier cached file.
        val filename = "${UUID.randomUUID()}.jpg"
        val file = File(context.cacheDir, filename).also { it.createNewFile() }
        val fos = FileOutputStream(file)
        fos.write(byteArray)
        fos.flush()
        fos.close()
        return file.path
    }
    suspend fun deleteFiles(context: Context, files: List<String>) {
        withContext(Dispatchers.IO) {
            files.forEach {
                val file = File(it)
                // Paths that no longer exist are skipped, and the result of delete is ignored.
                if (file.exists()) file.delete()
            }
        }
    }
}
