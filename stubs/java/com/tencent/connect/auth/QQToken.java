// Stand-in for the QQ SDK session token.
package com.tencent.connect.auth;

public class QQToken {
    public String openId;
    public String accessToken;
    public String expiresIn;
}
