/*
 * Feeds a list of bus lines to an Android list view, one row per line showing its name, time and
 * ticket. Rows are inflated once and then recycled, with their three text views cached in a holder
 * stored as the view's tag.
 */
package com.almefen.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.dto.BusLine;

import calvirio.bus.R;

import java.util.List;

public class lv_SelectLines_DataAdapter extends BaseAdapter {

	private List<BusLine> busLinesList;
	private Context context;
	
	public lv_SelectLines_DataAdapter(Context _context, List<BusLine> list) {
		this.context=_context;
		this.busLinesList=list;
	}

	@Override
	public int getCount() {
		return busLinesList.size();
	}

	@Override
	public Object getItem(int position) {
		return busLinesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from each bus line's own id, so they follow the item rather than its
		// position.
		return busLinesList.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A recycled row already carries its holder, so inflation and view lookups happen only for
		// new rows; passing null as parent means the layout's root parameters are not applied.
		if (convertView==null) {
			ViewHodler viewHodler=new ViewHodler();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_selectlines, null);
			viewHodler.textView_busNummber=(TextView)convertView.findViewById(R.id.selectlines_textView_busNummber);
			viewHodler.textView_busTime=(TextView)convertView.findViewById(R.id.selectlines_textView_busTime);
			viewHodler.textView_detailInfo=(TextView)convertView.findViewById(R.id.selectlines_textView_detailInfo);
			convertView.setTag(viewHodler);
		}
		BusLine busLine=busLinesList.get(position);
		ViewHodler viewHodler=(ViewHodler)convertView.getTag();
		viewHodler.textView_busNummber.setText(busLine.getLineName());
		viewHodler.textView_busTime.setText(busLine.getTime());
		viewHodler.textView_detailInfo.setText(busLine.getTicket());
		
		return convertView;
	}
	
	protected class ViewHodler{
		
		protected TextView textView_busNummber;
		protected TextView textView_busTime;
		protected TextView textView_detailInfo;
		
	}

}
