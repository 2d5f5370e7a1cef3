package com.selmetix.online;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of an online list: name, singer, download url and licence url, as the server sends
 * them. Parcelled through the "songsData" extra; each genre's bean adds its own CREATOR.
 */
public abstract class SongBean implements Parcelable {
	private String songName;
	private String singerName;
	private String songDownloadUrl;
	private String licenseUrl;

	public SongBean() {
	}

	SongBean(Parcel in) {
		songName = in.readString();
		singerName = in.readString();
		songDownloadUrl = in.readString();
		licenseUrl = in.readString();
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSingerName() {
		return singerName;
	}

	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}

	public String getSongDownloadUrl() {
		return songDownloadUrl;
	}

	public void setSongDownloadUrl(String songDownloadUrl) {
		this.songDownloadUrl = songDownloadUrl;
	}

	public String getLicenseUrl() {
		return licenseUrl;
	}

	public void setLicenseUrl(String licenseUrl) {
		this.licenseUrl = licenseUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(songName);
		dest.writeString(singerName);
		dest.writeString(songDownloadUrl);
		dest.writeString(licenseUrl);
	}
}
