/*
 * Assigns each name a fixed int id, numbered without gaps from 0 through 83, for 84 public
 * constants in all. Every field is a static final int initialised with a literal, so javac inlines
 * the value into any class that reads it. Changing or inserting an id therefore only reaches
 * callers that are recompiled along with this class.
 */
package se.talrolor.garraro;

/**
 * A data binding holder class.
 */
public class BR {

    /**
     * Sits at 0, ahead of every other name rather than in its sorted place, since an underscore
     * would sort after the capital S of StatisticsItem. The other 83 constants follow in ascending
     * ASCII order of their names, each one id above the last.
     */
    public static final int _all = 0;

    /**
     * Comes before all the lowercase names because uppercase letters precede lowercase ones in
     * ASCII, which gives it id 1.
     */
    public static final int StatisticsItem = 1;

    public static final int actionDisabled = 2;

    public static final int actionIcon = 3;

    public static final int actionText = 4;

    public static final int active = 5;

    public static final int addText = 6;

    public static final int address = 7;

    public static final int alert = 8;

    public static final int alertData = 9;

    public static final int backgroundColor = 10;

    public static final int backgroundDrawable = 11;

    public static final int backgroundTintColorResource = 12;

    public static final int bottomText = 13;

    public static final int buttonText = 14;

    public static final int checked = 15;

    public static final int darkOnly = 16;

    public static final int data = 17;

    public static final int date = 18;

    public static final int description = 19;

    public static final int direction = 20;

    public static final int disabled = 21;

    public static final int enabled = 22;

    public static final int friend = 23;

    public static final int friendStatus = 24;

    public static final int hideAction = 25;

    public static final int hideBackButton = 26;

    public static final int hideBottomSeparator = 27;

    public static final int hideToolbar = 28;

    public static final int iceContact = 29;

    public static final int iconDrawable = 30;

    public static final int iconsOnly = 31;

    public static final int image = 32;

    public static final int isLandscape = 33;

    public static final int isLight = 34;

    public static final int isLoading = 35;

    public static final int isModal = 36;

    public static final int isPlannedRoute = 37;

    public static final int isPremium = 38;

    public static final int isPrivate = 39;

    public static final int isSelected = 40;

    public static final int level = 41;

    public static final int listType = 42;

    public static final int loading = 43;

    public static final int mapType = 44;

    public static final int name = 45;

    public static final int offer = 46;

    public static final int onAddClick = 47;

    public static final int onAddImageClick = 48;

    /**
     * Java names are case-sensitive, so this and onClick are separate constants with ids 49 and
     * 51. onCheckedChangedListener falls between them because 'C' sorts before 'h', and 'h' sorts
     * before 'l'.
     */
    public static final int onCLick = 49;

    public static final int onCheckedChangedListener = 50;

    public static final int onClick = 51;

    public static final int onClickAction = 52;

    public static final int onClickBack = 53;

    public static final int onLeft = 54;

    public static final int onRight = 55;

    public static final int part = 56;

    public static final int phoneNumber = 57;

    public static final int placeholder = 58;

    public static final int plannedRouteDistance = 59;

    public static final int plannedRouteDuration = 60;

    public static final int prioritizedSaleOffer = 61;

    public static final int privatePost = 62;

    public static final int query = 63;

    public static final int roadType = 64;

    public static final int segment = 65;

    public static final int showLink = 66;

    public static final int showLinkImage = 67;

    public static final int showLinkSkeleton = 68;

    public static final int showMedia = 69;

    public static final int smallFont = 70;

    public static final int state = 71;

    public static final int textColorResource = 72;

    public static final int time = 73;

    public static final int timeUnitText = 74;

    public static final int title = 75;

    public static final int topText = 76;

    public static final int topTextFirst = 77;

    public static final int topTextSecond = 78;

    public static final int type = 79;

    public static final int value = 80;

    public static final int vehicle = 81;

    public static final int viewModel = 82;

    /**
     * Ends the run at 83, so a value of 84 or above matches none of these constants.
     */
    public static final int withElevation = 83;
}
