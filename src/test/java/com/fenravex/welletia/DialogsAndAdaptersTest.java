package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fenravex.welletia.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialogs.ConsentDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndAdaptersTest {

    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void consentButtonsOpenTheTermsAndPrivacyPagesAndOkCloses() {
        AppCompatActivity activity = activity();
        // A browser, so that the links resolve.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);

        new ConsentDialogFragment().show(activity.getSupportFragmentManager(), "MyConsentDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        ConsentDialogFragment consent = (ConsentDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MyConsentDialogFragment");
        AlertDialog dialog = (AlertDialog) consent.requireDialog();

        dialog.findViewById(R.id.btnTerms).performClick();
        assertEquals(activity.getString(R.string.terms_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btnPrivacy).performClick();
        assertEquals(activity.getString(R.string.privacy_url),
                shadowOf(activity).getNextStartedActivity().getDataString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MyConsentDialogFragment"));
    }
}
