/*
 * Holds app-wide constants and three share helpers. The constants are string keys and their
 * defaults, request codes, storage paths, the store and server addresses, and parallel arrays that
 * pair each downloadable zip address with a key name for one content category. The share helpers
 * build ACTION_SEND intents whose text comes from getShareText. The two image helpers attach the
 * file at a given path and then open a chooser.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;

import java.io.File;

public class ChangeConstants {

    public static final String USER_AGENT = "User_Agent";

    /**
     * DEFAULT_ADS_VAL is the default paired with this key name, kept as the string "2" rather than
     * an int.
     */
    public static final String DEFAULT_ADS = "DEFAULT_ADS";
    public static final String DEFAULT_ADS_VAL = "2";

    /**
     * DEFAULT_Loader_VAL is the default paired with this key name, kept as the string "1".
     */
    public static final String DEFAULT_Loader = "DEFAULT_Loader";
    public static final String DEFAULT_Loader_VAL = "1";

    public static final String adcountADSFull = "adcountADSFull";

    public static final String LAST_META_DATE = "LAST_META_DATE";

    public static final String REFRESH_FOLDER_LIST = "REFRESH_FOLDER_LIST";

    /**
     * These four request codes are distinct (333, 444, 222, 666), so each returned result can be
     * told apart by its code.
     */
    public static final int REQ_CODE_STIKER = 333;
    public static final int REQ_CODE_TEXT = 444;
    public static final int REQ_CODE_FRAME = 222;
    public static final int REQ_CODE_OVERLAYING = 666;

    public static final String ACTION_DASH = "ACTION_DASH";

    /**
     * shareAppUrl passes this value as the request code, so 108 is the code its chooser result
     * returns with.
     */
    public static final int DEFAULT_INTENT = 108;
    /**
     * Evaluates to 60000. The unit is not fixed by this class.
     */
    public static final int TIMEOUT = 60 * 1000;

    /**
     * Compile-time constant set to true.
     */
    public static final boolean DEBUG = true;
    public static final String Category_name = "Brite_Face";
    /**
     * Built once when the class loads: the public Pictures directory, then Category_name, then a
     * trailing slash, so the path ends in "/Brite_Face/".
     */
    public static final String Dir_saved_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + Category_name + "/";
    public static final String Dir_commn_path = "" + "/data/user/0/com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor/cache/";

    /**
     * Holds the same store address that getShareText appends to its share text.
     */
    public static final String tiny_url = "https://play.google.com/store/apps/details?id=com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor";

    public static final String play_store = "Google Play Store";


    public static final String EMOJI_TYPE = "EMOJI_TYPE";
    public static final String MEN = "MEN";
    public static final String WOMEN = "women";
    public static final String TATTOO = "tattoo";
    public static final String FRAME = "frame";
    public static final String FRAME_FILE_TOTAL_COUNT = "frame_file_total_count";
    public static final String EMOJI = "emojis";
    public static final String BELNDING = "blend";
    public static final String BACKGROUND = "background";
    public static final String SHAPE = "shape";
    public static final String UPDATEAPPDATA = "updateappdata";

    public static final String sticker_path = "sticker_path";
    public static final String text_path = "text_path";
    public static final String emoji_path = "emoji_path";

    public static final String SERVER_URL = "https://assets.example/";
    public static final String Privacy_policy_url = "http://privacy.example/privacy-policy.html";

    /**
     * Paired by index with Emoji_COUNT; both hold 24 entries. Indexes 0 to 8 come from
     * content/Wolf and indexes 9 to 23 from Sticker, so index 0 is the Wolf faces zip and
     * Emoji_COUNT[0] is its key name.
     */
    public static final String[] Emoji_zipUrl = {
            SERVER_URL + "content/Wolf/09_Wolf_faces.zip",
            SERVER_URL + "content/Wolf/01_Bloods.zip",
            SERVER_URL + "content/Wolf/02_Ears.zip",
            SERVER_URL + "content/Wolf/03_Eyes.zip",
            SERVER_URL + "content/Wolf/04_Feets.zip",
            SERVER_URL + "content/Wolf/05_Mouths.zip",
            SERVER_URL + "content/Wolf/06_Stickers.zip",
            SERVER_URL + "content/Wolf/07_Teeths.zip",

            SERVER_URL + "content/Wolf/08_Texts.zip",

            SERVER_URL + "Sticker/01_Animal_Face.zip",
            SERVER_URL + "Sticker/05_Goggles.zip",
            SERVER_URL + "Sticker/01_Carnival.zip",
            SERVER_URL + "Sticker/01_Family.zip",
            SERVER_URL + "Sticker/01_Lighting.zip",
            SERVER_URL + "Sticker/01_Love.zip",
            SERVER_URL + "Sticker/01_Smile.zip",
            SERVER_URL + "Sticker/01_Text.zip",

            SERVER_URL + "Sticker/02_Lighting.zip",
            SERVER_URL + "Sticker/02_Love.zip",
            SERVER_URL + "Sticker/02_Text.zip",
            SERVER_URL + "Sticker/03_Lighting.zip",
            SERVER_URL + "Sticker/03_Love.zip",
            SERVER_URL + "Sticker/04_Lighting.zip",
            SERVER_URL + "Sticker/04_Love.zip",
    };

    /**
     * Key names numbered from 1, so the entry at index i ends in i + 1.
     */
    public static final String[] Emoji_COUNT = {
            "STICKER_COUNT_1",
            "STICKER_COUNT_2",
            "STICKER_COUNT_3",
            "STICKER_COUNT_4",
            "STICKER_COUNT_5",
            "STICKER_COUNT_6",
            "STICKER_COUNT_7",
            "STICKER_COUNT_8",
            "STICKER_COUNT_9",
            "STICKER_COUNT_10",
            "STICKER_COUNT_11",
            "STICKER_COUNT_12",
            "STICKER_COUNT_13",
            "STICKER_COUNT_14",
            "STICKER_COUNT_15",
            "STICKER_COUNT_16",
            "STICKER_COUNT_17",
            "STICKER_COUNT_18",
            "STICKER_COUNT_19",
            "STICKER_COUNT_20",
            "STICKER_COUNT_21",
            "STICKER_COUNT_22",
            "STICKER_COUNT_23",
            "STICKER_COUNT_24"
    };

    /**
     * Paired by index with WOMEN_COUNT; both hold 15 entries. Indexes 0 to 6 are under
     * Sticker/Women and the rest are directly under Sticker. Sticker/03_Hair.zip also appears in
     * MEN_zipUrl.
     */
    public static final String[] WOMEN_zipUrl = {
            SERVER_URL + "Sticker/Women/01_African.zip",
            SERVER_URL + "Sticker/Women/02_Arab.zip",
            SERVER_URL + "Sticker/Women/03_Ceremony.zip",
            SERVER_URL + "Sticker/Women/04_Dress.zip",
            SERVER_URL + "Sticker/Women/05_Party.zip",
            SERVER_URL + "Sticker/Women/06_Sarees.zip",
            SERVER_URL + "Sticker/Women/07_Suit.zip",
            SERVER_URL + "Sticker/02_lance.zip",
            SERVER_URL + "Sticker/03_Hair.zip",
            SERVER_URL + "Sticker/04_necklace.zip",
            SERVER_URL + "Sticker/05_Lips.zip",
            SERVER_URL + "Sticker/06_Eye.zip",
            SERVER_URL + "Sticker/07_EyeKajal.zip",
            SERVER_URL + "Sticker/08_Taj.zip",
            SERVER_URL + "Sticker/09_flower.zip"
    };

    /**
     * Same index pairing as WOMEN_zipUrl, with key names numbered from 1 to 15.
     */
    public static final String[] WOMEN_COUNT = {
            "WOMEN_COUNT_1",
            "WOMEN_COUNT_2",
            "WOMEN_COUNT_3",
            "WOMEN_COUNT_4",
            "WOMEN_COUNT_5",
            "WOMEN_COUNT_6",
            "WOMEN_COUNT_7",
            "WOMEN_COUNT_8",
            "WOMEN_COUNT_9",
            "WOMEN_COUNT_10",
            "WOMEN_COUNT_11",
            "WOMEN_COUNT_12",
            "WOMEN_COUNT_13",
            "WOMEN_COUNT_14",
            "WOMEN_COUNT_15"
    };


    /**
     * Paired by index with MEN_COUNT; both hold 4 entries.
     */
    public static final String[] MEN_zipUrl = {
            SERVER_URL + "Sticker/02_Beard.zip",
            SERVER_URL + "Sticker/03_Hair.zip",
            SERVER_URL + "Sticker/04_Goggles.zip",
            SERVER_URL + "Sticker/05_Hat.zip"
    };

    public static final String[] MEN_COUNT = {
            "MEN_COUNT_1",
            "MEN_COUNT_2",
            "MEN_COUNT_3",
            "MEN_COUNT_4"
    };

    /**
     * Paired by index with TATTOO_COUNT; both hold 15 entries, all under Sticker/TATTOS.
     */
    public static final String[] TATTOO_zipUrl = {
            SERVER_URL + "Sticker/TATTOS/01_Animal.zip",
            SERVER_URL + "Sticker/TATTOS/02_Cross.zip",
            SERVER_URL + "Sticker/TATTOS/03_Dragon.zip",
            SERVER_URL + "Sticker/TATTOS/04_Flower.zip",
            SERVER_URL + "Sticker/TATTOS/05_Love.zip",
            SERVER_URL + "Sticker/TATTOS/06_Tribal.zip",
            SERVER_URL + "Sticker/TATTOS/07_Butterfly.zip",
            SERVER_URL + "Sticker/TATTOS/08_Skull.zip",
            SERVER_URL + "Sticker/TATTOS/09_GOD.zip",
            SERVER_URL + "Sticker/TATTOS/10_Phoenix.zip",
            SERVER_URL + "Sticker/TATTOS/11_Angle.zip",
            SERVER_URL + "Sticker/TATTOS/12_Fish.zip",
            SERVER_URL + "Sticker/TATTOS/13_Person.zip",
            SERVER_URL + "Sticker/TATTOS/14_Feather.zip",
            SERVER_URL + "Sticker/TATTOS/15_Snakes.zip",
    };

    public static final String[] TATTOO_COUNT = {
            "TATTOO_COUNT_1",
            "TATTOO_COUNT_2",
            "TATTOO_COUNT_3",
            "TATTOO_COUNT_4",
            "TATTOO_COUNT_5",
            "TATTOO_COUNT_6",
            "TATTOO_COUNT_7",
            "TATTOO_COUNT_8",
            "TATTOO_COUNT_9",
            "TATTOO_COUNT_10",
            "TATTOO_COUNT_11",
            "TATTOO_COUNT_12",
            "TATTOO_COUNT_13",
            "TATTOO_COUNT_14",
            "TATTOO_COUNT_15",
    };

    /**
     * Paired by index with FRAME_COUNT; both hold 5 entries.
     */
    public static final String[] FRAME_zipUrl = {
            SERVER_URL + "frames/Frame/01_fogg.zip",
            SERVER_URL + "frames/Frame/02_3D.zip",
            SERVER_URL + "frames/Frame/03_Montage.zip",
            SERVER_URL + "frames/Frame/04_Frame.zip",
            SERVER_URL + "frames/Frame/05_Slice.zip",
    };

    public static final String[] FRAME_COUNT = {
            "FRAME_COUNT_1",
            "FRAME_COUNT_2",
            "FRAME_COUNT_3",
            "FRAME_COUNT_4",
            "FRAME_COUNT_5",
    };

    /**
     * Paired by index with BELNDING_COUNT; both hold 6 entries, all under the Overlay folder.
     */
    public static final String[] BELNDING_zipUrl = {
            SERVER_URL + "content/AllEditor/Overlay/01_Animal.zip",
            SERVER_URL + "content/AllEditor/Overlay/02_City.zip",
            SERVER_URL + "content/AllEditor/Overlay/03_Galaxy.zip",
            SERVER_URL + "content/AllEditor/Overlay/04_Nature.zip",
            SERVER_URL + "content/AllEditor/Overlay/05_Pattern.zip",
            SERVER_URL + "content/AllEditor/Overlay/06_Textures.zip",
    };

    public static final String[] BELNDING_COUNT = {
            "BELNDING_COUNT_1",
            "BELNDING_COUNT_2",
            "BELNDING_COUNT_3",
            "BELNDING_COUNT_4",
            "BELNDING_COUNT_5",
            "BELNDING_COUNT_6",
    };

    /**
     * Paired by index with BACKGROUND_COUNT; both hold 6 entries. The file names mirror the overlay
     * set under a Background folder.
     */
    public static final String[] BACKGROUND_zipUrl = {
            SERVER_URL + "content/AllEditor/Background/01_Animal.zip",
            SERVER_URL + "content/AllEditor/Background/02_City.zip",
            SERVER_URL + "content/AllEditor/Background/03_Galaxy.zip",
            SERVER_URL + "content/AllEditor/Background/04_Nature.zip",
            SERVER_URL + "content/AllEditor/Background/05_Pattern.zip",
            SERVER_URL + "content/AllEditor/Background/06_Textures.zip",
    };

    public static final String[] BACKGROUND_COUNT = {
            "BACKGROUND_COUNT_1",
            "BACKGROUND_COUNT_2",
            "BACKGROUND_COUNT_3",
            "BACKGROUND_COUNT_4",
            "BACKGROUND_COUNT_5",
            "BACKGROUND_COUNT_6",
    };



    /**
     * Holds the same four addresses, in the same order, as MEN_zipUrl. It is paired with its own
     * key names in SHAPE_COUNT, so the two categories keep separate keys.
     */
    public static final String[] SHAPE_zipUrl = {
            SERVER_URL + "Sticker/02_Beard.zip",
            SERVER_URL + "Sticker/03_Hair.zip",
            SERVER_URL + "Sticker/04_Goggles.zip",
            SERVER_URL + "Sticker/05_Hat.zip"
    };

    public static final String[] SHAPE_COUNT = {
            "SHAPE_COUNT_1",
            "SHAPE_COUNT_2",
            "SHAPE_COUNT_3",
            "SHAPE_COUNT_4"
    };

    /**
     * Shares the image at mediaPath, with text and subject, through a chooser limited by
     * package_name. Every step runs inside the try, so any exception is printed through
     * Debug.PrintException and the method returns with nothing shown.
     */
    public static void shareImageDialog(Context mActivity, String mediaPath, String package_name) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            File file = new File(mediaPath);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // The authority string must match the provider declared in the manifest.
                // getUriForFile throws IllegalArgumentException if the file lies outside that
                // provider's configured paths, and the catch below swallows it.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, "com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.provider", file));
            } else {
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            // getShareText ignores its second argument, so the default_share_text lookup here does
            // not change the text that is sent.
            share.putExtra(Intent.EXTRA_TEXT, "" + getShareText(mActivity, "" + mActivity.getString(R.string.default_share_text)));
            share.putExtra(Intent.EXTRA_SUBJECT, "" + mActivity.getString(R.string.app_name));
            share.setType("image/*");
            // The intent and package_name are handed to Utils.filterByPackageName before the
            // chooser wraps the intent.
            Utils.filterByPackageName(mActivity, share, package_name);
            mActivity.startActivity(Intent.createChooser(share, "Share image by..."));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Builds the same intent as shareImageDialog without the package filter and without a
     * try/catch. A bad path or provider mismatch therefore throws to the caller instead of being
     * printed.
     */
    public static void ShareImage(Context activity, String Path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        File file = new File(Path);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    "com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.provider", file));
        } else {
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        share.putExtra(Intent.EXTRA_TEXT, "" + getShareText(activity, "" + activity.getString(R.string.default_share_text)));
        share.putExtra(Intent.EXTRA_SUBJECT, "" + activity.getString(R.string.app_name));
        // No flag granting read access to the content Uri is added here, just as in
        // shareImageDialog.
        activity.startActivity(Intent.createChooser(share, "Share Image!"));
    }

    /**
     * photo_name is unused. The result is the share_text string, then ":\n", then the store link.
     * For example, a share_text of "Try it" yields "Try it:" followed by a newline and the link.
     */
    public static String getShareText(Context context, String photo_name) {
        return context.getString(R.string.share_text) + ":\nhttps://play.google.com/store/apps/details?id=com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor";
    }

    /**
     * Takes an Activity rather than a Context because startActivityForResult is an Activity
     * method. It shares plain text only, with no file attached, and prints any failure through
     * Debug.PrintException.
     */
    public static void shareAppUrl(Activity context) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, "" + ChangeConstants.getShareText(context, context.getString(R.string.default_share_text)));
            // The result comes back to this Activity's onActivityResult with request code
            // DEFAULT_INTENT (108).
            context.startActivityForResult(Intent.createChooser(share, "Share Apps by..."), DEFAULT_INTENT);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }
}
