/*
 * Drives the add-store screen end to end under Robolectric against the backend replacement. It
 * grants location permissions, simulates a GPS fix and answers geocoding with a shadow that
 * returns one canned address. Then it fills the form, feeds picture picks back as activity results
 * and submits. A first submit without a name must show errors and post nothing; a second store,
 * made after the shadow's static flag drops the state, covers picking a country and a file that is
 * not an image. Both stores are then read back over HTTP to check country, state, city and the
 * uploaded picture's size.
 */
package com.fenravex.welletia;

import static com.fenravex.welletia.StoreScreensTest.count;
import static com.fenravex.welletia.StoreScreensTest.nav;
import static com.fenravex.welletia.StoreScreensTest.screen;
import static com.fenravex.welletia.StoreScreensTest.signIn;
import static com.fenravex.welletia.StoreScreensTest.snackbarText;
import static com.fenravex.welletia.StoreScreensTest.start;
import static com.fenravex.welletia.StoreScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.welletia.data.Store;
import com.fenravex.welletia.free.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * J38 from MainActivity. Real pictures need native graphics and the location suggestions a geocoder
 * that answers: a sandbox of its own, so a JVM of its own (the backend replacement takes one port per JVM).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AddStoreProcessTest.TorontoGeocoder.class)
public class AddStoreProcessTest {
    /**
     * Six characters of a random UUID, appended to the store names so the final lookup by name
     * matches only the stores made by this run, since the backend is started once per JVM and
     * keeps data between tests.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    private MainActivity main;

    /**
     * JUnit runs this after every test, failed ones included.
     */
    @After
    public void leave() throws InterruptedException {
        MainScreens.closeAll();
    }

    /**
     * Writes a blank ARGB bitmap as a lossless PNG (PNG ignores the quality of 100) into the app's
     * files dir and returns its file Uri. The sizes tell the pictures apart: the upload is later
     * identified as the 20x40 one, not 40x20 or 30x30.
     */
    private Uri picture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick-" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Needs main set and the add-store screen shown. The click must start an activity for result
     * with ACTION_GET_CONTENT; the shadow then returns RESULT_OK with the Uri as data, as a picker
     * would.
     */
    private void pickPicture(View screen, Uri uri) {
        screen.findViewById(R.id.btnAddImgToList).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        Wait.until(() -> true);
    }

