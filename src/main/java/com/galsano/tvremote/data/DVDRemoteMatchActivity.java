/*
 * Finds which stored remote layout works with a DVD player by sending each candidate's power code
 * through the phone's infrared transmitter and asking the user whether the device reacted. The
 * intent extra "tvremote" names a JSON file that loadCurrentRemote reads. The 1-based index picks
 * the candidate shown as "Test buttons (index/remoteCount)", and index_no keeps the 0-based
 * candidate last sent. Holding the power button runs code_send on the handler once per second,
 * stepping through candidates until release or the last one, then shows the yes/no panel; while
 * dialog is true, touches and arrows are ignored. Arrow states follow a TextWatcher on the counter
 * label.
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
import android.util.Log;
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

public class DVDRemoteMatchActivity extends AppCompatActivity {
    TextView header;
    FrameLayout MainContainer;
    ImageView img_square;
    /**
     * Created on the main thread, so code_send and its UI updates run on the UI thread; using this
     * one handler lets removeCallbacks cancel the pending repost.
     */
    Handler handler = new Handler();
    private InfraRed infraRed;
    PatternAdapter patternAdapter;
    TextView testbutton;
    ImageView power, back;
    TextView layout_dailog_yes, layout_dailog_no;
    LinearLayout layout_dailog;
    Activity activity;
    Animation upbottom, bottomup;
    ImageView id_leftArrow, id_rightArrow;

    Vibrator vibrator;
    /**
     * 0-based position of the candidate whose power code was sent last; the yes button passes it
     * on as "index".
     */
    int index_no;
    /**
     * Number of candidates in the file, set by each successful loadCurrentRemote call; stays 0 if
     * the file could never be read.
     */
    int remoteCount;
    /**
     * Entry for the candidate being tested; its "power" key holds the code string that sendIRCode
     * transmits.
     */
    JSONObject currentRemote;
    /**
     * Sends one candidate's power code per run and, unless it has reached the last candidate,
     * advances index and reposts itself after 1000 ms. With remoteCount 3 and index 1, runs at 0 s
     * and 1 s send candidates 0 and 1; the run at 2 s finds index equal to 3, sends candidate 2
     * and opens the yes/no panel instead of reposting.
     */
    Runnable code_send = new Runnable() {
        public void run() {
            testbutton.setText("Test buttons (" + index + "/" + remoteCount + ")");
            vibrator.vibrate(100);

            if (index == remoteCount) {
                // Clears any copy still queued so the sweep ends here.
                handler.removeCallbacks(code_send);
                // Raising dialog before showing the panel makes the touch listener and arrows
                // ignore input until yes or no is tapped.
                dialog = true;

                layout_dailog.startAnimation(bottomup);
                layout_dailog.setVisibility(View.VISIBLE);

                // Both ID and pos are index - 1, so candidate n is read from element n under the
                // key "n".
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
                // index is advanced only after sending, so the label at the next run shows the
                // candidate about to be sent.
                index++;
                handler.postDelayed(code_send, 1000);
            }
        }

    };

    /**
     * Re-reads the JSON file remoteName under "cust/" on every call, takes the element at position
     * ID and from it the object under the key String.valueOf(pos); remoteCount becomes the number
     * of elements read. Any failure is printed and swallowed, so currentRemote and remoteCount
     * keep their previous values.
     */
    private void loadCurrentRemote(String remoteName, int ID, int pos) {
        try {
            currentRemote = Share.getJSONObjectFromFile(DVDRemoteMatchActivity.this,
                    remoteName, "cust/").getJSONObject(ID).getJSONObject(String.valueOf(pos));
            remoteCount = Share.getJSONObjectFromFile(DVDRemoteMatchActivity.this,
                    remoteName, "cust/").length();
            Log.e("TAG;" + remoteName, ":" + currentRemote);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_remote_match);
        activity = this;
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        // The transmitter type found by detect() both creates the transmitter here and builds
        // patternAdapter below; sendIRCode needs both, so codes can be sent only after onCreate
        // has run.
        infraRed = new InfraRed(getApplication());
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);

        header = findViewById(R.id.header);
        header.setText(getIntent().getStringExtra("remote_name") + " Remote");

        TextView txt1 = findViewById(R.id.txt1);
        txt1.setText("Point the tvremote at DVD and tap the button.");
        TextView txt2 = findViewById(R.id.txt2);
        txt2.setText("Make sure DVD responds.");
        patternAdapter = new PatternAdapter(transmitterType);
        testbutton = findViewById(R.id.testbutton);
        back = findViewById(R.id.id_back);
        power = findViewById(R.id.id_test_power);
        layout_dailog_yes = findViewById(R.id.layout_dailog_yes);
        layout_dailog_no = findViewById(R.id.layout_dailog_no);
        layout_dailog = findViewById(R.id.layout_dailog);
        id_leftArrow = findViewById(R.id.id_leftArrow);
        id_rightArrow = findViewById(R.id.id_rightArrow);
        // The confirmation panel starts hidden; code_send or releasing the power button shows it.
        layout_dailog.setVisibility(View.GONE);

        bottomup = AnimationUtils.loadAnimation(this, R.anim.app_bottom_up);
        upbottom = AnimationUtils.loadAnimation(this, R.anim.app_bottom_down);

        ImageView back = findViewById(R.id.id_back);
        ImageView id_more = findViewById(R.id.id_more);
        // index starts at 1, the first candidate, so there is nothing to go back to yet.
        id_leftArrow.setClickable(false);
        id_leftArrow.setAlpha(0.5f);

        // Moves to the next candidate without sending anything; ignored while the panel is shown,
        // and it stops at remoteCount.
        id_rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog) {
                    if (index == remoteCount) {
                    } else {
                        index++;
                        testbutton.setText("Test buttons (" + index + "/" + remoteCount + ")");
                    }

                }
            }
        });
        id_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DVDRemoteMatchActivity.this, AddTicketActivity.class));
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        id_leftArrow = findViewById(R.id.id_leftArrow);
        id_rightArrow = findViewById(R.id.id_rightArrow);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Loads candidate 0 mainly to learn remoteCount before the label and arrows are set.
        loadCurrentRemote(getIntent().getStringExtra("tvremote"), 0, 0);
        testbutton.setText("Test buttons (" + index + "/" + remoteCount + ")");
        // The TextWatcher is attached only further down, so the setText above does not update the
        // arrows and this block sets the right arrow itself; it is disabled when there is one
        // candidate or none could be read.
        if (index != remoteCount && remoteCount != 0) {
            id_rightArrow.setClickable(true);
            id_rightArrow.setAlpha(1f);
        } else {
            id_rightArrow.setClickable(false);
            id_rightArrow.setAlpha(0.5f);
        }
        // Pressing starts the sweep at once from the current index; releasing or a cancelled
        // gesture stops it and opens the panel, asking about the candidate last sent.
        power.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!dialog) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            handler.post(code_send);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            handler.removeCallbacks(code_send);
                            dialog = true;
                            layout_dailog.startAnimation(bottomup);
                            layout_dailog.setVisibility(View.VISIBLE);
                            break;

                    }
                }
                // Returning true consumes the gesture, so the later ACTION_UP or ACTION_CANCEL is
                // delivered to this listener.
                return true;
            }
        });

        layout_dailog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full remote for the chosen candidate; the name gets the 1-based
                // number, so index_no 2 with remote name "X" gives "X 3".
                Intent intent = new Intent(DVDRemoteMatchActivity.this, DVDREMOTEActivity.class);
                intent.putExtra("index", index_no);
                intent.putExtra("tvremote", getIntent().getStringExtra("tvremote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + (index_no + 1));
                startActivity(intent);

                // When Share.remote is set, the two selection screens are also finished through
                // their static references.
                if (Share.remote) {
                    SelecActivity.selecActivity.finish();
                    SelectDVDActivity.selectDVDActivity.finish();
                }

                finish();
            }
        });
        layout_dailog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redrawing the label refreshes the arrows through the TextWatcher; index stays
                // where the sweep stopped, so the next press continues from there.
                testbutton.setText("Test buttons (" + index + "/" + remoteCount + ")");
                layout_dailog.startAnimation(upbottom);
                layout_dailog.setVisibility(View.GONE);
                dialog = false;

                // At the last candidate a further press would only resend that one code before the
                // panel reopens, so a hint toast is shown.
                if (index == remoteCount) {
                    Toast.makeText(DVDRemoteMatchActivity.this, "Set device proper to sensor",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        id_leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog) {
                    // Stops at 1, the first candidate.
                    if (index == 1) {

                    } else {
                        index--;
                        testbutton.setText("Test buttons (" + index + "/" + remoteCount + ")");
                    }
                }
            }
        });
        // Every setText on the counter label re-evaluates both arrows from index: left is disabled
        // at 1, right at remoteCount. Any code that changes index must update the label for the
        // arrows to follow.
        testbutton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (index == 1) {
                    id_leftArrow.setClickable(false);
                    id_leftArrow.setAlpha(0.5f);
                } else {
                    id_leftArrow.setClickable(true);
                    id_leftArrow.setAlpha(1f);
                }
                if (index == remoteCount) {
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
     * Builds a banner waterfall in adViewContainer: a Facebook banner first; if it fails for the
     * home placement, a Google Mobile Ads smart banner; if that fails too, a StartApp banner.
     * Exceptions during setup are caught and ignored.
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
                    // The view is added only once it has loaded, so nothing takes space in the
                    // container before that.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onError(Ad ad, AdError arg1) {
                    if(ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            // This local adView hides the outer Facebook one inside this block.
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(DVDRemoteMatchActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Removing all views first leaves just this banner in the
                                        // container.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner = new Banner(DVDRemoteMatchActivity.this);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }

    /**
     * True while the yes/no panel is visible; the touch listener and both arrow handlers do
     * nothing while it is set.
     */
    boolean dialog = false;
    /**
     * 1-based number of the current candidate, kept between 1 and remoteCount by the arrows and
     * code_send; candidate index - 1 is the one sent.
     */
    int index = 1;

    /**
     * Transmits one code string. A string starting with "0000 " is first converted by
     * Share.convertProntoHexStringToIntString; the rest expects comma-separated integers where the
     * first is the carrier value and the others are durations in carrier cycles
     * (PatternType.Cycles). For "38000,342,171,21" the carrier is 38000 and the pattern [342, 171,
     * 21]. Parse or transmit errors are printed and nothing is sent.
     */
    public void sendIRCode(String ircodes) {
        try {
            if (ircodes.startsWith("0000 ")) {
                ircodes = Share.convertProntoHexStringToIntString(ircodes);
            }
            String value[] = ircodes.split(",");
            List<String> numlist = new ArrayList<String>();
            // Entry 0 is skipped here because it is the carrier, parsed separately below.
            for (int i = 0; i < value.length; i++) {
                if (i != 0)
                    numlist.add(value[i]);
            }
            int carrier = Integer.parseInt(value[0]);
            value = numlist.toArray(new String[numlist.size()]);
            int[] intProntoVal = new int[value.length];
            for (int i = 0; i < value.length; i++) {
                intProntoVal[i] = Integer.parseInt(value[i]);
            }
            PatternConverter ptrn = new PatternConverter(PatternType.Cycles, carrier, intProntoVal);
            infraRed.transmit(patternAdapter.createTransmitInfo(ptrn));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
