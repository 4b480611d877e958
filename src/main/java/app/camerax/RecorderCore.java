/*
 * Holds a recorder's mutable state: its state machine, the pending, active and in-progress
 * recordings, the video encoder and its sessions, and the surfaces. setState and
 * restoreNonPendingState work as a pair: entering a pending state remembers the last non-pending
 * state so that it can be put back later. A recording moves from pendingRecording to
 * activeRecording through makePendingRecordingActive. startRecording starts and times it, and
 * finalizeRecording takes it out of both slots. sequentialExecutor wraps the given executor, so
 * tasks submitted to it run one at a time and in order.
 */
package app.camerax;

import android.view.Surface;

import androidx.lifecycle.LiveData;

import encoding.MediaEncoderImpl;

import executors.SerialExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import session.EncoderSession;

public final class RecorderCore {
    /**
     * One shared instance is the cause for every such failure, so its stack trace is the one
     * captured when this class was initialized.
     */
    public static final RuntimeException PENDING_RECORDING_ERROR_CAUSE =
            new RuntimeException("The video frame producer became inactive before any data was received.");
    public static final long SETUP_RETRY_DELAY_MS = 500;
    public final SerialExecutor sequentialExecutor;
    public final Object lock = new Object();
    public RecorderState state = RecorderState.CONFIGURING;
    /**
     * Null until the first move into a pending state; restoreNonPendingState copies it back as it
     * is, so calling that before any pending state sets state to null.
     */
    public RecorderState nonPendingState;
    public int streamId;
    /** The camera sets it. */
    public SourceState sourceState = SourceState.INACTIVE;
    public RecordingEntry pendingRecording;
    public RecordingEntry activeRecording;
    public RecordingEntry inProgressRecording;
    public boolean shouldSendResumeEvent;
    public long recordingStartNanos;
    public MediaEncoderImpl videoEncoder;
    public EncoderSession videoEncoderSession;
    public EncoderSession encoderSessionToRelease;
    public Surface latestSurface;
    public Surface activeSurface;
    /** The camera sets it. */
    public Future sourceStopTimeout;
    public final LiveData bitrateRangeSource = new LiveData();

    public RecorderCore(Executor executor) {
        this.sequentialExecutor = new SerialExecutor(executor);
    }

    /**
     * Example: going from IDLING to PENDING_RECORDING saves IDLING. A later move from
     * PENDING_RECORDING to PENDING_PAUSED keeps IDLING, because the current state is already
     * pending. A restore then still returns to IDLING.
     */
    public void setState(RecorderState newState) {
        if (isPending(newState) && !isPending(state)) {
            nonPendingState = state;
        }
        state = newState;
    }

    private static boolean isPending(RecorderState s) {
        return s == RecorderState.PENDING_RECORDING || s == RecorderState.PENDING_PAUSED;
    }

    public void restoreNonPendingState() {
        state = nonPendingState;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    /**
     * Moves the pending recording into the active slot and picks the new state from the pending
     * one: PENDING_PAUSED gives PAUSED, and any other value gives RECORDING. Neither target is
     * pending, so nonPendingState is left as it was. A null pendingRecording is made active and
     * returned as null.
     */
    public RecordingEntry makePendingRecordingActive(RecorderState pendingState) {
        RecordingEntry recording = pendingRecording;
        pendingRecording = null;
        activeRecording = recording;
        setState(pendingState == RecorderState.PENDING_PAUSED ? RecorderState.PAUSED : RecorderState.RECORDING);
        return recording;
    }

    /**
     * The start time is taken before the encoder starts. With paused set, the encoder is started
     * and then paused, which leaves both started and paused true. videoEncoder must be set
     * beforehand.
     */
    public void startRecording(RecordingEntry recording, boolean paused) {
        inProgressRecording = recording;
        recordingStartNanos = System.nanoTime();
        videoEncoder.start();
        if (paused) {
            videoEncoder.pause();
        }
    }

    public void activateRecording(RecordingEntry recording, boolean sendResumeEvent) {
        inProgressRecording = recording;
        shouldSendResumeEvent = sendResumeEvent;
    }

    /**
     * Elapsed time since startRecording, with paused time included. Example: a start at
     * 1,000,000,000 ns and a read at 3,500,000,000 ns give 2,500,000,000 ns.
     */
    public RecordingStatistics currentStats() {
        return new RecordingStatistics(System.nanoTime() - recordingStartNanos);
    }

    /**
     * A slot is cleared only when it holds this very entry, so finalizing an older recording
     * leaves a newer one in place. ERROR stays as it is, and any other state becomes IDLING.
     */
    public void finalizeRecording(RecordingEntry recording, int error, Throwable cause) {
        recording.errorCode = error;
        recording.errorCause = cause;
        if (activeRecording == recording) {
            activeRecording = null;
        }
        if (inProgressRecording == recording) {
            inProgressRecording = null;
        }
        if (state != RecorderState.ERROR) {
            setState(RecorderState.IDLING);
        }
    }

    public void updateSurface(Surface surface) {
        activeSurface = surface;
    }

    /**
     * Always drops the encoder; the session is dropped only when clearSession is true, and
     * encoderSessionToRelease is never touched.
     */
    public void resetVideo(boolean clearSession) {
        videoEncoder = null;
        if (clearSession) {
            videoEncoderSession = null;
        }
    }

    public static void notifySourceStopped(MediaEncoderImpl encoder) {
        encoder.sourceStopped = true;
    }
}
