/*
 * Supplies one value on demand, taking no input.
 */
package supply;

public interface ValueSupplier {
    Object get();
}
