package org.ellanex.news.local;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Helper {
	public static void getListViewSize(ListView myListView) {
	    ListAdapter myListAdapter = myListView.getAdapter();
	    if (myListAdapter == null) {
	        //do nothing
	        return;
	    }
	    //measure every item in a loop to get the total height
	    int totalHeight = 0;
	    int listWidth = myListView.getMeasuredWidth();
	    for (int size = 0; size < myListAdapter.getCount(); size++) {
	        View listItem = myListAdapter.getView(size, null, myListView);
	        listItem.measure(View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	        totalHeight += listItem.getMeasuredHeight();
	    }
	    //set the list height to the items plus the dividers
	    ViewGroup.LayoutParams params = myListView.getLayoutParams();
	    params.height = totalHeight + (myListView.getDividerHeight() * Math.max(0, myListAdapter.getCount() - 1));
	    myListView.setLayoutParams(params);
	    // print height of adapter on log
	    Log.i("height of listItem:", String.valueOf(totalHeight));
	}
}
