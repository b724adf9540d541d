/*
 * Builds two Dagger components when the application object is created and hands them out through
 * getters. Each component gets its own LoaderModule instance wrapping this application, and the
 * database component also gets a DbModule. The getters return null until onCreate has run
 * initializeComponents.
 */
package com.drabevik.skynet.applications;

import android.app.Application;

import com.drabevik.skynet.dependency_injection.components.DaggerDataLoaderComponent;
import com.drabevik.skynet.dependency_injection.components.DaggerDbComponent;
import com.drabevik.skynet.dependency_injection.components.DataLoaderComponent;
import com.drabevik.skynet.dependency_injection.components.DbComponent;
import com.drabevik.skynet.dependency_injection.modules.DbModule;
import com.drabevik.skynet.dependency_injection.modules.LoaderModule;

/**
 * This is the application entry point.
 */
public class OneApplication extends Application {
    protected DataLoaderComponent mDataLoaderComponent;
    protected DbComponent dbComponent;
    protected boolean isDisclaimerDisplayed;

    @Override
    public void onCreate() {
        super.onCreate();
        initializeComponents();
    }

    /**
     * A subclass can override this to supply other components; onCreate calls it only after
     * super.onCreate has finished.
     */
    protected void initializeComponents() {
        mDataLoaderComponent = DaggerDataLoaderComponent.builder()
                .loaderModule(new LoaderModule(this))
                .build();
        dbComponent = DaggerDbComponent.builder()
                .dbModule(new DbModule(this))
                .loaderModule(new LoaderModule(this))
                .build();
    }

    public DataLoaderComponent getDataLoaderComponent() {
        return mDataLoaderComponent;
    }

    public DbComponent getDbComponent() {
        return dbComponent;
    }
}
