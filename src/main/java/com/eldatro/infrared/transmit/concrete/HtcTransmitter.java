package com.eldatro.infrared.transmit.concrete;

import android.content.Context;

/**
 * HTC phones with an IR port send through the standard ConsumerIrManager, in microseconds,
 * the same call as ActualTransmitter.
 */
public class HtcTransmitter extends ActualTransmitter {
    public HtcTransmitter(Context context) {
        super(context);
    }
}
