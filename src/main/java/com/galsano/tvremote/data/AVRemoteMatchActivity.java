/*
 * Runs a test screen for choosing among several infrared code sets for an A/V receiver, listed in
 * a JSON file named by the "tvremote" intent extra. Holding the power button fires each
 * candidate's "power" code in turn, one step per second, through the InfraRed transmitter.
 * Releasing it opens a yes/no panel. Yes opens AVREMOTEActivity with the last index sent, and no
 * returns to browsing with the arrows. The shared fields index, maxIndex, selectedIndex and dialog
 * tie together the timed runnable, the touch listener, the arrow and dialog buttons, and a
 * TextWatcher that restyles the arrows whenever the counter text changes.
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

public class AVRemoteMatchActivity extends AppCompatActivity {

    ImageView backButton,powerButton, leftArrow,rightArrow;
    TextView layout_dailog_no, yesButton ,testButtonText,headerText;
    FrameLayout MainContainer;
    /**
     * Created with the activity, so it is bound to the main thread's looper and code_send runs on
     * the UI thread.
     */
    Handler code_handler =new Handler();
    /**
     * True while the yes/no panel is showing, and set back only by the no button. While it is true
     * the arrows and the power button ignore input.
     */
    boolean dialog = false;
    /**
     * index is the 1-based candidate shown in the counter. maxIndex is the number of candidates in
     * the file. selectedIndex is the 0-based candidate whose code was sent last.
     */
    int index =1, maxIndex, selectedIndex;
    LinearLayout dialogLayout;
    Animation slideUpAnim ,  slideDownAnim;
    Vibrator vibrator;
    private InfraRed infraRed;
    Activity activity;
    JSONObject currentRemote;
    PatternAdapter patternAdapter;
    ImageView img_square;

    /**
     * One step of the scan: show the counter, vibrate for 100 ms, send the current candidate's
     * power code, then either stop with the panel shown or advance and repost itself. With
     * maxIndex 3 and index 1, it sends candidates 0, 1 and 2 at 0 s, 1 s and 2 s, then opens the
     * panel.
     */
    Runnable code_send =new Runnable() {
        @Override public void run() {
            testButtonText.setText("Test buttons ("+index+"/"+maxIndex+")");
            vibrator.vibrate(100);
            // At the last candidate the chain ends here, so index never goes past maxIndex through
            // this runnable.
            if(index==maxIndex){
                code_handler.removeCallbacks(code_send);

                dialog = true;
                dialogLayout.startAnimation(slideUpAnim);
                dialogLayout.setVisibility(View.VISIBLE);

                // The 1-based index maps to the 0-based array position and to the key within that
                // entry. For example, index 2 reads element 1, key "1".
                loadCurrentRemote(getIntent().getStringExtra("tvremote"), index-1, index-1);
                selectedIndex=index-1;
                try {
                    sendIRCode(currentRemote.getString("power"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                loadCurrentRemote(getIntent().getStringExtra("tvremote"), index-1, index-1);
                selectedIndex=index-1;
                try {
                    sendIRCode(currentRemote.getString("power"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Advancing before reposting makes the next run send the following candidate.
                // ACTION_UP removes this pending callback.
                index++;
                code_handler.postDelayed(code_send, 1000);
            }
        }
    };
    /**
     * Reads the file again on each call and picks the entry at array position index, then its
     * member keyed by realinex as text. maxIndex is refreshed from the array length. Any read or
     * lookup failure is printed and leaves both fields as they were.
     */
    private void loadCurrentRemote(String name,int index, int realinex){
        try {
            currentRemote = Share.getJSONObjectFromFile(this,name,"ani/").getJSONObject(index).getJSONObject(realinex+"");
            maxIndex = Share.getJSONObjectFromFile(this,name,"ani/").length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Expects a comma-separated string whose first value is the carrier frequency and whose
     * remaining values are durations in carrier cycles. For example, "38000,10,20" gives freq
     * 38000 and numbers {10, 20}. A parse or transmit exception is printed and nothing is sent.
     */
    public void sendIRCode(String rawString) {
        try {
            // Codes in Pronto hex form begin with "0000 " and are first converted by Share into
            // the comma form parsed below.
            if(rawString.startsWith("0000 ")){
                rawString = Share.convertProntoHexStringToIntString(rawString);
            }
            String[] tokens = rawString.split(",");
            List<String> numlist = new ArrayList<>();
            int i=0;
            for(String s: tokens){
                if(i!=0){
                    numlist.add(s);
                }
                i++;
            }
            // The first token is the frequency. The loop above copied only the tokens after it
            // into numlist.
            int freq=Integer.parseInt(tokens[0]);
            tokens=numlist.toArray(new String[numlist.size()]);
            int [] numbers=new int[tokens.length];
            for(int ii=0; ii<tokens.length; ii++)
            {
                numbers[ii]=Integer.parseInt(tokens[ii]);
            }
            // The pattern is adapted to the transmitter type detected in onCreate, which the same
            // type passed to patternAdapter guarantees.
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, freq,numbers)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The ad SDK setup and the banner come first. Then the IR transmitter is detected and created,
     * the views are wired, and the first candidate is loaded to learn maxIndex.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_remote_match);
        activity=this;
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        // detect picks the device's transmitter type. The same type builds the transmitter here
        // and patternAdapter below, so their patterns agree.
        infraRed = new InfraRed(getApplication());
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);

        headerText = findViewById(R.id.header);
        headerText.setText(getIntent().getStringExtra("remote_name") + " Remote");
        TextView txt1 = findViewById(R.id.txt1);
        txt1.setText("Point the tvremote at A/V Receiver and tap the button.");
        TextView txt2 = findViewById(R.id.txt2);
        txt2.setText("Make sure A/V Receiver responds.");


        patternAdapter =new PatternAdapter(transmitterType);
        testButtonText =findViewById(R.id.testbutton);
        backButton =findViewById(R.id.id_back);
        powerButton=findViewById(R.id.id_test_power);
        yesButton =findViewById(R.id.layout_dailog_yes);
        layout_dailog_no=findViewById(R.id.layout_dailog_no);
        leftArrow =findViewById(R.id.id_leftArrow);
        rightArrow =findViewById(R.id.id_rightArrow);
        dialogLayout=findViewById(R.id.layout_dailog) ;
        dialogLayout.setVisibility(View.GONE);
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.app_bottom_down);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ImageView more = findViewById(R.id.id_more);
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                startActivity(new Intent(AVRemoteMatchActivity.this, AddTicketActivity.class));
            }
        });


        leftArrow.setClickable(false);
        leftArrow.setAlpha(0.5f);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the panel is open the arrows do nothing. Otherwise index moves up to
                // maxIndex at most, and the new counter text triggers the TextWatcher to restyle
                // both arrows.
                if(!dialog){
                    if(index == maxIndex){
                    }else {
                        index++;
                        testButtonText.setText("Test buttons ("+index+"/"+maxIndex+")");
                    }
                }
            }
        });
        leftArrow =findViewById(R.id.id_leftArrow);
        rightArrow =findViewById(R.id.id_rightArrow);

        vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
        // Loads candidate 0 mainly to set maxIndex. With an empty or unreadable file maxIndex
        // stays 0.
        loadCurrentRemote(getIntent().getStringExtra("tvremote"), 0, 0);
        // The TextWatcher is added only later, so the right arrow's initial look is set here by
        // hand. It is dimmed when there is a single candidate or none.
        if(index==maxIndex || maxIndex==0  ){
            rightArrow.setClickable(false);
            rightArrow.setAlpha(0.5f);
        }else {
            rightArrow.setClickable(true);
            rightArrow.setAlpha(1f);
        }
        testButtonText.setText("Test buttons ("+index+"/"+maxIndex+")");

        // Returning true consumes every event, so this view keeps receiving the ACTION_UP that
        // stops the scan.
        powerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if(!dialog){
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Starts the scan at once from the current index, so a press after
                            // browsing with the arrows begins at the chosen candidate.
                            code_handler.post(code_send);
                            break;
                        // Releasing, or a touch that the system cancels, removes the pending step
                        // and asks about the code that was just sent.
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            code_handler.removeCallbacks(code_send);
                            dialog = true;
                            dialogLayout.startAnimation(slideUpAnim);
                            dialogLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                return true;
            }
        });



        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AVRemoteMatchActivity.this,AVREMOTEActivity.class);
                intent.putExtra("index",selectedIndex);
                intent.putExtra("tvremote",getIntent().getStringExtra("tvremote"));
                // The chosen 0-based index is shown 1-based in the name. For example, "Sony" with
                // selectedIndex 2 becomes "Sony 3".
                intent.putExtra("remote_name", getIntent().getStringExtra("remote_name") + " " + (selectedIndex + 1));

                startActivity(intent);
                // When Share.remote is set, the two earlier selection screens are closed through
                // their static references, so back from the new screen skips them.
                if(Share.remote){
                    SelecActivity.selecActivity.finish();
                    SelectAVActivity.selectAVActivity.finish();
                }

                AVRemoteMatchActivity.this.finish();
            }
        });

        layout_dailog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text also fires the TextWatcher, which re-enables or dims the arrows
                // for the current index before browsing resumes.
                testButtonText.setText("Test buttons ("+index+"/"+maxIndex+")");
                dialogLayout.startAnimation(slideDownAnim );
                dialogLayout.setVisibility(View.GONE);
                dialog = false;
                if(index==maxIndex+1 ){
                    Toast.makeText(AVRemoteMatchActivity.this, "Set device proper to sensor", Toast.LENGTH_SHORT).show();
                }
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!dialog){
                    // Keeps index at 1 or above, mirroring the right arrow's upper bound.
                    if(index == 1){
                    }else {
                        index--;
                        testButtonText.setText("Test buttons ("+index+"/"+maxIndex+")");
                    }
                }
            }
        });



        testButtonText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every setText of the counter. Index 1 dims the left arrow and index
                // maxIndex dims the right arrow, so the arrows track each change made by code_send
                // or the arrow and no buttons.
                if(index == 1){
                    leftArrow.setClickable(false);
                    leftArrow.setAlpha(0.5f);
                }else {
                    leftArrow.setClickable(true);
                    leftArrow.setAlpha(1f);
                }
                if(index==maxIndex  ){
                    rightArrow.setClickable(false);
                    rightArrow.setAlpha(0.5f);
                }else {
                    rightArrow.setClickable(true);
                    rightArrow.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Loads a 50-dp Facebook banner into adViewContainer. If it fails, it builds a Google Mobile
     * Ads smart banner, which replaces the container's views once it loads. If that also fails, a
     * StartApp Banner is added. Exceptions while setting up are ignored, which leaves the
     * container empty.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only an error from this placement starts the fallback chain.
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView  adView2 = new com.google.android.gms.ads.AdView(AVRemoteMatchActivity.this);
                            adView2.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView2.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            // The request is built with the test device id held by
                            // AddOptimization.
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView2.loadAd(adRequest);
                            adView2.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner=new Banner(AVRemoteMatchActivity.this);
                                    BannerContainer.addView(startAppBanner);

                                }


                            });


                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook banner is added only after it loads, so the container stays
                    // empty until there is something to show.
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

    /**
     * The StartApp SDK is told about the back press after the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }
}
