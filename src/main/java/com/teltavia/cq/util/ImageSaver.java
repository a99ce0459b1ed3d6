/*
 * Saves a remote image into a HouSheng folder on external storage, and loads images into views,
 * both through Glide. GIFs are saved by downloading the original file on a new thread and copying
 * it, so the animation is kept. Other images are written from the byte array Glide delivers. The
 * file name comes from FileUtil.getFileName, or falls back to the current time. loadImage shows
 * the default image for an empty URL, during loading and on error.
 */
package com.teltavia.cq.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.teltavia.cq.R;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
    public static void saveImage(final Activity activity, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.endsWith(".gif")) {
            // get() blocks until the download finishes, so this path runs on its own thread. It
            // posts its toasts back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 下载原始尺寸的文件
                        File file = Glide.with(activity).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        // The mkdirs result is not checked. If the folder is missing, the copy
                        // fails and the failure toast is shown.
                        File newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "HouSheng");
                        if (!newFile.exists()) {
                            newFile.mkdirs();
                        }
                        String imageName;
                        if (TextUtils.isEmpty(FileUtil.getFileName(url))) {
                            // A URL without a dotted last segment gets the current time in
                            // milliseconds plus .gif. An existing file with the same name is
                            // overwritten.
                            imageName = System.currentTimeMillis() + ".gif";
                        } else {
                            imageName = FileUtil.getFileName(url);
                        }
                        FileUtil.copyFile(file, new File(newFile, imageName).getAbsolutePath());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.getInstance().showToast(activity, "图片保存成功");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.getInstance().showToast(activity, "图片保存失败");
                            }
                        });
                    }
                }
            }).start();
        } else {
            // asBitmap().toBytes() makes Glide decode the image and encode it again, so the
            // written bytes are not the original file. Only onResourceReady is overridden, so a
            // load failure shows no toast.
            Glide.with(activity)
                    .load(url)
                    .asBitmap()
                    .toBytes()
                    .into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> transition) {
                            File newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "HouSheng");
                            if (!newFile.exists()) {
                                newFile.mkdirs();
                            }
                            String imageName;
                            if (TextUtils.isEmpty(FileUtil.getFileName(url))) {
                                // Fallback names use .jpg whatever the source format.
                                imageName = System.currentTimeMillis() + ".jpg";
                            } else {
                                imageName = FileUtil.getFileName(url);
                            }
                            File imgFile = new File(newFile, imageName);
                            FileOutputStream fos = null;
                            try {
                                // On a write error the stream is closed in the catch before the
                                // failure toast.
                                fos = new FileOutputStream(imgFile);
                                fos.write(bytes);
                                fos.flush();
                                fos.close();
                                CommonUtil.getInstance().showToast(activity, "图片保存成功");
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                                CommonUtil.getInstance().showToast(activity, "图片保存失败");
                            }
                        }
                    });
        }
    }

    public static void loadImage(Context c, final String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            // An empty url shows the default image at once.
            Glide.with(c)
                    .load(R.drawable.icon_default4x3)
                    .into(imageView);
            return;
        }

        // GIF URLs load as animations. Both branches cache the source data on disk and cross-fade
        // from the placeholder.
        if (url.endsWith(".gif")) {
            Glide.with(c)
                    .load(url).asGif()
                    .placeholder(R.drawable.icon_default4x3)
                    .error(R.drawable.icon_default4x3)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(imageView);
        } else {
            Glide.with(c)
                    .load(url)
                    .placeholder(R.drawable.icon_default4x3)
                    .error(R.drawable.icon_default4x3)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(imageView);
        }
    }
}
