/*
 * Fetches a list of news posts from a URL on a background thread and turns the JSON reply into
 * News items in a list it shares with an adapter. The caller passes in the adapter, the list it
 * shows, the activity, the swipe layout and a type string, then runs execute with the URL as the
 * first parameter. onPreExecute shows a progress dialog. doInBackground posts the stored hash, uid
 * and language and keeps the body of a 200 reply in the response field. onPostExecute parses that
 * body on the UI thread, refills the shared list, notifies the adapter, and ends both the dialog
 * and the swipe refresh.
 */
package org.ellanex.news.webservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;
import org.ellanex.news.FeatuerPropertyAdapter;
import org.ellanex.news.local.MyProgressDialog;
import org.ellanex.news.local.News;

public class newslist extends AsyncTask<String, Void, Boolean> {

    private MyProgressDialog pdialog;

    private Activity context ;
    private String response;
    private String cityNameByAGPS;
    /**
     * The caller owns this list and the adapter shows it; onPostExecute clears and refills it in
     * place, and the adapter shows the new items once notifyDataSetChanged is called.
     */
    public ArrayList<News> arrayListProperty;
    private FeatuerPropertyAdapter featuerPropertyAdapter;
    /**
     * Copied onto each parsed item as its type.
     */
    private String type ;

    /**
     * Its refreshing indicator is switched off at the end of onPostExecute, whether or not the
     * request worked.
     */
    SwipeRefreshLayout mSwipeRefreshLayout ;

    public newslist(FeatuerPropertyAdapter featuerPropertyAdapter,
                    ArrayList<News> arrayListProperty, Activity context,SwipeRefreshLayout mSwipeRefreshLayout,String type) {
        this.arrayListProperty = arrayListProperty;
        this.featuerPropertyAdapter = featuerPropertyAdapter;
        this.context = context;
        this.type = type ;
        this.mSwipeRefreshLayout = mSwipeRefreshLayout ;

    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first parameter is read, as the address to post to, so execute needs at least
        // one.
        String url = params[0];
        Log.i("URL", ">" + url);
        try {

            // The session values come from the default shared preferences; hash and uid are null
            // if never stored, and the language falls back to Kurmanci.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            String hash = prefs.getString("hash", null);
            String uid =  prefs.getString("uid", null);
            String lang =  prefs.getString("language","Kurmanci");
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            List<NameValuePair> lstNameValuePairs = new ArrayList<NameValuePair>();
            lstNameValuePairs.add(new BasicNameValuePair("hash", hash));
            lstNameValuePairs.add(new BasicNameValuePair("uid", uid));
            lstNameValuePairs.add(new BasicNameValuePair("lang", lang));

            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(lstNameValuePairs, "UTF-8");
            httppost.setEntity(ent);
            HttpResponse responsePOST = httpclient.execute(httppost);

            Log.v("Post URL", "" + url);
            Log.v("code",""+responsePOST.getStatusLine().getStatusCode());

            // Only a 200 status stores the body and reports success; any other status, or any
            // exception from the request, returns false and leaves response unset.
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
        // Runs in place of onPostExecute when the task is cancelled, so the list keeps its earlier
        // items.
        Toast.makeText(context, "No data loaded", Toast.LENGTH_LONG).show();

    }

    private void showDialog(String msg, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(icon)
                .setMessage(msg)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }

                        }).show();

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // On failure the parsing and adapter update are skipped, but the dialog and refresh
        // indicator below are still ended.
        if (result) {
            try {
                // category ids that get their own category image
                List<String> categoryIds= Arrays.asList("136","8","19","20");
                // Parsing happens before clear, so a reply that is not JSON leaves the old items
                // in place; once the list is cleared, a status other than ok leaves it empty.
                JSONObject jObject = new JSONObject(response);
                arrayListProperty.clear();
                if (jObject.getString("status").equals("ok")) {
                    JSONArray data = jObject.getJSONArray("posts");
                    for(int j=0;j<data.length();j++) {
                        News property = new News();
                        property.setId(data.getJSONObject(j).getInt("id"));
                        property.setNewsUrl(data.getJSONObject(j).getString("url"));
                        // The title may hold markup and entities; Jsoup parses it and the body
                        // text keeps only the visible text, e.g. "A &amp; <b>B</b>" becomes "A &
                        // B".
                        Document doc = Jsoup.parse(data.getJSONObject(j).getString("title").trim());
                        doc.outputSettings().escapeMode(Entities.EscapeMode.xhtml) ;
                        String cleaned = doc.body().text() ;
                        property.setName(cleaned);
                        property.setType(type);
                        property.setTime(data.getJSONObject(j).getString("date"));
                        property.setImageUrl("http://newsportal.example/images/no-photo-l.png");
                        JSONArray pics = data.getJSONObject(j).getJSONArray("attachments");
                        // Attachments are read in order, so a later one with the same size
                        // overwrites an earlier URL; attachments with thumbnail a and then
                        // thumbnail b give the item b.
                        for(int k=0;k<pics.length();k++) {
                            // an image size that the attachment lacks leaves its URL as it was
                            JSONObject images = pics.getJSONObject(k).getJSONObject("images") ;
                            if (images.has("category"))
                                property.setImageUrlBig(images.getJSONObject("category").getString("url"));
                            if (images.has("thumbnail"))
                                property.setImageUrl(images.getJSONObject("thumbnail").getString("url"));
                        }
                        // Zero marks an item in none of the listed categories; otherwise the last
                        // matching category wins, e.g. categories 5, 8, 20 give 20.
                        property.setcatImg("0") ;
                        JSONArray cats = data.getJSONObject(j).getJSONArray("categories");
                        for(int k=0;k<cats.length();k++) {
                            if(categoryIds.contains(cats.getJSONObject(k).getString("id"))) {
                                property.setcatImg(cats.getJSONObject(k).getString("id")) ;
                            }
                        }
                        // Content is reduced to plain text like the title; the character class
                        // then removes every newline character, so "a\nb" becomes "ab".
                        String s = Jsoup.parse(data.getJSONObject(j).getString("content")).text() ;
                        s =s.trim().replaceAll("[\n\n]", "") ;

                        property.setDetails(s) ;
                        property.setNewsUrl( data.getJSONObject(j).getString("url")) ;
                        arrayListProperty.add(property);
                    }
                    // An empty posts array yields one placeholder item with a fixed id and message
                    // and an empty time, category and details, so an ok reply never leaves the
                    // list blank.
                    if(data.length()==0){
                        News property =new News();
                        property.setId(58);
                        property.setName("Di vê kategorîyê de nûçe tunene");
                        property.setTime("");
                        property.setcatImg("");
                        property.setDetails("");
                        arrayListProperty.add(property);
                    }
                }
            } catch (JSONException e) {
                // A missing key or a wrong type stops the loop and keeps the items added so far;
                // the adapter is still notified below.
                e.printStackTrace();
            }

            featuerPropertyAdapter.notifyDataSetChanged();
        }
        pdialog.dismiss();

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onPreExecute() {
        // Created here because onPreExecute runs on the UI thread before doInBackground;
        // onPostExecute needs this field to dismiss it.
        pdialog = new MyProgressDialog(context, this);
        pdialog.show();
        super.onPreExecute();
    }

}
