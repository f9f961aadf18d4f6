/*
 * Gathers app-wide constants and a few mutable globals: storage keys, date patterns, server URLs,
 * message and info type codes, chat limits and file directories. SERVER is read from a system
 * property when the class first initialises, and APIPATH, IMG_PATH and UPLOAD_IMG_URL are built
 * from it at that point, so every API and image URL shares one host. The non-final statics are
 * shared state that any caller can replace. Initialising the class also calls
 * Application.getInstance() and reads external storage paths.
 */
package com.belriria.bencao.config;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.belriria.bencao.bean.app_ret.AppAreaResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Constant {

    public static final String DOCTORNO = "doctorNo";
    public static final String MEMBERNO = "memberNo";
    public static final String MEMBER_OR_DOCTOR_LOGIN = "member_or_doctor";

    public static final String MEMBER_SRC_ANDROID="ANDROID";
    public static final int ACCOUNT_TYPE = 2831;
    /**
     * These are SimpleDateFormat patterns. _2 and _3 use Chinese year, month and day characters,
     * and DATE_PATTERN_4 ends with a space that stays in the formatted output.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DATE_PATTERN_2 = "yyyy年MM月dd日 HH:mm";
    public static final String DATE_PATTERN_3 = "yyyy年MM月dd日";
    public static final String DATE_PATTERN_4 = "yyyy-MM-dd ";
    /**
     * These globals are not final and start as an empty string and 999, so readers see whatever
     * value was stored last.
     */
    public static String  WEIXINMESS = "";
    public static int  WEIXINERRCODE = 999;
    public static final int MY_ORDER_TYPE1 = 1006;
    public static final int MY_ORDER_TYPE2 = 1007;
    public static final int MY_ORDER_TYPE3 = 1008;
    public static  final String MEMBER_LOGIN_MOBILENO_KEY ="login_mobileNo";
    public static  final String MEMBER_LOGIN_PASSWORD_KEY ="login_password";
    public static  final String MEMBER_LOGIN_LAST_DATE_KEY ="login_last_date";
    public final static String ALIPAY_CALLURL = "http://api.payhost.example/pay/app_alipay_notify_url.aspx";
   public static final  String DOWNLOAD_PATH = "http://fir.im/bencaov1";
    public static final int limit = 10;
    public final static String[] CITYS = new String[]{"北京","上海", "广州", "深圳","南昌"};

    //服务器地址: 系统属性 bencao.server 可改
    public static final String SERVER = System.getProperty("bencao.server", "https://203.0.113.10");
/**
 * The path is built once from SERVER when the class loads, so changing the bencao.server property
 * afterwards leaves it unchanged. Its trailing slash lets ApiUrl and DApiUrl paths be appended
 * directly.
 */
public  static  final String APIPATH = SERVER + "/bencao/api/";

     public  static  final String NOTIFICATIONFLAG = "notification_flag";
    public  static  final String ISFIRSTSTART = "isFirstStart";

    // 地区列表
    public static List<AppAreaResponse> CITYLIST = new ArrayList<AppAreaResponse>();

    public static final  String SELECTAREA = "SELECTAREA";
    public static final  String SELECTAREANO = "SELECTAREANO";

    //图片地址
   public  static  final String IMG_PATH = SERVER + "/upload";
    /**
     * The upload URL sits under IMG_PATH, which is SERVER plus /upload, and not under APIPATH, so
     * it resolves to SERVER/upload/member/uploadImg.do.
     */
    public  static  final String UPLOAD_IMG_URL = IMG_PATH+"/member/uploadImg.do";


    /**
     * ApiUrlFlag also uses 1004 and 1005, under other names, so a bare int with one of those
     * values could come from either set.
     */
    public static final int MESS_SYSTEM = 1001;  //系统消息
    public static final int MESS_PERSONAL = 1002;  //个人
    public static final int INFO_SHOP = 1003;  //商家
    public static final int INFO_BENCAO = 1004;  //本草资讯
    public static final int INFO_NETWORK = 1005;  //网络资讯



    // AppID
    public static final int SDK_APPID = 0;

    // 群组相关类型
    public static final String TYPE_PRIVATE_GROUP = "Private";                    // 私有群
    public static final String TYPE_PUBLIC_GROUP = "Public";                      // 公开群
    public static final String TYPE_CHAT_ROOM = "ChatRoom";                       // 聊天室

    // 群组资料
    public static final int MAX_GROUP_NAME_LENGTH = 30;                           // 群名长度
    public static final int MAX_GROUP_INTRODUCE_LENGTH = 120;                     // 群简介长度
    public static final int MAX_GROUP_NOTICE_LEN = 150;                           // 群公告长度
    public static final int MAX_GROUP_MEMBER_NUM = 2000;                          // 群最大成员数

    public static final int MAX_USER_NICK_NAME = 64;                              // 昵称最大长度

    // 消息相关
    public static final int MIN_VOICE_RECORD_TIME = 1000;                         // 最短录音时间
    public static final int MAX_TEXT_MSG_LENGTH = 1024;                           // 单条消息最大长度
    /**
     * 28 * 1024 * 1024 is 29,360,128 bytes.
     */
    public static final int MAX_SEND_FILE_LEN = 28 * 1024 * 1024;                 // 发送最大文件长度

    /**
     * Both cache paths are fixed when Constant initialises, from getFilesDir() of the Application
     * instance, so they lie in app-private storage and end with a slash so that file names can be
     * appended.
     */
    public static String TH_IMG_CACHE_DIR = Application.getInstance().getFilesDir().getAbsolutePath() + "/TH_IMG/";  //缩略图缓存目录
    public static String ORG_IMG_CACHE_DIR = Application.getInstance().getFilesDir().getAbsolutePath() + "/ORG_IMG/";        //原图缓存目录
    //路径: 存储卡路径+文件目录
    public static String FILE_DIR = Environment.getExternalStorageDirectory() + "/tencent/IMSDK_DEMO/FILE/";
    //路径: 存储卡路径+图片目录
    public static String IMAG_DIR = Environment.getExternalStorageDirectory() + "/tencent/IMSDK_DEMO/IMG/";
    //路径: 存储卡路径+视频目录
    public static String VEDIO_DIR = Environment.getExternalStorageDirectory() + "/tencent/IMSDK_DEMO/VEDIO/";

    public static final int TEXT_MSG_FAILED_FOR_TOO_LOGNG = 85;                  // 消息过长
    public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;


    public static final int HAVE_SENSITIVE_WORD = 80001;                         //有敏感词

    //日期格式化
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATESDF = new SimpleDateFormat(DATE_PATTERN);
}
