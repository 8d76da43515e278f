/*
 * Lists the files saved under MainActivity.IMAGE_SAVE on external storage in a three-column grid
 * of square thumbnails. A tap puts the chosen file's path into the result under the VernulPictures
 * key and finishes the activity with RESULT_OK.
 */
package ru.braralio.funnypictures;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Shows the pictures saved in the app's folder; a tap returns the file's path to the caller.
 */
public class VkOurLoad extends Activity {

    /**
     * Extra key under which the chosen file's path is returned.
     */
    public static String VernulPictures = "net.renart.mlab.VernulPictures";

    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_layout);

        // Only the pictures themselves, not the camera's Temp folder.
        files = new File(Environment.getExternalStorageDirectory(), MainActivity.IMAGE_SAVE).listFiles(new FileFilter() {
            public boolean accept(File f) {
                return f.isFile();
            }
        });
        // listFiles returns null when the folder is missing or cannot be read. An empty array then
        // shows an empty grid.
        if (files == null)
            files = new File[0];
        // Sorting by path puts the files in name order within the folder.
        Arrays.sort(files);

        // Each square cell is a third of the screen width wide.
        final int side = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return files.length;
            }

            public Object getItem(int position) {
                return files[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells keep their size and scale type and only get a new picture.
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(VkOurLoad.this);
                    iv.setLayoutParams(new GridView.LayoutParams(side, side));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Decodes at a quarter of each side, which is a sixteenth of the pixels and enough
                // for a thumbnail.
                o.inSampleSize = 4;
                iv.setImageBitmap(BitmapFactory.decodeFile(files[position].getPath(), o));
                return iv;
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent answerIntent = new Intent();
                answerIntent.putExtra(VernulPictures, files[position].getPath());
                setResult(RESULT_OK, answerIntent);
                finish();
            }
        });
    }
}
