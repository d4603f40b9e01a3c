/*
 * Shows the detail screen of one group-buy deal, built from the TuangouInfo passed in the Bundle
 * under "group_by". The constructor inflates the layout, binds and fills the views, sets the click
 * listeners and then asks the web service for the server time. When that reply reaches the
 * handler, a background thread ticks once a second: it advances the server time and recomputes the
 * hours, minutes and seconds left, then posts a message so the handler redraws the countdown and
 * shows the sign-up button only inside the deal's time window. getView also requests the signed-up
 * count, which the handler writes to the people text. release interrupts the countdown thread.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.TuangouInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.TCLog;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 团购详情
 */
public class CommunityTuanGouDetail implements IFunction, InitUtil {
	// 刷新时间
	private static final int MSG_UPDATE_TIME = 0x01;
	// 从后台获取服务器时间完成
	private static final int MSG_GET_SERVER_TIME_SUCESS = 0x02;
	// 加载团购已报名人数成功
	private static final int MSG_LOAD_TUANGOU_PEOPLE_SUCCES = 0x03;
	/**
	 * Sets the Bitmap stored under "bm" in the message data onto the ImageView carried in msg.obj.
	 */
	private static final int HANDLER_MSG_SET_USER_IMG = 10;
	/**
	 * Parses the Get_Date reply once any "T" in it has been replaced by a space.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	// 团购详情Layout
	private LinearLayout communityTuanGouDetailLayout;
	private Home home;
	private Bundle bundle;
	// 标题图片
	private ImageView iv_pic;
	// 标题
	private TextView txt_title;
	// 时间
	private TextView txt_activity_endTime;
	// 人数
	private TextView txt_people_count;
	// 团购详情
	private TextView txt_tuangou_detial;
	// 团购备注
	private TextView txt_tuangou_need;
	// 查看详情
	private TextView txt_chakan_detail;
	// 团购记录
	private TextView txt_tuan_gou_ji_lv;
	// 现价
	private TextView txt_now_price;
	// 总价格
	private TextView txt_total_price;
	private TextView txtjifen, txtduihuan;
	// 参加按钮
	private Button btn_baoming;
	// 团购信息
	private TuangouInfo g_GBInfo;
	/**
	 * Chooses the parent function in getParentType: a value of 1 gives 501 and any other value
	 * gives 511.
	 */
	private int back;
	/**
	 * 团购开始的时间
	 */
	String str_begin_time;
	/**
	 * 当前的服务器时间（每秒递增）
	 */
	long begine_mms = 0;
	/**
	 * 拿到的结束的是时间
	 */
	long end_mms = 0;

	/**
	 * startCountDownThread and the handler both replace "T" in this string and parse it as a plain
	 * long millisecond count, so it must hold digits only.
	 */
	String str_end_time;
	/**
	 * The countdown thread writes these three parts through calcDateBetweenDate, and the handler
	 * reads them to build the displayed text.
	 */
	int hour;
	int minute;
	int second;
	/**
	 * Set to true once less than a second is left and never reset, so a later countdown started on
	 * this same instance stops on its first check.
	 */
	boolean isStopCountDown = false;

	public CommunityTuanGouDetail(Home home, Bundle bundle) {
		this.home = home;
		this.bundle = bundle;
		communityTuanGouDetailLayout = (LinearLayout) home
				.inflate(R.layout.group_buying_detail);
		g_GBInfo = (TuangouInfo) bundle.getSerializable("group_by");
		back = bundle.getInt("back");
		// The order matters: init binds the views that initListener attaches to, and initData
		// starts the network request whose reply uses those views.
		init();
		initListener();
		initData();
	};

	/**
	 * Static, so one countdown thread is shared by all instances, and starting a countdown
	 * interrupts any thread an earlier instance left running.
	 */
	private static Thread thread;