    /** Picks an entry from a dropdown, as a tap on its suggestion list does. */
    private static void pick(View screen, int layoutId, String entry) {
        // The dropdown is the EditText inside the TextInputLayout; the cast fails if the layout
        // holds a plain EditText.
        AutoCompleteTextView field = (AutoCompleteTextView) ((TextInputLayout) screen.findViewById(layoutId)).getEditText();
        // No popup is open, so this ListView exists only to be the AdapterView passed to the click
        // listener.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (entry.equals(field.getAdapter().getItem(i))) {
                // Passing false for filter sets the text without filtering the adapter, so the
                // item positions used below stay those of the full list.
                field.setText(entry, false);
                // Position and id are both the index in the adapter, and the clicked view is null.
                field.getOnItemClickListener().onItemClick(suggestions, null, i, i);
                return;
            }
        }
        // Reached when the adapter does not hold the entry, for example before its list has
        // loaded.
        throw new AssertionError("no suggestion " + entry);
    }

    /** The platform geocoder, answering every fix with one address in Toronto. */
    @Implements(Geocoder.class)
    public static class TorontoGeocoder {
        /**
         * Static because Robolectric creates the shadow instance; the test flips it between the
         * two stores and every later geocode reads it.
         */
        static boolean noState;

        /**
         * Reports a geocoder as present, so any Geocoder.isPresent() check passes.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Shadows the listener form of the call and ignores the coordinates and max. It answers
         * synchronously with a one-element list: Ontario/Toronto, or no admin area and Niagara
         * Falls when noState is set.
         */
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.CANADA);
            address.setCountryName("Canada");
            address.setCountryCode("CA");
            address.setAdminArea(noState ? null : "Ontario");
            address.setLocality(noState ? "Niagara Falls" : "Toronto");
            listener.onGeocode(List.of(address));
        }
    }

    @Test
    public void j38_createStoreWithPictureCountryAndLocation() throws Exception {
        signIn("alice");
        // Grants both permissions so that location requests are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(43.65);
        here.setLongitude(-79.38);
        // The provider must be enabled for the simulated fix at 43.65, -79.38 to reach listeners;
        // the shadow geocoder ignores those numbers anyway.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        main = start();
        MainScreens.menu(main, R.id.addNewStoreFragment);
        View screen = screen(main);
        // pick reads the country adapter, so the test waits until it is set.
        Wait.until(() -> ((AutoCompleteTextView) ((TextInputLayout) screen.findViewById(R.id.mnAddStoreCountry)).getEditText()).getAdapter() != null);

        // A missing name is refused; nothing is sent.
        int creates = count("POST store/new");
        pickPicture(screen, picture(40, 20));
        type(screen, R.id.etStoreDesc, "Handmade pottery");
        screen.findViewById(R.id.btnAddStore).performClick();
        // A refused submit gives both a toast and an error on the name field.
        assertEquals(main.getString(R.string.verify_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.this_field_required), ((TextInputLayout) screen.findViewById(R.id.etStoreName)).getEditText().getError().toString());
        Wait.until(() -> true);
        assertEquals(creates, count("POST store/new"));

        // The list now holds 40x20 and 20x40; with 30x30 added below there are three rows.
        pickPicture(screen, picture(20, 40));
        // A picture removed from the list and a cancelled pick leave the one picked before.
        pickPicture(screen, picture(30, 30));
        // Waits until the three pictures are laid out, so getChildAt(2) is the 30x30 row.
        Wait.until(() -> ((RecyclerView) screen.findViewById(R.id.rvImgList)).getChildCount() == 3);
        ((RecyclerView) screen.findViewById(R.id.rvImgList)).getChildAt(2).findViewById(R.id.ivImgListDel).performClick();
        // A cancelled pick returns RESULT_CANCELED with null data and must add nothing, so 20x40
        // stays the last picture.
        screen.findViewById(R.id.btnAddImgToList).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((TextInputLayout) screen.findViewById(R.id.etStoreName)).getEditText().requestFocus();
        // Focus moves to the field before typing, as a user's tap would.
        type(screen, R.id.etStoreName, "Clay studio " + tag);
        ((TextInputLayout) screen.findViewById(R.id.etStoreTel)).getEditText().requestFocus();
        type(screen, R.id.etStoreTel, "555 0199");
        // The country is picked before the state, and the test waits for the state list, which is
        // only filled after a country is chosen.
        pick(screen, R.id.mnAddStoreCountry, "Canada");
        Wait.until(() -> ((AutoCompleteTextView) ((TextInputLayout) screen.findViewById(R.id.mnAddStoreState)).getEditText()).getAdapter() != null);
        pick(screen, R.id.mnAddStoreState, "Ontario");
        pick(screen, R.id.mnAddStoreCity, "Toronto");
        screen.findViewById(R.id.btnAddStore).performClick();

        // The success snackbar's action is tapped next, and it must lead to the store details
        // screen.
        Wait.until(() -> main.getString(R.string.success).equals(snackbarText(main)));
        main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Wait.until(() -> nav(main).getCurrentDestination().getId() == R.id.storeDetailsFragment);
        // Reads the name shown on the details screen.
        String id = ((TextView) screen(main).findViewById(R.id.tvStoreName)).getText().toString();
        assertEquals("Clay studio " + tag, id);

        // A second store starts from the menu again, on an empty form.
        TorontoGeocoder.noState = true;
        MainScreens.menu(main, R.id.addNewStoreFragment);
        assertEquals(R.id.addNewStoreFragment, nav(main).getCurrentDestination().getId());
        View second = screen(main);
        // A reopened form must start with an empty name.
        assertEquals("", ((TextInputLayout) second.findViewById(R.id.etStoreName)).getEditText().getText().toString());

        // An address without a state offers no empty state; its country goes by its two-letter code.
        AutoCompleteTextView cities = (AutoCompleteTextView) ((TextInputLayout) second.findViewById(R.id.mnAddStoreCity)).getEditText();
        // Waits until the geocoded locality appears as the last entry of the city list.
        Wait.until(() -> cities.getAdapter() != null && "Niagara Falls".equals(cities.getAdapter().getItem(cities.getAdapter().getCount() - 1)));
        ListAdapter states = ((AutoCompleteTextView) ((TextInputLayout) second.findViewById(R.id.mnAddStoreState)).getEditText()).getAdapter();
        // Each state row is rendered through the adapter, so an entry it cannot draw fails the
        // test here.
        for (int i = 0; i < states.getCount(); i++) states.getView(i, null, new ListView(main));
        type(second, R.id.etStoreName, "Tea house " + tag);
        type(second, R.id.etStoreDesc, "Loose leaf tea");
        Wait.until(() -> ((AutoCompleteTextView) ((TextInputLayout) second.findViewById(R.id.mnAddStoreCountry)).getEditText()).getAdapter() != null);
        // Picked by name; the backend must store it as the code AT.
        pick(second, R.id.mnAddStoreCountry, "Austria");
        // A picked file that is no picture is left out, and the store is still saved.
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        // A text file, picked below as if it were a picture.
        Files.write(notes.toPath(), "not a picture".getBytes());
        pickPicture(second, Uri.fromFile(notes));
        second.findViewById(R.id.btnAddStore).performClick();
        // There is one create per store, hence creates + 2, and the hidden progress bar means the
        // submit has finished.
        Wait.until(() -> count("POST store/new") == creates + 2 && second.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        JsonObject saved = null;
        JsonObject teaHouse = null;
        // Finds both stores in the user's list by name and tag, then fetches each raw record from
        // store/get/<id>/ as JSON.
        for (Store s : signIn("alice").getUserStores().execute().body()) {
            if (s.getName().equals("Tea house " + tag)) {
                try (InputStream in = new URL(Backend.get().baseUrl() + "store/get/" + s.getId() + "/").openStream()) {
                    teaHouse = JsonParser.parseString(new String(in.readAllBytes())).getAsJsonObject();
                }
            }
            if (s.getName().equals("Clay studio " + tag)) {
                try (InputStream in = new URL(Backend.get().baseUrl() + "store/get/" + s.getId() + "/").openStream()) {
                    saved = JsonParser.parseString(new String(in.readAllBytes())).getAsJsonObject();
                }
            }
        }
        assertEquals("AT", teaHouse.get("country").getAsString());
        // The only picked file was not an image, so the store has a JSON null picture.
        assertTrue(teaHouse.get("picture").isJsonNull());
        assertEquals("CA", saved.get("country").getAsString());
        assertEquals("Ontario", saved.get("state").getAsString());
        assertEquals("Toronto", saved.get("city").getAsString());
        // The picture field is a path under picsUrl; decoding the upload gives its size, and 20x40
        // is the last picture still in the list.
        try (InputStream in = new URL(Backend.get().picsUrl() + saved.get("picture").getAsString()).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals("the picture picked last is uploaded", 20, uploaded.getWidth());
            assertEquals(40, uploaded.getHeight());
        }
    }

}
