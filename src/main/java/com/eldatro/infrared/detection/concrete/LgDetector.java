/*
 * Decides whether an LG device can send infrared and records which transmitter type fits it. On LG
 * devices at API 22 or later, ActualDetector is tried first, and success switches the reported
 * type to LG_Actual. Otherwise, or on older APIs, the LG IRBlaster SDK support check decides.
 * getTransmitterType reads state that hasTransmitter sets, so it should be called after that
 * check.
 */
package com.eldatro.infrared.detection.concrete;

import android.os.Build;

import com.lge.hardware.IRBlaster.IRBlaster;
import com.eldatro.infrared.detection.DeviceDetector;
import com.eldatro.infrared.detection.IDetector;
import com.eldatro.infrared.detection.InfraRedDetector;
import com.eldatro.infrared.transmit.TransmitterType;

public class LgDetector implements IDetector {

    /**
     * Starts as LG and becomes LG_Actual only after a successful ActualDetector check; nothing
     * sets it back.
     */
    private TransmitterType transmitterType = TransmitterType.LG;

    @Override
    public boolean hasTransmitter(InfraRedDetector.DetectorParams params){
        boolean result = false;
        try {
            if (DeviceDetector.isLg()){
                if (Build.VERSION.SDK_INT>=22) {
                    ActualDetector detector = new ActualDetector();
                    if (detector.hasTransmitter(params)) {
                        result = true;
                        transmitterType = TransmitterType.LG_Actual;
                    } else {
                        result = IRBlaster.isSdkSupported(params.context);
                    }
                } else {
                    result = IRBlaster.isSdkSupported(params.context);
                }
            }
        } catch (Exception ignored) {
        }
        // Any exception during detection leaves result false, so a failing check reads as no
        // transmitter.
        return result;
    }

    @Override
    public TransmitterType getTransmitterType() {
        return transmitterType;
    }
}
