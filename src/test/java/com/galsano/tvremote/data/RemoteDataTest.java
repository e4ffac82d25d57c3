/*
 * Taps every brand in each of the seven brand pickers and checks the data file named in the intent
 * that each tap starts. Every file must be different within a picker and readable from its folder.
 * Each remote in it must hold every key its screens read, with a code that converts through
 * IrData.frame to at least two durations.
 */
package com.galsano.tvremote.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galsano.tvremote.R;
import com.galsano.tvremote.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {

    /**
     * Keys read by both the TV and set-top box screens: power and the ten digits.
     */
    private static final String[] TV = {"power", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * Taps every brand in every picker's list, as the user does, and checks the data file the tap
     * hands to the match screen: it exists, is the brand's own, and each remote in it holds a
     * sendable code for every key its match and remote screens read.
     */
    @Test
    public void everyBrandOpensItsOwnFileWithEveryKeyItsScreensRead() throws Exception {
        List<String> ac = new ArrayList<>(List.of("Power On", "Power Off", "Cool", "Dry", "Fan", "Heat", "Auto",
                "Fan Low", "Fan Medium", "Fan High", "Fan Auto", "Swing 1", "Swing 2"));
        for (int t = 18; t <= 30; t++) {
            // Adds Cool Temp 18 to 30, thirteen keys, giving 26 AC keys in all.
            ac.add("Cool Temp " + t);
        }
        check(SelectTVActivity.class, "obj/", TV);
        check(SelectNETBOXActivity.class, "sou/", TV);
        check(SelectACActivity.class, "fonts/", ac.toArray(new String[0]));
        check(SelectAVActivity.class, "ani/", "power", "mode_DSP", "mode_PRO", "mode_SELECT", "mode_SURROUND");
        check(SelectDVDActivity.class, "cust/", "power");
        check(SelectPROJActivity.class, "proj/", "power");
        check(SelectDSLRActivity.class, "controls/", "power");
    }

    private static void check(Class<? extends Activity> picker, String folder, String... keys) throws Exception {
        Activity activity = Screens.open(picker);
        ListView list = activity.findViewById(R.id.listviewACBrand);
        // Pickers use one of two list ids, so the other one is tried when the first is absent.
        if (list == null) {
            list = activity.findViewById(R.id.listviewTVBrand);
        }
        Set<String> files = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // No view is passed; both the position and the id are i.
            list.performItemClick(null, i, i);
            Intent match = shadowOf(activity).getNextStartedActivity();
            String brand = picker.getSimpleName() + " " + match.getStringExtra("remote_name");
            String file = match.getStringExtra("tvremote");
            assertNotNull(brand, file);
            // HashSet.add returns false on a repeat, so two brands naming the same file fail here.
            assertTrue(brand + " shares " + file, files.add(file));
            JSONArray remotes = IrData.read(folder, file);
            for (int r = 0; r < remotes.length(); r++) {
                JSONObject remote = IrData.remote(folder, file, r);
                for (String key : keys) {
                    assertTrue(brand + " " + file + " remote " + r + " lacks " + key, remote.has(key));
                    // A frame lists its durations with Arrays.toString, so ", " appears only when
                    // there are at least two of them.
                    assertTrue(brand + " " + key, IrData.frame(remote.getString(key)).contains(", "));
                }
            }
        }
        // One distinct file for each brand in the list.
        assertEquals(picker.getSimpleName(), files.size(), list.getAdapter().getCount());
    }
}
