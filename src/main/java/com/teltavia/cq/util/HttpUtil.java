package com.teltavia.cq.util;

import com.teltavia.cq.dataclass.DataClass;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Blocking form posts (call off the main thread).
 */
public class HttpUtil {

	/**
	 * Posts the pairs to url and fills dataClass from the JSON reply. Throws when the request
	 * fails or the server answers with an HTTP error.
	 */
	public static void loadDataClassPost(String url, DataClass dataClass, List<NameValuePair> nameValuePairs)
			throws IOException {
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(
					nameValuePairs == null ? new ArrayList<NameValuePair>() : nameValuePairs, "UTF-8"));
			HttpResponse response = client.execute(post);
			int status = response.getStatusLine().getStatusCode();
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			if (status >= 400) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			dataClass.getDataClassFromStr(body);
		} finally {
			client.close();
		}
	}
}
