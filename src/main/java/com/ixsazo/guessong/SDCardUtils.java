/*
 * Reads and writes files under one external-storage directory held in a mutable static path. Every
 * file path is built by plain string concatenation of SDCARD_DIR and a name, so any value passed
 * to setSDCARD must end with a separator; with the default, "a.jpg" becomes "/sdcard/.jhm/a.jpg".
 * getFile and saveFile call createDIR first, which creates the directory and a ".nomedia" marker
 * when they are absent, so the media scanner skips the stored files.
 */
package com.ixsazo.guessong;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SDCardUtils {
	private static String SDCARD_DIR = "/sdcard/.jhm/"; 
	private final static String NOMEDIA_FILE  = ".nomedia"; 

	public static void setSDCARD(String sdcards){
		SDCARD_DIR = sdcards;
	}
	
	public static String getSDCARDString(){
		return SDCARD_DIR;
	}
	
	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	public static boolean hasDIR()
	{
		File file=new File(SDCARD_DIR);
		return file.exists();
	}
	public static boolean hasNoMedia(){
		File file=new File(SDCARD_DIR + NOMEDIA_FILE);
		return file.exists();
	}
	/**
	 * Does nothing when the marker already exists. It returns false only when the outer block
	 * throws, while an exception from createNewFile is printed and true is still returned.
	 */
	public static boolean  createDIR(){
		if(!hasNoMedia()){
			File file=new File(SDCARD_DIR + NOMEDIA_FILE);
			try
			{
				// mkdirs creates the whole directory chain, so a missing parent folder such as the
				// base directory is also created.
				file.getParentFile().mkdirs();
				try{
					file.createNewFile();
					}
				catch(Exception e)
					{
					e.printStackTrace();
					}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
    
    public static boolean checkFileExists(String filename)
    {
    	File file=new File(SDCARD_DIR+filename);
    	return file.exists();
    }
	/**
	 * Reads a file from the SD card directory
	 */
	public static byte[] getFile(String filename)throws Exception {  		
		createDIR();
		InputStream in = new FileInputStream(SDCARD_DIR+filename); 		
		try {
			// The buffer is sized from available() and filled by one read call, and the finally
			// block closes the stream even when that read throws.
			byte[] buffer = new byte[in.available()];  		
			in.read(buffer);  		
			return buffer;  	
		} finally {
			in.close();  		
		}
	}  

	/**
	 * Saves a file to the SD card directory
	 */
	public static void saveFile(String filename,byte [] filecontent) throws Exception { 
		createDIR();
		// FileOutputStream replaces any existing file with this name instead of appending to it.
		OutputStream out = new FileOutputStream(SDCARD_DIR+filename);  	
		try {
			out.write(filecontent);  		
		} finally {
			out.close();
		}
	}
}
