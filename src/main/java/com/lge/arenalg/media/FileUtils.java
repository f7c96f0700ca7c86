/*
 * Writes images and copies files on storage, builds app directory paths, deletes directory trees
 * and asks the media scanner to index new files. An instance holds one bitmap compressed once in
 * its constructor, so writeTo can write those same bytes to any number of files. The static
 * helpers are independent of one another and report I/O errors only by printing the stack trace.
 */
package com.lge.arenalg.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.lge.arenalg.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	
	private byte[] imageBytes;
	
	/*
	 * Compresses the bitmap into memory at the given quality
	 */
	public FileUtils(Bitmap originImage, Bitmap.CompressFormat fmt, int quality) {
	    ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    originImage.compress(fmt, quality, stream);
	    // Only the compressed bytes are kept, so later changes to the bitmap do not reach writeTo.
	    imageBytes = stream.toByteArray();
	}
	
	/**
	 * IOException is only printed, so the caller gets no signal that the write failed. The file
	 * is closed either way.
	 */
	public final void writeTo(File resultFile) {
	    try {
	    	resultFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(resultFile);
			try {
			    fos.write(imageBytes);
			} finally {
			    fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
	public static String getImagesDirectory() {
		// The suffix is appended to the base path itself, giving a sibling such as ArenaLG -
		// Images beside ArenaLG rather than a folder inside it. The path is returned whether or
		// not mkdirs succeeds.
		String path = getBaseDirectory() + " - Images";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}
	
	public static String getMyGamesDirectory() {
		String path = getBaseDirectory() + " - Meus Jogos";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}
	
	public static String getGamesDirectory(Context context) {
		// This directory lives under the app's private files directory rather than on external
		// storage.
		String path = context.getFilesDir().getAbsolutePath() + File.separator + "Meus_Jogos";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}
	
	public static String getBaseDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ArenaLG";
	}
	
	public static void scanFile(Context context, File file) {
		// A null MIME type array lets the scanner infer the type from the file extension;
		// MediaScanListener ignores the result.
		MediaScannerConnection.scanFile(context, new String[] { file.toString() }, null, new MediaScanListener());
	}
	
	public static void scanPath(Context context, String file) {
		scanFile(context, new File(file));
	}
	
	public static void copyStream(InputStream in, File dst) {
    	OutputStream out = null;
		// Any existing destination is removed and its parent folders are created before writing.
		dst.delete();
		dst.getParentFile().mkdirs();
        try {
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } finally {
        	// The caller's input stream is closed here too. Each close has its own try, so one
        	// failing close does not skip the other.
        	try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	
	public static void copyFile(String source, String output) {
		try {
			File src = new File(source);
			File dst = new File(output);
			dst.delete();
			dst.getParentFile().mkdirs();
			
			// Both files are closed whether or not the copy succeeds.
			try (FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dst)) {
				// The data goes through one buffer sized by in.available(), with a single read and
				// a single write.
				byte[] buf = new byte[in.available()];
				in.read(buf);
				out.write(buf);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }
	
	public static void deleteRecursively(File node) {
        // An empty directory is deleted at once. Otherwise its children are removed first, and the
        // directory is deleted only if it ended up empty, so a child that could not be deleted
        // leaves its parents in place.
        if (node.isDirectory()) {
            if (node.list().length == 0) {
                node.delete();
                return;
            }
            for (String subNode : node.list()) {
                File file = new File(node, subNode);
                deleteRecursively(file);
            }
            if (node.list().length == 0) {
                node.delete();
                return;
            }
        } else {
            node.delete();
        }
    }
	
	/*
	 * Convenience method
	 */
	public static boolean isVideoFile(Context context, String fileName) {
		// Returns true only for a non-empty name of an existing file that ends in a dot plus the
		// extension from message_video_file_extension.
		if (fileName != null && (!fileName.equals("")) && (new File(fileName).exists())) {
			if (fileName.endsWith("." + context.getResources().getString(R.string.message_video_file_extension))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
