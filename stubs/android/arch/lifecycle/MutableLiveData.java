// Stand-in for android.arch.lifecycle (not served by any registry): only what the Support Library calls.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
