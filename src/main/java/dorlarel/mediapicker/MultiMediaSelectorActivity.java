/*
 * Keeps resultList as the activity's copy of the picked items. The fragment reports each change
 * through Callback, and every change in multi mode refreshes the commit button. The list is saved
 * in onSaveInstanceState and read back in onCreate. The fragment is added only on the first
 * onCreate, because on recreation the fragment manager already holds it. finishWithResult is the
 * only exit that returns items.
 */
package dorlarel.mediapicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorlarel.mediapicker.bean.Media;

/**
 * Picker screen around {@link MultiMediaSelectorFragment}, started with the fragment's extras
 * ("max_select_count", "select_count_mode", "show_camera", "default_list", "loader_mode"). It
 * finishes with RESULT_OK and the picked items in "select_result": in single mode on the first tap
 * or camera shot, in multi mode on the commit button.
 */
public class MultiMediaSelectorActivity extends AppCompatActivity implements Callback {

    /**
     * Starts empty and may be replaced in onCreate by the saved or default list. In single mode it
     * stays empty until a tap or a shot, unless it is restored.
     */
    private ArrayList<Media> resultList = new ArrayList<>();
    private int maxSelectCount;
    private Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        Intent intent = getIntent();
        // Defaults to nine when the extra is missing. Here it only feeds the counter text; the
        // fragment enforces the limit.
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        int mode = intent.getIntExtra("select_count_mode", MultiMediaSelectorFragment.MODE_MULTI);
        // Saved state wins over the intent, and default_list is used only in multi mode.
        if (savedInstanceState != null) {
            resultList = savedInstanceState.getParcelableArrayList("result_list");
        } else if (mode == MultiMediaSelectorFragment.MODE_MULTI && intent.getParcelableArrayListExtra("default_list") != null) {
            resultList = intent.getParcelableArrayListExtra("default_list");
        }
        // Adding the fragment again after recreation would stack a second fragment over the
        // restored one.
        if (savedInstanceState == null) {
            String loaderMode = intent.getStringExtra("loader_mode");
            Bundle args = new Bundle();
            args.putInt("max_select_count", maxSelectCount);
            args.putInt("select_count_mode", mode);
            args.putBoolean("show_camera", intent.getBooleanExtra("show_camera", true));
            args.putParcelableArrayList("default_list", resultList);
            // A missing or unknown loader_mode falls back to images.
            args.putString("loader_mode", LoaderMode.contains(loaderMode) ? loaderMode : LoaderMode.IMAGE);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.image_grid, Fragment.instantiate(this, MultiMediaSelectorFragment.class.getName(), args))
                    .commit();
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        commitButton = findViewById(R.id.commit);
        // Single mode has no commit step, because the first pick finishes the activity.
        commitButton.setVisibility(mode == MultiMediaSelectorFragment.MODE_MULTI ? View.VISIBLE : View.GONE);
        updateCommitButton();
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap while the list is empty, although updateCommitButton
                // already disables the button then.
                if (!resultList.isEmpty()) {
                    finishWithResult();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("result_list", resultList);
    }

    /**
     * The items picked so far (in single mode, the one that was tapped).
     */
    public List<Media> getResultList() {
        return resultList;
    }

    // "Done" while nothing is picked, else "Done(2/9)"
    private void updateCommitButton() {
        if (resultList.isEmpty()) {
            commitButton.setText(R.string.action_done);
        } else {
            commitButton.setText(String.format("%s(%d/%d)", getString(R.string.action_done), resultList.size(), maxSelectCount));
        }
        commitButton.setEnabled(!resultList.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("select_result", resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSingleMediaSelected(Media media) {
        // No duplicate check is needed, since the activity finishes right after.
        resultList.add(media);
        finishWithResult();
    }

    @Override
    public void onMediaSelected(Media media) {
        // Skips an item that is already in the list, for example one that came from default_list.
        if (!resultList.contains(media)) {
            resultList.add(media);
        }
        updateCommitButton();
    }

    @Override
    public void onMediaUnselected(Media media) {
        // Removing an item that is not in the list changes nothing, but the button is still
        // refreshed.
        resultList.remove(media);
        updateCommitButton();
    }

    @Override
    public void onCameraShot(File file) {
        // A null file means the camera row had no readable path. In that case the activity stays
        // open and nothing is added.
        if (file != null) {
            // the media scanner indexes the new file
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            resultList.add(new Media(file.getAbsolutePath()));
            finishWithResult();
        }
    }
}
