/*
 * Fetches one post's image URLs in the background and hands them to SimpleImageActivity.
 * doInBackground posts the pid as a form field, parses the JSON reply and appends each
 * attachment's large image URL to activity.urls. onPostExecute then calls activity.doapply() on
 * the UI thread whatever the outcome. A MyProgressDialog is shown in onPreExecute and dismissed
 * after doapply returns.
 */
package org.ellanex.news.webservice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;
import org.ellanex.news.CommentsAdapter;
import org.ellanex.news.MyProgressDialog;
import org.ellanex.news.SimpleImageActivity;
import org.ellanex.news.local.Comment;
import org.ellanex.news.local.Image;

public class imagesWS extends AsyncTask<String, Void, Boolean> {

	private MyProgressDialog pdialog;
	private String response;
	private String pid = null;
	private String text;

	private CommentsAdapter commentsadapter;
	public ArrayList<Comment> arrayListProperty;
	private ListView featured_property_list;
	private SimpleImageActivity activity;

	private String img_url;
	private String title;

	private Bitmap bmp;
	private Bitmap bmp2;
	private int cid;

	public imagesWS(ArrayList<Image> images,
			SimpleImageActivity simpleImageActivity, String pid) {
		this.activity = simpleImageActivity;
		this.pid = pid;
	}

	public imagesWS(CommentsAdapter commentsadapter,
			ListView featured_property_list, ArrayList<Comment> arrayList,
			SimpleImageActivity activity, String pid) {
		this.activity = activity;
		this.pid = pid;
		this.commentsadapter = commentsadapter;
		this.arrayListProperty = arrayList;
		this.featured_property_list = featured_property_list;
	}

	@Override
	public Boolean doInBackground(String... url) {
		{

			Log.i("URL", ">" + url[0]);
			try {
				// The request body is a UTF-8 form, so the server receives the pid as an
				// application/x-www-form-urlencoded field.
				HttpPost post = new HttpPost(url[0]);
				HttpClient client = new DefaultHttpClient();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// This sends the id given to the constructor.
				params.add(new BasicNameValuePair("pid", pid));
				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params,
						"UTF-8");
				post.setEntity(ent);
				HttpResponse responsePOST = client.execute(post);
				HttpEntity resEntity = responsePOST.getEntity();
				// The body is read whatever the HTTP status code is, so a reply that is not JSON
				// ends in the JSONException branch below.
				response = EntityUtils.toString(resEntity);

				Log.v("success: ", "TESTETST12");

				try {
					Log.v("success: ", "test");
					JSONObject jObject = new JSONObject(response);
					String status = jObject.getString("status");
					// Any other status adds no URLs, yet the method still returns true.
					if (status.equals("ok")) {
						Log.v("success: ", "test2");

						// Jsoup turns the title's HTML into plain text, so a title such as "A
						// &amp; <b>B</b>" becomes "A & B". The result is only logged.
						Document doc = Jsoup.parse(jObject.getJSONObject(
								"post").getString("title").trim());
						doc.outputSettings().escapeMode(
								Entities.EscapeMode.xhtml);
						title = doc.body().text();

						Log.d("title", title);

						img_url = "";
						JSONArray jArray_img = jObject.getJSONObject("post")
								.getJSONArray("attachments");
						// URLs are added in attachment order. An attachment lacking images.large
						// throws JSONException, and the URLs added before it stay in place.
						for (int i = 0; i < jArray_img.length(); i++) {
							img_url = jArray_img.getJSONObject(i)
									.getJSONObject("images")
									.getJSONObject("large").getString("url");
							// This task only appends to the activity's list and never clears it.
							activity.urls.add(img_url);
							Log.v("IMG", img_url);
						}

					}

				} catch (JSONException e) {

					e.printStackTrace();
					// The error text is appended to response only for the log line.
					response = response + " [[" + e.toString();
					Log.d("res", response);
				}

				// True means the body was read. Parse failures still count as success, and only
				// exceptions outside the inner catch give false.
				return true;

			} catch (Exception e) {
				return false;
			}
		}

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Both outcomes call doapply, so the activity is refreshed even when the request failed
		// and no URL was added.
		if (result) {
			setUrlDataToScreen();
		} else {

			setUrlDataToScreen();
		}
		if (pdialog != null) {
			pdialog.dismiss();
			pdialog = null;
		}
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the dialog is up while the request is in
		// flight.
		pdialog = new MyProgressDialog(activity, this);
		pdialog.show();
		super.onPreExecute();
	}

	private void showDialog(String msj, int type) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				activity);

		alertDialogBuilder
				.setIcon(type)
				.setMessage(msj)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						}).show();
	}

	@SuppressLint("NewApi")
	private void setUrlDataToScreen() {

		activity.doapply();

	}

}
