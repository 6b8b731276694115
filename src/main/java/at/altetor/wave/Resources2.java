/*
 * Holds a table of named int ids in the nested Id class, whose values form one unbroken run: each
 * field is one more than the field declared before it, from 2131296256 for ALT up to 2131296597
 * for wrap_content. Most fields are compile-time constants set where they are declared, so the
 * compiler copies their values into any class that reads them. The remaining 45 are blank finals
 * given their values in the static initializer, which makes them ordinary static reads at run time
 * that trigger initialization of Id. Neither kind can be reassigned after class initialization.
 */
package at.altetor.wave;

public final class Resources2 {
  /**
   * Fields are declared in order of name by character code: digits and uppercase letters sort
   * ahead of '_', which sorts ahead of lowercase letters. Because values rise with declaration
   * order, a field's value also gives its place in that sorted list, since the value minus
   * 2131296256 is its zero-based index.
   */
  public static final class Id {
    /**
     * Lowest value in the run; names starting with uppercase letters sort ahead of lowercase ones,
     * so ALT through SYM occupy the first six values, 2131296256 to 2131296261.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    public static final int FUNCTION = 2131296258;
    public static final int META = 2131296259;
    public static final int SHIFT = 2131296260;
    public static final int SYM = 2131296261;
    /**
     * '0' sorts before '_', so action0 at 2131296262 precedes action_about at 2131296263 and the
     * rest of the action_ names.
     */
    public static final int action0 = 2131296262;
    public static final int action_about = 2131296263;
    public static final int action_bar = 2131296264;
    public static final int action_bar_activity_content = 2131296265;
    public static final int action_bar_container = 2131296266;
    public static final int action_bar_root = 2131296267;
    public static final int action_bar_spinner = 2131296268;
    public static final int action_bar_subtitle = 2131296269;
    public static final int action_bar_title = 2131296270;
    public static final int action_button = 2131296271;
    public static final int action_container = 2131296272;
    public static final int action_context_bar = 2131296273;
    public static final int action_divider = 2131296274;
    public static final int action_image = 2131296275;
    public static final int action_menu_divider = 2131296276;
    public static final int action_menu_presenter = 2131296277;
    public static final int action_mode_bar = 2131296278;
    public static final int action_mode_bar_stub = 2131296279;
    public static final int action_mode_close_button = 2131296280;
    public static final int action_privacy = 2131296281;
    public static final int action_settings = 2131296282;
    public static final int action_text = 2131296283;
    public static final int actions = 2131296284;
    public static final int activity_chooser_view_content = 2131296285;
    public static final int add = 2131296286;
    public static final int adjust_height = 2131296287;
    public static final int adjust_width = 2131296288;
    public static final int alertTitle = 2131296289;
    public static final int all = 2131296290;
    public static final int always = 2131296291;
    public static final int amu_text = 2131296292;
    public static final int appointment_container = 2131296293;
    /**
     * Blank final, set in the static block to 2131296294: the slot between appointment_container
     * at 2131296293 and async at 2131296295, keeping the run unbroken.
     */
    public static final int arrowImageView;
    public static final int async = 2131296295;
    public static final int auto = 2131296296;
    public static final int barrier = 2131296297;
    public static final int baseUrl = 2131296298;
    public static final int beginning = 2131296299;
    public static final int blocking = 2131296300;
    public static final int bottom = 2131296301;
    public static final int bottom_controls = 2131296302;
    public static final int bureau_address = 2131296303;
    public static final int bureau_district = 2131296304;
    public static final int bureau_name = 2131296305;
    public static final int buttonPanel = 2131296306;
    /**
     * This and the next field are blank finals set to 2131296307 and 2131296308, between
     * buttonPanel at 2131296306 and calendar_view at 2131296309; 'P' sorts ahead of '_', which
     * puts buttonPanel first.
     */
    public static final int button_record_voice;
    public static final int button_send_message;
    public static final int calendar_view = 2131296309;
    public static final int cancel_action = 2131296310;
    /**
     * Nine consecutive blank finals, card_button1 through card_title, take 2131296311 to
     * 2131296319 from the static block, filling the gap after cancel_action at 2131296310 and
     * before center at 2131296320.
     */
    public static final int card_button1;
    public static final int card_button1_divider;
    public static final int card_button2;
    public static final int card_button2_divider;
    public static final int card_button3;
    public static final int card_button3_divider;
    public static final int card_image;
    public static final int card_subtitle;
    public static final int card_title;
    public static final int center = 2131296320;
    public static final int center_horizontal = 2131296321;
    public static final int center_vertical = 2131296322;
    public static final int chains = 2131296323;
    public static final int change_button = 2131296324;
    public static final int checkbox = 2131296325;
    public static final int chronometer = 2131296326;
    public static final int clip_horizontal = 2131296327;
    public static final int clip_vertical = 2131296328;
    public static final int collapseActionView = 2131296329;
    public static final int confirmation_container = 2131296330;
    public static final int contact_container = 2131296331;
    public static final int container = 2131296332;
    public static final int containerDepartures1 = 2131296333;
    public static final int containerDepartures2 = 2131296334;
    public static final int containerDirection1 = 2131296335;
    public static final int containerDirection2 = 2131296336;
    public static final int contentPanel = 2131296337;
    public static final int contentWithBackground = 2131296338;
    public static final int content_wave_route_detail_list = 2131296339;
    /**
     * Blank final set to 2131296340; it follows content_wave_route_detail_list at 2131296339
     * because 'a' sorts before 'i' at the first differing character, and precedes coordinator at
     * 2131296341.
     */
    public static final int content_with_background;
    public static final int coordinator = 2131296341;
    public static final int custom = 2131296342;
    public static final int customPanel = 2131296343;
    public static final int dark = 2131296344;
    public static final int dataBinding = 2131296345;
    public static final int decor_content_parent = 2131296346;
    public static final int decorated_disabled = 2131296347;
    public static final int default_activity_button = 2131296348;
    public static final int defaults = 2131296349;
    public static final int design_bottom_sheet = 2131296350;
    public static final int design_menu_item_action_area = 2131296351;
    public static final int design_menu_item_action_area_stub = 2131296352;
    public static final int design_menu_item_text = 2131296353;
    public static final int design_navigation_view = 2131296354;
    public static final int dialog_container = 2131296355;
    public static final int dimensions = 2131296356;
    public static final int direct = 2131296357;
    public static final int direction1time1 = 2131296358;
    public static final int direction1time2 = 2131296359;
    public static final int direction1time3 = 2131296360;
    public static final int direction2time1 = 2131296361;
    public static final int direction2time2 = 2131296362;
    public static final int direction2time3 = 2131296363;
    public static final int disableHome = 2131296364;
    public static final int edit_contact = 2131296365;
    public static final int edit_query = 2131296366;
    public static final int email_input = 2131296367;
    public static final int end = 2131296368;
    /**
     * endLabel and endTimeLabel are blank finals holding 2131296369 and 2131296370; uppercase 'L'
     * and 'T' sort before '_', so both sit between end at 2131296368 and end_padder at 2131296371.
     */
    public static final int endLabel;
    public static final int endTimeLabel;
    public static final int end_padder = 2131296371;
    public static final int enterAlways = 2131296372;
    public static final int enterAlwaysCollapsed = 2131296373;
    public static final int exitUntilCollapsed = 2131296374;
    public static final int expand_activities_button = 2131296375;
    public static final int expanded_menu = 2131296376;
    public static final int feedbackText = 2131296377;
    public static final int fill = 2131296378;
    public static final int fill_horizontal = 2131296379;
    public static final int fill_vertical = 2131296380;
    public static final int first_name_input = 2131296381;
    public static final int fixed = 2131296382;
    public static final int forever = 2131296383;
    public static final int fragment = 2131296384;
    public static final int friday = 2131296385;
    public static final int ghost_view = 2131296386;
    public static final int gone = 2131296387;
    public static final int home = 2131296388;
    public static final int homeAsUp = 2131296389;
    public static final int horizontal = 2131296390;
    public static final int hybrid = 2131296391;
    public static final int icon = 2131296392;
    public static final int icon_group = 2131296393;
    public static final int icon_only = 2131296394;
    public static final int ifRoom = 2131296395;
    public static final int image = 2131296396;
    public static final int imageViewWalking = 2131296397;
    /**
     * Blank final set to 2131296398, between imageViewWalking at 2131296397 and
     * image_view_arrow_bottom at 2131296399; as a non-constant it cannot serve as a switch case
     * label or an annotation value, unlike its constant neighbours.
     */
    public static final int image_view;
    public static final int image_view_arrow_bottom = 2131296399;
    public static final int image_view_pin_icon = 2131296400;
    public static final int img_view_about_logo = 2131296401;
    public static final int indicator_container = 2131296402;
    public static final int info = 2131296403;
    /**
     * Blank final set to 2131296404, between info at 2131296403 and intro_btn_finish at
     * 2131296405.
     */
    public static final int input_text_field;
    public static final int intro_btn_finish = 2131296405;
    public static final int intro_btn_next = 2131296406;
    public static final int intro_btn_skip = 2131296407;
    public static final int invisible = 2131296408;
    public static final int italic = 2131296409;
    public static final int item_touch_helper_previous_elevation = 2131296410;
    public static final int item_wrapper = 2131296411;
    public static final int largeLabel = 2131296412;
    public static final int last_name_input = 2131296413;
    public static final int left = 2131296414;
    public static final int light = 2131296415;
    public static final int line1 = 2131296416;
    public static final int line3 = 2131296417;
    /**
     * Blank final set to 2131296418; '3' sorts before 'L', so line3 at 2131296417 comes first and
     * lineSymbol at 2131296419 follows.
     */
    public static final int lineLabel;
    public static final int lineSymbol = 2131296419;
    /**
     * Blank final set to 2131296420, after lineSymbol and before linesOverviewContainer at
     * 2131296421, since lowercase 'a' sorts after 'S' and before 's'.
     */
    public static final int linear_layout_container;
    public static final int linesOverviewContainer = 2131296421;
    public static final int listMode = 2131296422;
    public static final int list_entry = 2131296423;
    public static final int list_item = 2131296424;
    public static final int load_button = 2131296425;
    public static final int main_layout = 2131296426;
    public static final int map = 2131296427;
    /**
     * Blank finals map_bottom_attribution and map_view receive 2131296428 and 2131296429, bridging
     * map at 2131296427 and masked at 2131296430.
     */
    public static final int map_bottom_attribution;
    public static final int map_view;
    public static final int masked = 2131296430;
    public static final int match_parent = 2131296431;
    public static final int mcv_pager = 2131296432;
    public static final int media_actions = 2131296433;
    public static final int message = 2131296434;
    /**
     * Three blank finals, message_listbutton, message_listview and messages_list, get 2131296435
     * to 2131296437; '_' sorts before 's', so both message_ names precede messages_list.
     */
    public static final int message_listbutton;
    public static final int message_listview;
    public static final int messages_list;
    public static final int middle = 2131296438;
    public static final int mini = 2131296439;
    public static final int monday = 2131296440;
    public static final int month = 2131296441;
    public static final int multiply = 2131296442;
    public static final int navigation_header_container = 2131296443;
    public static final int never = 2131296444;
    public static final int none = 2131296445;
    public static final int normal = 2131296446;
    public static final int notification_background = 2131296447;
    public static final int notification_main_column = 2131296448;
    public static final int notification_main_column_container = 2131296449;
    public static final int onAttachStateChangeListener = 2131296450;
    public static final int onDateChanged = 2131296451;
    /**
     * onboarding_image, onboarding_text and onboarding_title are blank finals holding 2131296452
     * to 2131296454; lowercase 'b' sorts after the 'A' and 'D' of the two earlier names starting
     * with on.
     */
    public static final int onboarding_image;
    public static final int onboarding_text;
    public static final int onboarding_title;
    public static final int other_months = 2131296455;
    public static final int out_of_range = 2131296456;
    /**
     * Blank final set to 2131296457, between out_of_range at 2131296456 and packed at 2131296458.
     */
    public static final int ozone_view;
    public static final int packed = 2131296458;
    public static final int page_indicator = 2131296459;
    public static final int parallax = 2131296460;
    public static final int parent = 2131296461;
    public static final int parentPanel = 2131296462;
    public static final int parent_matrix = 2131296463;
    public static final int percent = 2131296464;
    public static final int pin = 2131296465;
    public static final int progress_circular = 2131296466;
    public static final int progress_horizontal = 2131296467;
    /**
     * From progress_indicator at 2131296468 to quick_reply_text at 2131296473, blank finals and
     * constants interleave: only quick_reply_left_space at 2131296470 and quick_reply_right_space
     * at 2131296472 are initialized in place, yet the values still step by one.
     */
    public static final int progress_indicator;
    public static final int quick_reply_border;
    public static final int quick_reply_left_space = 2131296470;
    public static final int quick_reply_recycler;
    public static final int quick_reply_right_space = 2131296472;
    public static final int quick_reply_text;
    public static final int radio = 2131296474;
    /**
     * recording_circle_view and recycler are blank finals at 2131296475 and 2131296476, between
     * radio at 2131296474 and right at 2131296477.
     */
    public static final int recording_circle_view;
    public static final int recycler;
    public static final int right = 2131296477;
    public static final int right_icon = 2131296478;
    public static final int right_side = 2131296479;
    /**
     * Blank final set to 2131296480, between right_side at 2131296479 and satellite at 2131296481.
     */
    public static final int route_detail_list;
    public static final int satellite = 2131296481;
    public static final int saturday = 2131296482;
    public static final int save_button = 2131296483;
    public static final int save_image_matrix = 2131296484;
    public static final int save_non_transition_alpha = 2131296485;
    public static final int save_scale_type = 2131296486;
    public static final int screen = 2131296487;
    public static final int scroll = 2131296488;
    public static final int scrollIndicatorDown = 2131296489;
    public static final int scrollIndicatorUp = 2131296490;
    public static final int scrollView = 2131296491;
    public static final int scrollable = 2131296492;
    public static final int search_badge = 2131296493;
    public static final int search_bar = 2131296494;
    public static final int search_button = 2131296495;
    public static final int search_close_btn = 2131296496;
    public static final int search_edit_frame = 2131296497;
    public static final int search_go_btn = 2131296498;
    public static final int search_mag_icon = 2131296499;
    public static final int search_plate = 2131296500;
    public static final int search_src_text = 2131296501;
    public static final int search_voice_btn = 2131296502;
    public static final int select_dialog_listview = 2131296503;
    public static final int shareButton = 2131296504;
    public static final int shortcut = 2131296505;
    public static final int showCustom = 2131296506;
    public static final int showHome = 2131296507;
    public static final int showTitle = 2131296508;
    public static final int smallLabel = 2131296509;
    public static final int snackbar_action = 2131296510;
    public static final int snackbar_text = 2131296511;
    public static final int snap = 2131296512;
    public static final int spacer = 2131296513;
    public static final int split_action_bar = 2131296514;
    public static final int spread = 2131296515;
    public static final int spread_inside = 2131296516;
    public static final int src_atop = 2131296517;
    public static final int src_in = 2131296518;
    public static final int src_over = 2131296519;
    public static final int standard = 2131296520;
    public static final int start = 2131296521;
    /**
     * startLabel and startTimeLabel are blank finals at 2131296522 and 2131296523, after start at
     * 2131296521 and before status_bar_latest_event_content at 2131296524, since 'r' sorts before
     * 't' at the fourth character.
     */
    public static final int startLabel;
    public static final int startTimeLabel;
    public static final int status_bar_latest_event_content = 2131296524;
    public static final int submenuarrow = 2131296525;
    public static final int submit_area = 2131296526;
    public static final int subtitle = 2131296527;
    public static final int subtitle_cw = 2131296528;
    public static final int subtitle_subzero = 2131296529;
    public static final int sunday = 2131296530;
    public static final int tabMode = 2131296531;
    public static final int tag_transition_group = 2131296532;
    public static final int terrain = 2131296533;
    public static final int text = 2131296534;
    public static final int text2 = 2131296535;
    public static final int textDirection1 = 2131296536;
    public static final int textDirection2 = 2131296537;
    public static final int textImplementationHeader = 2131296538;
    /**
     * textImpressumContent, textImpressumHeader and textLicensesContent are blank finals at
     * 2131296539 to 2131296541, while textLicensesHeader right after them is a constant at
     * 2131296542, so the two Licenses fields differ in whether readers inline their values.
     */
    public static final int textImpressumContent;
    public static final int textImpressumHeader;
    public static final int textLicensesContent;
    public static final int textLicensesHeader = 2131296542;
    public static final int textSpacerNoButtons = 2131296543;
    public static final int textSpacerNoTitle = 2131296544;
    public static final int textStationMinutes = 2131296545;
    public static final int textStationName = 2131296546;
    /**
     * Blank final set to 2131296547, between textStationName at 2131296546 and textVersionHeader
     * at 2131296548.
     */
    public static final int textVersion;
    public static final int textVersionHeader = 2131296548;
    public static final int textWatcher = 2131296549;
    public static final int text_input_password_toggle = 2131296550;
    /**
     * Blank final set to 2131296551, between text_input_password_toggle at 2131296550 and
     * text_route_detail_duration at 2131296552.
     */
    public static final int text_message;
    public static final int text_route_detail_duration = 2131296552;
    public static final int text_route_detail_overview = 2131296553;
    public static final int text_view_examples_01 = 2131296554;
    public static final int text_view_examples_02 = 2131296555;
    public static final int text_view_examples_03 = 2131296556;
    public static final int text_view_examples_04 = 2131296557;
    public static final int text_view_examples_05 = 2131296558;
    /**
     * Blank final set to 2131296559; '0' sorts before 'c', so it follows text_view_examples_05 at
     * 2131296558, and it precedes textinput_counter at 2131296560, whose 'i' sorts after '_'.
     */
    public static final int text_view_examples_container;
    public static final int textinput_counter = 2131296560;
    public static final int textinput_error = 2131296561;
    public static final int thursday = 2131296562;
    public static final int time = 2131296563;
    /**
     * Blank final set to 2131296564, between time at 2131296563 and time_recycler at 2131296565.
     */
    public static final int time_item;
    public static final int time_recycler = 2131296565;
    public static final int title = 2131296566;
    public static final int titleDividerNoCustom = 2131296567;
    public static final int title_cw = 2131296568;
    public static final int title_template = 2131296569;
    public static final int toolbar = 2131296570;
    public static final int top = 2131296571;
    public static final int topPanel = 2131296572;
    public static final int totalTimeLabel = 2131296573;
    public static final int touch_outside = 2131296574;
    public static final int transition_current_scene = 2131296575;
    public static final int transition_layout_save = 2131296576;
    public static final int transition_position = 2131296577;
    public static final int transition_scene_layoutid_cache = 2131296578;
    public static final int transition_transform = 2131296579;
    public static final int tuesday = 2131296580;
    public static final int uniform = 2131296581;
    public static final int up = 2131296582;
    public static final int useLogo = 2131296583;
    public static final int vertical = 2131296584;
    public static final int view_offset_helper = 2131296585;
    public static final int view_pager_container = 2131296586;
    public static final int visible = 2131296587;
    /**
     * Last blank final in declaration order, 2131296588, between visible at 2131296587 and
     * weblink_cw at 2131296589.
     */
    public static final int walkImageView;
    public static final int weblink_cw = 2131296589;
    public static final int webview = 2131296590;
    public static final int wednesday = 2131296591;
    public static final int week = 2131296592;
    public static final int wide = 2131296593;
    public static final int window = 2131296594;
    public static final int withText = 2131296595;
    public static final int wrap = 2131296596;
    /**
     * Highest value, 2131296597, ending a run of 342 consecutive values that starts at ALT.
     */
    public static final int wrap_content = 2131296597;

