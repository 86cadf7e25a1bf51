/*
 * Turns a path into an absolute URL. Full URLs pass through, root-relative paths get the TIFA HTTP
 * root prefixed, and other paths are resolved against a base URL. resolveRelative splits the base
 * into segments on a stack, drops the base's last segment and applies each relative segment.
 * splitScheme separates a known scheme prefix first, so only the rest of the base is split.
 */
package net.galnovo.tifa.util;

import java.util.Stack;

import net.galnovo.tifa.app.TIFA;

 /**
  * HTTP url utilities
  */
 public class UrlUtils {
 	static final String tag = UrlUtils.class.getSimpleName();
 
 	/**
 	 * 解析路径
 	 */
     public static String resolve(String path, String base) {
 		// The "http" prefix test already matches "https" URLs; with a null base, a relative path
 		// comes back unchanged.
 		if (path.startsWith("http") || path.startsWith("https") || path.startsWith("file://")) {
 			return path;
 		} else if (path.startsWith("/")) {
 			Logger.debug(tag, "path:" + TIFA.getHttpRootPath());
 			path = TIFA.getHttpRootPath() + path;
 		} else if (base != null) {
 			path = UrlUtils.resolveRelative(base, path);
 		}
 		return path;
 	}
 	
     
 	/**
 	 * 解析base相对路径relative，获取真实地址
 	 */
 	private static String resolveRelative(String base, String relative) {
 		
 		if (relative == null || relative.length() == 0) {
 			return base;
 		}
 		
 		String[] baseScheme = splitScheme(base);
 		String[] segments = baseScheme[1].split("/"); // 存放bashUrl的各路径的元素
 		Stack<String> path = new Stack<>(); // 将bashUrl按目录路径结构分开
 		
 		validateSegments(segments);
 		
 		for (int i = 0; i < segments.length; i++) {
 			path.push(segments[i]);
 		}
 		
 		// delete last element
 		if (!baseScheme[1].endsWith("/")) {
 			path.pop();
 		}
 		String[] relativeSegments = relative.split("/");
 		for (int i = 0; i < relativeSegments.length; i++) {
 			String segment = relativeSegments[i]; // 存放realtiveUrl的各路径的元素
 			if (segment.equals("..")) {
 				// 返回上级目录
 				if (path.size() > 1) {
 					// 保证开始目录可以为任何目录，但最后目录至少为一级目录
 					path.pop();
 				}
 			} else {
 				// 当前目录
 				path.push(segment);
 			}
 		}
 		StringBuffer sb = new StringBuffer();
 		
 		if (baseScheme[0] != null) {
 			sb.append(baseScheme[0]);
 		}
 		
 		for (int i = 0; i < path.size(); i++) {
 			// 重新拼装url,形成路径
 			sb.append(path.get(i));
 			// A "/" follows every segment but the last, and the last as well when relative ends
 			// with "/"; String.split drops that trailing empty segment, so it is restored here.
 			if (relative.endsWith("/") || i != (path.size() - 1))
 				sb.append("/");
 		}
 		return sb.toString();
 	}
 
 	private static void validateSegments(String[] segments) {
 		if (segments == null)
 			return;
 	}
 
 	private static final String[] schemes = { "http://", "https://", "file:///", "file://" };
 	
 	// 分离路径协议，区分路径值
 	private static String[] splitScheme(String url) {
 		if (url == null || url.length() == 0) {
 			return null;
 		}
 		String[] result = new String[2]; 
 		result[1] = url;
 		
 		for (int i = 0; i < schemes.length; i++) {
 			String scheme = schemes[i];
 			if (url.startsWith(scheme)) {
 				result[0] = scheme;
 				result[1] = url.substring(scheme.length());
 			}
 		}
 		return result;
 	}
 	
 
 }
