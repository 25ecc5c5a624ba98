/*
 * Logs a user in against the server and, on success, stores the returned account values and tells
 * MainActivity. LoginUser keeps the entered username and password, hashes the password when it is
 * 60 characters or shorter, and starts the task with the values to send. onPreExecute shows a
 * blocking spinner dialog, and doInBackground posts the credentials with the culture and parses
 * the reply into the static res. onPostExecute dismisses the dialog and branches on that reply.
 * Failures show an alert and make the login form visible again.
 */
package com.melratra.imind;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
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

    public class CloudLoginUser extends AsyncTask<String, Void, String>{

    static CloudLoginUser cl;
    static MainActivity CallbackClass;
    /**
     * Reset to null before each request, and set only by doInBackground after a 200 reply that
     * parses.
     */
    static CloudLoginUserResponse res;
    /**
     * Id of the login form layout, made visible again when login fails.
     */
    static int showIfError;
    static ProgressDialog dialog;
    /**
     * These are the values exactly as passed to LoginUser, before any hashing. They are handed to
     * LoginCompleted on success.
     */
    static String reg_username;
    static String reg_password;

    public static void LoginUser(MainActivity callbackClass, String username, String password, int rlLoginId){
    	reg_username = username;
    	reg_password = password;
    	// A password of 60 characters or fewer gets the salt appended, is hashed and then
    	// hex-encoded. A longer one is sent as given.
    	if (password.length() <= 60)
    	{
    		// password not hashed yet
    		byte[] hashedPw = BasicOperations.getHash(password + HelperClass.HashSalt);
        	password = BasicOperations.bin2hex(hashedPw);
    	}

    	showIfError = rlLoginId;

    	CallbackClass = callbackClass;

    	// drop the previous response so a failed request is not shown as success
    	res = null;
    	cl = new CloudLoginUser();

        // args[0] is the username and args[1] the password to send, hashed or not according to the
        // check above.
        cl.execute(username, password);
    }


    public void onPreExecute()
    {
        super.onPreExecute();

        dialog = new ProgressDialog(CallbackClass);

        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage(CallbackClass.getString(R.string.CloudLoginUser_DialogMessage_LogginIn));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        dialog.show();
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);

        // The dialog is dismissed before any branch, so it never outlives the request.
        dialog.dismiss();

        if (res != null){
        if (res.IsSuccess){

        	// store the received user data
            BasicOperations.StoreUserData(CallbackClass.getApplicationContext(), res.LoginObject.Catalog,	res.LoginObject.UserID, res.LoginObject.Token);

            // The same values are also copied into HelperClass statics; the graph requests read
            // Catalog and UserID from there.
            HelperClass.Catalog = res.LoginObject.Catalog;
            HelperClass.PwIsGenerated = res.LoginObject.PwIsGenerated;
            HelperClass.UserID = res.LoginObject.UserID;
            HelperClass.Token = res.LoginObject.Token;

            // Inform MainActivity that Login complete
            CallbackClass.LoginCompleted(reg_username, reg_password);
        } else{
                        	
        	// The server rejected the login. Its own message is shown when non-empty; otherwise
        	// the generic login error is shown.
        	if (res.ErrorMessage != null && !res.ErrorMessage.isEmpty()) 
        		ShowAlertDialog(res.ErrorMessage); 
        	else
        		ShowAlertDialog(CallbackClass.getString(R.string.CloudLoginUser_DialogMessage_ErrorLogginIn));

        	// show Loginform again
        	RelativeLayout rl = (RelativeLayout) CallbackClass.findViewById(showIfError);
            rl.setVisibility(View.VISIBLE);
            
            // inform MainActivity that login failed
            CallbackClass.LoginFailed();
        }
        } else{
        	// Display Alert
            ShowAlertDialog(CallbackClass.getString(R.string.CloudLoginUser_DialogMessage_ErrorLogginIn));

            // show Loginform again
            RelativeLayout rl = (RelativeLayout) CallbackClass.findViewById(showIfError);
                // No reply was parsed here, from a connection failure, timeout, non-200 status or
                // parse error. Unlike the rejected case above, LoginFailed is not called.
                rl.setVisibility(View.VISIBLE);
            }
        }

    public void ShowAlertDialog(String messageToShow){

    	// The alert cannot be cancelled, so only the positive button closes it.
    	new AlertDialog.Builder(CallbackClass)
        .setTitle(R.string.CloudLoginUser_DialogCaption_GeneralError)
        .setMessage(messageToShow)
        .setCancelable(false)
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
                                }

        }).show();
    }

    @Override
    protected String doInBackground(String... args) {

        // A new registry, connection manager and client are built for this single request, for
        // HTTP on port 80 and HTTPS on port 443.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        SSLSocketFactory ss = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https", ss, 443));

        HttpParams params = new BasicHttpParams();
        params.setParameter("http.conn-manager.max-total", 30);
        // Pool limits of 30 connections in total and per host.
        params.setParameter("http.conn-manager.max-per-route",new ConnPerRouteBean(30));
        // The body is sent without waiting for a 100-continue reply.
        params.setParameter("http.protocol.expect-continue", false);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);

        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
        // A server that stops answering ends the request after as long.
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutConnection);

        HttpPost httpPost = new HttpPost(HelperClass.RequestUrlLoginUser);

        httpPost.setHeader("Accept", HelperClass.Accept);
        httpPost.setHeader("Content-Type", HelperClass.ContentType);

        JSONObject json = new JSONObject();

        try {

            json.put("username", args[0]);
            // Either the hashed hex string or the long value passed through unchanged by
            // LoginUser.
            json.put("password", args[1]);
            json.put("culture", HelperClass.Culture);

            StringEntity se;
            se = new StringEntity( json.toString(),"UTF-8");
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, HelperClass.ContentType));
            httpPost.setEntity(se);

            HttpResponse response = httpClient.execute(httpPost);

            if (response != null) {
                    // Any other status leaves res null, which onPostExecute shows as the generic
                    // login error.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                            ObjectMapper om = new ObjectMapper();
                            // The reply must be wrapped under the root name declared on the
                            // response class; unknown fields are ignored.
                            om.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
                            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            res = om.readValue(response.getEntity().getContent(), com.melratra.imind.CloudLoginUserResponse.class);
                    }
            }
            } catch (HttpHostConnectException exc){
           	}
            catch (ClientProtocolException exc){
		   	}
                    catch (IOException exc){
            } catch (JSONException e) {
                    }
            // The client serves this request only, so its connections are closed now.
            cm.shutdown();
            // The four caught exception types are ignored, so they surface only as res staying
            // null; the null return is unused.
            return null;
    	}
    }
