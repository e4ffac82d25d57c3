package com.eldatro.infrared.transmit.concrete;

import android.content.Context;

import com.lge.hardware.IRBlaster.IRBlaster;
import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.Transmitter;

/**
 * LG's IRBlaster SDK without holding the blaster device: each transmit opens it, sends and closes
 * it. The pattern is in microseconds.
 */
public class LgWithoutDeviceTransmitter extends Transmitter {

    public LgWithoutDeviceTransmitter(Context context) {
        super(context);
    }

    @Override
    public void transmit(TransmitInfo info) {
        IRBlaster irBlaster = IRBlaster.getIRBlaster(context);
        irBlaster.sendIRPattern(info.frequency, info.pattern);
        irBlaster.close();
    }
}
