/*
 * Keeps the device's media-stream volume in step with a level saved in the "audio"
 * SharedPreferences, an optional SeekBar and the hardware volume keys. Construction loads the
 * saved level, falling back to the current stream volume and then to a default, and applies it to
 * STREAM_MUSIC. setVideoSeekBar wires a SeekBar so that dragging it sets the stream volume and
 * saves it. onKeyDown moves the stream one step and pushes the new level to the preferences and
 * the SeekBar. The Context passed in must be an Activity, because defaultAudio casts it.
 */
package net.dravator.main.help;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.SeekBar;

/**
 * @ClassName: AudioPlayerHelper
 * @Description: 播放控制类
 */
public class AudioPlayerHelper
{
    /**
     * Assigned only in defaultAudio at construction, never updated afterwards; it gives the
     * SeekBar its first progress and is part of the ringer-mode test in onProgressChanged.
     */
    private int currentAudio;// 当前音量
    
    AudioManager mAudioManager;
    
    /**
     * Used only when getStreamVolume returns a negative value.
     */
    private static final int DEFAULT_VOLUME = 8;// 默认音量
    
    private SeekBar videoSeekBar;// 控制音量的seekbar
    
    private SharedPreferences audioSharedPreferences;// 保存当前的音量
    
    Context context;
    
    private IPlayeringCallBack playeringCallBack;
    
    public AudioPlayerHelper(Context context)
    {
        this.context = context;
        // Must run after context is assigned, because defaultAudio casts that field to Activity.
        defaultAudio();
    }
    
    /**
     * @Title: setVideoSeekBar
     * @Description: 设置音频seekbar
     * @param seekBar
     */
    public void setVideoSeekBar(SeekBar seekBar)
    {
        videoSeekBar = seekBar;
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
            {
                // Flag 0 changes the level without showing the system volume UI or playing a
                // sound.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                // Zero is not saved, so the last non-zero level stays stored; dragging from 5 down
                // to 0 leaves 5 in the preferences.
                if (progress > 0)
                {
                    saveAudio(progress);
                }
                // Silent mode is chosen only when the bar reaches 0 and the level loaded at
                // construction was also 0; every other change, including any progress above 0,
                // sets normal ringer mode.
                if (progress == 0 && currentAudio == 0)
                {
                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
                else
                {
                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }
        });
        // The listener is attached before setMax and setProgress, so when these calls change the
        // progress they also run onProgressChanged and apply the level to the stream.
        videoSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        videoSeekBar.setProgress(currentAudio);
    }
    
    /**
     * @Title: defaultAudio
     * @Description: 获取保存的或系统媒体音量，并默认设置为该音量值
     */
    private void defaultAudio()
    {
        mAudioManager = (AudioManager)((Activity)context).getSystemService(Context.AUDIO_SERVICE);
        audioSharedPreferences = ((Activity)context).getSharedPreferences("audio", Context.MODE_PRIVATE);
        // -1 marks that no level has been saved yet.
        currentAudio = audioSharedPreferences.getInt("audio", -1);
        if (currentAudio < 0)
        {
            currentAudio = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentAudio < 0)
            {
                currentAudio = DEFAULT_VOLUME;
                // Only the default is written back here; a level taken from the stream is applied
                // but not saved.
                saveAudio(currentAudio);
            }
        }
        // FLAG_PLAY_SOUND makes the system play a sound at the new level.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentAudio, AudioManager.FLAG_PLAY_SOUND);
    }
    
    /**
     * @Title: saveAudio
     * @Description: 保存当前音量
     * @param currentIndex
     */
    public void saveAudio(int currentIndex)
    {
        if (audioSharedPreferences != null)
        {
            SharedPreferences.Editor editor = audioSharedPreferences.edit();
            editor.putInt("audio", currentIndex);
            // commit writes synchronously on the calling thread and returns only after the write.
            editor.commit();
        }
    }
    
    /**
     * @Title: onKeyDown
     * @Description: 音量键调节媒体音量，保存并同步到seekbar
     * @param keyCode
     * @param event
     * @return
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            // Adjusts by one step, then reads the level back, because the stream clamps at its
            // limits and the actual result is what gets saved.
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    0);
            int currentVolume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            this.saveAudio(currentVolume);
            if (videoSeekBar != null)
            {
                // Setting progress also fires the SeekBar listener, which applies the same level
                // again and updates the ringer mode.
                videoSeekBar.setProgress(currentVolume);
            }
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    0);
            int currentVolume = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            this.saveAudio(currentVolume);
            if (videoSeekBar != null)
            {
                videoSeekBar.setProgress(currentVolume);
            }
        }
        // Returns true for every key code, volume keys or not.
        return true;
    }

    public void onStop() {
    }

    public void onPause() {
    }

    /**
     * @Title: onResume
     * @Description: 恢复时清除来电标记
     */
    public void onResume()
    {
        // Clears the incoming-call flag on resume.
        if (hasCallIn){
            hasCallIn = false;
        }
    }
    
    public interface IPlayeringCallBack
    {
        void player();

        void OpenUrl();
    }
    
    public void setPlayeringCallBack(IPlayeringCallBack playeringCallBack)
    {
        this.playeringCallBack = playeringCallBack;
    }
    
    boolean playering = false;
    /**
     * 播发器是否打开
     */
    boolean isOpne = false;
    private String playerUrl = "";
    private boolean hasCallIn = false;
}
