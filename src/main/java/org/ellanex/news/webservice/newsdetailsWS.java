/*
 * Loads one news post and its comments for newsdetails_ and fills that screen. doInBackground
 * posts the pid and parses the JSON reply into the fields text, img_url, url1 and bmp2 and into
 * the private loaded list. It also downloads the stored profile picture. These fields are written
 * on the worker thread and read only in onPostExecute, which AsyncTask runs afterwards on the UI
 * thread. On success onPostExecute copies loaded into the adapter's list. setUrlDataToScreen then
 * sanitizes and shows the HTML body, the header image, the profile picture and the comment list,
 * and enables the comment form fields.
 */
package org.ellanex.news.webservice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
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
import org.jsoup.safety.Whitelist;
import org.ellanex.news.CommentsAdapter;
import org.ellanex.news.MyProgressDialog;
import org.ellanex.news.lazyload.ImageLoader;
import org.ellanex.news.local.Comment;
import org.ellanex.news.local.Helper;
import org.ellanex.news.newsdetails_;

public class newsdetailsWS extends AsyncTask<String, Void, Boolean> {

	private MyProgressDialog pdialog;
	private String response;
	private String pid = null;
	/**
	 * Starts empty rather than null so that setUrlDataToScreen can run replace and clean on it
	 * even when the request failed.
	 */
	private String text = "";

	private CommentsAdapter commentsadapter;
	public ArrayList<Comment> arrayListProperty;
	// filled in the background; the list that the ListView shows only changes on the UI thread
	private final ArrayList<Comment> loaded = new ArrayList<Comment>();
	private ListView featured_property_list;
	private newsdetails_ activity;

	/**
	 * Starts empty so the isEmpty check in setUrlDataToScreen works when no reply was parsed.
	 */
	private String img_url = "";
	private String title;
	/**
	 * Stays null unless an attachment gave a non-empty URL. It is the address passed to
	 * ImageLoader.
	 */
	public String url1=null;

	private Bitmap bmp;
	private Bitmap bmp2;
	private int cid;

	public newsdetailsWS(CommentsAdapter commentsadapter,
			ListView featured_property_list, ArrayList<Comment> arrayList,
			newsdetails_ activity, String pid) {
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
				HttpPost post = new HttpPost(url[0]);
				HttpClient client = new DefaultHttpClient();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pid", pid));
				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params,
						"UTF-8");
				post.setEntity(ent);
				HttpResponse responsePOST = client.execute(post);
				HttpEntity resEntity = responsePOST.getEntity();
				// The body is parsed whatever the HTTP status code is.
				response = EntityUtils.toString(resEntity);

				Log.v("success: ", "TESTETST12");

