/*
 * First launch screen: it shows a progress bar, initialises the Facebook SDKs, resets the shared
 * app lists in Common, starts SettingService, and then routes after half a second. With internet
 * it goes on to SplashActivity1; on a first run it also starts UserRequestService1 and posts the
 * package name to a download endpoint. Without internet it goes straight to DefaultActivity. The
 * first-run flag in AppPrefs is set to false before navigation, so later launches skip the extra
 * service and request.
 */
package com.galsano.tvremote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.galsano.tvremote.Utils.AppPrefs;
import com.galsano.tvremote.Utils.ConnectionDetector;
import com.galsano.tvremote.ad.AddOptimization;
import com.galsano.tvremote.exit.services.Common;
import com.galsano.tvremote.exit.services.SettingService;
import com.galsano.tvremote.exit.services.UserRequestService1;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    static {
        // Loads the native library when the class loads; if the library is missing, class
        // initialisation fails before any activity code runs.
        System.loadLibrary("hello-jni");
    }

    /**
     * Label attached to the download request so it can be identified in the Volley queue.
     */
    private static final String TAG_REQUEST = "MY_TAG";

    AppPrefs objPref;
    JsonObjectRequest jsonObjRequest;
    ConnectionDetector cd;

    /**
     * JSON text built in getDataSetDown and read back in getBody when Volley sends the request; if
     * it is null, the request has no body.
     */
    String requestBody;
    private RequestQueue mVolleyQueue;

    public static String name = "",text;

    public native String unimplementedStringFromJNI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);

        ProgressBar progressBar = findViewById(R.id.Progress_status_text);

        progressBar.setVisibility(View.VISIBLE);

        objPref = new AppPrefs(SplashActivity.this);
        cd = new ConnectionDetector(SplashActivity.this);
        mVolleyQueue = Volley.newRequestQueue(this);

        try {
            // Fresh lists replace any that an earlier launch left in Common, so later screens
            // start with empty collections.
            Common.allAppsArrayList = new ArrayList<>();
            Common.withBannersArrayList = new ArrayList<>();
            Common.withoutBannersArrayList = new ArrayList<>();
            Common.commonAllAppsArrayList = new ArrayList<>();
        } catch (Exception e) {
        }

        // SettingService starts whether or not there is a connection.
        startService(new Intent(this, SettingService.class));

        try {
            // Any exception from the connectivity check or from routing is only printed, which can
            // leave the splash open without navigating.
            if (cd.isConnectingToInternet()) {
                getData2();
            } else {
                callHome1();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData2() {
        // An empty flag, a single space or "true" counts as a first run; any other stored value
        // takes the later-launch branch.
        if (objPref.getIsFirstTimeLoading().equals("") || objPref.getIsFirstTimeLoading().equals(" ") || objPref.getIsFirstTimeLoading().equals("true")) {
            startService(new Intent(this, UserRequestService1.class));
            getDataSetDown();
            // The flag is written before the asynchronous request finishes, so a failed download
            // call is not repeated on the next launch.
            objPref.setIsFirstTimeLoading("false");
            callHome();
        } else {
            Log.e("Service", "Started from splashbg");
            callHome();
        }
    }

    /**
     * Waits 500 ms on the current thread's looper, then replaces the splash with SplashActivity1
     * using a slide transition.
     */
    public void callHome() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash closed during the wait opens nothing.
                if (isDestroyed()) {
                    return;
                }
                Intent intent = new Intent(SplashActivity.this, SplashActivity1.class);
                startActivity(intent);
                finish();
                // overridePendingTransition must come right after startActivity or finish for it
                // to apply to this switch.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }
        }, 500L);
    }

    /**
     * Offline path: after the same 500 ms delay it opens DefaultActivity and skips the ad screen.
     */
    public void callHome1() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash closed during the wait opens nothing.
                if (isDestroyed()) {
                    return;
                }
                Intent intent = new Intent(SplashActivity.this, DefaultActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }, 500L);
    }

    private void getDataSetDown() {
        String url = "http://api.example/appAdmin/index.php/api/setdownload";

        try {
            JSONObject jsonBody = new JSONObject();
            // The package name is the only field sent, under the key aId.
            jsonBody.put("aId", getApplicationContext().getPackageName());
            requestBody = jsonBody.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The URL passes through Uri.Builder unchanged, since no query parameters are added.
        Uri.Builder builder = Uri.parse(url).buildUpon();

        // With a null JSON argument, Volley itself would send no body; the overridden getBody
        // supplies requestBody instead.
        jsonObjRequest = new JsonObjectRequest(Request.Method.POST,
                builder.toString(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject _response) {
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                NetworkResponse response = error.networkResponse;
                // Only server errors that come with a response are decoded, using the charset
                // named in the response headers.
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        JSONObject obj = new JSONObject(res);
                        Log.e("", "");
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                }

                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    // A null body yields no bytes; if encoding throws, the failure is logged and
                    // the request is also sent without a body.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (Exception uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        // Timeout of 30 s with one retry; Volley grows the timeout by timeout × multiplier, so the
        // retry waits 30000 + 30000 × 1.0 = 60000 ms.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        jsonObjRequest.setTag(TAG_REQUEST);
        mVolleyQueue.add(jsonObjRequest);
    }
}
