/*
 * Fetches remote images as Bitmaps on the thread pool held by DgApplication and hands each result,
 * or null on failure, to a listener through a Handler created on the calling thread. loadImage
 * downloads over HTTP and passes the decoded bitmap through Util.generatorBmBySize with 80.
 * loadThinImage uses loadImageLimited, which first reads only the image bounds and downsamples
 * large images before decoding. The single instance is created lazily under a lock.
 */
package com.common.async;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.Util;
import com.fenrevan.my.app.DgApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("HandlerLeak")
public class ImageLoaderUtil {

	public interface OnLoadImageListener {
		public void onLoadImage(Bitmap bm, String imageUrl);
	}

	private static ImageLoaderUtil instance = null;
	private static String TAG = "ImageLoaderUtil";

	private ImageLoaderUtil() {

	}

	public static synchronized ImageLoaderUtil getInstance() {
		if (instance == null) {
			instance = new ImageLoaderUtil();
		}
		return instance;
	}

	// 加载图片
	public void loadImage(final String url,
			final OnLoadImageListener listener) {
		// A null url or listener returns without any callback.
		if (url == null || listener == null) {
			return;
		}

		// Created on the caller's thread, so onLoadImage runs there; the caller needs a Looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				listener.onLoadImage((Bitmap) msg.obj, url);
			}
		};

		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL u = new URL(url);
					HttpURLConnection httpConnection = (HttpURLConnection) u
							.openConnection();
					// Any status other than 200 reports null; only MalformedURLException and
					// IOException become a null result, and other exceptions leave the worker
					// without a callback.
					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						sendMessage(handler, Util.generatorBmBySize(
								BitmapFactory.decodeStream(httpConnection
										.getInputStream()), 80));
					} else {
						sendMessage(handler, null);
					}
				} catch (MalformedURLException e) {
					sendMessage(handler, null);
				} catch (IOException e) {
					sendMessage(handler, null);
				}
			}
		});
		DgApplication.getInstance().pool.execute(th);
	}
	
	// 加载图片
		public void loadThinImage(final String url,
				final OnLoadImageListener listener) {
			// Delivery works as in loadImage; loadImageLimited returns null on any failure, and
			// the listener receives that null.
			if (url == null || listener == null) {
				return;
			}

			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					listener.onLoadImage((Bitmap) msg.obj, url);
				}
			};

			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bm=ImageLoaderUtil.loadImageLimited(url);
					sendMessage(handler, bm);
				}
			});
			DgApplication.getInstance().pool.execute(th);
		}

	/**
	 * The bitmap travels in the message object, so the Handler can pass it to the listener on its
	 * own thread.
	 */
	private void sendMessage(Handler handler, Bitmap bm) {
		Message msg = handler.obtainMessage();
		msg.obj = bm;
		handler.sendMessage(msg);
	}
	
	public static  Bitmap loadImageLimited(String url) {
		try {
			URL m = new URL(url);
			InputStream inputStream = (InputStream) m.getContent();
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			// Marking with Integer.MAX_VALUE lets reset always rewind after the bounds pass, at
			// the cost of buffering everything that pass reads.
			bis.mark(Integer.MAX_VALUE);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			Bitmap b = BitmapFactory.decodeStream(bis, null, opts);
			Log.i(TAG, "========AsyncImageLoader=====width=" + opts.outWidth
					+ "; height= " + opts.outHeight);
			// downsample images larger than 640x576 pixels
			if (opts.outWidth * opts.outHeight > 640 * 576) {
				// The sample size is the larger side over 120: 1280x960 is 1228800 pixels, above
				// 368640, giving 10 and 8, so inSampleSize is 10.
				int widthzoom = opts.outWidth / 120;
				int heightzoom = opts.outHeight / 120;
				int zoomRate = widthzoom >= heightzoom ? widthzoom
						: heightzoom;
				if (zoomRate <= 0)
					zoomRate = 1;
				opts.inSampleSize = zoomRate;
				Log.i(TAG, "====AsyncImageLoader===图片过大，被缩放 1/"
						+ zoomRate);
			}
			opts.inJustDecodeBounds = false;
			bis.reset();
			b = null;
			b = BitmapFactory.decodeStream(bis, null, opts);
			inputStream.close();
			bis.close();
			inputStream = null;
			bis = null;
			// Null when the second decode fails; caught errors are logged and also yield null.
			return b;
		} catch (MalformedURLException e1) {
			Log.i(TAG, e1.toString());
		} catch (IOException e) {
			Log.i(TAG, e.toString());
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		}
		return null;
	}

	
	
	
}
