/*
 * Names the server paths that member-side requests use. Each is a string with no leading slash, so
 * it can be appended directly after Constant.APIPATH, which ends in a slash. Most paths are a
 * resource followed by an action, such as member/login, while the SMS sends and the payment notify
 * callbacks add a third segment. ApiUrlFlag gives integer flags to only some of these paths,
 * mostly under matching names.
 */
package com.belriria.bencao.config;

public class ApiUrl {
    public static final String INFORMATIONLIST = "information/list";
    public static final String DIEASELIST = "disease/list";
    public static final String MEDICINALLIST = "medicinal/list";
    public static final String MEDICINALPOINTLIST = "medicinalPoint/list";
    public static final String SHOPLIST = "shop/list";
    public static final String CITY = "main/city";
    public static final String BANNER = "banner/list";
    /**
     * The four msg/msgSend paths differ only in their last segment, which selects the kind of SMS,
     * while MSG_VALIDATE is a separate path.
     */
    public static final String DOTORREGISTERSEND = "msg/msgSend/docRegist";
    public static final String REGISTERSEND = "msg/msgSend/regist";
    public static final String VALIDATESEND = "msg/msgSend/retrievePwd";
    public static final String DOCRETRIEVEPWD = "msg/msgSend/docRetrievePwd";
    public static final String MSG_VALIDATE = "msg/validate";
    public static final String MEMBER_REGIST = "member/regist";
       public  static final  String INQUIRYLIST = "inquiry/list";
        public  static final  String INQUIRYADD = "inquiry/add";
    public  static final  String INQUIRYYUEPAY = "inquiry/yuepay";
    public  static final  String DOCTORDETAIL = "doctor/detail";
    public  static final  String ORDERLIST = "order/list";
    /**
     * The constant is named ORDERPAY but the path is order/yuepay, the order counterpart of
     * INQUIRYYUEPAY above.
     */
    public  static final  String ORDERPAY = "order/yuepay";
    public  static final  String ORDERCANCEL = "order/cancel";
    public  static final  String COMMENTADD = "comment/add";
    public  static final  String INQUIRY_CANCEL = "inquiry/cancel";
    public  static final  String INQUIRY_PAYDETAIL = "inquiry/payDetail";
    public  static final  String USERPRESCRIPTIONLIST = "userPrescription/list";
    public  static final  String INQUIRY_WEIXINPARAM = "inquiry/weixinParam";
    /**
     * Payment notify callbacks follow the form provider/target/notifyCallBack: here the provider
     * is weixinpay and the target is inquiry, and the zhifubaopay entries further down cover
     * order, inquiry and recharge.
     */
    public  static final  String WEIXINPAY_INQUIRY_NOTIFYCALLBACK = "weixinpay/inquiry/notifyCallBack";
    public  static final  String DOCTOREXIST = "doctor/exist";
    public  static final  String ADVICE_ADD = "advice/add";

    public static final  String DOCTORLIST = "doctor/list";

    public static final  String MEMBER_LOGIN = "member/login";

    public static final  String MEMBEREXIST = "member/exist";
    public static final  String ORDER_OFFLINEPAY = "order/offlinePay";
    public static final  String MEMBERINFO = "member/info";
    public static final  String ORDERWEIXINPARAM = "order/weixinParam";
    public static final  String MENULIST = "menu/list";
    public static final  String MEMBERUPDATE = "member/update";
    public static final  String RECHARGEWEIXINPARAM = "recharge/weixinParam";

    public  static final  String MEMBER_RETRIEVE_PWD = "member/retrievePwd";
    public static final String ORDER_PAYDETAIL = "order/payDetail";
    public static final String ORDERRECEIPT = "order/receipt";
    /**
     * The value is the zhifubaopay order notify-callback path.
     */
    public static final String ZHIFUBAOORDERPAY = "zhifubaopay/order/notifyCallBack";
    public static final String ZHIFUBAOPAY_INQUIRY_NOTIFYCALLBACK = "zhifubaopay/inquiry/notifyCallBack";
    public static final String ZHIFUBAORECHARGEPAY = "zhifubaopay/recharge/notifyCallBack";
    public static final String ACCOUNTWATER_LIST = "accountWater/list";
    /**
     * This is the member-side withdraw path, whereas DApiUrl.WITHDRAW_APPLY uses
     * doctor/withdraw/apply.
     */
    public static final String WITHDRAW_APPLY = "withdraw/apply";


    public static final String RECHARGEADD = "recharge/add";
    public static final String RECHARGECANCEL = "recharge/cancel";
    public static final String RECHARGEDETAIL = "recharge/detail";

 }
