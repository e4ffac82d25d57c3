package com.eldatro.infrared.patterns;

/**
 * Holds an on/off pattern at a carrier frequency and gives it in either unit. One carrier cycle
 * lasts 1 000 000 / frequency microseconds; conversions round to the nearest whole number.
 */
public class PatternConverter {

    private final PatternType type;
    private final int frequency;
    private final int[] pattern;

    public PatternConverter(PatternType type, int frequency, int... pattern) {
        this.type = type;
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public int getFrequency() {
        return frequency;
    }

    public int[] convert(PatternType to) {
        if (to == type) {
            return pattern.clone();
        }
        int[] result = new int[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            result[i] = to == PatternType.Intervals
                    ? (int) Math.round(pattern[i] * 1000000.0 / frequency)
                    : (int) Math.round(pattern[i] * (double) frequency / 1000000.0);
        }
        return result;
    }
}
