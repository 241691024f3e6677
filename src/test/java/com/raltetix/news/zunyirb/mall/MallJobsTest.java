/*
 * Runs the shop and points-mall flows under Robolectric: daily sign-in points, exchanging goods
 * for points, the address book, shop browsing and comments, payment and the order lists. Every
 * test signs in through Mall, opens a tab, where userTab or shopTab hosts the tab's fragment in a
 * plain FragmentActivity, or builds a list screen directly. From there it walks screen to screen
 * with next(), which takes the intent the last click started, checks its target class and builds
 * that activity. Outcomes are checked on the views and on the backend's store through num, count,
 * find and where; settle runs after every test.
 */
package com.raltetix.news.zunyirb.mall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.RatingBar;
import com.raltetix.news.zunyirb.app.SeachItemActivity;
import com.raltetix.news.zunyirb.app.ZhiFuBaoPayActivity;
import com.raltetix.news.zunyirb.order.ItemCommentDetail;
import com.raltetix.news.zunyirb.order.NotUseActivityDetail;
import com.raltetix.news.zunyirb.order.OutCommentActivity;
import com.raltetix.news.zunyirb.order.OrderClosedDetailActivity;
import com.raltetix.news.zunyirb.tcact.AllOrderList;
import com.raltetix.news.zunyirb.tcact.DianPuCommentActivity;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.raltetix.news.zunyirb.tcact.HasTuiMoneyAct;
import com.raltetix.news.zunyirb.tcact.MoreWebPinLun;
import com.raltetix.news.zunyirb.tcact.NoCommentActivity;
import com.raltetix.news.zunyirb.tcact.NoUseActivity;
import com.raltetix.news.zunyirb.tcact.SuareAct;
import com.raltetix.news.zunyirb.tcact.WeiFuActivity;
import com.raltetix.news.zunyirb.test.RePayResAct;
import com.raltetix.news.zunyirb.test.ReOrderActivity;
import com.raltetix.news.zunyirb.test.ReTaoChengAct;
import com.raltetix.news.zunyirb.test.TimeQiangActivity;
import com.raltetix.news.zunyirb.result.AllOrderJson;
import com.raltetix.news.zunyirb.Backend;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.ChenbiOrder;
import com.raltetix.news.zunyirb.app.EditRessActivity;
import com.raltetix.news.zunyirb.app.Exchangesucceed;
import com.raltetix.news.zunyirb.app.ManReviceAddActivity;
import com.raltetix.news.zunyirb.app.MineTaskToActivity;
import com.raltetix.news.zunyirb.app.ReceiveInfor;
import com.raltetix.news.zunyirb.app.RecodeDetailPage;
import com.raltetix.news.zunyirb.app.RecordMocbActivity;
import com.raltetix.news.zunyirb.app.ShangChenbiActivity;
import com.raltetix.news.zunyirb.app.WebShiChengBi;
import com.raltetix.news.zunyirb.page.mine.MineActivity;
import com.raltetix.news.zunyirb.page.mine.UserSettingActivity;
import com.raltetix.news.zunyirb.tcact.MyOrderListActivity;
import com.raltetix.news.zunyirb.test.AddShouHuoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static newsserver.Store.num;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

	/**
	 * Reads a TextView's current text by id; inside waitFor conditions it is read again on every
	 * check.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(android.app.Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	/** The user's tab (MineActivity, the main screen's last page) once the profile has loaded. */
	private static FragmentActivity userTab() throws Exception {
		// Attaches MineActivity as a fragment with commitNow, then waits until my_coins ends with
		// " 积分", the sign that the profile answer has filled the balance.
		FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineActivity()).commitNow();
		Backend.waitFor(() -> text(tab, R.id.my_coins).endsWith(" 积分"));
		return tab;
	}

	@After
	public void settle() throws Exception {
		Backend.settle();
	}

	@Test
	public void dailySignInAddsIntegralOnceAndShowsBalanceAndRecord() throws Exception {
		// The test both edits and reads the returned user record and expects the server's changes
		// to show in it, as the later IntegralCount checks require.
		JsonObject user = Mall.signIn();
		// Removing SignInDay before the tab loads leaves the account with no sign-in recorded, so
		// the first click is taken as today's sign-in.
		user.remove("SignInDay");
		FragmentActivity tab = userTab();
		long before = num(user, "IntegralCount");
		assertEquals(before + " 积分", text(tab, R.id.my_coins));
		tab.findViewById(R.id.tv_gotosign).performClick();
		// One sign-in adds 10: with IntegralCount at 120 the label must go from "120 积分" to "130
		// 积分".
		Backend.waitFor(() -> text(tab, R.id.my_coins).equals((before + 10) + " 积分"));
		assertEquals("已签到", text(tab, R.id.tv_gotosign));
		// The second click has to be refused with "今天已经签到过了", and the record must still hold
		// before + 10, not before + 20.
		tab.findViewById(R.id.tv_gotosign).performClick();
		Backend.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 10, num(user, "IntegralCount"));

		tab.findViewById(R.id.my_coins).performClick();
		MineTaskToActivity record = next(tab, MineTaskToActivity.class);
		// The record screen is a web view; Mall.page gives its content, which must list the
		// sign-in entry worth +10.
		assertTrue(Mall.page(record.findViewById(R.id.web_service)).contains("每日签到 +10"));
	}

	@Test
	public void exchangeTakesIntegralRefusesTooLittleAndShowsInTheRecord() throws Exception {
		JsonObject user = Mall.signIn();
		// Starts with an empty address book, so the order page has to go through adding an
		// address.
		Mall.noAddresses();
		FragmentActivity tab = userTab();
		// Set after the tab has loaded, so the balance label is not checked here; the exchange
		// then runs against 500 points.
		user.addProperty("IntegralCount", 500);
		tab.findViewById(R.id.my_points_exchange).performClick();
		ShangChenbiActivity mall = next(tab, ShangChenbiActivity.class);
		GridView grid = mall.findViewById(R.id.shanggird);
		Backend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		grid.performItemClick(null, 0, 0);
		WebShiChengBi page = Robolectric.buildActivity(WebShiChengBi.class,
				shadowOf(mall).getNextStartedActivity()).setup().get();
		Matcher link = Pattern.compile("href=\"(aheading://SnapUp[^\"]*)\"").matcher(Mall.page(page.findViewById(R.id.web_servicef)));
		assertTrue(link.find());
		Mall.tap(page.findViewById(R.id.web_servicef), link.group(1));
		Intent orderIntent = shadowOf(page).getNextStartedActivity();
		ChenbiOrder order = Robolectric.buildActivity(ChenbiOrder.class, orderIntent).setup().get();
		// The first of the three goods costs 300, shown as total_money once the order page has
		// loaded.
		Backend.waitFor(() -> text(order, R.id.total_money).equals("300"));

		// no address yet: one is added from the order page and then chosen
		order.findViewById(R.id.rl_dizhi).performClick();
		// The address form is started for a result; Robolectric does not deliver that result on
		// finish, so it is passed back by hand with receiveResult once the form is done.
		ShadowActivity.IntentForResult add = shadowOf(order).getNextStartedActivityForResult();
		AddShouHuoInfo form = Robolectric.buildActivity(AddShouHuoInfo.class, add.intent).setup().get();
		type(form, R.id.shou_pname, "王五");
		type(form, R.id.ap_phone, "13900000009");
		type(form, R.id.ubian_ma, "563000");
		type(form, R.id.detaress, "遵义市汇川区上海路1号");
		form.findViewById(R.id.save).performClick();
		Backend.waitFor(form::isFinishing);
		// Result code 0 with no data intent: the order page is expected to reload its address list
		// whatever the result says.
		shadowOf(order).receiveResult(add.intent, 0, null);
		ListView list = order.findViewById(R.id.shou_viewlist);
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);
		// getView with a null convertView builds row 0 outside any layout; clicking it chooses the
		// new address, which the page then shows as receiver.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("王五", text(order, R.id.der_tname));

		order.findViewById(R.id.button_dui).performClick();
		// The exchange waits for a confirmation dialog; the sure button there sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_imdui).performClick();
		Backend.waitFor(order::isFinishing);
		// 500 points less the 300-point item leaves 200, read straight from the user record.
		assertEquals(200, num(user, "IntegralCount"));
		Intent done = shadowOf(order).getNextStartedActivity();
		assertEquals(Exchangesucceed.class.getName(), done.getComponent().getClassName());

		// 200 left, 300 asked: the server refuses and the screen shows why
		ChenbiOrder second = Robolectric.buildActivity(ChenbiOrder.class, orderIntent).setup().get();
		Backend.waitFor(() -> text(second, R.id.der_tname).equals("王五"));
		second.findViewById(R.id.button_dui).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_imdui).performClick();
		// With 200 points left and 300 needed the server refuses; the toast gives the reason and
		// the balance stays at 200.
		Backend.waitFor(() -> "积分不足，兑换失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(200, num(user, "IntegralCount"));

		// The mall screen is still alive, so its change_record button opens the list of past
		// exchanges.
		mall.findViewById(R.id.change_record).performClick();
		RecordMocbActivity records = Robolectric.buildActivity(RecordMocbActivity.class,
				shadowOf(mall).getNextStartedActivity()).setup().get();
		ListView recordList = records.findViewById(R.id.coplist);
		Backend.waitFor(() -> recordList.getAdapter() != null && recordList.getAdapter().getCount() > 0);
		recordList.performItemClick(null, 0, 0);
		RecodeDetailPage detail = Robolectric.buildActivity(RecodeDetailPage.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		// The detail of the first record shows the receiver and the exchanged item's name.
		Backend.waitFor(() -> text(detail, R.id.shuser).equals("王五"));
		assertEquals("遵义日报定制帆布袋", text(detail, R.id.tbuy_name));
	}

	@Test
	public void addressesAreAddedEditedAndDeletedAndNeedNameAndPhone() throws Exception {
		Mall.signIn();
		Mall.noAddresses();
		FragmentActivity tab = userTab();
		// The path to the address book runs through the name on the user tab, then the settings
		// screen.
		tab.findViewById(R.id.my_name).performClick();
		UserSettingActivity settings = next(tab, UserSettingActivity.class);
		settings.findViewById(R.id.set_address).performClick();
		ManReviceAddActivity book = next(settings, ManReviceAddActivity.class);
		ListView list = book.findViewById(R.id.reshlist);
		book.findViewById(R.id.newp_address).performClick();
		ShadowActivity.IntentForResult add = shadowOf(book).getNextStartedActivityForResult();
		ReceiveInfor form = Robolectric.buildActivity(ReceiveInfor.class, add.intent).setup().get();
		type(form, R.id.ubian_ma, "563000");
		type(form, R.id.detaress, "遵义市红花岗区丁字口2号");
		// Saving checks the name before the phone: first the name is missing, then only the phone,
		// and each case gives its own toast before a complete form finishes.
		form.findViewById(R.id.img_save).performClick();
		assertEquals(form.getString(R.string.fill_name), ShadowToast.getTextOfLatestToast());
		type(form, R.id.shou_pname, "李四");
		form.findViewById(R.id.img_save).performClick();
		assertEquals(form.getString(R.string.fill_tele), ShadowToast.getTextOfLatestToast());
		type(form, R.id.ap_phone, "13900000008");
		form.findViewById(R.id.img_save).performClick();
		Backend.waitFor(form::isFinishing);
		// As with the order page, the result is passed by hand with code 0 and no data, and the
		// book reloads its list.
		shadowOf(book).receiveResult(add.intent, 0, null);
		Backend.waitFor(() -> list.getAdapter().getCount() == 1);

		// A row view built from the adapter; its add_aress button starts the editor for the
		// address in that row.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.add_aress).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(book).getNextStartedActivityForResult();
		EditRessActivity editor = Robolectric.buildActivity(EditRessActivity.class, edit.intent).setup().get();
		assertEquals("李四", text(editor, R.id.fshou_pname));
		type(editor, R.id.fshou_pname, "李四改");
		editor.findViewById(R.id.edview_save).performClick();
		Backend.waitFor(editor::isFinishing);
		shadowOf(book).receiveResult(edit.intent, 0, null);
		// getView builds a new row on every check, so the wait sees the title from the adapter's
		// current data, not an old view.
		Backend.waitFor(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.der_title))
				.getText().toString().equals("李四改"));

		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		Backend.waitFor(() -> list.getAdapter().getCount() == 0);
		// 1001 is the user id the tests count records under for the signed-in account; none of its
		// addresses may remain in the store.
		assertEquals(0, Backend.server().store().count("addresses", "UserId", 1001));
		// the list itself is told of the empty page: once laid out it shows no stale row
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, list.getChildCount());
		assertEquals(0, list.getCount());

		// the address is gone on the server: setting it as default fails and the form stays open
		EditRessActivity stale = Robolectric.buildActivity(EditRessActivity.class, edit.intent).setup().get();
		stale.findViewById(R.id.fimde_fault).performClick();
		Backend.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stale.isFinishing());
	}

	/** Opens the activity a click started (the next started one of the given screen). */
	private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
		// Takes the next intent the screen started; each intent is handed out once, so a second
		// call moves on to the one after.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static int count(android.app.Activity a, int id) {
		android.widget.AdapterView<?> v = a.findViewById(id);
		// Gives -1 while the adapter is unset, so waitFor conditions that compare counts stay
		// false until it is set instead of throwing on a null adapter.
		return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
	}

	/** The shop tab (ReTaoChengAct, as the main screen's pager holds it) once its sections have loaded. */
	private static FragmentActivity shopTab() throws Exception {
		FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The wait needs both sections loaded: 3 entries in food_othergrid and 2 in hot_grid.
		tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReTaoChengAct()).commitNow();
		Backend.waitFor(() -> count(tab, R.id.food_othergrid) == 3 && count(tab, R.id.hot_grid) == 2);
		return tab;
	}

	/** The order form of the first hot merchant's flash sale, as its page's SnapUp link opens it. */
	private static ReOrderActivity snapUpOrder() throws Exception {
		FragmentActivity tab = shopTab();
		((GridView) tab.findViewById(R.id.hot_grid)).performItemClick(null, 0, 0);
		DianPuUrlActivity page = next(tab, DianPuUrlActivity.class);
		// The same SnapUp link lookup as on the goods page, here on the merchant's web page.
		Matcher link = Pattern.compile("href=\"(aheading://SnapUp[^\"]*)\"").matcher(Mall.page(page.findViewById(R.id.web_service)));
		assertTrue(link.find());
		Mall.tap(page.findViewById(R.id.web_service), link.group(1));
		ReOrderActivity order = next(page, ReOrderActivity.class);
		// A non-empty shop title shows the order form has loaded its data.
		Backend.waitFor(() -> text(order, R.id.dianpu_title).length() > 0);
		return order;
	}

	@Test
	public void shopHomeShowsMerchantsHotAndFlashSalesSearchFindsAndAMerchantTakesAComment() throws Exception {
		Mall.signIn();
		FragmentActivity tab = shopTab();

		tab.findViewById(R.id.first_qimage).performClick();
		TimeQiangActivity flash = next(tab, TimeQiangActivity.class);
		// The flash-sale screen has to list exactly one sale.
		Backend.waitFor(() -> count(flash, R.id.list_view) == 1);

		tab.findViewById(R.id.serch_topimage).performClick();
		SeachItemActivity search = next(tab, SeachItemActivity.class);
		// Before any search, the search screen's grid has to show 2 entries.
		Backend.waitFor(() -> count(search, R.id.seach_gridView) == 2);
		EditText key = search.findViewById(R.id.cent_edit);
		key.setText("翠芽");
		// Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, which
		// has to open the result screen SuareAct.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SuareAct found = next(search, SuareAct.class);
		Backend.waitFor(() -> count(found, R.id.gridview) == 1);

		((GridView) tab.findViewById(R.id.food_othergrid)).performItemClick(null, 0, 0);
		SuareAct food = next(tab, SuareAct.class);
		// tao_product is clicked before the list is read; the wait below expects one shop in
		// prouctlist_view.
		food.findViewById(R.id.tao_product).performClick();
		ListView shops = food.findViewById(R.id.prouctlist_view);
		Backend.waitFor(() -> shops.getAdapter().getCount() == 1);
		shops.performItemClick(null, 0, 0);
		DianPuUrlActivity shop = next(food, DianPuUrlActivity.class);
		String page = Mall.page(shop.findViewById(R.id.web_service));
		// The merchant page must show both a coupon name and an existing comment text.
		assertTrue(page.contains("羊肉粉双人套餐券") && page.contains("汤头很鲜"));

		shop.findViewById(R.id.comment_tv).performClick();
		DianPuCommentActivity form = next(shop, DianPuCommentActivity.class);
		((RatingBar) form.findViewById(R.id.sp_score)).setProgress(4);
		type(form, R.id.edrenun_text, "30");
		type(form, R.id.getcontent, "分量足，服务好");
		form.findViewById(R.id.button_send).performClick();
		Backend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Opens the full comment list through its link with Id=1&Type=1, as the page's own link
		// would.
		Mall.tap(shop.findViewById(R.id.web_service), "aheading://MoreComments?Id=1&Type=1");
		MoreWebPinLun comments = next(shop, MoreWebPinLun.class);
		ListView list = comments.findViewById(R.id.comment_list);
		// One comment was already stored, so the new one makes 2, and the new one is in row 0.
		Backend.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("分量足，服务好", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_detail)).getText().toString());
		// a refresh that fails keeps the comments shown
		Backend.unreachable(() -> {
			// Runs the looper one second on first, so autoRefresh starts from an idle list; it
			// returns true when a refresh begins, and idle plus Backend.drain carry that refresh
			// to its end inside the block.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			assertTrue(((com.scwang.smartrefresh.layout.SmartRefreshLayout) comments.findViewById(R.id.smartRefreshLayout)).autoRefresh());
			shadowOf(Looper.getMainLooper()).idle();
			Backend.drain();
		});
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void anOrderStaysUnpaidAfterWeChatAndAlipayAndOrderDetailsAndRefundShow() throws Exception {
		Mall.signIn();
		ReOrderActivity order = snapUpOrder();
		// Orders are counted before the click, so the wait can see exactly one new order appear.
		int before = Backend.server().store().count("orders", "UserId", 1001);
		order.findViewById(R.id.sure_payment).performClick();
		// The pay dialog may show only after the order is created, so both are waited for
		// together.
		Backend.waitFor(() -> Backend.server().store().count("orders", "UserId", 1001) == before + 1 && ShadowDialog.getLatestDialog() != null);
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.WXPay).performClick();
		// No WeChat is installed under Robolectric, so that button only toasts.
		assertEquals("请检查是否安装微信", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.zfb_pay).performClick();
		ZhiFuBaoPayActivity alipay = next(order, ZhiFuBaoPayActivity.class);
		Backend.waitFor(alipay::isFinishing);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		// The order id comes from the OrderID extra the pay screen was given; the store is checked
		// with it.
		String id = alipay.getIntent().getStringExtra("OrderID");
		// After the cancelled payment the order keeps status 0 and has exactly one prepay record.
		assertEquals(0, num(Backend.server().store().find("orders", "Id", id), "OrderStatus"));
		assertEquals(1, Backend.server().store().count("prepays", "OrderId", id));

		WeiFuActivity unpaid = Robolectric.buildActivity(WeiFuActivity.class).setup().get();
		ListView unpaidList = unpaid.findViewById(R.id.orderwei_list);
		Backend.waitFor(() -> unpaidList.getAdapter().getCount() > 0);
		// The unpaid list has to show the new order as its first row.
		assertEquals(id, ((AllOrderJson.Data.SecondData) unpaidList.getAdapter().getItem(0)).getOrderID());

		AllOrderList all = Robolectric.buildActivity(AllOrderList.class).setup().get();
		ListView allList = all.findViewById(R.id.orderall_list);
		// Waits for more than 4 rows so the seeded orders 7001 to 7003 are there to be found.
		Backend.waitFor(() -> allList.getAdapter().getCount() > 4);
		// Each order opens a detail screen chosen by its state; the order number shown is the id
		// prefixed with "SP".
		assertEquals("SP7002", text(open(all, allList, "7002", OrderClosedDetailActivity.class), R.id.dingdan_hao));
		assertEquals("SP7003", text(open(all, allList, "7003", HasTuiMoneyAct.class), R.id.dingdan_hao));
		NotUseActivityDetail unused = open(all, allList, "7001", NotUseActivityDetail.class);
		assertEquals("SP7001", text(unused, R.id.dingdan_hao));
		unused.findViewById(R.id.image_paymoney).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.applyfor_ensure).performClick();
		Backend.waitFor(() -> Backend.server().store().count("refunds", "OrderId", 7001) == 1);
		// Applying for a refund adds one refund record and sets the order's status to -2.
		assertEquals(-2, num(Backend.server().store().find("orders", "Id", 7001), "OrderStatus"));
	}

	@Test
	public void leavingTheCommentScreenWithBackLeavesTheOrderUncommented() throws Exception {
		Mall.signIn();
		NoCommentActivity toComment = Robolectric.buildActivity(NoCommentActivity.class).setup().get();
		ListView list = toComment.findViewById(R.id.no_commentlist);
		Backend.waitFor(() -> list.getAdapter().getCount() > 0);
		// Order 7004 is one of the rows in the to-comment list; its detail screen has the comment
		// button.
		ItemCommentDetail detail = open(toComment, list, "7004", ItemCommentDetail.class);
		detail.findViewById(R.id.button_pnitem).performClick();
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		OutCommentActivity form = Robolectric.buildActivity(OutCommentActivity.class, started.intent).setup().get();
		form.onBackPressed();
		// The form's own result code and intent are passed back, so the detail screen sees exactly
		// what the back press left.
		shadowOf(detail).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		// The button still reads "评价", so the order was not marked as commented.
		assertEquals("评价", text(detail, R.id.button_pnitem));
	}

	@Test
	public void leavingThePaymentResultWhileItLoadsShowsNoErrorDialog() throws Exception {
		Mall.signIn();
		ReOrderActivity order = snapUpOrder();
		order.findViewById(R.id.sure_payment).performClick();
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(R.id.zfb_pay).performClick();
		// Alipay answers paid before the stand-in has heard of it: the result screen gets an error code
		PayTask.setPaidForTests(true);
		try {
			ZhiFuBaoPayActivity alipay = next(order, ZhiFuBaoPayActivity.class);
			Backend.waitFor(alipay::isFinishing);
			// the user leaves the result screen before the stand-in (held here) has answered
			synchronized (Backend.server().store()) {
				ActivityController<RePayResAct> result = Robolectric.buildActivity(RePayResAct.class,
						shadowOf(alipay).getNextStartedActivity()).setup();
				result.get().finish();
				result.pause().stop().destroy();
			}
			Backend.settle();
			shadowOf(Looper.getMainLooper()).idle();
			// After settling, the latest dialog is still the pay dialog, so no error dialog was
			// shown for the destroyed screen.
			assertSame(pay, ShadowDialog.getLatestDialog());
		} finally {
			PayTask.setPaidForTests(false);
		}
	}

	/** Clicks the row of an order in a list and opens the detail screen it starts, once it shows the order. */
	private static <T extends android.app.Activity> T open(android.app.Activity list, ListView view, String orderId, Class<T> type) throws Exception {
		// Every row with a matching id is clicked; next() then takes the first intent started, and
		// the wait on dingdan_hao starting with "SP" marks the detail as loaded.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (orderId.equals(((AllOrderJson.Data.SecondData) view.getAdapter().getItem(i)).getOrderID())) {
				view.performItemClick(null, i, 0);
			}
		}
		T detail = next(list, type);
		Backend.waitFor(() -> text(detail, R.id.dingdan_hao).startsWith("SP"));
		return detail;
	}

	@Test
	public void myOrderListsShowAllUnpaidUnusedAndToCommentOrders() throws Exception {
		Mall.signIn();
		FragmentActivity tab = userTab();
		tab.findViewById(R.id.my_orders).performClick();
		next(tab, MyOrderListActivity.class);
		// the order screen's tabs hold these four list screens (its LocalActivityManager does not start them under Robolectric)
		int[][] lists = {{R.id.orderall_list, 9}, {R.id.orderwei_list, 0}, {R.id.ordenouse_list, 1}, {R.id.no_commentlist, 2}};
		Class<?>[] screens = {AllOrderList.class, WeiFuActivity.class, NoUseActivity.class, NoCommentActivity.class};
		for (int i = 0; i < lists.length; i++) {
			// status and id are copied into locals because the lambdas below need effectively
			// final values.
			int status = lists[i][1];
			// The expected count is taken from the store at this point, so the lists have to match
			// the store's state, not a fixed number.
			int expected = Backend.server().store().where("orders", o -> num(o, "UserId") == 1001 && (status == 9
					|| num(o, "OrderStatus") == status || status == 0 && num(o, "OrderStatus") == -1)).size();
			@SuppressWarnings("unchecked")
			android.app.Activity screen = Robolectric.buildActivity((Class<android.app.Activity>) screens[i]).setup().get();
			int id = lists[i][0];
			Backend.waitFor(() -> count(screen, id) == expected);
		}
		AllOrderList all = Robolectric.buildActivity(AllOrderList.class).setup().get();
		ListView list = all.findViewById(R.id.orderall_list);
		Backend.waitFor(() -> list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every row with status -3 must show the hasingsuccess text in text_nowdetail.
			if (((AllOrderJson.Data.SecondData) list.getAdapter().getItem(i)).getOrderStatus() == -3) {
				assertEquals(all.getString(R.string.hasingsuccess),
						((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_nowdetail)).getText().toString());
			}
		}
	}
}
