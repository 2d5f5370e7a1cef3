/*
 * Holds one lazily created MediaPlayer per genre in static fields, so each genre keeps its own
 * player for the life of the process, across activities. Each getter uses double-checked locking
 * on the class lock. The first null check avoids locking once the player exists, and the second
 * check inside the lock stops two threads from each creating a player.
 */
package com.selmetix.online;

import android.media.MediaPlayer;

public class MediaPlayUtil {

	/**
	 * volatile makes a player published by one thread visible as fully constructed to a thread
	 * reading it outside the lock.
	 */
	public volatile static MediaPlayer newRelease;
	public volatile static MediaPlayer popularMusic;
	public volatile static MediaPlayer hiphop;
	public volatile static MediaPlayer rock;
	public volatile static MediaPlayer rnb;
	public volatile static MediaPlayer blue;
	public volatile static MediaPlayer reggae;
	public volatile static MediaPlayer electronic;
	public volatile static MediaPlayer jazz;

	/**
	 * Each getter returns the same instance on every call after the first.
	 */
	public static MediaPlayer getNewReleaseMediaPlayer() {
		if (newRelease == null) {
			synchronized (MediaPlayUtil.class) {
				if (newRelease == null) {
					newRelease = new MediaPlayer();
				}
			}
		}
		return newRelease;
	}
	
	public static MediaPlayer getPopularMusicMediaPlayer() {
		if (popularMusic == null) {
			synchronized (MediaPlayUtil.class) {
				if (popularMusic == null) {
					popularMusic = new MediaPlayer();
				}
			}
		}
		return popularMusic;
	}

	public static MediaPlayer getHipHopMediaPlayer() {
		if (hiphop == null) {
			synchronized (MediaPlayUtil.class) {
				if (hiphop == null) {
					hiphop = new MediaPlayer();
				}
			}
		}
		return hiphop;
	}

	public static MediaPlayer getRockMediaPlayer() {
		if (rock == null) {
			synchronized (MediaPlayUtil.class) {
				if (rock == null) {
					rock = new MediaPlayer();
				}
			}
		}
		return rock;
	}

	public static MediaPlayer getRnBMediaPlayer() {
		if (rnb == null) {
			synchronized (MediaPlayUtil.class) {
				if (rnb == null) {
					rnb = new MediaPlayer();
				}
			}
		}
		return rnb;
	}

	public static MediaPlayer getBlueMediaPlayer() {
		if (blue == null) {
			synchronized (MediaPlayUtil.class) {
				if (blue == null) {
					blue = new MediaPlayer();
				}
			}
		}
		return blue;
	}
	
	public static MediaPlayer getReggaeMediaPlayer(){
		if(reggae == null){
			synchronized (MediaPlayUtil.class) {
				if(reggae == null){
					reggae = new MediaPlayer();
				}
			}
		}
		return reggae;
	}
	
	public static MediaPlayer getElectronicMediaPlayer(){
		if(electronic == null){
			synchronized (MediaPlayUtil.class) {
				if(electronic == null){
					electronic = new MediaPlayer();
				}
			}
		}
		return electronic;
	}
	
	/**
	 * JazzActivity takes its player from here in onCreate.
	 */
	public static MediaPlayer getJazzMediaPlayer(){
		if(jazz == null){
			synchronized (MediaPlayUtil.class) {
				if(jazz == null){
					jazz = new MediaPlayer();
				}
			}
		}
		return jazz;
	}
	
}
