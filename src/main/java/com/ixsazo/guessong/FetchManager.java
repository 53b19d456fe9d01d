/*
 * Sends the game's server requests over HTTP and fetches raw image bytes. Each
 * request-and-response overload of connect serializes its request with toByteArray, POSTs it to
 * the endpoint for that request type, and decodes a 200 body with the matching response type's
 * parseFrom. Every call builds its own client and shuts its connection manager down before
 * returning, so no connection state is shared between calls. Failures are never thrown: a non-200
 * status or any exception yields null, so callers must null-check every result.
 */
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

	/**
	 * Read from the "guessong.server" system property when the class is first loaded, falling back
	 * to the literal default.
	 */
	public static String baseuri = System.getProperty("guessong.server", "http://api.example:8090");
	/**
	 * The endpoint fields are concatenated once at class initialisation, so assigning a new
	 * baseuri later does not change them; each would need to be reassigned too.
	 */
	public static String gameUri= baseuri+"/gss/gs2";  
	public static String answerUri= baseuri+"/gss/ga";
	public static String changeProfileUri= baseuri+"/gss/cp";
	public static String accessUri= baseuri+"/gss/ac";
	public static String profileUri= baseuri+"/gss/gp";
	/**
	 * Get Image from server
	 */
	public static byte[] getImageFromNet(String url){
		// Stays null unless a 200 response body is fully read, which makes null the single failure
		// signal for the caller.
		byte[] buffer=null;
		HttpClient client = null;
		try {
			client = new DefaultHttpClient();  


			URI parsed = new URI(url);	
			Log.w("FetchImagemanager",  "Url: "+parsed.toString());
			// The URI is rebuilt from scheme, host, port, path and raw query with a null fragment,
			// so any fragment and user info in the input are dropped; passing the raw query keeps
			// its existing percent-escapes from being encoded a second time.
			URI uri = URIUtils.createURI(parsed.getScheme(), parsed.getHost(), parsed.getPort(), parsed.getPath(),
					parsed.getRawQuery(), null);
			HttpGet method = new HttpGet(uri);	 
			HttpResponse httpresponse = client.execute(method);

			// Aborting a non-200 request releases the connection without reading its body.
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 	       
				method.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
		}
		catch (Exception e) { 
			e.printStackTrace();  
		} finally {
			// The null check covers a failure before the client is assigned, and the shutdown runs
			// on success and on failure alike.
			if (client != null) client.getConnectionManager().shutdown();
		}
		return buffer;
	}

	/**
	 * Posts a game request to the server
	 */
	public static Gs.GSGameResponse connect(Gs.GSGameRequest req){
		// Timeouts are in milliseconds: 10 s to connect and 10 s of socket inactivity while
		// reading.
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		Gs.GSGameResponse response=null;
		HttpParams httpParameters = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);   
		HttpPost httppost = new HttpPost(gameUri); 
		// The serialized request bytes are the whole POST body, with no extra framing.
		ByteArrayEntity entity = new ByteArrayEntity(req.toByteArray());
		httppost.setEntity(entity);
		byte[] buffer=null;
		try {
			HttpResponse httpresponse = httpclient.execute(httppost);
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 	       
				httppost.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
			// The buffer is null only on a non-200 status, and in that case the method returns
			// null without decoding anything.
			if(buffer!=null){
				response=Gs.GSGameResponse.parseFrom(buffer);
			}
		} catch (SocketException e){  
			// A SocketException is logged exactly like any other exception, so a timeout or
			// dropped connection also returns null.
			e.printStackTrace();  
		} catch (Exception e1){  
			e1.printStackTrace();  
		} finally {
			// Runs after decoding, so the connection manager is closed on every path.
			httpclient.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * Posts a GSA request to the server
	 */
	public static Gs.GSAResponse connect(Gs.GSARequest req){
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		Gs.GSAResponse response=null;
		HttpParams httpParameters = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);   
		// Same flow as the game request overload; only the endpoint and the request and response
		// types differ.
		HttpPost httppost = new HttpPost(answerUri); 
		ByteArrayEntity entity = new ByteArrayEntity(req.toByteArray());
		httppost.setEntity(entity);
		byte[] buffer=null;
		try {
			HttpResponse httpresponse = httpclient.execute(httppost);
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 	       
				httppost.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
			if(buffer!=null){
				response=Gs.GSAResponse.parseFrom(buffer);
			}
		} catch (SocketException e){  
			e.printStackTrace();  
		} catch (Exception e1){  
			e1.printStackTrace();  
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * Change Profile Request
	 */
	public static Gs.ChangeProfileResponse connect(Gs.ChangeProfileRequest req){
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		Gs.ChangeProfileResponse response=null;
		HttpParams httpParameters = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);   
		// Posts to the change-profile endpoint, with the same 10 s limits and the same
		// null-on-failure contract.
		HttpPost httppost = new HttpPost(changeProfileUri); 
		ByteArrayEntity entity = new ByteArrayEntity(req.toByteArray());
		httppost.setEntity(entity);
		byte[] buffer=null;
		try {
			HttpResponse httpresponse = httpclient.execute(httppost);
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 	       
				httppost.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
			if(buffer!=null){
				response=Gs.ChangeProfileResponse.parseFrom(buffer);
			}
		} catch (SocketException e){  
			e.printStackTrace();  
		} catch (Exception e1){  
			e1.printStackTrace();  
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return response;
	}


	/**
	 * Posts an access request to the server
	 */
	public static Gs.AccessResponse connect(Gs.AccessRequest req){
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		Gs.AccessResponse response=null;
		HttpParams httpParameters = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);   
		// Posts to the access endpoint, with the same flow as the overloads above.
		HttpPost httppost = new HttpPost(accessUri); 
		ByteArrayEntity entity = new ByteArrayEntity(req.toByteArray());
		httppost.setEntity(entity);
		byte[] buffer=null;
		try {
			HttpResponse httpresponse = httpclient.execute(httppost);
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { 	       
				httppost.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
			if(buffer!=null){
				response=Gs.AccessResponse.parseFrom(buffer);
			}
		} catch (SocketException e){  
			e.printStackTrace();  
		} catch (Exception e1){  
			e1.printStackTrace();  
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * Posts a get-profile request to the server
	 */
	public static Gs.GetProfileResponse connect(Gs.GetProfileRequest req){
		// This overload allows 30 s for both the connect and the read, three times the limit used
		// by the other overloads.
		int timeoutConnection = 30000;
		int timeoutSocket = 30000;
		Gs.GetProfileResponse response = null;
		HttpParams httpParameters = new BasicHttpParams();  
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);	
		HttpClient httpclient = new DefaultHttpClient(httpParameters);   
		HttpPost httppost = new HttpPost(profileUri); 
		ByteArrayEntity entity = new ByteArrayEntity(req.toByteArray());
		httppost.setEntity(entity);
		byte[] buffer=null;
		try {
			HttpResponse httpresponse = httpclient.execute(httppost);
			if(httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httppost.abort();
			} else {
				// READ RESPONSE
				buffer = EntityUtils.toByteArray(httpresponse.getEntity());
			}
			if(buffer!=null){
				response=Gs.GetProfileResponse.parseFrom(buffer);
			}
		} catch (SocketException e){  
			e.printStackTrace();  
		} catch (Exception e1){  
			e1.printStackTrace();  
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return response;
	}
}
