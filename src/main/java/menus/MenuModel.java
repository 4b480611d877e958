/*
 * Empty class with no state or behavior.
 */
package menus;

public class MenuModel {
}
