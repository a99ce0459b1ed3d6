/*
 * Signs request parameters. The sorted map is joined into a query string with the API key
 * appended, and its MD5 hex is added as hashSign. Every entry is then copied into the body of an
 * xUtils RequestParams.
 */
package com.teltavia.cq.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

import com.teltavia.cq.config.AppConstants;

/**
 * 请求参数签名
 */
public class RequestSigner {
	private static class Holder {
		final static RequestSigner INSTANCE = new RequestSigner();
	}

	public static RequestSigner getInstance() {
		return Holder.INSTANCE;
	}

	private static String toHex(byte[] buffer) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buffer.length; i++) {
			if (Integer.toHexString(0xFF & buffer[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & buffer[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & buffer[i]));
			}
		}
		return sb.toString();
	}

	public String buildQueryString(TreeMap<String, Object> params) {
		int count = 0;
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			count++;
			// TreeMap keeps the keys sorted. The last pair has the API key appended with no &, and
			// a null there becomes the text "null"; earlier nulls become empty. For example,
			// {a=1,b=2} yields "a=1&b=2" followed by the key. An empty map yields "" with no key.
			if (count == params.size()) {
				sb.append(key + "=" + params.get(key) + AppConstants.apiKey);
			} else {
				sb.append(key + "=" + (null == params.get(key) ? "" : String.valueOf(params.get(key))) + "&");
			}
		}
		return sb.toString();
	}

	public RequestParams buildSignedParams(TreeMap<String, Object> params, String path) throws NoSuchAlgorithmException {
		String data = buildQueryString(params);
		MessageDigest md = MessageDigest.getInstance("MD5");
		// getBytes uses the platform default charset.
		md.update(data.getBytes());
		String hashSign = toHex(md.digest());
		// The caller's map is changed, so signing the same map again would include this hashSign.
		params.put("hashSign", hashSign);

		RequestParams request = new RequestParams(path);

		try {
			Set set = params.entrySet();
			Iterator<Map.Entry<String, String>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				System.out.println(
						"Key = " + (String) entry.getKey() + ", Value = " + entry.getValue());
				request.addBodyParameter(((String) entry.getKey()).toString(), null == entry.getValue() ? "" : entry.getValue().toString());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return request;
	}
}
