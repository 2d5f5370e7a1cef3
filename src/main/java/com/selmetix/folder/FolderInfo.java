package com.selmetix.folder;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One folder that holds songs: its name and its path. Parcelled as one Bundle, the layout
 * FolderInfoCreator reads.
 */
public class FolderInfo implements Parcelable {
    public static final String KEY_FOLDER_NAME = "folder_name";
    public static final String KEY_FOLDER_PATH = "folder_path";
    public static final Parcelable.Creator<FolderInfo> CREATOR = new FolderInfoCreator();

    public String folder_name;
    public String folder_path;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FOLDER_NAME, folder_name);
        bundle.putString(KEY_FOLDER_PATH, folder_path);
        dest.writeBundle(bundle);
    }
}
