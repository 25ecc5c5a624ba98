/*
 * Loads the list of available questions from a web service on a background thread and shows it
 * inside a LinearLayout of a FragmentActivity. GetAvailableQuestionsJSON records the activity, the
 * target layout id and the root view in static fields. It then either starts a new task or redraws
 * from the reply already parsed into the static res. The task's onPreExecute puts a loading panel
 * in the target layout, and doInBackground posts the request and stores the parsed reply in res.
 * onPostExecute then calls RequestCompleted, which replaces the panel with question rows and a
 * save button, a no-questions item, or an error item.
 */
package com.melratra.imind;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

public class CloudGetAvailableQuestions extends AsyncTask<String, Void, String> implements UIEventListenerInterface{
	
	/**
	 * Shared by every instance. Only doInBackground sets it, on a status-200 reply, and nothing
	 * here clears it, so once set it is redrawn by each later call instead of a new request being
	 * made.
	 */
	static CloudGetAvailableQuestionsResponse res = null;
	
	/**
	 * Static, so a later call to GetAvailableQuestionsJSON changes which activity and layout a
	 * task still running will draw its result into.
	 */
	static FragmentActivity CallbackClass;
	static int llToUpdate = 0;
	private static Context context = null;
	private View searchView, questionView;
	
	/**
	 * Holds the task most recently started; a new one is created for each load because an
	 * AsyncTask instance can execute only once.
	 */
	static CloudGetAvailableQuestions cl = null;
	
	/**
	 * The instance this is called on is not the one executed: a fresh task is created and given
	 * rootView in its own questionView, because RequestCompleted reads questionView from the
	 * instance that runs it.
	 */
	public void GetAvailableQuestionsJSON(FragmentActivity act, int llId, View rootView){
		// The application context is kept only to open SharedPreferences when the answers are
		// rendered.
		context = act.getApplicationContext();
		CallbackClass = act;
		llToUpdate = llId;
		// Set on this instance as well, because the cached path below runs RequestCompleted here
		// rather than on cl.
		questionView = rootView;
		// Only load from the server when no response has been cached yet
		if (res == null){
			cl = new CloudGetAvailableQuestions();
			cl.questionView = rootView;
			cl.execute();
		}else{
			RequestCompleted();
		}
	}
	
	/**
	 * Runs on the UI thread before doInBackground. It builds a vertical, centred panel with an
	 * indeterminate spinner above a loading message and makes it the only child of the target
	 * layout.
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
		// Margins are in pixels: 10 above and 10 below the panel.
		topParams.setMargins(0, 10, 0, 10);
		tuningLayout.setLayoutParams(topParams);
		
		ProgressBar progBar = new ProgressBar(CallbackClass);
		progBar.setIndeterminate(true);
		
		TextView tv = new TextView(CallbackClass);
		tv.setGravity(Gravity.CENTER);
		tv.setText(R.string.CloudGetAvailableQuestions_ProgBar_Loading);
		tuningLayout.addView(progBar);
		tuningLayout.addView(tv);
		LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate);
		ll.removeAllViews();
		ll.addView(tuningLayout, 0);
	}
	
	/**
	 * doInBackground always returns null, so result carries nothing; the outcome is read from the
	 * static res.
	 */
	@Override
	public void onPostExecute(String result){
		super.onPostExecute(result);
		RequestCompleted();
	}
	
