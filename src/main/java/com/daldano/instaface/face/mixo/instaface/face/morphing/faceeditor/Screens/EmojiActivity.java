/*
 * Reads the chosen content type from preferences and picks a pair of arrays from it: zip paths on
 * the server, and preference keys that store image counts, both indexed by pack position. A
 * horizontal strip lists one row per zip. Opening a row looks in the app cache for that pack's
 * unzipped folder, and when the folder holds no images it runs DownloadPack on a background
 * thread, which fills the folder and then refreshes the grid. selectedPack and images are the
 * state that both inner adapters read.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picker for the type stored under EMOJI_TYPE: lists that type's packs, fetches a pack that is not
 * in the cache yet from the content server, and returns the tapped image as emoji_path.
 */
public class EmojiActivity extends LocalActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView header_name;
    private RecyclerView rv_packs, rv_images;
    /**
     * zipUrls[i] and countKeys[i] belong to the same pack. Both are set together in Init.
     */
    private String[] zipUrls, countKeys;
    /**
     * Position of the open pack. PackAdapter compares each row against it to choose the highlight.
     */
    private int selectedPack = 0;
    /**
     * Absolute paths shown in the grid. showImages swaps in a new list rather than editing this
     * one.
     */
    private ArrayList<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoji_activity);
        try {
            // Init must run first, because openPack uses zipUrls and calls getAdapter() on both
            // views. Opening pack 0 at start means the first pack is fetched at once if it isn't
            // cached.
            Init();
            openPack(0);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void Init() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        header_name = (TextView) findViewById(R.id.header_name);
        rv_packs = (RecyclerView) findViewById(R.id.rv_packs);
        rv_images = (RecyclerView) findViewById(R.id.rv_images);
        ll_back.setOnClickListener(this);

        String type = Utils.getPref(getActivity(), ChangeConstants.EMOJI_TYPE, ChangeConstants.EMOJI);
        Debug.e(TAG, "EMOJI_TYPE::" + type);
        // A switch on a String compares with equals, so the stored type must match a constant
        // exactly.
        switch (type) {
            case ChangeConstants.MEN:
                header_name.setText("Men");
                zipUrls = ChangeConstants.MEN_zipUrl;
                countKeys = ChangeConstants.MEN_COUNT;
                break;
            case ChangeConstants.WOMEN:
                header_name.setText("Women");
                zipUrls = ChangeConstants.WOMEN_zipUrl;
                countKeys = ChangeConstants.WOMEN_COUNT;
                break;
            case ChangeConstants.TATTOO:
                header_name.setText("Tattoo");
                zipUrls = ChangeConstants.TATTOO_zipUrl;
                countKeys = ChangeConstants.TATTOO_COUNT;
                break;
            case ChangeConstants.FRAME:
                header_name.setText("Frames");
                zipUrls = ChangeConstants.FRAME_zipUrl;
                countKeys = ChangeConstants.FRAME_COUNT;
                break;
            case ChangeConstants.BELNDING:
                header_name.setText("Overlays");
                zipUrls = ChangeConstants.BELNDING_zipUrl;
                countKeys = ChangeConstants.BELNDING_COUNT;
                break;
            // Any type that matches no case above gets the sticker packs.
            default:
                header_name.setText("Stickers");
                zipUrls = ChangeConstants.Emoji_zipUrl;
                countKeys = ChangeConstants.Emoji_COUNT;
                break;
        }

        rv_packs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Both adapters are set here, before onCreate calls openPack, which calls
        // notifyDataSetChanged on them.
        rv_packs.setAdapter(new PackAdapter());
        rv_images.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rv_images.setAdapter(new ImageAdapter());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    /**
     * The pack's folder in the cache is the zip's path on the server, less ".zip".
     */
    private File packFolder(int pos) {
        // Strips the built-in SERVER_URL prefix, so each zipUrls entry must begin with it. For
        // example, a remainder of men/pack_1.zip maps to the folder men/pack_1 under
        // getCacheDir().
        String path = zipUrls[pos].substring(ChangeConstants.SERVER_URL.length());
        return new File(getCacheDir(), path.substring(0, path.length() - ".zip".length()));
    }

    /**
     * The images of a pack are its .png and .data files, in name order.
     */
    private static ArrayList<String> listImages(File folder) {
        ArrayList<String> list = new ArrayList<>();
        // listFiles returns null for a folder that doesn't exist or can't be read. That gives an
        // empty list, which openPack takes as a pack not yet downloaded.
        File[] files = folder.listFiles();
        if (files != null) {
            // File sorts by path lexicographically, so b10.png comes before b2.png.
            Arrays.sort(files);
            for (File file : files) {
                // listFiles isn't recursive, so images inside a subfolder of the zip are not
                // listed.
                if (file.getName().endsWith(".png") || file.getName().endsWith(".data")) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        return list;
    }

    /**
     * Shows a pack that is in the cache; otherwise fetches it, or shows the no-internet dialog
     * when offline.
     */
    private void openPack(int pos) {
        // The highlight moves before anything loads, so the tapped row shows as open while its
        // pack downloads.
        selectedPack = pos;
        rv_packs.getAdapter().notifyDataSetChanged();
        ArrayList<String> list = listImages(packFolder(pos));
        // Showing the list even when it is empty clears the previous pack's images from the grid.
        showImages(list);
        // An empty folder counts as not cached, so a pack that unzipped no images is fetched again
        // the next time it is opened.
        if (list.size() == 0) {
            if (Utils.isInternetConnected(getActivity()))
                new DownloadPack(pos).execute();
            else
                alert.showNointernetSettingDialog(getActivity(), "No Internet", "Please connect to the internet to download this pack.");
        }
    }

    private void showImages(ArrayList<String> list) {
        // The field is replaced and the grid redraws every row from it.
        images = list;
        rv_images.getAdapter().notifyDataSetChanged();
    }

    /**
     * Downloads the pack's zip next to its folder, unzips it there and deletes the zip. The result
     * is the number of images unzipped; 0 when the download failed.
     */
    private class DownloadPack extends AsyncTask<Void, Void, Integer> {
        private int pos;
        /**
         * The folder is computed once, on the UI thread, when the task is created. doInBackground
         * and onPostExecute both use it.
         */
        private File folder;

        DownloadPack(int pos) {
            this.pos = pos;
            this.folder = packFolder(pos);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute closes this dialog on both the success and the failure path.
            Utils.progressDialog(getActivity());
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The host comes from the SERVER_URL preference, or the built-in one when it is unset.
            // The pack's path after the built-in prefix is appended, so another host with the same
            // layout serves the same packs.
            String url = Utils.getPref(getActivity(), "SERVER_URL", ChangeConstants.SERVER_URL)
                    + zipUrls[pos].substring(ChangeConstants.SERVER_URL.length());
            // The zip sits beside the folder rather than inside it, e.g. men/pack_1.zip next to
            // men/pack_1, so it never shows up in listImages.
            File zip = new File(folder.getPath() + ".zip");
            try {
                Debug.e(TAG, "Download::" + url);
                // mkdirs also creates the parent folder the zip is written into. Without it,
                // FileOutputStream fails for the first pack of a type.
                folder.mkdirs();
                // try-with-resources closes both streams, even when copying throws, before unzip
                // opens the file.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns -1 only at the end of the stream. Each chunk writes just the
                    // bytes actually read.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                ZipArchive.unzip(zip.getPath(), folder.getPath(), "");
            } catch (Exception e) {
                Debug.PrintException(e);
            }
            // The zip is deleted whether or not the steps above succeeded, so the cache keeps only
            // unzipped files.
            zip.delete();
            // Counts the images present on disk, not the entries in the zip.
            return listImages(folder).size();
        }

        @Override
        protected void onPostExecute(Integer count) {
            Utils.progressDialogDismiss();
            // A count of 0 covers both a failed download and a zip with no .png or .data files.
            if (count > 0) {
                // The count is stored under the key at the same position as the pack's zip.
                Utils.setPref(getActivity(), countKeys[pos], count);
                showImages(listImages(folder));
            } else {
                Toast.makeText(getActivity(), "Download failed, please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One row per pack, named from its zip file name; the open pack is highlighted.
     */
    private class PackAdapter extends RecyclerView.Adapter<PackAdapter.ItemHolder> {

        class ItemHolder extends RecyclerView.ViewHolder {
            TextView txt_pack_name;

            ItemHolder(View view) {
                super(view);
                txt_pack_name = view.findViewById(R.id.txt_pack_name);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The position is read at tap time. A stale value throws inside
                            // openPack and is caught here.
                            openPack(getAdapterPosition());
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });
            }
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emoji_pack, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // getName keeps the part after the last slash. For example, .../pack_1.zip becomes
            // "pack 1" once .zip is dropped and underscores turn into spaces.
            String name = new File(zipUrls[position]).getName();
            holder.txt_pack_name.setText(name.substring(0, name.length() - ".zip".length()).replace('_', ' '));
            // openPack rebinds every row, so only selectedPack's row keeps the primary colour.
            holder.itemView.setBackgroundColor(position == selectedPack ? getResources().getColor(R.color.colorPrimary) : Color.TRANSPARENT);
        }

        @Override
        public int getItemCount() {
            // One row for every zip, whether it is cached or not.
            return zipUrls.length;
        }
    }

    /**
     * The open pack's images; a tap returns the image's path and closes the picker.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ItemHolder> {

        class ItemHolder extends RecyclerView.ViewHolder {
            ImageView img_emoji;

            ItemHolder(View view) {
                super(view);
                img_emoji = view.findViewById(R.id.img_emoji);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            // Any failure, such as a stale position, is caught, and the picker
                            // stays open without setting a result.
                            intent.putExtra(ChangeConstants.emoji_path, images.get(getAdapterPosition()));
                            setResult(RESULT_OK, intent);
                            finish();
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });
            }
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_emoji_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // Glide loads the file from disk and shows the launcher icon until it has loaded.
            Glide.with(getActivity()).load(new File(images.get(position))).placeholder(R.mipmap.ic_launcher).into(holder.img_emoji);
        }

        @Override
        public int getItemCount() {
            // Follows the images field, so it is 0 while a pack is still downloading.
            return images.size();
        }
    }
}
