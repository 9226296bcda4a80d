/*
 * Backs a list of settings rows, one per Categories entry, each with a name, a seek bar and a
 * label for the current level. The label comes from one of two fixed five-string sets. The set
 * depends on whether the "language" preference contains "Sorani". Dragging a slider writes the new
 * level into the shared Categories list and relabels the row. Releasing it starts a savesettings
 * request carrying the entry's id, its level and this adapter's type.
 */
package org.ellanex.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.ellanex.news.lazyload.ImageLoader;
import org.ellanex.news.local.Categories;
import org.ellanex.news.webservice.savesettings;

public class CategoriesAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;

	/**
	 * Held by reference, not copied: onProgressChanged writes levels straight into these
	 * Categories objects, so the caller's list sees every change.
	 */
	private ArrayList<Categories> property_list;

	/**
	 * Passed unchanged to every savesettings request.
	 */
	private String type;

	/**
	 * Reread from preferences on each getView and each slider move, so a language change shows on
	 * the next redraw or drag.
	 */
	String language;

	public CategoriesAdapter(Context c, ArrayList<Categories> arrayListProperty, String t) {
		context = c;
		type = t;
		mInflater = LayoutInflater.from(context);
		property_list = arrayListProperty;

	}

	@Override
	public int getCount() {
		return property_list.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the boxed position, not the Categories object.
		return i;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so nothing from an
		// earlier row can carry over.
		View view = mInflater.inflate(R.layout.settings_item, null);
		ViewHolder holder = new ViewHolder();

		holder.name = (TextView) view.findViewById(R.id.textFieldslider);
		holder.valtext = (TextView) view.findViewById(R.id.valtext);
		holder.slider = (SeekBar) view.findViewById(R.id.slider_bar_1);
		// Because the listener is attached before setProgress below, that call can fire
		// onProgressChanged, which writes the value back into the list and sets the label.
		attachProgressUpdatedListener(holder.slider, position, holder.valtext);
		view.setTag(holder);

		holder.name.setText(property_list.get(position).getName());
		holder.slider.setProgress(property_list.get(position).getValue());
		// Levels outside 0 to 4 match no branch, so the label keeps the layout's own text.
		int progress = property_list.get(position).getValue();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		language = settings.getString("language", "NO");

		// A substring test: any stored value containing "Sorani" picks the first set, while the
		// default "NO" and every other value pick the second.
		if (language.contains("Sorani")) {
			if (progress == 0)
				holder.valtext.setText("\u06a9\u0647\u200c\u0645 \u062c\u0627\u0631");
			else if (progress == 1)
				holder.valtext.setText("\u062c\u0627\u0631\u0628\u0647\u200c\u062c\u0627\u0631");
			else if (progress == 2)
				holder.valtext.setText("\u0628\u0695\u06ce \u062c\u0627\u0631");
			else if (progress == 3)
				holder.valtext.setText("\u0632\u06c6\u0631 \u062c\u0627\u0631");
			else if (progress == 4)
				holder.valtext.setText("\u0647\u0647\u200c\u0645\u0648\u0648\u062c\u0627\u0631");
		} else {
			if (progress == 0)
				holder.valtext.setText("Kêm caran");
			else if (progress == 1)
				holder.valtext.setText("Kêmayî");
			else if (progress == 2)
				holder.valtext.setText("Carna");
			else if (progress == 3)
				holder.valtext.setText("Pir caran");
			else if (progress == 4)
				holder.valtext.setText("Hertim");
		}

		return view;
	}

	/**
	 * Each row gets its own listener with its position and label captured, and rows are never
	 * reused, so a listener always updates the entry it was made for.
	 */
	private void attachProgressUpdatedListener(SeekBar slider, final int position, final TextView valtext) {
		slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sends the stored level plus one, so slider values 0 to 4 go out as 1 to 5; for
				// example, a slider left at 2 sends 3. The level is read from the list, which
				// onProgressChanged has already updated during the drag.
				savesettings save = new savesettings(property_list.get(position).getId(), property_list.get(position).getValue() + 1, type, context);
				// The endpoint URL is the single argument to execute.
				save.execute(new String[] { "http://newsportal.example/news_new/ajax_mobile" });
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is not checked, so programmatic setProgress calls also write into the
				// list.
				property_list.get(position).setValue(progress);
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
				language = settings.getString("language", "NO");

				if (language.contains("Sorani")) {
					if (progress == 0)
						valtext.setText("\u06a9\u0647\u200c\u0645 \u062c\u0627\u0631");
					else if (progress == 1)
						valtext.setText("\u062c\u0627\u0631\u0628\u0647\u200c\u062c\u0627\u0631");
					else if (progress == 2)
						valtext.setText("\u0628\u0695\u06ce \u062c\u0627\u0631");
					else if (progress == 3)
						valtext.setText("\u0632\u06c6\u0631 \u062c\u0627\u0631");
					else if (progress == 4)
						valtext.setText("\u0647\u0647\u200c\u0645\u0648\u0648\u062c\u0627\u0631");
				} else {
					if (progress == 0)
						valtext.setText("Kêm caran");
					else if (progress == 1)
						valtext.setText("Kêmayî");
					else if (progress == 2)
						valtext.setText("Carna");
					else if (progress == 3)
						valtext.setText("Pir caran");
					else if (progress == 4)
						valtext.setText("Hertim");
				}
			}
		});
	}

	static class ViewHolder {
		ImageLoader imageLoader;
		ImageView img;
		TextView name;
		TextView valtext;
		SeekBar slider;

	}

}
