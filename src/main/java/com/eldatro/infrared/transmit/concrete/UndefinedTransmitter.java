/*
 * Fallback sender whose transmit does nothing; the factory returns it for unrecognised types so
 * that callers always get a usable object.
 */
package com.eldatro.infrared.transmit.concrete;

import android.content.Context;

import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.Transmitter;

public class UndefinedTransmitter extends Transmitter {
    public UndefinedTransmitter(Context context) {
        super(context);
    }

    @Override
    public void transmit(TransmitInfo info) {
    }
}
