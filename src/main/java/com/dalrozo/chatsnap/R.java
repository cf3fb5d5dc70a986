package com.dalrozo.chatsnap;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f050021;

    public static int colorAccent = 0x7f050032;

    public static int colorHint = 0x7f050033;

    public static int colorInactive = 0x7f050034;

    public static int colorPrimaryDark = 0x7f050035;

    public static int ic_launcher_background = 0x7f050071;

    public static int kakaoBg = 0x7f050072;

    public static int kakaoColorPrimaryDark = 0x7f050073;

    public static int white = 0x7f050317;

    private color() {}
  }

  public static final class dimen {
    public static int chat_max_width = 0x7f060057;

    public static int chat_other_gap = 0x7f060058;

    public static int round_radius_a = 0x7f060318;

    public static int round_radius_b = 0x7f060319;

    public static int round_radius_c = 0x7f06031a;

    private dimen() {}
  }

  public static final class drawable {
    public static int bg_add_round = 0x7f07007d;

    public static int bg_chat_a_round = 0x7f07007e;

    public static int bg_chat_b_round = 0x7f07007f;

    public static int bg_chat_c_round = 0x7f070080;

    public static int bg_search_round = 0x7f070081;

    public static int category_select_a_round = 0x7f07008a;

    public static int category_select_b_round = 0x7f07008b;

    public static int category_select_c_round = 0x7f07008c;

    public static int ic_add = 0x7f0700aa;

    public static int ic_back = 0x7f0700ac;

    public static int ic_check = 0x7f0700ad;

    public static int ic_download = 0x7f0700b0;

    public static int ic_edit_big = 0x7f0700b1;

    public static int ic_gallery = 0x7f0700b2;

    public static int ic_launcher_background = 0x7f0700b4;

    public static int ic_launcher_foreground = 0x7f0700b5;

    public static int ic_menu = 0x7f0700b9;

    public static int ic_play = 0x7f0700be;

    public static int ic_search = 0x7f0700bf;

    public static int ic_send = 0x7f0700c1;

    public static int ic_share = 0x7f0700c2;

    public static int ic_story_delete = 0x7f0700c3;

    public static int ic_system = 0x7f0700c4;

    public static int ic_user = 0x7f0700c5;

    public static int ic_user_delete = 0x7f0700c6;

    public static int ic_user_edit = 0x7f0700c7;

    public static int ic_user_no_bg = 0x7f0700c8;

    public static int ic_video = 0x7f0700c9;

    public static int icon = 0x7f0700ca;

    private drawable() {}
  }

  public static final class id {
    public static int alphaSlideBar = 0x7f08004d;

    public static int alphaTileView = 0x7f08004f;

    public static int atvColor = 0x7f080058;

    public static int brightnessSlide = 0x7f080068;

    public static int colorPickerView = 0x7f080088;

    public static int container = 0x7f08008d;

    public static int edTitle = 0x7f0800bc;

    public static int etColor = 0x7f0800c5;

    public static int etMessage = 0x7f0800c6;

    public static int etName = 0x7f0800c7;

    public static int etSearch = 0x7f0800c8;

    public static int flAdd = 0x7f0800d7;

    public static int flChat = 0x7f0800d8;

    public static int flColor = 0x7f0800d9;

    public static int flFragment = 0x7f0800da;

    public static int flFriends = 0x7f0800db;

    public static int flSave = 0x7f0800dc;

    public static int flSystem = 0x7f0800dd;

    public static int googleAd = 0x7f0800e7;

    public static int gvTheme = 0x7f0800ed;

    public static int inFriends = 0x7f0800fc;

    public static int ivAddFriend = 0x7f080104;

    public static int ivBack = 0x7f080105;

    public static int ivCheck = 0x7f080106;

    public static int ivColor = 0x7f080107;

    public static int ivCover = 0x7f080108;

    public static int ivDelete = 0x7f080109;

    public static int ivDisplay = 0x7f08010a;

    public static int ivDownload = 0x7f08010b;

    public static int ivEdit = 0x7f08010c;

    public static int ivImage = 0x7f08010d;

    public static int ivMenu = 0x7f08010e;

    public static int ivPlay = 0x7f08010f;

    public static int ivRecode = 0x7f080110;

    public static int ivSend = 0x7f080111;

    public static int ivShare = 0x7f080112;

    public static int ivThumb = 0x7f080113;

    public static int ivUser = 0x7f080114;

    public static int llChats = 0x7f080123;

    public static int llContainer = 0x7f080124;

    public static int llEditContent = 0x7f080125;

    public static int llFriend = 0x7f080126;

    public static int llFriendsGroup = 0x7f080127;

    public static int llSendContainer = 0x7f080128;

    public static int llShapeChecks = 0x7f080129;

    public static int llTitle = 0x7f08012a;

    public static int lvStory = 0x7f08012b;

    public static int pbProgress = 0x7f08019a;

    public static int svChats = 0x7f0801ec;

    public static int tsTheme = 0x7f08021b;

    public static int tvAdd = 0x7f08021c;

    public static int tvCategoryCommon = 0x7f08021d;

    public static int tvCategoryContent = 0x7f08021e;

    public static int tvCategoryMessage = 0x7f08021f;

    public static int tvCategoryTitle = 0x7f080220;

    public static int tvDate = 0x7f080221;

    public static int tvDelete = 0x7f080222;

    public static int tvEditThemeList = 0x7f080223;

    public static int tvMessage = 0x7f080224;

    public static int tvName = 0x7f080225;

    public static int tvSave = 0x7f080226;

    public static int tvTitle = 0x7f080227;

    public static int vvPlay = 0x7f080236;

    private id() {}
  }

  public static final class layout {
    public static int activity_add_friend = 0x7f0b001c;

    public static int activity_add_story = 0x7f0b001d;

    public static int activity_chat = 0x7f0b001e;

    public static int activity_edit_chat_story = 0x7f0b001f;

    public static int activity_edit_theme_list = 0x7f0b0020;

    public static int activity_main = 0x7f0b0021;

    public static int activity_recode_play_story = 0x7f0b0022;

    public static int activity_theme_edit = 0x7f0b0023;

    public static int activity_video_play = 0x7f0b0024;

    public static int adapter_chat_me = 0x7f0b0025;

    public static int adapter_chat_other = 0x7f0b0026;

    public static int adapter_chat_system = 0x7f0b0027;

    public static int adapter_edit_theme_item = 0x7f0b0028;

    public static int adapter_story = 0x7f0b0029;

    public static int adapter_user = 0x7f0b002a;

    public static int adapter_user_chk = 0x7f0b002b;

    public static int component_ad = 0x7f0b0031;

    public static int component_edit = 0x7f0b0032;

    public static int component_edit_color = 0x7f0b0033;

    public static int component_edit_shape = 0x7f0b0034;

    public static int component_edit_title = 0x7f0b0035;

    public static int component_friends = 0x7f0b0036;

    public static int component_theme_sample = 0x7f0b0037;

    public static int dialog_color_picker = 0x7f0b0048;

    public static int fragment_chat = 0x7f0b0049;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_foreground = 0x7f0d0001;

    public static int ic_launcher_round = 0x7f0d0002;

    private mipmap() {}
  }

  public static final class string {
    public static int active = 0x7f0f001b;

    public static int add = 0x7f0f001c;

    public static int add_new = 0x7f0f001d;

    public static int app_desc_0 = 0x7f0f001f;

    public static int app_desc_1 = 0x7f0f0020;

    public static int app_desc_2 = 0x7f0f0021;

    public static int app_desc_3 = 0x7f0f0022;

    public static int app_name = 0x7f0f0023;

    public static int app_simple_desc = 0x7f0f0024;

    public static int background = 0x7f0f0026;

    public static int common = 0x7f0f0031;

    public static int complete_save_file = 0x7f0f0044;

    public static int content = 0x7f0f0045;

    public static int delete = 0x7f0f0047;

    public static int delete_check = 0x7f0f0048;

    public static int display = 0x7f0f0049;

    public static int done = 0x7f0f004a;

    public static int edit = 0x7f0f004b;

    public static int example_message_0 = 0x7f0f004e;

    public static int example_message_1 = 0x7f0f004f;

    public static int example_message_2 = 0x7f0f0050;

    public static int example_message_3 = 0x7f0f0051;

    public static int example_message_4 = 0x7f0f0052;

    public static int example_message_5 = 0x7f0f0053;

    public static int example_message_6 = 0x7f0f0054;

    public static int example_message_7 = 0x7f0f0055;

    public static int example_message_8 = 0x7f0f0056;

    public static int example_message_9 = 0x7f0f0057;

    public static int friend = 0x7f0f005e;

    public static int friend_name = 0x7f0f005f;

    public static int google_ad_unit_Id = 0x7f0f0060;

    public static int icon = 0x7f0f0062;

    public static int image = 0x7f0f0064;

    public static int inactive = 0x7f0f0065;

    public static int me = 0x7f0f008d;

    public static int message = 0x7f0f008e;

    public static int name_hint = 0x7f0f00cd;

    public static int preview = 0x7f0f00e1;

    public static int process_video_message = 0x7f0f00e2;

    public static int review_desc = 0x7f0f00e3;

    public static int review_title = 0x7f0f00e4;

    public static int save = 0x7f0f00ec;

    public static int story = 0x7f0f00f4;

    public static int system = 0x7f0f00f5;

    public static int text = 0x7f0f00f6;

    public static int theme = 0x7f0f00f7;

    public static int thumbnail = 0x7f0f00f8;

    public static int title = 0x7f0f00f9;

    public static int title_hint = 0x7f0f00fa;

    public static int user = 0x7f0f00fb;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_ChatSnap = 0x7f100059;

    public static int ThemeEditTitle = 0x7f100274;

    public static int Theme_ChatSnap = 0x7f100222;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f120000;

    public static int data_extraction_rules = 0x7f120001;

    public static int file_paths = 0x7f120002;

    private xml() {}
  }
}
