/*
 * Holds the app's shared constants. These are int codes for logging targets, media sources, login
 * modes, monitor bottom-bar panels, Wi-Fi config generations and download states, plus many fixed
 * string keys, device-model lists and Wi-Fi name prefixes. Callers read the fields directly. Only
 * the EncrypType enum and getPushEventStrId add anything beyond plain values. getPushEventStrId
 * turns a field's name, given as a string, into the int that field holds, so any int constant
 * declared here can be reached by name at run time.
 */
package com.mobile.myeye.utils;

import java.lang.reflect.Field;

public class Define {
	public static final float IMAGE_RATIO = 0.618f;
	/**
	 * As floats these ratios are about 1.333 and 1.778, so at 16:9 a width of 1920 pairs with a
	 * height of 1920 / 1.778 = 1080.
	 */
	public static final float WND_SCALE_4_3 = 4.0f / 3.0f;
	public static final float WND_SCALE_16_9 = 16.0f / 9.0f;

	/**
	 * The non-zero logging values are distinct powers of two, so they can be OR-ed without
	 * clashing: UI plus NET gives 1 | 4 = 5, and 0 stands for no target at all.
	 */
	public static final int LOGGING_NONE_MSG = 0;
	public static final int LOGGING_UI_MSG = 1;
	public static final int LOGGING_FILE_MSG = 2;
	public static final int LOGGING_NET_MSG = 4;
	
	public static final int MEDIA_TYPE_DEVICE = 0;
	public static final int MEDIA_TYPE_CLOUD = 1;
	public static final int MEDIA_TYPE_CLOUD_ALARM_MSG = 2;
	
	public static final int LOGIN_NONE = 0;
	public static final int LOGIN_BY_XM_CLOUD = 1;
	public static final int LOGIN_BY_LOCAL = 2;
	public static final int LOGIN_BY_DIRECT = 3;
	public static final int LOGIN_BY_WECHAT = 4;
	public static final int LOGIN_BY_GOOGLE = 5;
	public static final int LOGIN_BY_FACEBOOK = 6;
	
	public static final int MONITOR_BOTTOM_ONE_SCREEN = 0;
	public static final int MONITOR_BOTTOM_FOUR_SCREEN = 1;
	public static final int MONITOR_BOTTOM_NINE_SCREEN = 2;
	public static final int MONITOR_BOTTOM_PLAY_BACK = 3;
	public static final int MONITOR_BOTTOM_PTZ = 4;
	public static final int MONITOR_SD_HD = 5;
	public static final int MONITOR_BOTTOM_TRACK = 6;
	public static final int MONITOR_BOTTOM_LIGHT = 7;
	public static final int MONITOR_ALARM_OUT = 8;
	public static final int MONITOR_CLOUD = 9;
	
	public static final int WIFI_CONFIG_GENERATION_ONE = 0;
	public static final int WIFI_CONFIG_GENERATION_TOW = 1;
	
	/**
	 * Each constant has a fixed ordinal, from WPA2_CCMP at 0 to NONE at 5, so reordering them
	 * changes any mapping that relies on ordinal().
	 */
	public static enum EncrypType
	{
		WPA2_CCMP,
		WPA2_TKIP,
		WPA_TKIP,
		WPA_CCMP,
		WEP,
		NONE
	}
	
	/**
	 * Not final, unlike its neighbours, so any class can reassign it at run time; it starts at 5 *
	 * 1000 = 5000.
	 */
	public static int GET_STATE_TIME_DELAY = 5 * 1000;

	public static final String DEFAULT_LOGGING_IP = "203.0.113.10";
	public static final int DEFAULT_LOGGING_PORT = 9911;
	
	/**
	 * Most String constants from here on are fixed texts used as keys or identifiers. Changing
	 * one's text means values kept under the old text are no longer found under the new one.
	 */
	public static final String IS_NEWLY_OPEN = "is_newly_open_app";
	public static final String IS_AUTO_LOGIN = "is_aoto_login";
	public static final String LANGUAGE_AUTO = "is_language_auto";
	public static final String IS_SHOW_CLOUD_AD_APP_VERSION = "is_show_cloud_ad_app_version";
	public static final String IS_NEVER_SHOW_CLOUD_AD = "is_never_show_cloud_ad";
	
