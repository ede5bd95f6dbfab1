/*
 * Holds one mutable, app-wide path for the image directory.
 */
package net.ralrivia.cjsjt.path;

public class Globals {
	public static  String IMAGE_DIR="/sdcard/ralrivia/image";
}
