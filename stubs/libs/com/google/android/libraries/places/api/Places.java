// Stand-in for the Places SDK's Places entry point (the Places SDK is not served by Maven Central):
// instead of Google's service it searches the places it was given with addPlace.
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Places {
    private static final List<Place> KNOWN = new CopyOnWriteArrayList<>();
    private static String apiKey;

    private Places() {}

    /**
     * Stores the key unchecked, unlike the Places SDK, which throws on a null or empty key; here
     * null just leaves isInitialized false.
     */
    public static void initialize(Context context, String key) { apiKey = key; }

    public static boolean isInitialized() { return apiKey != null; }

    /** Makes a place findable (not in the SDK: the stand-in searches only the places it was given). */
    public static void addPlace(Place place) { KNOWN.add(place); }

    /** Forgets every place given (not in the SDK). */
    public static void clearPlaces() { KNOWN.clear(); }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.ROOT);
                List<AutocompletePrediction> found = new ArrayList<>();
                List<AutocompletePrediction> outside = new ArrayList<>();
                for (Place place : KNOWN) {
                    String name = place.getName() == null ? "" : place.getName();
                    String address = place.getAddress() == null ? "" : place.getAddress();
                    // Matches a plain case-insensitive substring of the stored name or address
                    // only, so a blank query yields no predictions.
                    if (query.isEmpty()
                        || !(name.toLowerCase(Locale.ROOT).contains(query) || address.toLowerCase(Locale.ROOT).contains(query))) {
                        continue;
                    }
                    AutocompletePrediction prediction = new AutocompletePrediction(place.getId(), name, address);
                    // Places inside the bias box come first, as the service ranks them.
                    if (request.getLocationBias() == null || place.getLatLng() == null
                        || request.getLocationBias().contains(place.getLatLng())) {
                        found.add(prediction);
                    } else {
                        outside.add(prediction);
                    }
                }
                found.addAll(outside);
                return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                for (Place place : KNOWN) {
                    if (place.getId().equals(request.getPlaceId())) {
                        // Hands back the whole stored Place and ignores the request's field list,
                        // whereas the Places SDK fills in only the fields asked for.
                        return Tasks.forResult(new FetchPlaceResponse(place));
                    }
                }
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: " + request.getPlaceId())));
            }
        };
    }
}
