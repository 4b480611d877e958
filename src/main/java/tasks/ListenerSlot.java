/*
 * Mutable holder for a single listener object, null until assigned.
 */
package tasks;

public final class ListenerSlot {
    public Object listener;
}
