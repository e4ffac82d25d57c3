package com.eldatro.infrared.patterns;

/**
 * The unit of a pattern's numbers: Cycles counts periods of the carrier, Intervals are
 * microseconds.
 */
public enum PatternType {
    Cycles,
    Intervals
}
