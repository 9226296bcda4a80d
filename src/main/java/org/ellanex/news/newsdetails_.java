/*
 * Shows one news item whose title, time, id and url arrive as intent extras, loads its body and
 * comments through newsdetailsWS, and lets the user post a comment or delete one of their own.
 * onCreate wires every view, reads the stored language that picks button texts, hints and dialog
 * texts, and then starts the fetch for the post id. The same adapter, list view and
 * arrayListProperty are handed to each web-service task (fetch, add, delete), so all of them
 * refill one shared comment list in place. updatepage reruns the fetch and shows a toast.
 * Fullscreen video goes through VideoEnabledWebChromeClient, and the back, resume and pause
 * handlers forward to the video web view.
 */
package org.ellanex.news;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.ellanex.news.Kurdistan24Application.TrackerName;
import org.ellanex.news.local.Comment;
import org.ellanex.news.local.Helper;
import org.ellanex.news.webservice.addcommentWS;
import org.ellanex.news.webservice.delcommentWS;
import org.ellanex.news.webservice.newsdetailsWS;

/**
 * OnClickListener is implemented at activity level, but every button gets its own anonymous
 * listener below.
 */
public class newsdetails_ extends Activity implements OnClickListener{
	/**
	 * page newsdetails shows full details of any news selected from the list of news.
	 * it allows user to make a comment about news. 
	 * user can change their user name, email using same form. 
	 * if its your comment you can remove it. 
	 */
	public newsdetails_ activity = this;
	/**
	 * Holds the latest fetch task; updatepage replaces it with a new instance on every call.
	 */
	private newsdetailsWS newsdetailsAST;
	public String title1;
    public String time;
    public Typeface font,font1;
    private ListView featured_property_list;
    /**
     * Backing list of commentsadapter, passed by reference to the fetch, add and delete tasks, so
     * they must all change this same instance and then notify the adapter.
     */
    public ArrayList<Comment> arrayListProperty = new ArrayList<Comment>();
    public WebView webView1;
    /**
     * Pixel size of 12 dp for the current screen, set in onCreate.
     */
    public int size;
    public CommentsAdapter commentsadapter;
    public Button viewfull;
    public Button share;
    public EditText comment,name,email;
    public Button addcomment;
    public ImageView commentuserdp;
    /**
     * Post id from the "id" extra, or 1 when the extra is absent; used in both the get_post and
     * submit_comment URLs.
     */
    public int id;
    public TextView title,text,timetv;
    public ScrollView mainScrollView;
    public VideoEnabledWebView webView;
	public ImageView img;
	public ImageView catimg;
	private VideoEnabledWebChromeClient webChromeClient;
	public SharedPreferences preferences;
	/**
	 * Stored "language" preference, or "NO" when unset; it is tested with contains(), so the UI
	 * branch picks Turkish texts only for values containing "Turkish" and Kurmanci texts for
	 * everything else.
	 */
	public String language;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Obtain the shared Tracker instance.
		Kurdistan24Application application = (Kurdistan24Application) getApplication();
		// Sends one screen-view hit under this screen name on every onCreate call.
		Tracker mTracker = application.getTracker(TrackerName.APP_TRACKER);
		mTracker.setScreenName("org.ellanex.news.newsdetails");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		

		// Must run before the findViewById calls below, which search this layout.
		setContentView(R.layout.newsdetails);
		preferences= PreferenceManager.getDefaultSharedPreferences(this);
        // featured_property_list is the listview to showcase comments.
        featured_property_list = (ListView) findViewById(R.id.listView1);
        // The adapter starts over the empty list; rows appear only once a task fills
        // arrayListProperty.
        commentsadapter = new CommentsAdapter(this,this,arrayListProperty);
        featured_property_list.setAdapter(commentsadapter);
        // get the language set in preference.
        
		language=preferences.getString("language", "NO");
        // gettting reference of scrollview with news details.
 		mainScrollView = (ScrollView) findViewById(R.id.scrollView1);
 		// Scrolls the details view to its top edge.
 		mainScrollView.fullScroll(View.FOCUS_UP);
 		webView1 = (WebView) findViewById(R.id.webView1);
 		webView = (VideoEnabledWebView) findViewById(R.id.webView);
 		// webview to show news details. 
 		webView.setBackgroundColor(Color.TRANSPARENT);
 		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
 		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

