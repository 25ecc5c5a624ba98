/*
 * Fetches one result graph for a base question id and the screen width, and renders it into a
 * given layout of an activity. GetSingleResultBasedOnIDJSON stores the activity and layout id in
 * static fields, reads the display width and starts an AsyncTask with both values as strings.
 * onPreExecute hides the simple-question list and the "more results" button and shows a spinner.
 * doInBackground posts both values with catalog, user and culture, and parses an HTTP 200 reply
 * into the static res; RequestCompleted, called from onPostExecute, shows the graph, a no-results
 * item or an error item, and each call overwrites the static state of earlier ones.
 */
package com.melratra.imind;

import android.graphics.Point;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class CloudGetSingleResultBasedOnID extends AsyncTask<String, Void, String> {

	static int llToUpdate;
	static FragmentActivity CallbackClass;
	static CloudGetSingleResultBasedOnID cl;
	/**
	 * Written on the worker thread in doInBackground and read on the UI thread in
	 * RequestCompleted, which AsyncTask runs after doInBackground returns; null means no usable
	 * reply.
	 */
	static CloudGetSingleResultBasedOnIDResponse res;
	
	
		
	public static void GetSingleResultBasedOnIDJSON(FragmentActivity act, int llId, int ValueBaseQuestionId) {
		
		CallbackClass = act;
		llToUpdate = llId;
		
		// Width in pixels of the default display; on a 1080x1920 screen, size.x is 1080 and is
		// sent as "1080".
		Display disp = CallbackClass.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		disp.getSize(size);
	    int screenWidth = size.x;
		 
		// drop the previous response so a failed request is not shown as success
		res = null;
		cl = new CloudGetSingleResultBasedOnID();
		
		// The order of the arguments matters: args[0] is the base question id and args[1] the
		// width, both strings, so the JSON carries them as strings, for example "42".
		cl.execute(String.valueOf(ValueBaseQuestionId), String.valueOf(screenWidth));

	}
	
	
	public void onPreExecute() {
		super.onPreExecute();

		LinearLayout llToDismiss = (LinearLayout)CallbackClass.findViewById(R.id.linearLayoutSimpleQuestions);
		llToDismiss.setVisibility(View.GONE);
		Button btn = (Button)CallbackClass.findViewById(R.id.buttonMoreResults);
		btn.setVisibility(View.GONE);
		
		LinearLayout tuningLayout = new LinearLayout(CallbackClass);
		tuningLayout.setBackgroundResource(R.drawable.comitemshape);
		tuningLayout.setOrientation(LinearLayout.VERTICAL);
		tuningLayout.setGravity(Gravity.CENTER);
		
		ProgressBar progBar = new ProgressBar(CallbackClass);
		progBar.setIndeterminate(true);
		
		TextView tv = new TextView(CallbackClass);
		tv.setGravity(Gravity.CENTER);
		tv.setText(R.string.CloudGetSingleQuestionBasedOnID_ProgBar_Loading);
		
		tuningLayout.addView(progBar);
		tuningLayout.addView(tv);
		
		// The layout is made visible and cleared, leaving the spinner as its only child.
		LinearLayout ll = (LinearLayout)CallbackClass.findViewById(llToUpdate);
		ll.setVisibility(View.VISIBLE);
		ll.removeAllViews();
		ll.addView(tuningLayout);
	}

	   @Override
	   public void onPostExecute(String result) {
	      super.onPostExecute(result);
	      RequestCompleted();
	   }
	   
	   /**
	    * A null res, from a connection error, a non-200 status or a parse failure, uses
	    * CreateReleaseErrorItem; a reply with IsSuccess false uses CreateResultsErrorItem.
	    */
	   private static void RequestCompleted() {
			try {	
				if(res != null) {				
					if(res.IsSuccess) {
						// Render content-item based on results
				          LinearLayout ll = (LinearLayout)CallbackClass.findViewById(llToUpdate);
				          ll.removeAllViews();
				          // The button is already hidden by onPreExecute; it is hidden again only
				          // when a graph is rendered.
				          if(res.ResultGraphObj != null) {
				        	  // Render content item and hide button
				        	  ll.addView(CreateUserInterfaces.CreateResultGraphObject(CallbackClass, res.ResultGraphObj));
				        	  Button btn = (Button)CallbackClass.findViewById(R.id.buttonMoreResults);
				        	  btn.setVisibility(View.GONE);
				          }
				          else {
				        	  ll.addView(CreateUserInterfaces.CreateResultGraphObjectNoResults(CallbackClass));
				          }
					}
					else {
						// Render error item
				          LinearLayout ll = (LinearLayout)CallbackClass.findViewById(llToUpdate);
				          ll.removeAllViews();
				          // ErrorMessage has no default in the response class, so a missing field
				          // arrives as null and gets the generic text here.
				          if(res.ErrorMessage != null && !res.ErrorMessage.isEmpty()) {
				        	  ll.addView(CreateUserInterfaces.CreateResultsErrorItem(CallbackClass, res.ErrorMessage));
				          }
				          else {
				        	  ll.addView(CreateUserInterfaces.CreateResultsErrorItem(CallbackClass, CallbackClass.getString(R.string.CloudGetTwoNewestGraphs_ErrorMessage_AnErrorOccuredWhenLoading)));
				          }
					}
				}
				else {
				          LinearLayout ll = (LinearLayout)CallbackClass.findViewById(llToUpdate);
				          ll.removeAllViews();
				          ll.addView(CreateUserInterfaces.CreateReleaseErrorItem(CallbackClass, CallbackClass.getString(R.string.CloudGetTwoNewestGraphs_ErrorMessage_AnErrorOccuredWhenLoading)));
				}
			}
			catch (Exception e) {
				// An unexpected exception has occured
			}
	   }

	   
	   protected String doInBackground(String...args) {

          // Each request builds its own scheme registry, parameters and connection manager, with
          // ports 80 for http and 443 for https.
          SchemeRegistry schemeRegistry = new SchemeRegistry();
          schemeRegistry.register(
                  new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
          schemeRegistry.register(
                  new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

          HttpParams params = new BasicHttpParams();
          // At most 30 pooled connections in total and per host; with expect-continue off, the
          // body is sent without waiting for a 100 Continue reply.
          params.setParameter("http.conn-manager.max-total", 30);
          params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
          params.setParameter("http.protocol.expect-continue", false);
          HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

          ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);  
          DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
          // 10000 ms is 10 seconds for establishing the connection, and as much for each wait for
          // the answer.
          HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000); //Timeout Limit
          HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
		  
	    HttpPost httpPost = new HttpPost(HelperClass.RequestUrlGetSingleResultBasedOnID);
		httpPost.setHeader("Accept", HelperClass.Accept);
		httpPost.setHeader("Content-Type", HelperClass.ContentType);
		   // The body holds catalog, userId and culture from HelperClass plus baseQuestionId and
		   // screenSize from args, encoded as UTF-8.
		   JSONObject json = new JSONObject();
		try {
			json.put("catalog", HelperClass.Catalog);
			json.put("userId", HelperClass.UserID);
			json.put("baseQuestionId", args[0]);
			json.put("screenSize", args[1]);
			json.put("culture", HelperClass.Culture);
			
		    StringEntity se = new StringEntity(json.toString(), "UTF-8");  
		    se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, HelperClass.ContentType));
		    httpPost.setEntity(se);
			
	        // HttpHostConnectException and ClientProtocolException are IOException subclasses, so
	        // they are caught before IOException; Jackson parse errors also end in the IOException
	        // catch.
	        HttpResponse response = httpClient.execute(httpPost);
		
	        // Any status other than 200 leaves res null, so the generic release error item is
	        // shown.
	        if(response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
		    	ObjectMapper om = new ObjectMapper();
				// The body must be wrapped in an object keyed GetSingleResultBasedOnIDJSONResult;
				// unknown properties are skipped rather than failing.
				om.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
				om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				res = om.readValue(response.getEntity().getContent(), CloudGetSingleResultBasedOnIDResponse.class);
		    }
	    } 
		catch (HttpHostConnectException e) {
			// The target server is not available.
	    } catch (ClientProtocolException e) {
			// HTTP protocol error
	    } 
	    catch (IOException e) {
	    	// Other I/O errors
	    } 
		catch (JSONException e) {
			// An error occurred with the json.
		}
		// The client serves this request only, so its connections are closed now.
		cm.shutdown();
   	
	   return null;
	}
}
