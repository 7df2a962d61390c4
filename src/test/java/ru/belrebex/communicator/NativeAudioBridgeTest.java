package ru.belrebex.communicator;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAudioBridgeTest {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** The page in the WebView posts to CSNativeAudio; returns what it is answered. */
    List<String> page(String command) {
        return SupportLibReflectionUtil.postMessage(this.activity.web, "CSNativeAudio", command, true);
    }

    @Test
    public void pageCommandsRouteTheSpeakerDuringACall() {
        assertEquals(Collections.singletonList("{\"ok\":false,\"reason\":\"no_call\"}"), page("status"));

        ShadowAudioManager audio = shadowOf(this.activity.getSystemService(AudioManager.class));
        // A phone with a speaker and no earpiece, so speaker_off cannot be routed.
        audio.setAvailableCommunicationDevices(Collections.singletonList(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(this.activity.web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"callId\":\"c1\",\"connected\":true,\"video\":false}");

        assertEquals(Collections.singletonList("{\"ok\":true,\"speaker\":false}"), page("status"));
        assertEquals(Collections.singletonList("{\"ok\":true,\"speaker\":true}"), page("speaker_on"));
        assertEquals(Collections.singletonList("{\"ok\":false,\"speaker\":true}"), page("louder"));
        assertEquals(Collections.singletonList("{\"ok\":false,\"speaker\":true}"), page("speaker_off"));
    }

    @Test
    public void otherOriginsPathsAndSubFramesGetNoReply() {
        this.activity.activeCallId = "c1";
        assertEquals(Collections.emptyList(), SupportLibReflectionUtil.postMessage(this.activity.web, "CSNativeAudio", "status", false));
        this.activity.web.loadUrl("https://portal.example/other/");
        assertEquals(Collections.emptyList(), page("status"));
        this.activity.web.loadUrl("https://other.example/communication/");
        assertEquals(Collections.emptyList(), page("status"));
    }
}
