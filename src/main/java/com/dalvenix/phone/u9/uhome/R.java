package com.dalvenix.phone.u9.uhome;

public final class R {

    public static final class anim {
        public static final int loading_animation=0x7f040004;
        public static final int title_anim_in=0x7f040010;

        public static final int pop_down=0x7f040007;
        public static final int pop_up=0x7f040008;



        public static final int dialog_enter=0x7f040002;
        public static final int dialog_exit=0x7f040003;
        public static final int push_left_in=0x7f04000b;
        public static final int push_left_out=0x7f04000c;
        public static final int push_right_in=0x7f04000d;
        public static final int push_right_out=0x7f04000e;
        public static final int abc_slide_in_right=0x7f040000;
        public static final int abc_slide_out_right=0x7f040001;
        public static final int prt_reverse_anim=0x7f040009;
        public static final int prt_rotating_anim=0x7f04000a;
        public static final int menu_anim_in=0x7f040005;
        public static final int menu_anim_out=0x7f040006;
        public static final int simplehud_progressbar=0x7f04000f;
    }
    public static final class array {
        public static final int function_menu=0x7f0b000a;
        public static final int function_menu2=0x7f0b000b;
        public static final int chajian=0x7f0b0003;

        public static final int shipinchajian=0x7f0b0004;
        public static final int jazzy_effects=0x7f0b0000;
        public static final int dont_show_service=0x7f0b0002;
        public static final int wushebei=0x7f0b0005;

        public static final int shipintype=0x7f0b0006;

        public static final int type=0x7f0b0007;
        public static final int wuyemodel=0x7f0b0008;

        public static final int xinshengleixing=0x7f0b0001;
        public static final int gplus_colors=0x7f0b0009;

        public static final int equipmenttype=0x7f0b000e;
        public static final int fstatu=0x7f0b000c;
        public static final int plugintype=0x7f0b000d;

        public static final int callrecord_tab=0x7f0b0011;

        public static final int record_tabs=0x7f0b000f;
        public static final int register_cardtype=0x7f0b0010;
    }
    public static final class attr {
        public static final int title=0x7f010000;
        public static final int titleTextSize=0x7f010001;
        public static final int titleTextColor=0x7f010002;
        public static final int leftText=0x7f010003;
        public static final int leftTitleTextSize=0x7f010004;
        public static final int leftTextColor=0x7f010005;
        public static final int leftBackground=0x7f010006;
        public static final int leftBackBackground=0x7f010007;
        public static final int rightText=0x7f010008;
        public static final int rightTitleTextSize=0x7f010009;
        public static final int rightTextColor=0x7f01000a;
        public static final int rightBackground=0x7f01000b;
        public static final int rightSearchBackground=0x7f01000c;
        public static final int topBarBackground=0x7f01000d;
        public static final int bottomImageOne=0x7f01000e;
        public static final int bottomImageTwo=0x7f01000f;
        public static final int bottomImageThree=0x7f010010;
        public static final int bottomImageFour=0x7f010011;
        public static final int bottomTextOne=0x7f010012;
        public static final int bottomTextTwo=0x7f010013;
        public static final int bottomTextThree=0x7f010014;
        public static final int bottomTextFour=0x7f010015;
        public static final int bottomTextColor=0x7f010017;
        public static final int bottomTextSize=0x7f010016;
        public static final int bottomNumber=0x7f010018;
        public static final int bottomBarBackground=0x7f010019;
        public static final int shape=0x7f01001a;
        public static final int svg_raw_resource=0x7f01001b;
        public static final int rectangle_raduis=0x7f01001c;

        public static final int underlineColor=0x7f01001e;
        public static final int dividerColor=0x7f01001f;
        public static final int indicatorColor=0x7f01001d;
        public static final int indicatorHeight=0x7f010020;
        public static final int underlineHeight=0x7f010021;
        public static final int dividerPadding=0x7f010022;
        public static final int tabPaddingLeftRight=0x7f010023;
        public static final int scrollOffset=0x7f010024;
        public static final int shouldExpand=0x7f010026;
        public static final int tabBackground=0x7f010025;
        public static final int textAllCaps=0x7f010027;
        public static final int scrollHeadView=0x7f010028;
        public static final int scrollContentView=0x7f010029;
        public static final int scrollZoomView=0x7f01002a;
        public static final int listHeadView=0x7f01002b;
        public static final int isHeadParallax=0x7f01002c;
        public static final int headerView=0x7f01002d;
        public static final int zoomView=0x7f01002f;
        public static final int contentView=0x7f01002e;
        public static final int isHeaderParallax=0x7f010030;
        public static final int edgeeffect_color=0x7f010031;

