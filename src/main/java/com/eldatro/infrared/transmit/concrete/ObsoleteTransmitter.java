package com.eldatro.infrared.transmit.concrete;

import android.content.Context;

/**
 * ConsumerIrManager as it was in Android 4.4 before 4.4.3: the same call as ActualTransmitter, but
 * that version counted the pattern in carrier cycles, so PatternAdapter hands this one cycles.
 */
public class ObsoleteTransmitter extends ActualTransmitter {
    public ObsoleteTransmitter(Context context) {
        super(context);
    }
}
