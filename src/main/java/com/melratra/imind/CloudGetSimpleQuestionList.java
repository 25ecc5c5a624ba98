/*
 * Loads the user's simple question list from a web service and renders it into a given layout of
 * an activity. GetSimpleQuestionListJSON stores the activity and layout id in static fields and
 * starts an AsyncTask. onPreExecute hides the results layout and the "more results" button and
 * shows a loading spinner. doInBackground posts catalog, user id and culture as JSON and, on HTTP
 * 200, parses the reply into the static res. onPostExecute then calls RequestCompleted, which
 * replaces the spinner with one item per question, a no-results item or an error item; because all
 * state is static, a new call replaces the activity, layout id and response of any earlier one.
 */
package com.melratra.imind;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Iterator;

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

public class CloudGetSimpleQuestionList extends AsyncTask<String, Void, String> {
    
	/**
	 * Id of the LinearLayout that first holds the spinner and then the results; it must be set
	 * before execute, since onPreExecute reads it.
	 */
	static int llToUpdate;
	/**
	 * Activity used for view lookups, view creation and strings; it must contain llToUpdate and
	 * the ids looked up in onPreExecute, or findViewById returns null and the following calls
	 * throw.
	 */
	static FragmentActivity CallbackClass;
	static CloudGetSimpleQuestionList cl;
	/**
	 * Written by doInBackground on the worker thread and read by RequestCompleted on the UI
	 * thread, which AsyncTask runs only after doInBackground returns; null means no usable reply.
	 */
	static CloudGetSimpleQuestionListResponse res;
		
	public static void GetSimpleQuestionListJSON(FragmentActivity act, int llId) {
		
		CallbackClass = act;
		llToUpdate = llId;
		// drop the previous response so a failed request is not shown as success
		res = null;
		// An AsyncTask instance can execute only once, so each request needs a new one; no
		// arguments are passed because doInBackground reads everything from HelperClass.
		cl = new CloudGetSimpleQuestionList();
		cl.execute();	
	}
	
	
	public void onPreExecute() {
		super.onPreExecute();
		
		// Reset user interface
		LinearLayout llToDismiss = (LinearLayout)CallbackClass.findViewById(R.id.linearLayoutResults);
		llToDismiss.setVisibility(View.GONE);
		Button btnToDismiss = (Button)CallbackClass.findViewById(R.id.buttonMoreResults);
		btnToDismiss.setVisibility(View.GONE);

		
		LinearLayout tuningLayout = new LinearLayout(CallbackClass);
		tuningLayout.setBackgroundResource(R.drawable.comitemshape);
		tuningLayout.setOrientation(LinearLayout.VERTICAL);
		tuningLayout.setGravity(Gravity.CENTER);
		
		
		ProgressBar progBar = new ProgressBar(CallbackClass);
		progBar.setIndeterminate(true);
		
		TextView tv = new TextView(CallbackClass);
		tv.setGravity(Gravity.CENTER);
		tv.setText(R.string.CloudGetSimpleQuestionList_ProgBar_Loading);
		
		tuningLayout.addView(progBar);
		tuningLayout.addView(tv);
		
		// removeAllViews drops the previous results or error item so the spinner is the only
		// child.
		LinearLayout ll = (LinearLayout)CallbackClass.findViewById(llToUpdate);

		ll.removeAllViews();
		ll.addView(tuningLayout);
		ll.setVisibility(View.VISIBLE);
	}

