/*
 * Pulls the text of the first title element out of an HTML string with regular expressions.
 */
package net.galnovo.tifa.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

 /**
  * HTML utilities
  */
 public class HtmlUtils {
 	
 	/**
 	 * 提取第一个 title 标签中的文字（去掉标签）
 	 */
     public static String extractTitle(String htmlContent) {
     	if (htmlContent == null || htmlContent.length() == 0) {
     		return null;
     	}
     	// The reluctant match ends at the first closing tag. The pattern is case-sensitive and "."
     	// does not cross line breaks, so an uppercase or multi-line title is not found.
     	String regEx="<title>.*?</title>";
 		Pattern p = Pattern.compile(regEx);
 		Matcher m = p.matcher(htmlContent);
 		while (m.find()) {
         	String result=m.group();
         	if(result != null && result.length() > 0 ){
         		// Strips the surrounding tags, so "<title>Home</title>" gives "Home".
         		return result.replaceAll("<.*?>", "");
         	}
         }
         return null;
     }
     
 }
