// Stand-in for the Tencent TLS sign-in SDK (in-memory accounts): hears the answer to a password login.
package tencent.tls.platform;

public interface TLSPwdLoginListener {
    void OnPwdLoginSuccess(TLSUserInfo userInfo);

    void OnPwdLoginReaskImgcodeSuccess(byte[] imgcode);

    void OnPwdLoginNeedImgcode(byte[] imgcode, TLSErrInfo errInfo);

    void OnPwdLoginFail(TLSErrInfo errInfo);

    void OnPwdLoginTimeout(TLSErrInfo errInfo);
}
