/*
 * Background task that asks the server to delete one comment. It posts the stored hash and uid
 * with the comment id as a UTF-8 form while a blocking progress dialog shows. If the reply has
 * both success and response true, it removes the row at the given index from the shared comment
 * list. It then refreshes the adapter and list view and recomputes the list height. Removal goes
 * by position rather than by id, so the index must still point at the deleted comment when the
 * reply arrives.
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
import org.json.JSONException;
import org.json.JSONObject;
import org.ellanex.news.CommentsAdapter;
import org.ellanex.news.local.Comment;
import org.ellanex.news.local.Helper;
import org.ellanex.news.local.MyProgressDialog;
import org.ellanex.news.newsdetails_;

public class delcommentWS extends AsyncTask<String, Void, Boolean>{
	private MyProgressDialog pdialog;
	private Context context;
	private String response;
	private int id;
	/**
	 * Position in the shared list to remove on success; it must be within the list's size, or
	 * remove throws.
	 */
	public int index;
	private String comment;
	private SharedPreferences preferences;
	private int value;
	private CommentsAdapter commentsadapter;
	public ArrayList<Comment> arrayListProperty;
	public ListView featured_property_list;
	public newsdetails_ activity;
	public delcommentWS(int id, newsdetails_ activity,int index, ArrayList<Comment> arrayListProperty,CommentsAdapter commentsadapter,ListView featured_property_list,Context context) {
		this.context=context;
		this.id=id;
		this.arrayListProperty=arrayListProperty;
		this.commentsadapter=commentsadapter;
		this.featured_property_list=featured_property_list;
		this.activity=activity;
		this.index=index;
	}

	@Override
	protected Boolean doInBackground(String... params) {

		String url = params[0];
		Log.i("URL", ">" + url);

		try {
			preferences = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());
			String hash = preferences.getString("hash", null);
			String uid = preferences.getString("uid", null);
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			formParams.add(new BasicNameValuePair("hash", hash));
			formParams.add(new BasicNameValuePair("uid", uid));
			// The comment id is sent as its decimal string, so 42 becomes "42".
			formParams.add(new BasicNameValuePair("cid", id+""));
			

			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(
					formParams, "UTF-8");
			post.setEntity(ent);

			HttpResponse responsePOST = client.execute(post);
			Log.v("code", responsePOST.getStatusLine().getStatusCode() + "");
			// Non-200 codes and exceptions return false, which skips all reply handling.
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
		super.onPostExecute(result);
		
		if(result){
			try {
				

				JSONObject jObject = new JSONObject(response);
				// Both flags must be true to remove the row; if either is false the list stays
				// unchanged, and a missing key throws and is caught.
				if (jObject.getBoolean("success")) {
					 if(jObject.getBoolean("response")){
						 arrayListProperty.remove(index);
						 commentsadapter.notifyDataSetChanged();
						 featured_property_list.refreshDrawableState();
						 // Rebuilds the visible rows, then Helper below sets the list's height
						 // from every remaining row plus dividers.
						 featured_property_list.invalidateViews();
						 Helper.getListViewSize(featured_property_list);
					 }
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		// The dialog is dismissed whatever the result, including after a caught parse error.
		pdialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		// Giving the dialog this task lets a back press cancel the deletion request.
		pdialog = new MyProgressDialog(context, this);
		pdialog.show();
		super.onPreExecute();
	}

}
