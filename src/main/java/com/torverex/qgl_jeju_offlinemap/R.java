package com.torverex.qgl_jeju_offlinemap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black_full=0x7f050003;
        public static final int black_overlay=0x7f050000;
        public static final int custom_darkblue=0x7f050008;
        public static final int gray_arrow=0x7f050007;
        public static final int gray_back=0x7f050005;
        public static final int gray_front=0x7f050006;
        public static final int gray_overlay=0x7f050001;
        public static final int transparent=0x7f050004;
        public static final int white_full=0x7f050002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int index_activity_horizontal_margin=0x7f060002;
        public static final int index_activity_vertical_margin=0x7f060003;
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int back=0x7f020001;
        public static final int background=0x7f020002;
        public static final int bonuspack_bubble=0x7f020003;
        public static final int btn_moreinfo=0x7f020004;
        public static final int circle_black_overlay=0x7f020005;
        public static final int circle_white_full=0x7f020006;
        public static final int gradient_bg=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int icon_address=0x7f02000a;
        public static final int icon_internet=0x7f02000b;
        public static final int icon_phone=0x7f02000c;
        public static final int icon_price=0x7f02000d;
        public static final int icon_sight=0x7f02000e;
        public static final int icon_time=0x7f02000f;
        public static final int icon_traffic=0x7f020010;
        public static final int moreinfo_arrow=0x7f020011;
        public static final int moreinfo_arrow_pressed=0x7f020012;
        public static final int nav_bg=0x7f020013;
        public static final int navbar_bg=0x7f020014;
        public static final int occ_picture=0x7f020015;
        public static final int pin_hotel=0x7f020016;
        public static final int pin_island=0x7f020017;
        public static final int pin_other=0x7f020018;
        public static final int pin_restaurant=0x7f020019;
        public static final int pin_shopping=0x7f02001a;
        public static final int pin_sight=0x7f02001b;
        public static final int pin_trans=0x7f02001c;
        public static final int rounded_edges=0x7f02001d;
        public static final int rounded_edges_trans_black=0x7f02001e;
        public static final int share_icon=0x7f02001f;
        public static final int start_up=0x7f020020;
    }
    public static final class id {
        public static final int TitleText=0x7f0a0001;
        public static final int action_cancel=0x7f0a0023;
        public static final int action_mail=0x7f0a0022;
        public static final int action_save=0x7f0a0021;
        public static final int action_settings=0x7f0a001a;
        public static final int bubble_description=0x7f0a0012;
        public static final int bubble_image=0x7f0a000f;
        public static final int bubble_moreinfo=0x7f0a0011;
        public static final int bubble_subdescription=0x7f0a0013;
        public static final int bubble_title=0x7f0a0010;
        public static final int imageButtonOption=0x7f0a0002;
        public static final int imageIconImage=0x7f0a0016;
        public static final int imageViewArrow=0x7f0a0018;
        public static final int imageViewPicture=0x7f0a0014;
        public static final int imageViewStartUp=0x7f0a000d;
        public static final int linearLayoutPageIndicator=0x7f0a000b;
        public static final int linearLayoutPoiInfo=0x7f0a000c;
        public static final int linearLayoutViewpagerPOI=0x7f0a0009;
        public static final int linearLayout_action=0x7f0a000e;
        public static final int linearLayout_nav=0x7f0a0000;
        public static final int linearLayout_tailsplit=0x7f0a0019;
        public static final int loadProgressBar=0x7f0a0005;
        public static final int loadTextView=0x7f0a0006;
        public static final int maplayout=0x7f0a0004;
        public static final int progressBar=0x7f0a0007;
        public static final int scrollViewContent=0x7f0a0008;
        public static final int textViewContent=0x7f0a0017;
        public static final int textViewDesc=0x7f0a0015;
        public static final int type_all=0x7f0a0020;
        public static final int type_entertainment=0x7f0a001e;
        public static final int type_hotel=0x7f0a001b;
        public static final int type_restaurant=0x7f0a001c;
        public static final int type_shopping=0x7f0a001f;
        public static final int type_sight=0x7f0a001d;
        public static final int viewpagerPOI=0x7f0a000a;
        public static final int webViewShow=0x7f0a0003;
    }
    public static final class layout {
        public static final int activity_info=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_pin=0x7f030002;
        public static final int activity_pin_poi=0x7f030003;
        public static final int activity_start_up=0x7f030004;
        public static final int activity_text_content=0x7f030005;
        public static final int activity_view_image=0x7f030006;
        public static final int bonuspack_bubble=0x7f030007;
        public static final int pin_picture=0x7f030008;
        public static final int poi_contact_item=0x7f030009;
    }
    public static final class anim {
        public static final int in_from_left=0x7f040000;
        public static final int in_from_right=0x7f040001;
        public static final int out_to_left=0x7f040002;
        public static final int out_to_right=0x7f040003;
    }
    public static final class menu {
        public static final int info=0x7f090000;
        public static final int main=0x7f090001;
        public static final int pin=0x7f090002;
        public static final int start_up=0x7f090003;
        public static final int text_content=0x7f090004;
        public static final int view_image=0x7f090005;
    }
    public static final class string {
        public static final int action_cancel=0x7f070017;
        public static final int action_mail=0x7f070015;
        public static final int action_mail_title=0x7f070016;
        public static final int action_save=0x7f070014;
        public static final int action_settings=0x7f070008;
        public static final int action_show_type_settings=0x7f070009;
        public static final int all_title=0x7f070020;
        public static final int app_name=0x7f070007;
        public static final int call_no=0x7f070013;
        public static final int call_ok=0x7f070012;
        public static final int call_title=0x7f070011;
        public static final int entertainment_title=0x7f07001d;
        public static final int gonglue_api_host=0x7f070004;
        public static final int gonglue_api_info_page=0x7f070005;
        public static final int gonglue_api_platform=0x7f070006;
        public static final int gonglue_id=0x7f070001;
        public static final int gonglue_path=0x7f070000;
        public static final int hello_world=0x7f07000a;
        public static final int hotel_title=0x7f07001a;
        public static final int index_picture_desc=0x7f07000f;
        public static final int loading_map=0x7f07000b;
        public static final int loading_map_done=0x7f07000c;
        public static final int map_center_point_lat=0x7f070002;
        public static final int map_center_point_lon=0x7f070003;
        public static final int message_action_save=0x7f070018;
        public static final int message_action_save_already=0x7f070019;
        public static final int option_button_desc=0x7f07000e;
        public static final int picture_view_title=0x7f070010;
        public static final int restaurant_title=0x7f07001b;
        public static final int shopping_title=0x7f07001e;
        public static final int sight_title=0x7f07001c;
        public static final int test=0x7f070025;
        public static final int title_activity_main=0x7f070021;
        public static final int title_activity_pin=0x7f070022;
        public static final int title_activity_text_content=0x7f070024;
        public static final int title_activity_view_image=0x7f070023;
        public static final int title_common=0x7f07000d;
        public static final int traffic_title=0x7f07001f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int ButtonBar=0x7f080003;
        public static final int ButtonBarButton=0x7f080004;
        public static final int FullscreenTheme=0x7f080002;
    }
}
