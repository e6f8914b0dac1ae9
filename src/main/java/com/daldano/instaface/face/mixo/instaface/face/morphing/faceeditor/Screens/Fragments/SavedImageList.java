/*
 * Shows the .png files found under ChangeConstants.Dir_saved_path as a two-column grid and acts on
 * taps from its rows: opening a pager, sharing or deleting. State lives in static fields shared by
 * every instance: the context, the views, the adapter, the file list and the path under the last
 * tap. onCreateView must run first, because it sets the context, TAG and the views that the scan,
 * the grid setup and CliclItems use. A delete or a flagged resume starts a new scan, which
 * replaces the list and rebuilds the adapter.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens.ImageListPager;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.ChangeConstants;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Debug;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;

import java.io.File;
import java.util.ArrayList;

public class SavedImageList extends BaseFragment {
    public static String   TAG;

    /**
     * Path of the row under the last single tap. The touch listener sets it, and share and delete
     * read it. It is null until the first tap.
     */
    static String singleimgpathIF;
    public static Context context;
    /**
     * Shared by the scan, the touch listener and the pager intent. It is only replaced on the UI
     * thread, in onPostExecute.
     */
    public static ArrayList<String> fileList = new ArrayList<>();


    public static TextView txt_nomedia;
    public static RecyclerView recyclerViewIF;
    static View ChildView1IF;
    static ADPimageF aDPimageF;
    static int rvimPositionIF;
    static RecyclerView.OnItemTouchListener itemTouchListener;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_list, container, false);
        // TAG and context are static, so each new view overwrites them with the current activity.
        TAG=getClass().getName();
        context=getActivity();

        recyclerViewIF = (RecyclerView) view.findViewById(R.id.recycler_view);
        txt_nomedia = (TextView) view.findViewById(R.id.txt_nomedia);
        // The scan runs asynchronously, so the grid stays empty until it finishes.
        GetingFile();


        return view;
    }


    /**
     * Scans the saved folder into a list of its own off the UI thread, then replaces the shared
     * list and rebuilds the grid on the UI thread once the scan ends, so taps and other scans never
     * see a list that is being filled.
     */
    private static void GetingFile() {
        new AsyncTask<Void, Void, ArrayList<String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<String> doInBackground(Void... voids) {
                ArrayList<String> found = new ArrayList<>();
                try {
                    // Exceptions are logged and whatever was found so far is shown.
                    getfile(new File(ChangeConstants.Dir_saved_path), found);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return found;
            }

            @Override
            protected void onPostExecute(ArrayList<String> found) {
                super.onPostExecute(found);
                // The list is refilled in place, so the same object is kept for the touch listener
                // and CliclItems.
                fileList.clear();
                fileList.addAll(found);
                Debug.e(TAG, "fileList@@@@" + fileList);
                setRecycleView();

            }
        }.execute();

    }

    /**
     * Creates a fresh adapter and a fresh touch listener on every call; the listener of the last
     * scan is removed first, so one listener handles the taps.
     */
    private static void setRecycleView() {
        // An empty scan shows txt_nomedia over an empty grid.
        if (fileList.size() == 0) {
            txt_nomedia.setVisibility(View.VISIBLE);
        } else {
            txt_nomedia.setVisibility(View.GONE);
        }
        recyclerViewIF.setLayoutManager(new GridLayoutManager(context, 2));
        aDPimageF = new ADPimageF(context);
        aDPimageF.addAll(fileList);
        recyclerViewIF.setAdapter(aDPimageF);

        //Adding Item click
        if (itemTouchListener != null)
            recyclerViewIF.removeOnItemTouchListener(itemTouchListener);
        // This listener only watches. It returns false from onInterceptTouchEvent so the rows
        // still get their clicks, and it sees each tap before the rows' own listeners do.
        recyclerViewIF.addOnItemTouchListener(itemTouchListener = new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    // Only the finger lift of a single tap returns true. Presses and scrolls
                    // return false, so they leave the recorded path as it is.
                    return true;
                }
            });


            @Override

            public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {
                ChildView1IF = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (ChildView1IF != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // remember the tapped item's path for share/delete
                    rvimPositionIF = Recyclerview.getChildAdapterPosition(ChildView1IF);
                    // For example, a tap on the third cell gives position 2 and the third path in
                    // fileList.
                    singleimgpathIF = fileList.get(rvimPositionIF);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {


            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }


        });
    }

    /**
     * Recurses into subfolders and adds to found only .png files whose name contains
     * "Brite_Face"; an unreadable or missing folder adds nothing.
     */
    public static ArrayList<String> getfile(File dir, ArrayList<String> found) {
        // listFiles gives null for a missing or unreadable folder, and the null check turns that
        // into no entries.
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getfile(listFile[i], found);
                } else {
                    // The match is case-sensitive. In a folder holding Brite_Face_1.png, photo.png
                    // and Brite_Face.jpg, only the first is added.
                    if (listFile[i].getName().endsWith(".png")) {
                        if (listFile[i].getName().contains("Brite_Face")){
                            found.add(listFile[i].getAbsolutePath());
                        }

                    }
                }
            }
        }
        // Returns the same list it was given, with matches appended in listing order.
        return found;
    }

   static int DownloandType;
    static String positionImgpath;
    public static void CliclItems(String position, int type){
        Debug.e(TAG, "CLICK singleimgpathIF-------->" + singleimgpathIF);
        Debug.e(TAG, "CLICK position-------->" +position);
        Debug.e(TAG, "CLICK type-------->" +type);
        // Keeps the position and type of the last click.
        positionImgpath=position;
        DownloandType=type;
        // Only codes 1, 2 and 4 act. Any other code is just logged and stored.
        if (type==1){
            Intent intent = new Intent(context, ImageListPager.class);
            // The pager gets the whole list and the tapped index, so position "3" opens it at the
            // fourth image.
            intent.putExtra("imagepager",  fileList);
            intent.putExtra("currentPos", Integer.parseInt(position));
            intent.putExtra("tabtype", 2);
            context.startActivity(intent);
        }else if (type==2){
            ShareImage(singleimgpathIF);
        }else  if (type==4){
            DeleteImage(singleimgpathIF);
        }

    }

    public static void DeleteImage(String singleimgpathIF) {

        File file = new File(singleimgpathIF);
        // On success a rescan starts, so the grid drops the deleted image. On failure the list and
        // grid stay as they were.
        if (file.delete()) {
            Toast.makeText(context, "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            GetingFile();
        } else {
            Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onPause() {
        super.onPause();

        // Because 0 is written on pause, the next resume rescans only if 1 is written in between.
        Utils.setPref(context, "REFRESH_FOLDER_LIST",  0);
    }
    @Override
    public void onResume() {
        super.onResume();


        // A rescan happens only when the flag reads 1, and the flag is reset at once so the next
        // resume does not repeat it.
        if (Utils.getPref(context, "REFRESH_FOLDER_LIST",  0) ==  1) {
            GetingFile();
            Utils.setPref(context, "REFRESH_FOLDER_LIST",  0);

        }
    }


    public   static void ShareImage(String singleimgpathIF) {
        // Passes the static context and the given path to ChangeConstants.
        ChangeConstants.ShareImage(context,singleimgpathIF);
    }
    private void refresh() {
        // Detaching and reattaching rebuilds the fragment's view, which runs onCreateView and so
        // starts a new scan.
        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }

}
