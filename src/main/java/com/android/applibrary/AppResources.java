/*
 * Re-exports ids from the application's generated R class, grouped into nested classes by resource
 * type, so library code can name app resources through one class. Every field holds the same int
 * as its R counterpart; it is an id, which a Context or Resources object must resolve into the
 * actual text, layout, drawable, style, flag, number or color.
 */
package com.android.applibrary;

import com.wlzl.eqi.R;

/**
 * 库中使用的应用资源 id，统一指向应用的 R
 */
public final class AppResources {

    /** 字符串 */
    public static final class StringRes {
        /**
         * These are string ids, not text: resolve them with Context.getString or
         * Resources.getString, and expect the result to vary with the device locale and
         * configuration qualifiers.
         */
        public static final int QQ_ZOOM_ID = R.string.QQ_ZOOM_ID;
        /**
         * Field names repeat the R field names exactly, spelling included; renaming or deleting a
         * resource breaks compilation here until the matching line is changed.
         */
        public static final int QQ_ZOOM_SECERT = R.string.QQ_ZOOM_SECERT;
        public static final int SINA_KEY = R.string.SINA_KEY;
        public static final int SINA_REDIRECT_URL = R.string.SINA_REDIRECT_URL;
        public static final int SINA_SECERT = R.string.SINA_SECERT;
        public static final int WINXIN_ID = R.string.WINXIN_ID;
        public static final int WINXIN_SECERT = R.string.WINXIN_SECERT;
        public static final int alert_str = R.string.alert_str;
        public static final int amap_custom_night_style_file_name = R.string.amap_custom_night_style_file_name;
        public static final int amap_custom_style_file_name = R.string.amap_custom_style_file_name;
        /**
         * Points at the same id as the app's own R.string.app_name, so library screens and the app
         * show one text.
         */
        public static final int app_name = R.string.app_name;
        public static final int cancle_str = R.string.cancle_str;
        public static final int download_completed_str = R.string.download_completed_str;
        public static final int download_faild_str = R.string.download_faild_str;
        public static final int error_for_init_camera_please_retry = R.string.error_for_init_camera_please_retry;
        public static final int error_for_take_photo_please_re_take = R.string.error_for_take_photo_please_re_take;
        public static final int go_to_open = R.string.go_to_open;
        /**
         * md5 and sha1 are string ids like the rest; their text comes from the app's resources
         * when resolved, not from this class.
         */
        public static final int md5 = R.string.md5;
        public static final int network_notopen_message = R.string.network_notopen_message;
        public static final int notice_str = R.string.notice_str;
        public static final int perimission_open_notice_str = R.string.perimission_open_notice_str;
        public static final int settings_str = R.string.settings_str;
        public static final int sha1 = R.string.sha1;
        public static final int share_cancle_str = R.string.share_cancle_str;
        public static final int share_faild_str = R.string.share_faild_str;
        public static final int share_sucess_str = R.string.share_sucess_str;
        public static final int start_final_wrong_signature = R.string.start_final_wrong_signature;
        /**
         * The test_data entries are plain string ids; Bool.is_data_test_mode is a separate
         * resource, and nothing in this class ties the two together.
         */
        public static final int test_data_lat = R.string.test_data_lat;
        public static final int test_data_lon = R.string.test_data_lon;
        public static final int test_data_operator_id = R.string.test_data_operator_id;
        public static final int test_data_top_operator_id = R.string.test_data_top_operator_id;
        /**
         * The three xlistview_header_hint ids share a prefix with Layout.xlistview_header and the
         * IdRes xlistview_header ids, but each group resolves through its own resource type.
         */
        public static final int xlistview_header_hint_loading = R.string.xlistview_header_hint_loading;
        public static final int xlistview_header_hint_normal = R.string.xlistview_header_hint_normal;
        public static final int xlistview_header_hint_ready = R.string.xlistview_header_hint_ready;
        public static final int yes_has_know_str = R.string.yes_has_know_str;
    }

    /** 布局 */
    public static final class Layout {
        /**
         * Layout ids for LayoutInflater.inflate or Activity.setContentView; inflating needs a
         * Context, and views inside can then be found with findViewById.
         */
        public static final int activity_content_view = R.layout.activity_content_view;
        public static final int map_only_icon_marker = R.layout.map_only_icon_marker;
        public static final int notification_view = R.layout.notification_view;
        public static final int prograss_message_dialog_layout = R.layout.prograss_message_dialog_layout;
        public static final int share_dialog = R.layout.share_dialog;
        public static final int simple_dropdown_item = R.layout.simple_dropdown_item;
        public static final int slide_chose_layout = R.layout.slide_chose_layout;
        public static final int update_download_notification_layout = R.layout.update_download_notification_layout;
        public static final int wait_dialog_layout = R.layout.wait_dialog_layout;
        public static final int xlistview_header = R.layout.xlistview_header;
    }

