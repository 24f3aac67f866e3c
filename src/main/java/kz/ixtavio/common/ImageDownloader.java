/*
 * Wraps the image loader singleton. Every call builds fresh display options that always cache in
 * memory and cache on disc only when asked. It then either shows the image in a view or passes the
 * loaded result to a listener.
 */
package kz.ixtavio.common;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Loads images by address through the image loader that the application sets up; memory cached,
 * disc cached on request.
 */
public class ImageDownloader {

	private static DisplayImageOptions options(boolean cacheOnDisc) {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(cacheOnDisc).build();
	}

	/**
	 * Loads asynchronously and sets the image on the view itself.
	 */
	public static void download(String url, ImageView imageView, boolean cacheOnDisc) {
		ImageLoader.getInstance().displayImage(url, imageView, options(cacheOnDisc));
	}

	/**
	 * No view is involved, so the result reaches only the listener.
	 */
	public static void download(String url, boolean cacheOnDisc, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(url, options(cacheOnDisc), listener);
	}

	/**
	 * Halts the shared loader, so it affects every pending load, not only those started here.
	 */
	public static void stop() {
		ImageLoader.getInstance().stop();
	}
}
