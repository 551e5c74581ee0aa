/*
 * Under Robolectric, any DexFile built from any file name lists the binary names of the classes in
 * the class path location that holds the app package's R class. The constructor computes that
 * sorted list once and entries() enumerates it. listAppClasses turns the R.class resource URL into
 * a directory or a jar, then walks the directory tree or reads the jar's entries.
 */
package com.valrevio.kdtk.host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

/**
 * Host stand-in for dalvik.system.DexFile: Robolectric has no APK with dex code, so the "dex file" of
 * the app is the class path entry that holds the app's compiled classes (the one with the app
 * package's R class, i.e. target/classes). entries() lists every class in it by binary name, as
 * DexFile.entries() does for classes.dex.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    private List<String> classNames = new ArrayList<String>();

    @Implementation
    protected void __constructor__(String fileName) throws IOException {
        // The file name is not used, so every instance gets the same list; an IOException from the
        // lookup escapes the constructor.
        classNames = listAppClasses();
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames);
    }

    @Implementation
    protected void close() {
    }

    static List<String> listAppClasses() throws IOException {
        // For package com.valrevio.kdtk this gives com/valrevio/kdtk/R.class.
        String rResource = RuntimeEnvironment.getApplication().getPackageName().replace('.', '/') + "/R.class";
        URL location = ClassLoader.getSystemClassLoader().getResource(rResource);
        if (location == null) {
            throw new IOException("app classes not found: no " + rResource + " on the class path");
        }
        File root;
        try {
            String url = location.toString();
            if (url.startsWith("jar:")) {
                // For jar:file:/p/app.jar!/com/valrevio/kdtk/R.class, the text between "jar:" and
                // "!/" is file:/p/app.jar, the jar itself.
                root = new File(new URL(url.substring(4, url.indexOf("!/"))).toURI());
            } else {
                // Cutting the resource path off file:/p/target/classes/com/valrevio/kdtk/R.class
                // leaves file:/p/target/classes/, the root of the package tree.
                root = new File(new URL(url.substring(0, url.length() - rResource.length())).toURI());
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        List<String> names = new ArrayList<String>();
        if (root.isDirectory()) {
            walk(root, "", names);
        } else {
            try (JarFile jar = new JarFile(root)) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String name = e.nextElement().getName();
                    if (name.endsWith(".class")) {
                        // Drops the six characters of ".class" and turns slashes into dots:
                        // com/a/B$1.class becomes com.a.B$1.
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        // Sorting makes the order independent of jar entry order and of listFiles order.
        Collections.sort(names);
        return names;
    }

    private static void walk(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The prefix grows one package per level: "" at the root, then "com.", then
                // "com.valrevio.".
                walk(file, prefix + file.getName() + ".", names);
            } else if (file.getName().endsWith(".class")) {
                String name = file.getName();
                names.add(prefix + name.substring(0, name.length() - 6));
            }
        }
    }
}
