/*
 * Set-top-box remote screen: on creation it sets up the ad SDKs, gives the digit buttons a ripple
 * background on newer Android versions, detects the infrared transmitter, loads one remote's
 * key-to-code table from a JSON file under "sou/", and saves the remote under category "stb" in
 * the stored saved-remotes list unless the intent carries "main". Taps reach onClick, which uses
 * the button's tag as the key into the table and passes the code to sendIRCode for parsing and
 * transmission. The transmitter is started in onResume and stopped in onDestroy, so onCreate must
 * create it first.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.eldatro.infrared.InfraRed;
import com.eldatro.infrared.patterns.PatternAdapter;
import com.eldatro.infrared.patterns.PatternConverter;
import com.eldatro.infrared.patterns.PatternType;
import com.eldatro.infrared.transmit.TransmitterType;
import com.galsano.tvremote.R;
import com.galsano.tvremote.ad.AddOptimization;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class STBREMOTEActivity extends AppCompatActivity {
    Activity activity;
    TextView id_header;
    ImageView img_square;
    PatternAdapter patternAdapter;
    FrameLayout MainContainer;
    Vibrator vibrator;
    TinyDB tinyDb;
    ConsumerIrManager consumerIr;
    boolean match = false;
    private InfraRed infraRed;
    /**
     * Stays null when loadCurrentRemote throws; every tap then fails inside onClick, and the
     * failure is only printed.
     */
    JSONObject currentRemote = null;
    int index;
    String remote_name;
    ArrayList<SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();
    Boolean power = false;
    boolean active = false;

    public void onClick(View view) {
        try {
            // The vibration comes before the lookup, so a tap vibrates even if the tag has no
            // matching code.
            vibrator.vibrate(100);
            // The view's tag text is the key into currentRemote, so each button needs a tag that
            // exists in the loaded JSON.
            sendIRCode(this.currentRemote.getString(view.getTag().toString()));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void sendIRCode(String irC) {
        try {
            String hex = irC;
            // A code starting with "0000 " is treated as Pronto hex and converted by Share into
            // the comma-separated integer form parsed below.
            if (irC.startsWith("0000 ")) {
                hex = Share.convertProntoHexStringToIntString(irC);
            }
            // Example: "36000,96,24" gives freq 36000 and arr {96, 24}, which are sent as cycle
            // counts.
            String[] splitCode = hex.split(",");

            List<String> sliced = new ArrayList();
            for (int i = 0; i < splitCode.length; i++) {
                if (i != 0) {
                    sliced.add(splitCode[i]);
                }
            }
            // The first value is the carrier frequency, the rest is the pattern
            int freq = Integer.parseInt(splitCode[0]);
            splitCode = sliced.toArray(new String[sliced.size()]);
            int[] arr = new int[splitCode.length];
            for (int i2 = 0; i2 < splitCode.length; i2++) {
                arr[i2] = Integer.parseInt(splitCode[i2]);
            }
            PatternConverter converter = new PatternConverter(PatternType.Cycles, freq, arr);
            this.infraRed.transmit(this.patternAdapter.createTransmitInfo(converter));
        } catch (Exception exception) {
            // An empty or malformed code makes parseInt throw; the failure is only printed and
            // nothing is transmitted.
            exception.printStackTrace();
        }
    }

    protected void onResume() {
        super.onResume();
        // Started on every resume; the only matching stop is in onDestroy.
        this.infraRed.start();
    }

    private void loadCurrentRemote(String s, int index_att, int index) {
        try {
            // Both index arguments receive the intent's index, so index 2 selects array element 2
            // and then key "2" inside it.
            currentRemote = Share.getJSONObjectFromFile(this, s, "sou/").getJSONObject(index_att).getJSONObject(String.valueOf(index));
            // Logs the loaded table at error level under a tag built from the file name; the line
            // is skipped when loading throws.
            Log.e("TAG;" + s, ":" + currentRemote);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        this.infraRed.stop();
    }

    public void onBackPressed() {
        super.onBackPressed();
        // StartApp is told about the back press after the normal back handling.
        StartAppAd.onBackPressed(this);
    }

    @SuppressLint({"WrongConstant"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_tvremote);
        this.activity = this;
        AddOptimization addOptimization = new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();

        // Ripple drawables need API 21, so older devices keep the background the layout gives the
        // digit buttons.
        if (Build.VERSION.SDK_INT >= 21) {
            ImageView button1 = findViewById(R.id.button1);
            ImageView button2 = findViewById(R.id.button2);
            ImageView button3 = findViewById(R.id.button3);
            ImageView button4 = findViewById(R.id.button4);
            ImageView button5 = findViewById(R.id.button5);
            ImageView button6 = findViewById(R.id.button6);
            ImageView button7 = findViewById(R.id.button7);
            ImageView button8 = findViewById(R.id.button8);
            ImageView button9 = findViewById(R.id.button9);
            ImageView button0 = findViewById(R.id.button0);

            button1.setBackgroundResource(R.drawable.ripple_effect_rect);
            button2.setBackgroundResource(R.drawable.ripple_effect_rect);
            button3.setBackgroundResource(R.drawable.ripple_effect_rect);
            button4.setBackgroundResource(R.drawable.ripple_effect_rect);
            button5.setBackgroundResource(R.drawable.ripple_effect_rect);
            button6.setBackgroundResource(R.drawable.ripple_effect_rect);
            button7.setBackgroundResource(R.drawable.ripple_effect_rect);
            button8.setBackgroundResource(R.drawable.ripple_effect_rect);
            button9.setBackgroundResource(R.drawable.ripple_effect_rect);
            button0.setBackgroundResource(R.drawable.ripple_effect_rect);

        }
        this.id_header = findViewById(R.id.id_header);
        this.consumerIr = (ConsumerIrManager) getSystemService(CONSUMER_IR_SERVICE);
        this.tinyDb = new TinyDB(this);

        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        this.infraRed = new InfraRed(getApplication());
        TransmitterType transmitterType = this.infraRed.detect();
        this.infraRed.createTransmitter(transmitterType);
        // The adapter uses the same detected type as the transmitter created above, so the
        // patterns it builds fit that transmitter.
        this.patternAdapter = new PatternAdapter(transmitterType);
        this.id_header.setText(getIntent().getStringExtra("remote_name"));
        this.index = getIntent().getIntExtra("index", 0);
        // "tvremote" names the JSON file, while "remote_name" is both the header text and the key
        // used to match saved entries.
        this.remote_name = getIntent().getStringExtra("tvremote");
        ImageView back = findViewById(R.id.id_back);
        ImageView more = findViewById(R.id.id_more);
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(STBREMOTEActivity.this, AddTicketActivity.class);
                startActivity(intent);
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                STBREMOTEActivity.this.onBackPressed();
            }
        });
        loadCurrentRemote(this.remote_name, this.index, this.index);

        // Store this remote in the saved remotes list, updating an existing entry if present
        if (!getIntent().hasExtra("main")) {
            // The stored list replaces the empty initial one; when it is empty, the else branch
            // adds this remote as the first entry.
            saveRemoteModelArrayList = tinyDb.getAdListObject_SaveModel(Share.key_save_remote);
            if (saveRemoteModelArrayList.size() != 0) {
                for (int i = 0; i < saveRemoteModelArrayList.size(); i++) {
                    SaveRemoteModel model = saveRemoteModelArrayList.get(i);
                    // An entry matches on the company name (ignoring case) and the same index; the
                    // stored name is then rewritten with the intent's casing.
                    if (model.getCompany_name().equalsIgnoreCase(getIntent().getStringExtra("remote_name")) && model.getIndex() == index) {
                        match = true;
                        // Removing and reinserting at i keeps the updated entry in its old place
                        // in the list.
                        saveRemoteModelArrayList.remove(i);
                        model.setCatagory_name("stb");
                        model.setImageid(R.drawable.stb);
                        model.setIndex(index);
                        model.setCompany_name(getIntent().getStringExtra("remote_name"));
                        model.setRemote_id(getIntent().getStringExtra("tvremote"));
                        saveRemoteModelArrayList.add(i, model);
                        tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
                        // The break keeps match true; without it a later non-matching entry would
                        // reset match and a duplicate would be appended.
                        break;
                    } else {
                        // Reset on each non-match, so after the loop match is true only if the
                        // break ran.
                        match = false;

                    }

                }
            } else {
                match = true;
                SaveRemoteModel model = new SaveRemoteModel();
                model.setCatagory_name("stb");
                model.setImageid(R.drawable.stb);
                model.setIndex(index);
                model.setCompany_name(getIntent().getStringExtra("remote_name"));
                model.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModelArrayList.add(model);
                tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
            }

            // Appends at the end when no stored entry had the same name and index.
            if (!match) {
                SaveRemoteModel model = new SaveRemoteModel();
                model.setCatagory_name("stb");
                model.setImageid(R.drawable.stb);
                model.setIndex(index);
                model.setCompany_name(getIntent().getStringExtra("remote_name"));
                model.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModelArrayList.add(model);
                tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
            }
        }
    }

}
