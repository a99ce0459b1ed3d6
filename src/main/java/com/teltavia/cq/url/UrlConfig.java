/*
 * Holds endpoint addresses as public, mutable static strings and builds the signed parameters for
 * the login request.
 */
package com.teltavia.cq.url;

import com.teltavia.cq.config.AppConstants;
import com.teltavia.cq.util.RequestSigner;

import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

import org.xutils.http.RequestParams;

public class UrlConfig {
	public static String wenzhengListUrl = "https://h5.citynews.example/wenzheng/list.html";// 问证
	public static String wapUrl = "https://ly.trafficinfo.example/wap/";// wap
	/**
	 * The concatenation runs once, when the class loads, so later changes to
	 * AppConstants.appVersionCode do not reach this string.
	 */
	public static String appsUrl = "http://h5.citynews.example/app/getApps.html?appId=" + AppConstants.appVersionCode;// 应用列表

	/**
	 * 用于工具类，发送登录请求的参数设置
	 */
	public static RequestParams buildLoginParams(TreeMap params) {
		// Stays null when signing throws NoSuchAlgorithmException, so callers get null instead of
		// an exception and must check for it.
		RequestParams params2 = null;
		try {
			params2 = RequestSigner.getInstance().buildSignedParams(params, "https://api.citynews.example//login.html");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		return params2;
	}

}
