// Stand-in for the Tencent TLS sign-in SDK (in-memory accounts): why a login or registration failed.
package tencent.tls.platform;

public class TLSErrInfo {
    public int ErrCode;
    public String Msg;
}
