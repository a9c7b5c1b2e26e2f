package com.tortaria.logmx.util;

import com.tortaria.logmx.LogMX;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads user parser classes from the "parsers/" folder of the install directory: the classes
 * under it and the jar files in it.
 */
public final class PluginClassLoader extends URLClassLoader {

    public PluginClassLoader() {
        super(pluginUrls(), PluginClassLoader.class.getClassLoader());
    }

    private static URL[] pluginUrls() {
        File dir = new File(LogMX.getBaseDir(), "parsers");
        List<URL> urls = new ArrayList<URL>();
        try {
            urls.add(dir.toURI().toURL());
            File[] jars = dir.listFiles();
            if (jars != null) {
                for (File f : jars) {
                    if (f.getName().toLowerCase().endsWith(".jar")) {
                        urls.add(f.toURI().toURL());
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urls.toArray(new URL[urls.size()]);
    }
}
