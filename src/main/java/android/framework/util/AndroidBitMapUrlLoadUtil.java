package android.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidBitMapUrlLoadUtil {

	/**
	 * Decoded bitmaps keyed by image url and kept for the process. Nothing here removes an entry.
	 */
	private static Map<String, Bitmap> bitmaps = new ConcurrentHashMap<String, Bitmap>();

	public interface ImageCallback {
		void imageLoadSucc(ImageView imageView, String imageUrl);

		void imageLoadError(ImageView imageView, String imageUrl);
	}

	public static Bitmap getBitmap(String imageUrl) {
		return bitmaps.get(imageUrl);
	}

	/**
	 * 后台加载图片：有本地文件用本地文件，否则下载到本地文件；缩放解码后按地址缓存，再在UI线程回调
	 */
	public static void loadBitmap(Context context, final ImageView imageView, final int width, final int height, final String localPath,
			final String imageUrl, final ImageCallback imageCallback) {
		// A cached url answers at once, on the caller's thread.
		if (bitmaps.containsKey(imageUrl)) {
			imageCallback.imageLoadSucc(imageView, imageUrl);
			return;
		}
		// Callbacks of a background load arrive on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		AndroidUtil.postReallyNewThread("loadBitmapRunnable", new Runnable() {
			@Override
			public void run() {
				// The callbacks only report success. The bitmap itself is read with getBitmap.
				final Bitmap bitmap = loadBitmap(width, height, localPath, imageUrl);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							imageCallback.imageLoadSucc(imageView, imageUrl);
						} else {
							imageCallback.imageLoadError(imageView, imageUrl);
						}
					}
				});
			}
		});
	}

	private static Bitmap loadBitmap(int width, int height, String localPath, String imageUrl) {
		File file = new File(localPath);
		// A file already at localPath is decoded without downloading.
		if (!file.exists()) {
			byte[] bytes = FileDownUtil.getHttpBytes(imageUrl);
			if (bytes == null) {
				return null;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(bytes);
			} catch (Exception e) {
				return null;
			} finally {
				FileCloseUtil.closeFileOutputStream(fos);
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, options);
		// Sample by the smaller ratio so the image stays at least the target size: 480x320 for
		// 48x48 gives min(10, 6) = 6.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(localPath, options);
		if (bitmap == null) {
			// 解不出的文件删掉，以便换地址重新下载
			file.delete();
			return null;
		}
		bitmaps.put(imageUrl, bitmap);
		return bitmap;
	}
}
