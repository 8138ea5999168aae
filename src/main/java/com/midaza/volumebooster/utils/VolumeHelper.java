/*
 * Reads, sets and reports the maximum of six system audio streams (music, ring, notification,
 * voice call, system and alarm) through one AudioManager taken from the context at construction.
 * Each setter clamps its input to the stream's own range: a negative value sets 0, a value above
 * getMaxVolume... sets that maximum, and only an in-range value is passed through unchanged. Every
 * set call passes flags 0, so no volume UI is shown and no sound is played. Only the in-range call
 * is wrapped in try/catch, which prints the stack trace and leaves the volume as it was.
 */
package com.midaza.volumebooster.utils;

import android.content.Context;
import android.media.AudioManager;

public class VolumeHelper {

    /**
     * Obtained once in the constructor and used by every method, so each instance reflects the
     * system audio service of the context it was built with.
     */
    private AudioManager audioManager;

    public VolumeHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolumeMusic() {
        // Returns the current index, which ranges from 0 up to getMaxVolumeMusic and is not a
        // percentage.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getVolumeRingtone() {
        return audioManager.getStreamVolume(AudioManager.STREAM_RING);
    }
    public int getVolumeNotification() {
        return audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
    }
    public int getVolumeVoiceCall() {
        return audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }
    public int getVolumeSystem() {
        return audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    }
    public int getVolumeAlarm() {
        return audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
    }


    /**
     * With a music maximum of 15, setVolumeMusic(20) sets 15, setVolumeMusic(-3) sets 0 and
     * setVolumeMusic(7) sets 7.
     */
    public void setVolumeMusic(int volume) {
        if(volume<0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }else if (volume > getMaxVolumeMusic()){
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, getMaxVolumeMusic(), 0);
        }else {
            // A failure from the system call is printed and otherwise ignored, so the caller gets
            // no signal that the volume did not change.
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Clamps to 0 or getMaxVolumeRingtone the same way as setVolumeMusic.
     */
    public void setVolumeRingtone(int volume) {
        if(volume<0) {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        }else if (volume > getMaxVolumeRingtone()){
            audioManager.setStreamVolume(AudioManager.STREAM_RING, getMaxVolumeRingtone(), 0);
        }else {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
    public void setVolumeNotification(int volume) {
        if(volume<0) {
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
        }else if (volume > getMaxVolumeNotification()){
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, getMaxVolumeNotification(), 0);
        }else {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Clamps using getMaxVolumeVoiceCall; the voice-call range differs from the music range.
     */
    public void setVolumeVoiceCall(int volume) {
        if(volume<0) {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
        }else if (volume > getMaxVolumeVoiceCall()){
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, getMaxVolumeVoiceCall(), 0);
        }else {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public void setVolumeSystem(int volume) {
        if(volume<0) {
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
        }else if (volume > getMaxVolumeSystem()){
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, getMaxVolumeSystem(), 0);
        }else {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, 0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Clamps to 0 or getMaxVolumeAlarm before setting.
     */
    public void setVolumeAlarm(int volume) {
        if(volume<0) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        }else if (volume > getMaxVolumeAlarm()){
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, getMaxVolumeAlarm(), 0);
        }else {
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * The maximum index comes from the device, so the clamping in each setter follows that
     * device's range.
     */
    public int getMaxVolumeMusic(){
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolumeRingtone(){
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }
    public int getMaxVolumeNotification(){
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
    }
    public int getMaxVolumeVoiceCall(){
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }
    public int getMaxVolumeSystem(){
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    }
    public int getMaxVolumeAlarm(){
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    }

}
