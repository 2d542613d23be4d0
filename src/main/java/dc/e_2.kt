package dc

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object e_2 {

    @JvmField
    val a: d_2?

    init {
        // Any failure leaves a null.
        a = runCatching { c_2(a(Looper.getMainLooper(), true)) }.getOrNull()
    }

    @JvmStatic
    fun a(looper: Looper, async: Boolean): Handler = when {
        async -> when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            else -> try {
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    .newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
        else -> Handler(looper)
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
