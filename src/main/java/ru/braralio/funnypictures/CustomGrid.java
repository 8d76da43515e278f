/*
 * Supplies one image cell per resource id in the array to a grid, inflating each cell from
 * grid_single and sizing and dimming it from the public fields, which the caller must set before
 * the grid first asks for views.
 */
package ru.braralio.funnypictures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomGrid extends BaseAdapter {
	private Context mContext;

	private final int[] Imageid;

	public float Paramsz;
	public float ParamsSh;
	public boolean UnBlock;
	public int ind;
	
	/**
	 * With no context and an empty array, getCount is 0, so the grid shows no cells.
	 */
	public CustomGrid() {
		Imageid = new int[0];
	}

	public CustomGrid(Context c, int[] Imageid) {
		mContext = c;
		this.Imageid = Imageid;

	}

	public int getCount() {
		return Imageid.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// Sizing and dimming happen only when a cell is first inflated; a recycled view keeps what
		// it got then, and only its image is changed below.
		if (convertView == null) {

			holder = new Holder();

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_single, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.grid_image); 

			// An ind of 11 or less, or exactly 13, gives a square cell of Paramsz; 14 to 16 gives
			// width ParamsSh with no left margin; 12 and anything above 16 keep the layout's own
			// size.
			if (ind>11 && ind!=13) {
				if (ind>=14 & ind<=16) {
					holder.imageView.getLayoutParams().width = (int) ParamsSh;
	                LinearLayout.LayoutParams hj = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
	                hj.leftMargin = 0;
	                holder.imageView.setLayoutParams(hj);
				}
			} else {
				holder.imageView.getLayoutParams().width = (int) Paramsz; 
				holder.imageView.getLayoutParams().height = (int) Paramsz;
			}
	
			if (UnBlock==false)
				holder.imageView.setAlpha(100);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.imageView.setImageResource(Imageid[position]);
		return convertView;
	}

	private static final class Holder {
		ImageView imageView;
	}
}
