/*
 * Stand-in for androidx's ViewModelInitializer: the view-model class that an initializer of a
 * view-model factory makes.
 */
package viewmodel;

public final class InitializerEntry {
    public final Class clazz;

    public InitializerEntry(Class clazz) {
        this.clazz = clazz;
    }
}
