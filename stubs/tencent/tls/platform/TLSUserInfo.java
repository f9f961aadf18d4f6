// Stand-in for the Tencent TLS sign-in SDK (in-memory accounts): the signed-in account.
package tencent.tls.platform;

public class TLSUserInfo {
    public String identifier;
}
