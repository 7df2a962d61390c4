/*
 * Switches call audio between the built-in speaker, the earpiece and attached headsets, and
 * restores the earlier audio settings afterwards. The first start saves the current mode and
 * speakerphone state, then each start enters communication mode and routes with headsets taking
 * priority. setSpeakerRoute works only between start and stop and records a successful choice so
 * later starts keep it. stop restores what start saved and clears the per-call state. Below API 31
 * routing uses the speakerphone flag; from API 31 it picks a communication device.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class AudioRouter {
    public final AudioManager audioManager;
    /**
     * Captured only on the first start after a stop, and put back by stop only below API 31.
     */
    public boolean savedSpeakerphone;
    public boolean speakerRequested;
    public boolean started;
    /**
     * Mode from before the call, put back by stop on every API level.
     */
    public int savedMode;
    /**
     * Choice made through setSpeakerRoute. Null means start follows speakerRequested instead.
     */
    public Boolean speakerOverride;

    public AudioRouter(Context context) {
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        // Dereferences the service so a null result fails here with a NullPointerException.
        systemService.getClass();
        this.audioManager = (AudioManager) systemService;
    }

    /**
     * With enforce set, an attached headset wins over the requested speaker or earpiece. Returns
     * whether the wanted route is now in place.
     */
    public final boolean routeToDevice(boolean useSpeaker, boolean enforce) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // On older APIs an active wired or SCO headset only needs the speakerphone turned off,
            // and that counts as success without checking.
            if (enforce && (this.audioManager.isWiredHeadsetOn() || this.audioManager.isBluetoothScoOn())) {
                this.audioManager.setSpeakerphoneOn(false);
                return true;
            }
            this.audioManager.setSpeakerphoneOn(useSpeaker);
            // Reads the flag back, so a change the system refused reports false.
            return this.audioManager.isSpeakerphoneOn() == useSpeaker;
        }
        List<AudioDeviceInfo> devices = this.audioManager.getAvailableCommunicationDevices();
        devices.getClass();
        // Device types preferred over the built-in earpiece or speaker (headsets, USB, Bluetooth, hearing aids)
        Integer[] headsetTypes = {AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET, AudioDeviceInfo.TYPE_HEARING_AID};
        LinkedHashSet<Integer> types = new LinkedHashSet<>(CollectionSizing.mapCapacity(6));
        for (int i = 0; i < 6; i++) {
            types.add(headsetTypes[i]);
        }
        AudioDeviceInfo headset = null;
        // Takes the first device, in the order the system lists them, whose type is in the headset
        // set. The array order does not rank the types.
        Iterator<AudioDeviceInfo> iterator = devices.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                headset = null;
                break;
            }
            AudioDeviceInfo next = iterator.next();
            if (types.contains(next.getType())) {
                headset = next;
                break;
            }
        }
        AudioDeviceInfo deviceInfo = headset;
        int wantedType = useSpeaker ? AudioDeviceInfo.TYPE_BUILTIN_SPEAKER : AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        // When enforce is false or no headset was found, falls back to the built-in speaker or
        // earpiece as requested. For example, routeToDevice(true, false) still selects the speaker
        // while a Bluetooth headset is attached.
        if (enforce && deviceInfo != null) {
            headset = deviceInfo;
        } else {
            headset = null;
            for (AudioDeviceInfo candidate : devices) {
                if (candidate.getType() == wantedType) {
                    headset = candidate;
                    break;
                }
            }
        }
        if (headset == null) {
            Log.w("CSAudio", "Requested device unavailable");
            return false;
        }
        AudioDeviceInfo communicationDevice = this.audioManager.getCommunicationDevice();
        // Already routed to a device with the same id: the set call is skipped and success
        // reported.
        if (communicationDevice != null && communicationDevice.getId() == headset.getId()) {
            return true;
        }
        boolean routed = this.audioManager.setCommunicationDevice(headset);
        Log.i("CSAudio", "Route type=" + headset.getType() + " success=" + routed);
        return routed;
    }

    public final boolean setSpeakerRoute(boolean enabled) {
        if (!this.started) {
            return false;
        }
        try {
            // enforce is false, so an explicit request overrides a connected headset.
            boolean routedTo = routeToDevice(enabled, false);
            if (routedTo) {
                // Stored only on success, so start never replays a switch that failed.
                this.speakerOverride = Boolean.valueOf(enabled);
            }
            return routedTo;
        } catch (Exception e) {
            Log.w("CSAudio", "Route failed", e);
            return false;
        }
    }

    public final void start(boolean useSpeaker) {
        try {
            if (!this.started) {
                // Saved only on the first start, so repeated starts during a call don't overwrite
                // the pre-call settings with communication mode.
                this.savedMode = this.audioManager.getMode();
                this.savedSpeakerphone = this.audioManager.isSpeakerphoneOn();
                this.started = true;
                this.speakerOverride = null;
            } else if (this.speakerRequested != useSpeaker) {
                this.speakerOverride = null;
            }
            this.speakerRequested = useSpeaker;
            this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            Boolean override = this.speakerOverride;
            routeToDevice(override != null ? override.booleanValue() : this.speakerRequested, true);
        } catch (Exception e) {
            Log.w("CSAudio", "Start failed", e);
        }
    }

    public final void stop() {
        if (!this.started) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                this.audioManager.clearCommunicationDevice();
            } else {
                this.audioManager.setSpeakerphoneOn(this.savedSpeakerphone);
            }
            this.audioManager.setMode(this.savedMode);
            Log.i("CSAudio", "Audio mode restored");
        } catch (Exception e) {
            Log.w("CSAudio", "Restore failed", e);
        } finally {
            // Reset in finally, so a failed restore still leaves the router stopped and ready for
            // a fresh start.
            this.started = false;
            this.speakerOverride = null;
            this.speakerRequested = false;
        }
    }
}
