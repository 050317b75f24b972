/*
 * Builds Volley requests that turn a JSON answer into an object of a class chosen by the caller
 * and hand that object to a listener. The public constructors pick the HTTP method and both pass
 * through the private one, which also sets a retry policy. Volley then reads getHeaders,
 * getBodyContentType and getBody to build the call. It runs parseNetworkResponse off the main
 * thread and passes the parsed object to deliverResponse, which forwards it to mListener. The
 * entity field is the switch between a plain request and a multipart upload.
 */
package ntl.rac.driverapp.transaction.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import ntl.rac.driverapp.utils.AppConstants;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Volley request whose JSON answer is parsed with Gson into the given class. Without an entity it
 * is a GET; with a multipart entity it is a POST of that entity.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * One Gson per request, used only by parseNetworkResponse.
     */
    private final Gson mGson = new Gson();
    private final Class<T> mClazz;
    /**
     * May be null, in which case Volley's default headers are sent.
     */
    private final Map<String, String> mHeaders;
    private final Response.Listener<T> mListener;
    /**
     * Null leaves body and content type to Volley's defaults; otherwise it supplies both.
     */
    private final MultipartEntity mEntity;

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, headers, listener, errorListener, null);
    }

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       MultipartEntity entity) {
        // A null entity here still gives a POST, but its body and content type then come from
        // Volley's defaults.
        this(Method.POST, url, clazz, headers, listener, errorListener, entity);
    }

    private GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                        Response.Listener<T> listener, Response.ErrorListener errorListener,
                        MultipartEntity entity) {
        super(method, url, errorListener);
        mClazz = clazz;
        mHeaders = headers;
        mListener = listener;
        mEntity = entity;
        // One try with the app's socket timeout, so a slow answer is not sent twice.
        setRetryPolicy(new DefaultRetryPolicy(AppConstants.SOCKET_TIMEOUT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        // The entity's own content type carries its multipart boundary, so the header matches the
        // parts written by writeTo in getBody.
        return mEntity != null ? mEntity.getContentType().getValue() : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mEntity == null) {
            return super.getBody();
        }
        // The whole entity is serialized into memory before sending.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            mEntity.writeTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and Volley falls back to its default
            // when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache headers are parsed too, so Volley's cache can keep the answer.
            return Response.success(mGson.fromJson(json, mClazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both parse failures become a ParseError, which Volley hands to the error listener
            // instead of the listener.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener is not checked here, so it must be non-null.
        mListener.onResponse(response);
    }
}
