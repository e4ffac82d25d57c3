/*
 * Base class for infrared senders, holding the Context that each subclass uses, plus a static
 * factory that maps a TransmitterType to a concrete sender. Actual and LG_Actual both map to
 * ActualTransmitter, and every type not listed falls back to UndefinedTransmitter. Callers create
 * a sender through the factory and then call transmit; start and stop are no-ops unless a subclass
 * overrides them.
 */
package com.eldatro.infrared.transmit;

import android.content.Context;

import com.eldatro.infrared.transmit.concrete.ActualTransmitter;
import com.eldatro.infrared.transmit.concrete.HtcTransmitter;
import com.eldatro.infrared.transmit.concrete.LeTransmitter;
import com.eldatro.infrared.transmit.concrete.LgWithDeviceTransmitter;
import com.eldatro.infrared.transmit.concrete.LgWithoutDeviceTransmitter;
import com.eldatro.infrared.transmit.concrete.ObsoleteTransmitter;
import com.eldatro.infrared.transmit.concrete.UndefinedTransmitter;

public abstract class Transmitter {

    public static Transmitter getTransmitterByType(TransmitterType type, Context context){
        Transmitter result;
        switch (type){
            case Actual:
                result = new ActualTransmitter(context);
                break;
            case Obsolete:
                result = new ObsoleteTransmitter(context);
                break;
            case HTC:
                result = new HtcTransmitter(context);
                break;
            case LG:
                result = new LgWithDeviceTransmitter(context);
                break;
            case LG_WithOutDevice:
                result = new LgWithoutDeviceTransmitter(context);
                break;
            case Le:
                result = new LeTransmitter(context);
                break;
            // LG devices that passed the ActualDetector check send through ConsumerIrManager, the
            // same as Actual devices.
            case LG_Actual:
                result = new ActualTransmitter(context);
                break;
            // Unlisted types get a sender whose transmit does nothing, so the factory never
            // returns null; a null type throws NullPointerException at the switch before reaching
            // this.
            default:
                result = new UndefinedTransmitter(context);
        }
        return result;
    }

    protected final Context context;

    public Transmitter(Context context) {
        this.context = context;
    }

    public abstract void transmit(TransmitInfo info);
    /**
     * Default lifecycle hooks do nothing; subclasses that need setup or teardown override them.
     */
    public void start(){}
    public void stop(){}
}
