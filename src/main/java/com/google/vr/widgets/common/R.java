package com.google.vr.widgets.common;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int white_transparent = 2131034233;
        public static final int alignment_marker_color = 2131034138;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int quantum_ic_close_white_24 = 2131165377;
        public static final int quantum_ic_cardboard_white_24 = 2131165376;
        public static final int quantum_ic_fullscreen_white_24 = 2131165378;
        public static final int quantum_ic_info_white_24 = 2131165379;
        public static final int quantum_ic_settings_white_24 = 2131165380;
        public static final int transition = 2131165387;
        public static final int rippleable = 2131165381;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int button_padding = 2131099727;
        public static final int alignment_marker_thickness = 2131099726;
        public static final int alignment_marker_height = 2131099725;
        public static final int transition_bottom_bar_height = 2131099817;
    }

    public static final class id {
        private id() {
        }

        public static final int back_button = 2131296291;
        public static final int fullscreen_back_button = 2131296365;
        public static final int divider = 2131296337;
        public static final int transition_icon = 2131296607;
        public static final int transition_switch_action = 2131296612;
        public static final int transition_question_text = 2131296610;
        public static final int transition_bottom_frame = 2131296604;
        public static final int transition_top_frame = 2131296614;
        public static final int control_layout = 2131296320;
        public static final int transition_frame = 2131296606;
        public static final int ui_back_button = 2131296617;
        public static final int ui_settings_button = 2131296618;
        public static final int transition_text = 2131296613;
        public static final int ui_alignment_marker = 2131296616;
        public static final int fullscreen_button = 2131296366;
        public static final int info_button = 2131296411;
        public static final int vr_mode_button = 2131296629;
        public static final int vrwidget_inner_view = 2131296630;
    }

    public static final class layout {
        private layout() {
        }

        public static final int settings_button = 2131427406;
        public static final int back_button = 2131427360;
        public static final int transition_view = 2131427409;
        public static final int ui_layer_with_portrait_support = 2131427411;
        public static final int ui_view_embed = 2131427412;
        public static final int ui_layer = 2131427410;
    }

    public static final class string {
        private string() {
        }

        public static final int gvr_vr_mode_component = 2131624042;
        public static final int back_button_content_description = 2131624002;
        public static final int cancel_button = 2131624008;
        public static final int dialog_vr_core_not_installed = 2131624039;
        public static final int go_to_vr_listeners_settings_button = 2131624041;
        public static final int dialog_title_vr_core_not_enabled = 2131624035;
        public static final int dialog_title_incompatible_phone = 2131624034;
        public static final int settings_button_content_description = 2131624080;
        public static final int no_browser_text = 2131624058;
        public static final int dialog_button_got_it = 2131624029;
        public static final int switch_viewer_prompt = 2131624086;
        public static final int dialog_message_incompatible_phone = 2131624031;
        public static final int dialog_button_open_help_center = 2131624030;
        public static final int go_to_playstore_button = 2131624040;
        public static final int dialog_title_vr_core_not_installed = 2131624036;
        public static final int dialog_title_warning = 2131624037;
        public static final int place_your_viewer_into_viewer_format = 2131624070;
        public static final int switch_viewer_action = 2131624085;
        public static final int dialog_vr_core_not_enabled = 2131624038;
        public static final int dialog_title = 2131624033;
        public static final int setup_button = 2131624081;
        public static final int dialog_message_no_cardboard = 2131624032;
        public static final int place_your_phone_into_cardboard = 2131624069;
    }

    public static final class style {
        private style() {
        }

        public static final int ControlButton = 2131689641;
        public static final int VrActivityTheme = 2131689775;
        public static final int UiButton = 2131689774;
        public static final int GvrDialogTheme = 2131689642;
        public static final int NoSystemUI = 2131689643;
    }
}
