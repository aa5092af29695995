package com.mobile.myeye.utils;

/**
 * Groups int codes by prefix: EOA_ codes from 10000 to 10015, EDA_ codes from 1 to 9, EDOPT_ codes
 * from 1 to 3, three message codes from 6 to 8, and app path categories. The ranges overlap across
 * groups; EDA_OPT_ALARM and EDOPT_DEV_CONTROL are both 2. A code therefore only has meaning within
 * the group the receiving code expects.
 */
public class EFUN_ATTR {
	/**
	 * <p>EOA_{			}_{} 	存放各UI控制器的扩展属性
	 */
	public static final int EOA_DEVICE_ID 				= 10000;
	/**
	 * EOA_ codes go up by one each, so the next unused value in this group is 10016.
	 */
	public static final int EOA_CHANNEL_ID 				= 10001;
	public static final int EOA_IP 						= 10002;
	public static final int EOA_PORT 					= 10003;
	public static final int EOA_IP_PORT 				= 10004;
	public static final int EOA_STREAM_TYPE				= 10005;
	public static final int EOA_NET_MODE				= 10006;
	public static final int EOA_COM_TYPE				= 10007;
	public static final int EOA_VIDEO_WIDTH_HEIGHT		= 10008;
	public static final int EOA_VIDEO_FRATE				= 10009;
	public static final int EOA_VIDEO_BUFFER_SIZE		= 10010;
	public static final int EOA_PLAY_INFOR				= 10011;
	public static final int EOA_PCM_SET_SOUND			= 10012;
	public static final int EOA_CUR_PLAY_TIME			= 10013;
	public static final int EOA_MEDIA_YUV_USER			= 10014;
	public static final int EOA_SET_MEDIA_VIEW_VISUAL	= 10015;
	
	/**
	 * <p>EDA_{   			}_{STATE}      存放各UI控制器的状态
	 * <p>EDA_{   			}_{OPT}        存放各UI控制器使用的TAG号
	 */
	public static final int EDA_STATE_CHN     			= 1;
	public static final int EDA_OPT_ALARM 				= 2;
	public static final int EDA_OPT_RECORD              = 3;
	public static final int EDA_DEV_INFO				= 4;
	public static final int EDA_DEV_OPEN_TANSPORT_COM	= 5;
	public static final int EDA_DEV_CLOSE_TANSPORT_COM	= 6;
	public static final int EDA_DEV_TANSPORT_COM_READ	= 7;
	public static final int EDA_DEV_TANSPORT_COM_WRITE	= 8;
	public static final int EDA_NET_KEY_CLICK			= 9;
	
	/**
	 * <p>EDOPT_{***} 设备控制OPT标志
	 * <p>EDOPT_STORAGEMANAGE 标识存储管理模块操作
	 */
	public static final int EDOPT_STORAGEMANAGE			= 1;
	public static final int EDOPT_DEV_CONTROL			= 2;
	public static final int EDOPT_DEV_GET_IMAGE			= 3;
	
	/**
	 * These overlap the EDA_ range; FUN_MSG_HANDLE is 6, like EDA_DEV_CLOSE_TANSPORT_COM. A switch
	 * mixing both groups would therefore have duplicate case labels and fail to compile.
	 */
	public static final int FUN_MSG_HANDLE	        	= 6;
	public static final int SET_NET_TYPE				= 7;
	public static final int GET_IP_FROM_SN				= 8;
	
	/**
	 * <p>APP文件存放路径分类
	 * <p>APP_PATH: APP目录
	 * <p>CONFIG_PATH: 配置目录
	 * <p>DOC_PATH: 文档目录
	 */	
	public static final int APP_PATH               		= 1;
	public static final int CONFIG_PATH               	= 2;
	public static final int DOC_PATH                 	= 2;    
    /**
     * Path categories aren't declared in numeric order: AUTO_DL_UPGRADE is 5, TEMP_FILES_PATH 9
     * and USER_PWD_DB 10, and 6 to 8 are unused in this group.
     */
    public static final int UPDATE_FILE_PATH 			= 3;
    public static final int SAVE_LOGIN_USER_INFO		= 4;
    public static final int TEMP_FILES_PATH             = 9;
    public static final int USER_PWD_DB                 = 10;
    public static final int AUTO_DL_UPGRADE				= 5;
}
