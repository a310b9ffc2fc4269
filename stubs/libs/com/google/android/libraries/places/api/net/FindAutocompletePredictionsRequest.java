// Stand-in for the Places SDK's FindAutocompletePredictionsRequest (the Places SDK is not served by Maven Central).
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final String country;
    private final RectangularBounds locationBias;
    private final AutocompleteSessionToken sessionToken;

    private FindAutocompletePredictionsRequest(Builder builder) {
        this.query = builder.query;
        this.country = builder.country;
        this.locationBias = builder.locationBias;
        this.sessionToken = builder.sessionToken;
    }

    public static Builder builder() { return new Builder(); }

    public String getQuery() { return query; }

    public String getCountry() { return country; }

    public RectangularBounds getLocationBias() { return locationBias; }

    public AutocompleteSessionToken getSessionToken() { return sessionToken; }

    /**
     * The Places SDK's builder also takes a location restriction, type filter, origin and country
     * list; this one keeps query, one country, bias and token.
     */
    public static final class Builder {
        private String query = "";
        private String country;
        private RectangularBounds locationBias;
        private AutocompleteSessionToken sessionToken;

        public Builder setQuery(String query) { this.query = query; return this; }

        public Builder setCountry(String country) { this.country = country; return this; }

        public Builder setLocationBias(RectangularBounds bounds) { this.locationBias = bounds; return this; }

        public Builder setSessionToken(AutocompleteSessionToken token) { this.sessionToken = token; return this; }

        public FindAutocompletePredictionsRequest build() { return new FindAutocompletePredictionsRequest(this); }
    }
}
