/*
 * Loads extra dex archives into the app's own class loader at run time by splicing their dex
 * elements into that loader's internal element array through reflection. Both public entry points
 * ask MultiDexExtractor for a list of files under the app data directory (kgdex for an asset dex
 * type, kgpatch for a version's patches) and pass it to inject. For patches, inject puts the new
 * elements ahead of the app's, so their classes are found first; asset dex elements go after.
 * Reflection reads the pathList and dexElements fields, found by walking the class hierarchy, and
 * any failure there surfaces as an IOException.
 */
package com.zaltatro.game.sdk.patch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 热修复补丁加载: 把assets中的hack dex和数据目录kgpatch下当前版本最新的补丁插入应用ClassLoader的dexElements.
 */
public class PatchLoader {

    /**
     * assets中随包发布的dex
     */
    public enum DexType {
        /**
         * The name is passed along through the type that loadPatch hands to
         * MultiDexExtractor.load.
         */
        HACK("hack");

        private final String fileName;

        DexType(String fileName) {
            this.fileName = fileName;
        }

        /**
         * assets/&lt;fileName&gt;.jar
         */
        public String getFileName() {
            return fileName;
        }
    }

    /**
     * 加载方式, 与DexType相同
     */
    public static class LoadMode {
        /**
         * This is the very same constant as DexType.HACK, so callers may pass either one.
         */
        public static final DexType HACK = DexType.HACK;
    }

    private static final String TAG = "PatchLoader";

    /**
     * 加载assets中的dex(如hack.jar), 追加到dexElements之后
     */
    public static void loadPatch(Context context, DexType type) throws IOException {
        ApplicationInfo appInfo = context.getApplicationInfo();
        File dexDir = new File(appInfo.dataDir, "kgdex");
        List<File> files = MultiDexExtractor.load(context, appInfo, dexDir, type);
        // false appends after the app's elements, so a class already in the app's dex wins over
        // one of the same name in these files.
        inject(context, files, false);
    }

    /**
     * 加载当前SDK版本最新的补丁, 插入dexElements最前面
     */
    public static void loadVersionPatch(Context context, int sdkVersionCode) throws IOException {
        loadPatch(context, sdkVersionCode);
    }

    /**
     * 加载 &lt;dataDir&gt;/kgpatch 下 patch_&lt;versionCode&gt;_&lt;patchCode&gt;.jar 中最新的一个
     */
    public static void loadPatch(Context context, int versionCode) throws IOException {
        ApplicationInfo appInfo = context.getApplicationInfo();
        List<File> files = MultiDexExtractor.loadPatch(context, appInfo,
                new File(appInfo.dataDir, "kgpatch"), versionCode);
        // true puts these elements first; class lookup walks dexElements in order, so patched
        // classes shadow the app's copies.
        inject(context, files, true);
    }

    private static void inject(Context context, List<File> files, boolean first) throws IOException {
        // Nothing to inject is a silent no-op, not an error.
        if (files == null || files.isEmpty()) {
            return;
        }
        ClassLoader loader = context.getClassLoader();
        // Only a BaseDexClassLoader carries the pathList field that the reflection below reads.
        if (!(loader instanceof BaseDexClassLoader)) {
            throw new IOException("not a dex class loader: " + loader);
        }
        File optDir = new File(context.getApplicationInfo().dataDir, "kgopt");
        optDir.mkdirs();
        try {
            // The array is read once and rebuilt for each file; with first=true the file handled
            // last ends up in front, e.g. app [A] with files p1, p2 becomes [p1, A], then [p2, p1,
            // A].
            Object appElements = getDexElements(loader);
            for (File file : files) {
                // This loader only serves to have dex elements built for the file; its parent is
                // the app loader.
                DexClassLoader dexLoader = new DexClassLoader(file.getAbsolutePath(),
                        optDir.getAbsolutePath(), null, loader);
                Object patchElements = getDexElements(dexLoader);
                appElements = first ? combine(patchElements, appElements) : combine(appElements, patchElements);
                Log.d(TAG, "inject " + file);
            }
            // The combined array is written back only after every file is processed; if anything
            // throws earlier, the app loader keeps its old array.
            Object pathList = getField(loader, "pathList");
            Field field = findField(pathList, "dexElements");
            field.set(pathList, appElements);
        } catch (Exception e) {
            throw new IOException("inject dex failed", e);
        }
    }

    private static Object getDexElements(ClassLoader loader) throws Exception {
        return getField(getField(loader, "pathList"), "dexElements");
    }

    private static Object getField(Object obj, String name) throws Exception {
        return findField(obj, name).get(obj);
    }

    private static Field findField(Object obj, String name) throws NoSuchFieldException {
        // Walks up the superclasses, since the runtime loader class is usually a subclass of the
        // one declaring the field.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续找父类
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object combine(Object head, Object tail) {
        int headLen = Array.getLength(head);
        int tailLen = Array.getLength(tail);
        // The element type comes from head; lengths 2 and 3 give a 5-slot array with head in slots
        // 0-1 and tail in 2-4.
        Object result = Array.newInstance(head.getClass().getComponentType(), headLen + tailLen);
        System.arraycopy(head, 0, result, 0, headLen);
        System.arraycopy(tail, 0, result, headLen, tailLen);
        return result;
    }
}