				try {
					// The loaded comments are emptied before parsing. After a parse failure the
					// screen therefore shows none, or those read before the failure.
					loaded.clear();
					JSONObject jObject = new JSONObject(response);
					loaded.clear();
					String status = jObject.getString("status");
					// Any other status leaves loaded empty while the method still returns true, so
					// onPostExecute empties the shown comment list.
					if (status.equals("ok")) {
						Document doc = Jsoup.parse(jObject.getJSONObject(
								"post").getString("title").trim());
						doc.outputSettings().escapeMode(
								Entities.EscapeMode.xhtml);
						// Jsoup reduces the title's HTML to plain text. It is only logged, as
						// setUrlDataToScreen hides the title view.
						title = doc.body().text();
						Log.v("success: ", "" + title);

						// a missing content comes back as the text "null"
						if ("null".equals(jObject.getJSONObject("post")
								.getString("content")))
							text = jObject.getJSONObject("post").getString(
									"excerpt");
						else
							text = jObject.getJSONObject("post").getString(
									"content");

						img_url = "";
						JSONArray jArray_img = jObject.getJSONObject("post")
								.getJSONArray("attachments");
						// Only the last attachment's URL is kept. For that attachment the category
						// image is preferred, and the thumbnail is used when the category URL is
						// empty. A size that the attachment lacks counts as an empty URL.
						for (int i = 0; i < jArray_img.length(); i++) {
							JSONObject images = jArray_img.getJSONObject(i)
									.getJSONObject("images");
							String tmp = images.has("category") ? images
									.getJSONObject("category").getString("url") : "";
							img_url = images.has("thumbnail") ? images
									.getJSONObject("thumbnail").getString("url") : "";
							if (!tmp.isEmpty())
								img_url = tmp;
						}
						
						if (!img_url.equals("")) {
							url1=img_url;
						}
						SharedPreferences sharedPref = PreferenceManager
								.getDefaultSharedPreferences(activity
										.getApplicationContext());

						// This is the picture URL that loginWS saved after a successful login.
						String pic = sharedPref.getString("pic", "");

						// The profile picture is downloaded here, off the UI thread, so
						// setUrlDataToScreen only has to set the bitmap. If pic is not a valid
						// URL, picUrl stays null and no picture is loaded.
						if (!pic.isEmpty()) {
							URL picUrl = null;
							try {
								picUrl = new URL(pic);
							} catch (MalformedURLException e) {
								e.printStackTrace();
							}
							bmp2 = null;
							if (picUrl != null) {
								try (InputStream in = picUrl.openConnection().getInputStream()) {
									// try-with-resources closes the stream even if decoding fails.
									// decodeStream gives null for data it cannot decode, which
									// leaves bmp2 null.
									bmp2 = BitmapFactory.decodeStream(in);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}

						JSONArray jArrayComment = jObject.getJSONObject(
								"post").getJSONArray("comments");
						for (int j = 0; j < jArrayComment.length(); j++) {
							Comment comment = new Comment();

							comment.setId(jArrayComment.getJSONObject(j).getInt(
									"id"));
							comment.setName(jArrayComment.getJSONObject(j)
									.getString("name"));
							// Comment HTML is reduced to plain text, so "<p>Hi</p>" is stored as
							// "Hi".
							comment.setDetails(Jsoup.parse(
									jArrayComment.getJSONObject(j).getString(
											"content")).text());
							comment.setImageUrl("http://cdn.example/images/default_photo_small.png");
							comment.setcatImg("http://cdn.example/images/colors/7.png");
							// The time field receives the comment id as a string.
							comment.setTime(jArrayComment.getJSONObject(j)
									.getString("id"));

							loaded.add(comment);
						}
					}

				} catch (JSONException e) {

					e.printStackTrace();
					response = response + " [[" + e.toString();
				}

				// Also reached after a JSONException, so onPostExecute still copies whatever
				// loaded holds.
				return true;

			} catch (Exception e) {
				return false;
			}
		}

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Both outcomes refresh the screen. If the request failed before text was set, the body
		// and the image stay empty.
		if (result) {
			// The adapter's list is replaced here on the UI thread before setUrlDataToScreen
			// notifies the adapter. On failure it keeps its previous items.
			arrayListProperty.clear();
			arrayListProperty.addAll(loaded);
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

	/**
	 * Builds the whitelist for clean: Jsoup's relaxed set plus iframe with its size and embed
	 * attributes, where the iframe src must use http or https.
	 */
	private static Whitelist contentWhitelist() {
		return Whitelist.relaxed()
				.addTags("iframe")
				.addAttributes("iframe", "src", "width", "height",
						"frameborder", "allowfullscreen")
				.addProtocols("iframe", "src", "http", "https");
	}

	@SuppressLint("NewApi")
	private void setUrlDataToScreen() {

		commentsadapter.notifyDataSetChanged();
		Helper.getListViewSize(featured_property_list);

		text = text.replace("src=\"//www.youtube", "src=\"http://www.youtube");
		text = Jsoup.clean(text, contentWhitelist());
		// The prepended style makes the page background transparent over the layout behind it and
		// stretches iframes to full width.
		activity.webView
				.loadDataWithBaseURL(
						null,
						"<style> body{background-color:transparent;} iframe{width:100% !important;}</style>"
								+ text, "text/html", "UTF-8", null);
		Log.d("TEXT", text);

		activity.timetv.setVisibility(View.INVISIBLE);
		activity.title.setVisibility(View.INVISIBLE);

		if (img_url.isEmpty()) {
			Log.d("IMG", "NO IMG");
			// Without a header image, the image view is shrunk to a height of 20 pixels.
			activity.img.getLayoutParams().height = 20;
		}
	
	    ImageLoader imageLoader1 = new ImageLoader(activity,true);
		imageLoader1.DisplayImage(url1, activity.img);

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(activity.getApplicationContext());

		String pic = sharedPref.getString("pic", "");

		if (!pic.isEmpty()) {
			// bmp2 is null when the download or decode failed, which leaves the view with no
			// image.
			activity.commentuserdp.setImageBitmap(bmp2);
		}

		// Scrolls back to the top once the body, image and list are in place.
		activity.mainScrollView.fullScroll(View.FOCUS_UP);
		
		// The comment, name and email fields become focusable only once the post has loaded.
		activity.comment.setFocusableInTouchMode(true);
		activity.comment.setFocusable(true);
		activity.name.setFocusableInTouchMode(true);
		activity.name.setFocusable(true);
		activity.email.setFocusableInTouchMode(true);
		activity.email.setFocusable(true);

	}

}
