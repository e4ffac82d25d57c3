/*
 * Runs a matching screen for set-top-box remotes. It loads a list of remotes from a stored JSON
 * file, and while the power button is held it sends each remote's power code over infrared one
 * second apart, then asks whether the box responded. The index, index_no, dialog and counter
 * fields are shared by the repeating runnable, the arrow buttons and the yes/no panel; the arrows
 * only move the starting position, and the runnable advances it while sending. A Yes answer, or
 * the sixth No answer, opens the remote screen for the last code sent. A banner is loaded with
 * fallbacks across three ad networks.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

public class STBRemoteMatchActivity extends AppCompatActivity {

    /**
     * Created with the activity, so it posts to the main thread's looper; code_send is posted and
     * removed through this one handler.
     */
    Handler code_handler = new Handler();

    /**
     * Entry loaded last by loadCurrentRemote; its "power" string is what sendIRCode transmits. It
     * stays unchanged when a load fails, so the previous code would be sent again.
     */
    JSONObject currentRemote;


    TextView header;
    FrameLayout MainContainer;
    Animation upbottom, bottomup;
    ImageView back, power;
    TextView testbutton;
    Activity activity;
    /**
     * Zero-based position of the remote whose power code went out last; Yes and No open this one,
     * which can differ from the number shown in the label.
     */
    int index_no;
    Vibrator vibrator;
    ImageView id_leftArrow, id_rightArrow, img_square;
    LinearLayout layout_dailog;
    TextView layout_dailog_yes, layout_dailog_no;
    private InfraRed infraRed;
    PatternAdapter patternAdapter;

    /**
     * Number of entries in the remote file, set by loadCurrentRemote; stays 0 if the file cannot
     * be read.
     */
    int remote_size;

    // Sends the power code of each remote in turn, one per second, until the last one is reached
    Runnable code_send = new Runnable() {
        @Override
        public void run() {
            // The label shows index before it is advanced, so it names the remote being sent on
            // this run, 1-based.
            testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
            vibrator.vibrate(100);
            // End of the list: with remote_size 3, earlier runs send remotes 0 and 1 and leave
            // index at 3, and this run sends remote 2, stops repeating and opens the panel itself.
            if (index == remote_size) {
                code_handler.removeCallbacks(code_send);
                dialog = true;
                layout_dailog.startAnimation(bottomup);
                layout_dailog.setVisibility(View.VISIBLE);
                // Both indexes are the same value, because each list element is found by its
                // position and then by that position as a string key.
                loadCurrentRemote(getIntent().getStringExtra("tvremote"), index - 1, index - 1);
                index_no = index - 1;
                try {

                    sendIRCode(currentRemote.getString("power"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadCurrentRemote(getIntent().getStringExtra("tvremote"), index - 1, index - 1);
                index_no = index - 1;
                try {
                    sendIRCode(currentRemote.getString("power"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Advance and repeat after 1000 ms; releasing the power button removes this
                // pending post, which stops the sweep.
                index++;
                code_handler.postDelayed(code_send, 1000);
            }
        }
    };

    /**
     * One-based position of the next remote to send, from 1 to remote_size; the arrows and
     * code_send change it.
     */
    int index = 1;
    /**
     * True while the yes/no panel is shown; the arrows and the power button ignore input then.
     */
    boolean dialog = false;
    /**
     * Counts No answers starting from 1; reset only when it reaches 7.
     */
    int counter = 1;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // StartApp is initialised before the layout is inflated; BannerAdd later falls back to
        // StartApp if the other networks fail.
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_remote_match);

        activity = this;
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        BannerAdd();


        // The detected transmitter type is used both to create the transmitter and to build the
        // PatternAdapter below, which formats patterns for it.
        infraRed = new InfraRed(getApplication());
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);

        header = findViewById(R.id.header);
        header.setText(getIntent().getStringExtra("remote_name") + " Remote");

        TextView txt1 = findViewById(R.id.txt1);
        txt1.setText("Point the tvremote at STB and tap the button.");

        TextView txt2 = findViewById(R.id.txt2);
        txt2.setText("Make sure STB responds.");
        patternAdapter = new PatternAdapter(transmitterType);

        testbutton = findViewById(R.id.testbutton);

        back = findViewById(R.id.id_back);
        power = findViewById(R.id.id_test_power);
        layout_dailog_yes = findViewById(R.id.layout_dailog_yes);
        layout_dailog_no = findViewById(R.id.layout_dailog_no);
        layout_dailog = findViewById(R.id.layout_dailog);

        layout_dailog.setVisibility(View.GONE);
        bottomup = AnimationUtils.loadAnimation(this, R.anim.app_bottom_up);
        upbottom = AnimationUtils.loadAnimation(this, R.anim.app_bottom_down);
        id_leftArrow = findViewById(R.id.id_leftArrow);
        id_rightArrow = findViewById(R.id.id_rightArrow);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        // Besides loading the first entry, this sets remote_size, which the arrow state and the
        // label set below depend on.
        loadCurrentRemote(getIntent().getStringExtra("tvremote"), 0, 0);


        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.id_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(STBRemoteMatchActivity.this, AddTicketActivity.class));

            }
        });

        // index starts at 1, so there is no earlier remote to step back to.
        id_leftArrow.setClickable(false);
        id_leftArrow.setAlpha(0.5f);
        id_rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves only the starting position; nothing is sent until power is pressed.
                if (!dialog) {
                    if (index != remote_size) {
                        index++;
                        testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");

                    }

                }
            }
        });
        // Set after the listener, since setOnClickListener makes the arrow clickable again.
        if (index == remote_size || remote_size == 0) {
            id_rightArrow.setClickable(false);
            id_rightArrow.setAlpha(0.5f);
        } else {
            id_rightArrow.setClickable(true);
            id_rightArrow.setAlpha(1f);
        }

        testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");

        // Pressing starts the sweep at the current index; lifting the finger or a cancelled
        // gesture stops it and asks for feedback. The touch is consumed even while the panel is
        // up.
        power.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!dialog) {
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            // post runs the first send on the next pass of the message loop, with
                            // no delay.
                            code_handler.post(code_send);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        // After a short press with remote_size 3, only remote 0 was sent: index is
                        // now 2, the label still reads 1/3, and index_no is 0.
                        case MotionEvent.ACTION_UP:
                            code_handler.removeCallbacks(code_send);
                            dialog = true;
                            layout_dailog.startAnimation(bottomup);
                            layout_dailog.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                return true;
            }
        });


        layout_dailog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(STBRemoteMatchActivity.this, STBREMOTEActivity.class);
                // The next screen gets the zero-based index and the file name; its title gets the
                // 1-based number, so index_no 0 gives the name followed by 1.
                intent.putExtra("index", index_no);
                intent.putExtra("tvremote", getIntent().getStringExtra("tvremote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + (index_no + 1));
                startActivity(intent);
                // When Share.remote is set, the two selection screens held in static fields are
                // closed too.
                if (Share.remote) {
                    SelecActivity.selecActivity.finish();
                    SelectNETBOXActivity.selectNETBOXActivity.finish();
                }
                finish();
            }
        });
        layout_dailog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // counter goes 2, 3, 4, 5, 6, 7 on successive "No" answers. At 3 and 6 the panel
                // also closes and an interstitial is loaded. At 7 the last-sent remote is opened
                // anyway.
                counter = counter + 1;
                if (counter % 3 == 0) {

                    testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
                    layout_dailog.startAnimation(upbottom);
                    layout_dailog.setVisibility(View.GONE);
                    dialog = false;
                    if (index == remote_size) {
                        // Shown once the sweep has already reached the last remote in the list.
                        Toast.makeText(STBRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                    }
                    AddOptimization.loadADAudiounce();

                } else if (counter == 7) {
                    counter = 1;
                    Intent intent = new Intent(STBRemoteMatchActivity.this, STBREMOTEActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("tvremote", getIntent().getStringExtra("tvremote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + (index_no + 1));
                    startActivity(intent);
                    if (Share.remote) {
                        SelecActivity.selecActivity.finish();
                        SelectNETBOXActivity.selectNETBOXActivity.finish();
                    }
                    finish();

                } else {
                    // counter values 2, 4 and 5 only hide the panel so the user can press power
                    // again from the current index.
                    testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
                    layout_dailog.startAnimation(upbottom);
                    layout_dailog.setVisibility(View.GONE);
                    dialog = false;
                    if (index == remote_size) {
                        Toast.makeText(STBRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        id_leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dialog) {
                    if (index != 1) {
                        index--;
                        testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");

                    }
                }
            }
        });
        testbutton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every label change, which is how the arrows follow index: left is
                // disabled at 1 and right at remote_size, including while the sweep runs.
                if (index == 1) {
                    id_leftArrow.setClickable(false);
                    id_leftArrow.setAlpha(0.5f);
                } else {
                    id_leftArrow.setClickable(true);
                    id_leftArrow.setAlpha(1f);
                }

                if (index == remote_size) {
                    id_rightArrow.setClickable(false);
                    id_rightArrow.setAlpha(0.5f);
                } else {
                    id_rightArrow.setClickable(true);
                    id_rightArrow.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Accepts a Pronto hex string, recognised by its leading "0000 " and converted to the decimal
     * form, or a comma list whose first value is the carrier frequency and the rest durations in
     * carrier cycles. For example "38000,342,171,21" gives frequency 38000 and pattern [342, 171,
     * 21]. Any token that is not a plain integer, spaces included, throws; the error is printed
     * and nothing is sent.
     */
    public void sendIRCode(String irc) {
        try {
            if (irc.startsWith("0000 ")) {
                irc = Share.convertProntoHexStringToIntString(irc);
            }
            List<String> numlist = null;
            String[] tokens = irc.split(",");
            numlist = new ArrayList<String>();
            // Copies every token except the first, which is parsed separately as the frequency.
            for (int i = 0; i < tokens.length; i++) {
                if (i != 0) {
                    numlist.add(tokens[i]);
                }
            }
            int feq = Integer.parseInt(tokens[0]);
            tokens = numlist.toArray(new String[numlist.size()]);

            int[] numbers = new int[tokens.length];

            for (int i = 0; i < tokens.length; i++) {
                numbers[i] = Integer.parseInt(tokens[i]);
            }

            PatternConverter converter = new PatternConverter(PatternType.Cycles, feq, numbers);
            infraRed.transmit(patternAdapter.createTransmitInfo(converter));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reads the remote list for remoteName from "sou/" through Share, takes the element at
     * cat_indx and, inside it, the object stored under sou_indx as a string key; remote_size
     * becomes the list length. The file is read twice, and if the first lookup throws, neither
     * field changes.
     */
    private void loadCurrentRemote(String remoteName, int cat_indx, int sou_indx) {

        try {
            currentRemote = Share.getJSONObjectFromFile(this, remoteName, "sou/").getJSONObject(cat_indx).getJSONObject(String.valueOf(sou_indx));
            remote_size = Share.getJSONObjectFromFile(this, remoteName, "sou/").length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries a Facebook banner first; only an error for the BG_BANNER_ON_HOME placement falls back
     * to an AdMob smart banner, and an AdMob load failure falls back to a StartApp banner.
     * Exceptions here are swallowed, so a failure leaves the container without a banner.
     */
    private void BannerAdd() {

        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(STBRemoteMatchActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clears the container so that only the AdMob view is
                                        // shown in it.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner = new Banner(STBRemoteMatchActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // The Facebook banner is added without clearing the container, unlike the
                    // AdMob path.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            adView.loadAd();
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        // StartApp's back hook runs after the default back handling.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }

}
