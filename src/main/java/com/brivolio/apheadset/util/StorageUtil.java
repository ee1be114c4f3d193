/*
 * Finds storage locations and free space for saving camera media. Both free-space methods create a
 * Camera folder if needed and return its free bytes, or a negative code when that cannot be
 * measured. getSdCardPath scans the kernel mount table for an sdcard mount and otherwise falls
 * back to the standard external storage directory.
 */
package com.brivolio.apheadset.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This utility class choose a place in the sd card to place pictures.
 */
public class StorageUtil {
    /**
     * Computed once at class load from the public DCIM directory; cameraDir is its Camera
     * subfolder.
     */
    public static final String dcimDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
    public static final String cameraDir = dcimDir + "/Camera";

    /**
     * Returns the free bytes in cameraDir, or a code: -2 while the media is being checked, -3 if
     * StatFs throws, and -1 for any other state or when the folder is missing or not writable
     * after mkdirs.
     */
    public static long getFreeSpace() {
        long spaceLeft = -1;

        String state = Environment.getExternalStorageState();
        Log.d("Storage", "External storage state=" + state);
        if (Environment.MEDIA_CHECKING.equals(state)) {
            spaceLeft = -2;
        } else if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = new File(cameraDir);
            dir.mkdirs();
            if (dir.isDirectory() && dir.canWrite()) {
                try {
                    StatFs stat = new StatFs(cameraDir);
                    // The cast to long comes before the multiply, so the product cannot overflow
                    // int; 1,000,000 free blocks of 4096 bytes is about 4.1 GB, far past the int
                    // range.
                    spaceLeft = (long) stat.getAvailableBlocks()
                            * stat.getBlockSize();
                } catch (Exception e) {
                    Log.i("Storage",
                            "Fail to access external storage", e);
                    spaceLeft = -3;
                }
            }
        }

        return spaceLeft;
    }
    
    /**
     * Works like getFreeSpace with the same codes but measures path + "/Camera", so "/mnt/sdcard"
     * checks "/mnt/sdcard/Camera". The state check still looks only at the primary external
     * storage.
     */
    public static long getFreeSpaceAt(String path) {
        long spaceLeft = -1;

        String state = Environment.getExternalStorageState();
        Log.d("Storage", "External storage state=" + state);
        if (Environment.MEDIA_CHECKING.equals(state)) {
            spaceLeft = -2;
        } else if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = new File(path+"/Camera");
            dir.mkdirs();
            if (dir.isDirectory() && dir.canWrite()) {
                try {
                    StatFs stat = new StatFs(path+"/Camera");
                    spaceLeft = (long) stat.getAvailableBlocks()
                            * stat.getBlockSize();
                } catch (Exception e) {
                    Log.i("Storage",
                            "Fail to access external storage", e);
                    spaceLeft = -3;
                }
            }
        }

        return spaceLeft;
    }
    
    /**
     * Looks up the sd card mount point in /proc/mounts, falling back to the
     * external storage directory.
     */
    public static String getSdCardPath() {
        String dir;
 
        BufferedInputStream bufferedInputStream =null;
        BufferedReader bufferedReader=null;
        try {
            Process process = Runtime.getRuntime().exec("cat /proc/mounts");
            bufferedInputStream = new BufferedInputStream(
                    process.getInputStream());
            bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                Log.i("CommonUtil:getSDCardPath", line);
                // A mount line matches when it mentions both sdcard and .android_secure. Its
                // second space-separated field is the mount point, and stripping the suffix turns
                // "/mnt/sdcard/.android_secure" into "/mnt/sdcard".
                if (line.contains("sdcard")
                        && line.contains(".android_secure")) {
                    String[] strArray = line.split(" ");
                    if ((strArray != null) && (strArray.length >= 5)) {
                        return strArray[1].replace("/.android_secure", "");
                    }
                }
                if (process.waitFor() != 0) {
                    if (process.exitValue() == 1)
                    {
                        Log.e("CommonUtil:getSDCardPath",
                                "\ufffd\ufffd\ufffd\ufffd\u05b4\ufffd\ufffd\u02a7\ufffd\ufffd!");
                    }
                }
            }
        } catch (Exception e) {
            Log.e("CommonUtil:getSDCardPath", e.toString());
        }finally{
        	   if (bufferedInputStream != null){
        		   try {
	                    bufferedInputStream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
        	   }
        	   if(bufferedReader != null){
        		   try {
        			   bufferedReader.close();
	               } catch (IOException e) {
	                   e.printStackTrace();
	               }
        	   }
        }
        // Reached when no line matches or the read fails.
        dir = Environment.getExternalStorageDirectory().getPath();
        return dir;
    }
    
    
}
