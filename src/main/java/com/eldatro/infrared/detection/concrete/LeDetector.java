/*
 * Reports the Le transmitter type whenever DeviceDetector.isLe() holds; the detector params are
 * ignored, and the reported type never changes.
 */
package com.eldatro.infrared.detection.concrete;

import com.eldatro.infrared.detection.DeviceDetector;
import com.eldatro.infrared.detection.IDetector;
import com.eldatro.infrared.detection.InfraRedDetector;
import com.eldatro.infrared.transmit.TransmitterType;

public class LeDetector implements IDetector {
    @Override
    public boolean hasTransmitter(InfraRedDetector.DetectorParams params) {
        return DeviceDetector.isLe();
    }

    @Override
    public TransmitterType getTransmitterType() {
        return TransmitterType.Le;
    }
}
