/*
 * Plays one music resource through a single lazily created MediaPlayer, with volume scaled by the
 * device's music stream level. playMusic creates the player on first use, and later calls resume
 * that same player. pauseMusic keeps the player, while stopMusic releases it, so the next
 * playMusic builds a new one.
 */
package net.bridelia.sbtrivia.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundManager 
{
	private MediaPlayer mediaPlayer = null;
	private AudioManager audioManager;
	
	public SoundManager(Context context)
	{
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	private float getDeviceVolume()
	{
		float curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Ratio of current to maximum music stream volume; for example, 7 of 15 gives about 0.47.
		return curVolume / maxVolume;
	}
	
	private float getTotalVolume(float weight)
	{
		float device = getDeviceVolume();
		float total = 0;
		// Either level below 0.1 mutes. Otherwise the result is their average, so a device level
		// of 0.5 and a weight of 0.8 give 0.65.
		if(device < 0.1 || weight < 0.1)
		{
			total = 0;
		}
		else
		{
			total = (device + weight) / 2.0f;
		}
		
		return total;
	}
	
	public void setMusicVolume(Context context, float percent)
	{
		// Only a playing player is adjusted; a paused or missing one keeps its old volume.
		if(mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.setVolume(getTotalVolume(percent), getTotalVolume(percent));
		}
	}
	
	public void playMusic(Context context, int resID)
	{
		// resID is used only when no player exists; while one exists, a different resource is
		// ignored and the current music resumes.
		if(mediaPlayer == null)
		{
			mediaPlayer = MediaPlayer.create(context, resID);
			mediaPlayer.setVolume(getDeviceVolume(), getDeviceVolume());
		}
		
		mediaPlayer.start();
	}
	
	public void stopMusic()
	{
		if(mediaPlayer != null)
		{
			if(mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	public boolean isPlaying()
	{
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}
	
	public void pauseMusic()
	{
		if(mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
		}
	}
}
