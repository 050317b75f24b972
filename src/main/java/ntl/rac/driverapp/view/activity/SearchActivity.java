/*
 * Lets the user pick one value and hands it back to the caller as an activity result. The int
 * extra under EXTRA_ARGUMENTS_FOR_SEARCH_VIEW picks the mode. In modes 0 and 1, a plain EditText
 * filters a ListView, which is refilled from the cab model or trip type provider on every
 * keystroke, and tapping a row returns that string. In mode 2, an AutoCompleteTextView backed by
 * PlacesAutoCompleteAdapter suggests places, and tapping one starts an asynchronous Places Geo
 * Data lookup before the address and its LatLng are returned. The GoogleApiClient built for mode 2
 * is given to the adapter when it connects and taken away when the connection fails or is
 * suspended, and both flows end in setResultvalue.
 */
package ntl.rac.driverapp.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import ntl.rac.driverapp.R;
import ntl.rac.driverapp.transaction.database.CabModelProvider;
import ntl.rac.driverapp.transaction.database.TripTypeProvider;
import ntl.rac.driverapp.utils.AppConstants;
import ntl.rac.driverapp.view.adapter.PlacesAutoCompleteAdapter;

/**
 * Search view activity to show list of cab models, trip types or addresses
 */

public class SearchActivity extends BaseActivity implements TextWatcher,AdapterView.OnItemClickListener,GoogleApiClient.OnConnectionFailedListener,GoogleApiClient.ConnectionCallbacks {

    private ListView mSearchListView;

    private EditText mSearchEditTextView;
    private AutoCompleteTextView mGooglePlaceSearchView;

    /**
     * Read once in onCreate and copied into the result intent; it is -1 when the extra is missing,
     * and then no list is filled and neither search field gets a listener.
     */
    private int mSearchType;


    /**
     * The same key carries the mode into this activity and the chosen string back out in the
     * result intent.
     */
    public static String EXTRA_ARGUMENTS_FOR_SEARCH_VIEW = "search_view_arguments_value";
    public static String EXTRA_ARGUMENTS_FOR_SEARCH_TYPE = "search_view_arguments_type";
    /**
     * Holds the chosen place's LatLng; setResultvalue adds it only in mode 2, so results for modes
     * 0 and 1 never contain it.
     */
    public static String EXTRA_ARGUMENTS_FOR_LOCATION_TYPE = "search_view_location_value";

