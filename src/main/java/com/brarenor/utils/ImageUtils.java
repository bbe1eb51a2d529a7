/*
 * Static bitmap and file helpers. They decode images as RGB_565 with optional downscaling, write a
 * smaller JPEG or a plain copy of an image, read the emoji config lines and create files and
 * directories. Failures are printed, and the methods return null, false or a path whatever the
 * outcome.
 */
package com.brarenor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片处理辅助类
 */
public class ImageUtils {

	/**
	 * 根据图片位置生成缩放图片，文件不小于800KB时缩放
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param maxSize
	 *            目标大小（KB）
	 * @return 图片bitmap
	 */
	@SuppressWarnings("resource")
	public static Bitmap decodeScaledBitmap(String imagePath, int maxSize) {
		// The square root turns the KB budget into a side length. For example, maxSize 100 gives
		// sqrt(102400) = 320.
		double MAX_SIZE = Math.sqrt(maxSize * 1024);
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			File file = new File(imagePath);
			FileInputStream fis = new FileInputStream(file);
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(fis, null, opts);
			fis.close();
			// Scaling depends on a fixed 800 KB threshold, not on maxSize.
			if (file.length() >= 800 * 1024L) {
				Matrix matrix = new Matrix();
				double scaleW = MAX_SIZE / bitmap.getWidth();
				double scaleH = MAX_SIZE / bitmap.getHeight();
				// The larger ratio is used, so the shorter side becomes MAX_SIZE. Example:
				// 4000x3000 with MAX_SIZE 320 gives ratios 0.08 and 0.1067, so the result is about
				// 427x320. An image already smaller than that would get a ratio above 1, and it is
				// shrunk to 0.8 instead.
				double scale = Math.max(scaleW, scaleH);
				if (scale > 1)
					scale = 0.8;
				matrix.postScale((float) scale, (float) scale);
				Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				// createBitmap can return the source itself when no transform applies, so the
				// source is recycled only if a new bitmap was made.
				if (scaled != bitmap)
					bitmap.recycle();
				bitmap = scaled;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 根据图片位置按最大宽高生成缩放图片
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param maxWidth
	 *            图片最大宽
	 * @param maxHeight
	 *            图片最大高
	 * @return 图片bitmap，失败时为null
	 */
	public static Bitmap decodeCompressedBitmap(String imagePath, int maxWidth,
			int maxHeight) {
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			File file = new File(imagePath);
			fis = new FileInputStream(file);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;

			bitmap = BitmapFactory.decodeStream(fis, null, opts);
			float actualW = bitmap.getWidth();
			float actualH = bitmap.getHeight();

			// The image is decoded again only when the file is over 512 KB and exceeds a bound.
			// Ratios are rounded to the nearest integer: 4000/1000 + 0.5 = 4.5 becomes 4.
			// decodeSampledBitmap opens its own stream.
			if (file.length() > 512 * 1024 && (actualW > maxWidth || actualH > maxHeight)) {
				bitmap.recycle();
				int scaleX = (int) (actualW / maxWidth + 0.5);
				int scaleY = (int) (actualH / maxHeight + 0.5);

				int scale = Math.max(scaleX, scaleY);
				bitmap = decodeSampledBitmap(imagePath, scale);// 缩放得到一个缩略图
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			bitmap = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 不存在则创建文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 文件对象
	 */
	public static File createFileIfMissing(String filePath) {
		// The File is returned even if creation failed. Parent directories are not created here.
		File dirFile = null;
		try {
			dirFile = new File(filePath);
			if (!dirFile.exists())
				dirFile.createNewFile();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return dirFile;
	}

	/**
	 * 获取SD卡路径，当获取不到SD卡时，获取手机内存路径
	 * 
	 * @return 存储路径
	 */
	public static String getStoragePath() {
		// Falls back to the system data directory when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			return Environment.getDataDirectory().getPath();
		}
	}

	/**
	 * 根据需求进行图片压缩
	 * 
	 * @param savePath
	 *            保存路径前缀
	 * @param imagePath
	 *            原图路径
	 * @param maxSize
	 *            最大大小（KB）
	 * @return 压缩后图片路径
	 */
	@SuppressWarnings("resource")
	public static String compressImageFile(String savePath, String imagePath,
			int maxSize) {
		// The output name comes from the current time in milliseconds. The path is returned
		// whether or not writing succeeded.
		String ppath = savePath + System.currentTimeMillis()
				+ ".jpg";
		try {
			double MAX_SIZE = Math.sqrt(maxSize * 1024);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			File file = new File(imagePath);
			FileInputStream fis;
			fis = new FileInputStream(file);
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			Bitmap bitmapSrc = BitmapFactory.decodeStream(fis, null, opts);
			fis.close();
			// Here the threshold is maxSize itself, and an image smaller than MAX_SIZE falls back
			// to a 0.5 ratio.
			if (file.length() >= maxSize * 1024) {
				Matrix matrix = new Matrix();
				double scaleW = MAX_SIZE / bitmapSrc.getWidth();
				double scaleH = MAX_SIZE / bitmapSrc.getHeight();
				double scale = Math.max(scaleW, scaleH);
				if (scale > 1)
					scale = 0.5;
				matrix.postScale((float) scale, (float) scale);
				Bitmap bitmapDest = Bitmap.createBitmap(bitmapSrc, 0, 0,
						bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix,
						true);
				if (bitmapDest != bitmapSrc)
					bitmapSrc.recycle();
				saveBitmap(bitmapDest, ppath);
			} else {
				// Files below the threshold are copied byte for byte, so they keep their original
				// format despite the ".jpg" name.
				copyFile(imagePath, ppath);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ppath;
	}

	/**
	 * 读取表情文本行
	 * 
	 * @param context
	 *            上下文
	 * @return 表情配置行，读取失败时为null
	 */
	public static List<String> readEmojiLines(Context context) {
		List<String> content = null;
		BufferedReader reader = null;
		try {
			content = new ArrayList<String>();
			// The class loader finds "assets/emoji.txt" at the root of the APK rather than through
			// the AssetManager.
			InputStream is = context.getClass().getClassLoader()
					.getResourceAsStream("assets/emoji.txt");
			reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				content.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			content = null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}

	/**
	 * 复制文件
	 * 
	 * @param oldPathFile
	 *            源文件路径
	 * @param newPathFile
	 *            目标文件路径
	 */
	public static void copyFile(String oldPathFile, String newPathFile) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPathFile);
			// A missing source file produces no output and no error.
			if (oldfile.exists()) {
				inStream = new FileInputStream(oldPathFile);
				fs = new FileOutputStream(newPathFile);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param bitmap
	 *            图片
	 * @param filePath
	 *            保存路径
	 * @return 是否保存成功
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		// The bitmap is written at JPEG quality 100 and then recycled in every case, so the caller
		// must not use it afterwards. A null bitmap still returns true and leaves an empty file.
		File imageFile = createFileIfMissing(filePath);
		FileOutputStream fos = null;
		boolean result = false;
		try {
			fos = new FileOutputStream(imageFile);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			}
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 获取缩放图片
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param scale
	 *            采样比例
	 * @return 图片bitmap
	 */
	public static Bitmap decodeSampledBitmap(String imagePath, int scale) {
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = new FileInputStream(imagePath);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			// Example: a scale of 4 decodes at a quarter of the width and height, which is 1/16 of
			// the pixels. The decoder may round the scale down to a power of two.
			opts.inSampleSize = scale;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(is, null, opts);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static boolean fileExists(String fileName) {
		return new File(fileName).exists();
	}

	public static void ensureDirectory(String dirPath) {
		File fileDir = new File(dirPath);
		if (!fileDir.exists()) {
			// mkdirs also creates any missing parents. Its result is not checked.
			fileDir.mkdirs();
		}
	}
}
