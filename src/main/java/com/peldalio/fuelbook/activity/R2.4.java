package com.peldalio.fuelbook.activity;

/**
 * R2 holds only int constants, so each field is a constant variable. Its value is fixed at compile
 * time and can be used wherever Java requires a constant expression, such as annotation element
 * values and switch case labels. A class compiled against these fields stores the literal number
 * instead of reading the field. Changing a value here therefore has no effect on such a class
 * until that class is recompiled as well.
 */
public final class R2 {

  /**
   * Every value in this nested class has the same upper half, 0x7f04. In the platform's resource
   * ID layout, the top byte is the package, the next byte is the type, and the low 16 bits are the
   * entry index. The entry index rises by exactly one per field in declaration order, with no gaps
   * and no repeats. The 274 fields therefore cover entries 0x0028 to 0x0139 inclusive: 0x139 -
   * 0x28 = 0x111 = 273, plus one. Fields are ordered by name, compared character by character on
   * code value. That order is case sensitive, and a name comes before any longer name that starts
   * with it. Because every value is distinct, any of these fields can appear together as case
   * labels in one switch; a duplicate would be a compile error there.
   */
  public static final class attr {

    /**
     * This is the lowest value in the class: 0x7f040028 is 2130968616 in decimal. The top byte
     * 0x7f is below 0x80, so the sign bit is clear and every value here is a positive int. Plain <
     * and > comparisons between these fields therefore follow declaration order.
     */
    @android.support.annotation.AttrRes
    public static final int alertDialogStyle = 0x7f040028;

    @android.support.annotation.AttrRes
    public static final int alertDialogTheme = 0x7f040029;

    @android.support.annotation.AttrRes
    public static final int allowStacking = 0x7f04002a;

    @android.support.annotation.AttrRes
    public static final int alpha = 0x7f04002b;

    @android.support.annotation.AttrRes
    public static final int alphabeticModifiers = 0x7f04002c;

    @android.support.annotation.AttrRes
    public static final int ambientEnabled = 0x7f04002d;

    @android.support.annotation.AttrRes
    public static final int appTheme = 0x7f04002e;

    @android.support.annotation.AttrRes
    public static final int arrowHeadLength = 0x7f04002f;

    @android.support.annotation.AttrRes
    public static final int arrowShaftLength = 0x7f040030;

    @android.support.annotation.AttrRes
    public static final int assetName = 0x7f040031;

    @android.support.annotation.AttrRes
    public static final int autoCompleteTextViewStyle = 0x7f040032;

    @android.support.annotation.AttrRes
    public static final int autoSizeMaxTextSize = 0x7f040033;

    @android.support.annotation.AttrRes
    public static final int autoSizeMinTextSize = 0x7f040034;

    @android.support.annotation.AttrRes
    public static final int autoSizePresetSizes = 0x7f040035;

    @android.support.annotation.AttrRes
    public static final int autoSizeStepGranularity = 0x7f040036;

    @android.support.annotation.AttrRes
    public static final int autoSizeTextType = 0x7f040037;

    @android.support.annotation.AttrRes
    public static final int background = 0x7f040038;

    @android.support.annotation.AttrRes
    public static final int backgroundSplit = 0x7f040039;

    @android.support.annotation.AttrRes
    public static final int backgroundStacked = 0x7f04003a;

    @android.support.annotation.AttrRes
    public static final int backgroundTint = 0x7f04003b;

    @android.support.annotation.AttrRes
    public static final int backgroundTintMode = 0x7f04003c;

    @android.support.annotation.AttrRes
    public static final int barLength = 0x7f04003d;

    @android.support.annotation.AttrRes
    public static final int behavior_autoHide = 0x7f04003e;

    @android.support.annotation.AttrRes
    public static final int behavior_hideable = 0x7f04003f;

    @android.support.annotation.AttrRes
    public static final int behavior_overlapTop = 0x7f040040;

