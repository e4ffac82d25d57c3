/*
 * Sends infrared patterns through Android's ConsumerIrManager system service, which is looked up
 * once when the object is built.
 */
package com.eldatro.infrared.transmit.concrete;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.Transmitter;

public class ActualTransmitter extends Transmitter {

    /**
     * Field initializers run after the super constructor, so context is already set when
     * getConsumerIrManager runs here.
     */
    private final ConsumerIrManager consumerIrManager = getConsumerIrManager();

    public ActualTransmitter(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private ConsumerIrManager getConsumerIrManager(){
        return (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void transmit(TransmitInfo info) {
        // The frequency is in hertz, and the pattern alternates on and off durations in
        // microseconds, as ConsumerIrManager expects.
        consumerIrManager.transmit(info.frequency, info.pattern);
    }
}
