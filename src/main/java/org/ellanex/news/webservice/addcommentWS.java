/*
 * Background task that sends a GET to the given URL while a blocking progress dialog shows, then
 * reads the JSON reply on the UI thread. A pending status builds a local comment from stored
 * profile preferences and adds it to the shared list. It then refreshes the adapter, resizes the
 * list view and clears the activity's comment input. An error status shows a localized or
 * server-given message. The dialog is created in onPreExecute and dismissed at the end of
 * onPostExecute.
 */
package org.ellanex.news.webservice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.ellanex.news.CommentsAdapter;
import org.ellanex.news.local.Comment;
import org.ellanex.news.local.Helper;
import org.ellanex.news.local.MyProgressDialog;
import org.ellanex.news.newsdetails_;

public class addcommentWS extends AsyncTask<String, Void, Boolean>{
	private MyProgressDialog pdialog;
	private Context context;
	private String response;
	private int id;
	private String comment;
	private SharedPreferences preferences;
	private int value;
	private CommentsAdapter commentsadapter;
	public ArrayList<Comment> arrayListProperty;
	public ListView featured_property_list;
	public newsdetails_ activity;
	public addcommentWS(int id, newsdetails_ activity,String comment, ArrayList<Comment> arrayListProperty,CommentsAdapter commentsadapter,ListView featured_property_list,Context context) {
		this.context=context;
		this.id=id;
		this.arrayListProperty=arrayListProperty;
		this.comment=comment;
		this.commentsadapter=commentsadapter;
		this.featured_property_list=featured_property_list;
		this.activity=activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		// Only the first argument is read, and it is requested as given, with no body or extra
		// parameters.
		String url = params[0];
		Log.i("URL", ">" + url);

		try {
			// Kept in a field because onPostExecute later reads the user's name, uid and picture
			// from it.
			preferences = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());
			HttpClient client = new DefaultHttpClient();
			HttpGet post = new HttpGet(url);
			HttpResponse responsePOST = client.execute(post);
			Log.v("code", responsePOST.getStatusLine().getStatusCode() + "");
			// Any status other than 200, or any exception, returns false and leaves response null.
			if (responsePOST.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resEntity = responsePOST.getEntity();
				response = EntityUtils.toString(resEntity);
				Log.v("response", response);
				return true;
			}
		} catch (Exception e) {
			Log.e("Exception", e.getMessage(), e);
		}
		return false;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Toast.makeText(context, "No data loaded", Toast.LENGTH_LONG).show();
	};

	private void showDialog(String msg, int iconId) {
		AlertDialog.Builder asyncDialog = new AlertDialog.Builder(context);
		asyncDialog
				.setIcon(iconId)
				.setMessage(msg)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Do nothing.
							}
						}).show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A false result shows this toast and skips all JSON handling, falling through to dismiss
		// the dialog.
		if(!result){
			Toast.makeText(context, "You comment is already posted and is waiting approval OR some problem occured while adding your comment", Toast.LENGTH_LONG).show();
		}
		super.onPostExecute(result);
		
		if(result){
			try {

				JSONObject jObject = new JSONObject(response);
				// Only the pending and error statuses are handled; any other value changes
				// nothing, and a missing status key throws and is caught below.
				if (jObject.getString("status").equals("pending")) {
					
					Toast.makeText(context, "Your Comment is posted and is waiting admin approval", Toast.LENGTH_LONG).show();
					// The new entry takes the server-assigned id; name falls back to Me, and uid
					// and picture fall back to an empty string when unset.
					Comment property = new Comment();
					property.setId(jObject.getInt("id"));
					property.setName(preferences.getString("name", "Me"));
					property.setTime(preferences.getString("uid", ""));
					property.setDetails(comment);
					property.setImageUrl(preferences.getString("pic", ""));
					property.setcatImg(preferences.getString("pic", ""));
				
					
					
					arrayListProperty.add(property);
					commentsadapter.notifyDataSetChanged();
					// Sets the list's height from every row's measured height plus dividers, so
					// the added row gets room.
					Helper.getListViewSize(featured_property_list);
					activity.comment.setText("");
				} else if (jObject.getString("status").equals("error")) {
					// A missing-arguments error is replaced by a localized prompt, picked by
					// whether the stored language preference contains Turkish.
					if(jObject.getString("error").contains("Please include all required arguments (name, email, content).")){
						preferences = PreferenceManager
								.getDefaultSharedPreferences(activity);
						if (preferences.getString("language", "NO").contains(
								"Turkish")) {
							Toast.makeText(context, "Bütün yerleri doldur (Ad, e-mail, yazi)", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, "Tevahîya cîyên xwastin tijîke (Nav, emaîl, nivîs)", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(context, jObject.getString("error"), Toast.LENGTH_LONG).show();
					}
					
				}

			}

			catch (JSONException e) {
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
