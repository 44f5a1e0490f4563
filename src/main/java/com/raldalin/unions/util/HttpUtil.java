/*
 * Sends a blocking HTTP POST or GET and returns the whole response body as one trimmed string.
 * Both methods log and swallow every exception and then return whatever was read so far, often an
 * empty string, so callers cannot tell a failure from an empty reply.
 */
package com.raldalin.unions.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	public static String sendPost(String urlStr,String params) {
		StringBuffer result=new StringBuffer();
		try {
			URL url=new URL(urlStr);
			HttpURLConnection connection=(HttpURLConnection)url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.connect();
			
			// A null or empty params sends a POST with no body; otherwise params is written as is,
			// in the platform default charset.
			if(params!=null&&(!"".equals(params))) {
				OutputStream stream=connection.getOutputStream();
				BufferedOutputStream buffer=new BufferedOutputStream(stream);
				OutputStreamWriter writer=new OutputStreamWriter(buffer);
				writer.write(params);
				writer.flush();
				writer.close();
			}
			
			// HttpURLConnection throws here for error statuses such as 404, which lands in the
			// catch below.
			InputStream inStream=connection.getInputStream();
			BufferedInputStream buffer=new BufferedInputStream(inStream);
			InputStreamReader reader=new InputStreamReader(buffer);
			int count=0;
			char[] c=new char[1024];
			while((count=reader.read(c))!=-1) {
				result.append(c, 0, count);
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.w("Sprinkle_HttpUtil", "Exception:"+e.getMessage());
		}
		return result.toString().trim();
	}
	
	public static String sendGet(String urlStr,String params) {
		StringBuffer result=new StringBuffer();
		try {
			if(params!=null&&(!"".equals(params))) {
				// Params are appended unencoded: with params a=1&b=2 the request goes to urlStr
				// followed by ?a=1&b=2.
				urlStr=urlStr+"?"+params;
			}
			URL url=new URL(urlStr);
			HttpURLConnection connection=(HttpURLConnection)url.openConnection();
			connection.setRequestMethod("GET");
			connection.connect();
			
			InputStream inStream=connection.getInputStream();
			BufferedInputStream buffer=new BufferedInputStream(inStream);
			InputStreamReader reader=new InputStreamReader(buffer);
			int count=0;
			char[] c=new char[1024];
			while((count=reader.read(c))!=-1) {
				result.append(c, 0, count);
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.w("Sprinkle_HttpUtil", "Exception:"+e.getMessage());
		}
		return result.toString().trim();
	}
	
}