    @android.support.annotation.AttrRes
    public static final int behavior_peekHeight = 0x7f040041;

    @android.support.annotation.AttrRes
    public static final int behavior_skipCollapsed = 0x7f040042;

    @android.support.annotation.AttrRes
    public static final int borderWidth = 0x7f040043;

    /**
     * border_color (0x44) and border_width (0x45) are entries separate from borderWidth (0x43).
     * They sort after it because '_' (0x5F) comes after 'W' (0x57). borderlessButtonStyle (0x46)
     * comes next because 'l' (0x6C) comes after '_'.
     */
    @android.support.annotation.AttrRes
    public static final int border_color = 0x7f040044;

    @android.support.annotation.AttrRes
    public static final int border_width = 0x7f040045;

    @android.support.annotation.AttrRes
    public static final int borderlessButtonStyle = 0x7f040046;

    @android.support.annotation.AttrRes
    public static final int bottomSheetDialogTheme = 0x7f040047;

    @android.support.annotation.AttrRes
    public static final int bottomSheetStyle = 0x7f040048;

    @android.support.annotation.AttrRes
    public static final int buttonBarButtonStyle = 0x7f040049;

    @android.support.annotation.AttrRes
    public static final int buttonBarNegativeButtonStyle = 0x7f04004a;

    @android.support.annotation.AttrRes
    public static final int buttonBarNeutralButtonStyle = 0x7f04004b;

    @android.support.annotation.AttrRes
    public static final int buttonBarPositiveButtonStyle = 0x7f04004c;

    @android.support.annotation.AttrRes
    public static final int buttonBarStyle = 0x7f04004d;

    @android.support.annotation.AttrRes
    public static final int buttonGravity = 0x7f04004e;

    @android.support.annotation.AttrRes
    public static final int buttonPanelSideLayout = 0x7f04004f;

    @android.support.annotation.AttrRes
    public static final int buttonSize = 0x7f040050;

    @android.support.annotation.AttrRes
    public static final int buttonStyle = 0x7f040051;

    @android.support.annotation.AttrRes
    public static final int buttonStyleSmall = 0x7f040052;

    @android.support.annotation.AttrRes
    public static final int buttonTint = 0x7f040053;

    @android.support.annotation.AttrRes
    public static final int buttonTintMode = 0x7f040054;

    @android.support.annotation.AttrRes
    public static final int buyButtonAppearance = 0x7f040055;

    @android.support.annotation.AttrRes
    public static final int buyButtonHeight = 0x7f040056;

    @android.support.annotation.AttrRes
    public static final int buyButtonText = 0x7f040057;

    @android.support.annotation.AttrRes
    public static final int buyButtonWidth = 0x7f040058;

    @android.support.annotation.AttrRes
    public static final int cameraBearing = 0x7f040059;

    @android.support.annotation.AttrRes
    public static final int cameraMaxZoomPreference = 0x7f04005a;

    @android.support.annotation.AttrRes
    public static final int cameraMinZoomPreference = 0x7f04005b;

    /**
     * cameraTargetLat (0x5c) precedes cameraTargetLng (0x5d) because 'a' (0x61) is below 'n'
     * (0x6E). The two are separate entries and cannot be swapped without swapping their values.
     */
    @android.support.annotation.AttrRes
    public static final int cameraTargetLat = 0x7f04005c;

    @android.support.annotation.AttrRes
    public static final int cameraTargetLng = 0x7f04005d;

    @android.support.annotation.AttrRes
    public static final int cameraTilt = 0x7f04005e;

    @android.support.annotation.AttrRes
    public static final int cameraZoom = 0x7f04005f;

    @android.support.annotation.AttrRes
    public static final int checkboxStyle = 0x7f040060;

    @android.support.annotation.AttrRes
    public static final int checkedTextViewStyle = 0x7f040061;

    @android.support.annotation.AttrRes
    public static final int circleCrop = 0x7f040062;

