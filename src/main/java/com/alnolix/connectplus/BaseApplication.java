package com.alnolix.connectplus;

import android.app.Application;

/**
 * Superclass of the app's Application, volley.AppController, which installs MultiDex itself.
 */
public class BaseApplication extends Application {
}
