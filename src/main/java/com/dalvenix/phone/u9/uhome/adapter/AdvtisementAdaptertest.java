/*
 * Supplies advertisement slides to a Gallery from a list that may be null. Each getView call
 * builds a fresh TextView and ignores any view offered for reuse. The view's background is the
 * ad's bitmap, or a bundled drawable when the ad has none.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.Advertisement;
import com.dalvenix.phone.u9.uhome.ui.Home;

import java.util.List;

//广告apapter类
public class AdvtisementAdaptertest extends BaseAdapter{

	private List<Advertisement> ADs;
	private Context mContext;
	private Home home;

	public AdvtisementAdaptertest( Context context,
			Home home,List<Advertisement> adlist) {
		super();
		mContext = context;
		ADs = adlist;
		this.home=home;
	}

	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row when there is no list.
		return (ADs == null ? 0 : ADs.size());
	}


	public Advertisement  getItem(int position) {
		Advertisement o = null;
		// Empty lists and positions at or past the end give null instead of throwing.
		if (ADs != null && !ADs.isEmpty() && position < ADs.size()) {
			o = ADs.get(position);
		}
		return o;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		TextView v = new TextView(mContext);

		if (ADs.get(position).getB()!=null) {
			BitmapDrawable bd = new BitmapDrawable(home.getResources(), ADs.get(position).getB());
			v.setBackgroundDrawable(bd);
			// -1 by -1 is MATCH_PARENT in both directions, so each slide fills its gallery cell.
			v.setLayoutParams(new Gallery.LayoutParams(-1, -1));
		} else {
			v.setBackgroundResource(R.drawable.ad);
			v.setLayoutParams(new Gallery.LayoutParams(-1, -1));
		}
		return v;
	}
}
