/*
 * An empty class with no fields or methods.
 */
package dependency;

public class DependencyRef {
}
