/*
 * Shows the main screen's rows from three parallel arrays. Names and images come from the caller,
 * and the five values are packed in constructor order. getView builds every row on demand from the
 * same position in all three arrays, so the row count and each row's contents depend on those
 * arrays lining up.
 */
package com.Oblevio.talkingbattery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The main screen's rows: row i shows imageId[i], result[i] and the i-th value, in the order
 * status, charging type, health, technology, temperature.
 */
public class CustomAdapter extends BaseAdapter {
	String[] result;
	int[] imageId;
	String[] values;
	LayoutInflater inflater;

	public CustomAdapter(Context context, String[] rowNames,
			int[] rowImages, String charging, String type,
			String batteryhealth, String technology, String temperature) {
		result = rowNames;
		imageId = rowImages;
		values = new String[] { charging, type, batteryhealth, technology,
				temperature };
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count follows the names alone, yet getView indexes imageId and values by the same
		// position. Callers must pass at most five names and at least as many images.
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row. Passing false leaves attaching
		// the row to the ListView itself.
		View rowView = inflater.inflate(R.layout.list_row, parent, false);
		((ImageView) rowView.findViewById(R.id.rowimage))
				.setImageResource(imageId[position]);
		((TextView) rowView.findViewById(R.id.rowname))
				.setText(result[position]);
		((TextView) rowView.findViewById(R.id.rowvalue))
				.setText(values[position]);
		return rowView;
	}
}
