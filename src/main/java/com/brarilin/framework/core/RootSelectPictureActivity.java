/*
 * Base screen that asks for the needed runtime permissions through RxPermissions and only then
 * starts a camera, single-pick or multi-pick intent under its own request code. Camera output goes
 * to a new file in RootConfig.PHOTO_PATH or the cache directory, and picked gallery items are
 * copied into such files. onActivityResult turns the answer into one or several paths for
 * selectPictureFilePath, or calls cancleSelectPicture with a reason on denial, cancellation or an
 * empty result. mCameraFile and mMaxSelect are set when an intent is built and read when its
 * result returns.
 */
package com.brarilin.framework.core;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.rxpermissions.RxPermissions;
import com.brarilin.framework.utils.FileUtil;
import com.brarilin.framework.utils.SystemAppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 选图片的界面基类：拍照、相册单选、相册多选（可带拍照）。选好的图片复制到 RootConfig.PHOTO_PATH，
 * 结果通过 selectPictureFilePath 回调，取消或失败回调 cancleSelectPicture
 */
public abstract class RootSelectPictureActivity extends RootActivity {

    /**
     * These codes mark this class's own results; any other result is ignored here once super has
     * seen it.
     */
    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_ALBUM = 0x3102;
    private static final int REQUEST_MULTI = 0x3103;

    /**
     * 拍照输出文件
     */
    private File mCameraFile;
    /**
     * 多选时最多几张
     */
    private int mMaxSelect = 1;

    /**
     * 拍照
     */
    public void selectPictureFromCamera() {
        // Each picker starts only after its permissions are granted; a denial calls
        // cancleSelectPicture instead.
        requestThen(new Runnable() {
            @Override
            public void run() {
                Intent intent = cameraIntent();
                if (intent == null) {
                    cancleSelectPicture("camera unavailable");
                    return;
                }
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * 从相册选一张
     */
    public void selectPictureFromAlum() {
        requestThen(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 从相册选最多 maxNum 张，也可以拍照
     */
    public void selectPictureFromMatisseHasCamera(final int maxNum) {
        requestThen(new Runnable() {
            @Override
            public void run() {
                // The chooser shows the gallery and, when a camera app exists, the camera as an
                // extra choice; both come back under REQUEST_MULTI.
                Intent chooser = Intent.createChooser(galleryIntent(maxNum), null);
                Intent camera = cameraIntent();
                if (camera != null) {
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
                }
                startActivityForResult(chooser, REQUEST_MULTI);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 从相册选最多 maxNum 张
     */
    public void selectPictureFromMatisseNoCamera(final int maxNum) {
        requestThen(new Runnable() {
            @Override
            public void run() {
                // A camera file left from an earlier capture must not be taken as this result when
                // the gallery returns no data.
                mCameraFile = null;
                startActivityForResult(galleryIntent(maxNum), REQUEST_MULTI);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private Intent galleryIntent(int maxNum) {
        // At least one picture is allowed, and multiple selection is offered only above one;
        // mMaxSelect also caps the items copied later.
        mMaxSelect = Math.max(maxNum, 1);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelect > 1);
        return intent;
    }

    /**
     * 拍照的 Intent，输出到新建的图片文件；没有相机应用时为 null
     */
    private Intent cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app can take pictures, so callers cancel or offer the gallery alone.
        if (intent.resolveActivity(getPackageManager()) == null) {
            return null;
        }
        mCameraFile = newPictureFile();
        Uri uri;
        // From Android 7 a file URI may not leave the app, so the camera gets a FileProvider
        // content URI with write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, SystemAppUtil.getFileProviderAuthority(this), mCameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mCameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    private File newPictureFile() {
        // An empty RootConfig.PHOTO_PATH falls back to the app's cache directory.
        File dir = TextUtils.isEmpty(RootConfig.PHOTO_PATH) ? getCacheDir() : new File(RootConfig.PHOTO_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name joins the current millis and a random 0 to 999, as IMG_<millis>_<n>.jpg, so
        // files made in quick succession rarely collide; the file itself is not created here.
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
    }

    private void requestThen(final Runnable action, String... permissions) {
        new RxPermissions(this).request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    action.run();
                } else {
                    cancleSelectPicture("permission denied");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_MULTI) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            cancleSelectPicture("cancel");
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The file is only a path until the camera writes it, so its existence shows that a
            // picture was taken.
            if (mCameraFile != null && mCameraFile.exists()) {
                selectPictureFilePath(mCameraFile.getAbsolutePath(), mCameraFile.getName());
            } else {
                cancleSelectPicture("no picture");
            }
            return;
        }
        List<String> paths = new ArrayList<>();
        // Multiple picks arrive as ClipData and a single pick as getData; a camera choice from the
        // chooser brings neither.
        if (data != null && data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            // Copying stops at mMaxSelect paths; example: 5 picked with a limit of 3 copies the
            // first 3, and a failed copy does not count toward the limit.
            for (int i = 0; i < clipData.getItemCount() && paths.size() < mMaxSelect; i++) {
                addCopy(paths, clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            addCopy(paths, data.getData());
        } else if (mCameraFile != null && mCameraFile.exists()) {
            // 多选界面里选了拍照
            paths.add(mCameraFile.getAbsolutePath());
        }
        if (paths.isEmpty()) {
            cancleSelectPicture("no picture");
        } else if (requestCode == REQUEST_ALBUM) {
            selectPictureFilePath(paths.get(0), FileUtil.getFileName(paths.get(0)));
        } else {
            selectPictureFilePath(paths, FileUtil.getFileName(paths.get(0)));
        }
    }

    /**
     * 把选中的图片复制成自己的文件，路径加入 paths
     */
    private void addCopy(List<String> paths, Uri uri) {
        if (uri == null) {
            return;
        }
        // Copying the content into a file of its own hands the caller a plain file path instead of
        // a content URI.
        File file = newPictureFile();
        try {
            // A URI that cannot be opened or written out is skipped, so the result may hold fewer
            // paths than were picked.
            if (FileUtil.writeToFile(file.getAbsolutePath(), getContentResolver().openInputStream(uri))) {
                paths.add(file.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选到一张图片
     *
     * @param filePath  图片文件路径
     * @param photoName 图片文件名
     */
    public abstract void selectPictureFilePath(String filePath, String photoName);

    /**
     * 选到多张图片
     *
     * @param filePaths 图片文件路径
     * @param photoName 第一张的文件名
     */
    public abstract void selectPictureFilePath(List<String> filePaths, String photoName);

    /**
     * 取消或失败
     */
    public abstract void cancleSelectPicture(String message);
}
