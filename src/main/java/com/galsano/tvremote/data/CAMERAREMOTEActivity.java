/*
 * Sends infrared codes for one camera remote and records that remote in a saved list. onCreate
 * sets up ads and detects the IR transmitter. It then loads the remote's code table from a JSON
 * file under controls/ into currentRemote via loadCurrentRemote. Unless the intent carries "main",
 * it also updates the saved remotes in TinyDB. Each button's onClick looks up its tag in
 * currentRemote and passes the code string to sendIRCode, which parses it into a frequency and
 * durations and transmits it. The transmitter is started in onResume and stopped in onDestroy.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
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

public class CAMERAREMOTEActivity extends AppCompatActivity {
    TextView id_header;
    ConsumerIrManager CIR;
    Vibrator vibrator;
    private  InfraRed infraRed;
    PatternAdapter patternAdapter;

    //ad
    FrameLayout MainContainer;
    ImageView img_square;
    /**
     * Serves as both the array position and the key inside that element when loading the remote,
     * and is part of the match against saved entries.
     */
    int remoteIndex;
    JSONObject currentRemote = null;
    TinyDB tinyDb;
    Activity activity;
    String remote_name;

    boolean saved = false;
/**
 * True when the saved list already holds this remote (same company name ignoring case, and same
 * index) or was empty; if still false after the scan, a new entry is appended.
 */
boolean match=false;
    Boolean power = false;
    ArrayList<SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();

    /**
     * Handler for the layout's buttons: each button's tag names a key in currentRemote, whose
     * string value is the IR code to send. A 100 ms vibration comes first. If currentRemote failed
     * to load or the key is missing, the exception is printed and nothing is sent.
     */
    public void onClick(View view) {
        try {
            vibrator.vibrate(100);
            sendIRCode(currentRemote.getString(view.getTag().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendIRCode(String irC){
        try {
            // Pronto hex codes, recognised by a leading "0000 ", are first converted to the
            // comma-separated decimal form parsed below.
            if(irC.startsWith("0000 ")){
                irC = Share.convertProntoHexStringToIntString(irC);
            }

            // The first token is the carrier frequency and the rest are on/off durations counted
            // in carrier cycles; "38000,10,20,30" gives feq 38000 and numbers [10, 20, 30].
            String[] tokens = irC.split(",");

            List<String> numlist = new ArrayList<String>();

            int i = 0;
            for(String ele: tokens){
                if(i==0){
                    // don't add frequency
                }else{
                    numlist.add(ele);
                }
                i++;
            }
            int feq = Integer.parseInt(tokens[0]);
            String[] finalstringarr = numlist.toArray(new String[numlist.size()]);

            int[] numbers = new int[finalstringarr.length];
            for (i = 0; i < finalstringarr.length; i++) {
                numbers[i] = Integer.parseInt(finalstringarr[i]);
            }
            infraRed.transmit(patternAdapter.createTransmitInfo(new PatternConverter(PatternType.Cycles, feq, numbers)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_cameraremote);

        activity = this;
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);

        AddOptimization.loadADAudiounce();

        /* ---- Code for Finding IR Blaster------*/
        id_header = findViewById(R.id.id_header);
        CIR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        tinyDb = new TinyDB(this);


        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        infraRed = new InfraRed(getApplication());
        // The single detected type decides both the transmitter and how the adapter builds
        // transmit info, so both use the same value.
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);
        patternAdapter = new PatternAdapter(transmitterType);



        id_header.setText(getIntent().getStringExtra("remote_name"));
        remoteIndex = getIntent().getIntExtra("index", 0);

        remote_name = getIntent().getStringExtra("tvremote");
        ImageView back = findViewById(R.id.id_back);
        ImageView more = findViewById(R.id.id_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ticket = new Intent(CAMERAREMOTEActivity.this, AddTicketActivity.class);
                startActivity(ticket);

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });



        // Runs before the saved-list update; a failed load leaves currentRemote null, and button
        // presses then only print an exception.
        loadCurrentRemote(remote_name, remoteIndex, remoteIndex);

        // Intents carrying "main" skip the saved-list bookkeeping entirely.
        if (!getIntent().hasExtra("main")) {

            saveRemoteModelArrayList = tinyDb.getAdListObject_SaveModel(Share.key_save_remote);

            if (saveRemoteModelArrayList.size() != 0) {

                for (int i = 0; i < saveRemoteModelArrayList.size(); i++) {

                    SaveRemoteModel saveRemoteModel = saveRemoteModelArrayList.get(i);
                    if (saveRemoteModel.getCompany_name().equalsIgnoreCase(getIntent().getStringExtra("remote_name")) && saveRemoteModel.getIndex() == remoteIndex) {

                        match=true;
                        // The matching entry is put back at the same position, keeping the list
                        // order, with its fields refreshed from the intent before the list is
                        // saved.
                        saveRemoteModelArrayList.remove(i);
                        saveRemoteModel.setCatagory_name("cam");
                        saveRemoteModel.setImageid(R.drawable.camera);
                        saveRemoteModel.setIndex(remoteIndex);
                        saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                        saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                        saveRemoteModelArrayList.add(i, saveRemoteModel);
                        tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
                        break;
                    }
                    // Reset after every non-matching entry, so only the break above leaves it
                    // true.
                    match=false;
                }
            } else {
                match=true;
                SaveRemoteModel saveRemoteModel = new SaveRemoteModel();
                saveRemoteModel.setCatagory_name("cam");
                saveRemoteModel.setImageid(R.drawable.camera);
                saveRemoteModel.setIndex(remoteIndex);
                saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                saveRemoteModelArrayList.add(saveRemoteModel);
                tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);

            }



            if (!match) {

                SaveRemoteModel saveRemoteModel = new SaveRemoteModel();
                saveRemoteModel.setCatagory_name("cam");
                saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModel.setImageid(R.drawable.camera);
                saveRemoteModel.setIndex(remoteIndex);
                saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                saveRemoteModelArrayList.add(saveRemoteModel);
                tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
            }


        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        infraRed.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        infraRed.stop();
    }

    /**
     * Takes element i of the array read from the file, then the object stored in it under id as
     * text; with index 2 that is element 2, key "2". Any failure is printed and leaves
     * currentRemote unchanged.
     */
    private void loadCurrentRemote(String remoteName, int i, int id) {
        try {
            currentRemote = Share.getJSONObjectFromFile(this, remoteName, "controls/").getJSONObject(i).getJSONObject(String.valueOf(id));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StartAppAd.onBackPressed(this);

    }

}
