package androidx.browser;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int browser_actions_bg_grey = 2131099692;
        public static final int browser_actions_divider_color = 2131099693;
        public static final int browser_actions_text_color = 2131099694;
        public static final int browser_actions_title_color = 2131099695;

        private color() {
        }
    }

    public static final class dimen {
        public static final int browser_actions_context_menu_max_width = 2131165274;
        public static final int browser_actions_context_menu_min_padding = 2131165275;

        private dimen() {
        }
    }

    public static final class id {
        public static final int browser_actions_header_text = 2131362047;
        public static final int browser_actions_menu_item_icon = 2131362048;
        public static final int browser_actions_menu_item_text = 2131362049;
        public static final int browser_actions_menu_items = 2131362050;
        public static final int browser_actions_menu_view = 2131362051;

        private id() {
        }
    }

    public static final class layout {
        public static final int browser_actions_context_menu_page = 2131558453;
        public static final int browser_actions_context_menu_row = 2131558454;

        private layout() {
        }
    }

    public static final class string {
        public static final int copy_toast_msg = 2131952243;
        public static final int fallback_menu_item_copy_link = 2131952495;
        public static final int fallback_menu_item_open_in_browser = 2131952496;
        public static final int fallback_menu_item_share_link = 2131952497;

        private string() {
        }
    }

    public static final class xml {
        public static final int image_share_filepaths = 2132148229;

        private xml() {
        }
    }
}
