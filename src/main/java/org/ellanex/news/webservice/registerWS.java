/*
 * Registers a user account with an email, password and name, and on success starts a login with
 * the same credentials. The caller supplies these values and the activity, then runs execute with
 * the registration URL as the first parameter. A progress dialog is shown before the request, and
 * the body of a 200 reply is kept in response. onPostExecute reads that body on the UI thread to
 * show a toast or an alert, then dismisses the dialog.
 */
package org.ellanex.news.webservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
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

public class registerWS  extends AsyncTask<String, Void, Boolean>
{

    private String password;
    private String name;

    private MyProgressDialog pdialog;

    private Activity context ;
    private String response;
    private String email;
    public ArrayList<News> arrayListProperty;

    public registerWS(String email,String password, String name, Activity context) {
        this.email = email ;
        this.password = password ;
        this.name = name ;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first parameter is read, as the address the form is posted to.
        String url = params[0];

        Log.i("URL", ">" + url);
        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);

            List<NameValuePair> lstNameValuePairs = new ArrayList<NameValuePair>();
            // The three fields are sent as a UTF-8 URL-encoded form body.
            lstNameValuePairs.add(new BasicNameValuePair("email", email));
            lstNameValuePairs.add(new BasicNameValuePair("password", password));
            lstNameValuePairs.add(new BasicNameValuePair("name", name));
            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(lstNameValuePairs, "UTF-8");
            httppost.setEntity(ent);
            HttpResponse responsePOST = httpclient.execute(httppost);

            Log.v("code",""+responsePOST.getStatusLine().getStatusCode());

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
                // A false success flag shows the user no message; only the dialog is dismissed.
                if (jObject.getBoolean("success")) {
                    JSONArray data = jObject.getJSONArray("response");
                    // Each entry of the response array is handled on its own, so two entries
                    // marked registered would start two login tasks.
                    for(int j=0;j<data.length();j++) {
                        if(data.getJSONObject(j).getBoolean("registered")) {
                            Toast.makeText(context, "Tu bi serkeftî qeyd bûyî", Toast.LENGTH_SHORT).show();
                            // log the new user in right away
                            loginWS login = new loginWS(this.email,this.password,context) ;
                            login.execute("https://news-backend.example/user/login_app") ;
                        } else if (data.getJSONObject(j).getInt("error") == 2) {
                            MyAlertBuilder.showDialog(context, "Şaş", "Hesabek li ser vê emaîlê ji berê ve heye", android.R.drawable.ic_dialog_alert) ;
                        } else if (data.getJSONObject(j).getInt("error") == 1) {
                            MyAlertBuilder.showDialog(context, "Şaş", "Emaila te nivisî şaş bû", android.R.drawable.ic_dialog_alert) ;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on every path through onPostExecute, after any login task has started, so the
        // dialog closes while that login may still be running.
        pdialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        pdialog = new MyProgressDialog(context, this);
        pdialog.show();
        super.onPreExecute();
    }



}
