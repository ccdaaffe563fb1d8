/*
 * Stores and reads image files in one directory, each named by a key that ImageManager and
 * ImagePaser derive from the URL's MD5 digest. File paths are formed by appending the key to path,
 * so setPath must run before use. The save methods return SUCCESS or a negative error code and
 * return ERR_FILE_EXISTS rather than replace an existing file.
 */
package com.netease.common.image_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalImageManager {

	public final static int ERR_SD_INVALID = -1;
	public final static int ERR_NO_SPACE = -2;
	public final static int ERR_FILE_EXISTS = -3;
	public final static int ERR_CREATE_FILE = -4;
	public final static int ERR_IO = -5;
	
	public final static int SUCCESS = 0;
	
	/**
	 * Joined to names without a separator, so it must end with one: "/cache/img/" plus "ab12"
	 * gives "/cache/img/ab12".
	 */
	static String path = "";
	
	/**
	 * Deletes only the directory's direct entries; File.delete does not remove a non-empty
	 * subdirectory.
	 */
	public static void clean(){
		File fPath = new File(path);
		if(fPath.exists() && fPath.isDirectory()){
			File[] files = fPath.listFiles();
			if(files != null){
				for(int i = 0; i < files.length; i++){
					files[i].delete();
				}
			}
		}
	}
	
	public static boolean delImage(String url){
		try {
			String fileName = url;
			File file = new File(path+fileName);
			if (file.exists()) {
				return file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns -1 for a missing file, which ImageManager reads as a cache miss; an empty file
	 * reports 0.
	 */
	public static long getFileSize(String url){
		String fileName = url;
		File file = new File(path+fileName);
		if (file.exists() == false) {
			return -1;
		}
		long size = file.length();
		return size;
	}
	
	/**
	 * decodeFile returns null for a missing or undecodable file; only a thrown exception deletes
	 * the file.
	 */
	public static Bitmap loadImage(String url){
		try{
			Bitmap img = BitmapFactory.decodeFile(path+url);
			return img;
		}catch(Exception e){
			delImage(url);
			return null;
		}
	}
	
	/**
	 * Encodes the bitmap as PNG; a failed write deletes the partial file and yields ERR_IO.
	 */
	public static int saveBmp(Bitmap img, String md5){
		int result = 0;
		if (img == null) {
			return ERR_IO;
		}
		try {
			File f = new File(path+md5);
			if (f.exists()) {
				return ERR_FILE_EXISTS;
			}
			if (f.createNewFile()) {			
				FileOutputStream fos = new FileOutputStream(f);
				try {
					img.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
				} catch (IOException e) {
					f.delete();
					throw e;
				} finally {
					fos.close();
				}
			} else {
				return ERR_CREATE_FILE;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = ERR_IO;
			System.out.println("finish write:" + md5);
		}
		return result;
	}
	
	public static int saveImage(String md5, InputStream ins){
		int result = 0;
		try {
			long size = 0;
			long start = System.currentTimeMillis();
			File f = new File(path+md5);
			if (f.exists()) {
				return ERR_FILE_EXISTS;
			}
			if (f.createNewFile()) {			
				FileOutputStream fos = new FileOutputStream(f);									
				byte[] buffer = new byte[512];
				int len = 0;
				// the loop only ends through the exception raised at the end of the stream
				try{
					// At end of stream read returns -1, and write rejects the negative length with
					// a runtime exception. The second handler catches it and keeps the file, while
					// an IOException deletes the file and yields ERR_IO.
					while(true){
						len = ins.read(buffer);
						fos.write(buffer, 0, len);
						size += len;
					}					
				}catch(IOException e){
					e.printStackTrace();
					f.delete();
					result = ERR_IO;
					fos.close();
				}catch(Exception e){
					e.printStackTrace();
					fos.flush();
					fos.close();
				}
			} else {
				result = ERR_CREATE_FILE;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = ERR_IO;
			System.out.println("finish write:" + md5);
		}finally{
			try{
				// The stream is closed on every path, including the early ERR_FILE_EXISTS return.
				ins.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Writes the whole array at once; on failure the partial file is deleted and the rethrown
	 * exception becomes ERR_IO.
	 */
	public static int saveImage(String md5, byte[] data){
		int result = 0;
		try {
			File f = new File(path+md5);
			if (f.exists()) {
				return ERR_FILE_EXISTS;
			}
			if (f.createNewFile()) {			
				FileOutputStream fos = new FileOutputStream(f);
				try {
					fos.write(data);
				} catch (IOException e) {
					f.delete();
					throw e;
				} finally {
					fos.close();
				}
			} else {
				return ERR_CREATE_FILE;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = ERR_IO;
			System.out.println("finish write:" + md5);
		}
		return result;
	}

	public static void setPath(String path) {
		LocalImageManager.path = path;
	}
	
	public static void updateFileTime(String md5){
		File f = new File(md5);
		f.setLastModified(System.currentTimeMillis());
	}

}
