/*
 * Lists the files in the directory StorageUtils returns for "Video". The directory is read again
 * on each resume once the view exists, and the result goes to the FileAdapter.
 */
package com.torridor.bte.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torridor.bte.R;
import com.torridor.bte.SkippingFragment;
import com.torridor.bte.adapter.FileAdapter;
import com.torridor.bte.listener.DataInitializer;
import com.torridor.bte.listener.FragmentSkipListener;
import com.torridor.bte.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoFileFragment extends SkippingFragment implements DataInitializer {
    private List<File> files;
    private FileAdapter adapter;
    private ListView listView;

    @Override
    public void initData(Object object) {
        File file = StorageUtils.getOrCreateDir("Video");
        File[] subFiles;
        // A missing directory or a failed listing leaves files unchanged, so the previous result,
        // or the empty list from onCreate, is shown again.
        if (file != null && file.isDirectory()) {
            subFiles = file.listFiles();
            if (subFiles != null) {
                // Arrays.asList gives a fixed-size list backed by the array; it replaces the
                // field, not the list the adapter was built with.
                this.files = Arrays.asList(subFiles);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts with this empty list; later listings reach it through replaceItems.
        this.files = new ArrayList<>();
        this.adapter = new FileAdapter(this.files, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file, container, false);

        this.listView = (ListView) view.findViewById(R.id.file_list);
        this.listView.setAdapter(this.adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh until onCreateView has created the list.
        if (this.listView != null && this.adapter != null) {
            initData(null);
            this.adapter.replaceItems(this.files);
        }
    }

    @Override
    public void setOnFragmentSkippingListener(FragmentSkipListener listener) {
    }
}
