/*
 * Shows a searchable list of projector brands and opens PROJRemoteMatchActivity for the tapped
 * one. onCreate sorts names, copies it into temp and ac_List, and binds ac_List to a ListAdapter
 * that holds that same list object, so filter() changes the rows by clearing and refilling ac_List
 * in place. Each keystroke in the search box runs filter(), then shows or hides the clear icon and
 * the empty-result message. A tap maps the shown name back to its position in the unsorted names2
 * array, which picks the brand's data file name. A banner is requested at startup, and each ad
 * network falls through to the next when it fails.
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
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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

public class SelectPROJActivity extends AppCompatActivity {
    /**
     * Set to the instance in onCreate, so it refers to the most recently created screen.
     */
    public static SelectPROJActivity selectPROJActivity;
    List<String> ac_List = new ArrayList<>();
    /**
     * Sorted in place in onCreate. Afterwards it feeds temp, the search matches in filter() and
     * the titles picked in getView.
     */
    String[] names = {"Acer HP", "Anthem", "BenQ", "Canon", "Casio", "Dell", "Dream Vision", "EIKI" , "Epson", "Infocus", "Lenovo" ,"LG", "Mcintosh", "NEC", "Optoma EH", "Panasonic", "Philips", "Samsung", "Sanyo", "Sony", "ViewSonic PJD"};
    /**
     * Stays in listing order, because the item click numbers the data file by a brand's position
     * here and not by its sorted position.
     */
    String[] names2 = {"Acer HP", "Anthem", "BenQ", "Canon", "Casio", "Dell", "Dream Vision", "EIKI" , "Epson", "Infocus", "Lenovo" ,"LG", "Mcintosh", "NEC", "Optoma EH", "Panasonic", "Philips", "Samsung", "Sanyo", "Sony", "ViewSonic PJD"};

    EditText esearch;
    ImageView img_square, id_cross;
    FrameLayout MainContainer;
    ListView listView;
    ListAdapter listAdapter;
    TextView nodata;
    Activity activity;

    /**
     * Hides the cursor and dismisses the keyboard, as onResume does, so returning to the screen
     * never leaves the search field active. Tapping the field turns both back on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        esearch.setCursorVisible(false);

        hideKeyBoard(esearch, SelectPROJActivity.this);
    }

    /**
     * Returns the entry names under an assets path. Returns null when the path lists nothing, such
     * as a plain file, or when listing throws IOException.
     */
    private String[] listAssetFiles(Context context, String path) {
        try {
            String[] list = context.getAssets().list(path);

            if (list.length > 0) {
                // This is a folder
                return list;
            } else {
                // This is a file
                return null;
            }
        } catch (IOException e) {
        }

        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        esearch.setCursorVisible(false);

        hideKeyBoard(esearch, SelectPROJActivity.this);
    }

    /**
     * Closes the soft keyboard using the window token of v. The view must be attached to a window
     * for the token to be non-null.
     */
    @SuppressLint("WrongConstant")
    public void hideKeyBoard(View v, Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDKs are set up before setContentView, and BannerAdd runs only after it, because
        // BannerAdd looks up adViewContainer in the layout.
        StartAppSDK.init(SelectPROJActivity.this, AddOptimization.StartAppKey, false);
        // Keeps the keyboard closed on entry, even though the layout contains the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_select_ac);
        activity = this;
        new AddOptimization(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadADAudiounce();

        BannerAdd();
        selectPROJActivity = this;
        ImageView back = findViewById(R.id.id_back);

        ImageView id_more = findViewById(R.id.id_more);

        id_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectPROJActivity.this, AddTicketActivity.class);
                startActivity(intent);
            }
        });

        TextView txt = findViewById(R.id.header_select);

        txt.setText("Select Projector Brand");

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        listView = findViewById(R.id.listviewACBrand);
        nodata = findViewById(R.id.nodata);

        esearch = findViewById(R.id.ed_search);
        id_cross = findViewById(R.id.id_cross);
        esearch.setCursorVisible(false);

        // For Get List Of File From Assets Folder
        listAssetFiles(this, "proj");

        // String.compareTo is case-sensitive, so upper case sorts before lower case. For example,
        // "LG" comes before "Lenovo" because 'G' (71) is less than 'e' (101), which swaps their
        // order from names2.
        Arrays.sort(names, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });

        // temp keeps the full sorted list, which filter() restores when the search text is empty.
        Collections.addAll(temp, names);

        for (int i = 0; i < temp.size(); i++) {
            String str = temp.get(i);
            // Underscores become spaces for display. temp2 receives the same cleaned names.
            str = str.replace("_", " ");
            ac_List.add(str);
            temp2.add(str);
        }

        // The adapter is given ac_List itself, not a copy, so every later change to ac_List is
        // what the ListView shows after notifyDataSetChanged.
        listAdapter = new ListAdapter(this, ac_List);

        esearch.setOnClickListener((new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {

                // The cursor and keyboard appear only on an explicit tap, since onCreate, onPause
                // and onResume all keep them hidden.
                esearch.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(esearch, InputMethodManager.SHOW_IMPLICIT);
            }
        }));

        esearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The filter runs first, so the size check below sees the filtered list. A search with
            // no hits swaps the list for the nodata message.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listAdapter.filter(s.toString());
                // The clear icon shows only while there is text to clear.
                if (esearch.getText().toString().equalsIgnoreCase("")) {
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
        });

        id_cross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which restores the full list from temp
                // and hides the icon again.
                esearch.setText("");
            }
        });
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str1;
                Intent intent = new Intent(SelectPROJActivity.this, PROJRemoteMatchActivity.class);
                // position indexes the currently filtered ac_List, so it names the row the user
                // actually sees.
                String item = ac_List.get(position);
                // The match is case-insensitive against the unsorted array. For example, "LG" sits
                // at names2 index 11, giving "proj12.txt", even though it is shown tenth after
                // sorting. The "tvremote" extra is set only when a name matches.
                for (int i = 0; i < names2.length; i++) {
                    if (names2[i].equalsIgnoreCase(item)) {
                        str1 = "proj" + (i + 1) + ".txt";
                        intent.putExtra("tvremote", str1);
                        break;
                    }
                }
                intent.putExtra("remote_name", item);
                startActivity(intent);
            }
        });
    }


    /**
     * temp holds the sorted names for restoring the list. temp2 holds the underscore-free copies
     * built in onCreate.
     */
    List<String> temp = new ArrayList<>();
    ArrayList<String> temp2 = new ArrayList<>();

    /**
     * Inner adapter that reads the outer activity's ac_List and names, so it works only together
     * with this activity's fields.
     */
    class ListAdapter extends BaseAdapter {
        List<String> tvlist;
        LayoutInflater layoutInflater;
        Context context;

        public ListAdapter(Context context, List<String> tvlist) {
            this.tvlist = tvlist;
            this.context = context;
            layoutInflater = LayoutInflater.from(this.context);
        }


        @Override
        public int getCount() {
            return tvlist.size();
        }

        @Override
        public Object getItem(int i) {
            return tvlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so the item click relies on position rather than id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyViewHolder mViewHolder;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.tv_list_item, viewGroup, false);
                mViewHolder = new MyViewHolder(view);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (MyViewHolder) view.getTag();
            }
            String currentTV = tvlist.get(i);
            // Text containing "proj" is titled from names at the same position. Any other text is
            // shown unchanged.
            if (currentTV.contains("proj")) {
                String str = currentTV;
                String str1 = str.replace("proj", "");
                str1 = str1.replace(".txt", "");
                mViewHolder.tvTitle.setText(names[i]);
            } else {
                mViewHolder.tvTitle.setText(currentTV);
            }
            return view;
        }

        private class MyViewHolder {
            TextView tvTitle;

            public MyViewHolder(View item) {
                tvTitle = item.findViewById(R.id.txt_tvbranname);
            }
        }

        /**
         * Lower-cases with the default locale and keeps the names containing the text, in sorted
         * order. For example, "so" keeps Epson, Panasonic, Sony and ViewSonic PJD.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            ac_List.clear();
            // Empty text restores the whole sorted list from temp instead of matching every name.
            if (charText.length() == 0) {
                ac_List.addAll(temp);
            } else {
                for (String wp : names) {
                    if (wp.toLowerCase(Locale.getDefault()).contains(charText)
                            ) {
                        ac_List.add(wp);

                    }
                }
            }
            // Needed because ac_List was changed in place, and the ListView redraws only when
            // notified.
            notifyDataSetChanged();

        }
    }

    /**
     * Requests a Facebook banner first. If it reports an error for its placement, a Google banner
     * is tried. If that fails to load, a StartApp banner is added. Any exception during setup is
     * swallowed, which leaves the container empty.
     */
    private void BannerAdd() {
        try {

            final RelativeLayout BannerContainer = this.findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(this, AddOptimization.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(final Ad ad, AdError adError) {
                    // Falls back only when the error belongs to this banner's placement id.
                    if (ad.getPlacementId().equals(AddOptimization.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView2;
                            adView2 = new com.google.android.gms.ads.AdView(SelectPROJActivity.this);
                            adView2.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView2.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);

                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
                            adView2.loadAd(adRequest);

                            adView2.setAdListener(new com.google.android.gms.ads.AdListener() {
                                                      @Override
                                                      public void onAdLoaded() {
                                                          super.onAdLoaded();

                                                          try {
                                                              // Clears the container first so the Google banner is
                                                              // the only view in it.
                                                              BannerContainer.removeAllViews();
                                                              BannerContainer.addView(adView2);
                                                          } catch (Exception e) {
                                                              e.printStackTrace();
                                                          }

                                                      }

                                                      @Override
                                                      public void onAdFailedToLoad(int errorCode) {
                                                          super.onAdFailedToLoad(errorCode);

                                                          // Last fallback in the chain. It is added without
                                                          // clearing the container.
                                                          Banner startAppBanner = new Banner(SelectPROJActivity.this);
                                                          BannerContainer.addView(startAppBanner);
                                                      }
                                                  }
                            );


                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook banner is added only after it has loaded, so a failed request
                    // never leaves an empty view in the container.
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

    @Override
    public void onBackPressed() {
        // The StartApp call runs after the normal back handling has started finishing the
        // activity.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }
}
