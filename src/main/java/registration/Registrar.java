/*
 * Empty class with no state or behavior.
 */
package registration;

public class Registrar {
}
