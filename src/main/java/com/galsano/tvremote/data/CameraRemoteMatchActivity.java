/*
 * Lets the user find which stored infrared code set works their camera: holding a test button
 * sends each set's "power" code in turn. The code sets are read through Share from the file named
 * by the "tvremote" intent extra. A 1-based index counter, shown on the test button label, drives
 * both the once-per-second cycle in code_send and the manual arrows, and a TextWatcher on that
 * label keeps the arrows' enabled state in step. Releasing the button, or reaching the last set,
 * raises a yes/no panel and sets the dialog flag, which locks the button and arrows until the user
 * answers. Yes opens CAMERAREMOTEActivity with the chosen 0-based index, and BannerAdd fills the
 * ad container, falling back from one ad network to the next.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.eldatro.infrared.InfraRed;
import com.eldatro.infrared.patterns.PatternAdapter;
import com.eldatro.infrared.patterns.PatternConverter;
import com.eldatro.infrared.patterns.PatternType;
import com.eldatro.infrared.transmit.TransmitterType;
import com.galsano.tvremote.R;
import com.galsano.tvremote.ad.AddOptimization;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CameraRemoteMatchActivity extends AppCompatActivity
{
    /**
     * Transmitter built in onCreate from the detected hardware type; sendIRCode sends every
     * pattern through it.
     */
    private InfraRed infraRed;
    /**
     * Built for the same transmitter type as infraRed, so converted patterns match the hardware
     * that sends them.
     */
    PatternAdapter patternAdapter;
    TextView headerText;
    ImageView backButton, powerButton;
    TextView testButton, layout_dailog_yes, noButton;
    LinearLayout layout_dailog;
    Animation bottomUpAnim, bottomDownAnim;
    Vibrator vibrator;
    Activity activity;
    ImageView  id_leftArrow;
    ImageView id_rightArrow;
    ImageView img_square;
    FrameLayout MainContainer;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The three ad SDKs are set up before BannerAdd builds banners from them.
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_remote_match);
        activity = this;
        new AddOptimization(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);

        AddOptimization.loadADAudiounce();
        BannerAdd();

        infraRed = new InfraRed(getApplication());
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);

        headerText = findViewById(R.id.header);
        // String concatenation turns a missing "remote_name" extra into the text "null Remote".
        headerText.setText(getIntent().getStringExtra("remote_name") + " Remote");
        ((TextView) findViewById(R.id.txt1)).setText("Point the tvremote at Camera and tap the button.");
        ((TextView) findViewById(R.id.txt2)).setText("Make sure Camera responds.");
        patternAdapter = new PatternAdapter(transmitterType);
        testButton = findViewById(R.id.testbutton);
        backButton = findViewById(R.id.id_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
                StartAppAd.onBackPressed(CameraRemoteMatchActivity.this);

            }
        });
        powerButton = findViewById(R.id.id_test_power);
        layout_dailog_yes = findViewById(R.id.layout_dailog_yes);
        noButton = findViewById(R.id.layout_dailog_no);
        layout_dailog = findViewById(R.id.layout_dailog);
        layout_dailog.setVisibility(View.GONE);
        bottomUpAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_up);
        bottomDownAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_down);
        id_leftArrow = findViewById(R.id.id_leftArrow);
        id_rightArrow = findViewById(R.id.id_rightArrow);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Loading entry 0 also sets totalCount, which the label on the next line needs; if loading
        // fails, totalCount stays 0.
        loadCurrentRemote(getIntent().getStringExtra("tvremote"), 0, 0);
        testButton.setText("Test buttons (" + index + "/" + totalCount + ")");
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // The "more" control opens AddTicketActivity without passing any extras.
        findViewById(R.id.id_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {


                Intent intent = new Intent(CameraRemoteMatchActivity.this, AddTicketActivity.class);
                startActivity(intent);
                    }
        });

        // Initial left-arrow state; after this, the TextWatcher below updates it whenever the
        // label changes.
        if (index == 1) {
            id_leftArrow.setClickable(false);
            id_leftArrow.setAlpha(0.5f);
        } else {
            id_leftArrow.setClickable(true);
            id_leftArrow.setAlpha(1f);
        }

        id_rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrows do nothing while the confirmation panel is up. Stepping only moves index;
                // no code is sent until the power button is pressed.
                if (!dialog) {
                    if (index != totalCount) {
                        index++;
                        testButton.setText("Test buttons (" + index + "/" + totalCount + ")");
                    }
                }
            }
        });
        // Set after the listener, since setOnClickListener makes the arrow clickable again.
        if (index == totalCount || totalCount == 0) {
            // totalCount 0 means loading failed, so there is nothing to step to.
            id_rightArrow.setClickable(false);
            id_rightArrow.setAlpha(0.5f);
        } else {
            id_rightArrow.setClickable(true);
            id_rightArrow.setAlpha(1f);
        }

        powerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!dialog) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A post with no delay sends the current code at once on touch-down,
                            // and code_send then schedules the rest itself.
                            code_handler.post(code_send);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Drops the pending next send, so the cycle stops at the last code
                            // actually sent and the panel asks about it.
                            code_handler.removeCallbacks(code_send);
                            dialog = true;
                            layout_dailog.startAnimation(bottomUpAnim);
                            layout_dailog.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                // Returning true for every event, including ACTION_DOWN, is what keeps the view
                // receiving the matching ACTION_UP or ACTION_CANCEL.
                return true;
            }
        });

        layout_dailog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraRemoteMatchActivity.this, CAMERAREMOTEActivity.class);
                // selectedIndex is 0-based, while the name gets a 1-based suffix; for example,
                // selectedIndex 2 with remote_name "Cam" gives "Cam 3".
                intent.putExtra("index", selectedIndex);
                intent.putExtra("tvremote", getIntent().getStringExtra("tvremote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + ((selectedIndex) + 1));
                startActivity(intent);
                // Share.remote decides whether the earlier selection screens are closed through
                // their static instance fields, so back does not return to them.
                if (Share.remote) {
                    SelecActivity.selecActivity.finish();
                    SelectDSLRActivity.selectDSLRActivity.finish();
                }
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a release, code_send has already advanced index past the code just sent,
                // so the label now shows the next candidate to try.
                testButton.setText("Test buttons (" + index + "/" + totalCount + ")");
                layout_dailog.startAnimation(bottomDownAnim);
                layout_dailog.setVisibility(View.GONE);
                dialog = false;

                // Answering no at the last code leaves nothing more to cycle, so the user is told
                // to aim the device instead.
                if (index == totalCount) {
                    Toast.makeText(CameraRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                }
            }
        });

        id_leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog) {
                    if (index != 1) {
                        index--;
                        testButton.setText("Test buttons (" + index + "/" + totalCount + ")");
                    }
                }
            }
        });

        // Every change to index is followed by rewriting this label, so the label's change
        // callback is the one place where both arrows' enabled state is recomputed.
        testButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (index == 1) {
                    id_leftArrow.setClickable(false);
                    id_leftArrow.setAlpha(0.5f);
                } else {
                    id_leftArrow.setClickable(true);
                    id_leftArrow.setAlpha(1f);
                }
                if (index == totalCount) {
                    id_rightArrow.setClickable(false);
                    id_rightArrow.setAlpha(0.5f);
                } else {
                    id_rightArrow.setClickable(true);
                    id_rightArrow.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

    }

    /**
     * Sends one code given either as Pronto hex (starting "0000 ") or as comma-separated integers.
     * Any parse or transmit failure is caught and only printed, so a bad code is skipped without a
     * message to the user.
     */
    public void sendIRCode(String hex) {
        try {
            String intString = hex;
            if (hex.startsWith("0000 ")) {
                // Share converts Pronto hex into the same comma-separated integer form that plain
                // codes already use.
                intString = Share.convertProntoHexStringToIntString(intString);
            }
            String[] parts = intString.split(",");
            List<String> numList = new ArrayList<String>();

            // the first value is the carrier frequency, the rest are the pattern
            for (int i = 0; i < parts.length; i++) {
                if (i == 0) {
                    continue;
                }
                numList.add(parts[i]);
            }

            // For input "38000,100,50", freq is 38000 and intervals becomes [100, 50]; an empty or
            // non-numeric first value throws and ends up in the catch.
            int freq = Integer.parseInt(parts[0]);
            parts = numList.toArray(new String[numList.size()]);
            int[] intervals = new int[parts.length];

            for (int i = 0; i < parts.length; i++) {
                intervals[i] = Integer.parseInt(parts[i]);
            }
            // Intervals are given to the converter as PatternType.Cycles, a count of carrier
            // cycles at freq, and patternAdapter turns them into transmit info for the detected
            // hardware.
            PatternConverter converter = new PatternConverter(PatternType.Cycles, freq, intervals);
            infraRed.transmit(patternAdapter.createTransmitInfo(converter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * currentRemote holds the code set loaded last; totalCount is the number of sets in the file;
     * selectedIndex is the 0-based set last sent, which the yes answer passes on.
     */
    JSONObject currentRemote;
    int totalCount, selectedIndex;
    Handler code_handler = new Handler();
    /**
     * Runs once per second while the power button is held. With totalCount 3, touch-down sends set
     * 0 with index 1, then 1 second later set 1 with index 2, then after another second set 2 with
     * index 3. At that point it stops and opens the panel without waiting for release.
     */
    Runnable code_send = new Runnable() {
        @Override
        public void run() {
            // Refreshing the label first shows the set about to be sent and fires the TextWatcher
            // so the arrows update.
            testButton.setText("Test buttons (" + index + "/" + totalCount + ")");
            vibrator.vibrate(100);
            if (index == totalCount) {
                code_handler.removeCallbacks(code_send);
                dialog = true;
                layout_dailog.startAnimation(bottomUpAnim);
                layout_dailog.setVisibility(View.VISIBLE);
                // Both arguments are index - 1 because set n in the file is at position n under
                // key "n".
                loadCurrentRemote(getIntent().getStringExtra("tvremote"), index - 1, index - 1);
                selectedIndex = index - 1;
                try {

                    sendIRCode(currentRemote.getString("power"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadCurrentRemote(getIntent().getStringExtra("tvremote"), index - 1, index - 1);
                selectedIndex = index - 1;
                try {
                    sendIRCode(currentRemote.getString("power"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // index moves on only after sending, so a release between runs leaves
                // selectedIndex on the set just sent and index one past it.
                index++;
                code_handler.postDelayed(code_send, 1000);
            }
        }
    };

    /**
     * Loads set i from the file under key j and records how many sets the file holds. On failure,
     * the exception is only printed and the previous currentRemote and totalCount stay in place.
     */
    private void loadCurrentRemote(String remote, int i, int j) {
        try {
            currentRemote = Share.getJSONObjectFromFile(CameraRemoteMatchActivity.this, remote, "controls/").getJSONObject(i).getJSONObject(String.valueOf(j));
            // The file is read a second time just to get the count.
            totalCount = Share.getJSONObjectFromFile(CameraRemoteMatchActivity.this, remote, "controls/").length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the yes/no panel is showing; it blocks the arrows and the power button.
     */
    boolean dialog = false;
    /**
     * 1-based position of the next set to send, running from 1 to totalCount.
     */
    int index = 1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Tries a Facebook banner first, then an AdMob smart banner, then a StartApp banner, each
     * added to the adViewContainer layout. Errors while building any of them are swallowed,
     * leaving the container empty.
     */
    private void BannerAdd()
    {

        try {

            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            AdView adView = new AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError)
                {
                    // fall back to an AdMob banner, then to a StartApp banner
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(CameraRemoteMatchActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {

                                        // Clearing first means the AdMob banner replaces anything
                                        // already in the container rather than stacking under it.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    // StartApp banner is the last fallback and is added without
                                    // clearing the container.
                                    Banner startAppBanner = new Banner(CameraRemoteMatchActivity.this);
                                    BannerContainer.addView(startAppBanner);


                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    // On success the Facebook banner is added to the container as is.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {

                }
            });
            adView.loadAd();
        }
        catch (Exception e)
        {

        }

    }
    /**
     * Routing back through here lets StartAppAd handle the back event as well as the system back
     * navigation.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        StartAppAd.onBackPressed(CameraRemoteMatchActivity.this);

    }
}
