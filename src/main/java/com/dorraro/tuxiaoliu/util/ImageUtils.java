/*
 * Image helpers: one writes a bitmap to a file path, and a package-visible static field holds the
 * bitmap that BitmapLoadTask decodes.
 */
package com.dorraro.tuxiaoliu.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 保存bitmap到本地
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format){
        File file = FileUtils.toFile(filePath);
        boolean isSave = false;
        // A null or zero-sized bitmap is never written, and false is returned.
        if(bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0){
            boolean haveFile = false;
            if(file != null){
                // An existing path is used only if it is a regular file, so a directory at that
                // path makes the save fail.
                if(file.exists()){
                    haveFile = file.isFile();
                }else{
                    File parentFile = file.getParentFile();
                    // The parent directory is ensured first; if that fails, no file is created and
                    // nothing is written.
                    if(FileUtils.ensureDir(parentFile)){
                        //新建文件
                        try {
                            haveFile = file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(haveFile){
                BufferedOutputStream bufferedOutputStream = null;
                System.out.println(bitmap.getWidth()+", "+bitmap.getHeight());
                try{
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                    // Quality 100 is requested, and the return value follows compress, so a failed
                    // encode gives false even though the file was created.
                    isSave = bitmap.compress(format, 100, bufferedOutputStream);
                }catch (IOException e){
                    e.printStackTrace();
                }finally {
                    FileUtils.closeQuietly(bufferedOutputStream);
                }
            }

        }
        return isSave;
    }



    static Bitmap decodedBitmap;
}
