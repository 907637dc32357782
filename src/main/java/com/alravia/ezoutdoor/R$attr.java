/*
 * Maps each attribute name to the integer id Android assigns it, so themes, styles and views can
 * read attribute values by id. Every value shares the 0x7f010000 prefix: 0x7f for the app package,
 * 0x01 for the attribute type, and the low 16 bits as the entry index. The fields are listed
 * alphabetically, while indices follow the resource table's own order, so adjacent fields need not
 * hold adjacent numbers.
 */
package com.alravia.ezoutdoor;

/**
 * Static final int constants are inlined by javac into every class that reads them, so a changed
 * value here only reaches callers after they are recompiled against it.
 */
public final class R$attr {
    /**
     * actionBarDivider is 0x7f01000f, which splits into type 0x01 and entry 0x000f, index 15.
     */
    public static final int actionBarDivider=0x7f01000f;
    public static final int actionBarItemBackground=0x7f010010;
    public static final int actionBarSize=0x7f01000e;
    public static final int actionBarSplitStyle=0x7f01000c;
    public static final int actionBarStyle=0x7f01000b;
    public static final int actionBarTabBarStyle=0x7f010008;
    public static final int actionBarTabStyle=0x7f010007;
    public static final int actionBarTabTextStyle=0x7f010009;
    public static final int actionBarWidgetTheme=0x7f01000d;
    public static final int actionButtonStyle=0x7f010016;
    public static final int actionDropDownStyle=0x7f010047;
    public static final int actionLayout=0x7f01004e;
    public static final int actionMenuTextAppearance=0x7f010011;
    public static final int actionMenuTextColor=0x7f010012;
    /**
     * The actionMode* fields cover indices 0x3a through 0x46 without a gap, starting at
     * actionModeStyle; actionModeCutDrawable at 0x3f precedes actionModeCopyDrawable at 0x40 even
     * though the alphabetical listing reverses them.
     */
    public static final int actionModeBackground=0x7f01003c;
    public static final int actionModeCloseButtonStyle=0x7f01003b;
    public static final int actionModeCloseDrawable=0x7f01003e;
    public static final int actionModeCopyDrawable=0x7f010040;
    public static final int actionModeCutDrawable=0x7f01003f;
    public static final int actionModeFindDrawable=0x7f010044;
    public static final int actionModePasteDrawable=0x7f010041;
    public static final int actionModePopupWindowStyle=0x7f010046;
    public static final int actionModeSelectAllDrawable=0x7f010042;
    public static final int actionModeShareDrawable=0x7f010043;
    public static final int actionModeSplitBackground=0x7f01003d;
    public static final int actionModeStyle=0x7f01003a;
    public static final int actionModeWebSearchDrawable=0x7f010045;
    public static final int actionOverflowButtonStyle=0x7f01000a;
    public static final int actionProviderClass=0x7f010050;
    public static final int actionViewClass=0x7f01004f;
    /**
     * activeColor, inactiveColor, activeType and inactiveType hold 0x7f01007f, 0x7f010080,
     * 0x7f010085 and 0x7f010084, so inactiveType comes first numerically although activeType is
     * listed first here.
     */
    public static final int activeColor=0x7f01007f;
    public static final int activeRadius=0x7f010087;
    public static final int activeType=0x7f010085;
    public static final int activityChooserViewStyle=0x7f01006c;
    /**
     * auto_play holds 0x7f010088, index 136, the highest index in this class.
     */
    public static final int auto_play=0x7f010088;
    public static final int background=0x7f01002f;
    public static final int backgroundSplit=0x7f010031;
    public static final int backgroundStacked=0x7f010030;
    /**
     * behindOffset, behindWidth and behindScrollScale take the consecutive indices 0x71, 0x72 and
     * 0x73, but the alphabetical listing shows them as offset, scroll scale, width.
     */
    public static final int behindOffset=0x7f010071;
    public static final int behindScrollScale=0x7f010073;
    public static final int behindWidth=0x7f010072;
    public static final int border_color=0x7f01007d;
    public static final int border_width=0x7f01007c;
    public static final int buttonBarButtonStyle=0x7f010018;
    public static final int buttonBarStyle=0x7f010017;
    public static final int centered=0x7f010082;
    public static final int circleSeparation=0x7f010086;
    public static final int customNavigationLayout=0x7f010032;
    public static final int disableChildrenWhenDisabled=0x7f010054;
    public static final int displayOptions=0x7f010028;
    public static final int divider=0x7f01002e;
    public static final int dividerHorizontal=0x7f01001b;
    public static final int dividerPadding=0x7f010056;
    public static final int dividerVertical=0x7f01001a;
    public static final int dropDownListViewStyle=0x7f010021;
    public static final int dropdownListPreferredItemHeight=0x7f010048;
    public static final int expandActivityOverflowButtonDrawable=0x7f01006b;
    public static final int fadeDegree=0x7f010079;
    public static final int fadeEnabled=0x7f010078;
    public static final int fadeOut=0x7f010083;
    public static final int height=0x7f010026;
    public static final int homeAsUpIndicator=0x7f010013;
    public static final int homeLayout=0x7f010033;
    public static final int icon=0x7f01002c;
    public static final int iconifiedByDefault=0x7f01005a;
    public static final int inactiveColor=0x7f010080;
    public static final int inactiveType=0x7f010084;
    public static final int indeterminateProgressStyle=0x7f010035;
    public static final int initialActivityCount=0x7f01006a;
    public static final int isLightTheme=0x7f010059;
    public static final int itemPadding=0x7f010037;
    public static final int listChoiceBackgroundIndicator=0x7f01004c;
    public static final int listPopupWindowStyle=0x7f010022;
    public static final int listPreferredItemHeight=0x7f01001c;
    public static final int listPreferredItemHeightLarge=0x7f01001e;
    public static final int listPreferredItemHeightSmall=0x7f01001d;
    public static final int listPreferredItemPaddingLeft=0x7f01001f;
    public static final int listPreferredItemPaddingRight=0x7f010020;
    public static final int logo=0x7f01002d;
    /**
     * mode at 0x7f01006e opens a gap-free run of indices through selectorDrawable at 0x7f01007b
     * that also holds viewAbove, viewBehind, the behind* and touchMode* attributes,
     * shadowDrawable, shadowWidth, fadeEnabled, fadeDegree and selectorEnabled.
     */
    public static final int mode=0x7f01006e;
    public static final int navigationMode=0x7f010027;
    public static final int paddingEnd=0x7f010039;
    public static final int paddingStart=0x7f010038;
    public static final int panelMenuListTheme=0x7f01004b;
    public static final int panelMenuListWidth=0x7f01004a;
    public static final int popupMenuStyle=0x7f010049;
    public static final int popupPromptView=0x7f010053;
    public static final int progressBarPadding=0x7f010036;
    public static final int progressBarStyle=0x7f010034;
    public static final int prompt=0x7f010051;
    public static final int queryHint=0x7f01005b;
    /**
     * radise is 0x7f010081, index 129, one above inactiveColor at 0x7f010080 and one below
     * centered at 0x7f010082.
     */
    public static final int radise=0x7f010081;
    /**
     * searchDropdownBackground at 0x5c starts a run through 0x69 that holds the searchView* icons
     * and fields, searchResultListItemHeight, both search-result text appearances and
     * textColorSearchUrl; searchViewAutoCompleteTextView closes it at 0x69 despite its early place
     * in the alphabetical order.
     */
    public static final int searchDropdownBackground=0x7f01005c;
    public static final int searchResultListItemHeight=0x7f010065;
    public static final int searchViewAutoCompleteTextView=0x7f010069;
    public static final int searchViewCloseIcon=0x7f01005d;
    public static final int searchViewEditQuery=0x7f010061;
    public static final int searchViewEditQueryBackground=0x7f010062;
    public static final int searchViewGoIcon=0x7f01005e;
    public static final int searchViewSearchIcon=0x7f01005f;
    public static final int searchViewTextField=0x7f010063;
    public static final int searchViewTextFieldRight=0x7f010064;
    public static final int searchViewVoiceIcon=0x7f010060;
    public static final int selectableItemBackground=0x7f010019;
    public static final int selectorDrawable=0x7f01007b;
    public static final int selectorEnabled=0x7f01007a;
    public static final int shadowDrawable=0x7f010076;
    public static final int shadowWidth=0x7f010077;
    public static final int showAsAction=0x7f01004d;
    public static final int showDividers=0x7f010055;
    /**
     * sidebuffer at 0x7f01007e sits just below activeColor at 0x7f01007f and just above
     * border_color at 0x7f01007d.
     */
    public static final int sidebuffer=0x7f01007e;
    public static final int spinnerDropDownItemStyle=0x7f010058;
    public static final int spinnerMode=0x7f010052;
    public static final int spinnerStyle=0x7f010057;
    public static final int subtitle=0x7f010029;
    public static final int subtitleTextStyle=0x7f01002b;
    public static final int textAllCaps=0x7f01006d;
    /**
     * textAppearanceLargePopupMenu and textAppearanceSmallPopupMenu hold the adjacent indices 0x14
     * and 0x15.
     */
    public static final int textAppearanceLargePopupMenu=0x7f010014;
    public static final int textAppearanceListItem=0x7f010023;
    public static final int textAppearanceListItemSmall=0x7f010024;
    public static final int textAppearanceSearchResultSubtitle=0x7f010067;
    public static final int textAppearanceSearchResultTitle=0x7f010066;
    public static final int textAppearanceSmallPopupMenu=0x7f010015;
    public static final int textColorSearchUrl=0x7f010068;
    public static final int title=0x7f010025;
    public static final int titleTextStyle=0x7f01002a;
    public static final int touchModeAbove=0x7f010074;
    public static final int touchModeBehind=0x7f010075;
    public static final int viewAbove=0x7f01006f;
    public static final int viewBehind=0x7f010070;
    /**
     * windowActionBar holds index 0, the lowest; the window* group fills indices 0 through 6, with
     * windowSplitActionBar at 2 and windowFixedHeightMajor at 6.
     */
    public static final int windowActionBar=0x7f010000;
    public static final int windowActionBarOverlay=0x7f010001;
    public static final int windowFixedHeightMajor=0x7f010006;
    public static final int windowFixedHeightMinor=0x7f010004;
    public static final int windowFixedWidthMajor=0x7f010003;
    public static final int windowFixedWidthMinor=0x7f010005;
    public static final int windowSplitActionBar=0x7f010002;
}
