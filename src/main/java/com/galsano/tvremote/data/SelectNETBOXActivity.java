/*
 * Shows an alphabetically sorted, searchable list of set-top-box brand names and opens
 * STBRemoteMatchActivity for the brand the user taps. onCreate sorts names and copies it into
 * ac_List and temp. ac_List is the live list the adapter draws; temp is the full list used to
 * restore it. Each keystroke in the search field calls ListAdapter.filter, which rebuilds ac_List
 * in place, and then toggles the empty-state text. On a tap, the brand is looked up in the
 * unsorted names2 to build an asset file name. A banner ad is tried from Facebook first, then
 * AdMob, then StartApp.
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.galsano.tvremote.R;
import com.galsano.tvremote.ad.AddOptimization;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SelectNETBOXActivity extends AppCompatActivity {

    FrameLayout MainContainer;
    ListView listView;
    ListAdapter listAdapter;
    TextView noDataText;
    ImageView img_square;

    EditText ed_search;
    ImageView crossIcon;

    /**
     * Static handle assigned in onCreate; it refers to the most recently created instance of this
     * activity.
     */
    public static SelectNETBOXActivity selectNETBOXActivity;
    /**
     * The adapter holds this same list instance, filter clears and refills it, and the item click
     * reads it by position, so it must be mutated in place and never reassigned.
     */
    List<String> ac_List = new ArrayList<>();
    ArrayList<String> temp2 = new ArrayList<>();

    Activity activity;

    /**
     * Sorted in place in onCreate; filter scans it and the adapter's "sounds" branch indexes it.
     */
    String[] names = {"Airtel", "Arris", "Atlanta", "Attuverse", "Cablesat", "Challenger", "CiscoExplorer", "Class9000 HD",
            "Comcast", "Yamaha HTR", "Digi Box", "Digitronic", "Direct TV", "Dish TV", "Gold Master",
            "Horizon", "Medion", "Motorola", "Netgear", "Next", "Nfusion", "Orange", "Other", "Pace", "Premium Plus",
            "Reliance", "Samsung Box", "Sky", "Sky Plus", "Sky Rev", "Tata Sky", "TelStar", "Videocon", "Xfinity",
            "Den", "Dish", "GTPL", "Siti Digital", "SunTV Direct"};
    /**
     * Full sorted copy of names, put back into ac_List when the query becomes empty.
     */
    List<String> temp = new ArrayList<>();
    /**
     * Never sorted, so each brand keeps its declared index; index plus one gives the asset number,
     * e.g. "Comcast" at index 8 yields "sounds9.txt".
     */
    String[] names2 = {"Airtel", "Arris", "Atlanta", "Attuverse", "Cablesat", "Challenger", "CiscoExplorer", "Class9000 HD",
            "Comcast", "Yamaha HTR", "Digi Box", "Digitronic", "Direct TV", "Dish TV", "Gold Master",
            "Horizon", "Medion", "Motorola", "Netgear", "Next", "Nfusion", "Orange", "Other", "Pace", "Premium Plus",
            "Reliance", "Samsung Box", "Sky", "Sky Plus", "Sky Rev", "Tata Sky", "TelStar", "Videocon", "Xfinity",
            "Den", "Dish", "GTPL", "Siti Digital", "SunTV Direct"};


    /**
     * Returns the asset entries under path, or null when the folder is empty or listing throws
     * IOException.
     */
    private String[] listAssetFiles(Context content, String path) {
        String[] list = null;
        try {
            list = content.getAssets().list(path);
            if (list.length > 0) {
                return list;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Hides the soft keyboard attached to v's window; v must already be attached, or its window
     * token is null.
     */
    @SuppressLint("WrongConstant")
    public void hideKeyBoard(View v, Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Hides the cursor and keyboard when the screen leaves the foreground, so the search field
     * looks inactive on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ed_search.setCursorVisible(false);
        hideKeyBoard(ed_search, this);

    }

    @Override

    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Repeats the pause-time reset so the field shows no cursor or keyboard until it is tapped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ed_search.setCursorVisible(false);
        hideKeyBoard(ed_search, this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialized before BannerAdd because the last fallback in that chain creates
        // a StartApp Banner.
        StartAppSDK.init(this, AddOptimization.StartAppKey, false);
        // Keeps the keyboard hidden when the window first appears, even though the layout contains
        // an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_select_ac);

        activity = this;

        new AddOptimization(this);
        // Facebook SDK setup runs before BannerAdd, which creates the Facebook AdView.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();

        BannerAdd();

        TextView title_textview = findViewById(R.id.header_select);
        title_textview.setText("Select STB Brand");


        selectNETBOXActivity = SelectNETBOXActivity.this;

        ImageView back = findViewById(R.id.id_back);

        ImageView id_more = findViewById(R.id.id_more);
        id_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectNETBOXActivity.this, AddTicketActivity.class));


            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        listView = findViewById(R.id.listviewACBrand);

        // Uses case-sensitive String order, so uppercase letters sort before lowercase, e.g.
        // "GTPL" comes before "Gold Master" ('T' is 84, 'o' is 111), and "Sky" comes before "Sky
        // Plus". Only names is sorted; names2 keeps its order.
        Arrays.sort(this.names, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });


        noDataText = findViewById(R.id.nodata);
        ed_search = findViewById(R.id.ed_search);
        crossIcon = findViewById(R.id.id_cross);

        ed_search.setCursorVisible(false);


        String[] files = listAssetFiles(this, "sounddata");
        // Both lists are filled after the sort, so the first display and every cleared search show
        // alphabetical order.
        Collections.addAll(ac_List, names);
        Collections.addAll(temp, names);

        // The adapter wraps ac_List by reference, so the changes filter makes appear after
        // notifyDataSetChanged.
        listAdapter = new ListAdapter(this, ac_List);

        // The cursor and keyboard appear only on an explicit tap, matching the hidden state set
        // elsewhere.
        ed_search.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                ed_search.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.showSoftInput(ed_search, InputMethodManager.SHOW_IMPLICIT);

            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering must run before the size check below, because filter is what refills
                // ac_List.
                listAdapter.filter(s.toString());

                // The clear icon shows only while the query is non-empty.
                if (ed_search.getText().toString().equalsIgnoreCase(""))
                    crossIcon.setVisibility(View.GONE);
                else
                    crossIcon.setVisibility(View.VISIBLE);

                // An empty result swaps the list for the no-data text.
                if (ac_List.size() == 0) {
                    noDataText.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    noDataText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which restores the full list and hides
                // this icon.
                ed_search.setText("");
            }
        });

        listView.setAdapter(listAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(SelectNETBOXActivity.this, STBRemoteMatchActivity.class);
                // The position indexes the currently filtered ac_List, so a row is resolved
                // correctly after a search.
                String remote_name = ac_List.get(position);
                intent.putExtra("remote_name", remote_name);
                // The name is matched case-insensitively against names2. Every entry of names also
                // appears in names2, so a match sets "tvremote" and the loop stops at the first
                // hit.
                for (int i = 0; i < names2.length; i++) {
                    if (names2[i].equalsIgnoreCase(remote_name)) {
                        intent.putExtra("tvremote", "sounds" + (i + 1) + ".txt");
                        break;
                    }
                }

                startActivity(intent);


            }
        });
    }

    /**
     * Loads a Facebook banner. If it fails for this placement, it loads an AdMob smart banner, and
     * if that fails, it adds a StartApp banner. Exceptions anywhere in the chain are swallowed, so
     * ad failures never stop the screen.
     */
    private void BannerAdd() {

        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The fallback runs only when the error belongs to this screen's placement.
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adMobBanner = new com.google.android.gms.ads.AdView(SelectNETBOXActivity.this);
                            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adMobBanner.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(AddOptimization.TestDeviceID)
                                    .build();
                            adMobBanner.loadAd(adRequest);
                            adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // The container is cleared first, so it holds just the
                                        // AdMob banner when it loads.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adMobBanner);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);

                                    Banner banner = new Banner(SelectNETBOXActivity.this);
                                    BannerContainer.addView(banner);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook view joins the container only after it has loaded, so a failed
                    // request leaves nothing visible.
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
     * Draws tvlist, which is the outer ac_List instance; filter also writes to that outer list, so
     * reads and writes share one list.
     */
    class ListAdapter extends BaseAdapter {
        List<String> tvlist;
        LayoutInflater layoutInflater;
        Context context;

        public ListAdapter(Context context, List<String> tvlist) {
            this.tvlist = tvlist;
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return tvlist.size();
        }

        @Override
        public Object getItem(int position) {
            return tvlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies on position instead.
            return 0l;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyViewHolder mViewHolder;
            // Inflates a row only when there is no recycled view; otherwise it reuses the holder
            // stored in the view's tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.tv_list_item, parent, false);
                mViewHolder = new MyViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) convertView.getTag();
            }
            String tvtext = tvlist.get(position);
            // None of the brand names contains "sounds", so rows take the else branch and show the
            // entry itself.
            if (tvtext.contains("sounds")) {
                String adpText = tvtext.replace("sounds", "").replace(".txt", "");
                mViewHolder.tvTitle.setText(names[position]);
            } else {
                mViewHolder.tvTitle.setText(tvtext);
            }


            return convertView;
        }

        private class MyViewHolder {
            TextView tvTitle;

            public MyViewHolder(View item) {
                tvTitle = item.findViewById(R.id.txt_tvbranname);

            }
        }

        /**
         * Lowercases the query with the default locale and clears ac_List. An empty query restores
         * temp; otherwise names that contain the query are kept in sorted order, e.g. "sky" yields
         * Sky, Sky Plus, Sky Rev, Tata Sky.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            ac_List.clear();
            if (charText.length() == 0) {
                ac_List.addAll(temp);
            } else {
                for (String name : names) {
                    // An entry equal to "demo" would end the scan there and return without
                    // notifyDataSetChanged; none of the listed names matches it.
                    if (name.equalsIgnoreCase("demo")) {
                        return;
                    }
                    if (name.toLowerCase(Locale.getDefault()).contains(charText)) {
                        ac_List.add(name);
                    }
                }

            }
            // Tells the ListView to redraw from the list that was just rebuilt.
            notifyDataSetChanged();
        }
    }
}
