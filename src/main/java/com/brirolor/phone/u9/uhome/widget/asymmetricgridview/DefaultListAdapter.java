package com.brirolor.phone.u9.uhome.widget.asymmetricgridview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.util.AndBaseUtil;

import java.util.List;

/**
 * Grid adapter that shows each DemoItem as a single TextView wrapped in a LinearLayout.
 */
public class DefaultListAdapter extends AsymmetricGridViewAdapter<DemoItem> {

	/****************************************************************************************
	 * Constructor
	 ******************************************************************************/
    public DefaultListAdapter(Context context, AsymmetricGridView listView,
            List<DemoItem> items) {
    	// Send information to the father class
        super(context, listView, items);
    }
    
    /****************************************************************************************
	 * Return the view to the ListView
	 * 
	 * @description: To override to get the different view.
	 ****************************************************************************************/
    @Override
    public View getActualView(int position, View convertView, ViewGroup parent) {
    	// Get one item out of the data list
        DemoItem item = getItem(position);
        LinearLayout layout;
        TextView textView;
        // A fresh TextView gets the item's position as its id; a recycled layout's TextView is
        // taken as its first child and updated for the current item.
        if(convertView == null) {
        	// Initialize the view
        	layout = new LinearLayout(context);
        	textView = new TextView(context);
        	textView.setGravity(Gravity.BOTTOM);
        	AndBaseUtil.setPadding(textView,10,10,10,10);
        	textView.setBackgroundResource(item.getPic_id());
        	textView.setTextColor(context.getResources().getColor(item.getColorid()));
        	textView.setId(item.getPosition());

    		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        	layout.addView(textView, params);
        } else {
        	// Just get the view in the convertView
        	layout = (LinearLayout)convertView;
        	textView = (TextView)layout.getChildAt(0);
        	if(textView != null) {
        		textView.setBackgroundResource(item.getPic_id());
        		textView.setTextColor(context.getResources().getColor(item.getColorid()));
        		textView.setId(item.getPosition());
        	}
        }
        // The TextView is null only if the layout holds no child.
        if(textView != null) {
            // Items spanning two columns get 14sp text, all others 10sp.
            if(item.getColumnSpan() == 2) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
            textView.setText(item.getName());
        }
		
		// This is set on every call, so recycled layouts also get the selector background.
		layout.setBackgroundResource(R.drawable.text_view_background_selector);
		
		return layout;
    }

}
