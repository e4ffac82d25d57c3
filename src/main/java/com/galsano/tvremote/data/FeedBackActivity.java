/*
 * Collects an email address and feedback text and offers two ways to act on them. The Gmail button
 * opens a mail app through a mailto intent with the feedback as body; the Send button shows a
 * progress dialog for three seconds, then opens DefaultActivity and closes this screen. Both
 * buttons check the two fields the same way and show a toast naming the empty one. BannerAdd
 * places a banner in adViewContainer, falling back through three ad sources.
 */
package com.galsano.tvremote.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.galsano.tvremote.DefaultActivity;
import com.galsano.tvremote.R;
import com.galsano.tvremote.ad.AddOptimization;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class FeedBackActivity extends AppCompatActivity {
    FrameLayout MainContainer;
    EditText edtEmail, edtMailBody;
    /**
     * Read from the fields afresh on each click, so they hold the values of the last click.
     */
    String mailBody, mailid;
    Activity activity;
    /**
     * Created once in onCreate and reused by every Send click.
     */
    ProgressDialog dialog;
    ImageView img_square;

    /**
     * super.onBackPressed runs first, then the StartApp back hook.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before the layout is set and before BannerAdd, which may fall
        // back to a StartApp banner.
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_feedback);
        activity = this;
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        // Built before the listeners are set so the Send handler can show it.
        dialog = new ProgressDialog(this);
        dialog.setTitle("Sending Feedback");
        edtMailBody = findViewById(R.id.edtMailBody);
        edtEmail = findViewById(R.id.edtEmail);
        findViewById(R.id.btnGmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string or a single space counts as empty; two spaces or a
                // lone newline pass the checks below.
                mailBody = edtMailBody.getText().toString();
                mailid = edtEmail.getText().toString();
                //Email Id Check
                if (!mailid.equals("") && !mailid.equals(" ")) {
                    //Mail box Check
                    if (!mailBody.equals("") && !mailBody.equals(" ")) {
                        // ACTION_SENDTO with a mailto URI opens a mail app addressed to support,
                        // with the subject and text filled in. The entered address is only
                        // checked here and is not put into the intent.
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:support@app.example"));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback/Complain");
                        intent.putExtra(Intent.EXTRA_TEXT, mailBody);
                        try {
                            // startActivity throws ActivityNotFoundException when no app handles
                            // mailto, which is turned into a toast.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), "No mail app found",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Feedback is Empty",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Email is Empty",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btnSendUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mailBody = edtMailBody.getText().toString();
                mailid = edtEmail.getText().toString();

                //Email Id Check
                if (!mailid.equals("") && !mailid.equals(" ")) {
                    //Mail box Check
                    if (!mailBody.equals("") && !mailBody.equals(" ")) {
                        // After the checks pass, the handler only shows the dialog, waits 3000 ms
                        // on a main-thread Handler, then moves to DefaultActivity.
                        dialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A screen closed or rotated during the wait is left as it is.
                                if (isDestroyed()) {
                                    return;
                                }
                                // The dialog is dismissed before finish so its window is not left
                                // attached to a finishing activity.
                                dialog.dismiss();
                                // finish removes this screen, so going back from DefaultActivity
                                // does not return to the form.
                                startActivity(new Intent(FeedBackActivity.this,
                                        DefaultActivity.class));
                                finish();
                            }
                        }, 3000);
                    } else {
                        Toast.makeText(getApplicationContext(), "Feedback is Empty",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Email is Empty",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Tries a Facebook banner first, then on its error a Google Mobile Ads smart banner, then a
     * StartApp banner; exceptions during setup are caught and ignored.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(this, AddOptimization.BG_BANNER_ON_HOME,
                    AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked(Ad arg0) {
                }

                @Override
                public void onAdLoaded(Ad arg0) {
                    // Added to the container only after loading, so a failed request leaves no
                    // empty view.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onError(Ad ad, AdError arg1) {
                    // The fallback runs only when the failing ad is the home-banner placement
                    // created above.
                    if(ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(FeedBackActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clearing first makes the Google banner the only child of
                                        // the container.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    // Last fallback, added without clearing the container.
                                    Banner startAppBanner = new Banner(FeedBackActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        }catch (Exception e){

                        }
                    }
                }

                @Override
                public void onLoggingImpression(Ad arg0) {
                }
            });
            adView.loadAd();


        } catch (Exception e) {
        }
    }
}
