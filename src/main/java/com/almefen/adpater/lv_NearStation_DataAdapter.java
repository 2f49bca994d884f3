/*
 * Shows nearby stops, one BusStopNearStation per row, with its distance in metres, the names of
 * the lines serving it and the stop name. All binding runs inside a catch-all. Any failure while
 * filling a row is printed, and the row is returned with whatever was set before the failure.
 */
package com.almefen.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.dto.BusLine;
import com.almefen.dto.BusStopNearStation;

import calvirio.bus.R;

import java.util.List;

public class lv_NearStation_DataAdapter extends BaseAdapter {

	private List<BusStopNearStation> busStops;
	private Context context;
	
	public lv_NearStation_DataAdapter(Context _context, List<BusStopNearStation> _busStops) {
		this.busStops=_busStops;
		this.context=_context;
	}

	@Override
	public int getCount() {
		return busStops.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		try {
			if (convertView==null) {
				ViewHodler viewHodler=new ViewHodler();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_nearstation, null);
				viewHodler.textView_distance=(TextView)convertView.findViewById(R.id.nearstation_textView_Distance);
				viewHodler.textView_siteName=(TextView)convertView.findViewById(R.id.nearstation_textView_siteName);
				viewHodler.textView_lineName=(TextView)convertView.findViewById(R.id.nearstation_textView_lineName);
				convertView.setTag(viewHodler);
			}
			ViewHodler viewHodler=(ViewHodler)convertView.getTag();
			BusStopNearStation bsns=busStops.get(position);
			
			viewHodler.textView_distance.setText(bsns.getDistance() + "米");
			
			String lines="";
			for (BusLine busLine : bsns.getBusLines()) {
				lines=lines + busLine.getLineName() + " ";
			}
			viewHodler.textView_lineName.setText(lines);
			
			// A null alternate name becomes the text null through the concatenation and selects
			// the bare stop name; otherwise stop A with alternate B reads A(B).
			if ((bsns.getBusStop().getBusAnthorName() + "").equals("null")) {
				viewHodler.textView_siteName.setText(bsns.getBusStop().getBusStopName());
			}
			else {
				viewHodler.textView_siteName.setText(bsns.getBusStop().getBusStopName()
						+ "({0})".replace("{0}", bsns.getBusStop().getBusAnthorName()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	protected class ViewHodler{
		
		protected TextView textView_siteName;
		protected TextView textView_distance;
		protected TextView textView_lineName;
		
	}

}
