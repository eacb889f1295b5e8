// Stand-in for LFilePicker (com.leon.lfilepickerlibrary, not served by Maven Central): only the members this app calls, written from its call sites.
package com.leon.lfilepickerlibrary.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Browses the shared storage folder by folder, listing sub-folders and the files that pass the filter. In single
 * mode a tap on a file returns it; in multi mode taps tick files and the confirm button returns them. Needs to be
 * declared in the app's manifest.
 */
public class LFilePickerActivity extends Activity {
    public static final String EXTRA_MUTILY_MODE = "lfilepicker.mutilyMode";
    public static final String EXTRA_FILE_TYPES = "lfilepicker.fileTypes";
    private static final int REQUEST_READ = 1;

    private boolean mutilyMode;
    private String[] fileTypes;
    private File root;
    private File current;
    private final List<File> entries = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvPath;
    private TextView btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mutilyMode = getIntent().getBooleanExtra(EXTRA_MUTILY_MODE, true);
        fileTypes = getIntent().getStringArrayExtra(EXTRA_FILE_TYPES);
        root = Environment.getExternalStorageDirectory();

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(0, pad / 2, 0, pad / 2);
        tvPath = new TextView(this);
        tvPath.setPadding(pad, 0, pad, 0);
        bar.addView(tvPath, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnConfirm = new TextView(this);
        btnConfirm.setPadding(pad, 0, pad, 0);
        btnConfirm.setTextColor(0xFF0091FF);
        btnConfirm.setOnClickListener(v -> returnSelection());
        if (mutilyMode) {
            bar.addView(btnConfirm);
        }
        layout.addView(bar);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onEntryClick(position));
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.setBackgroundColor(Color.WHITE);
        setContentView(layout);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            open(root);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            open(root);
        } else {
            Toast.makeText(this, "没有读取文件的权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private boolean accepted(File file) {
        if (file.isDirectory()) {
            return !file.isHidden();
        }
        if (fileTypes == null || fileTypes.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String type : fileTypes) {
            if (name.endsWith(type.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** Lists dir: a way up (unless at the root), then folders, then files, each by name. */
    private void open(File dir) {
        current = dir;
        entries.clear();
        File[] files = dir.listFiles(this::accepted);
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            entries.addAll(Arrays.asList(files));
        }
        if (!dir.equals(root) && dir.getParentFile() != null) {
            entries.add(0, dir.getParentFile());
        }
        tvPath.setText(dir.getAbsolutePath());
        refresh();
    }

    private void refresh() {
        adapter.clear();
        for (int i = 0; i < entries.size(); i++) {
            File file = entries.get(i);
            if (i == 0 && !current.equals(root) && file.equals(current.getParentFile())) {
                adapter.add("⬆ 上一级");
            } else if (file.isDirectory()) {
                adapter.add("📁 " + file.getName());
            } else {
                adapter.add((selected.contains(file.getAbsolutePath()) ? "☑ " : "☐ ") + file.getName());
            }
        }
        btnConfirm.setText("确定(" + selected.size() + ")");
    }

    private void onEntryClick(int position) {
        File file = entries.get(position);
        if (file.isDirectory()) {
            open(file);
            return;
        }
        String path = file.getAbsolutePath();
        if (!mutilyMode) {
            selected.clear();
            selected.add(path);
            returnSelection();
        } else {
            if (!selected.remove(path)) {
                selected.add(path);
            }
            refresh();
        }
    }

    private void returnSelection() {
        if (selected.isEmpty()) {
            Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", selected));
        finish();
    }
}
