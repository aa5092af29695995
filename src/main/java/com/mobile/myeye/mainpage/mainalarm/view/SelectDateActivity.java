/*
 * Lets the user pick a day on a month calendar of one device's recordings, then opens the next
 * screen for that day. Each month page is built by makeView, which stores it in pageViewMap under
 * its month offset and sends a device, cloud-media or alarm query for that month. OnFunSDKResult
 * parses each reply into day marks and redraws a page from pageViewMap. opsCalendar holds the
 * query's month and year, and both paths set them under its lock. On start the device login is
 * checked through a SystemInfo request, and picking a day starts the next screen and closes this
 * one.
 */
package com.mobile.myeye.mainpage.mainalarm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.Mps.MpsClient;
import com.lib.MsgContent;
import com.lib.bean.HandleConfigData;
import com.lib.bean.OPSCalendarMonth;
import com.lib.bean.SystemInfoBean;
import com.lib.bean.cloudmedia.CloudMediaDatesBean;
import com.lib.cloud.CloudDirectory;
import com.lib.cloud.MediaDates;
import com.mobile.myeye.DataCenter;
import com.mobile.myeye.R;
import com.mobile.myeye.adapter.CalendarPagerAdapter;
import com.mobile.myeye.base.BaseActivity;
import com.mobile.myeye.device.devremoteplay.view.DevRemotePlayActivity;
import com.mobile.myeye.dialog.XMPromptDlg;
import com.mobile.myeye.manager.PwdErrorManager;
import com.mobile.myeye.utils.Define;
import com.mobile.myeye.utils.MyUtils;
import com.mobile.myeye.utils.SPUtil;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.CalendarPageView;
import com.mobile.myeye.widget.OnDaySelectedChangedListener;
import com.mobile.myeye.widget.ViewPager;
import com.mobile.myeye.xinterface.ViewFactory;
import com.mobile.utils.XUtils;
import com.ui.base.APP;
import com.ui.base.ErrorManager;

import java.util.Calendar;
import java.util.HashMap;

