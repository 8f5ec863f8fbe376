// Stand-in for android.arch.lifecycle (not served by any registry): only what the Support Library calls.
package android.arch.lifecycle;

public class LifecycleRegistry extends Lifecycle {

    private State state = State.INITIALIZED;

    /**
     * The owner is ignored here; the library keeps it for notifying observers.
     */
    public LifecycleRegistry(LifecycleOwner provider) {
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void markState(State state) {
        this.state = state;
    }

    // The state an owner is in right after each event.
    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                markState(State.CREATED);
                break;
            case ON_START:
            case ON_PAUSE:
                markState(State.STARTED);
                break;
            case ON_RESUME:
                markState(State.RESUMED);
                break;
            case ON_DESTROY:
                markState(State.DESTROYED);
                break;
        }
    }
}
