/*
 * Gives member-side requests integer flags that run one by one from 1004 to 1033, each value
 * distinct, mostly named after the matching ApiUrl path. Only some ApiUrl paths have a flag here,
 * and the doctor side keeps its own 2000-range set in DApiUrlFlag.
 */
package com.belriria.bencao.config;

/**
 *记录url标识信息
 */

public class ApiUrlFlag {
    /**
     * One flag is named for both the doctor and the member existence checks, which ApiUrl splits
     * into DOCTOREXIST and MEMBEREXIST.
     */
    public static final int DOCTORORMEMBEREXIST = 1004;
    public static final int REGISTERSEND = 1005;
    public static final int VALIDATESEND = 1006;
    public static final int MSG_VALIDATE = 1007;
    public static final int MEMBER_REGIST = 1008;
    public static final int MEMBER_LOGIN = 1009;
    public static final int MEMBER_RETRIEVE_PWD = 1010;
    public static final int MEDICINALPOINTLIST = 1011;
    public static final int DIEASELIST = 1012;
    public static final int MEDICINALLIST = 1013;
    public static final int BANNER = 1014;
    public static final int CITY = 1015;
    public static final int DOCTORLIST = 1016;
    public static final int  MENULIST = 1017;
    public static final int  MEMBERINFO = 1018;
    public static final int  MEMBERUPDATE = 1019;
    public static final int RECHARGEADD = 1020;
    public static final int RECHARGECANCEL = 1021;
    public static final int RECHARGEWEIXINPARAM = 1022;
    public static final int ORDERWEIXINPARAM = 1023;
    public static final int  RECHARGEDETAIL = 1024;
    public static final int INQUIRYADD = 1025;
    public static final int INQUIRYYUEPAY = 1026;
    public static final int INQUIRYLIST = 1027;
    public static final int DOCTORDETAIL = 1028;
    public static final int ORDERPAY = 1029;
    public static final int COMMENTADD = 1030;
    public static final int  USERPRESCRIPTIONLIST = 1031;
    public static final int INQUIRY_WEIXINPARAM = 1032;
    /**
     * The highest value in use is 1033, and a new flag needs a value not already taken in this
     * class.
     */
    public static final int ACCOUNTWATER_LIST = 1033;
}