public class SelectDateActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, ViewFactory,
		OnDaySelectedChangedListener {
	private ImageView leftIv, rightIv;
	private TextView dateTv;
	private ViewPager pager;
	private CalendarPagerAdapter adapter;
	/**
	 * Month pages keyed by their offset from initCalendar, where 0 is the starting month and -1
	 * the month before; replies look up the page to redraw here.
	 */
	private HashMap<Integer, CalendarPageView> pageViewMap;
	private View layout;
	/**
	 * Reference date; each page's month is a clone of it moved by the page offset, so its
	 * day-of-month also seeds the cloud query start time.
	 */
	private Calendar initCalendar;
	private OPSCalendarMonth opsCalendar;
	private int userId;
	private boolean binit = true;
	private FrameLayout mFrameLayout;
	public TextView no_tv, have_tv;
	private String fileType = "h264";
	private int mediaType, channel, streamType;
	private String devId;
	private boolean isNvr = false;
	private Activity activity;
	/**
	 * Day marks handed to every page; it holds the map object opsCalendar returned when initData
	 * ran.
	 */
	private HashMap<Object, Boolean> fileMaps;
	/**
	 * Month offset of the selected page, set in onPageSelected; the media-date, cloud and alarm
	 * replies redraw the page with this offset.
	 */
	private int position;

	private void initData() {
		Intent intent = getIntent();
		if (null == intent) {
			finish();
			return;
		}
		initCalendar = Calendar.getInstance();
		devId = intent.getStringExtra("devId");
		channel = intent.getIntExtra("chn", 0);
		// getStringExtra returns null when the extra is absent; the "h264" default then stays.
		if (intent.getStringExtra("fileType") != null) {
			fileType = intent.getStringExtra("fileType");
		}
		// 回放：0 录像，1 云录
		mediaType = intent.getIntExtra("mediaType", Define.MEDIA_TYPE_CLOUD);
		streamType = intent.getIntExtra("streamType", 0);
		isNvr = intent.getBooleanExtra("isNvr", false);

		if (isNvr) {
			findViewById(R.id.btn_select_date_cloud).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_select_date_cloud).setVisibility(
					View.VISIBLE);
		}

		// pager is created in initView, which is why MyOnCreate calls initView before this method.
		adapter = new CalendarPagerAdapter(this);
		pager.setAdapter(adapter);
		// middle page corresponds to the current month
		pager.setCurrentItem(1073741823);

		userId = GetId();
		pageViewMap = new HashMap<Integer, CalendarPageView>();
		opsCalendar = new OPSCalendarMonth();
		/* 查询条件 */
		opsCalendar.setEvent("*");
		opsCalendar.setFileType(fileType);
		opsCalendar.setRev("");
		// fileMaps is the map object returned here; the 6201 handler writes dates into it and
		// every page is given it.
		fileMaps = opsCalendar.getRecordMap();

	}

	/**
	 * The header text, arrows and pager come from the inflated dlg_calendar layout, not the
	 * activity layout, and are wired to this activity before the layout is added to fl_content.
	 */
	private void initView() {
		mFrameLayout = (FrameLayout) findViewById(R.id.fl_content);
		layout = LayoutInflater.from(this).inflate(R.layout.dlg_calendar, null);
		InitItemLaguage(GetRootLayout(layout));
		no_tv = (TextView) layout.findViewById(R.id.no_tv);
		have_tv = (TextView) layout.findViewById(R.id.have_tv);
		pager = (ViewPager) layout.findViewById(R.id.dlg_calendar_viewpager);
		pager.setOnPageChangeListener(this);
		dateTv = (TextView) layout.findViewById(R.id.dlg_calendar_date_tv);
		leftIv = (ImageView) layout.findViewById(R.id.dlg_calendar_left_tv);
		leftIv.setOnClickListener(this);
		rightIv = (ImageView) layout.findViewById(R.id.dlg_calendar_right_tv);
		rightIv.setOnClickListener(this);
		mFrameLayout.addView(layout);
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// Every reply hides the progress dialog first, success or not; a negative arg1 means
		// failure.
		APP.HideProgess();
		if (msg.arg1 >= 0) {
			// Device calendar reply: seq carries the month offset passed to DevCmdGeneral, so the
			// month is rebuilt from it before parsing, because a later makeView may have moved
			// opsCalendar to another month.
			if (msg.what == 5131) {
				if (msgContent.pData != null) {
					String json = G.ToString(msgContent.pData, "UTF-8");
					if (!StringUtils.isStringNULL(json)) {
						synchronized (opsCalendar) {
							Calendar cal = (Calendar) (initCalendar == null ? Calendar
									.getInstance()
									: initCalendar.clone());
							// For example, with initCalendar on 31 January and seq 1, add clamps
							// to the last day of February, so month 2 is set, since Calendar.MONTH
							// is zero-based.
							cal.add(Calendar.MONTH, msgContent.seq);
							opsCalendar.setMonth(cal
									.get(Calendar.MONTH) + 1);
							opsCalendar.setYear(cal
									.get(Calendar.YEAR));
							if (opsCalendar.onParse(json)) {
								CalendarPageView view = pageViewMap
										.get(msgContent.seq);
								if (view != null) {
									view.setFileCalendars(fileMaps);
								}

							}
						}
					}
				}

			} else if (msg.what == 6201) {
				if (msgContent.pData != null) {
					// byte转对象
					MediaDates result = new MediaDates();
					G.BytesToObj(result, msgContent.pData);
					// Each returned date is set true in fileMaps, and a repeated date simply stays
					// true; the page redrawn is the selected one, not one chosen from the reply.
					for (int i = 0; i < result.st_3_nItemCount; i++) {
						fileMaps.put(result.st_4_date[i].getDate(), true);
					}
					CalendarPageView view = pageViewMap.get(position);
					if (view != null) {
						view.setFileCalendars(fileMaps);
					}

				}
			} else if (msg.what == 6202) {
				// Cloud media and alarm replies carry JSON in str; the parsed map becomes
				// opsCalendar's record map before the selected page is refreshed.
				opsCalendar.setRecordMap(new CloudMediaDatesBean()
						.parseJson(msgContent.str));
				CalendarPageView view = pageViewMap.get(position);
				if (view != null) {
					view.setFileCalendars(fileMaps); // 查询到的日期标记
				}

			} else if (msg.what == 6014) {
				opsCalendar.setRecordMap(new CloudMediaDatesBean()
						.parseJson(msgContent.str));
				CalendarPageView view = pageViewMap.get(position);
				if (view != null) {
					view.setFileCalendars(fileMaps); // 查询到的日期标记
				}

			} else if (msg.what == 5128) {
				APP.HideProgess();
				// On success, the device info is stored in DataCenter under its serial number, and
				// the hardware and software strings are saved in settings under "device_hardware"
				// and "device_software" plus that serial.
				if ("SystemInfo".equals(msgContent.str)) {
					HandleConfigData<SystemInfoBean> handleConfigData = new HandleConfigData<SystemInfoBean>();
					if (msgContent.pData != null) {
						String json = G.ToString(msgContent.pData);
						if (handleConfigData.getDataObj(json, SystemInfoBean.class)) {
							SystemInfoBean systemInfoBean = handleConfigData.getObj();
							if (systemInfoBean != null) {
								String hardware = systemInfoBean.getHardWare();
								String software = systemInfoBean
										.getSoftWareVersion();
								DataCenter.Instance().UpdateDeviceInfo(
										systemInfoBean.getSerialNo(),
										systemInfoBean, msg.arg2);
								SPUtil.getInstance(SelectDateActivity.this)
										.setSettingParam(
												"device_hardware"
														+ systemInfoBean
																.getSerialNo(),
												hardware);
								SPUtil.getInstance(SelectDateActivity.this)
										.setSettingParam(
												"device_software"
														+ systemInfoBean
																.getSerialNo(),
												software);
							}
						}
					}
				}
			}
		} else {
			if ("SystemInfo".equals(msgContent.str)) {
				APP.HideProgess();
				// -11301 on the login check opens the password error dialog; its resend callback
				// runs checkDevLogin again.
				if (msg.arg1 == -11301) {
					// Type 1 or 4 allows a reset, any other value above 2, such as 3, only for an
					// internet login, and 2 or lower never does.
					int type = SPUtil
							.getInstance(SelectDateActivity.this)
							.getSettingParam(
									devId + "QuestionORVerifyQRCode", -1);
					// An unset value reads as -1, which allows no reset.
					boolean canReset = type == 1
							|| type == 4
							|| (type > 2 && DataCenter
									.Instance().getLoginAttribute()
									.isLoginByInternet());
					XMPromptDlg.onShowPasswordErrorDialog(
							APP.CurActive(),
							DataCenter.Instance().GetDBDeviceInfo(devId),
							msgContent.seq, new PwdErrorManager.OnRepeatSendMsgListener() {
								@Override
								public void onSendMsg(int sequence,
										String devId) {
									checkDevLogin();
								}
							}, canReset);
				} else {
					// Other SystemInfo failures and every other failed reply go to ErrorManager;
					// only the SystemInfo case passes true as the last argument.
					ErrorManager.Instance()
							.ShowError(msg.what, msg.arg1, msgContent.str, true);
				}
			} else {
				ErrorManager.Instance().ShowError(msg.what, msg.arg1,
						msgContent.str, false);
			}
		}
		return 0;
	}

	@Override
	public void MyOnCreate(Bundle savedInstanceState) {
		// initView must run before initData, which uses the pager it creates; an absent or empty
		// devId ends the activity before any request is sent.
		setContentView(R.layout.activity_select_date);
		initView();
		initData();
		if (MyUtils.isEmpty(devId)) {
			finish();
			return;
		}
		APP.SetCurActive(this);
		APP.ShowProgess(FunSDK.TS("Waiting2"));
		checkDevLogin();

	}

	/**
	 * Sends the SystemInfo request only when isFirstLoginDev returns true; the answer comes back
	 * to OnFunSDKResult as 5128 or as a failure.
	 */
	private void checkDevLogin() {
		if (DataCenter.Instance().isFirstLoginDev(this, devId)) {
			APP.ShowProgess(FunSDK.TS("Logining2"));
			FunSDK.DevGetConfigByJson(userId, devId,
					"SystemInfo", 1024, -1, 5000, 0);
		}
	}

	@Override
	public void OnClicked(int resId) {
		switch (resId) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.dlg_calendar_left_tv:
			// The arrows move the pager one month back or forward with animation.
			pager.setCurrentItem(pager.getCurrentItem() - 1, true);
			break;
		case R.id.dlg_calendar_right_tv:
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			break;
		case R.id.btn_select_date_cloud: {
			// Opens the cloud service page with fixed extras; initData hides this button for NVR
			// devices.
			Intent intent = new Intent(this, CloudWebActivity.class);
			intent.putExtra("devId", devId);
			intent.putExtra("cloudType", 1);
			intent.putExtra("goodsType", "net.cellular");
			intent.putExtra("isNvr", false);
			startActivity(intent);
		}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int selectedIndex) {
		// Index 1073741823 is month offset 0; one page to the left, 1073741822, gives -1, the
		// month before initCalendar.
		int offsetMonth = selectedIndex - 1073741823;
		position = offsetMonth;
		Calendar cal = (Calendar) (initCalendar == null ? Calendar
				.getInstance() : initCalendar.clone());
		cal.add(Calendar.MONTH, offsetMonth);
		dateTv.setText(XUtils.date2Str("yyyy/MM", cal.getTime()));
		CalendarPageView view = null;
		// The size check passes any negative offset, but an offset n of zero or more only when the
		// map holds more than n pages; a page that passes is rebound to this listener, its month
		// and the day marks.
		if (pageViewMap != null && offsetMonth < pageViewMap.size()
				&& (view = pageViewMap.get(offsetMonth)) != null) {
			view.setOnDaySelectListener(this);
			view.setInitCalendar(initCalendar);
			view.setCurrentMonth(cal);

			view.setFileCalendars(fileMaps);
		}
	}

	@Override
	public View makeView(int offsetMonth) {
		// The offset also becomes the request sequence of the device query, so its 5131 reply can
		// find this page again.
		Calendar cal = (Calendar) (initCalendar == null ? Calendar
				.getInstance() : initCalendar.clone());
		CalendarPageView view = new CalendarPageView(this);
		view.setOnDaySelectListener(this);
		cal.add(Calendar.MONTH, offsetMonth);
		view.setInitCalendar(initCalendar);
		view.setCurrentMonth(cal);
		view.setFileCalendars(fileMaps);

		pageViewMap.put(offsetMonth, view);
		if (mediaType == Define.MEDIA_TYPE_DEVICE) {
			// 录像回放
			/* 用opsCalendar查询这个一个月的数据 */
			synchronized (opsCalendar) {
				opsCalendar.setMonth(cal.get(Calendar.MONTH) + 1);
				opsCalendar.setYear(cal.get(Calendar.YEAR));
				FunSDK.DevCmdGeneral(userId, devId,
						1446, "OPSCalendar", -1,
						10000, opsCalendar.getSendMsg().getBytes(), -1,
						offsetMonth);
			}
		} else if (mediaType == Define.MEDIA_TYPE_CLOUD) {
			// 云录回放
			synchronized (opsCalendar) {
				opsCalendar.setMonth(cal.get(Calendar.MONTH) + 1);
				opsCalendar.setYear(cal.get(Calendar.YEAR));
				// Start time is the page's year and month, one-based, with initCalendar's
				// day-of-month carried over, at 00:00:00.
				int startTime = FunSDK.ToTimeType(new int[] {
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0 });

				CloudDirectory.SearchMediaByMoth(userId, devId, channel, "Main",
						startTime, offsetMonth);
			}

		} else if (mediaType == Define.MEDIA_TYPE_CLOUD_ALARM_MSG) {
			// 告警云回放
			synchronized (opsCalendar) {
				opsCalendar.setMonth(cal.get(Calendar.MONTH) + 1);
				opsCalendar.setYear(cal.get(Calendar.YEAR));
				// Same start time as the cloud branch, sent to the alarm search with the offset as
				// sequence.
				int startTime = FunSDK.ToTimeType(new int[] {
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0 });

				MpsClient.SearchAlarmByMoth(userId, devId, channel, "Main",
						startTime, offsetMonth);

			}

		}

		return view;
	}

	@Override
	public void onDaySelectedChanged(Calendar cal) {
		// The picked date is copied into a separate Calendar; DataCenter gets channel 0 while the
		// intent carries the channel this screen was opened with.
		Calendar target = Calendar.getInstance();
		target.setTime(cal.getTime());
		DataCenter.Instance().strOptDevID = devId;
		DataCenter.Instance().nOptChannel = 0;

		Intent intent;
		// Alarm cloud mode opens the alarm message list; device and cloud recordings open remote
		// playback.
		if (mediaType != Define.MEDIA_TYPE_CLOUD_ALARM_MSG) {
			intent = new Intent(SelectDateActivity.this,
					DevRemotePlayActivity.class);
		} else {
			intent = new Intent(this, AlarmPushInfoActivity.class);
		}
		// mediaType: 0:备份录像 1(默认):云录录像2：告警云录像
		intent.putExtra("year", target.get(Calendar.YEAR));
		// month is the zero-based Calendar.MONTH, unlike the one-based value used in the queries.
		intent.putExtra("month", target.get(Calendar.MONTH));
		intent.putExtra("day", target.get(Calendar.DAY_OF_MONTH));
		intent.putExtra("devId", devId);
		intent.putExtra("chn", channel);
		// isCloud is true for every mode except device recordings.
		intent.putExtra("isCloud", mediaType != Define.MEDIA_TYPE_DEVICE);
		startActivity(intent);
		// Closing here means going back from the next screen skips the calendar.
		finish();

	}

	@Override
	public void onDayLongClicked(View view, Calendar cal) {

	}
}
