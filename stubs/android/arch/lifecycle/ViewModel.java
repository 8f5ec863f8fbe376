// Stand-in for android.arch.lifecycle (not served by any registry): only what the Support Library calls.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
