package com.cyrevel.handticket.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取配置文件。Loads assets/config.properties, which holds serverUrl, the address every request
 * path is appended to.
 */
public class ProperTies {

    /**
     * Reads the file on each call. When it cannot be read the returned Properties is empty, never
     * null.
     */
    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("config.properties")) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