	/**
	 * Chooses one of three displays. Question rows are shown when res reports success; the
	 * server's error text or a generic message when it reports failure; and the generic message
	 * when no reply was parsed. Any exception while building the views is caught and ignored.
	 */
	private void RequestCompleted(){
		try {
			if(res!= null){
				if(res.IsSuccess){
					// The shared answer list is created on first use or emptied before rows are
					// drawn, so it holds no entries from an earlier render.
					if (QuestionAnswerList.QuestionAnswerList == null){
						QuestionAnswerList.QuestionAnswerList = new ArrayList<QuestionAnswer>();
					}else {
				        QuestionAnswerList.QuestionAnswerList.clear();
					}
					// The success path casts the target to DummyLinearLayout, so the id must name
					// such a view there; the other paths need only a LinearLayout.
					DummyLinearLayout ll = (DummyLinearLayout) CallbackClass.findViewById(llToUpdate);
			        ll.removeAllViews();
			        if(!res.QuestionsList.isEmpty()){

			        	// Saved answers are stored as a JSON array under "SavedAnswers". When the
			        	// key is missing the string is null and Gson returns null, so savedAnswers
			        	// may be null when passed to each row.
			        	SharedPreferences SP = context.getSharedPreferences(HelperClass.UserData, Context.MODE_PRIVATE);
			        	String jsonString = SP.getString("SavedAnswers", null);
				        Gson gson = new Gson();
				        // An anonymous TypeToken subclass keeps the generic element type, so Gson
				        // builds QuestionAnswer objects rather than maps.
				        Type type = new TypeToken<List<QuestionAnswer>>(){}.getType();
						List<QuestionAnswer> savedAnswers = gson.fromJson(jsonString, type);
						
						CreateUserInterfaces UI = new CreateUserInterfaces(questionView);
			        	// Each row gets this task as its UI event listener, so events from the
			        	// rows arrive in UIEventCallback; the save button is appended after the
			        	// last row.
			        	for (Iterator<AvailableQuestionItem> iterator = res.QuestionsList.iterator(); iterator.hasNext();) {
			            	ll.addView(UI.CreateAvailableQuestionItem(iterator.next(), CallbackClass, this, savedAnswers, ll));
			            }
			        	ll.addView(CreateUserInterfaces.CreateSaveQuestionAnswersButton(CallbackClass, llToUpdate));
			        }else{
			        	// A successful reply with an empty list shows a single no-questions item
			        	// and no save button.
			        	ll.addView(CreateUserInterfaces.CreateAvailableQuestionNoQuestionAtTheMomentItem(CallbackClass));
			        }
				}else{
					LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate); 
			        ll.removeAllViews();
			        // An ErrorMessage that is null or empty falls back to the localized generic
			        // message.
			        if(res.ErrorMessage != null && !res.ErrorMessage.isEmpty()){
			        	ll.addView(CreateUserInterfaces.CreateAvailableQuestionErrorItem(CallbackClass, res.ErrorMessage));
			        }else{
			        	ll.addView(CreateUserInterfaces.CreateAvailableQuestionErrorItem(CallbackClass, CallbackClass.getString(R.string.CloudGetAvailableQuestions_ErrorMessage_AnErrorOccuredWhenLoading)));
			        }
				}
			}else{
				// res is still null here when the request failed, timed out or returned a status
				// other than 200, for example a 500 reply.
				LinearLayout ll = (LinearLayout) CallbackClass.findViewById(llToUpdate); 
		        ll.removeAllViews();
		        ll.addView(CreateUserInterfaces.CreateAvailableQuestionErrorItem(CallbackClass, CallbackClass.getString(R.string.CloudGetAvailableQuestions_ErrorMessage_AnErrorOccuredWhenLoading)));
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Ignores both arguments: any event from a question row replaces the activity's whole content
	 * with the search list layout and keeps the inflated view in searchView.
	 */
	@Override
	public void UIEventCallback(String eventID, String UIParams) {
		LayoutInflater li = CallbackClass.getLayoutInflater();
        searchView =  li.inflate(R.layout.activity_search_list, null);
        CallbackClass.setContentView(searchView);
	}
	
	/**
	 * Builds a one-off HTTP client and posts the user's identifiers as JSON; only on status 200 is
	 * the body parsed into res. Each caught failure leaves res unchanged, and the method always
	 * returns null.
	 */
	@Override
	protected String doInBackground(String... args) {

        // Plain sockets serve http on port 80 and SSL sockets serve https on port 443.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpParams params = new BasicHttpParams();
        
        // Up to 30 pooled connections in total and 30 per route. With expect-continue off, the
        // body is sent without waiting for a 100 Continue reply.
        params.setParameter("http.conn-manager.max-total", 30);
        params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
        params.setParameter("http.protocol.expect-continue", false);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
        // 10000 ms gives a 10 s limit for opening the connection, and as much for each wait for
        // the answer.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
        HttpPost httpPost = new HttpPost(HelperClass.RequestUrlGetAvailableQuestions);
        httpPost.setHeader("Accept", HelperClass.Accept);
        httpPost.setHeader("Content-Type", HelperClass.ContentType);
        // The body carries catalog, userId, culture and token from HelperClass, encoded as UTF-8.
        JSONObject json = new JSONObject();
		
		try {
			json.put("catalog", HelperClass.Catalog);
			json.put("userId", HelperClass.UserID);
			json.put("culture", HelperClass.Culture);
			json.put("token", HelperClass.Token);
	        StringEntity se = new StringEntity(json.toString(), "UTF-8");
	        se.setContentType(new BasicHeader("Content-Type", HelperClass.ContentType));
	        httpPost.setEntity(se);
	        HttpResponse response = httpClient.execute(httpPost);
	        if (response != null && response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
	        	ObjectMapper om = new ObjectMapper();
	        	// UNWRAP_ROOT_VALUE makes Jackson expect the object nested under the annotated
	        	// root name, e.g. {"GetAvailableQuestions_2_JSONResult": {"IsSuccess": true,
	        	// ...}}; unknown keys inside it are ignored instead of failing.
	        	om.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
	            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				res = om.readValue(response.getEntity().getContent(), CloudGetAvailableQuestionsResponse.class);
			
			}
		} catch (HttpHostConnectException e) {
		} catch (ClientProtocolException e) {
		} catch (IOException | JSONException e) {
		}
		// The client serves this request only, so its connections are closed now.
		cm.shutdown();
		return null;
	}

}
