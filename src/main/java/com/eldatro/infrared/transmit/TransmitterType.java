/*
 * Kinds of transmitter that detection reports; they choose sender and pattern unit.
 */
package com.eldatro.infrared.transmit;

public enum TransmitterType {
    Actual,
    Obsolete,
    HTC,
    LG,
    LG_WithOutDevice,
    Le,
    LG_Actual,
    Undefined
}
