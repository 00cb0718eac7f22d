package nl.solrilia.Solrilia;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int mapType=0x7f010003;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f040000;
        public static final int common_signin_btn_dark_text_default=0x7f040001;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040004;
        public static final int common_signin_btn_default_background=0x7f040005;
        public static final int common_signin_btn_light_text_default=0x7f040006;
        public static final int common_signin_btn_light_text_disabled=0x7f040007;
        public static final int common_signin_btn_light_text_focused=0x7f040008;
        public static final int common_signin_btn_light_text_pressed=0x7f040009;
        public static final int common_signin_btn_text_dark=0x7f04000a;
        public static final int common_signin_btn_text_light=0x7f04000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int arrow_accessory=0x7f020000;
        public static final int back_button=0x7f020001;
        public static final int cell_move=0x7f020002;
        public static final int checkbox=0x7f020003;
        public static final int checkbox_checked=0x7f020004;
        public static final int common_signin_btn_icon_dark=0x7f020005;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020006;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020007;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020008;
        public static final int common_signin_btn_icon_disabled_light=0x7f020009;
        public static final int common_signin_btn_icon_focus_dark=0x7f02000a;
        public static final int common_signin_btn_icon_focus_light=0x7f02000b;
        public static final int common_signin_btn_icon_light=0x7f02000c;
        public static final int common_signin_btn_icon_normal_dark=0x7f02000d;
        public static final int common_signin_btn_icon_normal_light=0x7f02000e;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000f;
        public static final int common_signin_btn_icon_pressed_light=0x7f020010;
        public static final int common_signin_btn_text_dark=0x7f020011;
        public static final int common_signin_btn_text_disabled_dark=0x7f020012;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020013;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020014;
        public static final int common_signin_btn_text_disabled_light=0x7f020015;
        public static final int common_signin_btn_text_focus_dark=0x7f020016;
        public static final int common_signin_btn_text_focus_light=0x7f020017;
        public static final int common_signin_btn_text_light=0x7f020018;
        public static final int common_signin_btn_text_normal_dark=0x7f020019;
        public static final int common_signin_btn_text_normal_light=0x7f02001a;
        public static final int common_signin_btn_text_pressed_dark=0x7f02001b;
        public static final int common_signin_btn_text_pressed_light=0x7f02001c;
        public static final int detail_accessory=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int ic_plusone_medium_off_client=0x7f02001f;
        public static final int ic_plusone_small_off_client=0x7f020020;
        public static final int ic_plusone_standard_off_client=0x7f020021;
        public static final int ic_plusone_tall_off_client=0x7f020022;
        public static final int info_accessory=0x7f020023;
        public static final int intro1=0x7f020024;
        public static final int intro2=0x7f020025;
        public static final int intro3=0x7f020026;
        public static final int intro4=0x7f020027;
        public static final int intro5=0x7f020028;
        public static final int intro6=0x7f020029;
        public static final int list=0x7f02002a;
        public static final int list_item_selector=0x7f02002b;
        public static final int list_white=0x7f02002c;
        public static final int logo_top=0x7f02002d;
        public static final int page_indicator=0x7f02002e;
        public static final int page_indicator_active=0x7f02002f;
        public static final int read_later_red=0x7f020030;
        public static final int read_later_red_active=0x7f020031;
        public static final int read_later_white=0x7f020032;
        public static final int refresh_red=0x7f020033;
        public static final int refresh_white=0x7f020034;
        public static final int share=0x7f020035;
        public static final int slider_indicator=0x7f020036;
        public static final int title_background=0x7f020037;
        public static final int weather_clear_black=0x7f020038;
        public static final int weather_clear_red=0x7f020039;
        public static final int weather_clouds_black=0x7f02003a;
        public static final int weather_clouds_red=0x7f02003b;
        public static final int weather_cloudy_black=0x7f02003c;
        public static final int weather_cloudy_red=0x7f02003d;
        public static final int weather_cloudy_white=0x7f02003e;
        public static final int weather_full_clouds_black=0x7f02003f;
        public static final int weather_full_clouds_red=0x7f020040;
        public static final int weather_full_rain_black=0x7f020041;
        public static final int weather_full_rain_red=0x7f020042;
        public static final int weather_lightning_black=0x7f020043;
        public static final int weather_lightning_red=0x7f020044;
        public static final int weather_mist_black=0x7f020045;
        public static final int weather_mist_red=0x7f020046;
        public static final int weather_rain_black=0x7f020047;
        public static final int weather_rain_red=0x7f020048;
        public static final int weather_snow_black=0x7f020049;
        public static final int weather_snow_red=0x7f02004a;
    }
    public static final class id {
        public static final int action_settings=0x7f0a00a1;
        public static final int activity_region_list=0x7f0a0021;
        public static final int activity_settings_list=0x7f0a0029;
        public static final int activity_tags_list=0x7f0a0034;
        public static final int activity_textsize_list=0x7f0a003b;
        public static final int activity_weather_list=0x7f0a0057;
        public static final int aboutNavigationBar=0x7f0a0005;
        public static final int aboutWebView=0x7f0a0009;
        public static final int articleBody=0x7f0a0067;
        public static final int articleCategoryHeader=0x7f0a0080;
        public static final int articleDate=0x7f0a0065;
        public static final int articleDividerBlock=0x7f0a0068;
        public static final int articleDividerBlock2=0x7f0a006c;
        public static final int articleDividerCategoryList=0x7f0a0084;
        public static final int articleDividerLine=0x7f0a0069;
        public static final int articleDividerLine2=0x7f0a006d;
        public static final int articleIntro=0x7f0a0066;
        public static final int articleIntroCategoryList=0x7f0a0083;
        public static final int articleMoreCategoryList=0x7f0a0086;
        public static final int articleMoreDividerCategoryList=0x7f0a0085;
        public static final int articleNavigationBar=0x7f0a005c;
        public static final int articleNavigationBarWrapper=0x7f0a005b;
        public static final int articlePictureCategoryList=0x7f0a0081;
        public static final int articlePictureIndicator=0x7f0a0063;
        public static final int articlePictureViewer=0x7f0a0062;
        public static final int articleScrollView=0x7f0a0060;
        public static final int articleTags=0x7f0a006a;
        public static final int articleTagsHolder=0x7f0a006b;
        public static final int articleTip=0x7f0a006e;
        public static final int articleTitle=0x7f0a0064;
        public static final int articleTitleCategoryList=0x7f0a0082;
        public static final int articleWebView=0x7f0a0061;
        public static final int articleWrapperCategoryList=0x7f0a007f;
        public static final int backButtonAbout=0x7f0a0006;
        public static final int backButtonArticle=0x7f0a005d;
        public static final int backButtonPages=0x7f0a0010;
        public static final int backButtonSettings=0x7f0a0025;
        public static final int backButtonTextSize=0x7f0a0037;
        public static final int backButtonWeather=0x7f0a003f;
        public static final int categoryArticlesListView=0x7f0a0077;
        public static final int categoryNavigationBar=0x7f0a006f;
        public static final int categoryTitle=0x7f0a0071;
        public static final int cloudsLabel=0x7f0a004d;
        public static final int cloudsValue=0x7f0a004e;
        public static final int firstArticleWrapperCategoryList=0x7f0a007c;
        public static final int firstPictureCategoryList=0x7f0a007d;
        public static final int firstTitleCategoryList=0x7f0a007e;
        public static final int fragment_category_list=0x7f0a0079;
        public static final int frontPageArticlesListView=0x7f0a008f;
        public static final int frontPageListIem=0x7f0a0016;
        public static final int frontPageListIemWrapper=0x7f0a0015;
        public static final int frontPageLogo=0x7f0a0089;
        public static final int frontPageNavigationBar=0x7f0a0087;
        public static final int fullScreenPictureViewer=0x7f0a0018;
        public static final int fullScreenViewer=0x7f0a009f;
        public static final int helpLabelCategory=0x7f0a0075;
        public static final int helpLabelFrontPage=0x7f0a008d;
        public static final int helpLabelHistory=0x7f0a0098;
        public static final int helpLabelPages=0x7f0a0013;
        public static final int helpLabelRegions=0x7f0a001c;
        public static final int helpLabelTags=0x7f0a002f;
        public static final int helpLabelWeather=0x7f0a0042;
        public static final int historyArticlesListView=0x7f0a009b;
        public static final int historyButtonHistory=0x7f0a0097;
        public static final int historyButtonReadLater=0x7f0a0096;
        public static final int historyButtonTags=0x7f0a0095;
        public static final int historyButtonWrapper=0x7f0a0094;
        public static final int historyNavigationBar=0x7f0a0091;
        public static final int historyTitle=0x7f0a0093;
        public static final int humidityLabel=0x7f0a0051;
        public static final int humidityValue=0x7f0a0052;
        public static final int hybrid=0x7f0a0000;
        public static final int introImageView=0x7f0a009c;
        public static final int introPageIndicator=0x7f0a000c;
        public static final int introPictureViewer=0x7f0a000b;
        public static final int introSkipButton=0x7f0a000d;
        public static final int lineAbout=0x7f0a0008;
        public static final int lineCategory1=0x7f0a0074;
        public static final int lineCategory2=0x7f0a0076;
        public static final int lineCategoryList=0x7f0a007b;
        public static final int lineFrontPage1=0x7f0a008c;
        public static final int lineFrontPage2=0x7f0a008e;
        public static final int lineRegion1=0x7f0a001b;
        public static final int lineRegion2=0x7f0a001d;
        public static final int lineSettings=0x7f0a0027;
        public static final int lineTags1=0x7f0a002e;
        public static final int lineTags2=0x7f0a0030;
        public static final int lineTextSize=0x7f0a0039;
        public static final int lineWeather1=0x7f0a0041;
        public static final int lineWeather2=0x7f0a0043;
        public static final int lineWeather3=0x7f0a0046;
        public static final int lineWeather4=0x7f0a0048;
        public static final int listButtonCategory=0x7f0a0070;
        public static final int listButtonFrontPage=0x7f0a0088;
        public static final int listButtonHistory=0x7f0a0092;
        public static final int listWebView=0x7f0a007a;
        public static final int none=0x7f0a0001;
        public static final int normal=0x7f0a0002;
        public static final int pagerAdapter=0x7f0a000e;
        public static final int pagerAdapterArticles=0x7f0a000a;
        public static final int pagesListView=0x7f0a0017;
        public static final int pagesNavigationBar=0x7f0a000f;
        public static final int pictureArticleSlider=0x7f0a009d;
        public static final int pictureArticleTitle=0x7f0a009e;
        public static final int pressureLabel=0x7f0a0053;
        public static final int pressureValue=0x7f0a0054;
        public static final int progressBarCategory=0x7f0a0078;
        public static final int progressBarFrontPage=0x7f0a0090;
        public static final int progressBarRegion=0x7f0a0020;
        public static final int progressBarWeather=0x7f0a0056;
        public static final int rainFallLabel=0x7f0a004f;
        public static final int rainFallValue=0x7f0a0050;
        public static final int readLaterButtonArticle=0x7f0a005f;
        public static final int readLaterListIem=0x7f0a0014;
        public static final int refreshButtonCategory=0x7f0a0072;
        public static final int refreshButtonFrontPage=0x7f0a008a;
        public static final int regionAccessoryList=0x7f0a0023;
        public static final int regionListView=0x7f0a001e;
        public static final int regionSaveButton=0x7f0a001f;
        public static final int regionTitleList=0x7f0a0022;
        public static final int regionsNavigationBar=0x7f0a0019;
        public static final int removeAllButton=0x7f0a009a;
        public static final int removeAllWrapper=0x7f0a0099;
        public static final int satellite=0x7f0a0003;
        public static final int settingsArrowList=0x7f0a002b;
        public static final int settingsButtonPages=0x7f0a0012;
        public static final int settingsListView=0x7f0a0028;
        public static final int settingsNavigationBar=0x7f0a0024;
        public static final int settingsTitleList=0x7f0a002a;
        public static final int shareButtonArticle=0x7f0a005e;
        public static final int tagsEditText=0x7f0a0031;
        public static final int tagsListView=0x7f0a0032;
        public static final int tagsNavigationBar=0x7f0a002c;
        public static final int tagsSaveButton=0x7f0a0033;
        public static final int tagsTitleList=0x7f0a0035;
        public static final int terrain=0x7f0a0004;
        public static final int textSizeArrowList=0x7f0a003d;
        public static final int textSizeListView=0x7f0a003a;
        public static final int textSizeNavigationBar=0x7f0a0036;
        public static final int textSizeTitleList=0x7f0a003c;
        public static final int text_view=0x7f0a00a0;
        public static final int titleAbout=0x7f0a0007;
        public static final int titlePages=0x7f0a0011;
        public static final int titleRegions=0x7f0a001a;
        public static final int titleSettings=0x7f0a0026;
        public static final int titleTags=0x7f0a002d;
        public static final int titleTextSize=0x7f0a0038;
        public static final int titleWeather=0x7f0a0040;
        public static final int weatherButtonCategory=0x7f0a0073;
        public static final int weatherButtonFrontPage=0x7f0a008b;
        public static final int weatherImage=0x7f0a0045;
        public static final int weatherImageList=0x7f0a0059;
        public static final int weatherListView=0x7f0a0055;
        public static final int weatherNavigationBar=0x7f0a003e;
        public static final int weatherTemperature=0x7f0a0047;
        public static final int weatherTemperatureList=0x7f0a005a;
        public static final int weatherTitleList=0x7f0a0058;
        public static final int weatherWrapper=0x7f0a0044;
        public static final int windDirectionLabel=0x7f0a004b;
        public static final int windDirectionValue=0x7f0a004c;
        public static final int windSpeedLabel=0x7f0a0049;
        public static final int windSpeedValue=0x7f0a004a;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_articles=0x7f030001;
        public static final int activity_intro=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_pages=0x7f030004;
        public static final int activity_picture_viewer=0x7f030005;
        public static final int activity_region=0x7f030006;
        public static final int activity_region_list=0x7f030007;
        public static final int activity_settings=0x7f030008;
        public static final int activity_settings_list=0x7f030009;
        public static final int activity_tags=0x7f03000a;
        public static final int activity_tags_list=0x7f03000b;
        public static final int activity_textsize=0x7f03000c;
        public static final int activity_textsize_list=0x7f03000d;
        public static final int activity_weather=0x7f03000e;
        public static final int activity_weather_list=0x7f03000f;
        public static final int fragment_article=0x7f030010;
        public static final int fragment_category=0x7f030011;
        public static final int fragment_category_list=0x7f030012;
        public static final int fragment_frontpage=0x7f030013;
        public static final int fragment_history=0x7f030014;
        public static final int fragment_intro=0x7f030015;
        public static final int fragment_picture=0x7f030016;
        public static final int fragment_picture_viewer=0x7f030017;
        public static final int text_view=0x7f030018;
    }
    public static final class menu {
        public static final int about=0x7f090000;
        public static final int picture_viewer=0x7f090001;
    }
    public static final class string {
        public static final int action_settings=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int auth_client_needs_enabling_title=0x7f070002;
        public static final int auth_client_needs_installation_title=0x7f070003;
        public static final int auth_client_needs_update_title=0x7f070004;
        public static final int auth_client_play_services_err_notification_msg=0x7f070005;
        public static final int auth_client_requested_by_msg=0x7f070006;
        public static final int auth_client_using_bad_version_title=0x7f070007;
        public static final int button_add_read_later=0x7f070008;
        public static final int button_back=0x7f070009;
        public static final int button_cancel=0x7f07000a;
        public static final int button_continue=0x7f07000b;
        public static final int button_edit_tags=0x7f07000c;
        public static final int button_ok=0x7f07000d;
        public static final int button_remove_all=0x7f07000e;
        public static final int button_remove_history=0x7f07000f;
        public static final int button_remove_read_later=0x7f070010;
        public static final int button_remove_tags=0x7f070011;
        public static final int button_save=0x7f070012;
        public static final int button_settings=0x7f070013;
        public static final int button_share_email=0x7f070014;
        public static final int button_share_facebook=0x7f070015;
        public static final int button_share_sms=0x7f070016;
        public static final int button_share_twitter=0x7f070017;
        public static final int button_skip=0x7f070018;
        public static final int common_google_play_services_enable_button=0x7f070019;
        public static final int common_google_play_services_enable_text=0x7f07001a;
        public static final int common_google_play_services_enable_title=0x7f07001b;
        public static final int common_google_play_services_install_button=0x7f07001c;
        public static final int common_google_play_services_install_text_phone=0x7f07001d;
        public static final int common_google_play_services_install_text_tablet=0x7f07001e;
        public static final int common_google_play_services_install_title=0x7f07001f;
        public static final int common_google_play_services_invalid_account_text=0x7f070020;
        public static final int common_google_play_services_invalid_account_title=0x7f070021;
        public static final int common_google_play_services_network_error_text=0x7f070022;
        public static final int common_google_play_services_network_error_title=0x7f070023;
        public static final int common_google_play_services_unknown_issue=0x7f070024;
        public static final int common_google_play_services_unsupported_date_text=0x7f070025;
        public static final int common_google_play_services_unsupported_text=0x7f070026;
        public static final int common_google_play_services_unsupported_title=0x7f070027;
        public static final int common_google_play_services_update_button=0x7f070028;
        public static final int common_google_play_services_update_text=0x7f070029;
        public static final int common_google_play_services_update_title=0x7f07002a;
        public static final int common_signin_button_text=0x7f07002b;
        public static final int common_signin_button_text_long=0x7f07002c;
        public static final int hello_world=0x7f07002d;
        public static final int label_add_tags=0x7f07002e;
        public static final int label_all_regions=0x7f07002f;
        public static final int label_and=0x7f070030;
        public static final int label_and_also=0x7f070031;
        public static final int label_area=0x7f070032;
        public static final int label_clouds=0x7f070033;
        public static final int label_humidity=0x7f070034;
        public static final int label_loading_news=0x7f070035;
        public static final int label_more=0x7f070036;
        public static final int label_more_2=0x7f070037;
        public static final int label_no_internet=0x7f070038;
        public static final int label_pressure=0x7f070039;
        public static final int label_rainFall=0x7f07003a;
        public static final int label_read_history=0x7f07003b;
        public static final int label_read_read_later=0x7f07003c;
        public static final int label_read_tags=0x7f07003d;
        public static final int label_regions=0x7f07003e;
        public static final int label_remove=0x7f07003f;
        public static final int label_remove_tags=0x7f070040;
        public static final int label_search=0x7f070041;
        public static final int label_select_page=0x7f070042;
        public static final int label_select_regions=0x7f070043;
        public static final int label_tip=0x7f070044;
        public static final int label_today=0x7f070045;
        public static final int label_windDirection=0x7f070046;
        public static final int label_windSpeed=0x7f070047;
        public static final int label_yesterday=0x7f070048;
        public static final int location_client_powered_by_google=0x7f070049;
        public static final int title_about=0x7f07004a;
        public static final int title_activity_about=0x7f07004b;
        public static final int title_activity_intro=0x7f07004c;
        public static final int title_activity_intro_fragment=0x7f07004d;
        public static final int title_activity_picture_viewer=0x7f07004e;
        public static final int title_activity_picture_viewer_fragment=0x7f07004f;
        public static final int title_front_page=0x7f070050;
        public static final int title_history=0x7f070051;
        public static final int title_manage_tags=0x7f070052;
        public static final int title_more_options=0x7f070053;
        public static final int title_no_internet=0x7f070054;
        public static final int title_pages=0x7f070055;
        public static final int title_read_later=0x7f070056;
        public static final int title_regions=0x7f070057;
        public static final int title_remove=0x7f070058;
        public static final int title_settings=0x7f070059;
        public static final int title_share=0x7f07005a;
        public static final int title_tags=0x7f07005b;
        public static final int title_tags_for_article=0x7f07005c;
        public static final int title_textsize=0x7f07005d;
        public static final int title_weather=0x7f07005e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name nl.solrilia.Solrilia:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name nl.solrilia.Solrilia:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name nl.solrilia.Solrilia:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a MapAttrs.
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link nl.solrilia.Solrilia.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name nl.solrilia.Solrilia:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    };
}
