/*
 * Keeps named int constants for layout files, so code can write LayoutIds.abc_tooltip instead of a
 * number. Every field is a public static final int literal, so the compiler copies it into the
 * classes that use it, and those classes need recompiling after a value changes. Unlike
 * DrawableIds, the entries are listed in ascending value order.
 */
package app.res;

/**
 * 管理layout目录下的文件的id.
 */
public final class LayoutIds {

    /**
     * From this line through abc_tooltip, the values rise by one each, from 2131492864 to
     * 2131492891. An entry added inside this run must not reuse one of those values.
     */
    public final static int abc_action_bar_title_item = 2131492864;
    public final static int abc_action_bar_up_container = 2131492865;
    public final static int abc_action_menu_item_layout = 2131492866;
    public final static int abc_action_menu_layout = 2131492867;
    public final static int abc_action_mode_bar = 2131492868;
    public final static int abc_action_mode_close_item_material = 2131492869;
    public final static int abc_activity_chooser_view = 2131492870;
    public final static int abc_activity_chooser_view_list_item = 2131492871;
    public final static int abc_alert_dialog_button_bar_material = 2131492872;
    public final static int abc_alert_dialog_material = 2131492873;
    public final static int abc_alert_dialog_title_material = 2131492874;
    public final static int abc_cascading_menu_item_layout = 2131492875;
    public final static int abc_dialog_title_material = 2131492876;
    public final static int abc_expanded_menu_layout = 2131492877;
    public final static int abc_list_menu_item_checkbox = 2131492878;
    public final static int abc_list_menu_item_icon = 2131492879;
    public final static int abc_list_menu_item_layout = 2131492880;
    public final static int abc_list_menu_item_radio = 2131492881;
    public final static int abc_popup_menu_header_item_layout = 2131492882;
    public final static int abc_popup_menu_item_layout = 2131492883;
    public final static int abc_screen_content_include = 2131492884;
    public final static int abc_screen_simple = 2131492885;
    public final static int abc_screen_simple_overlay_action_mode = 2131492886;
    public final static int abc_screen_toolbar = 2131492887;
    public final static int abc_search_dropdown_item_icons_2line = 2131492888;
    public final static int abc_search_view = 2131492889;
    public final static int abc_select_dialog_material = 2131492890;
    public final static int abc_tooltip = 2131492891;
    /**
     * custom_dialog jumps to 2131492916, 25 above abc_tooltip's 2131492891. The values in between
     * are not held by any constant in this class.
     */
    public final static int custom_dialog = 2131492916;
    /**
     * The notification_ entries run one apart from 2131492937 to 2131492942, and the
     * select_dialog_ entries continue from 2131492943 to 2131492945.
     */
    public final static int notification_action = 2131492937;
    public final static int notification_action_tombstone = 2131492938;
    public final static int notification_template_custom_big = 2131492939;
    public final static int notification_template_icon_group = 2131492940;
    public final static int notification_template_part_chronometer = 2131492941;
    public final static int notification_template_part_time = 2131492942;
    public final static int select_dialog_item_material = 2131492943;
    public final static int select_dialog_multichoice_material = 2131492944;
    public final static int select_dialog_singlechoice_material = 2131492945;
    /**
     * This value, 2131492947, skips 2131492946, which no constant in this class holds.
     */
    public final static int support_simple_spinner_dropdown_item = 2131492947;
}
