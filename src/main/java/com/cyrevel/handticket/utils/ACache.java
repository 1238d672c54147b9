package com.cyrevel.handticket.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 本地缓存。Keeps strings as files in the app's cache directory, one file per key. Each file starts
 * with the time the value expires, so a value outlives the activity and the process until then.
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * 保存字符串
     *
     * @param key      键
     * @param value    值
     * @param saveTime 保存时间，单位秒
     */
    public void put(String key, String value, int saveTime) {
        long expireTime = System.currentTimeMillis() + saveTime * 1000L;
        try (OutputStream out = new FileOutputStream(new File(cacheDir, key))) {
            out.write((expireTime + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取字符串。Returns null when the key was never saved or has expired; an expired file is
     * deleted.
     */
    public String getAsString(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            while ((len = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            content = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int index = content.indexOf('\n');
        if (System.currentTimeMillis() > Long.parseLong(content.substring(0, index))) {
            file.delete();
            return null;
        }
        return content.substring(index + 1);
    }
}
