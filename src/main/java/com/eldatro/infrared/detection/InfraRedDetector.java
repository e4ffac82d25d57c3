package com.eldatro.infrared.detection;

import android.content.Context;

import com.eldatro.infrared.detection.concrete.ActualDetector;
import com.eldatro.infrared.detection.concrete.LeDetector;
import com.eldatro.infrared.detection.concrete.LgDetector;
import com.eldatro.infrared.transmit.TransmitterType;

/**
 * Asks the LG, Le and standard detectors in that order; the first that finds a transmitter gives
 * the type, else Undefined.
 */
public class InfraRedDetector {

    public static class DetectorParams {
        public final Context context;

        public DetectorParams(Context context) {
            this.context = context;
        }
    }

    public TransmitterType detect(DetectorParams params) {
        IDetector[] detectors = {new LgDetector(), new LeDetector(), new ActualDetector()};
        for (IDetector detector : detectors) {
            if (detector.hasTransmitter(params)) {
                return detector.getTransmitterType();
            }
        }
        return TransmitterType.Undefined;
    }
}
