// Stand-in for the Places SDK 4.x API (com.google.android.libraries.places:places; only 6.x is served,
// which has no Places.initialize and needs Java 21): a plain client for a remote place search. It
// knows no places, so autocomplete answers an empty list and fetchPlace fails with NOT_FOUND.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationBias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final List<String> countries;
    private final AutocompleteSessionToken sessionToken;
    private final LocationBias locationBias;

    private FindAutocompletePredictionsRequest(Builder b) {
        this.query = b.query;
        this.countries = Collections.unmodifiableList(new ArrayList<>(b.countries));
        this.sessionToken = b.sessionToken;
        // The bias is kept but cannot be read back, unlike the Places SDK request, whose
        // getLocationBias() returns it.
        this.locationBias = b.locationBias;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public List<String> getCountries() {
        return countries;
    }

    public AutocompleteSessionToken getSessionToken() {
        return sessionToken;
    }

    public static final class Builder {
        private String query;
        private List<String> countries = new ArrayList<>();
        private AutocompleteSessionToken sessionToken;
        private LocationBias locationBias;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setCountry(String country) {
            this.countries = country == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(country));
            return this;
        }

        public Builder setCountries(List<String> countries) {
            this.countries = new ArrayList<>(countries);
            return this;
        }

        public Builder setLocationBias(LocationBias locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
