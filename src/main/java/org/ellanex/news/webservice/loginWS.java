/*
 * Logs a user in against a JSON web service. doInBackground posts the email and password as a
 * UTF-8 form and keeps the body only for an HTTP 200 reply. onPostExecute parses that body on the
 * UI thread, stores a logged-in user's uid, hash, name and pic in the default SharedPreferences
 * and opens newslisting, or shows an alert for an entry that is not logged in. A progress dialog
 * spans the request: it is created in onPreExecute and dismissed at the end of onPostExecute.
 */
package org.ellanex.news.webservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ellanex.news.local.MyAlertBuilder;
import org.ellanex.news.local.MyProgressDialog;
import org.ellanex.news.local.News;
import org.ellanex.news.newslisting;

public class loginWS extends AsyncTask<String, Void, Boolean> {

	private String response;
	private String username;
	private String password;
	private MyProgressDialog pdialog;
	private Activity context;
	public ArrayList<News> arrayListProperty;


	/**
	 * unm is sent as the "email" form field and pass as "password".
	 */
	public loginWS(String unm, String pass,Activity context) {

		username = unm;
		password = pass;
		this.context=context;

	}

	@Override
	protected Boolean doInBackground(String... url) {
		{

			Log.i("URL", ">" + url[0]);
			try {

				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(url[0]);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("email", username));
				params.add(new BasicNameValuePair("password", password));
				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(
						params, "UTF-8");
				post.setEntity(ent);

				HttpResponse responsePOST = client.execute(post);	
				Log.v("code",responsePOST.getStatusLine().getStatusCode()+"");
				// Any other status code leaves response null and makes the task return false, so
				// onPostExecute skips parsing.
				if (responsePOST.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity resEntity = responsePOST.getEntity();
					response = EntityUtils.toString(resEntity);

					return true;
				}
			} catch (Exception e) {

				Log.e("Exception", e.getMessage(), e);


			}
			// Reached for a non-200 reply or after an exception, which is only logged.
			return false;
		}

	}

	@Override
	protected void onCancelled() {

		super.onCancelled();
		Toast.makeText(context, "No data loaded", Toast.LENGTH_LONG).show();

	}

	private void showDialog(String msj,int type){

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		alertDialogBuilder
		.setIcon(type)
		.setMessage(msj)
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
			}
		}).show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {

			try {
				JSONObject jObject = new JSONObject(response);
				// When success is false nothing is shown, and the dialog is just dismissed.
				if(jObject.getBoolean("success")){

					JSONArray jArray = jObject.getJSONArray("response");
					// Each entry is handled on its own, so with several logged-in entries the last
					// one's values stay in preferences.
					for (int i = 0; i < jArray.length(); i++) {
						if (jArray.getJSONObject(i).getBoolean("logged_in")) {
							Toast.makeText(context, "Bi xêr hatî", Toast.LENGTH_SHORT).show();

							SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("uid", jArray.getJSONObject(i).getString("uid"));
							editor.putString("hash", jArray.getJSONObject(i).getString("hash"));
							editor.putString("name", jArray.getJSONObject(i).getString("name"));
							// newsdetailsWS reads this pic value to load the commenter's profile
							// picture.
							editor.putString("pic", jArray.getJSONObject(i).getString("pic"));
							// commit writes synchronously, so the values are stored before
							// newslisting is started.
							editor.commit();

							Intent myIntent = new Intent(
									context, newslisting.class);
							// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
							// newslisting instance in the task instead of stacking a new one on
							// top of them.
							myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context
							.startActivity(myIntent);
						}else{

							MyAlertBuilder.showDialog(context, "Şaş", "Email an jî Parola", android.R.drawable.ic_dialog_alert);

						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		pdialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		pdialog = new MyProgressDialog(context, this);
		pdialog.show();
		super.onPreExecute();
	}

}