	protected void startCountDownThread(long now_time) {
		str_end_time = str_end_time.replace("T", " ");
		begine_mms = now_time;
		end_mms = Long.valueOf(str_end_time);
		// Interrupting the old thread stops it either at its loop check or in its sleep, so only
		// one thread keeps advancing the time.
		if (thread != null) {
			thread.interrupt();
		}
		// Each tick adds 1000 ms to the server time fetched once, so the countdown follows the
		// server clock rather than the device clock. The loop stops when calcDateBetweenDate
		// reports the end reached, or when release() or a new countdown interrupts its thread.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					if (isStopCountDown) {
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						break;
					}
					// Adds 1000 ms to the server time fetched once, so the countdown follows the
					// server clock rather than the device clock.
					begine_mms += 1000;
					isStopCountDown = calcDateBetweenDate(begine_mms, end_mms);
					handler.sendEmptyMessage(MSG_UPDATE_TIME);
				}
			}

		});
		thread.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_TIME:
				str_end_time = str_end_time.replace("T", " ");
				end_mms = Long.valueOf(str_end_time);
				str_begin_time = str_begin_time.replace("T", " ");
				// The start time is parsed the same way as the end time, as a plain millisecond
				// count.
				long tuangou_begin = Long.valueOf(str_begin_time);
				// For example, 1 hour, 2 minutes and 3 seconds give "1", the hour unit, "2", the
				// minute unit, "3" and the second unit.
				String s = hour
						+ home.getResources().getString(R.string.shi)
						+ minute
						+ home.getResources().getString(R.string.fen)
						+ second
						+ home.getResources().getString(R.string.miao);
				txt_activity_endTime.setText("" + s);
				// The comparisons are strict, so the sign-up button is also hidden at exactly the
				// start time and at exactly the end time.
				if (begine_mms > tuangou_begin && begine_mms < end_mms) {
					btn_baoming.setVisibility(View.VISIBLE);
				} else {
					btn_baoming.setVisibility(View.GONE);
				}
				break;
			case MSG_GET_SERVER_TIME_SUCESS:
				String server_time = (String) msg.obj;
				server_time = server_time.replace("T", " ");
				Date date = null;
				try {
					date = format.parse(server_time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If parsing fails, the device clock becomes the countdown's starting point
				// instead.
				if (date == null) {
					date = new Date();
				}
				startCountDownThread(date.getTime());
				break;
			case MSG_LOAD_TUANGOU_PEOPLE_SUCCES:
				int size_people = (Integer) msg.obj;
				txt_people_count.setText(size_people
						+ home.getResources().getString(R.string.ren));
				break;
			case HANDLER_MSG_SET_USER_IMG: {
				ImageView imgIcn = (ImageView) msg.obj;
				Bundle data = msg.getData();
				Bitmap bm = (Bitmap) data.getParcelable("bm");
				imgIcn.setImageBitmap(bm);
			}
				break;
			}
		}
	};

	@Override
	public void init() {
		iv_pic = (ImageView) communityTuanGouDetailLayout
				.findViewById(R.id.iv_pic);
		txt_title = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txt_title);
		txt_activity_endTime = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txt_activity_endTime);
		txt_people_count = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txt_people_count);
		txt_tuangou_detial = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txt_tuangou_detial);
		txt_tuangou_need = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txt_tuangou_need);
		txt_chakan_detail = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txt_chakan_detail);
		txt_tuan_gou_ji_lv = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txt_tuan_gou_ji_lv);
		txt_now_price = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txt_now_price);
		txt_total_price = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txt_total_price);
		txtduihuan = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txtduihuan);
		txtjifen = (TextView) communityTuanGouDetailLayout
				.findViewById(R.id.txtjifen);
		btn_baoming = (Button) communityTuanGouDetailLayout
				.findViewById(R.id.btn_baoming);
		// With no info, every view keeps its layout default and no text is set.
		if (g_GBInfo != null) {
			ImageLoader.getInstance().displayImage(
					g_GBInfo.getGBInfoTitlePic(), iv_pic,
					home.mImageLoadingListenerImpl);
			txt_title.setText(g_GBInfo.getGBInfoTitle());
			// A count of zero or less leaves the people text blank until the count request
			// answers.
			if (g_GBInfo.getPeople() > 0) {
				txt_people_count
						.setText(g_GBInfo.getPeople()
								+ home.getResources()
										.getString(R.string.ren));
			} else {
				txt_people_count.setText("");
			}
			txt_tuangou_detial.setText(g_GBInfo.getGBInfoTitleInfo());
			txt_tuangou_need.setText(g_GBInfo.getGBInfoRemark());
			txt_now_price.setText(g_GBInfo.getGBInfoDPAfter()
					+ home.getResources().getString(R.string.yuan));
			txt_total_price.setText(g_GBInfo.getGBInfoPrice()
					+ home.getResources().getString(R.string.yuan));
			str_begin_time = g_GBInfo.getGBInfoBeginDate();
			str_end_time = g_GBInfo.getGBInfoEndDate();
			if (g_GBInfo.isHaveGZ()) {
				// For example, a money value of "12.5" shows as "12.50", and a points value of
				// "30.9" shows as 30 because the (int) cast drops the fraction.
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String dd = fnum.format(Float.parseFloat(g_GBInfo
						.getCanUseMoney()));
				txtduihuan.setText(home.getString(R.string.ji_fen_dui_huan)
						+ "  "
						+ (int) (Float.parseFloat(g_GBInfo.getCanUseNum()))
						+ home.getString(R.string.ji_fen) + "+" + dd
						+ home.getString(R.string.yuan));
			} else {
				txtduihuan.setText("暂无积分兑换");
			}
			if (g_GBInfo.isHaveGZ2()) {
				txtjifen.setVisibility(View.VISIBLE);
				txtjifen.setText(home.getString(R.string.song)
						+ ":"
						+ (int) (Float.parseFloat(g_GBInfo.getCanUseNum2()))
						+ home.getString(R.string.ji_fen));
			} else {
				txtjifen.setText("暂无积分赠送");
			}
		}
	}

	@Override
	public void initListener() {
		txt_chakan_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tells detail page 504 whether sign-up is currently open, so it can show or hide
				// its own button.
				if (btn_baoming.getVisibility() == View.VISIBLE) {
					bundle.putBoolean("isbaoming", true);
				} else {
					bundle.putBoolean("isbaoming", false);
				}
				home.openFunction(504,
						bundle);
			}
		});
		txt_tuan_gou_ji_lv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				home.openFunction(506, bundle);
			}
		});
		btn_baoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				home.openFunction(503, bundle);
			}
		});
	}

	@Override
	public void initData() {
		getServerTime();
	}

	/**
	 * 获取团购人数
	 */
	private void refreshPeople() {
		// Uses the deal ID from g_GBInfo as the value of the request parameter.
		getGroupPeopleCount(g_GBInfo.getGBInfoID());
	}

	public void getGroupPeopleCount(String id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("GBBUserID", id);
		WSHelper.WSParams ps = new WSHelper.WSParams(
				"http://www.community-portal.example/", "SearchGBBuyCount",
				Configs.tgUrl, params);
		WSHelper.callWSSingleThread(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					TCLog.i("JSON", "count :" + obj);
					Message message = new Message();
					message.what = MSG_LOAD_TUANGOU_PEOPLE_SUCCES;
					// The service reply must be an integer string, because Integer.valueOf throws
					// on any other text.
					message.obj = Integer.valueOf(obj.toString());
					handler.sendMessage(message);
				}

			}
		});
	}

	/**
	 * 询问服务器时间
	 */
	private void getServerTime() {
		Map<String, Object> params = new HashMap<String, Object>();
		WSHelper.WSParams ps = new WSHelper.WSParams(
				"http://www.community-portal.example/", "Get_Date",
				Configs.tgUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			public void callBack(Object obj) {
				TCLog.i("servertime", "obj " + obj);
				if (obj != null) {
					Message msg = new Message();
					msg.what = MSG_GET_SERVER_TIME_SUCESS;
					msg.obj = obj.toString();
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 计算距离结束时间还有多久，结果存入 hour、minute、second
	 * 
	 * @return false代表还没过时间，true代表时间已过
	 */
	private boolean calcDateBetweenDate(long begin, long end) {
		// Worked example: 3,723,000 ms gives 1 hour, leaving 123,000 ms; that gives 2 minutes,
		// leaving 3,000 ms, which is 3 seconds.
		long between = (end - begin);
		// Less than a second left, including a negative gap once the end has passed, shows all
		// zeros and reports the end reached.
		if (end == begin || end - begin < 1000) {
			hour = 0;
			minute = 0;
			second = 0;
			return true;
		}
		hour = (int) (between / (60 * 60 * 1000));
		if (hour < 0) {
			hour = 0;
		}
		between = between % (60 * 60 * 1000);
		minute = (int) (between / (60 * 1000));
		if (minute < 0) {
			minute = 0;
		}
		between = between % (60 * 1000);
		second = (int) (between / 1000);
		if (second < 0) {
			second = 0;
		}
		return false;
	}

	@Override
	public View getView() {
		// Each call to getView sends a new people-count request, so the count refreshes whenever
		// the view is shown.
		refreshPeople();
		return communityTuanGouDetailLayout;
	}

	@Override
	public int getParentType() {
		return back == 1 ? 501 : 511;
	}

	@Override
	public int getFunctionType() {
		return 502;
	}

	@Override
	public void release() {
		// The shared static thread is interrupted and then cleared, whichever instance started it.
		if (thread != null) {
			thread.interrupt();
		}
		thread = null;
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HUISHENGHUO;
	}

	@Override
	public void callBack(Bundle data) {

	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.tuan_gou_xiang_qing);
	}
}
