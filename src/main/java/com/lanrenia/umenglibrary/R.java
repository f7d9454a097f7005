package com.lanrenia.umenglibrary;

public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int umeng_socialize_sharetodouban = 2131493073;
        public static final int umeng_socialize_sharetolinkin = 2131493074;
        public static final int umeng_socialize_sharetorenren = 2131493075;
        public static final int umeng_socialize_sharetosina = 2131493076;
        public static final int umeng_socialize_sharetotencent = 2131493077;
        public static final int umeng_socialize_sharetotwitter = 2131493078;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_UMDefault = 2131558681;
        public static final int umeng_socialize_popup_dialog = 2131558788;
    }

    public static final class layout {
        private layout() {
        }

        public static final int socialize_share_menu_item = 2131361953;
        public static final int umeng_socialize_oauth_dialog = 2131362021;
        public static final int umeng_socialize_share = 2131362022;
        public static final int upush_bar_image_notification = 2131362023;
        public static final int upush_notification = 2131362024;
    }

    public static final class id {
        private id() {
        }

        public static final int notification_bar_image = 2131165670;
        public static final int notification_large_icon1 = 2131165671;
        public static final int notification_large_icon2 = 2131165672;
        public static final int notification_text = 2131165675;
        public static final int notification_title = 2131165676;
        public static final int progress_bar_parent = 2131165684;
        public static final int root = 2131165700;
        public static final int socialize_image_view = 2131165721;
        public static final int socialize_text_view = 2131165722;
        public static final int umeng_back = 2131165973;
        public static final int umeng_del = 2131165974;
        public static final int umeng_web_title = 2131165986;
        public static final int webView = 2131165995;
        public static final int umeng_socialize_follow = 2131165978;
        public static final int umeng_socialize_follow_check = 2131165979;
        public static final int umeng_socialize_share_bottom_area = 2131165980;
        public static final int umeng_socialize_share_titlebar = 2131165982;
        public static final int umeng_socialize_titlebar = 2131165984;
        public static final int umeng_share_btn = 2131165976;
        public static final int umeng_socialize_share_word_num = 2131165983;
        public static final int umeng_image_edge = 2131165975;
        public static final int umeng_title = 2131165985;
        public static final int umeng_share_icon = 2131165977;
        public static final int umeng_socialize_share_edittext = 2131165981;
        public static final int upush_notification1 = 2131165991;
        public static final int upush_notification2 = 2131165992;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_socialize_back_icon = 2131100098;
        public static final int umeng_socialize_btn_bg = 2131100099;
        public static final int umeng_socialize_copy = 2131100100;
        public static final int umeng_socialize_copyurl = 2131100101;
        public static final int umeng_socialize_delete = 2131100102;
        public static final int umeng_socialize_edit_bg = 2131100103;
        public static final int umeng_socialize_fav = 2131100104;
        public static final int umeng_socialize_menu_default = 2131100105;
        public static final int umeng_socialize_more = 2131100106;
        public static final int umeng_socialize_qq = 2131100107;
        public static final int umeng_socialize_qzone = 2131100108;
        public static final int umeng_socialize_share_music = 2131100109;
        public static final int umeng_socialize_share_video = 2131100110;
        public static final int umeng_socialize_share_web = 2131100111;
        public static final int umeng_socialize_wechat = 2131100112;
        public static final int umeng_socialize_wxcircle = 2131100113;
    }
}
