package com.melratra.imind;

import java.util.Locale;

/**
 * Values shared by the screens and the Cloud requests: the preference file names, the logged in
 * user, and the address of every service method. The service's base address is the one setting,
 * the system property imind.serviceUrl, with this machine as the default.
 */
public class HelperClass {
	// preference files
	public static final String UserData = "UserData";
	public static final String LoginCredentials = "LoginCredentials";

	// the logged in user, filled by CloudLoginUser
	public static String Catalog = "";
	public static int UserID = -1;
	public static String Token = "";
	public static boolean PwIsGenerated = false;

	// BaseQuestionID of the last result shown, where CloudGetTwoMoreGraphs goes on
	public static int LatestGraphResultID = 0;

	public static final String HashSalt = "iMind#Salt";
	public static final String Culture = Locale.getDefault().toString().replace('_', '-');
	public static final String Accept = "application/json";
	public static final String ContentType = "application/json";

	public static final String ServiceUrl = System.getProperty("imind.serviceUrl", "http://localhost:8733/iMindService.svc/");

	public static String RequestUrlLoginUser = ServiceUrl + "LoginUserJSON";
	public static String RequestUrlForgotPasswordSendNew = ServiceUrl + "ForgotPasswordSendNewJSON";
	public static String RequestUrlChangePassword = ServiceUrl + "ChangePasswordJSON";
	public static String RequestUrlGetReleases = ServiceUrl + "GetReleasesJSON";
	public static String RequestUrlConfirmRelease = ServiceUrl + "ConfirmReleaseJSON";
	public static String RequestUrlGetAvailableQuestions = ServiceUrl + "GetAvailableQuestions_2_JSON";
	public static String RequestUrlSaveQuestionAnswers = ServiceUrl + "SaveQuestionAnswersJSON";
	public static String RequestUrlGetTwoNewestGraphs = ServiceUrl + "GetTwoNewestGraphsJSON";
	public static String RequestUrlGetTwoMoreGraphs = ServiceUrl + "GetTwoMoreGraphsJSON";
	public static String RequestUrlGetSimpleQuestionList = ServiceUrl + "GetSimpleQuestionListJSON";
	public static String RequestUrlGetSingleResultBasedOnID = ServiceUrl + "GetSingleResultBasedOnIDJSON";
	public static String RequestUrlRegisterForPushNotifications = ServiceUrl + "RegisterForPushNotificationsJSON";
}
