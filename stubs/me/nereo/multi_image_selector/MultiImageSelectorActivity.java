/*
 * Stand-in for MultiImageSelectorActivity of the multi-image-selector library
 * (me.nereo.multi_image_selector), which no registry serves. Own code written from the app's calls:
 * it lists the image files under the device's public Pictures folder, lets the user tick up to
 * EXTRA_SELECT_COUNT of them (or pick one in single mode, 0), and returns their paths as a
 * String ArrayList under EXTRA_RESULT with RESULT_OK. Back returns RESULT_CANCELED with no data.
 * Paths in EXTRA_DEFAULT_SELECTED_LIST start ticked. Its views are built in code, so it needs no
 * resources. A "show_camera" extra is ignored: this stand-in offers no camera tile.
 * The app's manifest must declare it: <activity android:name="me.nereo.multi_image_selector.MultiImageSelectorActivity" />
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Builds the list once in onCreate: ticked paths come first, then the files found by a recursive
 * scan, newest first, so list positions index the images list. Clicks change selected, and
 * showSelection copies it onto the check marks and the counter. selected is saved under
 * EXTRA_RESULT when the activity is recreated and read back from there, not from the intent.
 */
public class MultiImageSelectorActivity extends Activity {

    /** int: most images the user may pick. */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** int: single (0) or MODE_MULTI. */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** ArrayList&lt;String&gt;: paths shown as already picked. */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** ArrayList&lt;String&gt; in the result: the picked paths. */
    public static final String EXTRA_RESULT = "select_result";

    public static final int MODE_MULTI = 1;

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private final List<String> images = new ArrayList<String>();
    private ArrayList<String> selected = new ArrayList<String>();
    private int maxCount;
    private boolean multi;
    private ListView listView;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
        multi = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;
        ArrayList<String> preset = savedInstanceState != null
                ? savedInstanceState.getStringArrayList(EXTRA_RESULT)
                : intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (preset != null) {
            selected.addAll(preset);
        }

        List<File> files = new ArrayList<File>();
        // Walks the Pictures folder on disk and shows file names in a plain list, where the
        // library queries the device's media store and shows a thumbnail grid. Images stored
        // elsewhere appear here only when they are passed in as preset paths.
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Preset paths from elsewhere stay on the list, so they can still be kept or dropped.
        for (String path : selected) {
            if (!images.contains(path)) {
                images.add(path);
            }
        }
        for (File file : files) {
            if (!images.contains(file.getAbsolutePath())) {
                images.add(file.getAbsolutePath());
            }
        }

        setContentView(buildViews());
        showSelection();
    }

    private static void collectImages(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectImages(child, out);
            } else if (isImage(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        countText = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        countText.setPadding(padding, padding, padding, padding);
        root.addView(countText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        List<String> names = new ArrayList<String>();
        for (String path : images) {
            names.add(new File(path).getName());
        }
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, multi
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView emptyView = new TextView(this);
        emptyView.setText("没有找到图片");
        emptyView.setPadding(padding, padding, padding, padding);
        root.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.setEmptyView(emptyView);

        if (multi) {
            Button doneButton = new Button(this);
            doneButton.setId(android.R.id.button1);
            doneButton.setText("完成");
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
            root.addView(doneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    private void onImageClick(int position) {
        String path = images.get(position);
        if (!multi) {
            selected.clear();
            selected.add(path);
            finishWithResult();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < images.size(); i++) {
            listView.setItemChecked(i, selected.contains(images.get(i)));
        }
        countText.setText(multi ? "已选择 " + selected.size() + "/" + maxCount : "选择图片");
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_RESULT, selected);
    }
}
