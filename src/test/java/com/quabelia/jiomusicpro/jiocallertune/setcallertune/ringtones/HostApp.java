package com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones;

import com.facebook.soloader.SoLoader;
import com.quabelia.jiomusicpro.jiocallertune.setcallertune.ringtones.utils.AppController;

/**
 * The host's part under Robolectric: the host gives no native library folder, so SoLoader is put
 * in test mode before the app's own Application initialises Fresco.
 */
public class HostApp extends AppController {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