    /** 布局 */
    public static final class LayoutRes {
        /**
         * Another R.layout id; LayoutRes differs from Layout only as a grouping, and its id is
         * inflated the same way.
         */
        public static final int car_charge_slide_layout = R.layout.car_charge_slide_layout;
    }

    /** 控件 id */
    public static final class IdRes {
        /**
         * View ids for findViewById; a lookup returns null when no view in the searched tree
         * carries the id, so the result depends on which layout was inflated.
         */
        public static final int auto_focus = R.id.auto_focus;
        public static final int decode = R.id.decode;
        public static final int decode_failed = R.id.decode_failed;
        public static final int decode_succeeded = R.id.decode_succeeded;
        public static final int fr_layout = R.id.fr_layout;
        public static final int image = R.id.image;
        public static final int img_move_tink = R.id.img_move_tink;
        public static final int iv_left = R.id.iv_left;
        public static final int iv_marker = R.id.iv_marker;
        public static final int iv_right = R.id.iv_right;
        public static final int lin_activitys = R.id.lin_activitys;
        public static final int name = R.id.name;
        public static final int notification_large_icon = R.id.notification_large_icon;
        public static final int notification_small_icon = R.id.notification_small_icon;
        public static final int notification_text = R.id.notification_text;
        public static final int notification_title = R.id.notification_title;
        public static final int pb_wait = R.id.pb_wait;
        public static final int plan_time_recycler_content = R.id.plan_time_recycler_content;
        public static final int plan_time_txt_month = R.id.plan_time_txt_month;
        public static final int progressbar = R.id.progressbar;
        /**
         * An R.id value is shared by every layout that declares the same name, so
         * findViewById(quit) finds whichever such view is in the searched tree.
         */
        public static final int quit = R.id.quit;
        public static final int restart_preview = R.id.restart_preview;
        public static final int tv = R.id.tv;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_progress = R.id.tv_progress;
        public static final int tv_search = R.id.tv_search;
        public static final int tv_share_cancle = R.id.tv_share_cancle;
        public static final int tv_share_qq_zoom = R.id.tv_share_qq_zoom;
        public static final int tv_share_weibo = R.id.tv_share_weibo;
        public static final int tv_share_weixin = R.id.tv_share_weixin;
        public static final int tv_share_weixin_friend_circle = R.id.tv_share_weixin_friend_circle;
        public static final int tv_time = R.id.tv_time;
        public static final int tx_left = R.id.tx_left;
        public static final int tx_move_background = R.id.tx_move_background;
        public static final int tx_right = R.id.tx_right;
        public static final int xlistview_header_arrow = R.id.xlistview_header_arrow;
        public static final int xlistview_header_hint_textview = R.id.xlistview_header_hint_textview;
        public static final int xlistview_header_progressbar = R.id.xlistview_header_progressbar;
    }

    /** 图片 */
    public static final class DrawableRes {
        /**
         * Drawable ids for ContextCompat.getDrawable or setImageResource; the image loaded can
         * differ by screen density or other qualifiers.
         */
        public static final int car_slide_off = R.drawable.car_slide_off;
        public static final int car_slide_on = R.drawable.car_slide_on;
        public static final int charge_slide_off = R.drawable.charge_slide_off;
        public static final int charge_slide_on = R.drawable.charge_slide_on;
        public static final int default_slide_button_curse_backround = R.drawable.default_slide_button_curse_backround;
        public static final int default_slide_button_slide_background = R.drawable.default_slide_button_slide_background;
        public static final int download_icon = R.drawable.download_icon;
    }

    /** 样式 */
    public static final class StyleRes {
        /**
         * Style ids, passed where an API takes a style or theme resource, such as the theme
         * argument of a Dialog constructor.
         */
        public static final int AnimBottom = R.style.AnimBottom;
        public static final int NavigatePopupBottomAnimation = R.style.NavigatePopupBottomAnimation;
        public static final int custom_dialog = R.style.custom_dialog;
        public static final int progress_dialog = R.style.progress_dialog;
    }