    /**
     * Built only in mode 2 and stays null in modes 0 and 1.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * South-west and north-east corners of a rectangle passed to the place adapter in mode 2.
     */
    private static final LatLngBounds BOUNDS_GREATER_SYDNEY = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));
    private  PlacesAutoCompleteAdapter mAdapter;

    /**
     * A tap only starts an asynchronous detail lookup by place id, and the activity stays open
     * until mUpdatePlaceDetailsCallback returns the result.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            final PlacesAutoCompleteAdapter.PlaceAutocomplete item = mAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(AppConstants.BASE_TAG, "Autocomplete item selected: " + item.description);

            /*
             Issue a request to the Places Geo Data API to retrieve a Place object with additional
             details about the place.
              */
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Toast.makeText(getApplicationContext(), "Clicked: " + item.description,Toast.LENGTH_SHORT).show();
            Log.i(AppConstants.BASE_TAG, "Called getPlaceById to get Place details for " + item.placeId);
        }
    };

    /**
     * Receives the details requested by mAutocompleteClickListener. On a failed status it logs,
     * releases the buffer and returns, leaving the activity open so the user can pick again. On
     * success it returns the first place's address and coordinates. The buffer is released on both
     * paths.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e(AppConstants.BASE_TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                places.release();
                return;
            }
            // A lookup by a single id is read through index 0.
            final Place place = places.get(0);

            LatLng latLng = place.getLatLng();

            Log.e(AppConstants.BASE_TAG,formatPlaceDetails(getResources(), place.getName(),
                    place.getId(), place.getAddress(), place.getPhoneNumber(),
                    place.getWebsiteUri()).toString());

            Log.e(AppConstants.BASE_TAG,"Place details received: " + place.getName());
            Log.e(AppConstants.BASE_TAG, "Place Latitude: "+latLng.latitude + " Place Longitude:" + latLng.longitude);
            // setResultvalue finishes the activity, and the buffer is released after that call
            // returns.
            setResultvalue(place.getAddress().toString(), latLng);
            places.release();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_layout);
        mSearchListView = (ListView) findViewById(R.id.activity_search_list_view);

        mSearchEditTextView = (EditText) findViewById(R.id.activity_search_edittext_view);

        mGooglePlaceSearchView = (AutoCompleteTextView) findViewById(R.id.activity_search_edittext_place_search_view);

        mSearchListView.setOnItemClickListener(this);

        /*
          Informations are passed through the intent values. So Retrieve the EXTRA_ARGUMENTS_FOR_SEARCH_VIEW values,
          to get the search type.
         */
        Intent intent = getIntent();

        if (intent !=null){

            mSearchType = intent.getIntExtra(EXTRA_ARGUMENTS_FOR_SEARCH_VIEW, -1);

            // 0: cab model search, 1: trip type search, 2: address search
            if (mSearchType==1 || mSearchType==0) {
                // The watcher is attached before the first fill, and setAdapterValules(null) then
                // shows the full, unfiltered list.
                mSearchEditTextView.addTextChangedListener(this);
                setAdapterValules(null);
            }
            else if (mSearchType == 2){

                // enableAutoManage in rebuildGoogleApiClient connects the client, and the adapter
                // created below receives it later in onConnected.
                if (mGoogleApiClient == null) {
                    rebuildGoogleApiClient();
                }

                mSearchEditTextView.setVisibility(View.GONE);
                mGooglePlaceSearchView.setVisibility(View.VISIBLE);
                mGooglePlaceSearchView.setOnItemClickListener(mAutocompleteClickListener);
                // The adapter starts with a null client and receives one only in onConnected.
                mAdapter = new PlacesAutoCompleteAdapter(this, android.R.layout.simple_list_item_1,
                        BOUNDS_GREATER_SYDNEY, null);
                mGooglePlaceSearchView.setAdapter(mAdapter);
            }
        }


    }

    /**
     * Set adapter values
     * @param mSearchWord
     */
    private void setAdapterValules(final String mSearchWord) {

        // Rebuilds the whole list on each call. A null or empty word loads every row; otherwise a
        // LIKE '%word%' clause is passed as the provider's filter. Any mode other than 0 or 1
        // matches no case, so the list ends up empty.
        List<String> searchList = new ArrayList<>();

        switch (mSearchType){
            case 0 :
                if (TextUtils.isEmpty(mSearchWord)){
                    searchList = CabModelProvider.getCabModels(null);
                }
                else {
                    // Escape single quotes so the typed text stays inside the SQL string literal
                    String   querySearchWord = "_cab_model LIKE '%"+ mSearchWord.replace("'", "''") + "%'";

                    searchList = CabModelProvider.getCabModels(querySearchWord);
                }
                break;
            case 1 :
                if (TextUtils.isEmpty(mSearchWord)){
                    searchList = TripTypeProvider.getTripTypes(null);
                }
                else {

                    // The same quote doubling as in the cab case applies here: typing it's becomes
                    // _trip_type LIKE '%it''s%'.
                    String querySearchWord = "_trip_type LIKE '%" + mSearchWord.replace("'", "''") + "%'";

                    searchList = TripTypeProvider.getTripTypes(querySearchWord);
                }
                break;
        }

        // A fresh ArrayAdapter over searchList replaces the previous one, and rows appear in the
        // order the provider returned them.
        ArrayAdapter<String> stringAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, searchList);

        mSearchListView.setAdapter(stringAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs on every edit in modes 0 and 1, because only those modes register this watcher, and
        // each call queries the provider again.
        setAdapterValules(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows come from the ArrayAdapter<String> set in setAdapterValules, so the cast holds;
        // place suggestions in mode 2 go through mAutocompleteClickListener instead.
        String valueSelected = (String) parent.getAdapter().getItem(position);
        setResultvalue(valueSelected, null);
    }

    /**
     * Shared exit for both flows. It stores the chosen text and the mode, adds the LatLng only in
     * mode 2 (onItemClick passes null), then sets RESULT_OK and closes the activity.
     */
    private void setResultvalue(String selectedValue, LatLng latlng){
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ARGUMENTS_FOR_SEARCH_VIEW, selectedValue);
        intent.putExtra(EXTRA_ARGUMENTS_FOR_SEARCH_TYPE, mSearchType);

        if (mSearchType==2){
            intent.putExtra(EXTRA_ARGUMENTS_FOR_LOCATION_TYPE, latlng);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Format place details
     * @param res
     * @param name
     * @param id
     * @param address
     * @param phoneNumber
     * @param websiteUri
     * @return
     */
    private static Spanned formatPlaceDetails(Resources res, CharSequence name, String id,
                                              CharSequence address, CharSequence phoneNumber, Uri websiteUri) {
        // Fills the place_details string resource with the five values in argument order; the text
        // is logged once and then formatted again to be parsed as HTML.
        Log.e(AppConstants.BASE_TAG,res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));
        return Html.fromHtml(res.getString(R.string.place_details, name, id, address, phoneNumber,
                websiteUri));

    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #enableAutoManage} method to automatically
     * handle the lifecycle of GoogleApiClient and help solve the problem of connect. Automatically
     * calls connect() and disconnect().
     */
    protected synchronized void rebuildGoogleApiClient() {
        // When we build the GoogleApiClient we specify where connected and connection failed
        // callbacks should be returned, which Google APIs our app uses and to which Activity or
        // Fragment to attach the client.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0,this)
                .addConnectionCallbacks(this)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Reached through the enableAutoManage registration in rebuildGoogleApiClient; the error
        // code is both logged and shown in a toast.
        Log.e(AppConstants.BASE_TAG, "onConnectionFailed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());

        Toast.makeText(this,
                "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(),
                Toast.LENGTH_SHORT).show();

        // Disable API access in the adapter because the client was not initialised correctly.
        mAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onConnected(Bundle connectionHint) {

        // Successfully connected to the API client. Pass it to the adapter to enable API access.
        mAdapter.setGoogleApiClient(mGoogleApiClient);
        Log.i(AppConstants.BASE_TAG, "GoogleApiClient connected.");

    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Disable API access in the adapter while the connection is suspended.
        mAdapter.setGoogleApiClient(null);
        Log.e(AppConstants.BASE_TAG, "GoogleApiClient connection suspended.");

    }
}
