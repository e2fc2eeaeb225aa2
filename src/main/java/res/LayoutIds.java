/*
 * Maps layout names that screens and list adapters inflate to layout resource ids. The constants
 * fall into groups: purchase, ads and debug screens; album screens; the organize flow; the main
 * screen with its fragments and list rows; and onboarding. THUMBNAIL_ITEM and z point at the same
 * layout, so editing that file affects both names.
 */
package res;

import co.norrolix.R;

/**
 * Layouts the code sets by name.
 */
public final class LayoutIds {

    /**
     * Layouts for the subscription purchase screen, interstitial ads, and the developer and debug
     * screens; logItem is a single log row.
     */
    public static final int subscriptionPurchase = R.layout.activity_subscription_purchase;
    public static final int interstitialAds = R.layout.activity_interstitial_ads;
    public static final int developerLayout = R.layout.activity_developer;
    public static final int debugJsonActivity = R.layout.activity_debug_json;
    public static final int debugLogActivity = R.layout.activity_debug_log;
    public static final int logItem = R.layout.item_log;
    /**
     * The reminder setup screen layout.
     */
    public static final int reminderSetup = R.layout.activity_reminder_setup;
    /**
     * These resolve to the album header, the album screen and the media thumbnail row.
     */
    public static final int c = R.layout.album_header;
    public static final int d = R.layout.activity_album;
    public static final int z = R.layout.item_media_thumbnail;
    /**
     * The dialog layouts and the rows and screen of the options list.
     */
    public static final int dialog = R.layout.dialog;
    public static final int editDialog = R.layout.edit_dialog;
    public static final int optionRow = R.layout.item_option;
    public static final int optionsActivity = R.layout.activity_options;
    public static final int valmeRoActivity = R.layout.activity_valmero;
    public static final int valmeRoMediaCell = R.layout.item_valmero_cell;

    /**
     * Layouts for each step of the organize flow, including cancel, finish, apply, exit,
     * fullscreen, help, success and trash, plus its album rows and card view.
     */
    public static final int ORGANIZE_CANCEL = R.layout.activity_organize_cancel;
    public static final int ORGANIZE_FINISH = R.layout.activity_organize_finish;
    /**
     * Same layout resource as z.
     */
    public static final int THUMBNAIL_ITEM = R.layout.item_media_thumbnail;
    public static final int activity_organize = R.layout.activity_organize;
    public static final int activity_organize_trash = R.layout.activity_organize_trash;
    public static final int organizeAlbumItem = R.layout.item_organize_album;
    public static final int organizeApply = R.layout.activity_organize_apply;
    public static final int organizeExitActivity = R.layout.activity_organize_exit;
    public static final int organizeFullscreen = R.layout.activity_organize_fullscreen;
    public static final int organizeHelp = R.layout.activity_organize_help;
    public static final int organizeSuccess = R.layout.activity_organize_success;
    public static final int organize_card_view = R.layout.organize_card_view;

    /**
     * The main screen with its home and album fragments, album list rows and footer, settings
     * fragment and storage rows.
     */
    public static final int album_list_footer = R.layout.album_list_footer;
    public static final int album_list_item = R.layout.album_list_item;
    public static final int albumsFragment = R.layout.fragment_albums;
    public static final int fragment_home = R.layout.fragment_home;
    /**
     * The instructions screen and the web view screen.
     */
    public static final int instructionsLayout = R.layout.activity_instructions;
    public static final int mainActivity = R.layout.activity_main;
    public static final int settings_fragment = R.layout.settings_fragment;
    public static final int storage_item = R.layout.storage_item;
    public static final int webviewLayout = R.layout.activity_webview;

    /**
     * ROOT is the start activity's layout; onboardShowcase is the one ShowcasePresenter sets as
     * content view.
     */
    public static final int ROOT = R.layout.activity_root;
    public static final int onboardLoading = R.layout.activity_onboard_loading;
    public static final int onboardShowcase = R.layout.activity_onboard_showcase;

    private LayoutIds() {
    }
}
