// Shared by the ad SDK stand-ins in stubs/ (ad services are not rebuilt): a stand-in's listener, whose events stop once it is cleared.
package stubkit;

import java.util.function.Consumer;

/** Events go nowhere while the listener is null: not set yet, or cleared by a destroy. */
public final class Events<L> {
    private L listener;

    public void set(L listener) {
        this.listener = listener;
    }

    /** Reports the event now. */
    public void now(Consumer<L> event) {
        L l = listener;
        if (l != null) event.accept(l);
    }

    /** Posts the event to the main looper; it is dropped if the listener is gone by then. */
    public void post(Consumer<L> event) {
        Placeholder.post(() -> now(event));
    }
}
