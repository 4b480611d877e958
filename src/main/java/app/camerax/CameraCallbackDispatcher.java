/*
 * Bundles many unrelated callbacks into one class, and the final role field, fixed by the
 * constructor used, picks the branch that onSuccess and onFailure run. The target and owner fields
 * hold the two collaborators each branch casts and uses. Encoder and audio future callbacks drive
 * recorder state changes, the audio buffer pump and setup retries, while focus results and image
 * planes are registered in an instance manager and announced to Dart over message channels.
 * Platform-view calls go to the target controller when it knows the view id and to the owner
 * controller otherwise. Other members handle bottom-sheet window insets, action-mode wrapping, a
 * file-based cross-process lock, persisted installation JSON and CameraX host calls.
 */
package app.camerax;

import builders.AudioSettingsBuilder;

import support.CameraLog;
import support.Checks;
import support.ExecutorProvider;
import support.SampleRateResolver;

import core.FocusPoint;
import core.ImageFrame;
import core.ImagePlane;
import core.SurfaceRequestHandle;
import core.SurfaceRequestListener;

import insets.InsetsImpl;
import insets.WindowInsetsWrapper;

import impl.CaptureConfigOptions;
import impl.DispatchRunnable;
import impl.MutableOptions;
import impl.OutputConfigOptions;

import holders.ActivityHolder;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.view.Display;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.ListenableFuture;

import compat.DelegateImpl;

import io.flutter.view.TextureRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one role. Its target and owner are untyped and are cast inside every
 * method, so calling a method meant for another role fails at the cast or on a null field.
 */
public final class CameraCallbackDispatcher implements futures.ResultCallback, insets.ApplyInsetsListener, actionmode.ActionModeCallback, io.flutter.plugin.platform.PlatformViewsAccessibilityDelegate, platformchannel.PlatformViewHandler, contracts.ResultHandler, SurfaceRequestListener, tasks.TaskContinuation, supply.ValueSupplier {
    /**
     * onSuccess and onFailure have branches for 0, 2, 7 and 12. Every other value falls to the
     * default branch, which treats target and owner as a buffer task and a pending buffer.
     */
    final public int role;
    /**
     * First collaborator, whose type depends on role: the recorder for role 0, the
     * EncoderSetupRetry for 2, the audio capture for 7, the host state for 12, and a platform-view
     * controller for the routing methods.
     */
    public Object target;
    /**
     * Second collaborator: the encoder session for roles 0 and 2, the current buffer source for 7,
     * and the Flutter result for 12. getPersistedInstallationFile also uses it as a lazily filled
     * cache of the resolved file.
     */
    public Object owner;

    /**
     * Role 9, with target and owner both left null.
     */
    public CameraCallbackDispatcher() {
        this.role = 9;
    }

