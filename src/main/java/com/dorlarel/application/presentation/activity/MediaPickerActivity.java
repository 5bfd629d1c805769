/*
 * Hosts a media selection grid and returns the chosen items to the caller. onCreate reads the
 * launch extras (at most 9 items, mode 1 and camera shown by default), passes them as arguments to
 * a MultiMediaSelectorFragment added into image_grid, and sets up the back and commit buttons. The
 * fragment reports picks through the Callback methods, which keep selectedMedia in step and update
 * the commit button's label and enabled state. Commit returns the list as "select_result" with
 * RESULT_OK, and back returns RESULT_CANCELED. Progress and percent calls go to the presenter when
 * one exists.
 */
package com.dorlarel.application.presentation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.dorlarel.application.R;
import com.dorlarel.application.framework.presenter.ListPresenterRegistry;

import java.io.File;
import java.util.ArrayList;

import dorlarel.mediapicker.Callback;
import dorlarel.mediapicker.LoaderMode;
import dorlarel.mediapicker.MultiMediaSelectorFragment;
import dorlarel.mediapicker.bean.Media;

/**
 * Entry for multiple mediachooser with customized activity design.
 *
 */
public class MediaPickerActivity extends BaseRecomActivity implements ListPresenterRegistry.LoadingView, Callback {

    /**
     * Upper bound shown in the button label; it defaults to 9 when the caller gives no
     * "max_select_count".
     */
    private int maxSelectCount;
    /**
     * Current selection, shared by the commit button, the fragment callbacks and the result
     * intent.
     */
    private ArrayList<Media> selectedMedia=new ArrayList();
    private Button commitButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        int mode = intent.getIntExtra("select_count_mode", 1);
        boolean isShow = intent.getBooleanExtra("show_camera", true);
        // mode 1 is multi-select: only then a preselected list is taken over
        if (mode == 1) {
            // The preselected list replaces the empty default; a null list keeps the empty default.
            if (intent.getParcelableArrayListExtra("default_list") != null)
                selectedMedia = intent.getParcelableArrayListExtra("default_list");
        }
        String loaderModeStr = intent.getStringExtra("loader_mode");
        // Only a known loader mode or null reaches the fragment; any other string, for example one
        // LoaderMode does not contain, becomes null.
        String loaderMode = (loaderModeStr == null || LoaderMode.contains(loaderModeStr)) ? loaderModeStr : null;
        Bundle args = new Bundle();
        args.putInt("max_select_count", maxSelectCount);
        args.putInt("select_count_mode", mode);
        args.putBoolean("show_camera", isShow);
        // The fragment receives the preselected items so it can start with them marked.
        args.putParcelableArrayList("default_list", selectedMedia);
        args.putString("loader_mode", loaderMode);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.image_grid, Fragment.instantiate(this, MultiMediaSelectorFragment.class.getName(), args))
                .commit();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by back drops the selection and reports a cancel.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        commitButton = (Button)findViewById(R.id.commit);

        // With nothing preselected the button starts disabled with the plain label; with 2 of 9
        // preselected it reads "Done(2/9)" and is enabled.
        if (selectedMedia==null||selectedMedia.size()<=0) {
            commitButton.setText(R.string.action_done);
            commitButton.setEnabled(false);
        }
        else{
            showSelectionCount();
            commitButton.setEnabled(true);
        }

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection makes commit do nothing, so RESULT_OK never carries an empty
                // list from here.
                if(selectedMedia!=null && selectedMedia.size()>0){
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("select_result", selectedMedia);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    // Shows the selection count on the commit button, e.g. "Done(2/9)"
    private void showSelectionCount() {
        commitButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), selectedMedia.size(), maxSelectCount));
    }

    /**
     * Appends without the contains check used by onMediaSelected, and sets RESULT_OK without
     * finishing, so the caller only gets the result once the activity closes.
     */
    @Override
    public void onSingleMediaSelected(Media image) {
        Intent data = new Intent();
        selectedMedia.add(image);
        data.putParcelableArrayListExtra("select_result", selectedMedia);
        setResult(RESULT_OK, data);
        if (hasPresenter())
            getListPresenter().onContentPicked(image);

    }

    @Override
    public void onMediaSelected(Media image) {
        // The contains check keeps each item once, so selecting the same media again leaves the
        // count unchanged.
        if (!selectedMedia.contains(image)) {
            selectedMedia.add(image);
        }
        if(selectedMedia.size()>0){
            showSelectionCount();
            if(!commitButton.isEnabled()){
                commitButton.setEnabled(true);
            }
        }
    }

    /**
     * The count label is written first and then replaced: removing the last of 1 item briefly
     * gives "Done(0/9)", then plain "Done" with the button disabled.
     */
    @Override
    public void onMediaUnselected(Media image) {
        if (selectedMedia.contains(image)) {
            selectedMedia.remove(image);
        }
        showSelectionCount();
        if(selectedMedia.size()==0){
            commitButton.setText(R.string.action_done);
            commitButton.setEnabled(false);
        }
    }

    @Override
    public void onCameraShot(File imageFile) {
        if(imageFile != null) {
            // Asks the media scanner to index the new photo; a null file is ignored, and the shot
            // is not added to the selection here.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_default;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public ListPresenterRegistry.ContentPage getPage() {
        return ListPresenterRegistry.ContentPage.PICK_CONTENT;
    }

    @Override
    public String getRecomId() {
        return null;
    }

    /**
     * Progress requests are dropped when there is no presenter.
     */
    @Override
    public void showProgress(boolean visible, DialogInterface.OnCancelListener cancelListener) {
        if (getPresenter()!= null)
            getPresenter().showProgress(visible, cancelListener);
    }

    @Override
    public void showMessage(int percent) {
        // The percent goes to the presenter's progress display, not to a text message.
        if (getPresenter()!= null)
            getPresenter().setProgressPercent(percent);
    }
}
