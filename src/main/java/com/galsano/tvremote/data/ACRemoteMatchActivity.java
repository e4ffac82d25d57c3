/*
 * Runs the air-conditioner remote matching screen: while the power image is held it sends the
 * "Power Off" IR code of one candidate remote from a JSON asset per second, then asks whether the
 * device responded. The fields index, index_no, remote_size, dialog and counter are shared by the
 * touch handler, the code_send runnable, the arrow and dialog listeners, and a TextWatcher on the
 * label that enables the arrows. Confirming, or a seventh combined tap on the right arrow and
 * "No", opens ACREMOTEActivity with the last sent remote. A banner ad is loaded with Facebook,
 * then Google, then StartApp as fallbacks.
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

public class ACRemoteMatchActivity extends AppCompatActivity {
    ImageView id_rightArrow, id_leftArrow, power, back, img_square;
    TextView testbutton, header, layout_dailog_yes, layout_dailog_no;
    JSONObject currentRemote;
    Vibrator vibrator;
    /**
     * index_no is the 0-based position of the last remote whose code was sent, and it becomes the
     * "index" extra for ACREMOTEActivity; it stays 0 until a code is sent.
     */
    int index_no,remote_size;
    Activity activity;
    LinearLayout layout_dailog;
    FrameLayout MainContainer;
    /**
     * Created with the activity, so code_send runs on the thread that created the activity and can
     * touch views directly.
     */
    Handler code_handler = new Handler();

    /**
     * Sends one candidate per run and reposts itself every 1000 ms; with remote_size 3 and index 1
     * it sends entries 0 and 1, and on the third run (index 3) it sends entry 2, stops and shows
     * the prompt.
     */
    Runnable code_send = new Runnable() {
        @Override
        public void run() {
            testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
            vibrator.vibrate(100);
            // At the last remote no repost happens and the prompt opens here, so a later ACTION_UP
            // is ignored because dialog is already true.
            if (index == remote_size) {
                code_handler.removeCallbacks(code_send);
                dialog = true;
                layout_dailog.startAnimation(bottomup);
                layout_dailog.setVisibility(View.VISIBLE);
                loadCurrentRemote(getIntent().getStringExtra("tvremote"), index - 1, index - 1);
                index_no = index - 1;
                try {
                    sendIRCode(currentRemote.getString("Power Off"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadCurrentRemote(getIntent().getStringExtra("tvremote"), index - 1, index - 1);
                index_no = index - 1;
                try {
                    sendIRCode(currentRemote.getString("Power Off"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // index is advanced only after sending, so releasing and pressing again resumes
                // with the next unsent remote instead of restarting at 1.
                index++;
                code_handler.postDelayed(code_send, 1000);
            }
        }
    };
    Animation bottomup, upbottom;
    /**
     * 1-based position shown in the label and the next remote to send; entry index - 1 of the
     * array is the one transmitted.
     */
    int index = 1;
    /**
     * Shared by the right arrow and the "No" button, so taps on both add up toward 7.
     */
    int counter = 0;
    private InfraRed infraRed;
    /**
     * True while the yes/no prompt is showing; power touches and both arrows do nothing while it
     * is set.
     */
    boolean dialog = false;
    PatternAdapter patternAdapter;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks the entry at startIndex of the JSON array from the asset file, then its member keyed
     * by endIndex as text, and records the array length as remote_size. On any failure currentRemote and
     * remote_size keep their previous values.
     */
    private void loadCurrentRemote(String tvName, int startIndex, int endIndex) {

        try {

            // Callers always pass the same value twice, so entry n must hold its codes under the
            // key "n"; loadCurrentRemote(name, 2, 2) reads array[2]["2"]. The file is parsed again
            // on the next line for its length.
            currentRemote = Share.getJSONObjectFromFile(this, tvName, "fonts/").getJSONObject(startIndex).getJSONObject(String.valueOf(endIndex));
            // remote_size is the upper bound for index; index runs from 1 to remote_size.
            remote_size = Share.getJSONObjectFromFile(ACRemoteMatchActivity.this, tvName, "fonts/").length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before setContentView so the StartApp banner in the fallback
        // chain can be created later.
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_remote_match);
        activity = this;

        AddOptimization addOptimization = new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        BannerAdd();


        // The detected transmitter type is used both to create the transmitter and, below, to
        // build patternAdapter, so the patterns it produces match the transmitter in use.
        infraRed = new InfraRed(getApplication());
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);

        header = findViewById(R.id.header);
        header.setText(getIntent().getStringExtra("remote_name") + " Remote");

        ((TextView) findViewById(R.id.txt1)).setText("Point the tvremote at AC and tap the button.");
        ((TextView) findViewById(R.id.txt2)).setText("Make sure AC responds.");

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

        // Loads the first remote mainly to fill remote_size before the label and arrows are set up. If
        // the file cannot be read, remote_size stays 0 and the label shows "1/0".
        loadCurrentRemote(getIntent().getStringExtra("tvremote"), 0, 0);

        // This first setText runs before the TextWatcher is attached, so the arrows' initial state
        // is set by hand below.
        testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");

        ImageView back = findViewById(R.id.id_back);
        ImageView more = findViewById(R.id.id_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ACRemoteMatchActivity.this, AddTicketActivity.class));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // index starts at 1, so there is nothing to go back to.
        id_leftArrow.setClickable(false);
        id_leftArrow.setAlpha(0.5f);

        id_rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter++;

                // Launches with index_no, the last remote actually sent, not the one shown in the
                // label, since the arrows change index without sending anything.
                if (counter == 7) {
                    counter = 0;
                    Intent intent = new Intent(ACRemoteMatchActivity.this, ACREMOTEActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("tvremote", getIntent().getStringExtra("tvremote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + (index_no + 1));
                    startActivity(intent);

                    if (Share.remote) {
                        SelecActivity.selecActivity.finish();
                        SelectACActivity.selectACActivity.finish();
                    }
                    finish();
                } else {
                    // The label is rewritten only when index moves, which in turn lets the
                    // TextWatcher update the arrows.
                    if (!dialog) {
                        if (index != remote_size) {
                            index++;
                            testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
                        }
                    }
                }
            }
        });
        // Set after the listener, since setOnClickListener makes the arrow clickable again.
        // remote_size == 0 also disables the right arrow, because index 1 never equals 0 and the arrow
        // would otherwise stay usable with no remotes.
        if (index == remote_size || remote_size == 0) {
            id_rightArrow.setClickable(false);
            id_rightArrow.setAlpha(0.5f);
        } else {
            id_rightArrow.setClickable(true);
            id_rightArrow.setAlpha(1.0f);
        }

        power.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches are ignored while the prompt is shown, but the listener still returns
                // true below, so the view never reports a click.
                if (!dialog) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // post without delay sends the first candidate right away; later ones
                            // follow every second from inside code_send.
                            code_handler.post(code_send);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        // Releasing cancels the pending send and opens the prompt for the code
                        // that was last sent.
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
                Intent intent = new Intent(ACRemoteMatchActivity.this, ACREMOTEActivity.class);
                intent.putExtra("index", index_no);
                intent.putExtra("tvremote", getIntent().getStringExtra("tvremote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + (index_no + 1));
                startActivity(intent);

                // When Share.remote is set, the two selection screens are closed through their
                // static references, so Back from the remote does not return to them.
                if (Share.remote) {
                    SelecActivity.selecActivity.finish();
                    SelectACActivity.selectACActivity.finish();
                }
                finish();
            }
        });

        layout_dailog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // counter is not reset by this branch, so it keeps counting from earlier
                // right-arrow taps.
                counter++;
                // At counter 3 and 6 this does the same as the final branch; 7 is not a multiple
                // of 3, so counter 7 falls through to the launch check below.
                if (counter % 3 == 0) {

                    testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
                    layout_dailog.startAnimation(upbottom);
                    layout_dailog.setVisibility(View.GONE);
                    dialog = false;
                    // At the last remote index stays equal to remote_size, so pressing power again
                    // sends only that final code.
                    if (index == remote_size) {
                        Toast.makeText(ACRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                    }
                } else if (counter == 7) {
                    counter = 0;
                    Intent intent = new Intent(ACRemoteMatchActivity.this, ACREMOTEActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("tvremote", getIntent().getStringExtra("tvremote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + (index_no + 1));
                    startActivity(intent);

                    if (Share.remote) {
                        SelecActivity.selecActivity.finish();
                        SelectACActivity.selectACActivity.finish();
                    }
                    finish();
                } else {
                    testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
                    layout_dailog.startAnimation(upbottom);
                    layout_dailog.setVisibility(View.GONE);
                    dialog = false;
                    if (index == remote_size) {
                        Toast.makeText(ACRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // index stops at 1; the TextWatcher greys out the arrow once the label is rewritten with
        // index 1.
        id_leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!dialog) {
                    if (index != 1) {
                        index--;
                        testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
                    }
                }
            }
        });


        // Arrow enablement follows the label, so every change to index has to be followed by a
        // testbutton.setText call to keep the arrows in step.
        testbutton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every setText of the label, using the current index rather than the text
                // itself.
                if (index == 1) {
                    id_leftArrow.setClickable(false);
                    id_leftArrow.setAlpha(0.5f);
                } else {
                    id_leftArrow.setClickable(true);
                    id_leftArrow.setAlpha(1.0f);
                }
                if (index == remote_size) {
                    id_rightArrow.setClickable(false);
                    id_rightArrow.setAlpha(0.5f);
                } else {
                    id_rightArrow.setClickable(true);
                    id_rightArrow.setAlpha(1.0f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Accepts either a Pronto hex string beginning "0000 " or a comma list of frequency then
     * durations; any null or unparsable code is caught and nothing is sent.
     */
    public void sendIRCode(String code) {
        try {
            // Pronto codes are first rewritten by Share into the same comma form that is parsed
            // below.
            if (code.startsWith("0000 ")) {
                code = Share.convertProntoHexStringToIntString(code);
            }


            // first value is the carrier frequency, the rest is the pattern
            String[] arr = code.split(",");
            List<String> numlist = new ArrayList<String>();
            for (int i = 0; i < arr.length; i++) {
                if (i != 0) {
                    numlist.add(arr[i]);
                }
            }
            int feq = Integer.parseInt(arr[0]);

            arr = numlist.toArray(new String[numlist.size()]);
            int[] numbers = new int[arr.length];
            for (int i = 0; i < arr.length; i++) {
                numbers[i] = Integer.parseInt(arr[i]);
            }

            // The durations are passed as PatternType.Cycles with the carrier frequency, and
            // patternAdapter builds the transmit info for the detected transmitter.
            this.infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, feq, numbers)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are swallowed, so a missing container or ad error only leaves the banner area
     * empty.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);

            final AdView adView = new AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only an error for the home banner placement triggers the Google banner;
                    // other placements leave the container empty.
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(ACRemoteMatchActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clears the container before adding, so the Google banner
                                        // replaces anything already placed there.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    // Last fallback: a StartApp banner is added when the Google
                                    // banner also fails.
                                    Banner startAppBanner = new Banner(ACRemoteMatchActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception exception) {
                        }

                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook banner is added only after it loads, so a failed load never
                    // shows an empty ad view.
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
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Lets StartApp react to the back press after the activity handles it.
        super.onBackPressed();
    StartAppAd.onBackPressed(this);
    }
}