    @android.support.annotation.AttrRes
    public static final int closeIcon = 0x7f040063;

    @android.support.annotation.AttrRes
    public static final int closeItemLayout = 0x7f040064;

    @android.support.annotation.AttrRes
    public static final int collapseContentDescription = 0x7f040065;

    @android.support.annotation.AttrRes
    public static final int collapseIcon = 0x7f040066;

    @android.support.annotation.AttrRes
    public static final int collapsedTitleGravity = 0x7f040067;

    @android.support.annotation.AttrRes
    public static final int collapsedTitleTextAppearance = 0x7f040068;

    @android.support.annotation.AttrRes
    public static final int color = 0x7f040069;

    @android.support.annotation.AttrRes
    public static final int colorAccent = 0x7f04006a;

    @android.support.annotation.AttrRes
    public static final int colorBackgroundFloating = 0x7f04006b;

    @android.support.annotation.AttrRes
    public static final int colorButtonNormal = 0x7f04006c;

    @android.support.annotation.AttrRes
    public static final int colorControlActivated = 0x7f04006d;

    @android.support.annotation.AttrRes
    public static final int colorControlHighlight = 0x7f04006e;

    @android.support.annotation.AttrRes
    public static final int colorControlNormal = 0x7f04006f;

    @android.support.annotation.AttrRes
    public static final int colorError = 0x7f040070;

    @android.support.annotation.AttrRes
    public static final int colorPrimary = 0x7f040071;

    @android.support.annotation.AttrRes
    public static final int colorPrimaryDark = 0x7f040072;

    @android.support.annotation.AttrRes
    public static final int colorScheme = 0x7f040073;

    @android.support.annotation.AttrRes
    public static final int colorSwitchThumbNormal = 0x7f040074;

    @android.support.annotation.AttrRes
    public static final int commitIcon = 0x7f040075;

    @android.support.annotation.AttrRes
    public static final int contentDescription = 0x7f040076;

    @android.support.annotation.AttrRes
    public static final int contentInsetEnd = 0x7f040077;

    @android.support.annotation.AttrRes
    public static final int contentInsetEndWithActions = 0x7f040078;

    @android.support.annotation.AttrRes
    public static final int contentInsetLeft = 0x7f040079;

    @android.support.annotation.AttrRes
    public static final int contentInsetRight = 0x7f04007a;

    @android.support.annotation.AttrRes
    public static final int contentInsetStart = 0x7f04007b;

    @android.support.annotation.AttrRes
    public static final int contentInsetStartWithNavigation = 0x7f04007c;

    @android.support.annotation.AttrRes
    public static final int contentScrim = 0x7f04007d;

    @android.support.annotation.AttrRes
    public static final int controlBackground = 0x7f04007e;

    @android.support.annotation.AttrRes
    public static final int counterEnabled = 0x7f04007f;

    @android.support.annotation.AttrRes
    public static final int counterMaxLength = 0x7f040080;

    @android.support.annotation.AttrRes
    public static final int counterOverflowTextAppearance = 0x7f040081;

    @android.support.annotation.AttrRes
    public static final int counterTextAppearance = 0x7f040082;

    @android.support.annotation.AttrRes
    public static final int customNavigationLayout = 0x7f040083;

    @android.support.annotation.AttrRes
    public static final int dashGap = 0x7f040084;

    @android.support.annotation.AttrRes
    public static final int dashLength = 0x7f040085;

    @android.support.annotation.AttrRes
    public static final int dashThickness = 0x7f040086;

    @android.support.annotation.AttrRes
    public static final int dashedLineColor = 0x7f040087;

    @android.support.annotation.AttrRes
    public static final int decimalPlaces = 0x7f040088;

    @android.support.annotation.AttrRes
    public static final int defaultQueryHint = 0x7f040089;

    @android.support.annotation.AttrRes
    public static final int defaultTextColor = 0x7f04008a;

