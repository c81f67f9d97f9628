/*
 * Starts a camera capture or a gallery pick from an Activity or a support Fragment, and turns the
 * result into a file path for a listener. startSelect stores the caller's code and listener, then
 * launches with one of two private request codes. The host forwards its onActivityResult, which
 * ignores other request codes, cancelled results and a missing listener. A camera shot goes to a
 * new timestamped file in the app's external files pic folder, and a gallery content URI is copied
 * into such a file. The listener receives the caller's code and the path as its only extra
 * argument.
 */
package com.pridatec.sanhebaoshi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图。宿主需把自己的onActivityResult转给这里；不是这里发出的请求码会被忽略。
 * 拍照文件经FileProvider（authority: 包名.fileprovider，路径external-files-path pic/）交给相机。
 */
public class PicSelectUtils {

    // 不能用1、2：宿主自己的请求码
    private static final int REQUEST_CAMERA = 0x5101;
    private static final int REQUEST_ALBUM = 0x5102;

    public enum PicType {
        FilePath
    }

    public interface OnSelectListener {
        void select(int code, Object... objects);
    }

    private Activity activity;
    private Fragment fragment;
    private boolean isAvatar;//头像（裁剪）模式，本应用不用

    /**
     * This holds the code from the latest startSelect and is handed back unchanged to the
     * listener.
     */
    private int code;
    private OnSelectListener listener;
    /**
     * This is the target file of the pending camera request. A second startSelect before the
     * result arrives replaces it, so that result then reports the newer file.
     */
    private File cameraFile;

    public PicSelectUtils(Activity activity) {
        this.activity = activity;
    }

    public PicSelectUtils(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setAvatar(boolean avatar) {
        isAvatar = avatar;
    }

    /**
     * @param camera true 拍照，false 相册
     * @param code   回调时原样带回
     * @param picType 只有FilePath：回调objects[0]为图片文件路径
     */
    public void startSelect(Boolean camera, int code, OnSelectListener listener, PicType picType) {
        this.code = code;
        this.listener = listener;
        // camera is unboxed here, so a null Boolean throws.
        if (camera) {
            cameraFile = newPicFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Context context = getContext();
            // The authority is the package name plus ".fileprovider" and must match a declared
            // provider whose paths cover the pic folder. Otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // These grants let the camera app write to the shared file.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startForResult(intent, REQUEST_ALBUM);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code, such as the host's own, are left to the host.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        String path;
        if (requestCode == REQUEST_CAMERA) {
            // The camera result carries no data, so the path is the file that was handed out at
            // launch.
            path = cameraFile.getAbsolutePath();
        } else {
            if (data == null || data.getData() == null) {
                return;
            }
            // getPath returns null when copying fails, and then the listener is not called.
            path = getPath(data.getData());
            if (path == null) {
                return;
            }
        }
        listener.select(code, path);
    }

    private void startForResult(Intent intent, int requestCode) {
        // When a fragment is present, it starts the request, so the result arrives in the
        // fragment's onActivityResult and must be forwarded from there.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private Context getContext() {
        // fragment.getActivity can be null once the fragment is detached.
        return fragment != null ? fragment.getActivity() : activity;
    }

    private File newPicFile() {
        File dir = new File(getContext().getExternalFilesDir(null), "pic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds, so two files made in the same millisecond
        // would share a name.
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    /**
     * file:// 直接取路径；content:// 把内容拷到本应用的pic目录
     */
    private String getPath(Uri uri) {
        // A file URI already names a readable path, so no copy is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newPicFile();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // By this point FileOutputStream has already created the target file, so a null input
            // stream leaves an empty file behind.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable source, returns null so that
            // onActivityResult skips the listener.
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
