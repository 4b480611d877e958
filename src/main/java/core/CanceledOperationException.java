/*
 * Checked exception signalling that an operation was canceled.
 */
package core;

public final class CanceledOperationException extends Exception {
    public CanceledOperationException(String message) {
        super(message);
    }
}