    @android.support.annotation.AttrRes
    public static final int dialogPreferredPadding = 0x7f04008b;

    @android.support.annotation.AttrRes
    public static final int dialogTheme = 0x7f04008c;

    @android.support.annotation.AttrRes
    public static final int displayOptions = 0x7f04008d;

    @android.support.annotation.AttrRes
    public static final int displayValue = 0x7f04008e;

    @android.support.annotation.AttrRes
    public static final int divider = 0x7f04008f;

    @android.support.annotation.AttrRes
    public static final int dividerHorizontal = 0x7f040090;

    @android.support.annotation.AttrRes
    public static final int dividerPadding = 0x7f040091;

    @android.support.annotation.AttrRes
    public static final int dividerVertical = 0x7f040092;

    @android.support.annotation.AttrRes
    public static final int drawableSize = 0x7f040093;

    @android.support.annotation.AttrRes
    public static final int drawerArrowStyle = 0x7f040094;

    /**
     * dropDownListViewStyle (0x95) comes before dropdownListPreferredItemHeight (0x96) because the
     * order is case sensitive: 'D' is 0x44 and 'd' is 0x64. The two names first differ in the case
     * of their fifth character, and they are distinct attributes with distinct values.
     */
    @android.support.annotation.AttrRes
    public static final int dropDownListViewStyle = 0x7f040095;

    @android.support.annotation.AttrRes
    public static final int dropdownListPreferredItemHeight = 0x7f040096;

    @android.support.annotation.AttrRes
    public static final int editTextBackground = 0x7f040097;

    @android.support.annotation.AttrRes
    public static final int editTextColor = 0x7f040098;

    @android.support.annotation.AttrRes
    public static final int editTextStyle = 0x7f040099;

    @android.support.annotation.AttrRes
    public static final int elevation = 0x7f04009a;

    @android.support.annotation.AttrRes
    public static final int environment = 0x7f04009b;

    @android.support.annotation.AttrRes
    public static final int errorEnabled = 0x7f04009c;

    @android.support.annotation.AttrRes
    public static final int errorTextAppearance = 0x7f04009d;

    @android.support.annotation.AttrRes
    public static final int expandActivityOverflowButtonDrawable = 0x7f04009e;

    @android.support.annotation.AttrRes
    public static final int expanded = 0x7f04009f;

    @android.support.annotation.AttrRes
    public static final int expandedTitleGravity = 0x7f0400a0;

    @android.support.annotation.AttrRes
    public static final int expandedTitleMargin = 0x7f0400a1;

    @android.support.annotation.AttrRes
    public static final int expandedTitleMarginBottom = 0x7f0400a2;

    @android.support.annotation.AttrRes
    public static final int expandedTitleMarginEnd = 0x7f0400a3;

    @android.support.annotation.AttrRes
    public static final int expandedTitleMarginStart = 0x7f0400a4;

    @android.support.annotation.AttrRes
    public static final int expandedTitleMarginTop = 0x7f0400a5;

    @android.support.annotation.AttrRes
    public static final int expandedTitleTextAppearance = 0x7f0400a6;

    @android.support.annotation.AttrRes
    public static final int expiration = 0x7f0400a7;

    @android.support.annotation.AttrRes
    public static final int fabSize = 0x7f0400a8;

    @android.support.annotation.AttrRes
    public static final int fastScrollEnabled = 0x7f0400a9;

    @android.support.annotation.AttrRes
    public static final int fastScrollHorizontalThumbDrawable = 0x7f0400aa;

    @android.support.annotation.AttrRes
    public static final int fastScrollHorizontalTrackDrawable = 0x7f0400ab;

    @android.support.annotation.AttrRes
    public static final int fastScrollVerticalThumbDrawable = 0x7f0400ac;

    @android.support.annotation.AttrRes
    public static final int fastScrollVerticalTrackDrawable = 0x7f0400ad;