    /** 自定义属性 */
    public static final class Styleable {
        /**
         * Arrays are assigned by reference, so each int[] here is the same array object as in R;
         * writing into it changes what R holds for every user.
         */
        public static final int[] CustomGifView = R.styleable.CustomGifView;
        /**
         * The CustomGifView_ values are positions in the CustomGifView array, not attribute ids:
         * obtainStyledAttributes(attrs, CustomGifView) returns a TypedArray read at those
         * positions, which should be recycled afterwards.
         */
        public static final int CustomGifView_during_time = R.styleable.CustomGifView_during_time;
        public static final int CustomGifView_gif_path = R.styleable.CustomGifView_gif_path;
        public static final int[] max_relative_syte = R.styleable.max_relative_syte;
        /**
         * max_relative_syte_max_height indexes max_relative_syte the same way and is meaningful
         * only against a TypedArray obtained with that array.
         */
        public static final int max_relative_syte_max_height = R.styleable.max_relative_syte_max_height;
        public static final int[] mySlideButton = R.styleable.mySlideButton;
        public static final int mySlideButton_course_background = R.styleable.mySlideButton_course_background;
        public static final int mySlideButton_text_left = R.styleable.mySlideButton_text_left;
        public static final int mySlideButton_text_padding = R.styleable.mySlideButton_text_padding;
        public static final int mySlideButton_text_right = R.styleable.mySlideButton_text_right;
        /**
         * Example: with a TypedArray from mySlideButton, getDimension(mySlideButton_text_size,
         * fallback) reads the text_size attribute and returns fallback when the layout omits it.
         */
        public static final int mySlideButton_text_size = R.styleable.mySlideButton_text_size;
        public static final int mySlideButton_textcolor_left = R.styleable.mySlideButton_textcolor_left;
        public static final int mySlideButton_textcolor_right = R.styleable.mySlideButton_textcolor_right;
        public static final int mySlideButton_view_backgound = R.styleable.mySlideButton_view_backgound;
        public static final int mySlideButton_view_height = R.styleable.mySlideButton_view_height;
        public static final int mySlideButton_view_width = R.styleable.mySlideButton_view_width;
        public static final int[] view_page_style = R.styleable.view_page_style;
        /**
         * The view_page_style_ positions only fit a TypedArray obtained from view_page_style; used
         * against another array they read unrelated attributes.
         */
        public static final int view_page_style_auto_scollor = R.styleable.view_page_style_auto_scollor;
        public static final int view_page_style_dot_height = R.styleable.view_page_style_dot_height;
        public static final int view_page_style_dot_width = R.styleable.view_page_style_dot_width;
        public static final int view_page_style_margin_bottom = R.styleable.view_page_style_margin_bottom;
        public static final int view_page_style_margin_left = R.styleable.view_page_style_margin_left;
        public static final int view_page_style_margin_right = R.styleable.view_page_style_margin_right;
        public static final int view_page_style_margin_top = R.styleable.view_page_style_margin_top;
        public static final int view_page_style_select_background = R.styleable.view_page_style_select_background;
        public static final int view_page_style_un_select_background = R.styleable.view_page_style_un_select_background;
    }

    /** 开关 */
    public static final class Bool {
        /**
         * Boolean ids read with Resources.getBoolean; each value comes from resource files and
         * qualifiers, so changing a flag means changing the resource, not this class.
         */
        public static final int allowed_use_alipay_zhima_login = R.bool.allowed_use_alipay_zhima_login;
        public static final int amap_custom_style = R.bool.amap_custom_style;
        /**
         * is_bluetooth_open is a packaged resource value; it does not follow the phone's live
         * Bluetooth switch, which BleOpenState describes.
         */
        public static final int is_bluetooth_open = R.bool.is_bluetooth_open;
        public static final int is_can_booked_partset = R.bool.is_can_booked_partset;
        public static final int is_data_test_mode = R.bool.is_data_test_mode;
        public static final int is_pre_book_car_open = R.bool.is_pre_book_car_open;
        public static final int is_share_open = R.bool.is_share_open;
        public static final int is_share_qq_zoom_open = R.bool.is_share_qq_zoom_open;
        public static final int is_share_sina_weibo_open = R.bool.is_share_sina_weibo_open;
        public static final int is_share_weixin_circle_open = R.bool.is_share_weixin_circle_open;
        public static final int is_share_weixin_friend_open = R.bool.is_share_weixin_friend_open;
        public static final int is_show_part_set_type_flag = R.bool.is_show_part_set_type_flag;
        public static final int is_show_partset_marker_number_flag = R.bool.is_show_partset_marker_number_flag;
        public static final int should_check_use_cert_status_on_applunch = R.bool.should_check_use_cert_status_on_applunch;
        public static final int should_upload_hander_id_card = R.bool.should_upload_hander_id_card;
        public static final int support_alipay_pay = R.bool.support_alipay_pay;
        public static final int support_jd_pay = R.bool.support_jd_pay;
        public static final int support_weixin_pay = R.bool.support_weixin_pay;
        public static final int umeng_debug_able = R.bool.umeng_debug_able;
        public static final int window_light_statusBar = R.bool.window_light_statusBar;
    }

    /** 整数 */
    public static final class IntegerRes {
        /**
         * Read with Resources.getInteger; the field itself is an id, so using it directly as the
         * number would give the id value.
         */
        public static final int max_walk_distance = R.integer.max_walk_distance;
    }

    /** 颜色 */
    public static final class Color2 {
        /**
         * A color id, not an ARGB value: resolve it with ContextCompat.getColor or
         * Resources.getColor before passing it to calls such as setTextColor.
         */
        public static final int white = R.color.white;
    }
}
