/*
 * Robolectric tests of the IR library: unit conversion both ways with rounding, the order in which
 * detection tries makers and the standard emitter, which unit each transmitter kind is given, and
 * the whole send path for one button. Sends are observed through the static list
 * ShadowConsumerIrManager.SENT, which is emptied before each test. A wrapped Application that
 * hides the IR service models a phone without an emitter, and ShadowBuild switches the reported
 * manufacturer between checks.
 */
package com.eldatro.infrared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.eldatro.infrared.patterns.PatternAdapter;
import com.eldatro.infrared.patterns.PatternConverter;
import com.eldatro.infrared.patterns.PatternType;
import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.TransmitterType;
import com.galsano.tvremote.device.ShadowConsumerIrManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class InfraRedTest {

    // A 12-bit SIRC start and first bits at 40 kHz, where one carrier cycle is 25 us.
    private static final int FREQUENCY = 40000;
    /**
     * At 40 kHz each cycle lasts 25 us, so every entry times 25 gives MICROS, e.g. 96 × 25 = 2400.
     */
    private static final int[] CYCLES = {96, 24, 48, 24, 24, 24, 48, 24};
    private static final int[] MICROS = {2400, 600, 1200, 600, 600, 600, 1200, 600};

    private final Application app = RuntimeEnvironment.getApplication();

    /** The application with no IR emitter, as a phone without one (or plain Robolectric). */
    private final Context noEmitter = new ContextWrapper(app) {
        @Override
        public Object getSystemService(String name) {
            // Only the IR service returns null, so ActualDetector sees no manager while every
            // other service still works.
            return Context.CONSUMER_IR_SERVICE.equals(name) ? null : super.getSystemService(name);
        }
    };

    @Before
    public void clearSent() {
        // SENT is static and outlives a test, so it is emptied before each one.
        ShadowConsumerIrManager.SENT.clear();
    }

    @Test
    public void convertsCyclesAndMicrosecondsBothWays() {
        assertArrayEquals(MICROS, new PatternConverter(PatternType.Cycles, FREQUENCY, CYCLES).convert(PatternType.Intervals));
        assertArrayEquals(CYCLES, new PatternConverter(PatternType.Intervals, FREQUENCY, MICROS).convert(PatternType.Cycles));
        // At 38 kHz a cycle lasts 26.3 us: 21 cycles (552.6 us) round to 553 us, and back to 21.
        assertArrayEquals(new int[] {553}, new PatternConverter(PatternType.Cycles, 38000, 21).convert(PatternType.Intervals));
        // 553 us at 38 kHz is 553 × 38000 / 1000000 = 21.014 cycles, which rounds to 21.
        assertArrayEquals(new int[] {21}, new PatternConverter(PatternType.Intervals, 38000, 553).convert(PatternType.Cycles));
    }

    @Test
    public void detectsLgThenLeThenStandardEmitterElseUndefined() {
        // The plain application does expose an emitter here, so the standard detector answers
        // Actual.
        assertEquals(TransmitterType.Actual, new InfraRed(app).detect());
        assertEquals(TransmitterType.Undefined, new InfraRed(noEmitter).detect());

        ShadowBuild.setManufacturer("LGE");
        // With the manufacturer set to LGE and an emitter present, the answer comes from the LG
        // detector, ahead of the standard one.
        assertEquals(TransmitterType.LG_Actual, new InfraRed(app).detect());
        // LG without the standard emitter falls to the LG SDK, which the stand-in does not support.
        assertEquals(TransmitterType.Undefined, new InfraRed(noEmitter).detect());

        ShadowBuild.setManufacturer("LeMobile");
        assertEquals(TransmitterType.Le, new InfraRed(app).detect());
        // A Le manufacturer gives Le with or without the standard emitter.
        assertEquals(TransmitterType.Le, new InfraRed(noEmitter).detect());
    }

    @Test
    public void givesObsoleteCyclesAndEveryOtherKindMicroseconds() {
        PatternConverter converter = new PatternConverter(PatternType.Cycles, FREQUENCY, CYCLES);
        // Walks every kind, Undefined included, so a newly added kind is checked too.
        for (TransmitterType type : TransmitterType.values()) {
            TransmitInfo info = new PatternAdapter(type).createTransmitInfo(converter);
            assertEquals(FREQUENCY, info.frequency);
            // The kind's name is the assertion message, so a failure names the kind that got the
            // wrong unit.
            assertArrayEquals(type.name(), type == TransmitterType.Obsolete ? CYCLES : MICROS, info.pattern);
        }
    }

    @Test
    public void transmitReachesTheEmitterOnlyWhenOneIsDetected() {
        // Through the plain application the kind is Actual, so the cycles frame is converted and
        // must arrive as MICROS.
        send(app);
        assertEquals(1, ShadowConsumerIrManager.SENT.size());
        assertEquals(FREQUENCY, ShadowConsumerIrManager.SENT.get(0).frequency);
        assertArrayEquals(MICROS, ShadowConsumerIrManager.SENT.get(0).pattern);

        ShadowConsumerIrManager.SENT.clear();
        send(noEmitter);
        // Without an emitter detection gives Undefined and no frame may reach the IR manager.
        assertTrue(ShadowConsumerIrManager.SENT.isEmpty());
    }

    /** What the remote screens do for one button: detect, create, start, send a cycles frame, stop. */
    private static void send(Context context) {
        // Calls run in the order InfraRed needs: the transmitter must exist before start, transmit
        // and stop.
        InfraRed infraRed = new InfraRed(context);
        TransmitterType type = infraRed.detect();
        infraRed.createTransmitter(type);
        infraRed.start();
        // The frame is written in cycles and adapted to the detected kind, so only an Obsolete
        // transmitter would receive cycles.
        infraRed.transmit(new PatternAdapter(type).createTransmitInfo(new PatternConverter(PatternType.Cycles, FREQUENCY, CYCLES)));
        infraRed.stop();
    }
}
