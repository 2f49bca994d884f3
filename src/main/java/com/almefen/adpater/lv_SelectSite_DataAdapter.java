/*
 * Lists bus stops for picking one, each row showing the stop name. getItemId returns the stop's
 * getXid() value, so an item click listener receives that id directly.
 */
package com.almefen.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.dto.BusStop;

import calvirio.bus.R;

import java.util.List;

public class lv_SelectSite_DataAdapter extends BaseAdapter {

	private List<BusStop> busStops;
	private Context context;
	
	public lv_SelectSite_DataAdapter(Context _context, List<BusStop> _busStops) {
		this.context=_context;
		this.busStops=_busStops;
	}
	
	@Override
	public int getCount() {
		return busStops.size();
	}

	@Override
	public Object getItem(int position) {
		return busStops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return busStops.get(position).getXid();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Views are looked up only when a row is first inflated; recycled rows read the holder
		// from their tag.
		if (convertView==null) {
			ViewHodler viewHodler=new ViewHodler();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_selectsite, null);
			viewHodler.textView_siteName=(TextView)convertView.findViewById(R.id.selectlsite_textView_siteName);
			convertView.setTag(viewHodler);
		}
		BusStop busStop=busStops.get(position);
		ViewHodler viewHodler=(ViewHodler)convertView.getTag();
		// Unlike the numbered line-detail rows, no position prefix is added. A null alternate
		// name, turned into the text null by the concatenation, leaves just the stop name;
		// otherwise A with alternate B shows as A(B).
		if (!(busStop.getBusAnthorName() + "").equals("null")) {
			viewHodler.textView_siteName.setText(busStop.getBusStopName() + "(" + busStop.getBusAnthorName() + ")");
		}
		else {
			viewHodler.textView_siteName.setText(busStop.getBusStopName());
		}
		
		return convertView;
	}
	
	protected class ViewHodler{
		
		protected TextView textView_siteName;
		
	}

}
