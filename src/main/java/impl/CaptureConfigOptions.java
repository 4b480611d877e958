/*
 * Holds the option key under which a capture's flash mode is stored.
 */
package impl;

public final class CaptureConfigOptions {
    public static final String FLASH_MODE = "capture.flashMode";
}
