/*
 * Makes a new object on request, the way a pool factory fills an empty pool.
 */
package app.session;

public interface ValueProvider {

    Object create();
}
