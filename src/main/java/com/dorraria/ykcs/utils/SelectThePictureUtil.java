/*
 * Launches the system crop activity on a given image file, asking for a square 100 by 100 result
 * saved in the image cache folder. The target path is kept in the static PictureFilePath, which
 * each call overwrites, and the activity result comes back with request code
 * PHOTO_PICKED_WITH_DATA.
 */
package com.dorraria.ykcs.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 *  选取图片的工具
 */

public class SelectThePictureUtil {
    /**
     * 头像的跳转代码
     */

        public final static int PHOTO_PICKED_WITH_DATA = 3023;

        public static String PictureFilePath;



        /**
         * 对指定图片进行裁剪，结果保存到图片缓存目录
         *
         * @param
         */
        public static void doPickPhotoFromGalleryWithCrop(Activity activity,String filepath) {

            // getImageCacheDir is called twice here, and each call starts a storage permission
            // request.
            if(!TextUtils.isEmpty(CacheUtils.getImageCacheDir(activity))){
                // "kk" is a 24-hour clock, so morning and evening crops get distinct names.
                String fileName = DateFormat.format("yyyyMMddkkmmss",Calendar.getInstance(Locale.CHINA))+ ".jpg";
                PictureFilePath = CacheUtils.getImageCacheDir(activity) +"/" +fileName;

                Intent intent = new Intent("com.android.camera.action.CROP");

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                File file = new File(filepath);
                // The source is shared as a FileProvider content URI with a read grant flag, while
                // the output is given as a plain file URI.
                Uri photoURI = FileProvider.getUriForFile(activity,"com.dorraria.ykcs.fileprovider",file);

                intent.setDataAndType(photoURI, "image/*");
                // output : 裁剪结果的保存位置
                intent.putExtra("output", Uri.fromFile(new File(PictureFilePath)));

                intent.putExtra("crop", "true");
                // aspectX , aspectY :宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // outputX , outputY : 裁剪图片宽高
                intent.putExtra("outputX", 100);
                intent.putExtra("outputY", 100);
                activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            }
        }
}
