/*
 * Background task that posts the stored hash and uid as a UTF-8 form to the given URL while a
 * progress dialog blocks the screen. It then turns the JSON reply into Categories rows. It shares
 * its list and adapter with the calling activity: on success it clears the list, refills it from
 * the response array and notifies the adapter, so the screen updates in place. The dialog is
 * created in onPreExecute and dismissed in onPostExecute.
 */
package org.ellanex.news.webservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.ellanex.news.CategoriesAdapter;
import org.ellanex.news.local.Categories;
import org.ellanex.news.local.MyProgressDialog;

public class catlist extends AsyncTask<String, Void, Boolean>{
	private MyProgressDialog pdialog;
	private Activity context;
	private String cityNameByAGPS;
	private String response;
	public ArrayList<Categories> arrayListProperty;
	private CategoriesAdapter categoriesAdapter;

	public catlist(CategoriesAdapter categoriesAdapter, ArrayList<Categories> arrayListProperty, Activity context) {
		this.arrayListProperty=arrayListProperty;
		this.categoriesAdapter=categoriesAdapter;
		this.context=context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		

		String url = params[0];
		Log.i("URL", ">" + url);

		try {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());
			// Both values default to null when they are not saved in preferences.
			String hash = preferences.getString("hash", null);
			String uid = preferences.getString("uid", null);
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			List<NameValuePair> formParams = new ArrayList<NameValuePair>();
			formParams.add(new BasicNameValuePair("hash", hash));
			formParams.add(new BasicNameValuePair("uid", uid));

			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(
					formParams, "UTF-8");
			post.setEntity(ent);

			HttpResponse responsePOST = client.execute(post);
			Log.v("code", responsePOST.getStatusLine().getStatusCode() + "");
			// Only a 200 reply whose body can be read counts as success; other codes and
			// exceptions return false.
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
		if (result) {
			JSONObject jObject;
			try {
				jObject = new JSONObject(response);
				// The list is cleared before the success flag is checked, so a reply with success
				// false leaves it empty. A malformed reply throws before this line and keeps the
				// old rows.
				arrayListProperty.clear();
				if (jObject.getBoolean("success")) {
					JSONArray data = jObject.getJSONArray("response");
					for (int j = 0; j < data.length(); j++) {
						Categories property = new Categories();
						property.setId(data.getJSONObject(j).getInt("id"));
						property.setName(data.getJSONObject(j).getString("name"));
						// Stores val minus one, so a val of 1 becomes 0 and a val of 3 becomes 2.
						property.setValue(data.getJSONObject(j).getInt("val")-1);
						arrayListProperty.add(property);
					}
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs even after a caught parse error, so the view shows whatever the list holds at
			// that point.
			categoriesAdapter.notifyDataSetChanged();
		}
		pdialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		// Passing this task lets the dialog cancel it when back is pressed.
		pdialog = new MyProgressDialog(context, this);
		pdialog.show();
		super.onPreExecute();
	}
}
