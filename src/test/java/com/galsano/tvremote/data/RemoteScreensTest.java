/*
 * Opens each remote screen with its file, remote name and index extras, as the pickers and My
 * Remotes do. It compares what the IR emitter received with frames built from the same bundled
 * data. One test covers the AC screen: power, the 18 to 30 degree range, mode, fan and swing, and
 * what power on resets. Others cover TV and set-top box digits, the AV mode cycle, a file that
 * cannot be read, and the entries the screens store in TinyDB. SENT is static, so it is cleared
 * before each test.
 */
package com.galsano.tvremote.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galsano.tvremote.R;
import com.galsano.tvremote.Screens;
import com.galsano.tvremote.device.ShadowConsumerIrManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {

    @Before
    public void clearSent() {
        // SENT is a static list, so frames from earlier tests would otherwise stay in it.
        ShadowConsumerIrManager.SENT.clear();
    }

    @Test
    public void acKeepsPowerTemperatureModeFanAndSwing() throws Exception {
        // Remote 0 of fonts1.txt supplies every expected AC frame below.
        Activity ac = Screens.open(ACREMOTEActivity.class, "tvremote", "fonts1.txt", "remote_name", "Carrier 1", "index", 0);
        TextView temperature = ac.findViewById(R.id.id_tempture);
        List<String> keys = new ArrayList<>();
        press(ac, R.id.id_tempture_up, 1);
        press(ac, R.id.id_mode, 1);
        // While the AC is off, temperature and mode send nothing.
        assertTrue("sent while off", ShadowConsumerIrManager.SENT.isEmpty());

        press(ac, R.id.id_power, 1);
        keys.add("Power On");
        // Power on starts at 24°.
        assertEquals("24°", temperature.getText().toString());
        // Seven presses from 24: 25 to 30 send six codes, and the seventh, at 30, sends nothing.
        press(ac, R.id.id_tempture_up, 7);
        for (int t = 25; t <= 30; t++) {
            keys.add("Cool Temp " + t);
        }
        assertEquals("30°", temperature.getText().toString());
        // Thirteen presses from 30: 29 down to 18 send twelve codes, and the last, at 18, sends
        // nothing.
        press(ac, R.id.id_tempture_down, 13);
        for (int t = 29; t >= 18; t--) {
            keys.add("Cool Temp " + t);
        }
        assertEquals("18°", temperature.getText().toString());
        press(ac, R.id.id_tempture_up, 1);
        keys.add("Cool Temp 19");
        // Mode cycles through five states from Cool: Dry, Fan, Heat, Auto, then back to Cool, then
        // Dry.
        press(ac, R.id.id_mode, 6);
        keys.addAll(List.of("Dry", "Fan", "Heat", "Auto", "Cool", "Dry"));
        // Fan cycles through four speeds from Fan Auto, so the fifth press is Fan Low again.
        press(ac, R.id.id_speed, 5);
        keys.addAll(List.of("Fan Low", "Fan Medium", "Fan High", "Fan Auto", "Fan Low"));
        // Swing alternates between its two codes.
        press(ac, R.id.id_swing, 3);
        keys.addAll(List.of("Swing 1", "Swing 2", "Swing 1"));
        press(ac, R.id.id_power, 1);
        keys.add("Power Off");
        assertEquals("Off", temperature.getText().toString());
        // Power On shows 24°, Fan Auto and Swing ON, and the next presses go on from those.
        press(ac, R.id.id_power, 1);
        press(ac, R.id.id_tempture_up, 1);
        press(ac, R.id.id_speed, 1);
        press(ac, R.id.id_swing, 1);
        // Because power on resets to 24°, Fan Auto and Swing ON, the next presses give Cool Temp
        // 25, Fan Low and Swing 1.
        keys.addAll(List.of("Power On", "Cool Temp 25", "Fan Low", "Swing 1"));
        assertEquals("25°", temperature.getText().toString());

        // The whole sequence is compared in order, so any extra, missing or misordered send fails.
        assertEquals(IrData.frames(IrData.remote("fonts/", "fonts1.txt", 0), keys.toArray(new String[0])), IrData.sent());
    }

    @Test
    public void tvAndSetTopBoxDigitsSendTheirCodes() throws Exception {
        // Index 1, so the expected "5" comes from remote 1 of objects1.txt.
        Activity tv = Screens.open(TVREMOTEActivity.class, "tvremote", "objects1.txt", "remote_name", "Akai 2", "index", 1);
        tv.findViewById(R.id.button5).performClick();
        assertEquals(IrData.frames(IrData.remote("obj/", "objects1.txt", 1), "5"), IrData.sent());

        ShadowConsumerIrManager.SENT.clear();
        Activity box = Screens.open(STBREMOTEActivity.class, "tvremote", "sounds1.txt", "remote_name", "Airtel 1", "index", 0);
        box.findViewById(R.id.button0).performClick();
        assertEquals(IrData.frames(IrData.remote("sou/", "sounds1.txt", 0), "0"), IrData.sent());
    }

    @Test
    public void avModeCyclesItsFourModesAndMoreOpensTheRequestForm() throws Exception {
        Activity av = Screens.open(AVREMOTEActivity.class, "tvremote", "animations1.txt", "remote_name", "Aiwa 1", "index", 0);
        // Five presses: the four modes, then back to mode_DSP.
        for (int i = 0; i < 5; i++) {
            av.findViewById(R.id.mode).performClick();
        }
        JSONObject codes = IrData.remote("ani/", "animations1.txt", 0);
        assertEquals(IrData.frames(codes, "mode_DSP", "mode_PRO", "mode_SELECT", "mode_SURROUND", "mode_DSP"), IrData.sent());

        av.findViewById(R.id.id_more).performClick();
        assertEquals(AddTicketActivity.class.getName(), shadowOf(av).getNextStartedActivity().getComponent().getClassName());

        // A remote that could not be read sends nothing, and the screen stays up.
        ShadowConsumerIrManager.SENT.clear();
        // missing.txt is not among the bundled files; the screen still opens and the mode press
        // sends nothing.
        Screens.open(AVREMOTEActivity.class, "tvremote", "missing.txt", "remote_name", "Aiwa 9", "index", 0).findViewById(R.id.mode).performClick();
        assertTrue(ShadowConsumerIrManager.SENT.isEmpty());
    }

    @Test
    public void openingARemoteAgainUpdatesItsEntryInPlaceAndFromMyRemotesSavesNothing() {
        // Remote screen, its data file, the category My Remotes opens it by.
        Object[][] screens = {
                {DVDREMOTEActivity.class, "customs1.txt", "dvd"},
                {AVREMOTEActivity.class, "animations1.txt", "av"},
                {STBREMOTEActivity.class, "sounds1.txt", "stb"},
                {TVREMOTEActivity.class, "objects1.txt", "tv"},
                {ACREMOTEActivity.class, "fonts1.txt", "ac"},
                {PROREMOTEActivity.class, "proj1.txt", "pro"},
                {CAMERAREMOTEActivity.class, "controls1.txt", "cam"},
        };
        List<String> expected = new ArrayList<>();
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) s[0];
            String brand = screen.getSimpleName();
            // Index 0, then 1, then 0 again: the third open updates the first entry, so each
            // screen leaves two entries in first-open order.
            Screens.open(screen, "remote_name", brand + " 1", "tvremote", s[1], "index", 0);
            Screens.open(screen, "remote_name", brand + " 2", "tvremote", s[1], "index", 1);
            Screens.open(screen, "remote_name", brand + " 1", "tvremote", s[1], "index", 0);
            // With the "main" extra, as when opened from My Remotes, nothing is saved, even under
            // a new name.
            Screens.open(screen, "remote_name", brand + " 3", "tvremote", s[1], "index", 0, "main", "1");
            expected.add(brand + " 1|" + s[1] + "|0|" + s[2]);
            // Each screen's two entries follow the previous screen's, in the order of the array.
            expected.add(brand + " 2|" + s[1] + "|1|" + s[2]);
        }
        List<String> saved = new ArrayList<>();
        for (SaveRemoteModel m : new TinyDB(RuntimeEnvironment.getApplication()).getAdListObject_SaveModel(Share.key_save_remote)) {
            saved.add(m.getCompany_name() + "|" + m.getRemote_id() + "|" + m.getIndex() + "|" + m.getCatagory_name());
        }
        // Equal lists prove the order, the values and that no duplicate entries were saved.
        assertEquals(expected, saved);
    }

    /** Touches a control as the user does, times times. */
    private static void press(Activity activity, int id, int times) {
        // Each press is a down then an up touch event, since the AC controls react to touches, not
        // clicks.
        View view = activity.findViewById(id);
        for (int i = 0; i < times; i++) {
            Screens.touch(view, MotionEvent.ACTION_DOWN);
            Screens.touch(view, MotionEvent.ACTION_UP);
        }
    }
}
