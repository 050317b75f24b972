// Part of the Play services stand-in: the Places search over the place list places.txt.
package com.google.android.gms.location.places;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each line of places.txt: id, name, address, phone, website, latitude, longitude, tab-separated.
 * Lines starting with # are comments.
 */
final class PlaceList implements GeoDataApi {

    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_ERROR = 13;

    private final List<ListedPlace> mPlaces = new ArrayList<>();

    PlaceList() {
        // Places come from a resource bundled with the code, read once when the object is built,
        // whereas Play services looks them up through the Google Places service.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PlaceList.class.getResourceAsStream("/places.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    mPlaces.add(new ListedPlace(line.split("\t")));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("places.txt cannot be read", e);
        }
    }

    /**
     * Places whose name or address holds the query, ignoring case; those inside the bounds first.
     */
    @Override
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
        // The filter argument is ignored in this stub, whereas Play services uses an
        // AutocompleteFilter to restrict which predictions come back.
        List<AutocompletePrediction> inside = new ArrayList<>();
        List<AutocompletePrediction> outside = new ArrayList<>();
        if (client == null || !client.isConnected()) {
            return new PendingResult<AutocompletePredictionBuffer>(
                    new AutocompletePredictionBuffer(new Status(STATUS_ERROR), inside)) {
            };
        }
        String text = query.toLowerCase(Locale.ROOT);
        for (ListedPlace place : mPlaces) {
            if (place.mName.toLowerCase(Locale.ROOT).contains(text)
                    || place.mAddress.toLowerCase(Locale.ROOT).contains(text)) {
                (bounds != null && bounds.contains(place.mLatLng) ? inside : outside).add(place);
            }
        }
        inside.addAll(outside);
        return new PendingResult<AutocompletePredictionBuffer>(
                new AutocompletePredictionBuffer(new Status(STATUS_SUCCESS), inside)) {
        };
    }

    @Override
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        if (client != null && client.isConnected()) {
            for (String id : placeIds) {
                for (ListedPlace place : mPlaces) {
                    if (place.mId.equals(id)) {
                        found.add(place);
                    }
                }
            }
        }
        Status status = new Status(found.isEmpty() ? STATUS_ERROR : STATUS_SUCCESS);
        return new PendingResult<PlaceBuffer>(new PlaceBuffer(status, found)) {
        };
    }

    private static final class ListedPlace implements Place, AutocompletePrediction {

        final String mId;
        final String mName;
        final String mAddress;
        final String mPhone;
        final String mWebsite;
        final LatLng mLatLng;

        ListedPlace(String[] fields) {
            mId = fields[0];
            mName = fields[1];
            mAddress = fields[2];
            mPhone = fields[3];
            mWebsite = fields[4];
            mLatLng = new LatLng(Double.parseDouble(fields[5]), Double.parseDouble(fields[6]));
        }

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String getPlaceId() {
            return mId;
        }

        @Override
        public CharSequence getDescription() {
            return mName + ", " + mAddress;
        }

        @Override
        public CharSequence getName() {
            return mName;
        }

        @Override
        public CharSequence getAddress() {
            return mAddress;
        }

        @Override
        public CharSequence getPhoneNumber() {
            return mPhone;
        }

        @Override
        public Uri getWebsiteUri() {
            return TextUtils.isEmpty(mWebsite) ? null : Uri.parse(mWebsite);
        }

        @Override
        public LatLng getLatLng() {
            return mLatLng;
        }
    }
}
