/*
 * Application subclass whose static block sets storage paths once, when the class loads. Both file
 * paths append one shared millisecond reading (0–999) directly to the WXJS path: 42 gives
 * .../WXJS42image.jpg and .../WXJS42video.mp4.
 */
package net.ralrivia.cjsjt.path;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.util.Calendar;

public class GuavaBean extends Application {

	public final static String STOREAGE_PATH;
	public static String videoUri ;
	public static String imgUri ;
	public static boolean isSaveIcon=false;
	public  static  int   DelayTime =0;
	static {
		Calendar calendar=Calendar.getInstance(); 
		File storageDir = Environment.getExternalStorageDirectory();
		STOREAGE_PATH = storageDir + "/WXJS";

		imgUri = STOREAGE_PATH + calendar.get(Calendar.MILLISECOND)
				+ "image.jpg";
		 videoUri = STOREAGE_PATH + calendar.get(Calendar.MILLISECOND)
				+ "video.mp4";
	}

}
