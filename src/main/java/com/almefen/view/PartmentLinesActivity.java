package com.almefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.almefen.dto.BusLine;
import com.almefen.service.DatabaseService;
import com.almefen.util.ViewUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 根据线路查询主窗体
 *
 */
public class PartmentLinesActivity extends Activity implements View.OnClickListener {
	private Context context = this;
	private EditText editText_Sreach;
	private Button btn_Sreach;
	private DatabaseService databaseService;
	//输入记忆功能
	private String lastInputHisstory = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partment_lines);
		
		databaseService = new DatabaseService();
		
		//初始化按钮事件
		editText_Sreach = (EditText)findViewById(R.id.lines_editText_linesName);
		
		btn_Sreach = (Button)findViewById(R.id.lines_btn_sreach);
		btn_Sreach.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			//查寻按钮
			case R.id.lines_btn_sreach:
				String busNameAll = editText_Sreach.getText().toString().replace(" ", "");
				if(busNameAll.equals(""))
					ViewUtil.showMsgByToast(context, "请输入线路名称");
				else
				{
					List<BusLine> busLines = databaseService.queryBusLineWithFuzzy(busNameAll);
					if(busLines != null && busLines.size() != 0)
					{
						Intent intent = new Intent(context,SelectLinesActivity.class);
						intent.putExtra("linesList", (Serializable)busLines); 
						context.startActivity(intent);
					}
					else
					{
						ViewUtil.showMsgByToast(context, "没有查询到数据");
					}
				}
			break;
		}
		
	}
	@Override
    public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		editText_Sreach.clearFocus();//使其失去光标
		lastInputHisstory = editText_Sreach.getText()+"";
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		editText_Sreach.setText(lastInputHisstory);
		MobclickAgent.onResume(this);
	}
}
