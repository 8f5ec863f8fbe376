// Stand-in for android.arch.lifecycle (not served by any registry): only what the Support Library calls.
package android.arch.lifecycle;

public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    // One model a class: the stored one, or a new one from the factory, kept for next time.
    public <T extends ViewModel> T get(Class<T> modelClass) {
        // Unlike the library, this accepts local and anonymous classes.
        String key = modelClass.getName();
        ViewModel model = store.get(key);
        if (!modelClass.isInstance(model)) {
            model = factory.create(modelClass);
            store.put(key, model);
        }
        return modelClass.cast(model);
    }
}
