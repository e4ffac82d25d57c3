package com.eldatro.infrared.patterns;

import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.TransmitterType;

/**
 * Gives each transmitter its pattern in the unit it takes. Only Obsolete (ConsumerIrManager before
 * Android 4.4.3, which counted carrier cycles) takes cycles; every other kind takes microseconds.
 */
public class PatternAdapter {

    private final TransmitterType type;

    public PatternAdapter(TransmitterType type) {
        this.type = type;
    }

    public TransmitInfo createTransmitInfo(PatternConverter converter) {
        PatternType unit = type == TransmitterType.Obsolete ? PatternType.Cycles : PatternType.Intervals;
        return new TransmitInfo(converter.getFrequency(), converter.convert(unit));
    }
}
