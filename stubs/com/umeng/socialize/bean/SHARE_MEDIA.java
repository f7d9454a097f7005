// Stand-in for Umeng's social SDK (a sign-in service, not served): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