        public static final int rv_alpha=0x7f010032;
        public static final int rv_framerate=0x7f010033;
        public static final int rv_rippleDuration=0x7f010034;
        public static final int rv_zoomDuration=0x7f010035;
        public static final int rv_color=0x7f010036;
        public static final int rv_centered=0x7f010037;
        public static final int rv_type=0x7f010038;
        public static final int rv_ripplePadding=0x7f010039;
        public static final int rv_zoom=0x7f01003a;
        public static final int rv_zoomScale=0x7f01003b;

        public static final int sidebuffer = 0x7f01003c;
        public static final int timeSpan=0x7f01003d;
        public static final int activeColor=0x7f01003e;
        public static final int inactiveColor=0x7f01003f;
        public static final int radius=0x7f010040;
        public static final int spacing=0x7f010041;
        public static final int centered=0x7f010042;
        public static final int fadeOut=0x7f010043;
        public static final int inactiveType=0x7f010044;
        public static final int activeType=0x7f010045;
        public static final int snap=0x7f010046;

        public static final int spbStyle = 0x7f010047;
        public static final int spb_color = 0x7f010048;
        public static final int spb_stroke_width = 0x7f010049;
        public static final int spb_stroke_separator_length = 0x7f01004a;
        public static final int spb_sections_count = 0x7f01004b;
        public static final int spb_speed = 0x7f01004c;
        public static final int spb_progressiveStart_speed = 0x7f01004d;
        public static final int spb_progressiveStop_speed = 0x7f01004e;
        public static final int spb_interpolator = 0x7f01004f;
        public static final int spb_reversed = 0x7f010050;
        public static final int spb_mirror_mode = 0x7f010051;
        public static final int spb_colors = 0x7f010052;
        public static final int spb_progressiveStart_activated = 0x7f010053;
        public static final int spb_background = 0x7f010054;
        public static final int spb_generate_background_with_colors = 0x7f010055;
        public static final int spb_gradients = 0x7f010056;

        public static final int drag_view_id=0x7f010057;
        public static final int shadow_view_id=0x7f010058;
        public static final int drag_limit=0x7f010059;
        public static final int drag_position=0x7f01005a;
        public static final int style=0x7f01005b;
        public static final int fadeEnabled=0x7f01005c;
        public static final int outlineEnabled=0x7f01005d;
        public static final int outlineColor=0x7f01005e;
        public static final int vpiCirclePageIndicatorStyle =0x7f01005f;
        public static final int selectedColor=0x7f010060;
        public static final int strokeWidth=0x7f010061;
        public static final int unselectedColor=0x7f010062;
        public static final int direction=0x7f010063;
        public static final int handle=0x7f010064;
        public static final int content=0x7f010065;



        public static final int allowSingleTap=0x7f010068;
        public static final int animateOnClick=0x7f010069;
        public static final int topOffset=0x7f010067;
        public static final int bottomOffset=0x7f010066;
    }
    public static final class bool {
        public static final int spb_default_reversed = 0x7f0d0000;
        public static final int spb_default_mirror_mode = 0x7f0d0001;
        public static final int spb_default_progressiveStart_activated = 0x7f0d0002;

    }
    public static final class color{
        public static final int gray_bg=0x7f0900fe;
        public static final int gray_bg1=0x7f0900ff;
        public static final int gray_bg2=0x7f090100;
        public static final int gray_bg3=0x7f090101;
        public static final int gray_bg4=0x7f090102;
        public static final int gray_border_bg=0x7f090103;
        public static final int gray_divider_bg=0x7f090105;
        public static final int orange_font=0x7f0900fd;
        public static final int red_bg=0x7f0900f4;
        public static final int red_bg2=0x7f0900f5;
        public static final int yellow_bg=0x7f0900f8;
        public static final int deeppink_bg=0x7f0900f3;
        public static final int white_bg=0x7f0900f9;

