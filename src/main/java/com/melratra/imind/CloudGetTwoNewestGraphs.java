/*
 * Loads the newest result graphs and shows them in a given list layout, reusing any reply already
 * parsed. GetTwoNewestGraphsJSON stores the activity and layout id in static fields, then either
 * starts the task with the screen width (while res is null) or redraws from the stored reply at
 * once. onPreExecute hides the simple-questions layout and the more-results button and shows a
 * loading card. doInBackground parses the reply into res, and RequestCompleted replaces the whole
 * list content with graphs or an error item. The last graph's BaseQuestionID goes into
 * HelperClass.LatestGraphResultID, which CloudGetTwoMoreGraphs sends to continue the list.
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

public class CloudGetTwoNewestGraphs extends AsyncTask<String, Void, String>{

/**
 * Static state shared by the entry point and the callbacks. A later call overwrites the activity
 * and layout id that a running task will update.
 */
static CloudGetTwoNewestGraphs cl;
static FragmentActivity CallbackClass;
static int llToUpdate;
/**
 * Never cleared in this class. Once a reply is parsed, whether successful or not, later calls
 * redraw it without a new request.
 */
static CloudGetTwoNewestGraphsResponse res;


public static void GetTwoNewestGraphsJSON(FragmentActivity act, int LinearLayoutId){
	CallbackClass = act;
	llToUpdate = LinearLayoutId;
	
	// get display size and send it with request
	Display disp = CallbackClass.getWindowManager().getDefaultDisplay();
	Point size = new Point();	    
	// Only size.x, the width in pixels, is sent.
	disp.getSize(size);
	
	// A null res means no reply has been parsed yet, for example on the first call or after failed
	// requests, so a request is made.
	if (res == null){
	    cl = new CloudGetTwoNewestGraphs();
	    cl.execute(String.valueOf(size.x));	
	}
	else {
		// newest graphs already loaded, show them again
		RequestCompleted();
	}
}


