package listeners;

import android.location.Location;

/** Receives the current location once it is known. */
public interface LocationListener {
    void onLocation(Location location);
}
