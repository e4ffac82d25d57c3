package com.eldatro.infrared;

import android.content.Context;

import com.eldatro.infrared.detection.InfraRedDetector;
import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.Transmitter;
import com.eldatro.infrared.transmit.TransmitterType;

/**
 * Entry point: detect the phone's IR hardware, create its transmitter, then transmit through it.
 * createTransmitter must run before transmit, start and stop.
 */
public class InfraRed {

    private final Context context;
    private Transmitter transmitter;

    public InfraRed(Context context) {
        this.context = context;
    }

    public TransmitterType detect() {
        return new InfraRedDetector().detect(new InfraRedDetector.DetectorParams(context));
    }

    public void createTransmitter(TransmitterType type) {
        transmitter = Transmitter.getTransmitterByType(type, context);
    }

    public void transmit(TransmitInfo info) {
        transmitter.transmit(info);
    }

    public void start() {
        transmitter.start();
    }

    public void stop() {
        transmitter.stop();
    }
}
