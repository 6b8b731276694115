package at.altetor.passport.ui.injection;

/**
 * A provider of one object of the passport graph, as the component's factories implement it.
 */
public interface Factory<T> extends javax.inject.Provider<T> {
}
