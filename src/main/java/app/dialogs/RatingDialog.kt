/*
 * Asks the user for a star rating and routes them by score: high ratings go to the in-app review
 * request, the rest to the feedback dialog. App.ratingDialogShowing is set while the dialog exists
 * and cleared on dismiss. Submitting writes a preferences flag through an editor opened once when
 * the dialog is created.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.session.ReviewHelper
import com.fenravex.welletia.App
import com.fenravex.welletia.free.R
import app.ui.binding.RatingDialogBinding

class RatingDialog : DialogFragment() {
    private lateinit var binding: RatingDialogBinding
    private val logTag = "InternalRatingDialog"
    /**
     * Any change, whether from the user or from code, enables the submit button; the rating value
     * itself is read later, on submit.
     */
    private fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        binding.btnLaunchPlayStoreRating.isEnabled = true
    }

    private fun onSubmitClick(editor: SharedPreferences.Editor, view: View) {
        try {
            // Written before routing, so the flag is stored even when the step below throws; apply
            // saves it asynchronously.
            editor.putInt("SHOW_RATING_DIALOG", 1).apply()
            // A rating of 4.0 goes to the review request; 3.5 or lower, such as 3.5 itself, opens
            // the feedback dialog.
            if (binding.ratingBarDialog.rating > 3.5f) {
                ReviewHelper.INSTANCE.requestReview(activity)
            } else {
                // The cast throws if the host is null or not an AppCompatActivity; the catch below
                // logs it and the dialog still closes.
                val activity = activity as AppCompatActivity
                val dialog = FeedbackDialogFragment()
                dialog.show(activity.supportFragmentManager, "FeedbackDialogFragment")
            }
        } catch (ex: Exception) {
            Log.e(logTag, "onCreateDialog: ", ex)
            ex.printStackTrace()
        }
        dismiss()
    }

    private fun onCancelClick(view: View) {
        this.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        binding = RatingDialogBinding.inflate(layoutInflater)
        App.ratingDialogShowing = 1
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding.root)
        binding.ratingBarDialog.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar: RatingBar, rating: Float, fromUser: Boolean ->
            onRatingChanged(
                ratingBar,
                rating,
                fromUser
            )
        }
        binding.btnLaunchPlayStoreRating.setOnClickListener { view: View -> onSubmitClick(editor, view) }
        binding.btnDismissRatingDialog.setOnClickListener { view: View -> onCancelClick(view) }
        val dialog = builder.create()
        dialog.window!!.attributes.windowAnimations = R.style.MyDialogSlide
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        App.ratingDialogShowing = 0
    }
}
