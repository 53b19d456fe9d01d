package com.ixsazo.guessong;

import android.util.Log;

import com.mhmobile.guessong.Gs;

import java.net.SocketException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class FetchManager {

	public static String baseuri = System.getProperty("guessong.server", "http://api.example:8090");
	public static String uri= baseuri+"/gss/gs2";  
	public static String uri2= baseuri+"/gss/ga";
	public static String uri3= baseuri+"/gss/cp";
	public static String uri4= baseuri+"/gss/ac";
	public static String uri5= baseuri+"/gss/gp";
	/**
	 * Get Image from server
	 */
	public static byte[] getImageFromNet(String url){
		byte[] buffer=null;
		HttpClient client = null;
		try {
			HttpParams params = new BasicHttpParams();  
			client = new DefaultHttpClient();  


			URI yurl = new URI(url);	
			Log.w("FetchImagemanager",  "Url: "+yurl.toString());
			URI uri = URIUtils.createURI(yurl.getScheme(), yurl.getHost(), yurl.getPort(), yurl.getPath(),
					yurl.getRawQuery(), null);
			HttpGet method = new HttpGet(uri);	 
			org.apache.http.HttpResponse HttpResponse = client.execute(method);

			if(HttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 	       
				method.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(HttpResponse.getEntity());
			}
		}
		catch (Exception e) { 
			e.printStackTrace();  
		} finally {
			if (client != null) client.getConnectionManager().shutdown();
		}
		return buffer;
	}

	/**
	 * Posts a game request to the server
	 */
	public static Gs.GSGameResponse connect(Gs.GSGameRequest req){
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		Gs.GSGameResponse reponse=null;
		HttpParams httpParameters = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);   
		HttpPost httppost = new HttpPost(uri); 
		ByteArrayEntity entiry = new ByteArrayEntity(req.toByteArray());
		httppost.setEntity(entiry);
		byte[] buffer=null;
		try {
			long a = System.currentTimeMillis();
			org.apache.http.HttpResponse httpresponse = httpclient.execute(httppost);
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 	       
				httppost.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
			if(buffer!=null){
				reponse=Gs.GSGameResponse.parseFrom(buffer);
			}
		} catch (SocketException e){  
			e.printStackTrace();  
		} catch (Exception e1){  
			e1.printStackTrace();  
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return reponse;
	}

	/**
	 * Posts a GSA request to the server
	 */
	public static Gs.GSAResponse connect(Gs.GSARequest req){
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		Gs.GSAResponse reponse=null;
		HttpParams httpParameters = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);   
		HttpPost httppost = new HttpPost(uri2); 
		ByteArrayEntity entiry = new ByteArrayEntity(req.toByteArray());
		httppost.setEntity(entiry);
		byte[] buffer=null;
		try {
			long a = System.currentTimeMillis();
			org.apache.http.HttpResponse httpresponse = httpclient.execute(httppost);
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 	       
				httppost.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
			if(buffer!=null){
				reponse=Gs.GSAResponse.parseFrom(buffer);
			}
		} catch (SocketException e){  
			e.printStackTrace();  
		} catch (Exception e1){  
			e1.printStackTrace();  
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return reponse;
	}

	/**
	 * Change Profile Request
	 */
	public static Gs.ChangeProfileResponse connect(Gs.ChangeProfileRequest req){
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		Gs.ChangeProfileResponse reponse=null;
		HttpParams httpParameters = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);   
		HttpPost httppost = new HttpPost(uri3); 
		ByteArrayEntity entiry = new ByteArrayEntity(req.toByteArray());
		httppost.setEntity(entiry);
		byte[] buffer=null;
		try {
			long a = System.currentTimeMillis();
			org.apache.http.HttpResponse httpresponse = httpclient.execute(httppost);
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 	       
				httppost.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
			if(buffer!=null){
				reponse=Gs.ChangeProfileResponse.parseFrom(buffer);
			}
		} catch (SocketException e){  
			e.printStackTrace();  
		} catch (Exception e1){  
			e1.printStackTrace();  
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return reponse;
	}


	/**
	 * Posts an access request to the server
	 */
	public static Gs.AccessResponse connect(Gs.AccessRequest req){
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		Gs.AccessResponse reponse=null;
		HttpParams httpParameters = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);   
		HttpPost httppost = new HttpPost(uri4); 
		ByteArrayEntity entiry = new ByteArrayEntity(req.toByteArray());
		httppost.setEntity(entiry);
		byte[] buffer=null;
		try {
			long a = System.currentTimeMillis();
			org.apache.http.HttpResponse httpresponse = httpclient.execute(httppost);
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 	       
				httppost.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
			if(buffer!=null){
				reponse=Gs.AccessResponse.parseFrom(buffer);
			}
		} catch (SocketException e){  
			e.printStackTrace();  
		} catch (Exception e1){  
			e1.printStackTrace();  
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return reponse;
	}

	/**
	 * Posts a get-profile request to the server
	 */
	public static Gs.GetProfileResponse connect(Gs.GetProfileRequest req){
		int timeoutConnection = 30000;
		int timeoutSocket = 30000;
		Gs.GetProfileResponse reponse = null;
		HttpParams httpParameters = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);   
		HttpPost httppost = new HttpPost(uri5); 
		ByteArrayEntity entiry = new ByteArrayEntity(req.toByteArray());
		httppost.setEntity(entiry);
		byte[] buffer=null;
		try {
			long a = System.currentTimeMillis();
			org.apache.http.HttpResponse httpresponse = httpclient.execute(httppost);
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httppost.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
			if(buffer!=null){
				reponse=Gs.GetProfileResponse.parseFrom(buffer);
			}
		} catch (SocketException e){  
			e.printStackTrace();  
		} catch (Exception e1){  
			e1.printStackTrace();  
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return reponse;
	}
}
