/*
 * Offers the pro version in a dialog with two buttons. Launch stores SHOW_PRO_DIALOG as 1 in
 * "prefs", opens pro_version_url when some app can handle it, then closes the dialog. The other
 * button only closes the dialog. The dialog uses MyDialogSlide for its window animation.
 */
package app.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.binding.ProOfferDialogBinding
import com.fenravex.welletia.free.R

class ProDialog : DialogFragment() {
    private lateinit var binding: ProOfferDialogBinding

    private fun onLaunchClick(view: View) {
        // Once the user has gone for the pro version the offer is not made again.
        requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
            .putInt("SHOW_PRO_DIALOG", 1).apply()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pro_version_url)))
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
        // Closes the dialog whether or not a browser was started.
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = ProOfferDialogBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding.rootView)
        binding.launchUrlButton.setOnClickListener { onLaunchClick(it) }
        binding.dismissButton.setOnClickListener { dismiss() }
        val dialog = builder.create()
        // The animation is set on the created dialog's window before it is returned, so it applies
        // when the fragment shows it.
        dialog.window!!.attributes.windowAnimations = R.style.MyDialogSlide
        return dialog
    }
}
