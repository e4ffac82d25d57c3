/*
 * Shows a searchable list of DVD brands and, when one is tapped, opens DVDRemoteMatchActivity with
 * the brand name and the name of a numbered asset file for that brand. onCreate sorts the brand
 * array and copies it into the list the adapter displays. It also wires the search box so each
 * keystroke rebuilds that list in place through ListAdapter.filter. The file number comes from a
 * second, unsorted copy of the brand array, so sorting or filtering the shown names does not
 * change which file a brand maps to. A banner ad is requested from Facebook first, falling back to
 * AdMob and then to StartApp.
 */
package com.galsano.tvremote.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.galsano.tvremote.R;
import com.galsano.tvremote.ad.AddOptimization;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Search state lives in three lists: temp holds the sorted full set, ac_List holds what is shown
 * now and is the same object the adapter reads, and temp2 receives a copy of the initial entries.
 */
public class SelectDVDActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    public static SelectDVDActivity selectDVDActivity;
    ImageView img_square, id_cross;
    TextView nodata;
    ListView listView;
    EditText ed_search;
    ListAdapter listAdapter;

    /**
     * Sorted in place in onCreate; filter scans it in that sorted order, so search results come
     * out alphabetical.
     */
    String[] names = {"Aiwa",
            "Akai",
            "Audiovox",
            "Coby",
            "Cyberhome",
            "Durabrand",
            "Emerson",
            "Fisher",
            "Haier",
            "Hitachi",
            "Hyundai",
            "Insignia",
            "Jensen",
            "JVC",
            "Kenwood",
            "Lexicon",
            "LG",
            "Linn",
            "Magnavox",
            "Majestic",
            "Memorex",
            "Mitsubishi",
            "Onida",
            "OppoDigital",
            "Panasonic",
            "Philco",
            "Philips",
            "Pioneer",
            "RCA",
            "Samsung",
            "Sony",
            "Toshiba",
            "Zenith",
            "LG Blue-Ray"};

    List<String> ac_List = new ArrayList<>();
    List<String> temp = new ArrayList<>();
    /**
     * Kept in declaration order: a brand's index here plus one is the number in its customs file
     * name. For example, Aiwa at index 0 maps to customs1.txt and LG Blue-Ray at index 33 maps to
     * customs34.txt. Reordering or inserting entries changes which file each brand opens.
     */
    String[] names2 = {"Aiwa",
            "Akai",
            "Audiovox",
            "Coby",
            "Cyberhome",
            "Durabrand",
            "Emerson",
            "Fisher",
            "Haier",
            "Hitachi",
            "Hyundai",
            "Insignia",
            "Jensen",
            "JVC",
            "Kenwood",
            "Lexicon",
            "LG",
            "Linn",
            "Magnavox",
            "Majestic",
            "Memorex",
            "Mitsubishi",
            "Onida",
            "OppoDigital",
            "Panasonic",
            "Philco",
            "Philips",
            "Pioneer",
            "RCA",
            "Samsung",
            "Sony",
            "Toshiba",
            "Zenith",
            "LG Blue-Ray"};
    ArrayList<String> temp2 = new ArrayList<>();
    FrameLayout MainContainer;
    Activity activity;

    // Returns the entries under the given asset path, or null if there are none
    private String[] listAssetFiles(Context contex, String path) {

        // An IOException from the asset manager is swallowed and also ends in null.
        String[] list = null;
        try {
            list = contex.getAssets().list(path);
            if (list.length > 0) {
                return list;
            }

        } catch (IOException e) {

        }

        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // StartApp is notified after the activity has handled the back press.
        StartAppAd.onBackPressed(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts with the cursor hidden and the soft keyboard closed;
        // the cursor reappears only when the search box is tapped.
        ed_search.setCursorVisible(false);
        hideKeyBoard(ed_search, SelectDVDActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before any view or banner is created.
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);


        // Keeps the keyboard from opening on its own when the search box takes focus at launch.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_select_ac);
        activity = SelectDVDActivity.this;


        // The AddOptimization instance is built before its static loader and the banner request
        // run.
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);

        AddOptimization.loadADAudiounce();
        BannerAdd();

        selectDVDActivity = SelectDVDActivity.this;
        ImageView back = findViewById(R.id.id_back);
        TextView head = findViewById(R.id.header_select);
        head.setText("Select DVD Brand");
        ImageView moreApps=findViewById(R.id.id_more);
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                startActivity(new Intent(SelectDVDActivity.this, AddTicketActivity.class));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView = findViewById(R.id.listviewACBrand);

        // String.compareTo is case-sensitive: JVC lands before Jensen because 'V' sorts before
        // 'e', and LG precedes LG Blue-Ray as its prefix.
        Arrays.sort(names, new Comparator<String>() {
            @Override
            public int compare(String brand1, String brand2) {
                return brand1.compareTo(brand2);
            }
        });
        nodata = findViewById(R.id.nodata);
        ed_search = findViewById(R.id.ed_search);
        id_cross = findViewById(R.id.id_cross);
        ed_search.setCursorVisible(false);
        listAssetFiles(activity, "customs");

        // Runs after the sort, so temp, and from it the first list shown, is alphabetical.
        Collections.addAll(temp, names);


        for (int i = 0; i < temp.size(); i++) {
            // Underscores become spaces, and each entry goes both to the shown list and to temp2.
            String acbrand = temp.get(i).replace("_", " ");
            ac_List.add(acbrand);
            temp2.add(acbrand);
        }

        // ac_List itself is passed rather than a copy, so filter can clear and refill it and the
        // adapter sees the change.
        listAdapter = new ListAdapter(activity, ac_List);


        ed_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ed_search.setCursorVisible(true);
                // Tapping the box shows the cursor and asks for the keyboard, undoing what
                // onResume and onPause hide.
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);

            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();

                // Filtering runs before the visibility checks, so the empty-state view reflects
                // the new contents of ac_List.
                listAdapter.filter(text);
                // The clear button is visible only while there is text to clear.
                if (ed_search.getText().toString().equalsIgnoreCase("")) {
                    id_cross.setVisibility(View.GONE);
                } else {
                    id_cross.setVisibility(View.VISIBLE);
                }

                if (ac_List.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        id_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which restores the full list and hides
                // this button.
                ed_search.setText("");
            }
        });

        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(SelectDVDActivity.this, DVDRemoteMatchActivity.class);
                // Position i indexes ac_List, which at this moment holds the filtered rows in the
                // order shown.
                String clicked_item = ac_List.get(i);
                intent.putExtra("remote_name", clicked_item);
                // The match is case-insensitive and made against the unsorted names2, so sorting
                // and filtering do not affect the file number. For example, tapping Sony finds
                // index 30 and sends customs31.txt. If nothing matches, no tvremote extra is
                // added.
                for (int j = 0; j < names2.length; j++) {
                    if (names2[j].equalsIgnoreCase(clicked_item)) {
                        intent.putExtra("tvremote", "customs" + (j + 1) + ".txt");

                        break;
                    }
                }

                startActivity(intent);
            }
        });
    }

    /**
     * Closes the soft keyboard for the window that holds v; flag 0 places no extra condition on
     * hiding it.
     */
    @SuppressLint("WrongConstant")
    public void hideKeyBoard(View v, Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so the keyboard is not left open while the screen is in the
        // background.
        ed_search.setCursorVisible(false);
        hideKeyBoard(ed_search, SelectDVDActivity.this);
    }

    /**
     * Reads tvlist by position and never copies it; tvlist is the activity's ac_List, so filter
     * changes the adapter's data directly.
     */
    class ListAdapter extends BaseAdapter {
        Context context;
        List<String> tvlist;

        LayoutInflater layoutInflater;

        public ListAdapter(Context context, List<String> tvlist) {
            this.tvlist = tvlist;

            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);

        }

        public int getCount() {
            return tvlist.size();
        }

        public Object getItem(int position) {
            return tvlist.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup arg2) {

            MyViewHolder mViewHolder = null;


            // A row is inflated only when no recycled view is offered; a recycled row brings its
            // holder in the tag, which saves looking up the title view again.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tv_list_item, arg2, false);
                mViewHolder = new MyViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }

            String m = tvlist.get(position);
            // An entry naming a customs file shows the brand at the same position in names instead
            // of its own text; any other entry is shown as it is.
            if (m.contains("customs")) {
                m = m.replace("customs", "");
                m = m.replace(".txt", "");
                mViewHolder.tvTitle.setText(names[position]);
            } else {
                mViewHolder.tvTitle.setText(m);

            }


            return convertView;
        }

        private class MyViewHolder {
            TextView tvTitle;

            public MyViewHolder(View item) {
                tvTitle = item.findViewById(R.id.txt_tvbranname);

            }
        }

        // Filter Class
        public void filter(String charText) {
            // The query and each brand are lowercased with the same locale, so matching ignores
            // case; for example, "so" keeps Emerson and Sony, in that sorted order.
            charText = charText.toLowerCase(Locale.getDefault());
            ac_List.clear();
            // An empty query restores the full sorted list from temp instead of scanning names.
            if (charText.length() == 0) {

                ac_List.addAll(temp);
            } else {

                for (String wp : names) {
                    if (wp.toLowerCase(Locale.getDefault()).contains(charText)) {

                        ac_List.add(wp);

                    }
                }
            }
            // Makes the ListView redraw from the refilled list.
            notifyDataSetChanged();
        }
    }

    /**
     * Tries a Facebook banner first. Only when that errors for this placement is an AdMob smart
     * banner requested, and only when the AdMob banner fails is a StartApp banner added. Whichever
     * ad loads is placed in adViewContainer, and exceptions thrown while building the ads are
     * swallowed.
     */
    private void BannerAdd() {

        try {
            final RelativeLayout BannerContainer=findViewById(R.id.adViewContainer);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(SelectDVDActivity.this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {

                    if(ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)){
                        try{
                            final com.google.android.gms.ads.AdView adView= new com.google.android.gms.ads.AdView(SelectDVDActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener(){
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clears the container before adding, so only the AdMob
                                        // view occupies it.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner = new Banner(SelectDVDActivity.this);
                                    // The StartApp banner is added without clearing the container
                                    // first.
                                    BannerContainer.addView(startAppBanner);
                                }
                            });


                        }catch (Exception e){

                        }
                    }

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // The Facebook view joins the container only after it has loaded, so the slot
                    // stays empty while the request is pending.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });
            adView.loadAd();
        }catch (Exception e){

        }

    }
}