 		// Call back to handle when fullscreen mode is trigged. 
 		webChromeClient = new VideoEnabledWebChromeClient(mainScrollView, videoLayout, loadingView, webView)
 		{
 			// Left empty so page-load progress reports are ignored.
 			@Override
 		    public void onProgressChanged(WebView view, int progress)
 		    {
 		    }
 		};
 		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
 		{
 		    @Override
 		    public void toggledFullscreen(boolean fullscreen)
 		    {
 		        // fullscreen video switches to landscape, hides the status bar and keeps the screen on
 		        if (fullscreen)
 		        {
 		        	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
 		            WindowManager.LayoutParams attrs = getWindow().getAttributes();
 		            // Flags are OR'ed into the existing window attributes so other flags stay set;
 		            // setAttributes is needed for the change to apply.
 		            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
 		            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
 		            getWindow().setAttributes(attrs);
 		            // SYSTEM_UI_FLAG_LOW_PROFILE exists from API 14 (Ice Cream Sandwich), hence
 		            // the version check.
 		            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
 		            {
 		            	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
 		            }
 		        }
 		        else
 		        {
 		        	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 		            WindowManager.LayoutParams attrs = getWindow().getAttributes();
 		            // AND with the complement clears only these two flags, undoing the fullscreen
 		            // branch.
 		            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
 		            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
 		            getWindow().setAttributes(attrs);
 		            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
 		            {
 		            	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
 		            }
 		        }

 		    }
 		});
 		// The video web view gets the fullscreen-aware client; webView1 gets a plain client with
 		// JavaScript enabled.
 		webView.setWebChromeClient(webChromeClient);
 		webView1.setWebChromeClient(new WebChromeClient()); 
 		webView1.getSettings().setJavaScriptEnabled(true);
 		
        text = (TextView) findViewById(R.id.textView2);
        title = (TextView) findViewById(R.id.textView1);
        timetv = (TextView) findViewById(R.id.time);
        img = (ImageView) findViewById(R.id.imageView1);
        catimg = (ImageView) findViewById(R.id.catimg);
    	viewfull=(Button) findViewById(R.id.button1);
    	share=(Button) findViewById(R.id.button2);
    	comment=(EditText)findViewById(R.id.editText1);
    	name=(EditText)findViewById(R.id.name);
    	email=(EditText)findViewById(R.id.email);
    	addcomment=(Button) findViewById(R.id.button3);
        title1=getIntent().getStringExtra("title");
        time=getIntent().getStringExtra("time");
        // The "id" extra is read as an int, so a missing or differently typed extra yields the
        // default 1.
        id =getIntent().getIntExtra("id", 1);
        
        commentuserdp = (ImageView)findViewById(R.id.imageView2);
    	
        // disables the focus of edittext box so that user cant make changes directly. 
    	comment.setFocusableInTouchMode(false);
    	comment.setFocusable(false);
    	name.setFocusableInTouchMode(false);
    	name.setFocusable(false);
    	email.setFocusableInTouchMode(false);
    	email.setFocusable(false);
    	
    	// Prefills name and email with the values saved on the last submit, or "" on first use.
    	email.setText(preferences.getString("email",""));
    	name.setText(preferences.getString("name",""));

        title.setText(title1);
        timetv.setText(time);
        
        share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
        viewfull.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 // With FLAG_ACTIVITY_CLEAR_TOP, if that activity already sits in the back stack,
				 // the activities above it are closed instead of another copy being stacked.
				 Intent detailIntent = new Intent(newsdetails_.this, newsdetails.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	             // Forwards this screen's url and title extras unchanged.
	             detailIntent.putExtra("url", getIntent().getStringExtra("url"));
	             detailIntent.putExtra("title", getIntent().getStringExtra("title"));
	     		 startActivity(detailIntent);
			}
		});
        
        addcomment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String comm = comment.getText().toString();
				// An empty comment does nothing; name and email may still be empty.
				if(!comm.isEmpty()){
					// store new name and email of user in preference. 
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = prefs.edit();
					// Name and email are saved before the request, so they persist even if the
					// post fails.
					editor.putString("name", name.getText().toString());
					editor.putString("email", email.getText().toString());
					editor.commit();
					
					try {
						// Each value is URL-encoded for the query string, for example "a b&c"
						// becomes "a+b%26c"; UTF-8 is a charset every Java runtime must support,
						// so these catch branches are not expected to run.
						comm = URLEncoder.encode(comm,"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String nam = ""; 
					try {
						nam = URLEncoder.encode(name.getText().toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String emai = "";
					try {
						emai = URLEncoder.encode(email.getText().toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// calls asynctask addcommentWS to add a comment. 
					new addcommentWS(id,activity,comment.getText().toString(),arrayListProperty,commentsadapter,featured_property_list,newsdetails_.this).execute("http://news.example/?json=submit_comment&post_id="+id+"&name="+nam+"&email="+emai+"&content="+comm);
				}
				
			}
		});
        // click listener on the comments list. clicking your own comment offers to delete it. 
        featured_property_list.setOnItemClickListener(new OnItemClickListener(){

	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		// cid and cindex are final copies for the dialog callbacks; the parameter named id
	    		// shadows the activity's post id field inside this method.
	    		final int cid = arrayListProperty.get(position).getId();
	    		final int cindex = position;
	    		// A comment counts as the user's own when its getTime() value equals the stored
	    		// "uid" preference ("NO" when absent); a tap on any other row does nothing.
	    		if(arrayListProperty.get(position).getTime().equals(preferences.getString("uid","NO"))){
	    			//is your comment
	    			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    			// One-item array whose label is set per language, so the item callback only
	    			// ever receives which == 0.
	    			CharSequence[] items = {""} ;
	    			if(language.contains("Sorani")){
	    				// Sorani title and item label; any other language gets the texts in the
	    				// else branch.
	    				builder.setTitle("\u0634\u0631\u06c6\u06a4\u0647  \u062a\u0647\u200c\u06b5\u0647\u200c\u0643\u0627\u0646\u06cc");
	    				items[0] = "\u0644\u0627\u0628\u0647\u200c\u0631\u0647 \u0634\u0631\u06c6\u06a4\u0647\u200c\u06a9\u0627\u0646";
	    			}else{
	    				builder.setTitle("Eyar\u00ean \u0218\u00eeroveyek\u00ea");
	    				items[0] = "\u0218\u00eeroveyek\u00ea rake"; 
	    			}
	    	    	builder.setItems(items, new DialogInterface.OnClickListener() {
	    	    	    public void onClick(DialogInterface dialog, int which) {
	    	    	        // The 'which' argument contains the index position
	    	    	        // of the selected item
	    	    	    	switch(which) {
	    	    	    	case 0:
	    	    	    		
	    	    		    	String title = "";
	    	    		    	String message = "";
	    	    		    	// These defaults are overwritten in both branches below.
	    	    		    	String Yes = "Er";
	    	    		    	String No = "Na";
	    	    	    		
	    	    	    		if(language.contains("Sorani")){
	    	    	    			title = "\u0686\u0627\u0644\u0627\u0643\u06cc\u0647\u200c\u0643\u0647\u200c \u0626\u0647\u200c\u0646\u062c\u0627\u0645 \u0628\u062f\u0647\u200c";
	    	    	    			message = "\u0626\u0627\u06cc\u0627 \u062f\u0644\u0646\u06cc\u0627\u06cc\u062a \u0626\u0647\u200c\u0645\u0647\u200c \u0644\u0627\u0628\u0647\u200c\u0631\u06cc\u062a\u061f";
	    	    	    			Yes = "\u0628\u0647\u200c\u0644\u06ce";
	    	    	    			No = "\u0646\u0627";
	    	    	    		}else{
	    	    	    			title = "\u00c7alak\u00eey\u00ea er\u00ea bike";
	    	    	    			message = "Bi rast\u00ee tu dixwaz\u00ee rak\u00ee?";
	    	    	    			Yes = "Er\u00ea";
	    	    	    			No = "Na";
	    	    	    		}
	    	    	    		// The second dialog confirms the deletion; only its positive
	    	    	    		// button starts the request.
	    	    	    		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
	    	    	    		alertDialog.setTitle(title);
	    	    	    		alertDialog.setMessage(message);
		    	    	    	alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Yes, new DialogInterface.OnClickListener() {
		    	    	    	public void onClick(DialogInterface dialog, int which) {
		    	    					String uri = "http://portal.example/news_new/ajax_del_news_comment";
		    	    					// The delete task gets the comment id and its row index,
		    	    					// together with the shared list and adapter, so it can
		    	    					// remove that row.
		    	    					new delcommentWS(cid,activity,cindex,arrayListProperty,commentsadapter,featured_property_list,newsdetails_.this).execute(uri);
		    	    	    		}
		    	    	    	});
		    	    	    	// The negative button only dismisses the dialog.
		    	    	    	alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, No, new DialogInterface.OnClickListener() {
		    	    	    	      public void onClick(DialogInterface dialog, int which) {

		    	    	    		}
		    	    	    	});
	    	    	    		alertDialog.show();
	    	    	            break;
	    	    	        case 1:
	    	    	            break;
	    	    	    	}
	    	    	    }
	    	    	});

	    	    	builder.show();

					Log.d("clicked", arrayListProperty.get(position).getId()+"");
	    		}
	    	}
	    });
        //Set appropriate string for respective element depending on language selected by user
        // uses two font difference for articel text and title. 
		// for turkish the fonts are loaded but not applied.
		if(language.contains("Turkish")){
			// For example, at display density 2.0 the 12 dp gives 24 px; the cast truncates any
			// fraction.
			size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
			font = Typeface.createFromAsset(getAssets(), "TAHOMA.TTF");
			font1 = Typeface.createFromAsset(getAssets(), "TAHOMABD.TTF");
			// Line spacing adds 1 px to each line and multiplies its height by 1.3.
			text.setLineSpacing(1, 1.3f);
			addcomment.setText("Yorum g\u00f6nder");
			comment.setHint("Yorum yaz");
			name.setHint("Ad\u0131n\u0131z\u0131 giriniz");
			email.setHint("E-mail giriniz");
		}else{
			size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
			font = Typeface.createFromAsset(getAssets(), "TAHOMA.TTF");
			font1 = Typeface.createFromAsset(getAssets(), "TAHOMABD.TTF");
			// Only this branch applies the regular font to the body and the bold font to the
			// title.
			text.setTypeface(font);
			title.setTypeface(font1);
			text.setLineSpacing(1, 1.3f);
			addcomment.setText("\u015eirove deyne");
			name.setHint("Nav\u00ea xwe biniv\u00eese");
			email.setHint("E-ma\u00eel biniv\u00eese");
			comment.setHint("\u0218\u00eeroveyek\u00ea biniv\u00eese");
		}

		// new asynctask to get the detail of the news passed such as id, page,  
		newsdetailsAST = new newsdetailsWS(commentsadapter,featured_property_list, arrayListProperty, this,"");
		Log.d("asd", title1);
		//Pumps the url and fetch details. 
		newsdetailsAST.execute("http://news.example/?json=get_post&post_id="+this.id);
		ActionBar actionBar = getActionBar();
		// The action bar shows the same title extra as the title view.
		actionBar.setTitle(title1);
        
        //helper to get list view height
		Helper.getListViewSize(featured_property_list);

	}


	// helper to update the page after comment is removed. 
	public void updatepage(){
		// new asynctask to get the detail of the news passed such as id, page,  
		newsdetailsAST = new newsdetailsWS(commentsadapter, featured_property_list, arrayListProperty, this,"");
		//Pumps the url and fetch details. 
		newsdetailsAST.execute("http://news.example/?json=get_post&post_id="+this.id);
		// The toast text is the same English string whatever the language setting.
		Toast toast = Toast.makeText(getApplicationContext(), "Comment Removed", Toast.LENGTH_LONG); 
		toast.show();

	}

	//It also adds share button on actionbar
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        // Adds the share item, handled in onOptionsItemSelected.
        inflater.inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //It controls share action click
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
    	Log.e("id", item.getTitle()+"");
        switch (item.getItemId()) {
            case android.R.id.home:
            // The Up button goes to the parent activity declared for this one in the manifest.
            NavUtils.navigateUpFromSameTask(this);
            return true;
            case R.id.menu_item_share:
            	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            	sharingIntent.setType("text/plain");
            	// Both branches build the same share text: title, newline, the url extra, then the
            	// store link, offered through a system chooser.
            	if(language.contains("Turkish")){
            		String shareBody = title1+"\n"+getIntent().getStringExtra("url")+"\n\nDownload Newsdesk App.\nhttps://play.google.com/store/apps/details?id=org.ellanex.news";
            			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Newsdesk");
              		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            		startActivity(Intent.createChooser(sharingIntent, "SHARE this news"));    
	      
            	}else{
            		String shareBody = title1+"\n"+getIntent().getStringExtra("url")+"\n\nDownload Newsdesk App.\nhttps://play.google.com/store/apps/details?id=org.ellanex.news";
            			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Newsdesk");
              		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            		startActivity(Intent.createChooser(sharingIntent, "SHARE this news"));
            	}
                return true;
            default:
            return super.onOptionsItemSelected(item);
       }
    }

	@Override
	public void onClick(View arg0) {
		
	}
	@Override
	public void onBackPressed() {
		// The chrome client gets the first chance (for example leaving fullscreen video); if it
		// does not take the press, the web view goes back in its history, and only when it has
		// none does the activity close.
		if (!webChromeClient.onBackPressed()) {
			if ( webView.canGoBack() ) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}
	@Override
	public void onResume()
	{
	    super.onResume();
	    // Resumes the web view that onPause paused.
	    webView.onResume();
	}
	@Override
	public void onPause() 
	{
	    super.onPause();
	    try
	    {
	        // Looks up WebView.onPause by name and invokes it on webView; each reflective
	        // exception is caught and ignored, so this method never throws from that call.
	        Class
	                .forName("android.webkit.WebView")
	                .getMethod("onPause", (Class[]) null)
	                .invoke(webView, (Object[]) null);

	    }
	    catch(ClassNotFoundException cnfe) {}
	    catch(NoSuchMethodException nsme) {}
	    catch(InvocationTargetException ite) {}
	    catch (IllegalAccessException iae) {}
	}

}
