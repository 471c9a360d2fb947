/*
 * Loads remote images as Drawables, keeping fetched ones in a map keyed by the MD5 of the URL and
 * held through soft references, so the garbage collector may reclaim them. loadDrawable returns a
 * cached Drawable at once; otherwise it returns null, downloads on a new thread via
 * loadImageLimited, stores the result and delivers it to the callback through a Handler.
 * loadImageFromUrl is a plain download without size reduction.
 */
package com.common.async;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.common.MD532;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class AsyncImageLoader {
	/**
	 * Cache size limit; putImgToMap enforces it by clearing the whole map.
	 */
	private int mapsize = 30;

	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private static String TAG = "AsyncImageLoader";

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl,
				ImageView iv);
	}

	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback imageCallback, final ImageView iv) {
		Log.i(TAG, "===========imageUrl======" + imageUrl);
		final String key = MD532.getMD5(imageUrl);
		SoftReference<Drawable> softReference;
		synchronized (this) {
			softReference = imageCache.get(key);
		}
		// A soft reference whose Drawable was reclaimed, or one wrapping null from a failed
		// download, counts as a miss and starts a new download.
		if (softReference != null) {
			Drawable drawable = softReference.get();
			if (drawable != null) {

				return drawable;
			}
		}
		// The Handler binds to the calling thread's Looper, so the callback runs on that thread,
		// and loadDrawable must be called from a thread that has one.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (imageCallback != null) {
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl,
							iv);
				}
			}
		};
        new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageLimited(imageUrl);
				// A failed download is cached too, as a reference to null, and the callback still
				// receives null.
				putImgToMap(key, drawable);
				Log.i(TAG, "新下载图片drawable" + drawable);
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	public synchronized void putImgToMap(String key, Drawable dra) {

		// Once the map holds 31 entries, the next put clears it and does not store the new image,
		// so at most 31 entries are ever held.
		if (imageCache.size() > mapsize) {
			imageCache.clear();
		} else {

			imageCache.put(key, new SoftReference<Drawable>(dra));
		}
	}

	/**
	 * Returns null when the URL cannot be opened or the stream cannot be decoded; exceptions are
	 * only logged.
	 */
	public static Drawable loadImageFromUrl(String url) {
		URL m;
		InputStream i = null;
		try {
			m = new URL(url);
			i = (InputStream) m.getContent();
		} catch (Exception e1) {
			Log.i(TAG, e1.toString());
		}
		Drawable d = null;
		if (i != null)
			try {
				d = Drawable.createFromStream(i, "src");
			} catch (Exception e) {
				Log.i(TAG, e.toString());
			}
		return d;
	}

	public static Drawable loadImageLimited(String url) {
		try {
			Log.i(TAG, "=connect==imageurl===" + url);
			URL m = new URL(url);
			InputStream inputStream = (InputStream) m.getContent();
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			// The mark lets the stream be rewound after the bounds-only pass; if that pass reads
			// past 16 KB, reset throws and the method returns null.
			bis.mark(16 * 1024);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			opts.inJustDecodeBounds = true;
			Bitmap b = BitmapFactory.decodeStream(bis, null, opts);
			Log.i(TAG, "========AsyncImageLoader=====width=" + opts.outWidth
					+ "; height= " + opts.outHeight);
			// downsample images larger than 320x240 pixels
			 if (opts.outWidth * opts.outHeight > 320 * 240) {
				// The sample size is the larger side divided by 120: an 800x600 image (480000
				// pixels, above 76800) gives 6 and 5, so inSampleSize is 6.
				int widthzoom = opts.outWidth / 120;
				int heightzoom = opts.outHeight / 120;
				int zoomRate = widthzoom >= heightzoom ? widthzoom
						: heightzoom;
				if (zoomRate <= 0)
					zoomRate = 1;
				opts.inSampleSize = zoomRate;

			}
			opts.inJustDecodeBounds = false;
			bis.reset();
			b = null;
			b = BitmapFactory.decodeStream(bis, null, opts);
			inputStream.close();
			bis.close();
			inputStream = null;
			bis = null;
			// A failed second decode yields null rather than a Drawable.
			if (b == null)
				return null;
			Drawable d = new BitmapDrawable(b);
			return d;
		} catch (MalformedURLException e1) {
			Log.i(TAG, e1.toString());

		} catch (IOException e) {
			Log.i(TAG, e.toString());
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}
		return null;
	}

	public void printStatus() {
		Log.i(TAG, "=======imageCache=====size===" + imageCache.size());
	}
}
