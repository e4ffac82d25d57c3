package com.eldatro.infrared.transmit.concrete;

import android.content.Context;

import com.lge.hardware.IRBlaster.IRBlaster;
import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.Transmitter;

/**
 * LG's IRBlaster SDK, holding the blaster device open from creation until stop. The pattern is in
 * microseconds.
 */
public class LgWithDeviceTransmitter extends Transmitter {

    private final IRBlaster irBlaster = IRBlaster.getIRBlaster(context);

    public LgWithDeviceTransmitter(Context context) {
        super(context);
    }

    @Override
    public void transmit(TransmitInfo info) {
        irBlaster.sendIRPattern(info.frequency, info.pattern);
    }

    @Override
    public void stop() {
        irBlaster.close();
    }
}