	public static final String USER_USERNAME = "user_username";
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_IS_AUTO_LOGIN = "user_is_auto_login";
	public static final String USER_IS_REMOEBER_PWD = "user_is_remember_pwd";
	public static final String USER_ID = "user_id";
	public static final String USER_USERNAME_WECHAT = "user_name_wechat";
	public static final String USER_PASSWORD_WECHAT = "user_password_wechat";
	public static final String USER_SYS_USERNAME_WECHAT = "user_sys_username_wechat";
	public static final String LOGIN_TYPE = "login_type";
	
	public static final String GUIDE_ACTIVITY = "guide_activity";
	public static final String TEMP_DOWNLOAD_FILE_PREFIX = "temp";
	public static final String APP_UPDATE_ENABLE = "app_update_enable";
	public static final String IS_FISH = "is_fish";
	public static final String IS_DISTORTION_CAMERA = "is_distortion_cm";
	public static final String IS_NO_CORRECT = "is_no_correct";
	public static final String IS_SUPPORT_GOOGLE_PUSH = "is_support_google_push";
	
	public static final String IS_SUPPORT_XG_PUSH = "is_support_xg_push";
	public static final String XG_PUSH_TOKEN = "token_xg_push";
	
	public static final String DEVICE_DECODING_TYPE = "device_decoding_type";
	
	public static final String USER_BIND_ACOUNT_NAME = "wx_QQ_wibo_name"; // 微信、qq、sina登陆之后的帐号名字
	
	public static final String WX_BIND_NAME = "wx_bind_username_";
	public static final String WX_BIND_PASS = "wx_bind_password_";
	
	
	/**
	 * Download states run from -1, which marks an item already in the download list, up to 7. The
	 * states in between follow the order init, start, downloading, complete, stop, prepare, error,
	 * failed.
	 */
	public static final int ON_DOWNLOAD_IN_DOWNLOAD_LIST = -1;
	public static final int ON_DOWNLOAD_INIT = 0;
	public static final int ON_DOWNLOAD_START = 1;
	public static final int ON_DOWNLOADING = 2;
	public static final int ON_DOWNLOAD_COMPLETE = 3;
	public static final int ON_DOWNLOAD_STOP = 4;
	public static final int ON_DOWNLOAD_PREPARE = 5;
	public static final int ON_DOWNLOAD_ERROR = 6;
	public static final int ON_DOWNLOAD_FAILED = 7;
	public static final int ON_DOWNLOADING_CLICK_INVALID = 5;
	
	// 设备列表
	public static final String[] CAN_TALK_DEVICE_LIST = { "07810", "07510",
			"07531", "12502", "14840", "01531", "07832", "07831", "07518",
			"01514","01810" };// 可对讲的设备列表

	/**
	 * The array fields are final only as references, so any caller can still overwrite their
	 * elements, and the change is seen app-wide.
	 */
	public static final String[] CLOUD_DEVICE_LIST = { "00006810", "00007810",
			"00001831", "00001810", "00001905", "00001902", "00001901",
			"00001906", "00001900", "00007831" };

	/**
	 * Some entries differ only by case, such as "car" and "Car" or "robot_" and "Robot_", so a
	 * case-sensitive test needs each spelling listed.
	 */
	public static final String[] WIFI_FIND_PREFIX = { "seye_", "car",
			"robot_", "Robot_", "card_", "NVR_", "DVR_", "beye_", "IPC_",
			"BOB_", "Car", "IPC", "IPC_", "XMJP_", "feye_", "camera_" };

	public static final String WIFI_PASSWORD_PREFIX = "wifi_pwd_";
	
	public static final String IS_FISH_HW = "is_fish_hw";
	public static final String IS_FISH_SW_180 = "is_fish_sw_180";
	public static final String IS_FISH_SW_360 = "is_fish_sw_360";
	public static final String FISH_INSTALL="fish_install";
	public static final String FISH_MODE = "fish_mode";
	public static final String VIDEO_SCALE = "video_scale";				// 默认视频长宽比
	
	public static final String NO_NEED_SHOW_WECHAT_TIP = "no_need_show_wechat_tip";
	
	public static final String AUTO_DL_STREAM_TYPE = "auto_dl_stream_type";
	public static final String AUTO_DL_UPGRADE_TYPE = "auto_dl_upgrade_type";
	public static final int AUTO_DL_UPGRADE_NONE = 0;
	public static final int AUTO_DL_UPGRADE_WIFI = 1;
	public static final int AUTO_DL_UPGRADE_ALL = 2;
	
