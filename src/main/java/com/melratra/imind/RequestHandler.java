/*
 * Gives activities and fragments one static entry point per server request, and each method hands
 * its arguments to a single Cloud* class. The int id arguments are view ids, as the fixed
 * R.id.linearLayoutResults below shows, and they are passed on unchanged to the cloud call.
 */
package com.melratra.imind;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class RequestHandler {
	public static void HandleLoginUser(MainActivity act,
									   String username, String password, int rlId){
		CloudLoginUser.LoginUser(act, username, password, rlId);
	}
	
	public static void HandleChangePassword(ChangePasswordActivity act, String newPassword){
		CloudChangePassword.ChangePasswordJSON( act,  newPassword);
	}
	public static void HandleGetReleases(FragmentActivity releasesFragment, int llId){
		CloudGetReleases.GetReleasesJSON(releasesFragment, llId);
	}
	public static void HandleConfirmRelease(FragmentActivity releasesFragment, int llId, int baseReleaseId, int actualReleaseId){
		 
		CloudConfirmRelease.ConfirmReleaseJSON(releasesFragment, llId, baseReleaseId, actualReleaseId);
    }
	
	/**
	 * Unlike the other handlers, this one works through an instance, so a new
	 * CloudGetAvailableQuestions is built on every call and it also receives the fragment's root
	 * view.
	 */
	public static void HandleGetAvailableQuestions(FragmentActivity questionsFragment, int llId, View rootView){
	 CloudGetAvailableQuestions getAvailQuest = new CloudGetAvailableQuestions();

	 	 getAvailQuest.GetAvailableQuestionsJSON(questionsFragment, llId, rootView);
	}
	
	public static void HandleSaveQuestionAnswers(FragmentActivity questionsFragment, int llId){
	 
		CloudSaveQuestionAnswers.SaveQuestionAnswersJSON(questionsFragment, llId);
	}
	
	public static void HandleGetTwoNewestGraphs(FragmentActivity resultsFragment,int llId){
		CloudGetTwoNewestGraphs.GetTwoNewestGraphsJSON(resultsFragment, llId);
	}
	
	public static void HandleGetTwoMoreGraphs(FragmentActivity resultsFragment,int llId){
		CloudGetTwoMoreGraphs.GetTwoMoreGraphsJSON(resultsFragment, llId);
	}
	
	public static void HandleGetSimpleQuestionList(FragmentActivity resultsFragment,int llId){
		CloudGetSimpleQuestionList.GetSimpleQuestionListJSON(resultsFragment, llId);
	}
	
	/**
	 * The caller gives no layout id; the target is always R.id.linearLayoutResults, whichever
	 * activity calls.
	 */
	public static void HandleGetSingleResultBasedOnID(FragmentActivity act, int baseQuestionId){
		CloudGetSingleResultBasedOnID.GetSingleResultBasedOnIDJSON(act, R.id.linearLayoutResults, baseQuestionId);
	}
	
	/**
	 * Takes a plain Activity rather than a FragmentActivity, so any activity can register its push
	 * URL.
	 */
	public static void HandleRegisterForPushNotificationsJSON(Activity act, String pushUrl){
		CloudRegisterForPushNotifications.RegisterForPushNotificationsJSON(act, pushUrl);
	}
	
	public static void HandleForgotPasswordSendNewJSON(ForgotPasswordActivity act,String emailAddress){
		CloudForgotPasswordSendNew.ForgotPasswordSendNewJSON(act, emailAddress);
	}
}
