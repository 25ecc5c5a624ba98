/*
 * Loads the list of releases from a web service on a background thread and shows it in a
 * LinearLayout of a FragmentActivity. All state is static: GetReleasesJSON stores the activity and
 * layout id, then starts a new task or, when res already holds a parsed reply, redraws from it at
 * once. onPreExecute shows a loading panel, and doInBackground posts the request and fills res.
 * onPostExecute then hands over to RequestCompleted, which renders the release items, a
 * no-releases item or an error item.
 */
package com.melratra.imind;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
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
import org.json.JSONException;
import org.json.JSONObject;

public class CloudGetReleases extends AsyncTask<String, Void, String> {
	
	/**
	 * Only doInBackground sets this, on a status-200 reply, and nothing here resets it, so after
	 * the first parsed reply no further request is made.
	 */
	static CloudGetReleasesResponse res;
	
	static FragmentActivity CallbackClass;
	static int llToUpdate = 0;

	/**
	 * A new task is made for each load because an AsyncTask can execute only once.
	 */
	static CloudGetReleases cl;
	
	public static void GetReleasesJSON(FragmentActivity act, int llId){
		CallbackClass = act;
		llToUpdate = llId;
		// Only load from the server when no response has been cached yet
		if(res == null){
			cl = new CloudGetReleases();
			cl.execute();
		}else{
			RequestCompleted();
		}
	}
	
	/**
	 * Runs on the UI thread before doInBackground. It replaces whatever the target layout holds
	 * with a centred spinner and loading text, with 10-pixel margins above and below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onPreExecute(){
		super.onPreExecute();
		LinearLayout tuningLayout = new LinearLayout(CallbackClass);
		tuningLayout.setBackgroundResource(R.drawable.comitemshape);
		tuningLayout.setOrientation(LinearLayout.VERTICAL);
		tuningLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topParams.setMargins(0, 10, 0, 10);
		tuningLayout.setLayoutParams(topParams);
		
		ProgressBar progBar = new ProgressBar(CallbackClass);
		progBar.setIndeterminate(true);
		TextView tv = new TextView(CallbackClass);
		tv.setGravity(Gravity.CENTER);
		tv.setText(R.string.CloudGetReleases_ProgBar_Loading);
		tuningLayout.addView(progBar);
		tuningLayout.addView(tv);
		
		LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate);
		ll.removeAllViews();
		ll.addView(tuningLayout);
	}
	
	/**
	 * doInBackground always returns null, so result carries nothing; the outcome is read from res.
	 */
	@Override
	public void onPostExecute(String result){
		super.onPostExecute(result);
		RequestCompleted();
	}
	
	/**
	 * Static so that GetReleasesJSON can redraw from the stored reply without a task. It clears
	 * the target layout, then adds one item per release, or a single placeholder or error item;
	 * any exception while doing so is caught and ignored.
	 */
	private static void RequestCompleted(){
	
		try {
			if(res!= null){
				if(res.IsSuccess){
					LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate); 
			        ll.removeAllViews();
			        if(!res.ReleaseList.isEmpty()){
			        	for (Iterator<ReleaseItem> iterator = res.ReleaseList.iterator(); iterator.hasNext();) {
			            	// Each release item is also given llToUpdate, the id of the layout it
			            	// is placed in.
			            	ll.addView(CreateUserInterfaces.CreateReleaseItem(CallbackClass, llToUpdate, iterator.next()));
			            }
			        }else{
			        	ll.addView(CreateUserInterfaces.CreateReleaseItemNoReleases(CallbackClass));
			        }
				}else{
					LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate); 
			        ll.removeAllViews();
			        // In this response ErrorMessage is null when the key is missing, so both the
			        // null and empty cases fall back to the localized generic message.
			        if(res.ErrorMessage != null && !res.ErrorMessage.isEmpty()){
			        	ll.addView(CreateUserInterfaces.CreateReleaseErrorItem(CallbackClass,res.ErrorMessage));
			        }else{
			        	ll.addView(CreateUserInterfaces.CreateReleaseErrorItem(CallbackClass,CallbackClass.getString(R.string.CloudGetReleases_ErrorMessage_AnErrorOccuredWhenLoading)));
			        }
				}
			}else{
				// Reached when no reply was parsed, e.g. after a 10 s timeout or a 404 status.
				LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate); 
		        ll.removeAllViews();
		        ll.addView(CreateUserInterfaces.CreateReleaseErrorItem(CallbackClass,CallbackClass.getString(R.string.CloudGetReleases_ErrorMessage_AnErrorOccuredWhenLoading)));
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Uses the same request setup as the available-questions task, except that the body has only
	 * catalog, userId and culture, with no token.
	 */
	@Override
	protected String doInBackground(String... args) {
	
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register( new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register( new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpParams params = new BasicHttpParams();
        params.setParameter("http.conn-manager.max-total", 30);
        params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
        params.setParameter("http.protocol.expect-continue", false);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
        // Both timeouts are 10000 ms: 10 s to connect and 10 s for each wait for data.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
        HttpPost httpPost = new HttpPost(HelperClass.RequestUrlGetReleases);
        httpPost.setHeader("Accept", HelperClass.Accept);
        httpPost.setHeader("Content-Type", HelperClass.ContentType);
        JSONObject json = new JSONObject();
		try {
			json.put("catalog", HelperClass.Catalog);
			json.put("userId", HelperClass.UserID);
			json.put("culture", HelperClass.Culture);
	        StringEntity se = new StringEntity(json.toString(), "UTF-8");
	        se.setContentType(new BasicHeader("Content-Type", HelperClass.ContentType));
	        httpPost.setEntity(se);
	        HttpResponse response = httpClient.execute(httpPost);
	        if (response != null && response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
	        	ObjectMapper om = new ObjectMapper();
	        	// With UNWRAP_ROOT_VALUE the reply must be an object keyed by
	        	// GetReleasesJSONResult; extra keys inside it are skipped.
	        	om.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
	            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				res = om.readValue(response.getEntity().getContent(), CloudGetReleasesResponse.class);
			}
		} catch (HttpHostConnectException e) {
		} catch (ClientProtocolException e) {
		} catch (IOException ex) {
            // The IOException is logged under the tag CUSTOM with an AssertionError attached as
            // the throwable, so the log shows a stack trace from this point.
            Throwable th = new AssertionError("An IOException occurred when this was assumed to be impossible.");
            Log.e("CUSTOM", ex.getMessage(), th);
		} catch (JSONException e) {
		} catch(Exception ex){
		    // Any other exception only prints its message to standard output; in every failure
		    // case res keeps its previous value.
		    System.out.println(ex.getMessage());
		}
		// The client serves this request only, so its connections are closed now.
		cm.shutdown();
		return null;
	}

}