        public static final int azure_bg=0x7f0900fb;
        public static final int green_bg=0x7f090104;
        public static final int tran_orange_bg=0x7f0900f7;
        public static final int tran_white=0x7f0900fa;
        public static final int blue_bg=0x7f0900fc;

        public static final int black_bg=0x7f090108;
        public static final int transparent_bg3=0x7f090107;
        public static final int transparent_bg2=0x7f090106;
        public static final int spb_default_color=0x7f090109;
        public static final int messagecenter_colorlist_selector=0x7f09010b;
        public static final int btn_confirmcode_selector=0x7f09010a;

        public static final int transparent=0x7f090017;
        public static final int accent=0x7f0900ef;
        public static final int accentLight=0x7f0900f0;
        public static final int primary=0x7f0900ed;
        public static final int primaryDark=0x7f0900ee;
        public static final int background_tab_pressed=0x7f0900f6;
        public static final int default_edgeeffect_color=0x7f0900f1;
        public static final int pink_bg=0x7f0900f2;

        public static final int bg_baby_blue=0x7f0900dd;

        public static final int disabled_text_color=0x7f0900e5;

        public static final int bg_color=0x7f090002;

        public static final int transparent_bg=0x7f0900ec;
        public static final int header=0x7f09001b;
        public static final int grgray=0x7f09001c;

        public static final int textColorforCheckBox=0x7f090025;
        public static final int TextColorBlack=0x7f09001e;
        public static final int ToastBgColor=0x7f090021;
        public static final int TextColorWhite=0x7f09001f;
        public static final int TextColorGray=0x7f090020;

        public static final int green1=0x7f090030;
        public static final int orange1=0x7f09002f;


        public static final int huise=0x7f09002d;
        public static final int qianhuise=0x7f09002e;

        public static final int red_jiu=0x7f090034;
        public static final int white=0x7f090035;


        public static final int orange_bg=0x7f0900ea;
        public static final int orange_bg2=0x7f0900eb;

        public static final int blue_pre=0x7f0900da;
        public static final int bg_bule=0x7f0900e3;
        public static final int bg_red=0x7f0900e4;
        public static final int gray_bottom_bg=0x7f0900e8;
        public static final int gray_bottom_divider_bg=0x7f0900e9;

        public static final int transparent_background=0x7f0900e2;

        public static final int numberpanel_background=0x7f0900e1;
        public static final int menu_btn=0x7f0900df;
        public static final int menu_btn_chk=0x7f0900e0;
        public static final int dialog_tiltle_blue=0x7f09002c;
        public static final int dialog_line_bg=0x7f0900d3;
        public static final int huishenghuo_nor=0x7f090032;
        public static final int huishenghuo_push=0x7f090033;
        public static final int translucent_black=0x7f0900de;
        public static final int half_black=0x7f0900d9;
        public static final int little_black=0x7f0900d7;
        public static final int little_txt_black=0x7f0900d8;
        public static final int bottom_black=0x7f0900d6;
        public static final int footer_gray=0x7f0900d5;
        public static final int top_blue=0x7f0900d4;
        public static final int moshi=0x7f0900ca;
        public static final int order_title1=0x7f0900c8;
        public static final int order_title2=0x7f0900c9;
        public static final int shang_jia_color1=0x7f0900c7;
        public static final int danghui=0x7f0900e7;
        public static final int bg_dg_black=0x7f0900db;
        public static final int bg_dg_blue=0x7f0900dc;
        public static final int item_down=0x7f0900cd;
        public static final int item_open=0x7f0900cf;
        public static final int textcolor=0x7f0900cb;
        public static final int line=0x7f0900d0;
        public static final int line1=0x7f0900d1;
        public static final int line2=0x7f0900d2;
        public static final int list_pan=0x7f0900ce;

        public static final int order_color=0x7f0900c6;
        public static final int beijin=0x7f0900cc;

        public static final int verdancy=0x7f0900e6;

        public static final int com_sina_weibo_sdk_blue=0x7f090000;
        public static final int com_sina_weibo_sdk_loginview_text_color=0x7f090001;


