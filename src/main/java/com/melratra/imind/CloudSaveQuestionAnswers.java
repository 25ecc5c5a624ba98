package com.melratra.imind;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that sends every answered question of QuestionAnswerList. On success the answers kept
 * for the next render are dropped and the questions are loaded again into the layout they were
 * shown in.
 */
public class CloudSaveQuestionAnswers extends AsyncTask<String, Void, String> {

	static CloudSaveQuestionAnswers cl;
	static FragmentActivity CallbackClass;
	static int llToUpdate;
	static CloudSaveQuestionAnswersResponse res;
	static ProgressDialog dialog;

	public static void SaveQuestionAnswersJSON(FragmentActivity act, int llId){
		CallbackClass = act;
		llToUpdate = llId;
		res = null;
		// The answered questions are collected here, on the UI thread that changes them.
		List<SavedQuestionData> answers = new ArrayList<SavedQuestionData>();
		for (QuestionAnswer answer : QuestionAnswerList.QuestionAnswerList){
			if (!answer.Answer.trim().isEmpty()){
				answers.add(new SavedQuestionData(answer.BaseQuestionID, answer.Answer));
			}
		}
		cl = new CloudSaveQuestionAnswers();
		cl.execute(new Gson().toJson(answers));
	}

	@Override
	public void onPreExecute(){
		super.onPreExecute();
		dialog = ProgressDialog.show(CallbackClass, null, CallbackClass.getString(R.string.CloudSaveQuestionAnswers_DialogMessage_SavingAnswers), true, false);
	}

	@Override
	public void onPostExecute(String result){
		super.onPostExecute(result);
		dialog.dismiss();

		if (res != null && res.IsSuccess){
			BasicOperations.ShowAlertDialog(CallbackClass, R.string.CloudSaveQuestionAnswers_DialogCaption_GeneralSuccess, res.Response, null);
			BasicOperations.GetUserData(CallbackClass).edit().remove("SavedAnswers").commit();
			CloudGetAvailableQuestions.res = null;
			RequestHandler.HandleGetAvailableQuestions(CallbackClass, llToUpdate, CallbackClass.findViewById(llToUpdate));
		} else {
			BasicOperations.ShowAlertDialog(CallbackClass, R.string.CloudSaveQuestionAnswers_DialogCaption_GeneralError, res != null && res.ErrorMessage != null && !res.ErrorMessage.isEmpty()
					? res.ErrorMessage : CallbackClass.getString(R.string.CloudSaveQuestionAnswers_DialogMessage_ErrorSavingAnswers), null);
		}
	}

	/**
	 * args[0] is the JSON list of SavedQuestionData, a base question id and the answer text each.
	 */
	@Override
	protected String doInBackground(String... args) {
		try {
			JSONObject json = BasicOperations.UserRequestJSON();
			json.put("answers", new JSONArray(args[0]));
			res = BasicOperations.PostJSON(HelperClass.RequestUrlSaveQuestionAnswers, json, CloudSaveQuestionAnswersResponse.class);
		} catch (IOException | JSONException e) {
		}
		return null;
	}
}
