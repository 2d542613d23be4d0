package com.fenravex.welletia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.fenravex.welletia.free.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dialogs.RatingDialog;
import app.session.AppExecutors;
import app.session.TokenManager;

/** Starting MainActivity the way a device does, and what its tests look at; the screens a test opened are closed after it. */
public abstract class MainScreens {
    protected ActivityController<MainActivity> controller;

    protected static final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    protected MainActivity launch(Intent intent) {
        controller = Device.launchMain(intent);
        launched.add(controller);
        return controller.get();
    }

    protected MainActivity launch() {
        return launch(null);
    }

    /** Opens MainActivity as Robolectric's setup() does; closeAll closes it after the test. */
    static MainActivity open() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(main);
        return main.get();
    }

    @After
    public void leave() throws InterruptedException {
        closeAll();
    }

    /**
     * Lets the screens' background check (the rating prompt) finish and their messages time out, then closes them,
     * as leaving the app would, so that nothing of one test reaches the next one's screens.
     */
    static void closeAll() throws InterruptedException {
        awaitDiskWork(30);
        idle();
        // A rating prompt left open is closed as the user closes it (it holds back the other prompts while open).
        for (ActivityController<MainActivity> c : launched) {
            c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RatingDialog)
                    .forEach(f -> ((RatingDialog) f).requireDialog().findViewById(R.id.btnDismissRatingDialog).performClick());
        }
        letMessagesTimeOut();
        launched.forEach(c -> c.pause().stop().destroy());
        launched.clear();
    }

    /**
     * Lets the messages on screen time out. Snackbars queue in one process-wide manager, which holds a waiting one only
     * by a weak reference: a message still showing holds back the next one, and a garbage collection may drop it.
     */
    protected static void letMessagesTimeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** Waits, at most the given seconds, until the work queued on the app's disk executor so far has run. */
    protected static void awaitDiskWork(int seconds) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AppExecutors.getInstance().getDiskExecutor().execute(done::countDown);
        assertTrue(done.await(seconds, TimeUnit.SECONDS));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static TokenManager tokens() {
        return TokenManager.getInstance(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE));
    }

    /** Signs in on the login screen, as the user does. */
    protected static void signIn(String email, String password) {
        Backend.get();
        tokens().clearAccessToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText(email);
        ((EditText) login.findViewById(R.id.editPass)).setText(password);
        login.findViewById(R.id.cmdLogin).performClick();
        Wait.until(login::isFinishing);
    }

    protected static void signedOut() {
        tokens().clearAccessToken();
        App.loggedIn = false;
    }

    protected static void menu(MainActivity main, int itemId) {
        ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected static NavController nav(MainActivity main) {
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer)).getNavController();
    }

    protected static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The text of the snackbar on screen, or null. */
    protected static TextView snackbar(View view) {
        if (view.getId() == R.id.snackbar_text && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = snackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a bottom sheet until what it shows has loaded (a second try when the data came late). */
    protected static BottomSheetDialog openSheet(MainActivity main, int buttonId, java.util.function.Predicate<BottomSheetDialog> loaded) {
        BottomSheetDialog[] sheet = new BottomSheetDialog[1];
        Wait.until(() -> {
            main.findViewById(buttonId).performClick();
            idle();
            sheet[0] = (BottomSheetDialog) ShadowDialog.getLatestDialog();
            if (!loaded.test(sheet[0])) {
                sheet[0].dismiss();
                return false;
            }
            return true;
        });
        return sheet[0];
    }

    protected static int count(String request) {
        return (int) Backend.get().requests().stream().filter(request::equals).count();
    }

    /** Lets links of the given schemes (https for a browser, market for the store app) resolve, as on a device. */
    protected static void installBrowser(Activity activity, String... schemes) {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
