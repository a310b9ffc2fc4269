/*
 * Stand-in for the app's backend, written for tests and the local start (stubs/server).
 * Endpoints: one group of routes; each part of the app adds its own group.
 */
package stubserver;

/**
 * A group of routes. To add a part's endpoints: write a class implementing this, register its
 * routes on the router (answering from the store and the catalogue), and add one instance to
 * {@link StubServer#GROUPS}.
 */
public interface Endpoints {
    void register(Router router, Store store, Catalogue catalogue);
}
