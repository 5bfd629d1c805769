/*
 * Data flows from a CursorLoader over the media store into medias, which MediaAdapter shows with
 * an extra leading cell when the camera tile is on. Taps on media cells update selected and notify
 * the Callback, so the host can mirror the selection. Taps on the camera tile start a capture into
 * a newly inserted media store row, whose uri stays in cameraUri until the result arrives.
 * selected and cameraUri are saved across recreation. onAttach must run before any click, because
 * it casts the context to Callback.
 */
package dorlarel.mediapicker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorlarel.mediapicker.bean.Media;
import dorlarel.mediapicker.bean.Video;

/**
 * A grid of the device's images or videos ("loader_mode"), newest first, with an optional camera
 * tile in front ("show_camera"). In single mode ("select_count_mode" 0) a tap reports the item;
 * in multi mode (1) taps check and uncheck items, up to "max_select_count", starting from
 * "default_list". The host activity must implement {@link Callback}.
 */
public class MultiMediaSelectorFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Any other select_count_mode value acts as single mode, since clicks test only for this one.
     */
    static final int MODE_MULTI = 1;
    /**
     * Request code that marks the capture result in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * Columns per grid row; it also divides the grid width to size each cell.
     */
    private static final int SPAN_COUNT = 3;

    private int maxSelectCount;
    private int mode;
    private boolean showCamera;
    private boolean videoMode;
    /**
     * Replaced by a copy of the defaults in multi mode; in single mode it stays empty.
     */
    private ArrayList<Media> selected = new ArrayList<>();
    private final List<Media> medias = new ArrayList<>();
    /**
     * Survives recreation through the saved state, so a capture still resolves if the fragment is
     * rebuilt while the camera app runs.
     */
    private Uri cameraUri;

    private Callback callback;
    private MediaAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement Callback.
        callback = (Callback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        maxSelectCount = args.getInt("max_select_count", 9);
        mode = args.getInt("select_count_mode", MODE_MULTI);
        showCamera = args.getBoolean("show_camera", true);
        videoMode = LoaderMode.VIDEO.equals(args.getString("loader_mode"));
        // Saved state takes priority, so selections made before recreation are not reset to
        // default_list.
        ArrayList<Media> defaults = savedInstanceState != null
                ? savedInstanceState.<Media>getParcelableArrayList("selected")
                : args.<Media>getParcelableArrayList("default_list");
        if (mode == MODE_MULTI && defaults != null) {
            // Copied, so later edits leave the argument or saved list untouched.
            selected = new ArrayList<>(defaults);
        }
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("camera_uri");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_media_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        RecyclerView grid = view.findViewById(R.id.media_grid);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 is reused after recreation, so the existing cursor is delivered again
        // instead of running a new query.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("selected", selected);
        outState.putParcelable("camera_uri", cameraUri);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Video mode also fetches width, height and duration, which onLoadFinished reads by column
        // name.
        if (videoMode) {
            return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH,
                            MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION},
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        }
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Cleared first so a reload replaces the list rather than appending to it.
        medias.clear();
        // A null or empty cursor leaves medias empty, so only the camera tile, if any, is shown.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                if (videoMode) {
                    medias.add(new Video(path,
                            cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)),
                            cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)),
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION))));
                } else {
                    medias.add(new Media(path));
                }
            } while (cursor.moveToNext());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Emptied together with an adapter refresh, so no cell keeps showing items from the reset
        // loader.
        medias.clear();
        adapter.notifyDataSetChanged();
    }

    private void onItemClick(int position) {
        // With the camera tile on, adapter position 0 is the tile and media start at 1. For
        // example, position 3 maps to medias index 2.
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        Media media = medias.get(showCamera ? position - 1 : position);
        // Single mode reports the tap and changes no state here.
        if (mode != MODE_MULTI) {
            callback.onSingleMediaSelected(media);
        } else if (selected.contains(media)) {
            selected.remove(media);
            // Only this cell rebinds, to flip its checkmark.
            adapter.notifyItemChanged(position);
            callback.onMediaUnselected(media);
        } else if (selected.size() >= maxSelectCount) {
            Toast.makeText(getActivity(), getString(R.string.msg_amount_limit, maxSelectCount), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(media);
            adapter.notifyItemChanged(position);
            callback.onMediaSelected(media);
        }
    }

    // The camera app saves into a new media store row, whose file is reported once the shot is taken.
    private void openCamera() {
        Intent intent = new Intent(videoMode ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing is inserted and nothing is started.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        cameraUri = getActivity().getContentResolver().insert(videoMode
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Grants the receiving app write access to cameraUri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no pending capture, go to the default handling.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // The row's DATA column gives the file path the camera wrote to.
            Cursor cursor = getActivity().getContentResolver().query(cameraUri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            File file = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    file = new File(cursor.getString(0));
                }
                cursor.close();
            }
            // Called even when the path could not be read; the callback then receives null.
            callback.onCameraShot(file);
        } else {
            // cancelled: the empty row is dropped
            getActivity().getContentResolver().delete(cameraUri, null, null);
        }
        // Cleared so that a repeated or late result is passed to super.
        cameraUri = null;
    }

    class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The camera tile gets its own view type and layout, and it is never bound.
         */
        private static final int TYPE_CAMERA = 0;
        private static final int TYPE_MEDIA = 1;

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? TYPE_CAMERA : TYPE_MEDIA;
        }

        @Override
        public int getItemCount() {
            // One extra cell for the camera tile; for example, 20 media give 21 items.
            return medias.size() + (showCamera ? 1 : 0);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the RecyclerView's measured width: at 1080 px with three columns, each cell is
            // 360 px tall.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType == TYPE_CAMERA
                    ? R.layout.list_item_media_camera : R.layout.list_item_media, parent, false);
            // square cells
            view.getLayoutParams().height = parent.getMeasuredWidth() / SPAN_COUNT;
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time because holders are recycled for other positions.
                    // NO_POSITION means the holder is no longer bound to an item, so the click is
                    // dropped.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_CAMERA) {
                // The camera tile has fixed content and needs no binding.
                return;
            }
            Media media = medias.get(showCamera ? position - 1 : position);
            ImageView image = holder.itemView.findViewById(R.id.image);
            Glide.with(MultiMediaSelectorFragment.this).load(new File(media.path)).centerCrop().into(image);
            View check = holder.itemView.findViewById(R.id.checkmark);
            // Shown only in multi mode; membership in selected drives its selected look.
            check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
            check.setSelected(selected.contains(media));
        }
    }
}
