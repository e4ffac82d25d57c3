/*
 * Checks the category picker and the TV brand picker. Each of the seven category tiles starts its
 * own brand picker, and the banner container ends holding a StartApp Banner. The TV picker lists
 * every name from R.array.tv_list in sorted order. Search filters by a case-blind substring, with
 * the no-data view and clear button shown as needed. Picking a brand starts the match screen with
 * the brand's name and file.
 */
package com.galsano.tvremote.data;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.galsano.tvremote.R;
import com.galsano.tvremote.Screens;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Test
    public void categoryTilesOpenTheirBrandPickersAndTheBannerFallsBackToStartApp() {
        SelecActivity picker = Screens.open(SelecActivity.class);
        int[] tiles = {R.id.layouttv, R.id.layoutsettopbox, R.id.layoutac, R.id.layoutavreciver,
                R.id.layoutdvdplayer, R.id.layoutprojector, R.id.layoutcamera};
        // Parallel to tiles: clicking tiles[i] must start screens[i].
        Class<?>[] screens = {SelectTVActivity.class, SelectNETBOXActivity.class, SelectACActivity.class,
                SelectAVActivity.class, SelectDVDActivity.class, SelectPROJActivity.class, SelectDSLRActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            picker.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes each intent, so each pass reads only what its own
            // tile started.
            assertEquals(screens[i].getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        }
        // Facebook, then AdMob answered no fill: the container ends holding the StartApp banner.
        ViewGroup banner = picker.findViewById(R.id.adViewContainer);
        // Exactly one child, and it is the StartApp banner.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof Banner);
    }

    @Test
    public void tvBrandPickerSortsSearchesClearsAndOpensTheBrandsFile() {
        SelectTVActivity picker = Screens.open(SelectTVActivity.class);
        ListView list = picker.findViewById(R.id.listviewTVBrand);
        EditText search = picker.findViewById(R.id.ed_search);
        View nodata = picker.findViewById(R.id.nodata);
        View clear = picker.findViewById(R.id.id_cross);
        String[] brands = picker.getResources().getStringArray(R.array.tv_list);
        assertEquals(brands.length, list.getCount());
        for (int i = 1; i < list.getCount(); i++) {
            // Every neighbouring pair must be strictly ascending, so the list is sorted and holds
            // no repeated names.
            assertTrue(list.getItemAtPosition(i - 1).toString().compareTo(list.getItemAtPosition(i).toString()) < 0);
        }

        // Contained anywhere, ignoring case.
        search.setText("SON");
        // "SON" matches Panasonic and Sony, kept in sorted order.
        assertEquals(2, list.getCount());
        assertEquals("Panasonic", list.getItemAtPosition(0));
        assertEquals("Sony", list.getItemAtPosition(1));
        assertEquals(View.VISIBLE, clear.getVisibility());

        search.setText("zzz");
        // No match hides the list and shows the no-data view.
        assertEquals(View.VISIBLE, nodata.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // Clear empties the field, brings the full list back and hides both the clear button and
        // the no-data view.
        clear.performClick();
        assertEquals("", search.getText().toString());
        assertEquals(brands.length, list.getCount());
        assertEquals(View.GONE, nodata.getVisibility());
        assertEquals(View.GONE, clear.getVisibility());

        search.setText("sony");
        // After filtering on "sony", position 0 is Sony.
        list.performItemClick(null, 0, 0);
        Intent match = shadowOf(picker).getNextStartedActivity();
        assertEquals(TVRemoteMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("Sony", match.getStringExtra("remote_name"));
        // The file number is the brand's place in the unsorted tv_list array plus one: a brand at
        // index 40 opens "objects41.txt", whatever its place in the sorted list.
        assertEquals("objects" + (Arrays.asList(brands).indexOf("Sony") + 1) + ".txt", match.getStringExtra("tvremote"));
    }
}
