/*
 * Extracts a WML redirect target. getWmlRedirectUrl first requires a 200 response whose
 * Content-Type contains text/vnd.wap.wml, then extractRedirectUrl pulls the href of the
 * onenterforward go tag from the page body. Both return an empty string when no http or https URL
 * is found.
 */
package cn.uc.gamesdk.update.download;

import cn.uc.gamesdk.update.login.UcLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class WmlUtil {
	private static final String CONTENT_TYPE_HEADER = "Content-Type";	// HTTP头中的内容类型
	private static final String WML_MIME_TYPE = "text/vnd.wap.wml";	// Wml文档的MIME类型
	
	/**
	 * 提取Wml文件源码中的重定向URL
	 * @param wmlContent
	 * @return
	 */
	public static String extractRedirectUrl(String wmlContent){
		final String redirectUrlRegexp = "<onevent\\stype=\\\"onenterforward\\\">\r\n<go\\shref=\\\"(.*)\\\"><\\/go>" +
				"<\\/onevent>";
		// 匹配Wml文档的重定向URL提取正则
		final Pattern redirectUrlExtractor = Pattern.compile(redirectUrlRegexp);
		Matcher matcher = redirectUrlExtractor.matcher(wmlContent);
		String url = "";
		if(matcher.find() && matcher.groupCount() >= 1){
			url = matcher.group(1).replace("&amp;", "&");
		
			// Relative URLs and other schemes are discarded, leaving the empty result.
			if(!url.startsWith("http://") && !url.startsWith("https://")){
				url = "";
			}
		}
		return url;
	}
	
	/**
	 * 判断是否属于WML文件重定向类型
	 * 如果是，从第一个参数的内容中提取重定向URL，否则返回空字符串
	 * @param response
	 * @param wmlContent
	 * @return
	 */
	public static String getWmlRedirectUrl(String wmlContent, HttpResponse response, String url){
		String targetUrl = "";
		if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			// 返回文本格式为WML
			Header header = response.getFirstHeader(CONTENT_TYPE_HEADER);
			// Matching by substring also accepts values with parameters, such as
			// "text/vnd.wap.wml; charset=utf-8".
			if(header != null && header.getValue().indexOf(WML_MIME_TYPE) > -1){
				UcLog.logDebug("WmlUtil", "getWmlRedirectURL", "wml content type");
				targetUrl = extractRedirectUrl(wmlContent);
				UcLog.logDebug("WmlUtil", "getWmlRedirectURL", "wml redirect url:"+targetUrl);
			}
		}
		return targetUrl;
	}
}
