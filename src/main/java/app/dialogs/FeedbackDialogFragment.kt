/*
 * Shows a feedback form as an alert dialog and sends non-empty text to the server through an API
 * service built with the token manager. The dialog builds its token manager and service when it is
 * created. The submit button hands the text to a coroutine on the activity's scope. The dialog
 * then closes at once without waiting for the reply, which is only logged.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.session.TokenManager
import app.ui.binding.FeedbackDialogBinding
import com.google.gson.JsonObject
import com.fenravex.welletia.free.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import welletia.net.ApiService
import welletia.net.ApiServiceFactory

class FeedbackDialogFragment : DialogFragment() {

    private lateinit var binding: FeedbackDialogBinding
    /**
     * Stays null until onCreateDialog runs; while null, requestFeedback yields null and nothing is
     * sent.
     */
    private var api: ApiService? = null
    private lateinit var tokenManager: TokenManager
    private val logTag = "CodeDialogFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FeedbackDialogBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(requireActivity())
        val sharedPreferences = layoutInflater.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        tokenManager = TokenManager.getInstance(sharedPreferences)
        api = ApiServiceFactory.createServiceWithAuth(ApiService::class.java, tokenManager)
        Log.d(logTag, "onCreateDialog: created")
        val root = binding.root
        builder.setView(root)
        val dialog = builder.create()
        binding.btnSendfeedback.setOnClickListener { onSubmitClick(it) }
        binding.btnDismissfeedback.setOnClickListener { onCancelClick(it) }
        dialog.window!!.attributes.windowAnimations = R.style.MyDialogSlide
        return dialog
    }

    private fun onSubmitClick(view: View) {
        // TextUtils.isEmpty counts null as empty, so a missing edit text or an empty field skips
        // the send; the dialog still closes below.
        if (!TextUtils.isEmpty(binding.inputLayoutFeedback.editText?.text)) {
            Log.d(logTag, "onCreateDialog: ")
            submitFeedback(binding.etFeedbackContent.text.toString())
        }
        dismiss()
    }

    private fun onCancelClick(view: View) {
        this.dismiss()
    }

    /**
     * Only builds the Call on the IO dispatcher; nothing goes over the network until the caller
     * enqueues it.
     */
    private suspend fun requestFeedback(feedback: String): Call<JsonObject>? {
        return withContext(Dispatchers.IO) {
            api?.sendFeedback(feedback)
        }
    }

    fun submitFeedback(feedback: String) {
        // The activity's scope, as the dialog is closed (and its own scope cancelled) before the request goes out.
        requireActivity().lifecycleScope.launch {
            // enqueue runs the request off the main thread, and on Android, Retrofit delivers
            // these callbacks on the main thread.
            requestFeedback(feedback)?.enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    Log.d(logTag, "onResponse: $response")
                    if (response.isSuccessful) {
                        Log.d(logTag, "onResponse: ")
                    }
                }

                // The dialog is gone by now, so a failed send is only logged and the typed text is
                // lost.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    t.printStackTrace()
                    Log.e(logTag, "onFailure: ${t.message}")
                }
            })
        }
    }
}
