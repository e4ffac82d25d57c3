/*
 * Reports the standard Android IR service as present when the system returns a ConsumerIrManager
 * that has an emitter, and names its transmitter kind Actual.
 */
package com.eldatro.infrared.detection.concrete;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import com.eldatro.infrared.detection.IDetector;
import com.eldatro.infrared.detection.InfraRedDetector;
import com.eldatro.infrared.transmit.TransmitterType;

/**
 * The standard API: a ConsumerIrManager is present and reports an emitter.
 */
public class ActualDetector implements IDetector {

    /**
     * TargetApi only quiets lint about the API 19 service; it adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean hasTransmitter(InfraRedDetector.DetectorParams params) {
        ConsumerIrManager manager = (ConsumerIrManager) params.context.getSystemService(Context.CONSUMER_IR_SERVICE);
        // getSystemService yields null where no IR service exists, and the short-circuit keeps
        // hasIrEmitter from being called then.
        return manager != null && manager.hasIrEmitter();
    }

    @Override
    public TransmitterType getTransmitterType() {
        return TransmitterType.Actual;
    }
}
