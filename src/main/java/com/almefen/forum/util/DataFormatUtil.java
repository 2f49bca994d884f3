/*
 * Reads a whole asset file into a string through one lazily created instance, reached only via
 * getInstance because the constructor is private. Before opening the asset, a static map keyed by
 * file name is checked, and a string found there is returned without any I/O.
 */
package com.almefen.forum.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DataFormatUtil {
	
	private static Map dataMap = new HashMap();
	/**
     * 单例唯一入口
     */
	private static DataFormatUtil dataFormat = null;
	/**
	 * 单例懒加载
	 * 
	 * @return
	 */
	public static DataFormatUtil getInstance() {
	  // 采用懒加载模式加载DataFormatUtil.
		if (dataFormat == null) {
			dataFormat = new DataFormatUtil();
		}
		return dataFormat;
	}

	/**
	 * 私有化构造函数DataFormatUtil()
	 */
	private DataFormatUtil() {
	}
	
	public String getFromAssets(Context context, String fileName){ 
		// The map is only consulted for a non-blank name. Any other name goes straight to the
		// asset manager.
		if(fileName != null && !fileName.trim().equals("") && dataMap.get(fileName) != null){
			return (String)dataMap.get(fileName);
		}
		InputStream in = null;
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try { 
            in = context.getAssets().open(fileName); //加载html页面 
            // Copies in 1024-byte chunks until read returns -1, so a 2500-byte asset takes reads
            // of 1024, 1024 and 452 bytes.
            byte[] buf = new byte[1024]; 
            int len = 0; 
            while((len=in.read(buf)) != -1){ 
                bos.write(buf, 0, len); 
            }
        } catch (IOException e) { 
            // Failures are swallowed, so the bytes copied before the error are kept and a partial
            // or empty string is returned.
            e.printStackTrace(); 
        }finally{ 
            try { 
               bos.close(); 
               if(in != null){ 
                   in.close(); 
               } 
            } catch (Exception e) { 
                e.printStackTrace(); 
            } 
        } 
		// Decodes the bytes with the platform default charset.
		return bos.toString(); 
	}

}
