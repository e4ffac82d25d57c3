package com.galsano.tvremote.device;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's IR emitter: a Robolectric shadow of ConsumerIrManager that reports an
 * emitter with a 30-60 kHz carrier range and records every transmit in {@link #SENT}, which tests
 * read and clear. Shadowing the constructor, which would throw for the missing binder service, lets
 * getSystemService(CONSUMER_IR_SERVICE) return a manager.
 */
@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {

    /** One recorded transmit: carrier frequency in Hz and the pattern as given. */
    public static final class Sent {
        public final int frequency;
        public final int[] pattern;

        Sent(int frequency, int[] pattern) {
            this.frequency = frequency;
            this.pattern = pattern;
        }
    }

    public static final List<Sent> SENT = new ArrayList<>();

    @RealObject
    private ConsumerIrManager realManager;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected ConsumerIrManager.CarrierFrequencyRange[] getCarrierFrequencies() {
        return new ConsumerIrManager.CarrierFrequencyRange[] {realManager.new CarrierFrequencyRange(30000, 60000)};
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        SENT.add(new Sent(carrierFrequency, pattern.clone()));
    }
}
