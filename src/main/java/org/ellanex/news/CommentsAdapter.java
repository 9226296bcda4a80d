/*
 * Shows a list of Comment items, each row with the comment's name and details. Recycled rows are
 * reused through a ViewHolder kept in the view tag. Two fonts are picked once, at construction,
 * from the "language" preference. Rows split into two view types by position, but both types
 * inflate the same comment layout and differ only in the holder's n.
 */
package org.ellanex.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.ellanex.news.lazyload.ImageLoader;
import org.ellanex.news.local.Comment;

public class CommentsAdapter extends BaseAdapter {

	private Context context;

	private View.OnClickListener listener;

	private LayoutInflater mInflater;

	private ArrayList<Comment> property_list;

	public Typeface font;

	public Typeface font1;
	/**
	 * Read once here, so a later language change needs a new adapter.
	 */
	String language;

	public CommentsAdapter(Context c, View.OnClickListener l, ArrayList<Comment> arrayListProperty) {
		context = c;
		listener = l;
		mInflater = LayoutInflater.from(context);
		property_list = arrayListProperty;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		language = settings.getString("language", "NO");
		
		// Only this substring test picks Tahoma; any other value, including the default "NO", gets
		// the Soho faces.
		if(language.contains("Sorani")){
			font = Typeface.createFromAsset(context.getAssets(), "TAHOMA.TTF");
			font1 = Typeface.createFromAsset(context.getAssets(), "TAHOMABD.TTF");
		}
		else{
			font = Typeface.createFromAsset(context.getAssets(), "SohoStdLight.otf");
			font1 = Typeface.createFromAsset(context.getAssets(), "SohoStdRegular.otf");
		}
		
		random = new Random();
		
	}

	@Override
	public int getCount() {
		return property_list.size();
	}

	@Override
	public Object getItem(int i) {
		return i;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The type only sets holder.n; every branch below inflates the same layout.
		int theType = getItemViewType(position);

		final CommentsAdapter.ViewHolder holder;
		// ListView hands back only a convertView of the same view type, so a reused row already
		// has a ViewHolder in its tag.
		if (convertView == null) {

			holder = new ViewHolder();
			if (theType == 1) {
				if (language.contains("Sorani"))
					convertView = mInflater.inflate(R.layout.comment, null);
				else
					convertView = mInflater.inflate(R.layout.comment, null);
				holder.n = 1;
			} else {
				if (language.contains("Sorani"))
					convertView = mInflater.inflate(R.layout.comment, null);
				else
					convertView = mInflater.inflate(R.layout.comment, null);
				holder.n = 0;
			}
			holder.img = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.name = (TextView) convertView.findViewById(R.id.textView1);
			
			holder.details = (TextView) convertView.findViewById(R.id.textView2);

	
			holder.imageLoader = new ImageLoader(this.context, true);
			
			convertView.setTag(holder);
			holder.img.setTag(holder);
		} else {
			
				holder = (ViewHolder) convertView.getTag();

		}
		// Text is rebound on every call because a recycled row still shows the previous item's
		// text.
		holder.name.setText(property_list.get(position).getName());
		
		holder.details.setText(property_list.get(position).getDetails());
		
		return convertView;

	}

	public void clearCache() {
		
	}

	private Random random;

	public boolean getRandomBoolean() {
		return random.nextBoolean();
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Positions 0, 6, 12 and so on are type 1; for example, 12 % 6 = 0 gives type 1, and 13
		// gives type 0.
		if (position % 6 == 0) {
			type = 1;

		} else {
			type = 0;
		}
		return type;

	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values getItemViewType returns, because ListView keeps one recycle pool
		// per type and indexes it by the type.
		return 2;
	}

	static class ViewHolder {
		ImageLoader imageLoader;
		ImageLoader imageLoader2;
		TextView clickable_list_item;
		ImageView img;
		ImageView catimg;
		TextView name;
		TextView time;
		TextView details;
		URL url1;

		Bitmap bmp;
		/**
		 * The view type this row was inflated for, 1 or 0.
		 */
		int n;
	}

}
