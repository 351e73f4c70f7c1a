/*
 * Builds its grid from a depth-first scan of external storage made once in onCreate. The checked
 * paths are tracked in resultList, which starts from the config's pathList. Every tap goes through
 * pick: in single-select mode the tapped path is returned at once. In multi-select mode the path
 * is toggled within the maxSize limit, and both the grid and the count on the submit button are
 * refreshed. finishWith is the only exit that sets a result; the back text just finishes.
 */
package com.lantario.merchant.uploadpic.imageSelector;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantario.merchant.R;
import com.lantario.merchant.uploadpic.utils.ImageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器：列出设备存储上的图片，勾选不超过配置的张数后返回它们的路径
 */
public class ImageSelectorActivity extends Activity {

    static final String EXTRA_CONFIG = "config";

    private ImageConfig config;
    private final List<String> images = new ArrayList<>();
    /**
     * Paths preset in the config count toward maxSize and are returned even if the scan never
     * lists them.
     */
    private ArrayList<String> resultList;
    private Button submit;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // The copy keeps toggles from changing the config's own list.
        resultList = new ArrayList<>(config.getPathList());
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(config.getSteepToolBarColor());
        }
        RelativeLayout title = (RelativeLayout) findViewById(R.id.image_selector_title);
        title.setBackgroundColor(config.getTitleBgColor());
        ((TextView) findViewById(R.id.image_selector_title_text)).setTextColor(config.getTitleTextColor());
        TextView back = (TextView) findViewById(R.id.image_selector_back);
        back.setTextColor(config.getTitleTextColor());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit = (Button) findViewById(R.id.image_selector_submit);
        submit.setTextColor(config.getTitleSubmitTextColor());
        // In single-select mode the button is hidden, because pick returns on the first tap.
        submit.setVisibility(config.isMutiSelect() ? View.VISIBLE : View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(resultList);
            }
        });
        // The scan finishes before the adapter is set, so the grid lists every image it found in a
        // single pass.
        findImages(Environment.getExternalStorageDirectory());
        GridView grid = (GridView) findViewById(R.id.image_selector_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(images.get(position));
            }
        });
        // Sets the first count, for example "完成(2/9)" when two paths were preset and the maximum
        // is nine.
        showCount();
    }

    private void findImages(File dir) {
        // listFiles() returns null for unreadable or non-directory paths, and such an entry is
        // skipped rather than ending the scan.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // The name is lower-cased first, so "IMG.JPG" matches. Directories are tested before
            // the suffix, so a folder named "x.png" is searched, not added.
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                findImages(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(f.getAbsolutePath());
            }
        }
    }

    private void pick(String path) {
        // Single-select ignores resultList and returns only the tapped path.
        if (!config.isMutiSelect()) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        // Example with maxSize 3 and three paths checked: tapping a checked path removes it (2/3),
        // while tapping an unchecked one shows the toast and changes nothing.
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= config.getMaxSize()) {
            Toast.makeText(this, "最多选择" + config.getMaxSize() + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            resultList.add(path);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        submit.setText("完成(" + resultList.size() + "/" + config.getMaxSize() + ")");
    }

    /**
     * ImageSelector's caller reads RESULT_OK and the list stored under EXTRA_RESULT.
     */
    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gridview_item, parent, false);
            }
            ImageView picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            config.getImageLoader().displayImage(ImageSelectorActivity.this, images.get(position), picture);
            // The check mark is set on every bind, so a recycled cell never keeps a stale mark.
            convertView.findViewById(R.id.iv_pitch_on).setVisibility(
                    resultList.contains(images.get(position)) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
