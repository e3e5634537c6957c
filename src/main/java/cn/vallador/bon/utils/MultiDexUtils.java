/*
 * Lists the code paths of an app split into several dex files and the classes in the extra dex
 * files. getSourcePaths reads the dex count kept in the multidex preferences and checks that each
 * secondary zip exists in the secondary folder. getExternalDexClasses drops the main APK path and
 * lists every class entry of the rest. getLoadedExternalDexClasses keeps only the names the app's
 * class loader has already loaded and turns each into a .class resource path. Each method builds
 * on the one before, and all three read the same preferences file.
 */
package cn.vallador.bon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MultiDexUtils {
	/**
	 * Identifier for the shared preference file that multidex uses.
	 */
	private static final String PREFS_FILE = "multidex.version";
	/**
	 * Total dex count including the main one; read with a default of 1, meaning no secondary dex
	 * files.
	 */
	private static final String KEY_DEX_NUMBER = "dex.number";

	private SharedPreferences getMultiDexPreferences(Context context) {
		// MODE_MULTI_PROCESS is only added from API 11, the level that introduced it.
		return context.getSharedPreferences(PREFS_FILE, Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE
						: Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}

	private static final String EXTRACTED_NAME_EXT = ".classes";
	private static final String EXTRACTED_SUFFIX = ".zip";
	/**
	 * Secondary dex zips are looked up under the app data dir in code_cache/secondary-dexes.
	 */
	private static final String SECONDARY_FOLDER_NAME = "code_cache"+File.separator+"secondary-dexes";

	/*
     * 获取额外的dex地址
     */
    public List<String> getSourcePaths(Context context)throws PackageManager.NameNotFoundException, IOException{
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);

        File sourceApk = new File(applicationInfo.sourceDir);//主dex文件
        File dexDir = new File(applicationInfo.dataDir,SECONDARY_FOLDER_NAME);
        List<String> sourcePaths = new ArrayList<String>();
        // The main APK path is always element 0; callers rely on this when removing it.
        sourcePaths.add(applicationInfo.sourceDir);
        final String extractedFilePrefix = sourceApk.getName() + EXTRACTED_NAME_EXT;
        int totalDexNumber = getMultiDexPreferences(context).getInt(KEY_DEX_NUMBER, 1);
        //如果有额外的其他dex文件，这里会被加入到返回的sourcePaths里
        for (int secondaryNumber = 2; secondaryNumber <= totalDexNumber; secondaryNumber++) {
            // For an APK named base.apk and a count of 3, the loop checks base.apk.classes2.zip
            // and then base.apk.classes3.zip.
            String fileName = extractedFilePrefix + secondaryNumber + EXTRACTED_SUFFIX;
            File extractedFile = new File(dexDir, fileName);
            if (extractedFile.isFile()) {
            	sourcePaths.add(extractedFile.getAbsolutePath());
            }else{
                // One missing secondary file fails the whole call rather than returning a partial
                // list.
                throw new IOException("Missing extracted secondary dex file '" +
                		extractedFile.getPath() + "'");
            }
        }
        return sourcePaths;
    }
	
	/*
	 * 获取额外分割的dex中的类
	 */
	public List<String> getExternalDexClasses(Context context)throws PackageManager.NameNotFoundException, IOException{
		List<String> sourcePaths = getSourcePaths(context);
		// Returns null, not an empty list, when the count stored is 1 or absent.
		if( sourcePaths.size()<=1 ) {
			return null;
		}else{
			// Drops the main APK so that only secondary dex files are scanned.
			sourcePaths.remove(0);
		}

		DexFile dexFile=null;
		List<String> classNames = new ArrayList<String>(); 
		for (String sourcePath : sourcePaths) {
			try {
				if (sourcePath.endsWith(EXTRACTED_SUFFIX)) {
					// Zip archives go through loadDex, which writes an optimised copy next to the
					// source with a .tmp suffix.
					dexFile = DexFile.loadDex(sourcePath,sourcePath+".tmp",0); 
				} else {
					dexFile = new DexFile(sourcePath);
				}
 
				Enumeration<String> classNameEnumeration = dexFile.entries();
				while (classNameEnumeration.hasMoreElements()) {
					classNames.add(classNameEnumeration.nextElement()); 
				} 
			} catch (IOException e) {
                // Any load or read failure aborts the scan and names the path that failed.
                throw new IOException("Error at loading dex file '" + sourcePath + "'");
			}
		}
		return classNames;

	}
	
	/*
	 * 获取本次运行中已加载的额外分割的dex自定义类
	 */
	public List<String> getLoadedExternalDexClasses(Context context){
		try {
			List<String> classNames = getExternalDexClasses(context);
			if (classNames==null||classNames.isEmpty()) {
				return null;
			}else {
				List<String> results = new ArrayList<String>();
				@SuppressWarnings("rawtypes")
				Class clazz = ClassLoader.class;
	            // findLoadedClass is protected on ClassLoader, so it is fetched by reflection and
	            // made accessible before it is invoked.
	            Method  findLoadedClass =  clazz.getDeclaredMethod("findLoadedClass",String.class);
	            findLoadedClass.setAccessible(true);
	            ClassLoader classLoader = context.getClassLoader();
	            
	            for (String className : classNames) { 
	            	// findLoadedClass returns null for classes this loader has not loaded yet, so
	            	// only classes already loaded in this run are kept.
	            	Object obj = findLoadedClass.invoke(classLoader,className);
					if (obj!=null) {
						// The regex "$" matches only at the end of the string, so this appends
						// ".class" after the dots are turned into slashes.
						results.add(className.replaceAll("\\.", "/").replaceAll("$", ".class"));
						//android.support.multidex.MultiDex$V19   ===> android/support/multidex/MultiDex$V19.class
					}
				}
				return results;
			}
 
		} catch (Exception e) {
			// Any failure, including reflection errors and the IOExceptions from the scan, is
			// printed and turned into a null result.
			e.printStackTrace(); 
		}
		return null;
	}

}
