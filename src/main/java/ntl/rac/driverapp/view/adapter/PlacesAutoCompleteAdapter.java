/*
 * Backs an autocomplete field with place suggestions. When the text changes, the widget runs the
 * Filter from getFilter. performFiltering calls getAutocomplete on the filter's worker thread, and
 * that call blocks on the Places predictions request and copies each prediction into a
 * PlaceAutocomplete. publishResults then swaps mResultList on the UI thread and notifies the view.
 * getCount and getItem read only mResultList, not ArrayAdapter's own list, and every lookup shares
 * the client set with setGoogleApiClient.
 */
package ntl.rac.driverapp.view.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Suggests places for the typed text through the Places autocomplete API of a connected client.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<PlacesAutoCompleteAdapter.PlaceAutocomplete>
        implements Filterable {

    /**
     * Replaced as a whole on each publish and never changed in place.
     */
    private List<PlaceAutocomplete> mResultList = new ArrayList<>();
    private GoogleApiClient mGoogleApiClient;
    /**
     * Passed unchanged to every predictions request, together with the filter below.
     */
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;

    public PlacesAutoCompleteAdapter(Context context, int resource, LatLngBounds bounds,
                                     AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    /**
     * A null client or one that is not connected gives no suggestions.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so waiting for the answer is allowed here.
                FilterResults results = new FilterResults();
                // A null constraint, for example from a cleared field, leaves count at 0, so the
                // list is emptied.
                if (constraint != null) {
                    List<PlaceAutocomplete> predictions = getAutocomplete(constraint);
                    // A null result means there is no connected client or the request failed, and
                    // it also empties the list.
                    if (predictions != null) {
                        results.values = predictions;
                        results.count = predictions.size();
                    }
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Any non-empty result replaces the list and refreshes it; otherwise the view is
                // told the old data is no longer valid.
                if (results != null && results.count > 0) {
                    mResultList = (List<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    mResultList = new ArrayList<>();
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    private List<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return null;
        }
        // Blocks for up to 60 seconds; on a timeout the status is not success and null is
        // returned.
        AutocompletePredictionBuffer buffer = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter)
                .await(60, TimeUnit.SECONDS);
        List<PlaceAutocomplete> resultList = null;
        if (buffer.getStatus().isSuccess()) {
            resultList = new ArrayList<>(buffer.getCount());
            for (AutocompletePrediction prediction : buffer) {
                // The id and description are copied out because the predictions stop being valid
                // once the buffer is released.
                resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getDescription()));
            }
        }
        // Released on both the success and the failure path.
        buffer.release();
        return resultList;
    }

    /**
     * One suggestion: the place id for the details lookup and the text shown in the list.
     */
    public static class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // AutoCompleteTextView shows this text in the dropdown and puts it in the field when
            // the item is picked; description must be non-null.
            return description.toString();
        }
    }
}