    @android.support.annotation.AttrRes
    public static final int filterText = 0x7f0400ae;

    @android.support.annotation.AttrRes
    public static final int fine_print = 0x7f0400af;

    /**
     * font (0xb0) precedes fontFamily (0xb1) and the fontProvider fields (0xb3 to 0xb8), because a
     * name sorts before any longer name it prefixes. fontPath (0xb2) falls between them because
     * 'a' (0x61) is below 'r' (0x72).
     */
    @android.support.annotation.AttrRes
    public static final int font = 0x7f0400b0;

    @android.support.annotation.AttrRes
    public static final int fontFamily = 0x7f0400b1;

    @android.support.annotation.AttrRes
    public static final int fontPath = 0x7f0400b2;

    @android.support.annotation.AttrRes
    public static final int fontProviderAuthority = 0x7f0400b3;

    @android.support.annotation.AttrRes
    public static final int fontProviderCerts = 0x7f0400b4;

    @android.support.annotation.AttrRes
    public static final int fontProviderFetchStrategy = 0x7f0400b5;

    @android.support.annotation.AttrRes
    public static final int fontProviderFetchTimeout = 0x7f0400b6;

    @android.support.annotation.AttrRes
    public static final int fontProviderPackage = 0x7f0400b7;

    @android.support.annotation.AttrRes
    public static final int fontProviderQuery = 0x7f0400b8;

    @android.support.annotation.AttrRes
    public static final int fontStyle = 0x7f0400b9;

    @android.support.annotation.AttrRes
    public static final int fontWeight = 0x7f0400ba;

    @android.support.annotation.AttrRes
    public static final int foregroundInsidePadding = 0x7f0400bb;

    @android.support.annotation.AttrRes
    public static final int fragmentMode = 0x7f0400bc;

    @android.support.annotation.AttrRes
    public static final int fragmentStyle = 0x7f0400bd;

    @android.support.annotation.AttrRes
    public static final int gapBetweenBars = 0x7f0400be;

    @android.support.annotation.AttrRes
    public static final int goIcon = 0x7f0400bf;

    @android.support.annotation.AttrRes
    public static final int headerLayout = 0x7f0400c0;

    @android.support.annotation.AttrRes
    public static final int height = 0x7f0400c1;

    @android.support.annotation.AttrRes
    public static final int hideOnContentScroll = 0x7f0400c2;

    @android.support.annotation.AttrRes
    public static final int hintAnimationEnabled = 0x7f0400c3;

    @android.support.annotation.AttrRes
    public static final int hintEnabled = 0x7f0400c4;

    @android.support.annotation.AttrRes
    public static final int hintTextAppearance = 0x7f0400c5;

    @android.support.annotation.AttrRes
    public static final int homeAsUpIndicator = 0x7f0400c6;

    @android.support.annotation.AttrRes
    public static final int homeLayout = 0x7f0400c7;

    @android.support.annotation.AttrRes
    public static final int icon = 0x7f0400c8;

    @android.support.annotation.AttrRes
    public static final int iconTint = 0x7f0400c9;

    @android.support.annotation.AttrRes
    public static final int iconTintMode = 0x7f0400ca;

    @android.support.annotation.AttrRes
    public static final int iconifiedByDefault = 0x7f0400cb;

    @android.support.annotation.AttrRes
    public static final int image = 0x7f0400cc;

    @android.support.annotation.AttrRes
    public static final int imageAspectRatio = 0x7f0400cd;

    @android.support.annotation.AttrRes
    public static final int imageAspectRatioAdjust = 0x7f0400ce;

    @android.support.annotation.AttrRes
    public static final int imageButtonStyle = 0x7f0400cf;

    /**
     * image_resource (0xd0) follows imageButtonStyle (0xcf) instead of sitting next to image
     * (0xcc), because '_' (0x5F) sorts after every uppercase letter. The two imageAspectRatio
     * fields land at 0xcd and 0xce, with the shorter name first.
     */
    @android.support.annotation.AttrRes
    public static final int image_resource = 0x7f0400d0;