	public static final String DEVICE_PUSH_PREFIX = "device_push_";
	public static final String DEVICE_HARDWARE = "device_hardware";
	public static final String DEVICE_SOFTWARE = "device_software";
	public static final String RING_TONG_URI = "RingTongUri";
	public static final String IS_SUPPORT_LIGHT = "_LedAbility";
	public static final String IS_AGREE_APP_PRIVACY = "is_agree_app_privacy";
	public static final String IS_AUTO_BRGHTEST = "is_auto_brightest";
	public static final String ACTION_OTHER_PUSH_MSG = "xm.intent.action.Push";
	public static final String IS_NVR_OR_DVR = "is_nvr_or_dvr";
	public static final String PRIVACY_URL = "https://app.example/privacy/privacy_wz.html?t=zh";
	public static final String GSENSOR_SWITCH = "gsensor_switch";
	public static final String NEW_PUSH_MSG_PREFIX = "new_push_msg_prefix";
	public static final String IS_AUTO_SYNTIME="is_auto_syntime";
	public static final String IS_TURN_TO_ADD_DEV="turn_to_add_dev";
	
	public static final int DEVICE_ADD_FLAG = 0;
	public static final int DEVICE_DELETE_FLAG = 1;
	
	public static final String SERACH_DEVICE = "Search_device";

	
	public static final String VideoMotion = "Motion_detection";
	public static final String VideoLoss = "Video_Loss";
	public static final String VideoBlind = "Video_block";
	public static final String StorageNotExist = "Storage_NotExist";
	public static final String StorageLowSpace = "Storage_LowSpace";
	public static final String StorageFailure = "Storage_Failure";
	public static final String IPCAlarm = "IPC_Alarm";
	public static final String FaceDetection = "Face_Detection";
	public static final String Pulse = "Wireless_Alarm";
	public static final String LocalAlarm = "Local_Alarm";
	public static final String FaceRecognition = "FaceRecognition";
	public static final String VideoAnalyze = "Video_Analyze";
	public static final String PushMotion = "Push_Motion";
	public static final String PushWireless = "Push_Wireless";
	public static final String PushBlind = "Push_Blind";
	public static final String appEventHumanDetectAlarm = "appEventHumanDetectAlarm";
	public static final String DOWNLOAD_RECEIVER_VIDEO = "com.mobile.myeye.file_download";
	
	public static final String NEED_SHOW_CALENDAR_GUIDE = "need_show_calendar_guide";
	
	public static final String SUPPORT_CLOUD_SERVICE = "support_cloud_service_alarm_message";
	public static final String SUPPORT_WHITE_LIGHT = "support_white_light";
	public static final String SUPPORT_DOUBLE_LIGHT = "support_double_light";
	public static final String SUPPORT_MUSIC_LIGHT = "support_music_light";
	
	public static final String SP_LOGGING_UI = "logging_ui";
	public static final String SP_LOGGING_FILE = "logging_file";
	public static final String SP_LOGGING_NET = "logging_net";
	public static final String SP_LOGGING_SERVER = "logging_server";
	public static final String SP_LOGGING_PORT = "logging_port";
	/**
	 * 30 * 60 evaluates to 1800, stored as a long.
	 */
	public static final long SHARE_CODE_VALID_TIME = 30 * 60;

	/**
	 * Looks up a Define field by its exact Java name and returns its value when the field's type
	 * is int; every other outcome gives 0. For example, "LOGIN_BY_LOCAL" returns 2. "VideoMotion"
	 * (a String field), "Motion_detection" (a value, not a name) and null all return 0. LOGIN_NONE
	 * and MEDIA_TYPE_DEVICE are also 0, so a 0 result alone can't tell a missing field from a
	 * zero-valued one.
	 */
	public static int getPushEventStrId(String field)
	{
		try {
			// getDeclaredField throws NoSuchFieldException for an unknown name instead of
			// returning null, so a miss lands in the catch and ends at 0.
			Field f = Define.class.getDeclaredField(field);
			// The type check keeps getInt away from String and array fields, whose values can't be
			// read as int.
			if (f != null && (f.getType().equals(int.class) || f.getType().equals(Integer.class)))				
				return f.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
}