public void onPreExecute()
    {							
        super.onPreExecute();
        
        LinearLayout llToDismiss = (LinearLayout) CallbackClass.findViewById(R.id.linearLayoutSimpleQuestions);
        llToDismiss.setVisibility(View.GONE);
        
        Button button = (Button) CallbackClass.findViewById(R.id.buttonMoreResults);				
        button.setVisibility(View.GONE);
        
		LinearLayout tuningLayout = new LinearLayout(CallbackClass);				
		tuningLayout.setBackgroundResource(R.drawable.comitemshape);
		tuningLayout.setOrientation(LinearLayout.VERTICAL);
		tuningLayout.setGravity(Gravity.CENTER);
		ProgressBar progBar = new ProgressBar(CallbackClass);
		progBar.setIndeterminate(true);
		TextView tv = new TextView(CallbackClass);
		tv.setGravity(Gravity.CENTER);
		tv.setText(R.string.CloudGetTwoNewestGraphs_ProgBar_Loading);
		tuningLayout.addView(progBar);
		tuningLayout.addView(tv);

		LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate);		
		ll.removeAllViews(); // first remove any possible error messages that are added to this ll
		// The list is made visible here, so the visibility check before showing the button in
		// RequestCompleted passes unless the list is hidden before the reply arrives.
		ll.setVisibility(View.VISIBLE);
		// The card goes in at index 0 of the now-empty list. RequestCompleted clears all children,
		// so the card's position does not matter there.
		ll.addView(tuningLayout, 0);		
    }

    @Override
    public void onPostExecute(String result) {
		super.onPostExecute(result);    	
		// The result string is always null; the outcome comes from the static res.
		RequestCompleted();
    }
    
    private static void RequestCompleted()
    {
    	// Any exception while building views ends the update silently, keeping the views changed
    	// so far.
    	try
    	{
		if (res != null){
			if (res.IsSuccess){
				LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate);
				// All children are removed, including the loading card. This batch replaces the
				// list content, whereas the more-graphs task extends it.
				ll.removeAllViews();
							
				if (!res.ListResultGraphObjects.isEmpty()){
					// Each graph is added in server order using CreateResultGraphObject; unlike
					// the more-graphs task, no limit on the child count is applied.
					for (int x = 0; x < res.ListResultGraphObjects.toArray().length; x ++){
						ResultGraphObject obj = res.ListResultGraphObjects.get(x);
						ll.addView(CreateUserInterfaces.CreateResultGraphObject(CallbackClass, obj));
					}
					
					// setting the BaseQuestionID for the last item in the list
					HelperClass.LatestGraphResultID = res.ListResultGraphObjects.get(res.ListResultGraphObjects.toArray().length - 1).BaseQuestionID;
					
					// set button visible
					if (ll.getVisibility() == View.VISIBLE){
				        // The button returns only when the list is visible, which onPreExecute
				        // ensured for a fresh request.
				        Button button = (Button) CallbackClass.findViewById(R.id.buttonMoreResults);				
				        button.setVisibility(View.VISIBLE);
				    }
				}
				else {
					// empty list -> no graphs available
					ll.addView(CreateUserInterfaces.CreateResultGraphObjectNoResults(CallbackClass));
				}				
			}
			else
			{
				// error message from server
				LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate);
				ll.removeAllViews();
				// The server's own message is shown when it is non-empty; otherwise the generic
				// loading error is shown.
				if (res.ErrorMessage != null && !res.ErrorMessage.isEmpty())
					ll.addView((CreateUserInterfaces.CreateResultsErrorItem(CallbackClass, res.ErrorMessage)));
				else	
					ll.addView((CreateUserInterfaces.CreateResultsErrorItem(CallbackClass, CallbackClass.getString(R.string.CloudGetTwoNewestGraphs_ErrorMessage_AnErrorOccuredWhenLoading))));	
			}
		}
		else
		{
			LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate);
			// No reply was parsed: a connection failure, a timeout, a non-200 status or a parse
			// error. res stays null, so the next call requests again.
			ll.removeAllViews();
			ll.addView(CreateUserInterfaces.CreateReleaseErrorItem(CallbackClass, CallbackClass.getString(R.string.CloudGetTwoNewestGraphs_ErrorMessage_AnErrorOccuredWhenLoading)));		
		}    	
    	}
    	catch(Exception ex)
    	{
    		
    	}
    }

    @Override
    protected String doInBackground(String... args) {
    	
        // A new registry, connection manager and client are built per request, for HTTP on port 80
        // and HTTPS on port 443.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        SSLSocketFactory ss = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https", ss, 443));
        
        HttpParams params = new BasicHttpParams();
        params.setParameter("http.conn-manager.max-total", 30);
        // Pool limits of 30 connections overall and per host.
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
        
        HttpPost httpPost = new HttpPost(HelperClass.RequestUrlGetTwoNewestGraphs);

        httpPost.setHeader("Accept", HelperClass.Accept);
        httpPost.setHeader("Content-Type", HelperClass.ContentType);
        	        
        JSONObject json = new JSONObject();
       
		try {
			json.put("catalog", HelperClass.Catalog);
			json.put("userId", HelperClass.UserID);
			json.put("culture", HelperClass.Culture);
			// Unlike the more-graphs request, this one sends no lastBaseQuestionId.
			json.put("screenSize", args[0]);
			
			StringEntity se;
			se = new StringEntity( json.toString(),"UTF-8");            
			se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, HelperClass.ContentType));  
			httpPost.setEntity(se);
			HttpResponse response = httpClient.execute(httpPost);
	       	
	       	if (response != null) {
	       		// Other statuses leave res null.
	       		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){   
		       		ObjectMapper om = new ObjectMapper();
		            // The reply must be wrapped under the root name declared on the response
		            // class; unmapped fields are ignored.
		            om.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
		            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);            
		            // Stored on the background thread and read by RequestCompleted on the UI
		            // thread, now and on later calls.
		            res = om.readValue(response.getEntity().getContent(), com.melratra.imind.CloudGetTwoNewestGraphsResponse.class);		            	           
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
		// The four caught exception types only leave res unset; the null return value is unused.
		return null;
    }    
}
