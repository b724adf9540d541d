/*
 * Provides the DataLoader as a OneApiDataLoader built from the Context passed to the constructor;
 * the Singleton scope makes the component build it only once.
 */
package com.drabevik.skynet.dependency_injection.modules;

import android.content.Context;

import com.drabevik.skynet.loaders.DataLoader;
import com.drabevik.skynet.loaders.OneApiDataLoader;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class LoaderModule {

    protected Context mContext;

    public LoaderModule(Context context) {
        this.mContext = context;
    }

    @Provides
    @Singleton
    public DataLoader provideDataLoader(){
        return new OneApiDataLoader(this.mContext);
    }

}
