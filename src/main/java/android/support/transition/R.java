package android.support.transition;

public final class R {
    public static final class attr {
        public static final int font = 2130968739;
        public static final int fontProviderAuthority = 2130968741;
        public static final int fontProviderCerts = 2130968742;
        public static final int fontProviderFetchStrategy = 2130968743;
        public static final int fontProviderFetchTimeout = 2130968744;
        public static final int fontProviderPackage = 2130968745;
        public static final int fontProviderQuery = 2130968746;
        public static final int fontStyle = 2130968747;
        public static final int fontWeight = 2130968748;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099771;
        public static final int notification_icon_bg_color = 2131099772;
        public static final int ripple_material_light = 2131099786;
        public static final int secondary_text_default_material_light = 2131099788;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165270;
        public static final int compat_button_inset_vertical_material = 2131165271;
        public static final int compat_button_padding_horizontal_material = 2131165272;
        public static final int compat_button_padding_vertical_material = 2131165273;
        public static final int compat_control_corner_material = 2131165274;
        public static final int notification_action_icon_size = 2131165351;
        public static final int notification_action_text_size = 2131165352;
        public static final int notification_big_circle_margin = 2131165353;
        public static final int notification_content_margin_start = 2131165354;
        public static final int notification_large_icon_height = 2131165355;
        public static final int notification_large_icon_width = 2131165356;
        public static final int notification_main_column_padding_top = 2131165357;
        public static final int notification_media_narrow_margin = 2131165358;
        public static final int notification_right_icon_size = 2131165359;
        public static final int notification_right_side_padding_top = 2131165360;
        public static final int notification_small_icon_background_padding = 2131165361;
        public static final int notification_small_icon_size_as_large = 2131165362;
        public static final int notification_subtext_size = 2131165363;
        public static final int notification_top_pad = 2131165364;
        public static final int notification_top_pad_large_text = 2131165365;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230898;
        public static final int notification_bg = 2131230899;
        public static final int notification_bg_low = 2131230900;
        public static final int notification_bg_low_normal = 2131230901;
        public static final int notification_bg_low_pressed = 2131230902;
        public static final int notification_bg_normal = 2131230903;
        public static final int notification_bg_normal_pressed = 2131230904;
        public static final int notification_icon_background = 2131230905;
        public static final int notification_template_icon_bg = 2131230906;
        public static final int notification_template_icon_low_bg = 2131230907;
        public static final int notification_tile_bg = 2131230908;
        public static final int notify_panel_notification_icon_bg = 2131230909;
    }

    public static final class id {
        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296288;
        public static final int actions = 2131296289;
        public static final int async = 2131296310;
        public static final int blocking = 2131296313;
        public static final int chronometer = 2131296326;
        public static final int forever = 2131296364;
        public static final int ghost_view;
        public static final int icon = 2131296368;
        public static final int icon_group = 2131296369;
        public static final int info = 2131296373;
        public static final int italic = 2131296374;
        public static final int line1 = 2131296380;
        public static final int line3 = 2131296381;
        public static final int normal = 2131296412;
        public static final int notification_background = 2131296413;
        public static final int notification_main_column = 2131296414;
        public static final int notification_main_column_container = 2131296415;
        public static final int parent_matrix;
        public static final int right_icon = 2131296470;
        public static final int right_side = 2131296471;
        public static final int save_image_matrix;
        public static final int save_non_transition_alpha;
        public static final int save_scale_type;
        public static final int tag_transition_group = 2131296517;
        public static final int text = 2131296518;
        public static final int text2 = 2131296519;
        public static final int time = 2131296525;
        public static final int title = 2131296526;
        public static final int transition_current_scene;
        public static final int transition_layout_save;
        public static final int transition_position;
        public static final int transition_scene_layoutid_cache;
        public static final int transition_transform;

        static {
            ghost_view = 2131296365;
            parent_matrix = 2131296418;
            save_image_matrix = 2131296474;
            save_non_transition_alpha = 2131296475;
            save_scale_type = 2131296476;
            transition_current_scene = 2131296534;
            transition_layout_save = 2131296535;
            transition_position = 2131296536;
            transition_scene_layoutid_cache = 2131296537;
            transition_transform = 2131296538;
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        public static final int notification_action = 2131427386;
        public static final int notification_action_tombstone = 2131427387;
        public static final int notification_template_custom_big = 2131427394;
        public static final int notification_template_icon_group = 2131427395;
        public static final int notification_template_part_chronometer = 2131427399;
        public static final int notification_template_part_time = 2131427400;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131689684;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755248;
        public static final int TextAppearance_Compat_Notification_Info = 2131755249;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755251;
        public static final int TextAppearance_Compat_Notification_Time = 2131755254;
        public static final int TextAppearance_Compat_Notification_Title = 2131755256;
        public static final int Widget_Compat_NotificationActionContainer = 2131755382;
        public static final int Widget_Compat_NotificationActionText = 2131755383;
    }

    public static final class styleable {
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = {2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968739, 2130968747, 2130968748};
    }
}
