/*
 * Deletes folder trees, creates nested folders, downloads a URL into a file and renders a drawable
 * resource to a PNG file. Every public operation overwrites the single rslt flag. getRslt must
 * therefore be read right after the call it belongs to, before another call on the same object.
 */
package com.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.fenrevan.my.R;
import com.fenrevan.my.app.DgApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Folder and image-file helpers. Each operation records whether it succeeded; getRslt returns
 * the result of the last one.
 */
public class FileOperate {

	private Activity act;
	private boolean rslt = false;

	public FileOperate() {
	}

	/** The activity supplies the resources of the default image. */
	public FileOperate(Activity act) {
		this.act = act;
	}

	public boolean getRslt() {
		return rslt;
	}

	/** Deletes the folder and everything in it. */
	public void delFolder(String path) {
		rslt = path != null && delete(new File(path));
	}

	/**
	 * Deletes the children depth-first and ignores their results. The folder itself is deleted
	 * only if it ends up empty, so one undeletable child makes the whole result false. A path that
	 * does not exist counts as success.
	 */
	private boolean delete(File f) {
		if (!f.exists())
			return true;
		File[] fs = f.listFiles();
		if (fs != null)
			for (File c : fs)
				delete(c);
		return f.delete();
	}

	/** Creates base/a/b/... for names "a|b|..." (empty names are skipped). */
	public void createFolders(String base, String names) {
		// names is split on a literal bar, because the backslashes stop it acting as regex
		// alternation. Base "/x" with "img||cache" yields "/x/img/cache".
		File f = new File(base);
		if (names != null)
			for (String n : names.split("\\|"))
				if (n.length() > 0)
					f = new File(f, n);
		rslt = f.isDirectory() || f.mkdirs();
	}

	/** Downloads the url (HTTP 200 only) into the file; getRslt tells whether it was saved. */
	public void saveUrlImag2File(String url, String file) {
		rslt = false;
		HttpURLConnection conn = null;
		File f = new File(file);
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// A non-200 reply returns with rslt false and leaves any existing file as it was.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return;
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(f);
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) > 0)
				fos.write(buf, 0, n);
			fos.close();
			is.close();
			rslt = true;
		} catch (Exception e) {
			// A failed or partial download removes the file, so no truncated image is left behind.
			f.delete();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** Writes the default image into the folder and returns its path ("" on failure). */
	public String saveDefalutImgToLocal(String dir) {
		rslt = false;
		Context ctx = act != null ? act : DgApplication.getInstance();
		File f = new File(dir, "defaultimg.png");
		try {
			Drawable d = ctx.getResources().getDrawable(R.drawable.defaultimg);
			// A drawable without an intrinsic size reports -1, so an 80 x 80 bitmap is drawn
			// instead.
			int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 80;
			int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 80;
			Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, w, h);
			d.draw(new Canvas(bm));
			f.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			rslt = true;
			return f.getAbsolutePath();
		} catch (Exception e) {
			return "";
		}
	}
}
