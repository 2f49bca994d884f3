/*
 * Startup screen that starts MainService, makes sure the config table exists, and rebuilds the
 * database through DataBaseHelper unless the stored dbversion config is "1.1". It then loads the
 * post list for fid "41" through ForumService and opens ForumListActivity on it, handing the list
 * over through that class's static forumList field.
 */
package com.almefen.forum.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.almefen.forum.dto.CommonParam;
import com.almefen.forum.service.DBService;
import com.almefen.forum.service.DataBaseHelper;
import com.almefen.forum.service.ForumService;
import com.almefen.forum.service.MainService;
import com.almefen.forum.service.Task;
import com.almefen.forum.view.ForumListActivity;

import calvirio.bus.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestActivity extends Activity {

	private DBService dbservice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.z_test);
		super.onCreate(savedInstanceState);

		//初始化service线程
		Intent service = new Intent(this,MainService.class);
		startService(service);
		
		dbservice = new DBService(this);// 数据库操作

		dbservice.creckCreateTable(); // 检查是否创建数据库配置表表
		
		String dbversion = dbservice.getConfigItem("dbversion");
		// A missing dbversion entry or any value other than "1.1" triggers createDataBase; an
		// IOException there is only printed, and startup goes on to load the list anyway.
		if(dbversion ==null || !dbversion.equals("1.1")){
			DataBaseHelper dbHelper = new DataBaseHelper(this);
			try {
				dbHelper.createDataBase();// 初始化数据库
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		String fid = "41";
		Map map = new HashMap();
		map.put("fid", fid);
		Task task = new Task(Task.FORUM_LIST, map);
		// 加载帖子列表
		List list = ForumService.getInstance().getForumList(task);
		ForumListActivity.forumList = list;
		// 打开它类的实例化对象,实现目标类跳转
		Intent intent = new Intent(TestActivity.this, ForumListActivity.class);
		intent.putExtra("sectionid",fid);
		intent.putExtra("fid",fid);
		// publicName is a shared static that ForumContentActivity reads for its title text.
		CommonParam.publicName = "津城新鲜事";
		startActivity(intent);
	}

}
