/*
 * Rebuilds a FolderInfo from a parcel holding one Bundle, copying the folder name and path from
 * the keys FolderInfo defines; newArray only allocates an empty array of the requested size.
 */
package com.selmetix.folder;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

final class FolderInfoCreator implements Parcelable.Creator<FolderInfo> {
    @Override
    public final FolderInfo createFromParcel(Parcel source) {
        FolderInfo info = new FolderInfo();
        Bundle bundle = source.readBundle();
        info.folder_name = bundle.getString(FolderInfo.KEY_FOLDER_NAME);
        info.folder_path = bundle.getString(FolderInfo.KEY_FOLDER_PATH);
        return info;
    }

    @Override
    public final FolderInfo[] newArray(int size) {
        return new FolderInfo[size];
    }
}
