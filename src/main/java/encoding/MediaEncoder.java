/*
 * An empty interface that MediaEncoderImpl implements.
 */
package encoding;

public interface MediaEncoder {
}
