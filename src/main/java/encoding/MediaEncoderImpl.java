/*
 * Tracks an encoder's started, paused and stopped flags and its last error, and gives out a fixed
 * number of 4096-byte direct input buffers. acquireBuffer creates a PendingBuffer, keeps it in
 * pendingBuffers and attaches a role-1 dispatcher. It completes the future only while the buffer
 * budget lasts. Each entry adds itself to submitted when submitted.
 */
package encoding;

import android.media.MediaFormat;

import app.camerax.CameraCallbackDispatcher;

import com.google.common.util.concurrent.ListenableFuture;

import executors.DirectExecutorHolder;

import futures.FutureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import support.CameraLog;

/** Hands out input buffers and keeps what is submitted; no hardware codec is driven. */
public final class MediaEncoderImpl implements MediaEncoder, BufferSource {
    public final Object encoderInfo;
    public final Set<PendingBuffer> pendingBuffers = Collections.synchronizedSet(new HashSet<>());
    public final List<InputBufferEntry> submitted = Collections.synchronizedList(new ArrayList<>());
    private int inputBufferCount;
    public boolean started;
    public boolean paused;
    public boolean sourceStopped;
    /**
     * Stays -1 until reportError records a code.
     */
    public int errorCode = -1;
    public Throwable error;

    public MediaEncoderImpl(MediaFormat mediaFormat, Object encoderInfo, int inputBufferCount) {
        // A format without a mime type is rejected before any field is set.
        if (mediaFormat.getString(MediaFormat.KEY_MIME) == null) {
            throw new IllegalArgumentException("MediaFormat has no mime: " + mediaFormat);
        }
        this.encoderInfo = encoderInfo;
        this.inputBufferCount = inputBufferCount;
    }

    public void start() {
        started = true;
        // Starting clears paused, so a start after a pause resumes.
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void reportError(String message, int code, Throwable cause) {
        CameraLog.warnWithCause("MediaEncoder", "Encoder error " + code + ": " + message, cause);
        errorCode = code;
        error = cause;
    }

    /** Completes at once while input buffers remain, else stays pending. */
    @Override
    public synchronized ListenableFuture<InputBufferEntry> acquireBuffer() {
        PendingBuffer pending = new PendingBuffer();
        pendingBuffers.add(pending);
        // The callback is attached before the future is set and runs on the direct executor. When
        // a buffer is available, it runs right here on the calling thread, still holding this
        // object's lock.
        FutureUtils.addCallback(pending, new CameraCallbackDispatcher(new BufferAcquireTask(this), 1, pending), DirectExecutorHolder.INSTANCE);
        // Example: with a budget of 2, the first two calls get buffers, and the third returns a
        // future that is left pending.
        if (inputBufferCount > 0) {
            inputBufferCount--;
            // Codec buffers come in the platform's byte order.
            pending.set(new InputBufferEntry(this, ByteBuffer.allocateDirect(4096).order(ByteOrder.nativeOrder())));
        }
        return pending;
    }
}
