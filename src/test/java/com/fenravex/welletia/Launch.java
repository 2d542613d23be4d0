/*
 * Launches MainActivity and prints what it shows. main() runs the launch test through JUnitCore.
 * launch() starts the screen with the network up, idles the main looper until the visible texts
 * stop changing, and then prints them along with the texts of any dialog still showing. texts
 * walks the view tree depth-first, and name prefixes each text with its view's resource entry
 * name.
 */
package com.fenravex.welletia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the backend replacement, launches MainActivity under
 * Robolectric as the launcher would, and prints the texts the screen shows once it settles.
 * Not named *Test, so the test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Runs the one test of this class, prints each failure's stack trace to stderr, and exits with
     * 1 on failure or 0 on success. System.exit ends the JVM even while other threads are still
     * running.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws InterruptedException {
        System.out.println("backend: " + Backend.get().baseUrl());
        Device.nameMainProcess();
        MainActivity main = Device.launchMain(null).get();

        // The screen has settled when its texts stay the same for a second and a half (10 s at most).
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 10_000;
        // same counts consecutive polls with unchanged texts, and any change resets it to 0. 15
        // polls 100 ms apart make the settled second and a half, and the 10 s deadline stops the
        // loop even if the screen never settles.
        for (int same = 0; same < 15 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> now = new ArrayList<>();
            texts(main.getWindow().getDecorView(), now);
            same = now.equals(shown) ? same + 1 : 0;
            shown = now;
            Thread.sleep(100);
        }
        System.out.println("MainActivity shows:");
        shown.forEach(text -> System.out.println("  " + text));
        // ShadowDialog keeps every dialog shown so far, so only those still showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                List<String> texts = new ArrayList<>();
                texts(dialog.getWindow().getDecorView(), texts);
                System.out.println("and over it, a dialog:");
                texts.forEach(text -> System.out.println("  " + text));
            }
        }
    }

    private static String name(View view) {
        try {
            // The top byte of an id is its resource package. View.NO_ID (-1) gives 0xff and ids
            // from View.generateViewId give 0; neither has an entry name, so neither gets a
            // prefix. An id such as 0x7f0a0012 gives 0x7f and is looked up.
            int pkg = view.getId() >>> 24;
            return pkg == 0 || pkg == 0xff ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
        } catch (Resources.NotFoundException generatedId) {
            return "";
        }
    }

    private static void texts(View view, List<String> into) {
        // A hidden view adds nothing, and neither does any of its children.
        if (!view.isShown()) {
            return;
        }
        // A navigation bar prints as one line of its menu titles joined by " | ", with "
        // (selected)" after each checked item; its item views are not walked.
        if (view instanceof NavigationBarView) {
            Menu menu = ((NavigationBarView) view).getMenu();
            StringBuilder items = new StringBuilder(name(view));
            for (int i = 0; i < menu.size(); i++) {
                items.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle()).append(menu.getItem(i).isChecked() ? " (selected)" : "");
            }
            into.add(items.toString());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(name(view) + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