        public static final int contents_text=0x7f090003;
        public static final int encode_view=0x7f090004;
        public static final int help_button_view=0x7f090005;
        public static final int help_view=0x7f090006;
        public static final int possible_result_points=0x7f090007;
        public static final int result_image_border=0x7f090008;
        public static final int result_minor_text=0x7f090009;
        public static final int result_points=0x7f09000a;
        public static final int result_text=0x7f09000b;
        public static final int result_view=0x7f09000c;
        public static final int sbc_header_text=0x7f09000d;
        public static final int sbc_header_view=0x7f09000e;
        public static final int sbc_list_item=0x7f09000f;
        public static final int sbc_layout_view=0x7f090010;
        public static final int sbc_page_number_text=0x7f090011;
        public static final int sbc_snippet_text=0x7f090012;
        public static final int share_text=0x7f090013;
        public static final int share_view=0x7f090014;

        public static final int status_view=0x7f090015;
        public static final int status_text=0x7f090016;
        public static final int viewfinder_frame=0x7f090018;
        public static final int viewfinder_laser=0x7f090019;
        public static final int viewfinder_mask=0x7f09001a;

        public static final int textColorforItemTitle=0x7f090023;

        public static final int btnColor=0x7f090022;
        public static final int bgColor=0x7f090026;
        public static final int secondbtntextColor=0x7f090024;
        public static final int downLoadTextNomal=0x7f090027;
        public static final int downLoadTextPressed=0x7f090028;
        public static final int downLoadBackNomal=0x7f090029;
        public static final int downLoadBackPressed=0x7f09002b;
        public static final int downLoadBackFocus=0x7f09002a;

