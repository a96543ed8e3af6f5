package com.galbeto.fauna.cmbpay;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int cmbkb_push_bottom_in = 2130771994;
        public static final int cmbkb_push_bottom_out = 2130771995;

        private anim() {
        }
    }

    public static final class attr {
        public static final int KeyBoardType = 2130968577;
        public static final int Length = 2130968578;
        public static final int isPassword = 2130969057;

        private attr() {
        }
    }

    public static final class color {
        public static final int cmbkb_black = 2131099751;
        public static final int cmbkb_blue = 2131099752;
        public static final int cmbkb_category_divider_color = 2131099753;
        public static final int cmbkb_category_list_bg = 2131099754;
        public static final int cmbkb_category_name_gray = 2131099755;
        public static final int cmbkb_category_text_color = 2131099756;
        public static final int cmbkb_category_vertival_line = 2131099757;
        public static final int cmbkb_choose_text_color = 2131099758;
        public static final int cmbkb_contents_text = 2131099759;
        public static final int cmbkb_crimson = 2131099760;
        public static final int cmbkb_dark_red = 2131099761;
        public static final int cmbkb_encode_view = 2131099762;
        public static final int cmbkb_font_gray = 2131099763;
        public static final int cmbkb_font_red = 2131099764;
        public static final int cmbkb_gray = 2131099765;
        public static final int cmbkb_help_button_view = 2131099766;
        public static final int cmbkb_help_view = 2131099767;
        public static final int cmbkb_light_gray = 2131099768;
        public static final int cmbkb_lightblack = 2131099769;
        public static final int cmbkb_limit_buy_border_bg = 2131099770;
        public static final int cmbkb_limit_buy_green = 2131099771;
        public static final int cmbkb_limit_buy_text_bg = 2131099772;
        public static final int cmbkb_limit_buy_title_bg = 2131099773;
        public static final int cmbkb_limit_buy_title_border_bg = 2131099774;
        public static final int cmbkb_orange_line = 2131099775;
        public static final int cmbkb_possible_result_points = 2131099776;
        public static final int cmbkb_product_even_row = 2131099777;
        public static final int cmbkb_product_odd_row = 2131099778;
        public static final int cmbkb_product_options_active = 2131099779;
        public static final int cmbkb_product_options_passive = 2131099780;
        public static final int cmbkb_red = 2131099781;
        public static final int cmbkb_result_image_border = 2131099782;
        public static final int cmbkb_result_minor_text = 2131099783;
        public static final int cmbkb_result_points = 2131099784;
        public static final int cmbkb_result_text = 2131099785;
        public static final int cmbkb_result_view = 2131099786;
        public static final int cmbkb_sbc_header_text = 2131099787;
        public static final int cmbkb_sbc_header_view = 2131099788;
        public static final int cmbkb_sbc_layout_view = 2131099789;
        public static final int cmbkb_sbc_list_item = 2131099790;
        public static final int cmbkb_sbc_page_number_text = 2131099791;
        public static final int cmbkb_sbc_snippet_text = 2131099792;
        public static final int cmbkb_share_text = 2131099793;
        public static final int cmbkb_status_text = 2131099794;
        public static final int cmbkb_status_view = 2131099795;
        public static final int cmbkb_transparent = 2131099796;
        public static final int cmbkb_unchoose_text_color = 2131099797;
        public static final int cmbkb_viewfinder_frame = 2131099798;
        public static final int cmbkb_viewfinder_laser = 2131099799;
        public static final int cmbkb_viewfinder_mask = 2131099800;
        public static final int cmbkb_white = 2131099801;

        private color() {
        }
    }

    public static final class dimen {

        public static final int cmbkb_key_height = 2131165277;
        public static final int cmbkb_key_height_qwerty = 2131165278;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int cmbkb_backspace_dark_icon = 2131230826;
        public static final int cmbkb_backspace_icon = 2131230827;
        public static final int cmbkb_bg = 2131230828;
        public static final int cmbkb_btn_keyboard_key = 2131230829;
        public static final int cmbkb_btn_normal = 2131230830;
        public static final int cmbkb_btn_pressed = 2131230831;
        public static final int cmbkb_emotionstore_progresscancelbtn = 2131230832;
        public static final int cmbkb_key_delete_normal = 2131230833;
        public static final int cmbkb_list_separator = 2131230834;
        public static final int cmbkb_logo = 2131230835;
        public static final int cmbkb_shift_actived = 2131230836;
        public static final int cmbkb_shift_dark_normal = 2131230837;
        public static final int cmbkb_shift_normal = 2131230838;
        public static final int cmbkb_space = 2131230839;
        public static final int cmbkb_space_dark = 2131230840;
        public static final int cmbkb_sym_keyboard_space = 2131230841;

        public static final int pay_result_waiting = 2131230998;

        private drawable() {
        }
    }

    public static final class id {
        public static final int Normal = 2131296263;
        public static final int Number = 2131296264;
        public static final int cmbkb_contentLayout = 2131296446;
        public static final int cmbkb_ivNote = 2131296447;
        public static final int cmbkb_safeSign = 2131296448;
        public static final int cmbkb_tvComplete = 2131296449;
        public static final int cmbkb_tvLabel = 2131296450;
        public static final int cmbkb_tvNote = 2131296451;
        public static final int cmbkeyboard_view = 2131296452;
        public static final int edit_cmbinput = 2131296541;
        public static final int img = 2131296668;
        public static final int webview = 2131297099;

        private id() {
        }
    }

    public static final class layout {
        public static final int cmb_activity_main = 2131492901;
        public static final int cmbkeyboard = 2131492902;
        public static final int pay_result_waiting_layout = 2131493010;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_name = 2131820626;

        public static final int cmbkb_back = 2131820669;
        public static final int cmbkb_caption = 2131820670;
        public static final int cmbkb_finish = 2131820671;
        public static final int cmbkb_more = 2131820672;
        public static final int cmbkb_please_input = 2131820673;
        public static final int cmbkb_publickey = 2131820674;
        public static final int cmbkb_safe_input = 2131820675;

        private string() {
        }
    }

    public static final class style {
        public static final int CMBAnimBottom = 2131886311;
        public static final int CmbDialogStyle = 2131886315;
        public static final int CmbDialogStyleBottom = 2131886316;
        public static final int CmbDialogStyleBottomDark = 2131886317;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CmbEditText = {2130968577, 2130968578, 2130969057};
        public static final int CmbEditText_KeyBoardType = 0;
        public static final int CmbEditText_Length = 1;
        public static final int CmbEditText_isPassword = 2;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int cmbkb_number = 2132017152;
        public static final int cmbkb_number_symbols = 2132017153;
        public static final int cmbkb_number_with_change = 2132017154;
        public static final int cmbkb_number_with_dot = 2132017155;
        public static final int cmbkb_number_with_x = 2132017156;
        public static final int cmbkb_qwerty = 2132017157;
        public static final int cmbkb_symbols = 2132017158;

        private xml() {
        }
    }
}
