/*
 * An empty class that stands for an action mode in the callbacks and the delegate.
 */
package actionmode;

public class ActionModeHandle {
}
