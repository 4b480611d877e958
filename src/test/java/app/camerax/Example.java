/*
 * Drives three host-side paths through CameraCallbackDispatcher under Robolectric and prints what
 * each returns, without asserting anything. First it binds an image capture use case and sets its
 * flash mode. Then it writes a persisted installation and reads it back. Last, it builds audio
 * settings from a specification and a sample rate.
 */
package app.camerax;

import android.util.Rational;

import audio.AudioSettingsFactory;

import core.ImageCaptureUseCase;

import firebase.AppContextHolder;

import installations.InstallationEntry;
import installations.RegistrationStatus;

import io.flutter.plugins.camerax.InstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does the host's part and prints what came back: mvn -B test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        InstanceManager instanceManager = new InstanceManager();
        // Role 16 with a null port; the shared instance manager lets the bound use case be fetched
        // afterwards.
        CameraCallbackDispatcher imageCaptureApi = new CameraCallbackDispatcher(null, instanceManager, 16);
        // After this call, identifier 1 holds an ImageCaptureUseCase, which the cast below relies
        // on.
        imageCaptureApi.bindImageCapture(1L, 0L, 2L, null);
        imageCaptureApi.setFlashMode(1L, 1L);
        System.out.println("flash mode: " + ((ImageCaptureUseCase) instanceManager.getInstance(1L)).flashMode);

        // Built over an app context holder, the dispatcher acts as the installation store, so the
        // same instance can write and then read.
        CameraCallbackDispatcher installation = new CameraCallbackDispatcher(
                new AppContextHolder(RuntimeEnvironment.getApplication(), "app", "1:123:android:abc"));
        installation.writePersistedInstallation(new InstallationEntry(
                "fid-1", RegistrationStatus.REGISTERED, "auth", "refresh", 1700000000L, 3600L, null));
        InstallationEntry entry = installation.readPersistedInstallation();
        System.out.println("installation: " + entry.firebaseInstallationId + " " + entry.registrationStatus
                + " " + entry.authToken + " " + entry.refreshToken + " " + entry.tokenCreationEpochInSecs
                + " " + entry.expiresInSecs);

        // get() on a dispatcher built from a specification and a rate returns an
        // AudioSettingsFactory.
        AudioSettingsFactory audio = (AudioSettingsFactory) new CameraCallbackDispatcher(
                new AudioSpecification(), new Rational(48000, 1)).get();
        System.out.println("audio: source " + audio.audioSource + ", format " + audio.audioFormat + ", channels "
                + audio.channelCount + ", capture " + audio.captureSampleRate + " Hz, encode " + audio.encodeSampleRate + " Hz");
    }
}
