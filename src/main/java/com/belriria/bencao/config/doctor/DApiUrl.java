/*
 * Names the server paths that doctor-side requests use, in the same relative form as ApiUrl, with
 * no leading slash, so each can follow Constant.APIPATH. Several values match ApiUrl entries under
 * different constant names, among them inquiry/list, menu/list, order/list and medicinal/list.
 */
package com.belriria.bencao.config.doctor;

/**
 * 医生版当前使用的API接口
 */
public class DApiUrl {
    public static final String DOCTOR_ADD = "doctor/add";
    public static final String DOCTOR_LOGIN = "doctor/login";
    public static final String INQUIRY_LIST = "inquiry/list";
    public static final String MENU_LIST = "menu/list";
    public static final String DOCTORPRESCRIPTION_LIST = "doctorPrescription/list";
    public static final String DOCTOR_INFO = "doctor/info";
    public static final String ORDER_LIST = "order/list";
    public static final String COMMENT_INFO = "comment/info";
    public static final String MEMBER_FIND = "member/find";
    public static final String DOCTOR_UPDATE = "doctor/update";
    public static final String PUBLICPRESCRIPTION_LIST = "publicPrescription/list";
    public static final String INQUIRY_DOCTORVERIFY = "inquiry/doctorVerify";
    public static final String INQUIRY_NEWSUM = "inquiry/newSum";
    public static final String MEDICINALPRICE_LIST = "medicinalPrice/list";
    public static final String ORDER_OPENPRESCRIPTION = "order/openPrescription";
    public static final String DOCTORPRESCRIPTION_ADD = "doctorPrescription/add";
    public static final String DOCTORPRESCRIPTION_DELETE = "doctorPrescription/delete";
    public static final String DOCTOR_GETMEMBERLIST = "doctor/getMemberList";
    public static final String MEDICINAL_LIST = "medicinal/list";;
    /**
     * The doctor withdraw path nests under doctor/, whereas ApiUrl.WITHDRAW_APPLY is
     * withdraw/apply.
     */
    public static final String WITHDRAW_APPLY = "doctor/withdraw/apply";
  public static final String DOCTOR_INQUIRYADDRESS_LIST = "doctor/inquiryAddressList";

}
