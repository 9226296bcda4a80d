/*
 * Builds the news list rows from News items. Positions 0, 6, 12 and so on use a large layout whose
 * image spans the screen width at a third of its height. The other positions use a compact layout.
 * The "language" preference, read once, picks the Sorani layouts and swaps which views show time
 * and details. Each row's background colour comes from its category string. Images load through a
 * per-row ImageLoader. The item with id 58 gets a row almost as tall as the screen.
 */
package org.ellanex.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import org.ellanex.news.lazyload.ImageLoader;
import org.ellanex.news.local.News;

public class FeatuerPropertyAdapter extends BaseAdapter {

	private Context context;

	private View.OnClickListener listener;

	private LayoutInflater mInflater;

	private ArrayList<News> property_list;

	public Typeface font;

	public Typeface font1;
	/**
	 * Read once in the constructor, like the layouts it selects.
	 */
	String language;

	public FeatuerPropertyAdapter(Context c, View.OnClickListener l, ArrayList<News> arrayListProperty) {
		context = c;
		listener = l;
		mInflater = LayoutInflater.from(context);
		property_list = arrayListProperty;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		language = settings.getString("language", "NO");
		// Both languages get the same two Tahoma faces: font1 for titles, font for the time view.
		font = Typeface.createFromAsset(context.getAssets(), "TAHOMA.TTF");
		font1 = Typeface.createFromAsset(context.getAssets(), "TAHOMABD.TTF");
		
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

		// Every sixth position, starting at 0, is type 1 and gets the large layout.
		int theType = getItemViewType(position);

		final FeatuerPropertyAdapter.ViewHolder holder;
		// A convertView only comes from the pool of the same view type, so holder.n stays
		// consistent with theType on reuse.
		if (convertView == null) {

			holder = new ViewHolder();
			if (theType == 1) {
				if (language.contains("Sorani"))
					convertView = mInflater.inflate(R.layout.news_list_big_sorani, null);
				else
					convertView = mInflater.inflate(R.layout.news_list_big, null);
				holder.n = 1;
			} else {
				if (language.contains("Sorani"))
					convertView = mInflater.inflate(R.layout.news_list_sorani, null);
				else
					convertView = mInflater.inflate(R.layout.news_list, null);
				holder.n = 0;
			}
			holder.clickable_list_item = (TextView) convertView.findViewById(R.id.clickable_list_item);
			holder.img = (ImageView) convertView.findViewById(R.id.news_img);
			holder.name = (TextView) convertView.findViewById(R.id.label);
			holder.time = (TextView) convertView.findViewById(R.id.textView1);
			holder.details = (TextView) convertView.findViewById(R.id.details);
			holder.bg = (LinearLayout) convertView.findViewById(R.id.bg);
			holder.name.setTypeface(font1);
			// Fonts, colour and line spacing are set only when the row is created; recycled rows
			// keep them.
			holder.time.setTextColor(Color.rgb(85, 85, 85));

			holder.name.setLineSpacing(1, 1.3f);
			holder.time.setTypeface(font);

			holder.imageLoader = new ImageLoader(this.context, true);
			holder.imageLoader2 = new ImageLoader(this.context, true);
			holder.img.setImageDrawable(null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

			// Clears the previous item's picture before the new one loads. For Sorani, a
			// placeholder image is also requested through the row's loader.
			holder.img.setImageDrawable(null);
			if(language.contains("Sorani")){
				holder.imageLoader.DisplayImage("http://newsportal.example/images/no-photo-s.png", holder.img);
			}
		}

		// Id 58 gets a row height of newslisting.height - 100 with a centred title; for example, a
		// height of 1280 gives 1180. The other branch resets the height and gravity because
		// recycled rows may have held item 58.
		if (property_list.get(position).getId() == 58) {

			convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, newslisting.height - 100));
			holder.name.setGravity(Gravity.CENTER);
		} else {

			convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			holder.name.setGravity(Gravity.START);
		}
		holder.name.setText(property_list.get(position).getName());
		// In the Sorani layouts, the view held as time shows the details and the one held as
		// details shows the time.
		if (language.contains("Sorani")) {
			holder.time.setText(property_list.get(position).getDetails());
			holder.details.setText(property_list.get(position).getTime());
		} else {
			holder.time.setText(property_list.get(position).getTime());
			holder.details.setText(property_list.get(position).getDetails());
		}
		String string = property_list.get(position).getcatImg();
		// The category string must be non-null, since the colour chain calls equals on it.
		Log.d("IMG", string);
		
		
		// Category ids outside this list get the grey of "0", so a recycled row never keeps its
		// previous colour.
		if (string.equals("0"))
			holder.bg.setBackgroundColor(Color.rgb(85, 85, 85));
		else if (string.equals("136"))
			holder.bg.setBackgroundColor(Color.rgb(13, 85, 11));
		else if (string.equals("8"))
			holder.bg.setBackgroundColor(Color.rgb(241, 87, 34));
		else if (string.equals("19"))
			holder.bg.setBackgroundColor(Color.rgb(0, 150, 230));
		else if (string.equals("20"))
			holder.bg.setBackgroundColor(Color.rgb(241, 3, 110));
		else
			holder.bg.setBackgroundColor(Color.rgb(85, 85, 85));

		
		// Items whose small image URL is the large no-photo placeholder get no load call, so the
		// row keeps whatever image was last set. Large rows load the big URL and are sized to a
		// third of the screen height by its full width; for example, a height of 1200 gives 400.
		if(!"http://newsportal.example/images/no-photo-l.png".equals(property_list.get(position).getImageUrl())){
			if (holder.n == 1) {
				holder.imageLoader.DisplayImage(property_list.get(position).getImageUrlBig(), holder.img);
				holder.img.getLayoutParams().height = newslisting.height/3;
				holder.img.getLayoutParams().width = newslisting.width;
			}
			
			else
				holder.imageLoader.DisplayImage(property_list.get(position).getImageUrl(), holder.img);
			
			
		}
		
		return convertView;

	}
	private Random random;

	public boolean getRandomBoolean() {
		return random.nextBoolean();
	}
	@Override
	public int getItemViewType(int position) {
		int type=0;
		// Positions whose index divides by 6 are type 1; for example, 6 gives type 1 and 7 gives
		// type 0.
		if (position % 6 == 0) {
			type= 1;
			
		} else {
			type= 0;
		}
			return type;
		
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns, one recycle pool for each.
		return 2;
	}

	static class ViewHolder {
		ImageLoader imageLoader;
		ImageLoader imageLoader2;
		TextView clickable_list_item;
		ImageView img;
		LinearLayout bg;
		TextView name;
		TextView time;
		TextView details;

		int n;
	}

}
