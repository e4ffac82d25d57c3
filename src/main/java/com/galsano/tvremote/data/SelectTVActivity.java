/*
 * Loads the brand names once, keeps them both in resource order and sorted, and shows the sorted
 * ones through an adapter over the mutable TVList. Each keystroke in the search box refilters
 * TVList in place and swaps between the list and the no-data text. A tap on a row takes the brand
 * from the filtered list, finds its position in the unsorted names to pick its data file, and
 * opens the match screen with both. The static field holds the most recently created instance.
 */
package com.galsano.tvremote.data;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsano.tvremote.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Brand picker for TVs, like SelectAVActivity. The brands come from R.array.tv_list, whose order
 * gives each brand its data file: the first opens objects1.txt.
 */
public class SelectTVActivity extends AppCompatActivity {

    public static SelectTVActivity selectTVActivity;

    EditText esearch;
    ImageView id_cross;
    ListView tvl;
    TextView nodata;
    ListAdapter listAdapter;
    /**
     * Unsorted, so a brand's position plus one names its file.
     */
    String[] names2;
    /**
     * Sorted copy of names2 that the list shows and the search reads.
     */
    String[] names;
    /**
     * The list the adapter shows; filter rewrites it in place.
     */
    List<String> TVList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the search box exists.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_select_tv);
        selectTVActivity = this;

        names2 = getResources().getStringArray(R.array.tv_list);
        // Cloning before the sort keeps names2 in resource order; sorting names2 itself would
        // break the position-to-file mapping.
        names = names2.clone();
        Arrays.sort(names);
        TVList.addAll(Arrays.asList(names));

        ((TextView) findViewById(R.id.header_select)).setText("Select TV Brand");
        nodata = findViewById(R.id.nodata);
        esearch = findViewById(R.id.ed_search);
        id_cross = findViewById(R.id.id_cross);
        tvl = findViewById(R.id.listviewTVBrand);
        listAdapter = new ListAdapter(this);
        tvl.setAdapter(listAdapter);

        esearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering first matters because the two visibility lines below read the TVList
                // it just rebuilt.
                listAdapter.filter(s.toString());
                // The clear button shows only while there is text to clear.
                id_cross.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // With no match the list is hidden and the no-data text shown instead; any match
                // reverses both.
                nodata.setVisibility(TVList.isEmpty() ? View.VISIBLE : View.GONE);
                tvl.setVisibility(TVList.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        id_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which restores the full list and hides
                // this button.
                esearch.setText("");
            }
        });
        findViewById(R.id.id_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelectTVActivity.this, AddTicketActivity.class));
            }
        });
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SelectTVActivity.this, TVRemoteMatchActivity.class);
                // The row position indexes the filtered TVList, not names, because after a search
                // they differ.
                String remote_name = TVList.get(i);
                intent.putExtra("remote_name", remote_name);
                // Example: tv_list {"Sony", "Akai"} sorts to {"Akai", "Sony"}; tapping "Akai"
                // finds index 1 in names2 and sends "objects2.txt". A name listed twice resolves
                // to its first position, so both rows open the same file.
                intent.putExtra("tvremote", "objects" + (Arrays.asList(names2).indexOf(remote_name) + 1) + ".txt");
                startActivity(intent);
            }
        });
    }

    class ListAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        ListAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows TVList, so a refilter shows up once notifyDataSetChanged runs.
            return TVList.size();
        }

        @Override
        public Object getItem(int i) {
            return TVList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row position serves as the id; ids are not stable across filtering.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row only when the ListView has none to recycle; a reused row just gets
            // its text replaced.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.tv_list_item, viewGroup, false);
            }
            ((TextView) view.findViewById(R.id.txt_tvbranname)).setText(TVList.get(i));
            return view;
        }

        /**
         * Keeps the brands whose name contains the text, ignoring case; empty text shows them all.
         */
        void filter(String text) {
            // Both the query and each name are lowercased with the default locale, so the match
            // ignores case; e.g. "so" keeps "Sony".
            text = text.toLowerCase(Locale.getDefault());
            // Cleared in place because the adapter and the activity share this very list object.
            TVList.clear();
            for (String name : names) {
                if (name.toLowerCase(Locale.getDefault()).contains(text)) {
                    TVList.add(name);
                }
            }
            notifyDataSetChanged();
        }
    }
}