    @android.support.annotation.AttrRes
    public static final int indeterminateProgressStyle = 0x7f0400d1;

    @android.support.annotation.AttrRes
    public static final int initialActivityCount = 0x7f0400d2;

    @android.support.annotation.AttrRes
    public static final int insetForeground = 0x7f0400d3;

    /**
     * isLightTheme (0xd4) comes before is_money (0xd5) and is_percent (0xd6) for the same reason:
     * 'L' (0x4C) is below '_' (0x5F).
     */
    @android.support.annotation.AttrRes
    public static final int isLightTheme = 0x7f0400d4;

    @android.support.annotation.AttrRes
    public static final int is_money = 0x7f0400d5;

    @android.support.annotation.AttrRes
    public static final int is_percent = 0x7f0400d6;

    @android.support.annotation.AttrRes
    public static final int itemBackground = 0x7f0400d7;

    @android.support.annotation.AttrRes
    public static final int itemIconTint = 0x7f0400d8;

    @android.support.annotation.AttrRes
    public static final int itemPadding = 0x7f0400d9;

    @android.support.annotation.AttrRes
    public static final int itemTextAppearance = 0x7f0400da;

    @android.support.annotation.AttrRes
    public static final int itemTextColor = 0x7f0400db;

    @android.support.annotation.AttrRes
    public static final int keylines = 0x7f0400dc;

    @android.support.annotation.AttrRes
    public static final int labelText = 0x7f0400dd;

    /**
     * The four latLngBounds fields take 0xde to 0xe1 in order. NorthEast precedes SouthWest
     * because 'N' (0x4E) is below 'S' (0x53), and Latitude precedes Longitude because 'a' (0x61)
     * is below 'o' (0x6F).
     */
    @android.support.annotation.AttrRes
    public static final int latLngBoundsNorthEastLatitude = 0x7f0400de;

    @android.support.annotation.AttrRes
    public static final int latLngBoundsNorthEastLongitude = 0x7f0400df;

    @android.support.annotation.AttrRes
    public static final int latLngBoundsSouthWestLatitude = 0x7f0400e0;

    @android.support.annotation.AttrRes
    public static final int latLngBoundsSouthWestLongitude = 0x7f0400e1;

    /**
     * layout (0xe2) and layoutManager (0xe3) come before the layout_ prefixed fields, which start
     * at 0xe4. 'M' (0x4D) sorts before '_', so layoutManager does not sit among the underscore
     * names.
     */
    @android.support.annotation.AttrRes
    public static final int layout = 0x7f0400e2;

    @android.support.annotation.AttrRes
    public static final int layoutManager = 0x7f0400e3;

    @android.support.annotation.AttrRes
    public static final int layout_anchor = 0x7f0400e4;

    @android.support.annotation.AttrRes
    public static final int layout_anchorGravity = 0x7f0400e5;

    @android.support.annotation.AttrRes
    public static final int layout_aspectRatio = 0x7f0400e6;

    @android.support.annotation.AttrRes
    public static final int layout_behavior = 0x7f0400e7;

    @android.support.annotation.AttrRes
    public static final int layout_collapseMode = 0x7f0400e8;

    @android.support.annotation.AttrRes
    public static final int layout_collapseParallaxMultiplier = 0x7f0400e9;

    @android.support.annotation.AttrRes
    public static final int layout_dodgeInsetEdges = 0x7f0400ea;

    /**
     * layout_heightPercent (0xeb) sits apart from layout_widthPercent (0xf7), with the other
     * layout_ fields between them, because the order follows the character after the underscore:
     * 'h' at 0x68, 'w' at 0x77.
     */
    @android.support.annotation.AttrRes
    public static final int layout_heightPercent = 0x7f0400eb;

    @android.support.annotation.AttrRes
    public static final int layout_insetEdge = 0x7f0400ec;

