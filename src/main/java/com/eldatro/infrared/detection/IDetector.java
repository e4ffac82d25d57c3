/*
 * One maker-specific way to look for an IR transmitter; InfraRedDetector asks each in turn.
 */
package com.eldatro.infrared.detection;

import com.eldatro.infrared.transmit.TransmitterType;

public interface IDetector {
    boolean hasTransmitter(InfraRedDetector.DetectorParams params);

    TransmitterType getTransmitterType();
}