	   @Override
	   public void onPostExecute(String result) {
	      super.onPostExecute(result);
	      // The result passed in is always null because doInBackground returns null, so the
	      // outcome is read from the static res instead.
	      RequestCompleted();
	   }
	   

	   
	   /**
	    * res is null after a connection error, a non-200 status or a parse failure, and this shows
	    * the generic error; IsSuccess false shows the server's message, or the generic text when
	    * it is null or empty; success shows the questions.
	    */
	   private static void RequestCompleted() {
		   
		   try
		   {
		   if(res != null) {				
				if(res.IsSuccess) {
					
					// Render content-item based on results
			          LinearLayout ll = (LinearLayout)CallbackClass.findViewById(llToUpdate);
			          ll.removeAllViews();		          
			          // If the reply succeeds but has no ListSimpleQuestions field, the list is
			          // null, isEmpty throws, and the catch leaves the layout empty after
			          // removeAllViews.
			          if(!res.ListSimpleQuestions.isEmpty()) {
			        	  // Render one content item per question
			        	  Iterator<SimpleQuestionItem> iterator = res.ListSimpleQuestions.iterator();
						  while(iterator.hasNext()) {
							  SimpleQuestionItem qi = iterator.next();
							  ll.addView(CreateUserInterfaces.CreateSimpleQuestionItem(CallbackClass, qi));
						  }
			          }
			          else {
			        	  ll.addView(CreateUserInterfaces.CreateSimpleQuestionNoResultsItem(CallbackClass));
			          }
			          
				}
				else {
					// Render error item
					LinearLayout ll = (LinearLayout)CallbackClass.findViewById(llToUpdate);
					ll.removeAllViews();
					
					if(res.ErrorMessage != null && !res.ErrorMessage.isEmpty()) {
						ll.addView(CreateUserInterfaces.CreateSimpleQuestionErrorItem(CallbackClass, res.ErrorMessage));
					} 
					else {
						ll.addView(CreateUserInterfaces.CreateSimpleQuestionErrorItem(CallbackClass, CallbackClass.getString(R.string.CloudGetTwoNewestGraphs_ErrorMessage_AnErrorOccuredWhenLoading)));
					}
				}
			}
			else {
		          LinearLayout ll = (LinearLayout)CallbackClass.findViewById(llToUpdate);
		          ll.removeAllViews();
				  ll.addView(CreateUserInterfaces.CreateSimpleQuestionErrorItem(CallbackClass, CallbackClass.getString(R.string.CloudGetTwoNewestGraphs_ErrorMessage_AnErrorOccuredWhenLoading)));
			}
		   }
		   catch (Exception e) {
			   // An unexpected exception has occured
		   }
	   }

	   	
	   protected String doInBackground(String...args) {	
		   
	          // Each request builds its own scheme registry, parameters and connection manager,
	          // with ports 80 for http and 443 for https.
	          SchemeRegistry schemeRegistry = new SchemeRegistry();
	          schemeRegistry.register(
	                  new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	          schemeRegistry.register(
	                  new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

	          HttpParams params = new BasicHttpParams();
	          // At most 30 pooled connections in total and per host; with expect-continue off, the
	          // body is sent at once instead of after a 100 Continue reply.
	          params.setParameter("http.conn-manager.max-total", 30);
	          params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
	          params.setParameter("http.protocol.expect-continue", false);
	          HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

	          ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);  
	          DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
	          // 10000 ms is 10 seconds for establishing the connection, and as much for each wait
	          // for the answer.
	          HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000); //Timeout Limit
	          HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
			  
		    HttpPost httpPost = new HttpPost(HelperClass.RequestUrlGetSimpleQuestionList);
			httpPost.setHeader("Accept", HelperClass.Accept);
			httpPost.setHeader("Content-Type", HelperClass.ContentType);
			   // The body becomes, for example, {"catalog":...,"userId":...,"culture":...} with
			   // values from HelperClass, encoded as UTF-8.
			   JSONObject json = new JSONObject();
			try {
				json.put("catalog", HelperClass.Catalog);
				json.put("userId", HelperClass.UserID);
				json.put("culture", HelperClass.Culture);
				
			    StringEntity se = new StringEntity(json.toString(), "UTF-8");  
			    se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, HelperClass.ContentType));
			    httpPost.setEntity(se);
				
		        // HttpHostConnectException and ClientProtocolException are IOException subclasses,
		        // so their catches must come before the IOException catch to compile.
		        HttpResponse response = httpClient.execute(httpPost);
			
		        // Any status other than 200 leaves res null, so RequestCompleted shows the generic
		        // error.
		        if(response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			    	ObjectMapper om = new ObjectMapper();
					// UNWRAP_ROOT_VALUE expects the body to be wrapped in an object keyed
					// GetSimpleQuestionListJSONResult, the @JsonRootName of the response class;
					// unknown properties are skipped rather than failing.
					om.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
					om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					// A Jackson parse failure is an IOException, so it lands in the IOException
					// catch and res stays null.
					res = om.readValue(response.getEntity().getContent(), CloudGetSimpleQuestionListResponse.class);
			    }
		    } 
			catch (HttpHostConnectException e) {
				// The target server is not available.
		    } 
		    catch (ClientProtocolException e) {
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
