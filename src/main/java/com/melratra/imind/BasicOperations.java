/*
 * Static helpers shared by the activities: password hashing and hex encoding, a connectivity
 * check, and SharedPreferences access to two files. HelperClass.LoginCredentials holds the
 * remembered login, and HelperClass.UserData holds the session values and saved answers. Other
 * helpers turn the server's /Date(...)/ strings into Date, milliseconds into a short time-left
 * text, and an InputStream into a String. PostJSON sends a JSON body, such as the one
 * UserRequestJSON builds from the HelperClass session values, and maps a 200 answer onto one of
 * the @JsonRootName response classes.
 */
package com.melratra.imind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class BasicOperations {
	
	//hash, ConnectionStatus, BinToHex, StoreUserData
	
	
	public static byte[] getHash(String password) {
	    // Returns the 32-byte SHA-256 digest of the password's bytes in the platform default
	    // charset; bin2hex turns it into 64 hex characters.
	    MessageDigest digest=null;
		try {
			digest = java.security.MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	    digest.reset();
	    return digest.digest(password.getBytes());
	}
	 
	
	
	public static boolean getConnectivityStatus(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    // Only an active Wi-Fi or mobile network counts; no active network, or any other type,
	    // gives false.
	    if (null != activeNetwork) {
	        if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
	            return true;
	 
	        if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
	            return true;
	    } 
	    return false;
	}
	
	
	public static String bin2hex(byte [] in){
		// The width is twice the byte count, so leading zero bytes survive, and signum 1 keeps the
		// value positive. Example: {0x0A, 0xFF} gives width 4 and "0aff" rather than "aff".
		return String.format("%0" + (in.length * 2) + "x", new BigInteger(1, in));
	}
	
	
	
	/**
	 * A missing Username or Password in the bundle is stored as null, which removes that key, so
	 * CheckLoginCredentials then returns false. Any failure is swallowed.
	 */
	public static void StoreLoginCredentials(Context mContext, Bundle credentialsBundle){
		try{
		SharedPreferences settings = mContext.getSharedPreferences(HelperClass.LoginCredentials, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("Username", credentialsBundle.getString("Username"));
    	editor.putString("Password",credentialsBundle.getString("Password"));
    	//and as usual, mark that user is logged in
    	editor.putString("LoggedInStatus","Yes");
    	//still have to commit before quitting
    	editor.commit();
		}
		catch(Exception ex){}
	}
	
	public static void RemoveLoginCredentials(Context mContext){
		SharedPreferences settings= mContext.getSharedPreferences(HelperClass.LoginCredentials, Context.MODE_PRIVATE);
    	// Clears every key in the LoginCredentials file, not just the logged-in flag.
    	settings.edit().clear().commit();
	}
	
	public static boolean CheckLoginCredentials(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences(HelperClass.LoginCredentials, Context.MODE_PRIVATE);
		// The result is true only when Username, Password and LoggedInStatus are all stored and
		// the status is exactly "Yes". After Logout writes "No", the result is false even though
		// the name and password remain.
		String un=prefs.getString("Username", null);
		String pw=prefs.getString("Password", null);
		String loggedIn=prefs.getString("LoggedInStatus", null);
		//if any of them is null, return false result
		if(un!=null&&pw!=null&&loggedIn!=null) 
			if(loggedIn.equals("Yes"))return true;
		return false;
	}
	
	public static SharedPreferences GetLoginCredentials(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences(HelperClass.LoginCredentials, Context.MODE_PRIVATE);
		return prefs;
	}
	
	
	
	
	
	/**
	 * Writes the three session values that ApplicationActivity.RecoverUserData reads back under
	 * the same keys. A null Catalog or Token removes its key, which reads back as null anyway, and
	 * failures are swallowed.
	 */
	public static void StoreUserData(Context mContext, String Catalog, int UserID, String Token){
		try{
		SharedPreferences settings = mContext.getSharedPreferences(HelperClass.UserData, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("Catalog", Catalog);
    	editor.putInt("UserID",UserID);
    	editor.putString("Token",Token);
    	//still have to commit before quitting
    	editor.commit();
		}
		catch(Exception ex){}
	}
	
	
	/**
	 * Returns the preferences object itself; besides the session keys, the file holds
	 * SavedAnswers, written by ApplicationActivity.onPause.
	 */
	public static SharedPreferences GetUserData(Context mContext){
		SharedPreferences prefs = mContext.getSharedPreferences(HelperClass.UserData, Context.MODE_PRIVATE);
		return prefs;
	}
	
	
	public static void RemoveUserData(Context mContext){
		SharedPreferences settings= mContext.getSharedPreferences(HelperClass.UserData, Context.MODE_PRIVATE);
    	// Clears the whole UserData file, the saved answers included.
    	settings.edit().clear().commit();
	}
	
	
	
	
	///needed for determining if app was updated
	public static int GetAppVersion (Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        // GetRegistrationId compares versionCode with the stored appVersion, so a new build
	        // makes an old GCM registration id count as absent.
	        return packageInfo.versionCode;
	    } 
	    catch (PackageManager.NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}
	
	
	
	
	public  static String ConvertStreamToString(InputStream iStream){
		///Converts an InputStream to String
		BufferedReader bR= new BufferedReader(new InputStreamReader(iStream));
		StringBuilder sB= new StringBuilder();
		
		String line=null;
		
		try{
			// Each line gets "\n" appended, so "\r\n" endings become "\n" and the result ends with
			// a newline even when the input did not. Example: "a\r\nb" gives "a\nb\n".
			while((line=bR.readLine())!=null){
				sB.append(line + "\n");
			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
		finally{
			try{
				// The stream is closed here in every case; after a read error, the text read so
				// far is returned.
				iStream.close();
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
		
		return sB.toString();
	}
	
	
	
	
	/**
     * Converts time (in milliseconds) to a human-readable text
     * showing only the largest non-zero unit (days, hours, minutes or seconds)
     */
    public  static CustomObjects.TimeLeftItem GetDurationBreakdown(long duration, FragmentActivity act) {
        // Zero is allowed and gives an empty text; only negative values throw.
        if (duration < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }
        
        long days = TimeUnit.MILLISECONDS.toDays(duration);
        // Each step removes the whole units already counted, so each later value is a remainder.
        // Example: 90061000 ms is 1 day, then 1 hour, 1 minute and 1 second.
        duration-= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        duration -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        duration -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);

        StringBuilder sb = new StringBuilder(64);
        
        CustomObjects.TimeLeftItem ai;
        
        // Only the largest non-zero unit is shown, so that example yields "1" plus the days text.
        // The second TimeLeftItem argument is true only for minutes and seconds; 125000 ms gives
        // "2" plus the minutes text, with true.
        if(days>0){
        	sb.append(days);
        	sb.append(act.getString(R.string.ApplicationActivity_UIText_TimeLeftItem_Days));//days
        	ai=new CustomObjects.TimeLeftItem(sb.toString(),false);
        }
        else if(hours>0){
        	sb.append(hours);
        	sb.append(act.getString(R.string.ApplicationActivity_UIText_TimeLeftItem_Hours));//hours
        	ai=new CustomObjects.TimeLeftItem(sb.toString(),false);
        }
        else if(minutes>0){
        	sb.append(minutes);
        	sb.append(act.getString(R.string.ApplicationActivity_UIText_TimeLeftItem_Minutes));//minutes
        	ai=new CustomObjects.TimeLeftItem(sb.toString(),true);
        }
        else if(seconds>0){
        	sb.append(seconds);
        	sb.append(act.getString(R.string.ApplicationActivity_UIText_TimeLeftItem_Seconds));///seconds
        	ai=new CustomObjects.TimeLeftItem(sb.toString(),true);
        }
        else{
        	ai=new CustomObjects.TimeLeftItem("",false);
        }
        
        return (ai);
    }
    
    
    public static Date JsonDateToDate(String _date){
    	// "\\/Date(1400284416000+0200)\\/"
		
		int i1	=_date.indexOf("(");
		// Expects exactly five characters of offset, such as +0200, before ")". Example:
		// "/Date(1400284416000+0200)/" yields the text between "(" and "+", "1400284416000", read
		// as epoch milliseconds, and the offset does not change the result.
		int i2	=_date.indexOf(")")-5;
		String datePart= _date.substring(i1+1, i2);
		
		long dateMillis=Long.valueOf(datePart);
		return new Date(dateMillis);
    }
	
    
    /**
     * Posts json to url with the client set-up of the Cloud requests and reads a status 200 answer
     * under the @JsonRootName of responseClass. Returns null for any other status, and after the
     * post when responseClass is null.
     */
    public static <T> T PostJSON(String url, JSONObject json, Class<T> responseClass) throws IOException {
        // A new scheme registry, connection manager and client are built on each call. The client
        // allows up to 30 connections, uses 10 second connect and read timeouts and skips the
        // Expect: 100-continue handshake.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpParams params = new BasicHttpParams();
        params.setParameter("http.conn-manager.max-total", 30);
        params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
        params.setParameter("http.protocol.expect-continue", false);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
        
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Accept", HelperClass.Accept);
        httpPost.setHeader("Content-Type", HelperClass.ContentType);
        StringEntity se = new StringEntity(json.toString(), "UTF-8");
        se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, HelperClass.ContentType));
        httpPost.setEntity(se);
        try {
            HttpResponse response = httpClient.execute(httpPost);
            
            // Checking the status before parsing means error bodies are never read; network errors
            // from execute propagate as IOException.
            if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || responseClass == null)
                return null;
            ObjectMapper om = new ObjectMapper();
            // With UNWRAP_ROOT_VALUE, the body must be an object whose single key is the class's
            // @JsonRootName, such as ChangePasswordJSONResult; unknown properties inside it are
            // skipped.
            om.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            return om.readValue(response.getEntity().getContent(), responseClass);
        } finally {
            // Shutting down in finally releases the connections on success, on a null result and
            // on an exception; readValue has already consumed the stream by then.
            cm.shutdown();
        }
    }
	
    
    /**
     * Shows an alert that closes only through its OK button, which then runs onOk (null just
     * closes it).
     */
    public static void ShowAlertDialog(Context context, int caption, String messageToShow, DialogInterface.OnClickListener onOk){
        new AlertDialog.Builder(context)
        .setTitle(caption)
        .setMessage(messageToShow)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, onOk)
        .show();
    }
	
    
    /**
     * A request body that names the logged in user: catalog, userId, token and culture.
     */
    public static JSONObject UserRequestJSON() throws JSONException {
        // org.json drops a key that is put with a null value, so a null Catalog or Token leaves
        // that key out of the body.
        JSONObject json = new JSONObject();
        json.put("catalog", HelperClass.Catalog);
        json.put("userId", HelperClass.UserID);
        json.put("token", HelperClass.Token);
        json.put("culture", HelperClass.Culture);
        return json;
    }
	
}
