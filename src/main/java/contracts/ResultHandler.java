/*
 * An empty interface that declares no methods.
 */
package contracts;

public interface ResultHandler {
}
