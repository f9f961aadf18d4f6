// Stand-in for the device camera: the picture is the image file named by system property bencao.camera.image.
package device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Camera {

	/** 拍照：没有设置或读不出图片时返回null */
	public static Bitmap takePicture() {
		String path = System.getProperty("bencao.camera.image");
		if (path == null || path.isEmpty()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
