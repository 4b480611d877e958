/*
 * Option keys for an output's target rotation and resolution selector.
 */
package impl;

public final class OutputConfigOptions {
    public static final String TARGET_ROTATION = "output.targetRotation";
    public static final String RESOLUTION_SELECTOR = "output.resolutionSelector";
}
