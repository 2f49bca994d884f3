package com.almefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.almefen.dto.BusStop;
import com.almefen.service.DatabaseService;
import com.almefen.util.ViewUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 根据站点查询主窗体
 *
 */
public class PartmentSitesActivity extends Activity {
	private Context context = this;
	private EditText editText_sreach;
	private Button btn_sreach;
	//输入记忆功能
	private String lastInputHisstory = "";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.partment_sites);
		
		editText_sreach = (EditText)findViewById(R.id.sites_editText_sitesName);
		
		btn_sreach = (Button)findViewById(R.id.sites_btn_sreach);
		btn_sreach.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String siteName = editText_sreach.getText().toString().replace(" ", "");
				if(siteName.equals(""))
					ViewUtil.showMsgByToast(context, "站点名称为空");
				else
				{
					List<BusStop> busStops = new DatabaseService().queryBusStop(siteName);
					if(busStops == null || busStops.size()==0)
						ViewUtil.showMsgByToast(context, "无法查询到数据");
					else
					{
						Intent intent = new Intent(context,SelectSiteActivity.class);
						intent.putExtra("intent_sites", (Serializable)busStops); 
						context.startActivity(intent);
					}
				}
			}});
		
	}
	@Override
    public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		editText_sreach.clearFocus();//使其失去光标
		lastInputHisstory = editText_sreach.getText()+"";
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		editText_sreach.setText(lastInputHisstory);
	}
}
