/*
 * An activity that works as an infrared DVD remote. On create it loads one remote's code table
 * from a JSON file and sets up an infrared transmitter. Unless the "main" extra is present, it
 * also records the remote in a saved list kept in TinyDB. onClick looks up the code stored under
 * the clicked view's tag and hands it to sendIRCode, which splits it into a carrier frequency and
 * pulse values and transmits them. The transmitter is started in onResume and stopped in
 * onDestroy.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class DVDREMOTEActivity extends AppCompatActivity  {

    TextView id_header;
    ImageView img_square;
    ConsumerIrManager consumerIr;
    FrameLayout MainContainer;

    private int counterFan = 0;
    private int counterMode = 0;
    private int counterSwing = 0;
    boolean ready = false;
    private int counterTemp = 24;



    /**
     * Stays null if loading fails; onClick then throws inside its try block, the exception is
     * printed, and nothing is sent.
     */
    JSONObject currentRemote = null;
    boolean match = false;
    Boolean power = false;
    TinyDB tinyDb;
    private InfraRed infraRed;
    Vibrator vibrator;
    String remote_name;
    int index;
    PatternAdapter patternAdapter;
    Activity activity;
    ArrayList<SaveRemoteModel> saveRemoteModelArrayList = new ArrayList<>();

    /**
     * Reads the JSON array stored under CompanyID in "cust/", takes element categoryId, then the
     * entry keyed by remoteId as a string; for example, categoryId 2 and remoteId 2 give array
     * element 2, key "2". Any failure is only printed and leaves currentRemote unchanged.
     */
    private void loadCurrentRemote(String CompanyID,int categoryId,int remoteId) {

        try {


            JSONArray json_array  =  Share.getJSONObjectFromFile(this, CompanyID, "cust/");

            JSONObject json_object = json_array.getJSONObject(categoryId);

            currentRemote = json_object.getJSONObject(String.valueOf(remoteId));


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialised before the layout is set.
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        setContentView(R.layout.activity_dvdremote);

        activity = this;

        AddOptimization addOptimization=new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());

        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();


        id_header = findViewById(R.id.id_header);

        consumerIr = (ConsumerIrManager) getSystemService(CONSUMER_IR_SERVICE);


        tinyDb = new TinyDB(this);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The detected transmitter type is used both to create the transmitter and to build the
        // pattern adapter, so the patterns are built for the same transmitter that sends them.
        infraRed = new InfraRed(getApplication());
        TransmitterType transmitterType = infraRed.detect();
        infraRed.createTransmitter(transmitterType);
        patternAdapter = new PatternAdapter(transmitterType);

        id_header.setText(getIntent().getStringExtra("remote_name"));

        index = getIntent().getIntExtra("index", 0);
        remote_name = getIntent().getStringExtra("tvremote");

        ImageView back =  findViewById(R.id.id_back);
        ImageView add_ticket =  findViewById(R.id.id_more);
        add_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(DVDREMOTEActivity.this, AddTicketActivity.class);
                startActivity(i);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        loadCurrentRemote(remote_name, index,index);
        // The saved-list bookkeeping below is skipped when the "main" extra is present.
        if(!getIntent().hasExtra("main")){
            saveRemoteModelArrayList = tinyDb.getAdListObject_SaveModel(Share.key_save_remote);


            // The list is scanned for an existing entry; when one matches, it is updated and put
            // back at the same position, so the list order is kept before saving. match is reset
            // to false on each non-matching entry, but the break after a match keeps it true.
            if(saveRemoteModelArrayList.size()!=0) {
                for (int i = 0; i < saveRemoteModelArrayList.size(); i++) {
                    SaveRemoteModel saveRemoteModel = saveRemoteModelArrayList.get(i);
                    // Entries match on the "remote_name" extra and the index together.
                    if (saveRemoteModel.getCompany_name().equalsIgnoreCase(getIntent().getStringExtra("remote_name")) && saveRemoteModel.getIndex()==index) {
                        match = true;
                        saveRemoteModelArrayList.remove(i);
                        saveRemoteModel.setImageid(R.drawable.dvd);
                        saveRemoteModel.setIndex(index);
                        saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                        saveRemoteModel.setCatagory_name("dvd");
                        saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                        saveRemoteModelArrayList.add(i, saveRemoteModel);
                        tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
                        break;
                    } else {
                        match = false;

                    }

                }
            }
            else{
                match = true;
                SaveRemoteModel saveRemoteModel = new SaveRemoteModel();
                saveRemoteModel.setCatagory_name("dvd");
                saveRemoteModel.setImageid(R.drawable.dvd);
                saveRemoteModel.setIndex(index);
                saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                saveRemoteModelArrayList.add(saveRemoteModel);
                tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);
            }
            // No entry matched, so a new one is appended to the end of the list and the whole list
            // is saved again.
            if (!match) {

                SaveRemoteModel saveRemoteModel = new SaveRemoteModel();
                saveRemoteModel.setCatagory_name("dvd");
                saveRemoteModel.setImageid(R.drawable.dvd);
                saveRemoteModel.setIndex(index);
                saveRemoteModel.setRemote_id(getIntent().getStringExtra("tvremote"));
                saveRemoteModel.setCompany_name(getIntent().getStringExtra("remote_name"));
                saveRemoteModelArrayList.add(saveRemoteModel);
                tinyDb.putAdListObject(Share.key_save_remote, saveRemoteModelArrayList);

            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with infraRed.start() in onResume.
        infraRed.stop();
    }


    /**
     * Vibrates for 100 ms, then uses the view's tag as the key into currentRemote. A missing tag
     * or key throws, and the exception is only printed.
     */
    public void onClick(View v) {
        try {

            vibrator.vibrate(100);
            String hexStr =  currentRemote.getString(v.getTag().toString());
           sendIRCode(hexStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendIRCode(String code) {
        {
            try {
                // Pronto hex codes are converted to "frequency,pulse,pulse,..." form
                String codePro = code;
                if (code.startsWith("0000 ")) {
                    codePro = Share.convertProntoHexStringToIntString(code);
                }

                // The first comma-separated field is the frequency and the rest are the pulse
                // values; for example, "38000,10,20,10" gives feq 38000 and numbers [10,20,10].
                String[] parts = codePro.split(",");
                List<String> numlist = new ArrayList<String>();
                for (int i = 0; i < parts.length; i++) {
                    if (i == 0) {
                        continue;
                    }

                    numlist.add(parts[i]);
                }

                int feq = Integer.parseInt(parts[0]);
                String[] resultpart = numlist.toArray(new String[numlist.size()]);

                int[] numbers = new int[resultpart.length];
                for (int i = 0; i < resultpart.length; i++) {
                    numbers[i] = Integer.parseInt(resultpart[i]);
                }
                // The values are wrapped as PatternType.Cycles with the parsed frequency, and the
                // adapter turns them into transmit info for the detected transmitter.
                infraRed.transmit(patternAdapter.createTransmitInfo(
                        new PatternConverter(PatternType.Cycles, feq, numbers)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Started on every resume; stopped only in onDestroy.
        infraRed.start();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The StartApp back-press hook runs after the default back handling.
        StartAppAd.onBackPressed(this);
    }

}
