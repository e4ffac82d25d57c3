/*
 * Collects a support request (name, brand, model, description, email and mobile number), posts it
 * to a web service and shows a banner ad. onCreate sets up the ad and analytics SDKs, loads the
 * banner through BannerAdd, binds the form fields and wires the submit button. The submit handler
 * checks connectivity and then validates the fields in order. It stops at the first empty or bad
 * field with a toast, and starts sendData only when every check passes. sendData copies the field
 * text on the UI thread, posts it in the background and shows the server's reply in a dialog. It
 * closes the activity only when the response code is not "0".
 */
package com.galsano.tvremote.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.galsano.tvremote.R;
import com.galsano.tvremote.ad.AddOptimization;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, whose ShowProgressDialog and hideProgressDialog bracket the network
 * request in sendData.
 */
public class AddTicketActivity extends BaseActivity {

    Activity activity;
    /**
     * Form inputs bound in onCreate; sendData reads all six, but the submit handler requires only
     * the first five to be filled.
     */
    EditText id_name, id_brand_name, id_model_name, id_discription, email, id_mobile;
    LinearLayout submit_ticket;


    FrameLayout MainContainer;
    ImageView img_square;
    String blockCharacterSet = "0\u03c0!\u0178\u0152\u0153~`\u20ac@\\\"$%^&*()_#-+=|\\\\ \\';:,.?/<>[]{}\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8`\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00bd\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad and analytics SDKs are set up before BannerAdd runs, since the banner chain below
        // can create ads from all three providers.
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);

        setContentView(R.layout.activity_add_ticket);

        activity = this;
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);

        AddOptimization.loadADAudiounce();

        // BannerAdd must come after setContentView because it looks up adViewContainer in the
        // inflated layout.
        BannerAdd();

        id_name = findViewById(R.id.id_name);
        id_brand_name = findViewById(R.id.id_brand_name);
        id_model_name = findViewById(R.id.id_model_name);
        id_discription = findViewById(R.id.id_discription);
        email = findViewById(R.id.id_email);
        id_mobile = findViewById(R.id.id_mobile);
        submit_ticket = findViewById(R.id.submit_ticket);
        ImageView back = findViewById(R.id.id_back);
        ImageView more = findViewById(R.id.id_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Restricts the mobile field to digits; it is the only field not checked before
        // submitting, so it may be sent empty.
        id_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        submit_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: connectivity, then name, brand, model, description,
                // email presence and email format. The first failure shows its toast and nothing
                // is sent; for example, a form with a name but no brand reports only "Please enter
                // brand name". Submission goes on only if the connectivity check returns true.
                if (NetworkManager.isInternetConnectedDailog(AddTicketActivity.this)) {
                    if (!(id_name.getText().length() == 0)) {
                        if (!(id_brand_name.getText().length() == 0)) {
                            if (!(id_model_name.getText().length() == 0)) {
                                if (!(id_discription.getText().length() == 0)) {
                                    if (!(email.getText().length() == 0)) {
                                        // A non-empty but malformed address such as "user@" fails
                                        // here and gets the "proper email" toast.
                                        if (isValidEmail(email.getText().toString())) {
                                            // A new task is built on each press, since an
                                            // AsyncTask instance can be executed only once.
                                            new sendData().execute();
                                        } else {
                                            Toast.makeText(AddTicketActivity.this, "Please enter proper email", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(AddTicketActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(AddTicketActivity.this, "Please enter discription", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AddTicketActivity.this, "Please enter model name", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddTicketActivity.this, "Please enter brand name", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddTicketActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

    }

    private static boolean isValidEmail(String email) {
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Loads a banner through three providers in turn: the Facebook banner first, then on its error
     * a Google Mobile Ads smart banner, then on that failure a StartApp Banner. Each ad that loads
     * is put into adViewContainer. Any exception while setting up the Facebook ad is swallowed,
     * leaving the container empty.
     */
    private void BannerAdd() {
        try {
        final RelativeLayout BannerContainer=findViewById(R.id.adViewContainer);

        final AdView adView = new AdView(AddTicketActivity.this,AddOptimization.BG_BANNER_ON_HOME,AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

               // facebook banner ad failed to load, try loading others
                if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                    try {
                        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(AddTicketActivity.this);
                        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                        adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                        AdRequest adRequest = new AdRequest.Builder()
                                .addTestDevice(AddOptimization.TestDeviceID)
                                .build();
                        adView.loadAd(adRequest);
                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                try {
                                    // Clearing first means the Google banner replaces whatever the
                                    // container already holds instead of stacking beside it.
                                    BannerContainer.removeAllViews();
                                    BannerContainer.addView(adView);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int loadAdError) {
                                super.onAdFailedToLoad(loadAdError);
                                //AdMOB banner ad failed to load try loading others

                                //StartApp add loading
                                com.startapp.android.publish.ads.banner.Banner startAppBanner = new Banner(AddTicketActivity.this);
                                // Last fallback: the StartApp banner is added without clearing the
                                // container and has no listener of its own.
                                BannerContainer.addView(startAppBanner);

                            }
                        });


                    } catch (Exception e) {

                    }
                }


            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Unlike the Google path, the container is not cleared before the Facebook banner
                // is added.
                BannerContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();}catch (Exception e){

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default handler finishes the activity first, then the StartApp SDK is told about the
        // back press.
        StartAppAd.onBackPressed(this);

    }


    /**
     * Sends the ticket in three steps: onPreExecute snapshots the form on the UI thread,
     * doInBackground posts it, and onPostExecute reacts to the reply. The strings start as ""
     * rather than null, which the empty-response check in onPostExecute relies on.
     */
    private class sendData extends AsyncTask<Void, Void, Void> {
        String namedata="",email="",brand_name="",model_name="",discription="",con_no="";
     String   response="";
     /**
      * Request parameters keyed by name; the mobile number goes under "co_no" while the other keys
      * follow the field meaning.
      */
     HashMap<String, String> valueMap = new HashMap<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute calls hideProgressDialog, which happens
            // whether or not the request succeeded.
            ShowProgressDialog(AddTicketActivity.this,"Please Wait...");
            namedata = id_name.getText().toString();
            brand_name = id_brand_name.getText().toString();
            model_name = id_model_name.getText().toString();
            discription = id_discription.getText().toString();
            // The task's own email field shadows the activity's EditText, so the outer one has to
            // be reached through AddTicketActivity.this.
            email = AddTicketActivity.this.email.getText().toString();
            con_no = id_mobile.getText().toString();


            valueMap.put("name", namedata);
            valueMap.put("brand", brand_name);
            valueMap.put("model_name", model_name);
            valueMap.put("description", discription);
            valueMap.put("co_no", con_no);
            valueMap.put("email", email);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If this throws, response stays "", so onPostExecute only hides the progress
                // dialog, and the offline dialog shows if the network is gone.
                response = Webservice.Send_data(valueMap
                        ,  "https://tickets.example/DatingApp/public/api/addRemoteData");

            } catch (Exception e) {

                e.printStackTrace();
                // A dialog can only be built on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NetworkManager.isInternetConnectedDailog(AddTicketActivity.this);
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgressDialog();

            // An empty response means Send_data threw, so nothing beyond hiding the progress
            // dialog happens.
            if (!response.equalsIgnoreCase("")){

                try {
                    // The reply must be a JSON object with a ResponseCode string; non-JSON text or
                    // a missing key raises JSONException and lands in the catch below.
                    JSONObject jsonObject = new JSONObject(response);

                    // Code "0" shows ResponseMessage, and OK only dismisses the dialog, so the
                    // form stays open. Any other code shows the "data" field, and OK also finishes
                    // the activity.
                    if (jsonObject.getString("ResponseCode").equalsIgnoreCase("0")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(AddTicketActivity.this).create();
                        alertDialog.setTitle("Remote Control");
                        alertDialog.setMessage(jsonObject.getString("ResponseMessage"));
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(AddTicketActivity.this).create();
                        alertDialog.setTitle("Remote Control");
                        alertDialog.setMessage(jsonObject.getString("data"));
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // After a parse error the connectivity check runs again; nothing else is done
                    // with the error.
                    if (!NetworkManager.isInternetConnectedDailog (AddTicketActivity.this)) {

                    }
                }
            }

        }




    }




}
