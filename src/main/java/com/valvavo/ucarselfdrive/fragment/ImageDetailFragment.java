/*
 * Displays one image from a URL in a view that PhotoViewAttacher can make zoomable. The URL,
 * fallback resource and zoom flag travel in the argument bundle and are read back in onCreate. The
 * corner radius and tap listener live only in fields. onCreateView builds the view and attacher.
 * onActivityCreated then starts the load in rounded or original style and refreshes the attacher.
 */
package com.valvavo.ucarselfdrive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.applibrary.http.NetworkManager;
import com.android.applibrary.photoview.PhotoViewAttacher;
import com.android.volley.toolbox.j;
import com.wlzl.eqi.R;

public class ImageDetailFragment extends Fragment {
    private String imageUrl;
    private ImageView imageView;
    private PhotoViewAttacher photoViewAttacher;
    private int defaultImageRes = 0;
	private boolean canZoom = true;
    private int roundRadius = 0;
    private View.OnClickListener clickListener;

    /**
     * Returns a fragment with no arguments; withArguments must follow for any URL or settings to
     * reach onCreate.
     */
    public static ImageDetailFragment newInstance() {
        final ImageDetailFragment f = new ImageDetailFragment();

        return f;
    }

    /**
     * Writes roundRadius and clickListener on the receiver but the bundle on f, so both end up on
     * one fragment only when called as f.withArguments(f, ...). Those two fields are outside the
     * bundle, so a fragment recreated from its arguments has radius 0 and no tap listener.
     */
    public ImageDetailFragment withArguments(ImageDetailFragment f, String imageUrl, int defaultImageRes, boolean canZoom, int type, View.OnClickListener l) {
        final Bundle args = new Bundle();
        roundRadius = type;
        clickListener = l;
        args.putString("url", imageUrl);
        args.putInt("def_image_res", defaultImageRes);
        args.putBoolean("can_zoom", canZoom);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fragment falls back to a null URL, resource 0 and zoom enabled.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        defaultImageRes = getArguments() != null ? getArguments().getInt("def_image_res") : 0;
        canZoom = getArguments() != null ? getArguments().getBoolean("can_zoom") : true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);

        photoViewAttacher = new PhotoViewAttacher(imageView, canZoom);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener supplied, taps on the page are ignored.
                if(clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            synchronized (getActivity()) {
            // Any positive radius selects the rounded style; zero or a negative value loads the
            // image unshaped.
            if (roundRadius > 0) {
                NetworkManager.getInstance().loadImage(imageUrl, imageView, defaultImageRes, defaultImageRes, j.RADIUS);
            } else {
                NetworkManager.getInstance().loadImage(imageUrl, imageView, defaultImageRes, defaultImageRes, j.ORIGINAL);
            }
            photoViewAttacher.update();
        }
    }
}
