/*
 * Shares one AsyncImageLoader app-wide and logs its cache size.
 */
package com.common.async;

public class NetUtil {
	public static AsyncImageLoader asyncImageLoader = new AsyncImageLoader();



	public static void printStatus() {
		asyncImageLoader.printStatus();
	}
}
