/*
 * Runs the fragment's folderScan over its current folderPath off the UI thread;
 * DeleteClickListener starts it after a file is removed.
 */
package com.selmetix.folder;

final class FileScanRunnable implements Runnable{

    final DeleteClickListener deleteClickListener;
    
    FileScanRunnable(DeleteClickListener deleteClickListener) {
        super();
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public final void run() {
        deleteClickListener.fragment.folderScan(deleteClickListener.fragment.folderPath);
    }
    
}
