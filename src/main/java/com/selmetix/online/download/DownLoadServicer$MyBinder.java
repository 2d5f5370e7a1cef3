package com.selmetix.online.download;

import android.os.Binder;

/**
 * Returned from onBind so bound clients can reach the service object directly.
 */
public class DownLoadServicer$MyBinder extends Binder
{

    public DownLoadServicer getDownLoadServicer()
    {
        return servicer;
    }

    final DownLoadServicer servicer;

    public DownLoadServicer$MyBinder(DownLoadServicer servicer)
    {
        super();
        this.servicer = servicer;
    }
}
