package com.solrino.group;

/**
 * Switches for the group pages' optional entries and flows. Each page reads its switch when it
 * binds its views.
 */
public class LabelWorksFragment {

    /** After a party is created, CommunityManageActivity shows the success dialog. */
    public static boolean showSuccessDialog = true;

    /** GroupPublishFragment lists the novel entry. */
    public static boolean novelEntryEnabled = true;

    /** A novel publish opens the new novel editor. */
    public static boolean useNewPublish = true;

    /** Group share content is built from the local group data instead of being fetched by id. */
    public static boolean isGroupShareMode = true;

    /** The post media chooser lists sound recording first. */
    public static boolean soundRecordEnabled = true;

    /** The group home page shows its search bar and search words. */
    public static boolean showSearch = true;

    /** A novel label page shows the add-novel button. */
    public static boolean showAddNovel = true;
}
