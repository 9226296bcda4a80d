/*
 * Backs the navigation drawer list, with one row per title string. Each row shows its title and an
 * icon picked by row position from a fixed chain. Rows are rebuilt on every call and never
 * recycled.
 */
package org.ellanex.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellanex.news.lazyload.ImageLoader;

public class DrawerAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;

	private String[] property_list;

	private String type;

	public DrawerAdapter(Context c, String titles[]) {
		context = c;

		mInflater = LayoutInflater.from(context);
		property_list = titles;

	}

	@Override
	public int getCount() {
		// The count comes from the titles array alone. Icons are bound by position, so titles
		// beyond index 10 all share the fallback icon.
		return property_list.length;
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
		// convertView is ignored, so each call inflates a fresh row.
		View view = mInflater.inflate(R.layout.drawer_list_item, null);
		ViewHolder holder = new ViewHolder();

		holder.img = (ImageView) view.findViewById(R.id.catimg);
		holder.name = (TextView) view.findViewById(R.id.menuitem);

		holder.imageLoader = new ImageLoader(context, true);

		view.setTag(holder);

		holder.name.setText("");

		holder.name.setText(property_list[position]);
		
		holder.img.setImageDrawable(null);

		// The icon follows the position, not the title, so reordering the titles array also needs
		// this chain reordered. Positions above 10 fall through to the same image used for
		// position 8.
		if(position==0)
			holder.img.setImageResource(R.drawable.aburi);
		else  if(position==1)
			holder.img.setImageResource(R.drawable.cand);
		else  if(position==2)
			holder.img.setImageResource(R.drawable.cihan);
		else  if(position==3)
			holder.img.setImageResource(R.drawable.kurdistan);
		else  if(position==4)
			holder.img.setImageResource(R.drawable.nuceyan);
		else  if(position==5)
			holder.img.setImageResource(R.drawable.spor);
		else  if(position==6)
			holder.img.setImageResource(R.drawable.star);
		else  if(position==7)
			holder.img.setImageResource(R.drawable.tendurusti);
		else  if(position==8)
			holder.img.setImageResource(R.drawable.zanist);
		else  if(position==9)
			holder.img.setImageResource(R.drawable.gallery);
		else  if(position==10)
			holder.img.setImageResource(R.drawable.egerin);
		else
			holder.img.setImageResource(R.drawable.zanist);
		
		
		return view;
	}

	static class ViewHolder {
		ImageLoader imageLoader;
		ImageView img;
		TextView name;

	}

}
