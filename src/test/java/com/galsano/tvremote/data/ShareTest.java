/*
 * Checks Share's asset reader and Pronto converter under Robolectric, whose application supplies
 * the app's bundled assets.
 */
package com.galsano.tvremote.data;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void convertsProntoToFrequencyAndCarrierCycles() {
        // 0x68 = 104 units of 0.241246 us: a 39857 Hz carrier; the burst words are already cycles.
        assertEquals("39857,96,24,48,1032", Share.convertProntoHexStringToIntString("0000 0068 0002 0000 0060 0018 0030 0408"));
    }

    @Test
    public void readsABrandsRemotesFromTheAssets() throws Exception {
        // The folder ends in a slash because getJSONObjectFromFile joins folder and file with
        // nothing between them.
        JSONArray remotes = Share.getJSONObjectFromFile(RuntimeEnvironment.getApplication(), "objects1.txt", "obj/");
        assertEquals(2, remotes.length());
        String pronto = remotes.getJSONObject(1).getJSONObject("1").getString("power");
        // The first remote's power code is a comma list, and the second's is Pronto, so after
        // conversion both codes should have the same number of fields.
        assertEquals(remotes.getJSONObject(0).getJSONObject("0").getString("power").split(",").length,
                Share.convertProntoHexStringToIntString(pronto).split(",").length);
    }

    @Test(expected = IOException.class)
    public void aMissingFileThrowsForTheScreenToCatch() throws Exception {
        // No asset named objects0.txt exists, so opening it throws before any JSON is parsed.
        Share.getJSONObjectFromFile(RuntimeEnvironment.getApplication(), "objects0.txt", "obj/");
    }
}