    @android.support.annotation.AttrRes
    public static final int layout_keyline = 0x7f0400ed;

    @android.support.annotation.AttrRes
    public static final int layout_marginBottomPercent = 0x7f0400ee;

    @android.support.annotation.AttrRes
    public static final int layout_marginEndPercent = 0x7f0400ef;

    @android.support.annotation.AttrRes
    public static final int layout_marginLeftPercent = 0x7f0400f0;

    @android.support.annotation.AttrRes
    public static final int layout_marginPercent = 0x7f0400f1;

    @android.support.annotation.AttrRes
    public static final int layout_marginRightPercent = 0x7f0400f2;

    @android.support.annotation.AttrRes
    public static final int layout_marginStartPercent = 0x7f0400f3;

    @android.support.annotation.AttrRes
    public static final int layout_marginTopPercent = 0x7f0400f4;

    @android.support.annotation.AttrRes
    public static final int layout_scrollFlags = 0x7f0400f5;

    @android.support.annotation.AttrRes
    public static final int layout_scrollInterpolator = 0x7f0400f6;

    @android.support.annotation.AttrRes
    public static final int layout_widthPercent = 0x7f0400f7;

    @android.support.annotation.AttrRes
    public static final int listChoiceBackgroundIndicator = 0x7f0400f8;

    @android.support.annotation.AttrRes
    public static final int listDividerAlertDialog = 0x7f0400f9;

    @android.support.annotation.AttrRes
    public static final int listItemLayout = 0x7f0400fa;

    @android.support.annotation.AttrRes
    public static final int listLayout = 0x7f0400fb;

    @android.support.annotation.AttrRes
    public static final int listMenuViewStyle = 0x7f0400fc;

    @android.support.annotation.AttrRes
    public static final int listPopupWindowStyle = 0x7f0400fd;

    @android.support.annotation.AttrRes
    public static final int listPreferredItemHeight = 0x7f0400fe;

    @android.support.annotation.AttrRes
    public static final int listPreferredItemHeightLarge = 0x7f0400ff;

    @android.support.annotation.AttrRes
    public static final int listPreferredItemHeightSmall = 0x7f040100;

    @android.support.annotation.AttrRes
    public static final int listPreferredItemPaddingLeft = 0x7f040101;

    @android.support.annotation.AttrRes
    public static final int listPreferredItemPaddingRight = 0x7f040102;

    @android.support.annotation.AttrRes
    public static final int liteMode = 0x7f040103;

    @android.support.annotation.AttrRes
    public static final int logo = 0x7f040104;

    @android.support.annotation.AttrRes
    public static final int logoDescription = 0x7f040105;

    @android.support.annotation.AttrRes
    public static final int mapType = 0x7f040106;

    /**
     * The seven maskedWalletDetails fields run from 0x107 to 0x10d. Background precedes
     * ButtonBackground because the name that stops first sorts first when the next letters match
     * ('a' before 'u').
     */
    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsBackground = 0x7f040107;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsButtonBackground = 0x7f040108;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsButtonTextAppearance = 0x7f040109;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f04010a;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsLogoImageType = 0x7f04010b;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsLogoTextColor = 0x7f04010c;

    @android.support.annotation.AttrRes
    public static final int maskedWalletDetailsTextAppearance = 0x7f04010d;

    @android.support.annotation.AttrRes
    public static final int maxActionInlineWidth = 0x7f04010e;

    @android.support.annotation.AttrRes
    public static final int maxButtonHeight = 0x7f04010f;

    @android.support.annotation.AttrRes
    public static final int measureWithLargestChild = 0x7f040110;

    @android.support.annotation.AttrRes
    public static final int menu = 0x7f040111;

    @android.support.annotation.AttrRes
    public static final int minimum_digits = 0x7f040112;

    @android.support.annotation.AttrRes
    public static final int multiChoiceItemLayout = 0x7f040113;