    static {
      // Runs once when Id is initialized and gives each of the 45 blank finals its one value; the
      // compiler rejects the class if any of them is left unassigned or assigned twice. The
      // assignments follow declaration order, so values ascend from 2131296294 here to 2131296588
      // at the end.
      arrowImageView = 2131296294;
      button_record_voice = 2131296307;
      button_send_message = 2131296308;
      card_button1 = 2131296311;
      card_button1_divider = 2131296312;
      card_button2 = 2131296313;
      card_button2_divider = 2131296314;
      card_button3 = 2131296315;
      card_button3_divider = 2131296316;
      card_image = 2131296317;
      card_subtitle = 2131296318;
      card_title = 2131296319;
      content_with_background = 2131296340;
      endLabel = 2131296369;
      endTimeLabel = 2131296370;
      image_view = 2131296398;
      input_text_field = 2131296404;
      lineLabel = 2131296418;
      linear_layout_container = 2131296420;
      map_bottom_attribution = 2131296428;
      map_view = 2131296429;
      message_listbutton = 2131296435;
      message_listview = 2131296436;
      messages_list = 2131296437;
      onboarding_image = 2131296452;
      onboarding_text = 2131296453;
      onboarding_title = 2131296454;
      ozone_view = 2131296457;
      progress_indicator = 2131296468;
      quick_reply_border = 2131296469;
      quick_reply_recycler = 2131296471;
      quick_reply_text = 2131296473;
      recording_circle_view = 2131296475;
      recycler = 2131296476;
      route_detail_list = 2131296480;
      startLabel = 2131296522;
      startTimeLabel = 2131296523;
      textImpressumContent = 2131296539;
      textImpressumHeader = 2131296540;
      textLicensesContent = 2131296541;
      textVersion = 2131296547;
      text_message = 2131296551;
      text_view_examples_container = 2131296559;
      time_item = 2131296564;
      walkImageView = 2131296588;
    }
  }
}
