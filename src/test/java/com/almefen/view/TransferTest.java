/*
 * Drives the transfer search end to end under Robolectric, from the launcher's transfer button to
 * the plan list. Each test starts from the PartmentTransferActivity that openTransferScreen builds
 * and keeps in transfer. type fills in both station names and clicks search. search then builds
 * TransiteActivity from the intent that click started and waits for its plans. Because the plans
 * are posted to the main looper after a computation, the helpers sleep and drain that looper until
 * the list's adapter is replaced and the latest dialog is hidden. assertPlans then lays the list
 * out and compares each row's number and content text.
 */
package com.almefen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calvirio.bus.R;
import calvirio.bus.Start;

/** 换乘查询：从主窗体的换乘按钮到换乘方案的文字（示例数据见assets/busdata.sql开头的注释） */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
	private Activity transfer;

	@Before
	public void openTransferScreen() throws Exception {
		Activity index = Start.launcher();
		index.findViewById(R.id.index_textview_Transfer).performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		// setup() runs the create, start and resume steps. The activity therefore has its views
		// before a test types into them.
		transfer = Robolectric.buildActivity(PartmentTransferActivity.class, intent).setup().get();
	}

	@Test
	public void oneChangeFromTypedNamesThenSwapped() throws Exception {
		// The names carry stray spaces, yet the header shows "天津站(后广场)" and "西站". This shows the
		// input is trimmed and matched to a stored station name.
		TransiteActivity plans = search(" 天津站", "西站 ");
		assertEquals("天津站(后广场) 到   西站", text(plans, R.id.transit_textView_fromTo));
		assertPlans(plans, "第1种换乘方案（约4站）", "在天津站(后广场) 坐 601路 到 和平路 换乘 602路 到 西站");

		swap(plans);
		assertEquals("西站 到   天津站(后广场)", text(plans, R.id.transit_textView_fromTo));
		assertPlans(plans, "第1种换乘方案（约4站）", "在西站 坐 602路 到 和平路 换乘 601路 到 天津站(后广场)");

		// 又连按两次交换（进度条可按返回键取消）：两次计算先后算完，最后显示的方案与起终点一致
		ListAdapter shown = list(plans).getAdapter();
		// Both clicks happen with no looper draining in between, so two computations are in flight
		// at once.
		for (int i = 0; i < 2; i++)
			plans.findViewById(R.id.transite_btn_return).performClick();
		int n = 0;
		// The loop runs one queued main-looper task at a time, or sleeps 15 ms when none is
		// queued. It is bounded at 400 passes, which is at most 6 s of sleeping.
		for (int i = 0; n < 2 && i < 400; i++) {
			if (shadowOf(Looper.getMainLooper()).isIdle())
				Thread.sleep(15);
			else
				shadowOf(Looper.getMainLooper()).runOneTask();
			// Checking after every single task counts each adapter replacement separately, even
			// when both results are queued together.
			if (list(plans).getAdapter() != shown) {
				n++;
				shown = list(plans).getAdapter();
			}
		}
		assertEquals("两次计算都交出了方案", 2, n);
		// From 西站→天津站, two swaps lead back to 西站→天津站. The shown header and plan must therefore
		// both come from the later computation.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("西站 到   天津站(后广场)", text(plans, R.id.transit_textView_fromTo));
		assertPlans(plans, "第1种换乘方案（约4站）", "在西站 坐 602路 到 和平路 换乘 601路 到 天津站(后广场)");
	}

	@Test
	public void directAndNeighbourPlans() throws Exception {
		TransiteActivity plans = search("天津站", "滨江道");
		assertEquals("天津站(后广场) 到   滨江道", text(plans, R.id.transit_textView_fromTo));
		assertPlans(plans, "第1种换乘方案（约3站）", "在天津站(后广场) 坐 601路 可直达 滨江道");
		swap(plans);
		assertPlans(plans, "第1种换乘方案（约3站）", "在滨江道 坐 601路 可直达 天津站(后广场)");

		// Two neighbouring stations give a single walking plan of about 1 stop instead of a bus
		// ride.
		plans = search("解放桥", "和平路");
		assertEquals("解放桥 到   和平路", text(plans, R.id.transit_textView_fromTo));
		assertPlans(plans, "第1种换乘方案（约1站）", "从 解放桥 到 和平路 无需乘坐公交可步行到达");
	}

	@Test
	public void severalPlansComeFewestStopsFirst() throws Exception {
		// 北仓的线路中8路在前，排序后快速8路在前
		TransiteActivity plans = search("北仓", "大直沽");
		// The plan with 2 stops comes before the one with 3, whatever order the lines are stored
		// in.
		assertPlans(plans, "第1种换乘方案（约2站）", "在北仓 坐 快速8路 可直达 大直沽",
				"第2种换乘方案（约3站）", "在北仓 坐 8路 可直达 大直沽");
	}

	@Test
	public void emptyOrUnknownNameShowsToastAndStartsNothing() {
		// A blank-after-trim or empty name gives the same toast. An unknown start name is reported
		// before the end name is checked.
		String[][] typed = { { "天津站", " " }, { "", "西站" }, { "火车站", "西站" }, { "天津站", "火车站" } };
		String[] toasts = { "请输入起点站和终点站", "请输入起点站和终点站", "无法查询到起点站", "无法查询到终点站" };
		for (int i = 0; i < typed.length; i++) {
			type(typed[i][0], typed[i][1]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(transfer).getNextStartedActivity());
		}
	}

	private void type(String start, String end) {
		((EditText) transfer.findViewById(R.id.transfer_edittext_start)).setText(start);
		((EditText) transfer.findViewById(R.id.transfer_editText_end)).setText(end);
		transfer.findViewById(R.id.transfer_btn_sreach).performClick();
	}

	/** 输入站名查询，打开换乘方案窗体并等它的线程算完 */
	private TransiteActivity search(String start, String end) throws InterruptedException {
		type(start, end);
		Intent intent = shadowOf(transfer).getNextStartedActivity();
		// Robolectric only records the started intent, so the plan screen is built from it by
		// hand.
		TransiteActivity plans = Robolectric.buildActivity(TransiteActivity.class, intent).setup().get();
		// Passing null as the old adapter means any adapter at all ends the wait.
		await(plans, null);
		return plans;
	}

	/** 交换起点和终点，等重新算出的方案；计算线程把方案交出之前，列表仍显示原来的方案 */
	private static void swap(TransiteActivity plans) throws InterruptedException {
		ListAdapter old = list(plans).getAdapter();
		String shown = firstPlan(plans, old);
		plans.findViewById(R.id.transite_btn_return).performClick();
		// This idle runs the click on the main looper, so the recomputation has begun.
		shadowOf(Looper.getMainLooper()).idle();
		// 等计算线程把方案交给主线程
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(30);
		// Row 0 is read through the captured old adapter. The check fails if the new computation
		// changed that adapter's data in place.
		assertEquals(shown, firstPlan(plans, old));
		await(plans, old);
	}

	private static String firstPlan(TransiteActivity plans, ListAdapter adapter) {
		// getView with a null convert view builds a fresh row, so this works without the list
		// being laid out.
		return ((TextView) adapter.getView(0, null, list(plans)).findViewById(R.id.item_transite_transiteProjectContent)).getText().toString();
	}

	/** 等计算线程把新的方案交给列表并关掉进度条 */
	private static void await(TransiteActivity plans, ListAdapter old) throws InterruptedException {
		// This needs the plan screen to have shown a dialog, since the loop reads the latest one.
		// The wait is at most about 3 s.
		for (int i = 0; i < 100 && (list(plans).getAdapter() == old || ShadowDialog.getLatestDialog().isShowing()); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotSame(old, list(plans).getAdapter());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static ListView list(TransiteActivity plans) {
		return (ListView) plans.findViewById(R.id.transite_listView_transiteContent);
	}

	/** 比对方案的数量和每一行：编号一行，内容一行 */
	private static void assertPlans(TransiteActivity plans, String... rows) {
		ListView list = list(plans);
		// rows holds two strings per plan. For example, four rows mean "共有2种换乘方案".
		assertEquals("共有" + rows.length / 2 + "种换乘方案", text(plans, R.id.transite_textView_transieCount));
		// A ListView creates child rows only after measure and layout. The 2000-pixel height lets
		// every row of these tests become a child.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		assertEquals(rows.length / 2, list.getChildCount());
		for (int i = 0; i < rows.length; i += 2) {
			assertEquals(rows[i], ((TextView) list.getChildAt(i / 2).findViewById(R.id.item_transite_transiteProjectNummber)).getText().toString());
			assertEquals(rows[i + 1], ((TextView) list.getChildAt(i / 2).findViewById(R.id.item_transite_transiteProjectContent)).getText().toString());
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
