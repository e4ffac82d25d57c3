package com.eldatro.infrared.transmit.concrete;

import android.content.Context;

/**
 * LeEco phones send through the standard ConsumerIrManager, in microseconds, the same call as
 * ActualTransmitter.
 */
public class LeTransmitter extends ActualTransmitter {
    public LeTransmitter(Context context) {
        super(context);
    }
}
