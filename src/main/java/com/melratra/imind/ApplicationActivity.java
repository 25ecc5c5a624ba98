/*
 * Hosts the logged-in screen as a tab host with three fragments: releases, questions and results.
 * On resume, each fragment sets the title, warns when offline and asks RequestHandler to fill its
 * layout. onCreate builds the tabs and starts GCM registration when Google Play Services is
 * present. onResume restores the HelperClass session values from the UserData preferences and
 * opens the tab named by the PageIndex extra. onPause drops the cached Cloud responses, so the
 * next resume requests them again, and saves QuestionAnswerList as JSON in the same preferences;
 * back and logout both return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.melratra.imind;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

public class ApplicationActivity extends FragmentActivity {

	
	/**
	 * Created in onCreate and used again in onResume to pick the tab; Android always runs onResume
	 * after onCreate.
	 */
	private FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The inflated layout must contain android.R.id.tabhost and R.id.realtabcontent, both of
		// which the next lines look up.
		setContentView(getLayoutInflater().inflate(R.layout.activity_application, null));

		
		
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // setup must come before any addTab; it binds the tab host to the fragment manager and to
        // the container that shows the chosen fragment.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        
        // The order of the addTab calls fixes the tab indexes: 0 is releases, 1 questions and 2
        // results, which is what the PageIndex extra selects in onResume. Indicators carry only a
        // drawable, with an empty label.
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator(
            "", getResources().getDrawable(R.drawable.tab_message)),
            ReleasesFragment.class, null);
        
        
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator(
            "", getResources().getDrawable(R.drawable.tab_question)),
            QuestionsFragment.class, null);
        
        
        mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator(
            "", getResources().getDrawable(R.drawable.tab_result)),
            ResultsFragment.class, null);
		
        
        
        
        //GCM part
        boolean isPlayAvailable = CheckPlayServices();
        // Without Play Services the GCM step is skipped, and gcm and regid stay null.
        if(isPlayAvailable){
        	gcm= GoogleCloudMessaging.getInstance(this);
            regid= GetRegistrationId(this);
            
            // Registration is started whenever Play Services is present, whatever value regid
            // holds.
            GcmRegisterInBackground.Register(this, gcm);
        }
        
        

		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String selectedItem= data.getStringExtra("SelectedItem");
	}
	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.application, menu);
        
        return true;
    }
	
	
	
	//GCM part
	
	GoogleCloudMessaging gcm;
    String regid;
		
	//returns false if device doesn't have Play Services installed.
    //returns true if it does.
    private boolean CheckPlayServices(){
    	int resultCode= GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    	
    	// Only SUCCESS counts; any other result code from the library gives false.
    	if(resultCode==ConnectionResult.SUCCESS)return true;
    	
    	return false;  
    }
    
	
    
    /**
     * Reads the registration id from the preferences file named after MainActivity and keeps it
     * only if it was stored for the current app version. Example: a stored appVersion of 3 with
     * GetAppVersion returning 4 gives "". A missing appVersion also gives "", because its default
     * Integer.MIN_VALUE never equals a real version code.
     */
    private String GetRegistrationId(Context context){
    	SharedPreferences prefs = getSharedPreferences(
    			MainActivity.class.getSimpleName(), 
                Context.MODE_PRIVATE);
    	
    	String registrationId=prefs.getString("registration_id", "");
    	
    	if(registrationId.isEmpty())return "";
    	
    	int registeredVersion=prefs.getInt("appVersion", Integer.MIN_VALUE);
    	int actualVersion=BasicOperations.GetAppVersion(context);
    	
    	if(registeredVersion==actualVersion)return registrationId;
    	
    	return "";
    }
	
    
    @Override
    public void onResume(){
    	super.onResume();
    	

		//remove the notification with id 1
		NotificationManager nm=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	nm.cancel(1);
    	
    	// Runs on every resume, so the session values are refilled before the selected tab is
    	// switched to.
    	RecoverUserData();
    	
    	
        
        int pageIndex=0;
        try{
        	// A missing extra gives 0, the releases tab; any exception from reading the extra or
        	// switching tabs is swallowed and the current tab stays.
        	pageIndex=getIntent().getIntExtra("PageIndex", 0);
        	
            mTabHost.setCurrentTab(pageIndex);
        }
        catch(Exception ex){}
    }
    
    
	
	///to save on drive
	@Override
	public void onPause(){
		super.onPause();
		
		// null them so on OnResume requests will be made
		CloudGetReleases.res= null;
		CloudGetAvailableQuestions.res= null;
		CloudGetTwoNewestGraphs.res=null;
		
		// Gson serializes the whole static answer list. It is stored under SavedAnswers in the
		// UserData preferences, the same file that RecoverUserData reads and
		// BasicOperations.RemoveUserData clears.
		String json = new Gson().toJson(QuestionAnswerList.QuestionAnswerList);
		

		System.out.println(json);
		

		///store on phone local privmem
		try{
			
			// Any failure while storing is swallowed, so onPause always completes.
			SharedPreferences settings = getSharedPreferences(HelperClass.UserData, Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = settings.edit();
	    	editor.putString("SavedAnswers",json);
	    	//still have to commit before quitting
	    	editor.commit();
		}
		catch(Exception ex){}
		
		
		
		
		
	}
	
	
	public void RecoverUserData(){
    	// Reloads only when a session value is missing: Catalog null or empty, or UserID -1; the
    	// Token is not checked. If nothing was ever stored, the defaults null and -1 are written
    	// back, so the same check fires again on the next resume.
    	if(HelperClass.Catalog==null||HelperClass.Catalog.equals("")||HelperClass.UserID==-1){
    		SharedPreferences settings= BasicOperations.GetUserData(this);
    		
    		String catalog= settings.getString("Catalog",null);
    		int userId= settings.getInt("UserID", -1);
    		String token= settings.getString("Token", null);
    	
    		HelperClass.Catalog=catalog;
    		HelperClass.UserID=userId;
    		HelperClass.Token=token;
    	}
	}
	
	
	@Override
	public void onBackPressed(){
		//send user to MainActivity, but keep him logged in
		Intent i= new Intent(this,MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task and removes the
		// activities above it. Unlike Logout, this leaves the LoginCredentials preferences
		// untouched.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("CloseApplication",true);
		startActivity(i);
        this.finish();
	}
	
	
	
	
	
	/**
	 * Setting LoggedInStatus to "No" makes BasicOperations.CheckLoginCredentials return false
	 * while the stored Username and Password remain. Catalog and UserID are reset to the empty
	 * values that RecoverUserData tests for.
	 */
	private void Logout(){
		SharedPreferences settings = getSharedPreferences(HelperClass.LoginCredentials, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString("LoggedInStatus", "No");    	
    	//still have to commit before quitting
    	editor.commit();
    	
    	//and to clear the user info
    	HelperClass.Catalog="";
    	HelperClass.UserID=-1;
    	
    	
		
		Intent i= new Intent(this,MainActivity.class);
        startActivity(i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Only the logout item is handled here. The dialog cannot be cancelled, so it closes only
		// through yes or no, and Logout runs only on yes; every item, logout included, then goes
		// to the superclass.
		if(item.getItemId()==R.id.Menu_Logout){
			new AlertDialog.Builder(this)
			.setTitle(R.string.ApplicationActivity_DialogCaption_ConfirmLogout)
		    .setMessage(R.string.ApplicationActivity_DialogMessage_AreYouSureLogout)
		    .setCancelable(false)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	dialog.dismiss();
		        	Logout();
		        }})
		    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	dialog.dismiss();
		        }}).show();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	
	
	
	
	
	/*
	 * Results button calls
	 * */
	public void buttonDefaultFilter_onClick(View v){
		///start two newest questions or default search based on selected filters
		CloudGetTwoNewestGraphs.res=null;
		// Nulling the cached result first, as onPause does, makes this a new request rather than a
		// reuse.
		RequestHandler.HandleGetTwoNewestGraphs(this,R.id.linearLayoutResults);
	}
	
	/**
	 * These handlers are public, return void and take a View, which is the signature Android needs
	 * for methods named by android:onClick in a layout.
	 */
	public void buttonMoreResults_onClick(View v){
		///start two more/newest questions
		RequestHandler.HandleGetTwoMoreGraphs(this,R.id.linearLayoutResults);
	}
	
	public void buttonSearchFilter_onClick(View v){
		///open filters / search UI
		RequestHandler.HandleGetSimpleQuestionList(this,R.id.linearLayoutSimpleQuestions);
	}
	
	
	
	
	
	
	/**
	 * Each fragment inflates only its layout in onCreateView; loading happens in onResume, so the
	 * data is requested again every time the tab becomes visible.
	 */
	public static class ResultsFragment extends Fragment {
		
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            
        	// Inflate the layout for this fragment
            View rootView = inflater.inflate(R.layout.fragment_results,container, false);
            
            //now its all in onresume
            
            
            
            return rootView;
        }
        
        
        @Override
        public void onResume(){
        	super.onResume();
        	
        	getActivity().setTitle(R.string.ResultFragment_Title);
        	
        	boolean isOnline=BasicOperations.getConnectivityStatus(getActivity().getApplicationContext());
		    // The toast only warns, showing at the bottom 100 pixels up; the request below is sent
		    // whether or not a network is connected.
		    if(!isOnline){
		    	Toast msg = Toast.makeText(getActivity().getApplicationContext(), R.string.ApplicationActivity_Toast_PleaseCheckConnection, Toast.LENGTH_LONG);
				msg.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
				msg.show();
		    }
        	
			RequestHandler.HandleGetTwoNewestGraphs(getActivity(),R.id.linearLayoutResults);
        }
        
    }
	
	
	
	
	public static class QuestionsFragment extends Fragment {
		
        /**
         * Holds the view from onCreateView so that onResume, which runs afterwards, can hand it to
         * RequestHandler; only this fragment passes its root view along.
         */
        public View rootsView;

		@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
			
            // Inflate the layout for this fragment
            View rootView = inflater.inflate(R.layout.fragment_questions,container, false);
            
            rootsView=rootView;
            
            //now its all in onresume
            return rootView;
        }
        
        
        @Override
        public void onResume(){
        	super.onResume();
        	
        	getActivity().setTitle(R.string.QuestionFragment_Title);
        	
        	boolean isOnline=BasicOperations.getConnectivityStatus(getActivity().getApplicationContext());
		    if(!isOnline){
		    	Toast msg = Toast.makeText(getActivity().getApplicationContext(), R.string.ApplicationActivity_Toast_PleaseCheckConnection, Toast.LENGTH_LONG);
				msg.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
				msg.show();
		    }
        	
			RequestHandler.HandleGetAvailableQuestions(getActivity(),R.id.linearLayoutQuestions,rootsView);	
        	
        	
        	
        	
        }
    }
	
	
	
	
	public static class ReleasesFragment extends Fragment {
		
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            
        	// Inflate the layout for this fragment
            View rootView = inflater.inflate(R.layout.fragment_releases,container, false);
            
            
            //now its all in onresume
            return rootView;
        }
        
        
        @Override
        public void onResume(){
        	super.onResume();
        	
        	getActivity().setTitle(R.string.ReleaseFragment_Title);
        	
        	boolean isOnline=BasicOperations.getConnectivityStatus(getActivity().getApplicationContext());
		    if(!isOnline){
		    	Toast msg = Toast.makeText(getActivity().getApplicationContext(), R.string.ApplicationActivity_Toast_PleaseCheckConnection, Toast.LENGTH_LONG);
				msg.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
				msg.show();
		    }
        	
			RequestHandler.HandleGetReleases(getActivity(),R.id.linearLayoutReleases);
		    
        }
        
    }


}
