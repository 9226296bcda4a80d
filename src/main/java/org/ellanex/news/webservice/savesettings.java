/*
 * Sends one setting change (an id, a numeric value and a type) to the server along with the stored
 * hash and uid, and shows a toast when it was not saved. The caller builds it with those values
 * and a context, then runs execute with the URL as the first parameter. onPreExecute shows a
 * progress dialog, and doInBackground keeps the body of a 200 reply. onPostExecute turns that body
 * into a final pass or fail before it dismisses the dialog.
 */
package org.ellanex.news.webservice;

import android.app.AlertDialog;
import android.content.Context;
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

public class savesettings extends AsyncTask<String, Void, Boolean> {

    private MyProgressDialog pdialog;

    private Context context ;
    private String response;
    private String cityNameByAGPS;
    public ArrayList<Categories> arrayListProperty;
    private CategoriesAdapter categoriesAdapter;
    private int id ;
    private int value;
    private String type ;

    public savesettings(int id, int value, String type, Context context) {
        this.context = context;
        this.id = id ;
        this.value = value ;
        this.type = type ;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = params[0];
        Log.i("URL", ">" + url);
        try {
            // hash and uid are read when the request is sent; if either key was never stored, its
            // value is null.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            String hash = prefs.getString("hash", null);
            String uid =  prefs.getString("uid", null);
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            List<NameValuePair> lstNameValuePairs = new ArrayList<NameValuePair>();
            lstNameValuePairs.add(new BasicNameValuePair("hash", hash));
            lstNameValuePairs.add(new BasicNameValuePair("uid", uid));
            // Both numbers are sent as decimal strings, e.g. id 3 and value 0 go as "3" and "0".
            lstNameValuePairs.add(new BasicNameValuePair("id", id+""));
            lstNameValuePairs.add(new BasicNameValuePair("val", value+""));
            lstNameValuePairs.add(new BasicNameValuePair("type", type));
            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(lstNameValuePairs, "UTF-8");
            httppost.setEntity(ent);
            HttpResponse responsePOST = httpclient.execute(httppost);

            Log.v("code",""+responsePOST.getStatusLine().getStatusCode());

            // A non-200 status or an exception returns false, which onPostExecute turns into the
            // not saved toast.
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
        if (result) {
            try {

                JSONObject jObject = new JSONObject(response);
                // Success needs a true success flag and a response array; {"success":true} without
                // that array throws, and the catch marks the save as failed.
                if (jObject.getBoolean("success")) {

                    JSONArray data = jObject.getJSONArray("response");
                } else result = false;
            } catch (JSONException e) {
                e.printStackTrace();
                result = false;
            }
        }
        // One toast covers every failure alike: network or status error, a false success flag and
        // bad JSON.
        if (!result)
            Toast.makeText(context, "The setting was not saved", Toast.LENGTH_LONG).show();
        pdialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        // Shown before the request starts and dismissed at the end of onPostExecute.
        pdialog = new MyProgressDialog(context, this);
        pdialog.show();
        super.onPreExecute();
    }



}
