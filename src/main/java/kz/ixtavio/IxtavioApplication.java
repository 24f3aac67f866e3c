/*
 * Starts process-wide services when the application is created, before any screen runs, so static
 * helpers can reach a context and images can load.
 */
package kz.ixtavio;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import kz.ixtavio.utils.DeviceUtil;

/**
 * Gives the utilities the application context and sets up the image loader.
 */
public class IxtavioApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first: DataUtil reads its preferences through this context, so any session check
        // depends on it being set.
        DeviceUtil.setContext(getApplicationContext());
        // ImageDownloader's calls depend on this init having already run.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }
}
