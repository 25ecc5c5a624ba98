/*
 * Loads the next batch of result graphs after the last one shown and appends them to an existing
 * list layout. GetTwoMoreGraphsJSON stores the activity and layout id in static fields, clears the
 * previous reply and starts the task with the screen width. onPreExecute hides the more-results
 * button and appends a loading card. doInBackground posts the request and leaves the parsed reply
 * in the static res, and onPostExecute hands over to RequestCompleted, which swaps the loading
 * card for graphs or an error item. Each request sends HelperClass.LatestGraphResultID, and each
 * non-empty batch moves it to its last graph, so repeated calls page forward.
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

public class CloudGetTwoMoreGraphs extends AsyncTask<String, Void, String>{

/**
 * These static fields link the static entry point to the task callbacks. A new call overwrites
 * them, so a task that is still running then updates the newer activity and layout.
 */
static CloudGetTwoMoreGraphs cl;
static FragmentActivity CallbackClass;
static int llToUpdate;
/**
 * Set only by doInBackground, when the server answers 200 and the body parses. RequestCompleted
 * treats null as a failed request.
 */
static CloudGetTwoMoreGraphsResponse res;


public static void GetTwoMoreGraphsJSON(FragmentActivity act, int LinearLayoutId){
	CallbackClass = act;
	llToUpdate = LinearLayoutId;
	
	// get display size and send it with request
	Display disp = CallbackClass.getWindowManager().getDefaultDisplay();
	Point size = new Point();	    
	// Only the width, size.x in pixels, goes into the request, passed as a string in args[0].
	disp.getSize(size);
	
	// drop the previous response so a failed request is not shown as success
	res = null;
    cl = new CloudGetTwoMoreGraphs();
    cl.execute(String.valueOf(size.x));	
}

public void onPreExecute()	{							
        super.onPreExecute(); 
        
        // The button stays gone while loading, so no second page can be asked for from it.
        // RequestCompleted shows it again only after a non-empty batch.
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
		// The loading card is appended as the last child. Every branch of RequestCompleted removes
		// the last child on this basis.
		ll.addView(tuningLayout);		
}

@Override
public void onPostExecute(String result) {			
	super.onPostExecute(result);
		// The result string is always null; the outcome is read from the static res instead.
		RequestCompleted();
    }
    
