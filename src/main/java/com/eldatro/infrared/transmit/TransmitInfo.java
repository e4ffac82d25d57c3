package com.eldatro.infrared.transmit;

/**
 * One frame to send: the carrier frequency in Hz and the on/off pattern, already in the unit the
 * transmitter takes.
 */
public class TransmitInfo {
    public final int frequency;
    public final int[] pattern;

    public TransmitInfo(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
