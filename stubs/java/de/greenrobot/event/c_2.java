// Stand-in for EventBus under the obfuscated name the app calls; hands on to EventBus 2.4.0.
package de.greenrobot.event;

public class c_2 {
    private static final c_2 sDefault = new c_2();

    private final EventBus mBus = EventBus.getDefault();

    /** EventBus.getDefault(). */
    public static c_2 a() {
        return sDefault;
    }

    /** register(subscriber). */
    public void a(Object subscriber) {
        mBus.register(subscriber);
    }

    /** unregister(subscriber). */
    public void b(Object subscriber) {
        mBus.unregister(subscriber);
    }

    /** postSticky(event). */
    public void d(Object event) {
        mBus.postSticky(event);
    }

    /** getStickyEvent(type). */
    public <T> T b(Class<T> eventType) {
        return mBus.getStickyEvent(eventType);
    }
}