    /**
     * Takes an exclusive lock on a file in the app's files directory so that one process at a time
     * passes this point. The returned instance holds the channel as owner and the lock as target,
     * which is the layout releaseFileLock expects. On an IOException, an Error or an
     * OverlappingFileLockException, whatever was acquired is released and null is returned, so
     * callers must cope with running without the lock.
     */
    public static CameraCallbackDispatcher createFileLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            RandomAccessFile rfile = new RandomAccessFile(file, "rw");
            fileChannel = rfile.getChannel();
            // lock() blocks until no other process holds the file. If this JVM already holds an
            // overlapping lock, it throws OverlappingFileLockException instead.
            fileLock = fileChannel.lock();
            return new CameraCallbackDispatcher(fileChannel, fileLock, 4, false);
        } catch (IOException | Error | OverlappingFileLockException ex) {
            Log.e("CrossProcessLock",
                    "encountered error while creating and acquiring the lock, ignoring",
                    ex);
            // Release failures are swallowed so that the channel below is still closed and the
            // method can return null.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    // ignore this exception
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    // There was a failure getting and acquiring the lock; we want to ignore
                    // this exception as we need to progress anyway.
                }
            }

        }
        // Reached only after a failure, so callers get null rather than an exception.
        return null;
    }

    /**
     * Answers a camera surface request with a surface from the Flutter SurfaceProducer held in
     * owner. The producer gets a callback bound to this request and is sized to the requested
     * resolution before getSurface is read. The provide result is handled by a role-5 handler that
     * keeps the surface, and it runs on a new single-thread executor created for each request.
     */
    @Override
    public void onSurfaceRequested(SurfaceRequestHandle surfaceRequest) {
        io.flutter.plugins.camerax.SurfaceProducerCallback surfaceCallback = new io.flutter.plugins.camerax.SurfaceProducerCallback(surfaceRequest);
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.owner;
        surfaceProducer.setCallback(surfaceCallback);
        surfaceProducer.setSize(surfaceRequest.resolution.getWidth(), surfaceRequest.resolution.getHeight());
        Surface surface = surfaceProducer.getSurface();
        surfaceRequest.provideSurface(surface, Executors.newSingleThreadExecutor(), new consumers.SurfaceResultHandler(this, 5, surface));
    }

    /**
     * Builds an image capture use case from optional Dart arguments and registers it under the
     * identifier Dart chose. A null argument leaves that option unset, so the builder's default
     * applies. A non-null resolution selector id must resolve in the instance manager, or
     * requireNonNull throws NullPointerException before anything is registered.
     */
    public void bindImageCapture(Long identifier, Long targetRotation, Long flashMode, Long resolutionSelectorIdentifier) {
        core.ImageCaptureBuilder imageCaptureBuilder = new core.ImageCaptureBuilder(1);
        MutableOptions mutableConfig = imageCaptureBuilder.mutableConfig;
        if (targetRotation != null) {
            // Long values are narrowed with intValue, so values outside the int range wrap.
            int rotation = targetRotation.intValue();
            mutableConfig.insertOption(OutputConfigOptions.TARGET_ROTATION, rotation);
        }
        if (flashMode != null) {
            int mode = flashMode.intValue();
            mutableConfig.insertOption(CaptureConfigOptions.FLASH_MODE, mode);
        }
        io.flutter.plugins.camerax.InstanceManager instanceManager = (io.flutter.plugins.camerax.InstanceManager) this.owner;
        if (resolutionSelectorIdentifier != null) {
            resolution.ResolutionSelectorHandle resolutionSelector = (resolution.ResolutionSelectorHandle) instanceManager.getInstance(resolutionSelectorIdentifier);
            Objects.requireNonNull(resolutionSelector);
            mutableConfig.insertOption(OutputConfigOptions.RESOLUTION_SELECTOR, resolutionSelector);
        }

        core.ImageCaptureUseCase imageCapture = imageCaptureBuilder.build();
        instanceManager.addDartCreatedInstance(identifier, imageCapture);
    }

    /**
     * Looks up a camera control by its Dart identifier. requireNonNull throws NullPointerException
     * when nothing is registered under that identifier.
     */
    public impl.CameraControlCore getCameraControl(Long identifier) {
        impl.CameraControlCore cameraControl = (impl.CameraControlCore) ((io.flutter.plugins.camerax.InstanceManager) this.owner).getInstance(identifier);
        Objects.requireNonNull(cameraControl);
        return cameraControl;
    }

    /**
     * Success callback for the futures this class is attached to. The role selects the pipeline
     * the result belongs to, and each branch casts result to the type its future yields.
     */
    @Override
    public void onSuccess(Object result) {
        switch (this.role) {
            // Role 0: an encoder session's release future finished. target is the recorder and
            // owner is the session. A null encoder leaves the recorder untouched.
            case 0: {
                encoding.MediaEncoder encoder = (encoding.MediaEncoder) result;
                CameraLog.debug("Recorder", "VideoEncoder can be released: " + encoder);
                if (encoder != null) {
                    RecorderCore recorder = (RecorderCore) this.target;
                    Future future = recorder.sourceStopTimeout;
                    // cancel(false) returns true only if the stop timeout had not yet fired. In
                    // that case the source-stopped notification is sent from here, and only when
                    // the released encoder is still the recorder's current video encoder.
                    if (future != null && future.cancel(false)) {
                        encoding.MediaEncoderImpl videoEncoder = recorder.videoEncoder;
                        if (videoEncoder != null && videoEncoder == encoder) {
                            RecorderCore.notifySourceStopped(videoEncoder);
                        }
                    }
                    // The session is stored for release, and then the surface update and video
                    // reset follow, in that order.
                    recorder.encoderSessionToRelease = (session.EncoderSession) this.owner;

                    recorder.updateSurface(null);

                    recorder.resetVideo(false);
                }

                return;
            }

            // Role 2: a new video encoder finished setup. target is the EncoderSetupRetry and
            // owner is the session it created. checkState fails if that session is no longer the
            // recorder's current one, or if a video encoder is already set.
            case 2: {
                encoding.MediaEncoder encoder = (encoding.MediaEncoder) result;
                CameraLog.debug("Recorder", "VideoEncoder is created. " + encoder);
                if (encoder != null) {
                    boolean sessionMatches = ((EncoderSetupRetry) this.target).recorder.videoEncoderSession == this.owner;
                    RecordingEntry recordingToStart = null;
                    Checks.checkState(null, sessionMatches);
                    Checks.checkState(null, ((EncoderSetupRetry) this.target).recorder.videoEncoder == null);

                    RecorderCore videoRecorder = ((EncoderSetupRetry) this.target).recorder;
                    session.EncoderSession encoderRequest = (session.EncoderSession) this.owner;
                    encoding.MediaEncoderImpl videoEncoder = (encoding.MediaEncoderImpl) encoderRequest.encoder;
                    videoRecorder.videoEncoder = videoEncoder;

                    // The new encoder's supported bitrate range is published through
                    // bitrateRangeSource.
                    Range videoRange = ((encoding.VideoEncoderDetails) videoEncoder.encoderInfo).getSupportedRange();
                    videoRecorder.bitrateRangeSource.setValue(videoRange);

                    Surface surface;
                    // Only a READY session contributes its surface. Any other state stores null as
                    // latestSurface and passes null to updateSurface.
                    if (encoderRequest.state != EncoderSessionState.READY) {
                        surface = null;
                    } else {
                        surface = encoderRequest.surface;
                    }
                    videoRecorder.latestSurface = surface;
                    videoRecorder.updateSurface(surface);

                    ListenableFuture releaseFuture = encoderRequest.releasedFuture;

                    // A role-0 dispatcher, with the recorder as target and the session as owner,
                    // is attached to the session's release future through nonCancellable. It runs
                    // on the recorder's sequential executor and handles release later.
                    futures.FutureUtils.addCallback(futures.FutureUtils.nonCancellable(releaseFuture), new CameraCallbackDispatcher(videoRecorder, 0, encoderRequest), videoRecorder.sequentialExecutor);
                    RecorderCore recorder = ((EncoderSetupRetry) this.target).recorder;
                    // These locals carry the decisions made under the lock out of the synchronized
                    // block. Resuming, starting a recording and finalizing a recording then run
                    // after the lock is released.
                    boolean startPaused = false;
                    boolean resumeInProgress = false;
                    RuntimeException abnormalStopCause = null;
                    int abnormalStopCode = 0;
                    RecordingEntry pendingStopCommand = null;
                    synchronized (recorder.lock) {
                        // PENDING_PAUSED and PAUSED set startPaused and fall through to
                        // PENDING_RECORDING and RECORDING. IDLING, STOPPING and RESETTING are
                        // treated as impossible here and throw AssertionError.
                        switch (recorder.state) {
                            // CONFIGURING means no recording was waiting for the encoder, so the
                            // recorder simply becomes IDLING.
                            case CONFIGURING:
                                recorder.setState(RecorderState.IDLING);
                                break;
                            case PENDING_PAUSED:
                                startPaused = true;
                                // fall through
                            case PENDING_RECORDING:
                                // A recording is already active, so nothing new is started.
                                if (recorder.activeRecording != null) {
                                    break;
                                }
                                // With the source INACTIVE, the pending recording cannot start. It
                                // is detached, the pre-pending state is restored, and it is
                                // finalized with code 4 and the pending-recording error once the
                                // lock is released.
                                if (recorder.sourceState == SourceState.INACTIVE) {
                                    pendingStopCommand = recorder.pendingRecording;
                                    recorder.pendingRecording = null;
                                    recorder.restoreNonPendingState();
                                    abnormalStopCause = RecorderCore.PENDING_RECORDING_ERROR_CAUSE;
                                    abnormalStopCode = 4;
                                } else {
                                    // Otherwise the pending recording becomes active, keyed on the
                                    // current pending state.
                                    recordingToStart = recorder.makePendingRecordingActive(recorder.state);
                                }
                                break;
                            case IDLING:
                            case RESETTING:
                                throw new AssertionError("Incorrectly invoke onConfigured() in state " + recorder.state);
                            case PAUSED:
                                startPaused = true;
                                // fall through
                            case RECORDING:
                                Checks.checkState("Unexpectedly invoke onConfigured() when there's a non-persistent in-progress recording", recorder.inProgressRecording != null && recorder.inProgressRecording.persistent);
                                resumeInProgress = true;
                                break;
                            case STOPPING:
                                throw new AssertionError("Unexpectedly invoke onConfigured() in a STOPPING state when it's not waiting for a new surface.");
                            // ERROR only logs. All flags stay false or null, so none of the three
                            // actions below runs.
                            case ERROR:
                                CameraLog.error("Recorder", "onConfigured() was invoked when the Recorder had encountered error");
                                break;
                            default:
                                break;
                        }
                    }

                    // Resume path for a persistent recording across encoder re-creation. The
                    // recording is reactivated, the new encoder is started, a pending resume event
                    // is sent once, and the encoder is paused again if the recorder was paused.
                    if (resumeInProgress) {
                        recorder.activateRecording(recorder.inProgressRecording, true);

                        recorder.videoEncoder.start();

                        if (recorder.shouldSendResumeEvent) {
                            RecordingEntry inProgressRecording = recorder.inProgressRecording;
                            RecordingOutputOptions outputOptions = inProgressRecording.outputOptions;
                            RecordingStatistics recordingStats = recorder.currentStats();
                            inProgressRecording.updateEvent(new ResumeRecordEvent(outputOptions, recordingStats), true);
                            // Cleared so the pending resume event is sent only once.
                            recorder.shouldSendResumeEvent = false;
                        }
                        if (startPaused) {
                            // Starting the encoder and then pausing it keeps a PAUSED recording
                            // paused on the fresh encoder.
                            recorder.videoEncoder.pause();
                        }
                    } else if (recordingToStart != null) {
                        recorder.startRecording(recordingToStart, startPaused);
                    } else if (pendingStopCommand != null) {
                        recorder.finalizeRecording(pendingStopCommand, abnormalStopCode, abnormalStopCause);
                    }
                }

                return;
            }

            // Role 7: an input buffer was acquired for the audio pipeline. The buffer is filled
            // only while audio is being sent and the buffer source in owner is still the current
            // one. Otherwise it is cancelled and no further buffer is requested, which stops the
            // pump for a stale source.
            case 7: {
                encoding.InputBufferEntry audioSourceBufferRequest = (encoding.InputBufferEntry) result;
                audio.AudioCapture audioSource = (audio.AudioCapture) this.target;
                if (audioSource.sendingAudio && audioSource.bufferSource == this.owner) {
                    boolean silentStateEncountered = audioSource.inSilentState;

                    audio.SilentStream silentAudioStream = audioSource.silentStream;
                    audio.AudioInputStream audioStream = silentAudioStream;
                    audio.DeviceAudioStream internalAudioStream = audioSource.deviceStream;
                    // In the silent state, restarting the device stream is retried only once
                    // retryIntervalNs has passed since the last failure. Example: a failure at
                    // 1,000,000,000 ns with a 500,000,000 ns interval means no retry before
                    // 1,500,000,000 ns. A failed retry resets that clock to the current time.
                    if (silentStateEncountered) {
                        Checks.checkState(null, audioSource.lastStartFailureNs > 0L);
                        if (System.nanoTime() - audioSource.lastStartFailureNs >= audioSource.retryIntervalNs) {
                            Checks.checkState(null, audioSource.inSilentState);
                            try {
                                internalAudioStream.start();
                                CameraLog.debug("AudioSource", "Retry start AudioStream succeed");
                                // On success the silent stream is stopped and marked inactive, so
                                // the device stream supplies data from this read onward.
                                silentAudioStream.stop();
                                silentAudioStream.active.set(false);
                                audioSource.inSilentState = false;
                            } catch (audio.AudioStreamFailure e) {
                                CameraLog.warnWithCause("AudioSource", "Retry start AudioStream failed", e);
                                audioSource.lastStartFailureNs = System.nanoTime();
                            }
                        }
                    }
                    // Reads from the device stream unless the capture is still silent, in which
                    // case the silent stream fills the buffer.
                    if (!audioSource.inSilentState) {
                        audioStream = internalAudioStream;
                    }

                    // A buffer that was already submitted or cancelled must not be written.
                    // Throwing here leaves the callback before requestNextBuffer runs.
                    if (audioSourceBufferRequest.terminated.get()) {
                        throw new IllegalStateException("The buffer is submitted or canceled.");
                    }
                    ByteBuffer byteBuffer = audioSourceBufferRequest.byteBuffer;
                    audio.AudioPacket audioStreamPacket = audioStream.read(byteBuffer);
                    int readBytes = audioStreamPacket.sizeInBytes;
                    // A read of zero or fewer bytes counts as a failure. The buffer is cancelled,
                    // but the next buffer is still requested.
                    if (readBytes > 0) {
                        // When muted, the bytes just read are overwritten with zeros from a
                        // reusable array that only grows. The position is then restored and the
                        // limit set to the end of the zeros, so the amplitude scan sees exactly
                        // the muted span.
                        if (audioSource.muted) {
                            if (audioSource.zeroBytes == null || audioSource.zeroBytes.length < readBytes) {
                                audioSource.zeroBytes = new byte[readBytes];
                            }
                            int originalPosition = byteBuffer.position();
                            byteBuffer.put(audioSource.zeroBytes, 0, readBytes);
                            byteBuffer.limit(byteBuffer.position()).position(originalPosition);
                        }
                        executors.SerialExecutor executor = audioSource.callbackExecutor;
                        long readTimestamp = audioStreamPacket.timestampNs;
                        // Amplitude is sampled only when a callback executor exists and the packet
                        // timestamp is at least 200 past the last sampled one. The new timestamp
                        // is recorded before measuring.
                        if (executor != null && readTimestamp - audioSource.lastAmplitudeTimestampNs >= 200L) {
                            audioSource.lastAmplitudeTimestampNs = readTimestamp;

                            CameraCallbackDispatcher callback = audioSource.callback;
                            // Only 16-bit PCM is measured. The peak absolute sample divided by
                            // Short.MAX_VALUE gives the amplitude, so a peak of 16384 gives about
                            // 0.5, and a silent or muted buffer gives 0.
                            if (audioSource.audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
                                // Calculate max amplitude
                                ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
                                double max = 0;
                                while (shortBuffer.hasRemaining()) {
                                    max = Math.max(max, Math.abs(shortBuffer.get()));
                                }

                                audioSource.amplitude = max / Short.MAX_VALUE;
                                if (callback != null) {
                                    // The callback is notified on the serial callback executor
                                    // through a DispatchRunnable, not on the thread that read the
                                    // audio.
                                    executor.execute(new DispatchRunnable(audioSource, 27, callback));
                                }
                            }
                        }
                        // Marks readBytes from the current position as the data to submit.
                        byteBuffer.limit(byteBuffer.position() + readBytes);
                        // The presentation time is the packet timestamp converted from nanoseconds
                        // to microseconds, so 2,000,000 ns becomes 2,000 µs.
                        audioSourceBufferRequest.setPresentationTimeUs(TimeUnit.NANOSECONDS.toMicros(readTimestamp));
                        audioSourceBufferRequest.submit();
                    } else {
                        CameraLog.warn("AudioSource", "Unable to read data from AudioStream.");
                        audioSourceBufferRequest.cancel();
                    }
                    // Keeps the pump running: after every read, whether filled or failed, the next
                    // buffer is requested.
                    audioSource.requestNextBuffer();
                } else {
                    audioSourceBufferRequest.cancel();
                }

                return;
            }

            // Role 12: a focus-metering future succeeded. target is the host state holding the
            // messenger and instance manager. owner is the Flutter result, which receives the
            // identifier of the focus result.
            case 12: {
                core.FocusResult focusResult = (core.FocusResult) result;
                bridge.HostState handler = (bridge.HostState) this.target;
                messagecodec.BinaryPort binaryMessenger = (messagecodec.BinaryPort) handler.messenger;
                io.flutter.plugins.camerax.InstanceManager instanceManager = (io.flutter.plugins.camerax.InstanceManager) handler.instanceManager;
                com.it_nomads.fluttersecurestorage.ciphers.ReplyCallback callback = new com.it_nomads.fluttersecurestorage.ciphers.ReplyCallback(13);
                // The result is sent over FocusMeteringResultFlutterApi.create only when
                // containsInstance returns false. The identifier from
                // getIdentifierForStrongReference is returned to owner in either case.
                if (!instanceManager.containsInstance(focusResult)) {
                    Long resultIdentifier = instanceManager.addHostCreatedInstance(focusResult);
                    new messagechannel.ChannelSender(binaryMessenger, "dev.flutter.pigeon.FocusMeteringResultFlutterApi.create", new messagecodec.DefaultCodec(), null)
                            .send(new ArrayList<>(Collections.singletonList(resultIdentifier)), new ReplyDispatcher(callback, 19));
                }

                Long identifier = instanceManager.getIdentifierForStrongReference(focusResult);
                io.flutter.plugins.camerax.Result flutterResult = (io.flutter.plugins.camerax.Result) this.owner;
                flutterResult.success(identifier);
                return;
            }

            // Any other role: a pending encoder buffer future completed, so that buffer is removed
            // from the encoder's pending set.
            default: {
                ((encoding.BufferAcquireTask) this.target).encoder.pendingBuffers.remove((encoding.PendingBuffer) this.owner);
                return;
            }
        }
    }

    /**
     * Failure counterpart of onSuccess. It uses the same role-to-branch mapping, and each role
     * reads target and owner the same way.
     */
    @Override
    public void onFailure(Throwable result) {
        switch (this.role) {
            case 0: {
                // Role 0 only logs. The recorder state is not changed when the release future
                // fails.
                CameraLog.debug("Recorder", "Error in ReadyToReleaseFuture: " + result);
                return;
            }

            // Role 2 retries encoder setup until retryCount reaches maxRetryCount, and after that
            // it fails the recorder. Example: starting from 0 with maxRetryCount 3, the first
            // three failures schedule retries with counts 1, 2 and 3, and the fourth failure takes
            // the error path.
            case 2: {
                CameraLog.warnWithCause("Recorder", "VideoEncoder Setup error: " + result, result);
                EncoderSetupRetry setupTask = (EncoderSetupRetry) this.target;
                int retryCount = setupTask.retryCount;
                if (retryCount < setupTask.maxRetryCount) {
                    retryCount++;
                    setupTask.retryCount = retryCount;
                    // The retry is a role-28 runnable wrapped with the recorder's sequential
                    // executor. It is scheduled on the shared scheduled executor after
                    // SETUP_RETRY_DELAY_MS, and the scheduled future is kept in retryFuture.
                    runnables.DeferredRunnable retryTask = new runnables.DeferredRunnable(this, 28);
                    executors.SerialExecutor executor = setupTask.recorder.sequentialExecutor;
                    long retryDelayMs = RecorderCore.SETUP_RETRY_DELAY_MS;
                    setupTask.retryFuture = ExecutorProvider.scheduledExecutor().schedule(new DispatchRunnable(executor, 18, retryTask), retryDelayMs, TimeUnit.MILLISECONDS);
                } else {
                    RecorderCore recorder = setupTask.recorder;
                    RecordingEntry pendingStopCommand;
                    // On the final failure in CONFIGURING and the pending states, the stream id is
                    // set to -1 and the state moves to ERROR. In the pending states the pending
                    // recording is also detached, and it is finalized with code 7 after the lock is
                    // released.
                    synchronized (recorder.lock) {
                        pendingStopCommand = null;
                        switch (recorder.state) {
                            case PENDING_RECORDING:
                            case PENDING_PAUSED:
                                pendingStopCommand = recorder.pendingRecording;
                                recorder.pendingRecording = null;
                                // fall through
                            case CONFIGURING:
                                recorder.setStreamId(-1);
                                recorder.setState(RecorderState.ERROR);
                                break;
                            case IDLING:
                            case RECORDING:
                            case PAUSED:
                            case STOPPING:
                            case RESETTING:
                                throw new AssertionError("Encountered encoder setup error while in unexpected state " + recorder.state + ": " + result);
                            default:
                                break;
                        }
                    }

                    if (pendingStopCommand != null) {
                        // As on the success path, the detached pending recording is finalized
                        // outside the lock, here with code 7 and the setup error as cause.
                        recorder.finalizeRecording(pendingStopCommand, 7, result);
                    }
                }

                return;
            }

            // Role 7 acts only if owner is still the current buffer source. An
            // IllegalStateException is only logged, as expected while the provider goes inactive.
            // Any other error is passed to the callback through a DispatchRunnable on the callback
            // executor, when both exist.
            case 7: {
                audio.AudioCapture audioSource = (audio.AudioCapture) this.target;
                if (audioSource.bufferSource == this.owner) {
                    CameraLog.debug("AudioSource",
                            "Unable to get input buffer, the BufferProvider could be transitioning to INACTIVE state.");
                    if (!(result instanceof IllegalStateException)) {
                        executors.SerialExecutor executor = audioSource.callbackExecutor;
                        CameraCallbackDispatcher callback = audioSource.callback;
                        if (executor != null && callback != null) {
                            executor.execute(new DispatchRunnable(callback, 24, result));
                        }
                    }
                }

                return;
            }

            // Role 12: a cancelled focus operation reaches Dart as a null success, and any other
            // failure as an error.
            case 12: {
                boolean isCanceledException = result instanceof core.CanceledOperationException;
                io.flutter.plugins.camerax.Result flutterResult = (io.flutter.plugins.camerax.Result) this.owner;
                if (isCanceledException) {
                    flutterResult.success(null);
                } else {
                    flutterResult.error(result);
                }

                return;
            }

            // Default role: the pending buffer is removed before the error is reported. A
            // MediaCodec.CodecException is reported with code 1 and anything else with code 0,
            // each with its own message.
            default: {
                encoding.BufferAcquireTask bufferTask = (encoding.BufferAcquireTask) this.target;
                bufferTask.encoder.pendingBuffers.remove((encoding.PendingBuffer) this.owner);
                boolean isCodecException = result instanceof MediaCodec.CodecException;
                encoding.MediaEncoderImpl encoderImpl = bufferTask.encoder;
                if (isCodecException) {
                    MediaCodec.CodecException codecException = (MediaCodec.CodecException) result;
                    encoderImpl.reportError(codecException.getMessage(), 1, codecException);
                } else {
                    encoderImpl.reportError(result.getMessage(), 0, result);
                }
                return;
            }
        }
    }

    /**
     * Sets the flag only on the owner controller's channel handler. The target controller is not
     * updated.
     */
    @Override
    public void setSyncToNativeHierarchy(boolean yes) {
        ((io.flutter.plugin.platform.PlatformViewsController) this.owner).channelHandler.controller.synchronizeToNativeViewHierarchy = yes;
    }

    /**
     * Both controllers receive the same bridge, owner first.
     */
    @Override
    public void attachAccessibilityBridge(io.flutter.view.AccessibilityBridge bridge) {
        ((io.flutter.plugin.platform.PlatformViewsController) this.owner).accessibilityEventsDelegate.accessibilityBridge = bridge;
        ((io.flutter.plugin.platform.PlatformViewsController2) this.target).accessibilityEventsDelegate.accessibilityBridge = bridge;
    }

    /**
     * Supplies default audio settings: camcorder source, 16-bit PCM and mono. The capture and
     * encode sample rates are resolved from a 44100 Hz target against the maximum sample rate held
     * in target.
     */
    @Override
    public Object get() {
        int DEFAULT_AUDIO_AUDIO_SOURCE = MediaRecorder.AudioSource.CAMCORDER;
        CameraLog.debug("AudioConfigUtil", "Using default AUDIO source: " + DEFAULT_AUDIO_AUDIO_SOURCE);
        int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
        CameraLog.debug("AudioConfigUtil", "Using default AUDIO source format: " + DEFAULT_AUDIO_FORMAT);
        int DEFAULT_AUDIO_CHANNEL_COUNT = 1;
        CameraLog.debug("DefAudioResolver", "Using fallback AUDIO channel count: " + DEFAULT_AUDIO_CHANNEL_COUNT);
        int DEFAULT_AUDIO_SAMPLE_RATE = 44100;

        Rational maxSampleRate = (Rational) this.target;

        // Resolve
        rates.SampleRatePair resolved = SampleRateResolver.resolve(DEFAULT_AUDIO_SAMPLE_RATE, DEFAULT_AUDIO_CHANNEL_COUNT, maxSampleRate);

        int captureSampleRate = resolved.captureRate;
        int encodeSampleRate = resolved.encodeRate;
        CameraLog.debug("DefAudioResolver", "Using AUDIO sample rate resolved from AudioSpec: Capture sample rate: " + captureSampleRate + "Hz. Encode sample rate: " + encodeSampleRate + "Hz.");

        AudioSettingsBuilder settingsBuilder = audio.AudioSettingsFactory.builder();

        settingsBuilder.audioSource = DEFAULT_AUDIO_AUDIO_SOURCE;

        settingsBuilder.channelCount = DEFAULT_AUDIO_CHANNEL_COUNT;

        settingsBuilder.audioFormat = DEFAULT_AUDIO_FORMAT;

        settingsBuilder.captureSampleRate = captureSampleRate;

        settingsBuilder.encodeSampleRate = encodeSampleRate;
        return settingsBuilder.build();
    }

    /**
     * An offset for a view that target's getPlatformViewById resolves is dropped. All other views are
     * forwarded to owner.
     */
    @Override
    public void offset(int viewId, double x, double y) {
        io.flutter.plugin.platform.PlatformViewsController2 controller2 = (io.flutter.plugin.platform.PlatformViewsController2) this.target;
        if (controller2.getPlatformViewById(viewId) != null) {
            return;
        }

        io.flutter.plugin.platform.PlatformViewsController controller = (io.flutter.plugin.platform.PlatformViewsController) this.owner;
        controller.channelHandler.offset(viewId, x, y);
    }

    /**
     * Routes to whichever controller knows the view id, checking the target controller first.
     * Unlike offset and resize, a view found in target is handled there rather than dropped.
     */
    @Override
    public void setDirection(int viewId, int direction) {
        io.flutter.plugin.platform.PlatformViewsController2 controller2 = (io.flutter.plugin.platform.PlatformViewsController2) this.target;
        if (controller2.getPlatformViewById(viewId) != null) {
            controller2.channelHandler.setDirection(viewId, direction);
            return;
        }
        ((io.flutter.plugin.platform.PlatformViewsController) this.owner).channelHandler.setDirection(viewId, direction);
    }

    /**
     * Padding is rebuilt from the initial values on every dispatch, so repeated insets do not add
     * up. Example (LTR, bsb.paddingRightSystemWindowInsets set): initial end padding 16 and right
     * inset 48 give a right padding of 64. Insets are returned unconsumed.
     */
    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper windowInsets) {
        ViewUtils.RelativePadding initialPadding = (ViewUtils.RelativePadding) this.target;
        int startPadding = initialPadding.start;
        sheet.SheetInsetsState insetsState = (sheet.SheetInsetsState) this.owner;
        InsetsImpl rootWindowInsetsCompat = windowInsets.impl;
        graphics.InsetValues systemBarInsets = rootWindowInsetsCompat.getInsets(7);
        graphics.InsetValues gestureInsets = rootWindowInsetsCompat.getInsets(32);
        int top = systemBarInsets.top;
        BottomSheetBehavior bsb = (BottomSheetBehavior) insetsState.behavior;
        // The top system-bar inset is stored on the behavior on every dispatch, whatever the
        // padding flags are.
        bsb.insetTop = top;

        // The current padding is the default for each side whose flag is off, so those sides keep
        // their present values.
        boolean isRtl = layout.LayoutUtils.isLayoutRtl(v);
        int bottomPadding = v.getPaddingBottom();
        int leftPadding = v.getPaddingLeft();
        int rightPadding = v.getPaddingRight();

        boolean paddingBottomSystemWindowInsets = bsb.paddingBottomSystemWindowInsets;
        if (paddingBottomSystemWindowInsets) {
            // The bottom inset is also stored in bsb.insetBottom before the initial bottom value is
            // added.
            bottomPadding = (bsb.insetBottom = windowInsets.systemWindowInsetBottom()) + initialPadding.bottom;
        }

        int endPadding = initialPadding.end;
        if (bsb.paddingLeftSystemWindowInsets) {
            // Left padding takes the initial end padding in RTL and the initial start padding in
            // LTR, plus the system-bar left inset. Example: LTR with start 8 and left inset 24
            // gives 32.
            leftPadding = (isRtl ? endPadding : startPadding) + systemBarInsets.left;
        }

        if (bsb.paddingRightSystemWindowInsets) {
            rightPadding = (!isRtl ? endPadding : startPadding) + systemBarInsets.right;
        }

        // The cast requires MarginLayoutParams. Margins are written only when they differ from the
        // insets, and setLayoutParams runs once and only if a margin changed, so repeated
        // identical insets cause no layout-param update.
        ViewGroup.MarginLayoutParams paddingLp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        boolean marginChanged = false;
        if (bsb.marginLeftSystemWindowInsets && paddingLp.leftMargin != systemBarInsets.left) {
            paddingLp.leftMargin = systemBarInsets.left;
            marginChanged = true;
        }
        if (bsb.marginRightSystemWindowInsets && paddingLp.rightMargin != systemBarInsets.right) {
            paddingLp.rightMargin = systemBarInsets.right;
            marginChanged = true;
        }
        if (bsb.marginTopSystemWindowInsets) {
            if (paddingLp.topMargin != systemBarInsets.top) {
                paddingLp.topMargin = systemBarInsets.top;
                marginChanged = true;
            }
        }
        if (marginChanged) {
            v.setLayoutParams(paddingLp);
        }

        // Top padding is kept as it is. Only left, right and bottom come from the computation
        // above.
        v.setPadding(leftPadding, v.getPaddingTop(), rightPadding, bottomPadding);

        boolean handleGestureInsets = insetsState.handleGestureInsets;
        if (handleGestureInsets) {
            bsb.gestureInsetBottom = gestureInsets.bottom;
        }

        // bsb.updatePeekHeight() runs only when bottom padding or gesture insets were applied.
        if (!paddingBottomSystemWindowInsets && !handleGestureInsets) {
            return windowInsets;
        }

        bsb.updatePeekHeight();
        return windowInsets;
    }

    /**
     * Handled by the owner controller without consulting target.
     */
    @Override
    public void createForPlatformViewLayer(platformchannel.ViewCreationRequest request) {
        ((io.flutter.plugin.platform.PlatformViewsController) this.owner).channelHandler.createForPlatformViewLayer(request);
    }

    /**
     * As with offset, a resize for a view that the target controller resolves is dropped, and
     * wrapResult is never called for it.
     */
    @Override
    public void resize(platformchannel.ViewResizeRequest request, results.ResizeResultCallback wrapResult) {
        io.flutter.plugin.platform.PlatformViewsController2 controller2 = (io.flutter.plugin.platform.PlatformViewsController2) this.target;
        if (controller2.getPlatformViewById(request.viewId) != null) {
            return;
        }

        io.flutter.plugin.platform.PlatformViewsController controller = (io.flutter.plugin.platform.PlatformViewsController) this.owner;
        controller.channelHandler.resize(request, wrapResult);
    }

    /**
     * target is checked first, and owner is asked only when target's getPlatformViewById returns
     * null.
     */
    @Override
    public View getPlatformViewById(int id) {
        io.flutter.plugin.platform.PlatformViewsController2 controller2 = (io.flutter.plugin.platform.PlatformViewsController2) this.target;
        if (controller2.getPlatformViewById(id) != null) {
            return controller2.getPlatformViewById(id);
        }
        return ((io.flutter.plugin.platform.PlatformViewsController) this.owner).getPlatformViewById(id);
    }

    /**
     * Disposes through the target controller when it knows the id. Every other id goes to owner,
     * even when owner does not know it either.
     */
    @Override
    public void dispose(int viewId) {
        io.flutter.plugin.platform.PlatformViewsController2 controller2 = (io.flutter.plugin.platform.PlatformViewsController2) this.target;

        if (controller2.getPlatformViewById(viewId) != null) {
            controller2.channelHandler.dispose(viewId);
            return;
        }

        ((io.flutter.plugin.platform.PlatformViewsController) this.owner).channelHandler.dispose(viewId);
    }

    /**
     * Touch events are routed the same way, by touch.viewId, with target checked first.
     */
    @Override
    public void onTouch(platformchannel.ViewTouchEvent touch) {
        io.flutter.plugin.platform.PlatformViewsController2 controller2 = (io.flutter.plugin.platform.PlatformViewsController2) this.target;

        if (controller2.getPlatformViewById(touch.viewId) != null) {
            controller2.channelHandler.onTouch(touch);
            return;
        }

        ((io.flutter.plugin.platform.PlatformViewsController) this.owner).channelHandler.onTouch(touch);
    }

    /**
     * Detaches owner before target, the same order attachAccessibilityBridge uses.
     */
    @Override
    public void detachAccessibilityBridge() {
        ((io.flutter.plugin.platform.PlatformViewsController) this.owner).detachAccessibilityBridge();
        ((io.flutter.plugin.platform.PlatformViewsController2) this.target).detachAccessibilityBridge();
    }

    /**
     * Routed like dispose: target when it knows the view, owner otherwise.
     */
    @Override
    public void clearFocus(int viewId) {
        io.flutter.plugin.platform.PlatformViewsController2 controller2 = (io.flutter.plugin.platform.PlatformViewsController2) this.target;
        if (controller2.getPlatformViewById(viewId) != null) {
            controller2.channelHandler.clearFocus(viewId);
            return;
        }
        ((io.flutter.plugin.platform.PlatformViewsController) this.owner).channelHandler.clearFocus(viewId);
    }

    /**
     * Returns the owner's result unchanged. The target controller is not consulted.
     */
    @Override
    public long createForTextureLayer(platformchannel.ViewCreationRequest request) {
        return ((io.flutter.plugin.platform.PlatformViewsController) this.owner).channelHandler.createForTextureLayer(request);
    }

    /**
     * Wraps the owner callback. After the owner runs, a posted popup show is removed, any running
     * fade is cancelled, and a new fade to alpha 0 starts with a role-2 listener. The app callback
     * is then told the mode finished, actionMode is cleared, and insets and the back callback
     * state are refreshed.
     */
    @Override
    public void onDestroyActionMode(actionmode.ActionModeHandle mode) {
        ((actionmode.ActionModeCallback) this.owner).onDestroyActionMode(mode);

        DelegateImpl delegate = (DelegateImpl) this.target;
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }

        if (delegate.actionModeView != null) {
            insets.ViewAnimator fadeAnimator = delegate.fadeAnimator;
            // The old fade is cancelled first, so only the new animator drives the view's alpha.
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }

            insets.ViewAnimator animator = insets.ViewCompatBase.animate(delegate.actionModeView);
            animator.alpha(0.0F);
            delegate.fadeAnimator = animator;
            animator.setListener(new compat.FadeListener(this, 2));
        }

        ((compat.SupportActionCallback) delegate.appCompatCallback).onSupportActionModeFinished(delegate.actionMode);
        // Cleared only after the app callback, so that callback still receives the finished mode.
        delegate.actionMode = null;
        ViewGroup subDecor = delegate.subDecor;
        insets.InsetsRequester.requestApplyInsets(subDecor);
        // Runs last, after actionMode is cleared and insets are requested.
        delegate.updateBackCallbackState();
    }

    /**
     * Continuation for an RPC task. A failed task, or a result without the google.messenger key,
     * is passed through as the same task. When the key is present, the request bundle in target is
     * sent again through the owner client, and the resulting task, continued on the direct
     * executor, is returned.
     */
    @Override
    public Object then(tasks.TaskHandle completedTask) {
        cloudmessaging.RpcClient rpc = (cloudmessaging.RpcClient) this.owner;
        if (!completedTask.isSuccessful()) {
            return completedTask;
        }
        Bundle resultData = (Bundle) completedTask.getResult();
        if (resultData != null && resultData.containsKey("google.messenger")) {
            return rpc.sendRequest((Bundle) this.target).continueWith(executors.DirectExecutorHolder.INSTANCE, shared.ProxyFactory.PASS_THROUGH);
        }

        return completedTask;
    }

    /**
     * General constructor that stores target, role and owner as given.
     */
    public CameraCallbackDispatcher(Object target, int role, Object owner) {
        this.role = role;
        this.target = target;
        this.owner = owner;
    }

    /**
     * Same fields in a different order, with owner first. marker only tells this signature apart
     * and is not stored.
     */
    public CameraCallbackDispatcher(Object owner, Object target, int role, boolean marker) {
        this.role = role;
        this.owner = owner;
        this.target = target;
    }

    /**
     * Role 24 wraps a binder according to its interface descriptor. A platform Messenger goes in
     * owner and a compat proxy in target, and the other field stays null. Any other descriptor is
     * logged and throws RemoteException.
     */
    public CameraCallbackDispatcher(IBinder target) throws RemoteException {
        this.role = 24;
        String descriptor = target.getInterfaceDescriptor();
        if (Objects.equals(descriptor, "android.os.IMessenger")) {
            this.owner = new Messenger(target);
            this.target = null;
        } else if (Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            this.target = new cloudmessaging.MessengerCompatProxy(target);
            this.owner = null;
        } else {
            Log.w("MessengerIpcClient", "Invalid interface descriptor: " + descriptor);
            throw new RemoteException();
        }
    }

    /**
     * Role 29: the name goes in target and the registrar in owner.
     */
    public CameraCallbackDispatcher(String name, registration.Registrar registrar, dependency.DependencyRef dependencyRef) {
        this.role = 29;
        this.target = name;
        this.owner = registrar;
    }

    /**
     * Role 26: get() resolves sample rates against the maxSampleRate stored in target.
     */
    public CameraCallbackDispatcher(AudioSpecification audioSpec, Rational maxSampleRate) {
        this.role = 26;
        this.owner = audioSpec;
        this.target = maxSampleRate;
    }

    /**
     * Resolves the persisted JSON file once, caching it in owner under a double check that
     * synchronizes on this. The no-backup directory is preferred, and a file found only in the
     * regular files directory is moved there. If that move fails, the old path is returned for
     * this call, but owner already caches the no-backup path, so later calls return that path.
     */
    public File getPersistedInstallationFile() {
        if (this.owner == null) {
            synchronized (this) {
                if (this.owner == null) {
                    String fileName = "PersistedInstallation." + ((firebase.AppContextHolder) this.target).persistenceKey() + ".json";
                    firebase.AppContextHolder firebaseApp = (firebase.AppContextHolder) this.target;
                    firebaseApp.ensureNotDeleted();
                    File defaultFile = new File(firebaseApp.context.getNoBackupFilesDir(), fileName);
                    // Cached before the existence check, so even a missing file resolves to the
                    // no-backup path.
                    this.owner = defaultFile;
                    if (defaultFile.exists()) {
                        return (File) this.owner;
                    }

                    firebaseApp.ensureNotDeleted();
                    defaultFile = new File(firebaseApp.context.getFilesDir(), fileName);

                    // When neither location has a file, owner keeps the no-backup path for a later
                    // write to create.
                    if (defaultFile.exists() && !defaultFile.renameTo((File) this.owner)) {
                        Log.e("PersistedInstallation", "Unable to move the file from back up to non back up directory", new IOException("Unable to move the file from back up to non back up directory"));
                        return defaultFile;
                    }
                }
            }
        }

        return (File) this.owner;
    }

    /**
     * For each plane of the image registered under imageIdentifier, newly seen planes are
     * announced to Dart with their bytes, pixel stride and row stride, and identifiers are
     * returned in plane order. This needs the role-17 layout: target is a nested dispatcher whose
     * owner is the instance manager and whose target is the FlutterApi.
     */
    public ArrayList getPlaneProperties(Long imageIdentifier) {
        io.flutter.plugins.camerax.InstanceManager instanceManager = (io.flutter.plugins.camerax.InstanceManager) this.owner;
        ImageFrame imageProxy = (ImageFrame) instanceManager.getInstance(imageIdentifier);
        Objects.requireNonNull(imageProxy);
        ImagePlane[] planes = imageProxy.getPlanes();
        ArrayList planeList = new ArrayList<>();
        for (ImagePlane plane : planes) {
            ByteBuffer planeBuffer = plane.getBuffer();
            int remaining = planeBuffer.remaining();
            byte[] bytes = new byte[remaining];
            // Copying the remaining bytes advances the plane buffer's position to its limit. It
            // happens for every plane, even one that is already registered and will not be sent.
            planeBuffer.get(bytes, 0, remaining);
            Long pixelStride = (long) plane.getPixelStride();
            Long rowStride = (long) plane.getRowStride();
            com.it_nomads.fluttersecurestorage.ciphers.ReplyCallback reply = new com.it_nomads.fluttersecurestorage.ciphers.ReplyCallback(21);
            CameraCallbackDispatcher planeApi = (CameraCallbackDispatcher) this.target;
            io.flutter.plugins.camerax.InstanceManager planeInstanceManager = (io.flutter.plugins.camerax.InstanceManager) planeApi.owner;
            // Only planes not yet registered are sent. A known plane keeps its earlier identifier.
            if (!planeInstanceManager.containsInstance(plane)) {
                Long planeIdentifier = planeInstanceManager.addHostCreatedInstance(plane);
                io.flutter.plugins.camerax.FlutterApi flutterApi = (io.flutter.plugins.camerax.FlutterApi) planeApi.target;
                messagecodec.DefaultCodec messageCodec = new messagecodec.DefaultCodec();
                messagecodec.BinaryPort binaryMessenger = flutterApi.binaryMessenger;
                messagechannel.ChannelSender channel = new messagechannel.ChannelSender(binaryMessenger, "dev.flutter.pigeon.PlaneProxyFlutterApi.create", messageCodec, null);
                List arguments = Arrays.asList(new Serializable[]{planeIdentifier, bytes, pixelStride, rowStride});
                channel.send(new ArrayList<>(arguments), new io.flutter.plugins.camerax.ReplyForwarder(reply, 0));
            }
            // The identifier comes from the outer instance manager. With role 17, both managers
            // are the same object, so it matches the identifier sent to Dart.
            planeList.add(instanceManager.getIdentifierForStrongReference(plane));
        }
        return planeList;
    }

    /**
     * Serializes the entry to JSON and writes it to a temp file in the files directory, then
     * renames it onto the persisted file. JSON and I/O failures, including a failed rename, are
     * caught without rethrowing, so the caller gets no sign that the write failed.
     */
    public void writePersistedInstallation(installations.InstallationEntry prefs) {
        try {
            JSONObject json = new JSONObject();
            json.put("Fid", prefs.firebaseInstallationId);
            // Status is stored by its ordinal, so reordering RegistrationStatus would change the
            // meaning of files already written.
            json.put("Status", prefs.registrationStatus.ordinal());
            json.put("AuthToken", prefs.authToken);
            json.put("RefreshToken", prefs.refreshToken);
            json.put("TokenCreationEpochInSecs", prefs.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", prefs.expiresInSecs);
            json.put("FisError", prefs.fisError);

            firebase.AppContextHolder firebaseApp = (firebase.AppContextHolder) this.target;
            firebaseApp.ensureNotDeleted();
            Context context = firebaseApp.context;

            File tempFile = File.createTempFile("PersistedInstallation", "tmp", context.getFilesDir());
            try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                outputStream.write(json.toString().getBytes("UTF-8"));
            }
            if (!tempFile.renameTo(getPersistedInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException exception) {

        }
    }

    /**
     * A missing, unreadable or malformed file gives an empty JSON object, so every field falls
     * back to its default: null strings, zero times and ATTEMPT_MIGRATION status.
     */
    public installations.InstallationEntry readPersistedInstallation() {
        JSONObject json;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            try (FileInputStream inputStream = new FileInputStream(getPersistedInstallationFile())) {
                int bytesRead;
                // Reads 16384-byte chunks until read returns -1 at end of stream.
                while ((bytesRead = inputStream.read(buffer, 0, 16384)) >= 0) {
                    stream.write(buffer, 0, bytesRead);
                }
                json = new JSONObject(stream.toString());
            }
        } catch (IOException | JSONException exception) {
            json = new JSONObject();
        }

        String fid = json.optString("Fid", null);
        installations.RegistrationStatus status = installations.RegistrationStatus.ATTEMPT_MIGRATION;
        int ordinal = json.optInt("Status", status.ordinal());
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long tokenCreationEpochInSecs =
                json.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = json.optLong("ExpiresInSecs", 0L);
        String fisError = json.optString("FisError", null);

        installations.InstallationEntryBuilder builder = new installations.InstallationEntryBuilder();
        // The builder is first given defaults of zero times and ATTEMPT_MIGRATION, then
        // overwritten with the parsed values. setFlags bit 2 marks tokenCreationEpochInSecs as
        // set, and bit 1 marks expiresInSecs.
        builder.tokenCreationEpochInSecs = 0L;
        builder.setFlags = (byte) (builder.setFlags | 2);
        builder.setRegistrationStatus(status);
        builder.expiresInSecs = 0L;
        builder.setFlags = (byte) (builder.setFlags | 1);
        builder.firebaseInstallationId = fid;
        // A stored ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        builder.setRegistrationStatus(installations.RegistrationStatus.values()[ordinal]);
        builder.authToken = authToken;
        builder.refreshToken = refreshToken;
        builder.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        builder.setFlags = (byte) (builder.setFlags | 2);
        builder.expiresInSecs = expiresInSecs;
        builder.setFlags = (byte) (builder.setFlags | 1);
        builder.fisError = fisError;
        return builder.build();
    }

    /**
     * Time since boot, including deep sleep, in microseconds. It passes through owner's apply
     * before being returned.
     */
    public long getElapsedRealtimeMicros() {
        Long micros = TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos());
        return (Long) ((io.flutter.plugins.camerax.ReplyForwarder) this.owner).apply(micros);
    }

    /**
     * Counterpart of createFileLock: releases the lock in target and then closes the channel in
     * owner. If release throws, close is skipped and the error is only logged.
     */
    public void releaseFileLock() {
        try {
            ((FileLock) this.target).release();
            ((FileChannel) this.owner).close();
        } catch (IOException ex) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", ex);
        }
    }

    /**
     * Modes 0 to 2 are accepted as they are. Mode 3 also needs a screen flash instance and, when a
     * camera is bound, a lens facing value of 0. Any other value throws IllegalArgumentException.
     * The mode is stored and applied under the use case's lock, so the two steps are not
     * interleaved with other holders of that lock.
     */
    public void setFlashMode(Long identifier, Long flashMode) {
        core.ImageCaptureUseCase imageCaptureInstance = (core.ImageCaptureUseCase) ((io.flutter.plugins.camerax.InstanceManager) this.owner).getInstance(identifier);
        Objects.requireNonNull(imageCaptureInstance);
        int mode = flashMode.intValue();
        CameraLog.debug("ImageCapture", "setFlashMode: flashMode = " + mode);
        if (mode != 0 && mode != 1 && mode != 2) {
            if (mode != 3) {
                throw new IllegalArgumentException("Invalid flash mode: " + mode);
            }
            if (imageCaptureInstance.screenFlashWrapper.screenFlash == null) {
                throw new IllegalArgumentException("A ScreenFlash instance is required for FLASH_MODE_SCREEN but was not found. If value from PreviewView.getScreenFlash() is set to ImageCapture.setScreenFlash(), ensure PreviewView.setScreenFlashWindow() is invoked first.");
            }
            if (imageCaptureInstance.getBoundCamera() != null) {
                core.BoundCamera camera = imageCaptureInstance.getBoundCamera();
                if ((camera != null ? camera.getCameraInfo().getLensFacing() : -1) != 0) {
                    throw new IllegalArgumentException("Not a front camera despite setting FLASH_MODE_SCREEN");
                }
            }
        }
        synchronized (imageCaptureInstance.lock) {
            imageCaptureInstance.flashMode = mode;
            imageCaptureInstance.applyFlashMode();
        }
    }

    /**
     * Calls {@link System#nanoTime()} and converts the output to microseconds.
     *
     * <p>Note that {@link System#nanoTime()} can only be used to measure elapsed time and isn't
     * related to any other notion of system or wall-clock time. The zero value used by {@link
     * System#nanoTime()} is unspecified and the same value used in one JVM isn't guaranteed to be
     * used in another.
     */
    public long getUptimeMicros() {
        Long micros = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
        // As in getElapsedRealtimeMicros, the value passes through owner's apply.
        return (Long) ((io.flutter.plugins.camerax.ReplyForwarder) this.owner).apply(micros);
    }

    /**
     * Returns false for any view that target's getPlatformViewById resolves, without asking owner.
     */
    @Override
    public boolean usesVirtualDisplay(int viewId) {
        io.flutter.plugin.platform.PlatformViewsController2 controller2 = (io.flutter.plugin.platform.PlatformViewsController2) this.target;
        if (controller2.getPlatformViewById(viewId) != null) {
            return false;
        }
        return ((io.flutter.plugin.platform.PlatformViewsController) this.owner).usesVirtualDisplay(viewId);
    }

    /**
     * Role 8 keeps the view and input method manager and registers itself as the store's listener.
     * On Android 13 and later, the view is prepared first.
     */
    public CameraCallbackDispatcher(View view, InputMethodManager imm, tasks.ListenerSlot store) {
        this.role = 8;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            io.flutter.plugin.editing.Api33Impl.prepareView(view);
        }
        this.target = view;
        this.owner = imm;
        store.listener = this;
    }

    /**
     * Role 17 nests a role-20 dispatcher as its target, sharing the same instance manager. Roles
     * 18 and 20 get a FlutterApi target, and every other role gets a MessengerHolder target.
     */
    public CameraCallbackDispatcher(messagecodec.BinaryPort binaryMessenger, io.flutter.plugins.camerax.InstanceManager instanceManager, int role) {
        this.role = role;
        switch (role) {
            case 16:
                this.owner = instanceManager;
                this.target = new io.flutter.plugins.camerax.MessengerHolder(binaryMessenger);
                return;
            case 17:
                this.owner = instanceManager;
                // The nested role-20 dispatcher shares this binaryMessenger and instanceManager,
                // which getPlaneProperties relies on to match identifiers.
                this.target = new CameraCallbackDispatcher(binaryMessenger, instanceManager, 20);
                return;
            case 18:
                this.owner = instanceManager;
                this.target = new io.flutter.plugins.camerax.FlutterApi(binaryMessenger);
                return;
            case 20:
                this.owner = instanceManager;
                this.target = new io.flutter.plugins.camerax.FlutterApi(binaryMessenger);
                return;
            default:
                this.owner = instanceManager;
                this.target = new io.flutter.plugins.camerax.MessengerHolder(binaryMessenger);
                return;
        }
    }

    /**
     * Role 5: target is the app context holder used by the persisted-installation methods. owner
     * starts null and later becomes the cached file.
     */
    public CameraCallbackDispatcher(firebase.AppContextHolder owner) {
        this.role = 5;
        this.target = owner;
    }

    /**
     * Pass-through to the owner callback.
     */
    @Override
    public boolean onActionItemClicked(actionmode.ActionModeHandle mode, MenuItem item) {
        return ((actionmode.ActionModeCallback) this.owner).onActionItemClicked(mode, item);
    }

    /**
     * Role 11 wraps the activity in a new holder kept as target, with the instance manager as
     * owner.
     */
    public CameraCallbackDispatcher(io.flutter.plugins.camerax.InstanceManager owner, Activity activity) {
        this.role = 11;

        ActivityHolder holder = new ActivityHolder();
        this.owner = owner;
        this.target = holder;
        holder.activity = activity;
    }

    /**
     * Role 22 gets a proxy factory as target. Every other role gets a DisplayProvider, which
     * createMeteringPoint reads.
     */
    public CameraCallbackDispatcher(io.flutter.plugins.camerax.InstanceManager instanceManager, int role) {
        this.role = role;
        switch (role) {
            case 22: {
                shared.ProxyFactory proxyFactory = new shared.ProxyFactory(8);
                this.owner = instanceManager;
                this.target = proxyFactory;
                return;
            }
            default: {
                io.flutter.plugins.camerax.DisplayProvider displayProvider = new io.flutter.plugins.camerax.DisplayProvider();
                this.owner = instanceManager;
                this.target = displayProvider;
                return;
            }
        }
    }

    /**
     * Insets are requested on the sub-decor before the owner callback runs. The owner's return
     * value is passed back unchanged.
     */
    @Override
    public boolean onPrepareActionMode(actionmode.ActionModeHandle mode, menus.MenuModel menuInstance) {
        DelegateImpl delegate = (DelegateImpl) this.target;
        ViewGroup subDecor = delegate.subDecor;
        insets.InsetsRequester.requestApplyInsets(subDecor);
        return ((actionmode.ActionModeCallback) this.owner).onPrepareActionMode(mode, menuInstance);
    }

    /**
     * Role 13 builds the same kind of host state that role-12 focus callbacks read: activity,
     * instance manager and messenger.
     */
    public CameraCallbackDispatcher(messagecodec.BinaryPort binaryMessenger, io.flutter.plugins.camerax.InstanceManager owner, Activity activity) {
        this.role = 13;
        bridge.HostState hostState = new bridge.HostState(14, false);
        this.owner = owner;
        this.target = hostState;
        hostState.activity = activity;
        hostState.instanceManager = owner;
        hostState.messenger = binaryMessenger;
    }

    /**
     * An empty suffix gives an empty string. Otherwise a dot is prefixed, so "front" becomes
     * ".front".
     */
    public CameraCallbackDispatcher(messagecodec.BinaryPort binaryMessenger, String suffix) {
        this.role = 23;
        this.owner = binaryMessenger;
        this.target = suffix.isEmpty() ? "" : ".".concat(suffix);
    }

    @Override
    public boolean onCreateActionMode(actionmode.ActionModeHandle mode, menus.MenuModel menuInstance) {
        return ((actionmode.ActionModeCallback) this.owner).onCreateActionMode(mode, menuInstance);
    }

    /**
     * Nothing is sent when containsInstance returns true. In that case a null type is accepted, and
     * the null check only applies on the path that sends.
     */
    public void observeLiveData(androidx.lifecycle.LiveData liveData, io.flutter.plugins.camerax.LiveDataSupportedType type, com.it_nomads.fluttersecurestorage.ciphers.ReplyCallback callback) {
        io.flutter.plugins.camerax.InstanceManager instanceManager = (io.flutter.plugins.camerax.InstanceManager) this.owner;
        if (!instanceManager.containsInstance(liveData)) {
            Long liveDataIdentifier = instanceManager.addHostCreatedInstance(liveData);
            io.flutter.plugins.camerax.LiveDataSupportedTypeData typeData = new io.flutter.plugins.camerax.LiveDataSupportedTypeData();
            if (type == null) {
                throw new IllegalStateException("Nonnull field \"value\" is null.");
            }
            typeData.value = type;
            io.flutter.plugins.camerax.FlutterApi flutterApi = (io.flutter.plugins.camerax.FlutterApi) this.target;
            io.flutter.plugins.camerax.LiveDataFlutterApiCodec messageCodec = io.flutter.plugins.camerax.LiveDataFlutterApiCodec.INSTANCE;
            messagecodec.BinaryPort binaryMessenger = flutterApi.binaryMessenger;
            messagechannel.ChannelSender channel = new messagechannel.ChannelSender(binaryMessenger, "dev.flutter.pigeon.LiveDataFlutterApi.create", messageCodec, null);
            List arguments = Arrays.asList(new Object[]{liveDataIdentifier, typeData});
            channel.send(new ArrayList<>(arguments), new ReplyDispatcher(callback, 25));
        }
    }

    /**
     * When both arguments are null, the highest-available strategy is used. A fallback rule
     * without a bound size throws IllegalArgumentException. The strategy is registered under the
     * identifier Dart chose.
     */
    public void setResolutionStrategy(Long identifier, io.flutter.plugins.camerax.ResolutionInfo boundSize, Long fallbackRule) {
        resolution.ResolutionStrategyHandle resolutionStrategy;
        if (boundSize == null && fallbackRule == null) {
            resolutionStrategy = resolution.ResolutionStrategyHandle.HIGHEST_AVAILABLE;
        } else {
            if (boundSize == null) {
                throw new IllegalArgumentException(
                        "A bound size must be specified if a non-null fallback rule is specified to create a valid ResolutionStrategy.");
            }

            // Width and height are narrowed from Long to int.
            Size boundSizeHighest = new Size(boundSize.width.intValue(), boundSize.height.intValue());
            resolutionStrategy = new resolution.ResolutionStrategyHandle(fallbackRule.intValue(), boundSizeHighest);
        }
        ((io.flutter.plugins.camerax.InstanceManager) this.owner).addDartCreatedInstance(identifier, resolutionStrategy);
    }

    /**
     * Creates a metering point for the given camera against the display of the DisplayProvider's
     * context. It uses context.getDisplay on Android 11 and later, and the window manager's
     * default display before that. A null size falls back to 0.15. An unknown camera info
     * identifier throws NullPointerException.
     */
    public void createMeteringPoint(
            Long identifier,
            Double x,
            Double y,
            Double size,
            Long cameraInfoIdentifier) {
        io.flutter.plugins.camerax.InstanceManager instanceManager = (io.flutter.plugins.camerax.InstanceManager) this.owner;

        Object cameraInfoInstance = instanceManager.getInstance(cameraInfoIdentifier);
        Objects.requireNonNull(cameraInfoInstance);
        impl.CameraInfoCore cameraInfo = (impl.CameraInfoCore) cameraInfoInstance;

        io.flutter.plugins.camerax.DisplayProvider displayProvider = (io.flutter.plugins.camerax.DisplayProvider) this.target;
        Display display;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display = displayProvider.context.getDisplay();
        } else {
            display = ((WindowManager) displayProvider.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
        core.DisplayMeteringPointFactory factory = new core.DisplayMeteringPointFactory(display, 1, cameraInfo);

        FocusPoint meteringPoint;
        if (size == null) {
            meteringPoint = factory.createPoint(x.floatValue(), y.floatValue(), 0.15f);
        } else {
            meteringPoint = factory.createPoint(x.floatValue(), y.floatValue(), size.floatValue());
        }

        instanceManager.addDartCreatedInstance(identifier, meteringPoint);
    }

    /**
     * Unwraps the camera control's implementation and registers its Camera2 control under the
     * given identifier. checkArgument rejects controls whose implementation is not a Camera2 one,
     * before the cast.
     */
    public void bindCamera2Control(Long identifier, Long cameraControlIdentifier) {
        io.flutter.plugins.camerax.InstanceManager instanceManager = (io.flutter.plugins.camerax.InstanceManager) this.owner;
        impl.CameraControlCore cameraControl = (impl.CameraControlCore) instanceManager.getInstance(cameraControlIdentifier);
        Objects.requireNonNull(cameraControl);
        impl.CameraControlCore implementation = cameraControl.getImplementation();
        Checks.checkArgument(
                "CameraControl doesn't contain Camera2 implementation.",
                implementation instanceof camera2.Camera2ControlImpl);
        camera2.Camera2ControlImpl camera2ControlImpl = (camera2.Camera2ControlImpl) implementation;
        instanceManager.addDartCreatedInstance(identifier, camera2ControlImpl.camera2Control);
    }
}
