package app.dialogs

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.binding.ConsentDialogBinding
import com.fenravex.welletia.free.R

class ConsentDialogFragment : DialogFragment() {
    private lateinit var binding: ConsentDialogBinding

    // Opens the page in a browser; with no app to handle it the tap does nothing.
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = ConsentDialogBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding.root)
        // Accepting only closes the dialog; the callers record that it was shown.
        builder.setPositiveButton(android.R.string.ok, null)
        binding.btnTerms.setOnClickListener { openUrl(getString(R.string.terms_url)) }
        binding.btnPrivacy.setOnClickListener { openUrl(getString(R.string.privacy_url)) }
        val dialog = builder.create()
        dialog.window!!.attributes.windowAnimations = R.style.MyDialogSlide
        return dialog
    }
}
