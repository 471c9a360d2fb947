/*
 * Runs one JUnit test as a program that drives the app from launch to its quit dialog, printing a
 * banner after each step so the console shows how far it got. The final loop has no exit, so the
 * test method cannot return normally and the run ends only when the process ends.
 */
package com.fenrevan.my;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stub server, launches MainActivity as the launcher
 * does, prints the home screen's texts, writes target/home.png, then quits through "Quit program?".
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	/**
	 * Lets the test run from a plain java command; JUnitCore.main runs the class and then exits
	 * the JVM with a status taken from the result.
	 */
	public static void main(String[] args) {
		JUnitCore.main(StartApp.class.getName());
	}

	@Test
	public void start() throws Exception {
		Activity home = startApp();
		for (int i = 0; i < 30; i++) { // the ads' images load on their own threads
			Thread.sleep(100);
			idle();
		}
		System.out.println("=== home screen ===\n" + screenText(home));
		View root = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and createBitmap throws on a zero width
		// or height, so the window must already have been laid out.
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		// The result of mkdirs is ignored, so a folder that cannot be made shows up as the
		// FileOutputStream below failing.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== wrote target/home.png ===");
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		System.out.println("=== " + dialogMessage() + "-> Quit ===");
		// The hook is added before the click so the banner still prints if the quit path exits the
		// JVM while the loop below is running.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("=== the app ended the process ===")));
		dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		while (true) { // AppControl.stop ends the process once the screens are finished
			idle();
			Thread.sleep(100);
		}
	}
}
