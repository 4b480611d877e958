/*
 * An empty final class that carries no state or behaviour.
 */
package app.camerax;

public final class AudioSpecification {
}
