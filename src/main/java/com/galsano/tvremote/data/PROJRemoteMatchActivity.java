/*
 * Lets the user try candidate projector remotes from a JSON file one after another, sending each
 * one's power code over infrared until the projector responds. Pressing the power view posts
 * code_send. It loads remote index-1, transmits its "power" pattern, advances index and posts
 * itself again every second until the user releases the view or the last remote is reached. Then a
 * yes/no panel slides up. The fields index, remote_size, index_no and dialog are shared by the
 * timer, the arrows, the counter label and the panel, and while dialog is true the arrows and the
 * power view do nothing. Yes opens PROREMOTEActivity for the chosen remote; a banner ad falls back
 * through three ad libraries.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.facebook.appevents.AppEventsLogger;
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

public class PROJRemoteMatchActivity extends AppCompatActivity {
    Activity activity;
    LinearLayout layout_dailog;
    TextView layout_dailog_yes, layout_dailog_no;
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper, and every
     * code_send run and UI update happens there.
     */
    Handler code_handler = new Handler();
    ImageView power, id_leftArrow, id_rightArrow;
    TextView header, testbutton;
    Vibrator vibrator;
    /**
     * JSON object of the remote last loaded; only its "power" entry is read here.
     */
    JSONObject currentRemote;
    /**
     * remote_size is the number of remotes in the file, or 0 if the first load failed; index_no is
     * the zero-based remote last sent, which is what the yes button passes on.
     */
    int remote_size, index_no;
    Animation bottomup, upbottom;
    FrameLayout MainContainer;
    ImageView img_square, back;
    private InfraRed infraRed;
    PatternAdapter patternAdapter;

    /**
     * Repeating send loop. With remote_size 3 and index 1, it first sends remote 0 and sets index
     * to 2, then sends remote 1 and sets index to 3. The third run sees index == 3, so it sends
     * remote 2, sets index_no to 2 and shows the panel.
     */
    Runnable code_send = new Runnable() {

        @Override
        public void run() {
            // The label shows index before it is advanced, so it numbers the remote about to be
            // sent.
            testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
            vibrator.vibrate(100);
            // The last remote does not repost, so the loop stops by itself, and the panel appears
            // as if the user had released.
            if (index == remote_size) {
                code_handler.removeCallbacks(code_send);
                dialog = true;
                layout_dailog.startAnimation(bottomup);
                layout_dailog.setVisibility(View.VISIBLE);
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
                // Advanced after sending, so after a release index is one past index_no; the label
                // then shows the next untried remote, while yes still uses index_no.
                index++;
                code_handler.postDelayed(code_send, 1000);
            }
        }
    };
    /**
     * Both indexes pick the same remote: the file's element `entry`, then the key
     * String.valueOf(key) inside it. If anything fails, currentRemote and remote_size keep their
     * old values.
     */
    private void loadCurrentRemote(String tvremote, int entry, int key) {
        try {
            currentRemote = Share.getJSONObjectFromFile(PROJRemoteMatchActivity.this,tvremote,"proj/").getJSONObject(entry).getJSONObject(String.valueOf(key));
            // The file is read a second time to take its length, so remote_size follows the file
            // on every load.
            remote_size = Share.getJSONObjectFromFile(PROJRemoteMatchActivity.this,tvremote,"proj/").length();
        }catch (Exception e)
        {e.printStackTrace();
        }
    }

    /**
     * Takes either a Pronto hex string (recognised by its "0000 " prefix and converted first) or a
     * comma list whose first number is the carrier frequency and whose rest are durations in
     * carrier cycles. "38000,171,171,21" gives feq 38000 and numbers [171,171,21]. A null code or
     * any token that does not parse is caught here and nothing is transmitted.
     */
    public void sendIRCode(String irC) {
        try {
            if (irC.startsWith("0000 ")) {
                irC = Share.convertProntoHexStringToIntString(irC);
            }
            String[] tokens = irC.split(",");
            List<String> numlist = new ArrayList<String>();
            // Skips token 0, the frequency, which is parsed separately below.
            for (int i = 0; i < tokens.length; i++) {
                if (i != 0)
                    numlist.add(tokens[i]);
            }
            int feq = Integer.parseInt(tokens[0]);
            tokens = numlist.toArray(new String[numlist.size()]);
            int[] numbers = new int[tokens.length];
            for (int j = 0; j < tokens.length; j++) {
                numbers[j] = Integer.parseInt(tokens[j]);
            }
            // patternAdapter was built for the transmitter type detected in onCreate, so this only
            // works after onCreate has run.
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, feq, numbers)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * True while the yes/no panel is shown; it blocks the arrows and the power touch so index
     * cannot change under the panel.
     */
    boolean dialog = false;
    /**
     * One-based position shown in the label, kept between 1 and remote_size by the arrows and the
     * send loop.
     */
    int index = 1;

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
        //Banner AdD
        BannerAdd();

        // The transmitter must be detected and created before patternAdapter is built from the
        // same type.
        infraRed = new InfraRed(getApplication());
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);
        header = findViewById(R.id.header);
        header.setText(getIntent().getStringExtra("remote_name") + " Remote");
        ((TextView)findViewById(R.id.txt1)).setText("Point the tvremote at Projector and tap the button.");
        ((TextView)findViewById(R.id.txt2)).setText("Make sure Projector responds.");
        patternAdapter = new PatternAdapter(transmitterType);
        testbutton = findViewById(R.id.testbutton);
        back = findViewById(R.id.id_back);
        power = findViewById(R.id.id_test_power);
        layout_dailog_yes = findViewById(R.id.layout_dailog_yes);
        layout_dailog_no = findViewById(R.id.layout_dailog_no);
        layout_dailog = findViewById(R.id.layout_dailog);
        layout_dailog.setVisibility(View.GONE);
        bottomup = AnimationUtils.loadAnimation(PROJRemoteMatchActivity.this,
                R.anim.app_bottom_up);
        upbottom = AnimationUtils.loadAnimation(PROJRemoteMatchActivity.this,
                R.anim.app_bottom_down);
        id_leftArrow = findViewById(R.id.id_leftArrow);
        id_rightArrow = findViewById(R.id.id_rightArrow);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Loads remote 0 and sets remote_size, which the label and the right-arrow state below
        // depend on.
        loadCurrentRemote(getIntent().getStringExtra("tvremote"),0,0);
        ImageView id_back = findViewById(R.id.id_back);
        ImageView more=findViewById(R.id.id_more);
        // index starts at 1, so there is nothing to step back to yet.
        id_leftArrow.setClickable(false);
        id_leftArrow.setAlpha(0.5f);
        id_rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog) {
                    // The arrows only move index and refresh the label; nothing is sent until the
                    // power view is pressed.
                    if (index != remote_size) {
                        index++;
                        testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
                    }
                }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  startActivity(new Intent(PROJRemoteMatchActivity.this,AddTicketActivity.class));
            }
        });
        id_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
        // With remote_size 0 (load failed) or 1 there is no next remote, so the right arrow starts
        // disabled.
        if (index != remote_size && remote_size != 0) {
            id_rightArrow.setClickable(true);
            id_rightArrow.setAlpha(1);
        } else {
            id_rightArrow.setClickable(false);
            id_rightArrow.setAlpha(0.5f);
        }

        power.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // post rather than postDelayed, so the first code goes out as soon as the
                        // finger touches.
                        if (!dialog)
                            code_handler.post(code_send);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // A release or cancel stops the loop and asks for confirmation even after a
                    // single send; dialog is then true, so the next ACTION_DOWN is ignored.
                    case MotionEvent.ACTION_UP:
                        if (!dialog) {
                            code_handler.removeCallbacks(code_send);
                            dialog = true;
                            layout_dailog.startAnimation(bottomup);
                            layout_dailog.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Consuming ACTION_DOWN is what lets this listener receive the later UP or CANCEL
                // for the same touch.
                return true;
            }
        });

        layout_dailog_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PROJRemoteMatchActivity.this, PROREMOTEActivity.class);
                // index_no is zero-based, so the name gets +1; index_no 2 yields the name followed
                // by " 3".
                intent.putExtra("index",index_no);
                intent.putExtra("tvremote",getIntent().getStringExtra("tvremote"));
                intent.putExtra("remote_name",getIntent().getStringExtra("remote_name") + " " + (index_no + 1));
                startActivity(intent);
                // When Share.remote is set, the two selection screens are closed through their
                // static references, so going back skips them.
                if (Share.remote) {
                    SelecActivity.selecActivity.finish();
                    SelectPROJActivity.selectPROJActivity.finish();
                }
                finish();
            }
        });
        // Hides the panel and allows testing again; index stays where the loop stopped, so the
        // next press continues from the remote after the last one sent.
        layout_dailog_no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                testbutton.setText("Test buttons (" + index + "/" + remote_size + ")");
                layout_dailog.startAnimation(upbottom);
                layout_dailog.setVisibility(View.GONE);
                dialog = false;
                // Reaching the end gives no further remotes to try, so the user is told to check
                // the device position instead.
                if (index == remote_size) {
                    Toast.makeText(PROJRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                }
            }
        });

        id_leftArrow.setOnClickListener(new OnClickListener() {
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

        // Every index change sets the label text, so this watcher is where both arrows' enabled
        // state is kept in step with index.
        testbutton.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (index == 1) {
                    id_leftArrow.setClickable(false);
                    id_leftArrow.setAlpha(0.5f);
                } else {
                    id_leftArrow.setClickable(true);
                    id_leftArrow.setAlpha(1);
                }

                // Unlike the check in onCreate, this one does not test remote_size for 0, so with
                // an empty list the right arrow becomes enabled once the label changes.
                if (index == remote_size) {
                    id_rightArrow.setClickable(false);
                    id_rightArrow.setAlpha(0.5f);

                } else {
                    id_rightArrow.setClickable(true);
                    id_rightArrow.setAlpha(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Banner waterfall: the Facebook banner is tried first, then a Google Mobile Ads smart banner,
     * then a StartApp banner. Each ad view is added to the container only once it loads, or once
     * the one before it has failed.
     */
    private void BannerAdd() {
        try
        {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(PROJRemoteMatchActivity.this, AddOptimization.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // Added only after loading, so a failed ad never takes up space in the
                    // container.
                    BannerContainer.addView(adView);
                }
                @Override
                public void onError(Ad ad, AdError error) {
                    // Falls back only for this placement's error.
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(PROJRemoteMatchActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

                            adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                                    .addTestDevice(AddOptimization.TestDeviceID).build();
                            adView.loadAd(adRequest);

                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Cleared first so the container holds only this banner.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    // Last fallback; it is added with no load check of its own.
                                    Banner startAppBanner = new Banner(PROJRemoteMatchActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });

                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            adView.loadAd();

        }catch (Exception e)
        {}
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after the activity has already handled the back press.
        StartAppAd.onBackPressed(this);
    }
}