    @android.support.annotation.AttrRes
    public static final int name = 0x7f040114;

    @android.support.annotation.AttrRes
    public static final int navigationContentDescription = 0x7f040115;

    @android.support.annotation.AttrRes
    public static final int navigationIcon = 0x7f040116;

    @android.support.annotation.AttrRes
    public static final int navigationMode = 0x7f040117;

    @android.support.annotation.AttrRes
    public static final int notificationImage = 0x7f040118;

    @android.support.annotation.AttrRes
    public static final int numericModifiers = 0x7f040119;

    @android.support.annotation.AttrRes
    public static final int orientation = 0x7f04011a;

    @android.support.annotation.AttrRes
    public static final int overlapAnchor = 0x7f04011b;

    @android.support.annotation.AttrRes
    public static final int paddingBottomNoButtons = 0x7f04011c;

    @android.support.annotation.AttrRes
    public static final int paddingEnd = 0x7f04011d;

    @android.support.annotation.AttrRes
    public static final int paddingStart = 0x7f04011e;

    @android.support.annotation.AttrRes
    public static final int paddingTopNoTitle = 0x7f04011f;

    @android.support.annotation.AttrRes
    public static final int panEnabled = 0x7f040120;

    @android.support.annotation.AttrRes
    public static final int panelBackground = 0x7f040121;

    @android.support.annotation.AttrRes
    public static final int panelMenuListTheme = 0x7f040122;

    @android.support.annotation.AttrRes
    public static final int panelMenuListWidth = 0x7f040123;

    @android.support.annotation.AttrRes
    public static final int passwordToggleContentDescription = 0x7f040124;

    @android.support.annotation.AttrRes
    public static final int passwordToggleDrawable = 0x7f040125;

    @android.support.annotation.AttrRes
    public static final int passwordToggleEnabled = 0x7f040126;

    @android.support.annotation.AttrRes
    public static final int passwordToggleTint = 0x7f040127;

    @android.support.annotation.AttrRes
    public static final int passwordToggleTintMode = 0x7f040128;

    @android.support.annotation.AttrRes
    public static final int popupMenuStyle = 0x7f040129;

    @android.support.annotation.AttrRes
    public static final int popupTheme = 0x7f04012a;

    @android.support.annotation.AttrRes
    public static final int popupWindowStyle = 0x7f04012b;

    @android.support.annotation.AttrRes
    public static final int preserveIconSpacing = 0x7f04012c;

    @android.support.annotation.AttrRes
    public static final int pressedTranslationZ = 0x7f04012d;

    @android.support.annotation.AttrRes
    public static final int progressBarPadding = 0x7f04012e;

    @android.support.annotation.AttrRes
    public static final int progressBarStyle = 0x7f04012f;

    @android.support.annotation.AttrRes
    public static final int queryBackground = 0x7f040130;

    @android.support.annotation.AttrRes
    public static final int queryHint = 0x7f040131;

    @android.support.annotation.AttrRes
    public static final int quickScaleEnabled = 0x7f040132;

    @android.support.annotation.AttrRes
    public static final int radioButtonStyle = 0x7f040133;

    @android.support.annotation.AttrRes
    public static final int ratingBarStyle = 0x7f040134;

    @android.support.annotation.AttrRes
    public static final int ratingBarStyleIndicator = 0x7f040135;

    @android.support.annotation.AttrRes
    public static final int ratingBarStyleSmall = 0x7f040136;

    @android.support.annotation.AttrRes
    public static final int reverseLayout = 0x7f040137;

    @android.support.annotation.AttrRes
    public static final int rippleColor = 0x7f040138;

    /**
     * This is the highest value in the class: 0x7f040139 is 2130968889 in decimal. That is 273
     * above alertDialogStyle (2130968616), which matches 274 consecutive entries.
     */
    @android.support.annotation.AttrRes
    public static final int scopeUris = 0x7f040139;
  }
}