        public static final int new_bg=0x7f090031;
        public static final int ivory=0x7f090036;
        public static final int lightyellow=0x7f090037;
        public static final int aliceblue=0x7f090061;
        public static final int antiquewhite=0x7f090057;
        public static final int aqua=0x7f0900b7;
        public static final int aquamarine=0x7f090098;
        public static final int azure=0x7f09005f;
        public static final int beige=0x7f09005c;
        public static final int bisque=0x7f090042;
        public static final int black=0x7f09001d;
        public static final int blanchedalmond=0x7f090040;
        public static final int blue=0x7f0900c2;
        public static final int blueviolet=0x7f090090;
        public static final int brown=0x7f090085;
        public static final int burlywood=0x7f090069;
        public static final int cadetblue=0x7f0900a6;
        public static final int chartreuse=0x7f090099;
        public static final int chocolate=0x7f090074;
        public static final int coral=0x7f09004c;
        public static final int cornflowerblue=0x7f0900a5;
        public static final int cornsilk=0x7f09003c;
        public static final int crimson=0x7f09006c;
        public static final int cyan=0x7f0900b8;
        public static final int darkblue=0x7f0900c4;
        public static final int darkcyan=0x7f0900be;
        public static final int darkgoldenrod=0x7f09007c;
        public static final int darkgrey=0x7f090084;
        public static final int darkgray=0x7f090083;
        public static final int darkgreen=0x7f0900c1;
        public static final int darkkhaki=0x7f090079;
        public static final int darkmagenta=0x7f09008e;
        public static final int darkolivegreen=0x7f0900a7;
        public static final int darkorange=0x7f09004b;
        public static final int darkorchid=0x7f090087;
        public static final int darkred=0x7f09008f;
        public static final int darksalmon=0x7f090066;
        public static final int darkseagreen=0x7f09008c;
        public static final int darkslateblue=0x7f0900aa;
        public static final int darkslategray=0x7f0900b0;
        public static final int darkslategrey=0x7f0900b1;
        public static final int darkturquoise=0x7f0900bc;
        public static final int darkviolet=0x7f090089;
        public static final int deeppink=0x7f090050;
        public static final int deepskyblue=0x7f0900bd;
        public static final int dimgrey=0x7f0900a3;
        public static final int dimgray=0x7f0900a2;
        public static final int dodgerblue=0x7f0900b5;
        public static final int firebrick=0x7f09007d;
        public static final int floralwhite=0x7f09003a;
        public static final int forestgreen=0x7f0900b3;
        public static final int fuchsia=0x7f090051;
        public static final int gainsboro=0x7f09006b;
        public static final int ghostwhite=0x7f090059;
        public static final int gold=0x7f090046;
        public static final int goldenrod=0x7f09006e;
        public static final int grey=0x7f090094;
        public static final int gray=0x7f090093;
        public static final int green=0x7f0900c0;
        public static final int greenyellow=0x7f090081;
        public static final int honeydew=0x7f090060;
        public static final int hotpink=0x7f09004d;
        public static final int indianred=0x7f090076;
        public static final int indigo=0x7f0900a8;
        public static final int khaki=0x7f090062;
        public static final int lavender=0x7f090067;
        public static final int lavenderblush=0x7f09003e;
        public static final int lawngreen=0x7f09009a;
        public static final int lemonchiffon=0x7f09003b;
        public static final int lightblue=0x7f090082;
        public static final int lightgoldenrodyellow=0x7f090055;
        public static final int lightgrey=0x7f090072;
        public static final int lightcyan=0x7f090068;
        public static final int lightcoral=0x7f090063;
        public static final int lightgray=0x7f090071;
        public static final int lightgreen=0x7f09008b;
        public static final int lightpink=0x7f090048;
        public static final int lightsalmon=0x7f09004a;
        public static final int lightseagreen=0x7f0900b4;
        public static final int lightskyblue=0x7f090091;
        public static final int lightslategrey=0x7f09009d;
        public static final int lightslategray=0x7f09009c;
        public static final int lightsteelblue=0x7f09007f;
        public static final int lime=0x7f0900ba;
        public static final int limegreen=0x7f0900af;
        public static final int linen=0x7f090056;
        public static final int magenta=0x7f090052;
        public static final int maroon=0x7f090097;
        public static final int mediumaquamarine=0x7f0900a4;
        public static final int mediumblue=0x7f0900c3;
        public static final int mediumorchid=0x7f09007b;
        public static final int mediumpurple=0x7f09008a;
        public static final int mediumseagreen=0x7f0900ae;
        public static final int mediumslateblue=0x7f09009b;
        public static final int mediumspringgreen=0x7f0900bb;
        public static final int mediumturquoise=0x7f0900a9;
        public static final int mediumvioletred=0x7f090077;
        public static final int midnightblue=0x7f0900b6;
        public static final int mintcream=0x7f09005a;
        public static final int mistyrose=0x7f090041;
        public static final int moccasin=0x7f090043;
        public static final int navajowhite=0x7f090044;
        public static final int navy=0x7f0900c5;
        public static final int oldlace=0x7f090054;
        public static final int olive=0x7f090095;
        public static final int olivedrab=0x7f0900a0;
        public static final int orange=0x7f090049;
        public static final int orangered=0x7f09004f;
        public static final int orchid=0x7f09006f;
        public static final int palegoldenrod=0x7f090064;
        public static final int palegreen=0x7f090088;
        public static final int paleturquoise=0x7f090080;
        public static final int palevioletred=0x7f09006d;
        public static final int papayawhip=0x7f09003f;
        public static final int peachpuff=0x7f090045;
        public static final int peru=0x7f090075;
        public static final int pink=0x7f090047;
        public static final int plum=0x7f09006a;
        public static final int powderblue=0x7f09007e;
        public static final int purple=0x7f090096;
        public static final int red=0x7f090053;
        public static final int rosybrown=0x7f09007a;
        public static final int silver=0x7f090078;
        public static final int royalblue=0x7f0900ac;
        public static final int saddlebrown=0x7f09008d;
        public static final int salmon=0x7f090058;
        public static final int sandybrown=0x7f09005e;
        public static final int seagreen=0x7f0900b2;
        public static final int seashell=0x7f09003d;
        public static final int sienna=0x7f090086;
        public static final int skyblue=0x7f090092;
        public static final int slateblue=0x7f0900a1;
        public static final int slategrey=0x7f09009f;
        public static final int slategray=0x7f09009e;
        public static final int snow=0x7f090039;
        public static final int springgreen=0x7f0900b9;
        public static final int steelblue=0x7f0900ab;
        public static final int teal=0x7f0900bf;
        public static final int tan=0x7f090073;
        public static final int thistle=0x7f090070;
        public static final int tomato=0x7f09004e;
        public static final int turquoise=0x7f0900ad;
        public static final int violet=0x7f090065;
        public static final int wheat=0x7f09005d;
        public static final int whitesmoke=0x7f09005b;
        public static final int yellow=0x7f090038;
    }
    public static final class dimen {

