package com.teltavia.cq.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltavia.cq.R;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaver {
    public static void saveImage(final Activity activity, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.endsWith(".gif")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 下载原始尺寸的文件
                        File file = com.bumptech.glide.i.a(activity).a(url).c(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        File newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "HouSheng");
                        if (!newFile.exists()) {
                            newFile.mkdirs();
                        }
                        String imageName;
                        if (TextUtils.isEmpty(FileUtil.getFileName(url))) {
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
            com.bumptech.glide.i.a(activity)
                    .a(url)
                    .h()
                    .g()
                    .a(new com.bumptech.glide.request.b.g<byte[]>() {
                        @Override
                        public void a(byte[] bytes, com.bumptech.glide.request.a.c<? super byte[]> transition) {
                            File newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "HouSheng");
                            if (!newFile.exists()) {
                                newFile.mkdirs();
                            }
                            String imageName;
                            if (TextUtils.isEmpty(FileUtil.getFileName(url))) {
                                imageName = System.currentTimeMillis() + ".gif";
                            } else {
                                imageName = FileUtil.getFileName(url);
                            }
                            File imgFile = new File(newFile, imageName);
                            try {
                                FileOutputStream fos = new FileOutputStream(imgFile);
                                fos.write(bytes);
                                fos.flush();
                                fos.close();
                                CommonUtil.getInstance().showToast(activity, "图片保存成功");
                            } catch (Exception e) {
                                e.printStackTrace();
                                CommonUtil.getInstance().showToast(activity, "图片保存失败");
                            }
                        }
                    });
        }
    }

    public static void loadImage(Context c, final String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            com.bumptech.glide.i.b(c)
                    .a(R.drawable.icon_default4x3)
                    .a(imageView);
            return;
        }

        if (url.endsWith(".gif")) {
            com.bumptech.glide.i.b(c)
                    .a(url).i()
                    .a(R.drawable.icon_default4x3)
                    .b(R.drawable.icon_default4x3)
                    .a(DiskCacheStrategy.SOURCE)
                    .c()
                    .a(imageView);
        } else {
            com.bumptech.glide.i.b(c)
                    .a(url)
                    .a(R.drawable.icon_default4x3)
                    .b(R.drawable.icon_default4x3)
                    .a(DiskCacheStrategy.SOURCE)
                    .c()
                    .a(imageView);
        }
    }
}
