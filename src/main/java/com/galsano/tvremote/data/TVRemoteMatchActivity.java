/*
 * Lets the user find which stored IR remote works with their TV by sending each candidate's power
 * code in turn. Holding the power button posts code_send, which once a second loads the next
 * remote from the JSON file named by the "tvremote" extra, transmits its power code and advances
 * index. Releasing the button, or reaching the last remote, stops the loop and shows a yes/no
 * dialog. Yes opens TVREMOTEActivity for index_no, the last remote sent, and No hides the dialog
 * so another hold can go on. The arrows move index by hand, and a TextWatcher on the label keeps
 * their enabled state in step with index; index, index_no, dialog and counter are shared by all
 * these listeners.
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

public class TVRemoteMatchActivity extends AppCompatActivity {


    TextView testbutton, header, layout_dailog_yes, layout_dailog_no;
    LinearLayout layout_dailog;
    ImageView id_leftArrow, id_rightArrow, img_square, power, back;
    Vibrator vibrator;
    PatternAdapter patternAdapter;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the UI thread and may touch views.
     */
    Handler code_handler = new Handler();
    Activity activity;
    /**
     * One step of the scan: it shows the position, vibrates, sends the power code of remote index
     * (1-based, so array element index-1) and reposts itself one second later. At the last remote
     * it stops and opens the dialog instead. Example with remote_size 3: a long hold sends remotes
     * 1, 2 and 3 at 0 s, 1 s and 2 s, and then the dialog appears.
     */
    Runnable code_send = new Runnable() {
        @Override
        public void run() {

            testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
            vibrator.vibrate(100);
            // The last remote is still sent, but no further step is posted, and removeCallbacks
            // drops any step still queued.
            if (index == remote_size) {
                code_handler.removeCallbacks(code_send);
                dialog = true;
                layout_dailog.startAnimation(bottomup);
                layout_dailog.setVisibility(View.VISIBLE);
                loadCurrentRemote(getIntent().getStringExtra("tvremote"), index - 1, index - 1);
                // index_no keeps the 0-based position of the remote just sent; Yes uses it rather
                // than index.
                index_no = index - 1;
                try {
                    sendIRCode(currentRemote.getString("power"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                loadCurrentRemote(getIntent().getStringExtra("tvremote"), index - 1, index - 1);
                index_no = index - 1;
                try {
                    sendIRCode(currentRemote.getString("power"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Advanced after sending and without refreshing the label, so after a release
                // index already points at the next remote while index_no still holds the one that
                // was sent.
                index++;
                code_handler.postDelayed(code_send, 1000);
            }

        }
    };
    /**
     * index is the 1-based position of the next remote to send, and the arrows keep it within
     * 1..remote_size; counter counts No and right-arrow presses together and moves the user on
     * when it reaches 7.
     */
    int index = 1, counter = 1;
    private InfraRed infraRed;
    Animation bottomup, upbottom;
    /**
     * True while the yes/no dialog is shown; power touches and arrow steps are ignored then.
     */
    boolean dialog = false;
    /**
     * remote_size is the length of the loaded remote array and stays 0 until a load succeeds.
     */
    int remote_size, index_no;
    JSONObject currentRemote;
    FrameLayout MainContainer;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }

    /**
     * Sends one code given as a comma list whose first value is the carrier frequency and whose
     * other values are pulse lengths in carrier cycles, as PatternType.Cycles expects. Example:
     * "38000,342,171,21" gives feq 38000 and numbers {342, 171, 21}. Any parse or transmit
     * exception, including one from a null code, is caught and printed, so nothing is sent and the
     * scan carries on.
     */
    public void sendIRCode(String irC) {

        try {
            String irCode = irC;

            // Codes in Pronto hex form, which begin with "0000 ", are first turned into the comma
            // form by Share.
            if (irCode.startsWith("0000 ")) {
                irCode = Share.convertProntoHexStringToIntString(irCode);
            }

            String[] separated = irCode.split(",");

            // Copies every field but the first; separated[0] is still read as the frequency below
            // before separated is replaced by this copy.
            List<String> numlist = new ArrayList<String>();
            for (int k = 0; k < separated.length; k++) {
                if (k != 0) {
                    numlist.add(separated[k]);
                }
            }

            int feq = Integer.parseInt(separated[0]);
            separated = numlist.toArray(new String[numlist.size()]);

            int[] numbers = new int[separated.length];
            for (int k = 0; k < separated.length; k++) {
                numbers[k] = Integer.parseInt(separated[k]);
            }
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, feq, numbers)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads element `next` of the remote array and the object under key `current` inside it, and
     * records the array length as remote_size. On failure, currentRemote and remote_size keep
     * their previous values.
     */
    private void loadCurrentRemote(String TVName, int next, int current) {
        try {
            currentRemote = Share.getJSONObjectFromFile(this, TVName, "obj/").getJSONObject(next).getJSONObject(String.valueOf(current));
            remote_size = Share.getJSONObjectFromFile(this, TVName, "obj/").length();
            Log.e("TAG;" + TVName, ":" + currentRemote);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(TVRemoteMatchActivity.this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_remote_match);
        activity = TVRemoteMatchActivity.this;
        AddOptimization addOptimization = new AddOptimization(TVRemoteMatchActivity.this);
        //..........................facebook.......................
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        BannerAdd();

        infraRed = new InfraRed(getApplication());
        // The type detected here is also given to PatternAdapter below, so patterns are built for
        // the same hardware that sends them.
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);
        header = findViewById(R.id.header);
        header.setText(getIntent().getStringExtra("remote_name") + " Remote");
        ((TextView) findViewById(R.id.txt1))
                .setText("Point the tvremote at TV and tap the button.");
        ((TextView) findViewById(R.id.txt2)).setText("Make sure TV responds.");
        patternAdapter = new PatternAdapter(transmitterType);
        testbutton = findViewById(R.id.testbutton);
        back = findViewById(R.id.id_back);
        power = findViewById(R.id.id_test_power);
        layout_dailog_yes = findViewById(R.id.layout_dailog_yes);
        layout_dailog_no = findViewById(R.id.layout_dailog_no);
        layout_dailog = findViewById(R.id.layout_dailog);
        layout_dailog.setVisibility(View.GONE);
        bottomup = AnimationUtils.loadAnimation(TVRemoteMatchActivity.this, R.anim
                .app_bottom_up);
        upbottom = AnimationUtils.loadAnimation(TVRemoteMatchActivity.this, R.anim
                .app_bottom_down);
        id_leftArrow = findViewById(R.id.id_leftArrow);
        id_rightArrow = findViewById(R.id.id_rightArrow);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Loads remote 0 mainly to set remote_size before the label below shows "1/remote_size";
        // if loading fails, the label reads "1/0".
        loadCurrentRemote(getIntent().getStringExtra("tvremote"), 0, 0);
        ImageView back = findViewById(R.id.id_back);
        ImageView more = findViewById(R.id.id_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(TVRemoteMatchActivity.this, AddTicketActivity.class));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
        // Pressing starts the scan at the current index; lifting or cancelling stops it and opens
        // the dialog.
        power.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!dialog) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The first remote goes out at once, and later ones follow at
                            // one-second steps through postDelayed.
                            code_handler.post(code_send);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:

                            code_handler.removeCallbacks(code_send);
                            dialog = true;
                            layout_dailog.startAnimation(bottomup);
                            layout_dailog.setVisibility(View.VISIBLE);
                            break;
                    }

                }

                // Consumes every event, so that the matching ACTION_UP or ACTION_CANCEL is
                // delivered to this listener.
                return true;
            }
        });

        // Opens the remote screen for index_no and names it with the 1-based number: remote_name
        // "Hall" and index_no 4 give "Hall 5".
        layout_dailog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TVRemoteMatchActivity.this, TVREMOTEActivity.class);
                intent.putExtra("index", index_no);
                intent.putExtra("tvremote", getIntent().getStringExtra("tvremote"));
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + (index_no + 1));
                startActivity(intent);
                // When Share.remote is set, the two selection screens are finished through their
                // static references along with this one.
                if (Share.remote) {
                    SelecActivity.selecActivity.finish();
                    SelectTVActivity.selectTVActivity.finish();
                }
                finish();
            }
        });
        layout_dailog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // counter is shared with the right arrow. Starting from 1, each press that does
                // not bring it to 7 just hides the dialog, and the press that brings it to 7
                // resets it to 0 and opens the remote screen as Yes would; six No presses from the
                // start reach 7 on the sixth.
                counter = counter + 1;

                // This branch and the final else do the same thing; 7 is not a multiple of 3, so
                // the check for 7 is still reached.
                if (counter % 3 == 0) {
                    testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
                    layout_dailog.startAnimation(upbottom);
                    layout_dailog.setVisibility(View.GONE);
                    dialog = false;
                    // At the last remote, another hold only resends that remote, so a hint is
                    // shown.
                    if (index == remote_size) {
                        Toast.makeText(TVRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();

                    }
                } else if (counter == 7) {
                    counter = 0;
                    Intent intent = new Intent(TVRemoteMatchActivity.this, TVREMOTEActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("tvremote", getIntent().getStringExtra("tvremote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + (index_no + 1));
                    startActivity(intent);
                    if (Share.remote) {
                        SelecActivity.selecActivity.finish();
                        SelectTVActivity.selectTVActivity.finish();
                    }
                    finish();
                } else {
                    testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
                    layout_dailog.startAnimation(upbottom);
                    layout_dailog.setVisibility(View.GONE);
                    dialog = false;
                    if (index == remote_size) {
                        Toast.makeText(TVRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        // Steps index back while no dialog is shown and index is above 1; the label change fires
        // the TextWatcher, which updates both arrows.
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

        // index starts at 1, so the left arrow begins disabled; this comes after
        // setOnClickListener, which would make it clickable again.
        id_leftArrow.setClickable(false);
        id_leftArrow.setAlpha(.5f);
        // The arrows only choose where the next hold starts, and nothing is sent until power is
        // pressed. This arrow steps index forward up to remote_size, but it also counts toward the
        // same 7-press limit as No.
        id_rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter = counter + 1;
                // Reaching 7 here opens the remote screen for index_no even while the dialog is
                // shown, and the reset to 0 means the next jump needs seven more No or right-arrow
                // presses.
                if (counter == 7) {
                    counter = 0;
                    Intent intent = new Intent(TVRemoteMatchActivity.this, TVREMOTEActivity.class);
                    intent.putExtra("index", index_no);
                    intent.putExtra("tvremote", getIntent().getStringExtra("tvremote"));
                    intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + (index_no + 1));
                    startActivity(intent);
                    if (Share.remote) {
                        SelecActivity.selecActivity.finish();
                        SelectTVActivity.selectTVActivity.finish();
                    }
                    finish();
                } else {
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
        // The arrows are set up directly here because the TextWatcher that normally updates them
        // is added only at the end of onCreate. With 0 or 1 remotes, the right arrow starts
        // disabled.
        if (index == remote_size || remote_size == 0) {
            id_rightArrow.setClickable(false);
            id_rightArrow.setAlpha(.5f);
        } else {
            id_rightArrow.setClickable(true);
            id_rightArrow.setAlpha(1f);
        }
        // Every setText on the label, from the scan or the arrows, re-checks both arrows against
        // index: left is disabled at 1 and right at remote_size. During the scan the label is set
        // before index++, so the arrows match the remote being sent.
        testbutton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (index == 1) {
                    id_leftArrow.setClickable(false);
                    id_leftArrow.setAlpha(.5f);
                } else {
                    id_leftArrow.setClickable(true);
                    id_leftArrow.setAlpha(1f);
                }

                if (index == remote_size) {
                    id_rightArrow.setClickable(false);
                    id_rightArrow.setAlpha(.5f);
                } else {
                    id_rightArrow.setClickable(true);
                    id_rightArrow.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    //..........................FB Add.........................................
    private void BannerAdd() {
        // Tries three banner sources in turn: the Facebook AdView first, an AdMob smart banner
        // when that fails, and a StartApp banner when AdMob fails too. The first two are added to
        // adViewContainer only once they have loaded, while the StartApp banner is added straight
        // away. Setup exceptions are swallowed, which leaves the container empty.
        try{
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(TVRemoteMatchActivity.this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50
            );

            adView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Falls back only for errors from this banner's own placement id.
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(TVRemoteMatchActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView.loadAd(adRequest);

                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clears the container first so only the AdMob banner
                                        // stays in it.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    // Added without clearing, since neither earlier banner has
                                    // been attached on this path.
                                    final Banner startAppBanner = new Banner(TVRemoteMatchActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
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
        }catch (Exception e){

        }
    }
}