        public static final int dimen_1000dp=0x7f0603f0;
        public static final int dimen_1001dp=0x7f0603f1;
        public static final int dimen_1002dp=0x7f0603f2;
        public static final int dimen_1003dp=0x7f0603f3;
        public static final int dimen_1004dp=0x7f0603f4;
        public static final int dimen_1005dp=0x7f0603f5;
        public static final int dimen_1006dp=0x7f0603f6;
        public static final int dimen_1007dp=0x7f0603f7;
        public static final int dimen_1008dp=0x7f0603f8;
        public static final int dimen_1009dp=0x7f0603f9;
        public static final int dimen_100dp=0x7f06006c;
        public static final int dimen_1010dp=0x7f0603fa;
        public static final int dimen_1011dp=0x7f0603fb;
        public static final int dimen_1012dp=0x7f0603fc;
        public static final int dimen_1013dp=0x7f0603fd;
        public static final int dimen_1014dp=0x7f0603fe;
        public static final int dimen_1015dp=0x7f0603ff;
        public static final int dimen_1016dp=0x7f060400;
        public static final int dimen_1017dp=0x7f060401;
        public static final int dimen_1018dp=0x7f060402;
        public static final int dimen_1019dp=0x7f060403;
        public static final int dimen_101dp=0x7f06006d;
        public static final int dimen_1020dp=0x7f060404;
        public static final int dimen_1021dp=0x7f060405;
        public static final int dimen_1022dp=0x7f060406;
        public static final int dimen_1023dp=0x7f060407;
        public static final int dimen_1024dp=0x7f060408;
        public static final int dimen_1025dp=0x7f060409;
        public static final int dimen_1026dp=0x7f06040a;
        public static final int dimen_1027dp=0x7f06040b;
        public static final int dimen_1028dp=0x7f06040c;
        public static final int dimen_1029dp=0x7f06040d;
        public static final int dimen_102dp=0x7f06006e;
        public static final int dimen_1030dp=0x7f06040e;
        public static final int dimen_1031dp=0x7f06040f;
        public static final int dimen_1032dp=0x7f060410;
        public static final int dimen_1033dp=0x7f060411;
        public static final int dimen_1034dp=0x7f060412;
        public static final int dimen_1035dp=0x7f060413;
        public static final int dimen_1036dp=0x7f060414;
        public static final int dimen_1037dp=0x7f060415;
        public static final int dimen_1038dp=0x7f060416;
        public static final int dimen_1039dp=0x7f060417;
        public static final int dimen_103dp=0x7f06006f;
        public static final int dimen_1040dp=0x7f060418;
        public static final int dimen_1041dp=0x7f060419;
        public static final int dimen_1042dp=0x7f06041a;
        public static final int dimen_1043dp=0x7f06041b;
        public static final int dimen_1044dp=0x7f06041c;
        public static final int dimen_1045dp=0x7f06041d;
        public static final int dimen_1046dp=0x7f06041e;
        public static final int dimen_1047dp=0x7f06041f;
        public static final int dimen_1048dp=0x7f060420;
        public static final int dimen_1049dp=0x7f060421;
        public static final int dimen_104dp=0x7f060070;
        public static final int dimen_1050dp=0x7f060422;
        public static final int dimen_1051dp=0x7f060423;
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;

        public static final int com_sina_weibo_sdk_loginview_text_size = 0x7f060002;

        public static final int com_sina_weibo_sdk_loginview_padding = 0x7f060003;
        public static final int com_sina_weibo_sdk_loginview_padding_left = 0x7f060004;
        public static final int com_sina_weibo_sdk_loginview_padding_right = 0x7f060005;
        public static final int com_sina_weibo_sdk_loginview_padding_top = 0x7f060006;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom = 0x7f060007;


        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding = 0x7f060008;

    }


}
