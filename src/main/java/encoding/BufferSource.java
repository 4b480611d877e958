/*
 * Hands out input buffers through a future.
 */
package encoding;

import com.google.common.util.concurrent.ListenableFuture;

public interface BufferSource {
    ListenableFuture acquireBuffer();
}
