/*
 * Transfer search: the button handler cleans both typed names and looks each up with
 * DatabaseService on the UI thread. When both match, it opens TransiteActivity with the first stop
 * found for each.
 */
package com.almefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.almefen.dto.BusStop;
import com.almefen.service.DatabaseService;
import com.almefen.util.ViewUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.util.List;

/**
 * 
 * 换乘查询主窗体
 *
 */
public class PartmentTransferActivity extends Activity {
	private Context context = this;
	private EditText editText_start, editText_end;
	private Button btn_sreach;
	private DatabaseService databaseService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partment_transfer);

		databaseService = new DatabaseService();

		editText_start = (EditText)findViewById(R.id.transfer_edittext_start);
		editText_end = (EditText)findViewById(R.id.transfer_editText_end);

		btn_sreach = (Button)findViewById(R.id.transfer_btn_sreach);
		btn_sreach.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Removes every plain space, including ones inside the name, so "a b " becomes
				// "ab"; tabs and other whitespace stay.
				String startName = editText_start.getText().toString().replace(" ", "");
				String endName = editText_end.getText().toString().replace(" ", "");
				if(startName.equals("") || endName.equals(""))
					ViewUtil.showMsgByToast(context, "请输入起点站和终点站");
				else
				{
					List<BusStop> startStops = databaseService.queryBusStop(startName);
					List<BusStop> endStops = databaseService.queryBusStop(endName);
					// Null and an empty list both count as no match. The start is checked first,
					// so when both are missing only the start message shows.
					if(startStops == null || startStops.size() == 0)
						ViewUtil.showMsgByToast(context, "无法查询到起点站");
					else if(endStops == null || endStops.size() == 0)
						ViewUtil.showMsgByToast(context, "无法查询到终点站");
					else
					{
						//取第一个查询到的站点
						Intent intent = new Intent(context, TransiteActivity.class);
						// BusStop is Serializable, which lets it travel as an Intent extra.
						intent.putExtra(TransiteActivity.START_BUSSTOP, startStops.get(0));
						intent.putExtra(TransiteActivity.END_BUSSTOP, endStops.get(0));
						context.startActivity(intent);
					}
				}
			}});
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPause and onResume report to the analytics agent as a pair.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
