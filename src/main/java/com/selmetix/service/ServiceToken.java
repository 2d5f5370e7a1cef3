package com.selmetix.service;

import android.content.ContextWrapper;

/** What MusicUtils.bindToService hands back: the wrapper the binding was made on. */
public class ServiceToken {
    public ContextWrapper mWrappedContext;

    public ServiceToken(ContextWrapper context) {
        mWrappedContext = context;
    }
}
