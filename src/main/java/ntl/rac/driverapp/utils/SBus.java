/*
 * Holds one Otto Bus in the single constant INST, so every register, post and unregister call goes
 * through that same bus.
 */
package ntl.rac.driverapp.utils;

import com.squareup.otto.Bus;

public enum SBus {

    INST;

    private Bus mBus;

    SBus() {
        mBus = new Bus();
    }

    public void register(Object object) {
        mBus.register(object);
    }

    public void post(Object object) {
        mBus.post(object);
    }

    public void unRegister(Object object) {
        mBus.unregister(object);
    }
}
