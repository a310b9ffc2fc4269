package jobs.checkout;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's geocoding service for the tests: answers Geocoder.getFromLocation with the known
 * address nearest to the point (Robolectric's own shadow keeps its answers per Geocoder instance,
 * and the app makes a new Geocoder for each look-up).
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {
  private static final List<Address> KNOWN = new ArrayList<>();

  public static void add(Address address) {
    KNOWN.add(address);
  }

  @Resetter
  public static void reset() {
    KNOWN.clear();
  }

  @Implementation
  protected static boolean isPresent() {
    return true;
  }

  @Implementation
  protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
    Address best = null;
    double bestDistance = Double.MAX_VALUE;
    for (Address a : KNOWN) {
      double d = Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude);
      if (d < bestDistance) {
        best = a;
        bestDistance = d;
      }
    }
    List<Address> out = new ArrayList<>();
    if (best != null && bestDistance < 0.01) out.add(best);
    return out;
  }

  /** A postal address as the geocoder gives it. */
  public static Address address(double lat, double lng, String street, String number, String neighborhood,
      String city, String state, String zip) {
    Address a = new Address(java.util.Locale.getDefault());
    a.setLatitude(lat);
    a.setLongitude(lng);
    a.setThoroughfare(street);
    a.setFeatureName(number);
    a.setSubLocality(neighborhood);
    a.setLocality(city);
    a.setAdminArea(state);
    a.setPostalCode(zip);
    a.setCountryName("México");
    return a;
  }

  /**
   * The device's position for the tests: the fused location provider's last known fix (none, as on
   * a device without a fix, until a test sets one). No new fixes arrive while a test runs.
   */
  @Implements(FusedLocationProviderClient.class)
  public static class DeviceLocation {
    private static Location position;

    public static void set(double lat, double lng) {
      position = new Location("fused");
      position.setLatitude(lat);
      position.setLongitude(lng);
    }

    @Resetter
    public static void reset() {
      position = null;
    }

    @Implementation
    protected Task<Location> getLastLocation() {
      return Tasks.forResult(position == null ? null : new Location(position));
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
      return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
      return Tasks.forResult(null);
    }
  }
}