private static void RequestCompleted(){
	
	// Any exception while building views ends the update silently, keeping whatever views were
	// already changed.
	try{
	if (res != null){
		if (res.IsSuccess){
			LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate);
			// Removes the loading card added by onPreExecute.
			ll.removeViewAt(ll.getChildCount() - 1);
						
			if (!res.ListResultGraphObjects.isEmpty()){
				// toArray().length equals the list size, so every graph in the batch is appended
				// in server order after those already shown.
				for (int x = 0; x < res.ListResultGraphObjects.toArray().length; x ++){
					ResultGraphObject obj = res.ListResultGraphObjects.get(x);
					ll.addView(CreateUserInterfaces.CreateResultGraphObjectMore(CallbackClass, obj));
				}
				// Keeps the list near 20 entries by dropping the first two children. For example,
				// 20 shown plus 2 new gives 22, and removing index 0 twice leaves 20; 19 plus 2
				// gives 21, which becomes 19.
				if (ll.getChildCount() > 20){	// limit the number of elements
					ll.removeViewAt(0);
					ll.removeViewAt(0);
				}
								
				// setting the BaseQuestionID for the last item in the list
				HelperClass.LatestGraphResultID = res.ListResultGraphObjects.get(res.ListResultGraphObjects.toArray().length - 1).BaseQuestionID;
				
				// set button visible
				if (ll.getVisibility() == View.VISIBLE){
			        // The button returns only if the list layout is visible; otherwise it stays
			        // gone from onPreExecute.
			        Button button = (Button) CallbackClass.findViewById(R.id.buttonMoreResults);				
			        button.setVisibility(View.VISIBLE);
			    }
			}
			else {
				// empty list -> no more graphs available
				ll.addView(CreateUserInterfaces.CreateResultGraphObjectNoResults(CallbackClass));
			}
			
		}
		else
		{
			// error message from server
			LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate);
			// The loading card is replaced with the server's message, or with the generic loading
			// error when that message is null or empty.
			ll.removeViewAt(ll.getChildCount() - 1);
			if (res.ErrorMessage != null && !res.ErrorMessage.isEmpty())
				ll.addView((CreateUserInterfaces.CreateResultsErrorItem(CallbackClass, res.ErrorMessage)));
			else	
				ll.addView((CreateUserInterfaces.CreateResultsErrorItem(CallbackClass, CallbackClass.getString(R.string.CloudGetTwoNewestGraphs_ErrorMessage_AnErrorOccuredWhenLoading))));	
		}
	}
	else
	{
		LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate);
		// Reaching here means no reply was parsed: a connection failure, a timeout, a status other
		// than 200, or a body that failed to parse.
		ll.removeViewAt(ll.getChildCount() - 1);
		ll.addView(CreateUserInterfaces.CreateReleaseErrorItem(CallbackClass, CallbackClass.getString(R.string.CloudGetTwoNewestGraphs_ErrorMessage_AnErrorOccuredWhenLoading)));		
	}
}
catch(Exception ex){}
}

    @Override
    protected String doInBackground(String... args) {
    	
        // A fresh scheme registry, connection manager and client are built for every request:
        // plain HTTP on port 80 and TLS on port 443.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        SSLSocketFactory ss = SSLSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("https", ss, 443));
        
        HttpParams params = new BasicHttpParams();
        // Allows up to 30 pooled connections in total and per host.
        params.setParameter("http.conn-manager.max-total", 30);
        params.setParameter("http.conn-manager.max-per-route",new ConnPerRouteBean(30));
        // The body is sent at once instead of waiting for a 100-continue reply.
        params.setParameter("http.protocol.expect-continue", false);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);     
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
        
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        // 10000 ms is 10 seconds.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
        // A server that stops answering ends the request after as long.
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutConnection);
        
        HttpPost httpPost = new HttpPost(HelperClass.RequestUrlGetTwoMoreGraphs);

        httpPost.setHeader("Accept", HelperClass.Accept);
        httpPost.setHeader("Content-Type", HelperClass.ContentType);
        	        
        JSONObject json = new JSONObject();
       
		try {
			json.put("catalog", HelperClass.Catalog);
			json.put("userId", HelperClass.UserID);
			json.put("culture", HelperClass.Culture);
			// This is the id of the last graph shown, written by an earlier newest-graphs or
			// more-graphs batch. It tells the server where to continue.
			json.put("lastBaseQuestionId", HelperClass.LatestGraphResultID);
			json.put("screenSize", args[0]);
			
			StringEntity se;
			// The JSON body is encoded as UTF-8.
			se = new StringEntity( json.toString(),"UTF-8");            
			se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, HelperClass.ContentType));  
			httpPost.setEntity(se);
			HttpResponse response = httpClient.execute(httpPost);
	       	
	       	if (response != null) {
	       		// Any other status leaves res null, which RequestCompleted shows as the generic
	       		// loading error.
	       		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){   
		       		ObjectMapper om = new ObjectMapper();
		            // The reply must wrap its object under the root name declared on the response
		            // class. Fields the class does not map are ignored.
		            om.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
		            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);            
		            // Written on the background thread and read by onPostExecute on the UI thread
		            // after this method returns.
		            res = om.readValue(response.getEntity().getContent(), com.melratra.imind.CloudGetTwoMoreGraphsResponse.class);		            	           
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
		// The four caught exception types are ignored, so these failures show only as res staying
		// null; the returned null is not used.
		return null;    				
    }    
}
