// Stand-in for ByteDance's AppLog SDK (not served): told of the device's OAID, which is never known here.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
