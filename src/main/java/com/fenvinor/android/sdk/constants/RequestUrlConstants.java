package com.fenvinor.android.sdk.constants;

import android.net.Uri;

/**
 * Every builder uses http and a fixed host; when HOST_PROPERTY is set, its value replaces the host
 * and gets a per-endpoint port: ad 5000, appimp 5001, imp 5002, click 5003, conv 5004, appconf
 * 5005.
 */
public class RequestUrlConstants {
		/**
		 * Setting: the ad server's host (e.g. 127.0.0.1, where the stand-in listens on ports 5000-5005).
		 * When it is unset the SDK uses its own host names.
		 */
		public static final String HOST_PROPERTY = "fenvinor.adserver.host";
		
		/**
		 * It returns the ad request url.
		 * 
		 * @return The advertisement request url.
		 */
		public static Uri.Builder ADVSRequestUrlGettingAd(){
			// A new builder per call, so callers can append query parameters without affecting
			// other requests.
			Uri.Builder builder = new Uri.Builder();
			
			builder.scheme("http");
			String host = "ad.adserver.example";
			String devHost = System.getProperty(HOST_PROPERTY);
			if(devHost != null){
				// The port is always appended, so the property must be a bare host: "localhost"
				// becomes "localhost:5000".
				host = devHost + ":5000";
			}
			// encodedAuthority takes the host as given, without percent-encoding it.
			builder.encodedAuthority(host);
			builder.path("/ad");
			
			return builder;
		}
		
		/**
		 * It returns impression measuring url.
		 * 
		 * @return The impression url.
		 */
		public static Uri.Builder ADVSRequestUrlMeasureImp(){
			Uri.Builder builder = new Uri.Builder();
			
			builder.scheme("http");
			String host = "imp.adserver.example";
			String devHost = System.getProperty(HOST_PROPERTY);
			if(devHost != null){
				host = devHost + ":5002";
			}
			builder.encodedAuthority(host);
			builder.path("/imp");
			
			return builder;
		}
		
		/**
		 * It returns clicking tracking url.
		 * 
		 * @return The click url
		 */
		public static Uri.Builder ADVSRequestUrlClickEvent(){
			Uri.Builder builder = new Uri.Builder();
			
			builder.scheme("http");
			String host = "click.adserver.example";
			String devHost = System.getProperty(HOST_PROPERTY);
			if(devHost != null){
				host = devHost + ":5003";
			}
			builder.encodedAuthority(host);
			builder.path("/click");
			
			return builder;
		}
		
		/**
		 * It returns conversion tracking url.
		 * 
		 * @return The conversion url.
		 */
		public static Uri.Builder ADVSRequestUrlConversion(){
			Uri.Builder builder = new Uri.Builder();
			
			builder.scheme("http");
			String host = "conv.adserver.example";
			String devHost = System.getProperty(HOST_PROPERTY);
			if(devHost != null){
				host = devHost + ":5004";
			}
			builder.encodedAuthority(host);
			builder.path("/conv");
			
			return builder;
		}
		
		/**
		 * It returns application impression tracking reporting url.
		 * 
		 * @return The app imp url.
		 */
		public static Uri.Builder ADVSRequestUrlAppImp(){
			Uri.Builder builder = new Uri.Builder();
			
			builder.scheme("http");
			String host = "appimp.adserver.example";
			String devHost = System.getProperty(HOST_PROPERTY);
			if(devHost != null){
				host = devHost + ":5001";
			}
			builder.encodedAuthority(host);
			builder.path("/appimp");
			
			return builder;
		}
		
		/**
		 * It returns application configuration url.
		 * 
		 * @return The app configuration url.
		 */
		public static Uri.Builder ADVSRequestURLAppConfInfo(){
			Uri.Builder builder = new Uri.Builder();
			
			builder.scheme("http");
			String host = "appconf.adserver.example";
			String devHost = System.getProperty(HOST_PROPERTY);
			if(devHost != null){
				host = devHost + ":5005";
			}
			builder.encodedAuthority(host);
			builder.path("/appconf");
			
			return builder;
		}
}
